package test.ui;

import java.awt.Color;
import java.awt.Graphics;

import javax.swing.JPanel;

/**
 * The panel TestPaint shows: a red oval filling the panel, crossed by its diagonals, with the
 * panel's size written in the middle.
 */
public class MyJPanel extends JPanel {
	private static final long serialVersionUID = 1L;

	@Override
	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		int w = getWidth(), h = getHeight();
		g.setColor(Color.RED);
		g.fillOval(10, 10, w - 20, h - 20);
		g.setColor(Color.BLUE);
		g.drawLine(0, 0, w, h);
		g.drawLine(w, 0, 0, h);
		g.setColor(Color.BLACK);
		g.drawString(w + " x " + h, w / 2 - 25, h / 2);
	}
}
