/*
 * Minimal applet that prints a line when constructed and paints a fixed greeting at 50,50.
 */
package test.ui;

import java.awt.Graphics;

import javax.swing.JApplet;

public class TestApplet extends JApplet
{
	private static final long serialVersionUID = 1L;

	public TestApplet()
	{
		System.out.println("TestApplet start");

	}

	public void paint(Graphics g)
	{
		g.drawString("hello world", 50, 50);
	}

	public static void main(String[] args)
	{
		// Only constructs the applet; with no visible container, paint is not called.
		new TestApplet();
	}
}
