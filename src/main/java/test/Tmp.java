/*
 * An applet that builds its UI in the parent applet's content pane rather than in its own.
 * Pressing "haha From Tmp" replaces App1.INSTANCE, then hides and removes every component in that
 * pane and reruns the parent's init to rebuild it.
 */
package test;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JApplet;
import javax.swing.JButton;

class Tmp extends JApplet{
	static final long serialVersionUID = 1L;

	private TestJAppletInvokeJApplet parentApplet = null;
	/**
	 * The constructor overwrites this with the parent's content pane, so init adds both buttons to
	 * the parent.
	 */
	private Container container = this.getContentPane();
	
	public Tmp(TestJAppletInvokeJApplet parentApplet){
		this.parentApplet = parentApplet;
		
		container = parentApplet.getContentPane();
	}
	
	@Override
	public void init() {
		
		JButton b = new JButton("haha From Tmp");
		
		b.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				
				App1.INSTANCE = new App1();
				
				if(parentApplet != null){
					 //清空界面
					for(Component c : container.getComponents()){
						c.setVisible(false);
					}
					container.removeAll();
					
					parentApplet.init();
				}
			}
		});
		
		container.add(b);
		container.add(new JButton("haha"));
		
	}
}
