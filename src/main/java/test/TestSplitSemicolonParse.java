/*
 * Splits a two-call trigger string with StringUtil.SplitSemicolonParse, then prints each piece
 * followed by a carriage return, and finally "End".
 */
package test;

import com.bokesoft.myerp.common.StringUtil;

import java.util.ArrayList;

public class TestSplitSemicolonParse {
  
    public static void main(String[] args) {
      String sTriggers = "RunUIOpt(_RowDown1);RunUIOpt(_RowUp1)";
      ArrayList<String> aValue = StringUtil.SplitSemicolonParse(sTriggers);
      for (int i=0; i < aValue.size(); ++i) {
        System.out.println(aValue.get(i) + "\r");
      }
      System.out.println("End");
    
    }
}
