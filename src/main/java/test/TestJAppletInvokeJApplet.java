/*
 * An applet whose init chooses its content by App1.INSTANCE. When that is null, it clears the
 * content pane and hands itself to Tmp's init. Otherwise it shows two buttons, and clicking the
 * first one relabels it.
 */
package test;

import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JApplet;
import javax.swing.JButton;

public class TestJAppletInvokeJApplet extends JApplet {

	static final long serialVersionUID = 1L;

	@Override
	public void init() {
		Container c = this.getContentPane();
		
		c.setLayout(new FlowLayout());
		
		if (App1.INSTANCE == null) {
			c.removeAll();
			Tmp t = new Tmp(this);
			t.init();
		} else {
			JButton b = new JButton("hihi");
			b.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					((JButton) e.getSource()).setText("hihi Clicked");
				}
			});
			c.add(b);
			c.add(new JButton("haha"));
		}
	}
}
