package test.exp;

import com.bokesoft.myerp.dev.ui.AbstractCustomViewerAction;

public class TestUIAction extends AbstractCustomViewerAction {
    // 拼接两个参数
    public String a(String value,String key){
        // Plain concatenation: a null argument becomes the text "null".
        return value+key;
    }
}
