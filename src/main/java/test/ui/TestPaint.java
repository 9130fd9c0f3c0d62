/*
 * Opens a 300 by 300 window at the screen origin showing one MyJPanel, and ends the program when
 * that window closes.
 */
package test.ui;

import javax.swing.JFrame;

public class  TestPaint {
    public static void main(String[] args){
       JFrame jframe = new JFrame();
       jframe.setBounds(0,0,300,300);
       jframe.getContentPane().add(new MyJPanel());
       jframe.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
       jframe.setVisible(true);
    }


    
    
}
