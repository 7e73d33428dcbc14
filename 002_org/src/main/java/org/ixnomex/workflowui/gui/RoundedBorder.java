/*
 * Paints an antialiased rounded outline and reserves half the arc on each side as insets, so
 * content stays clear of the curved corners.
 */
package org.ixnomex.workflowui.gui;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.RenderingHints;

import javax.swing.border.Border;

/**
 * A one-pixel line with rounded corners, drawn in the given colour around a list cell.
 */
public class RoundedBorder implements Border {

	private static final int ARC = 12;

	private final Color color;

	public RoundedBorder(Color color) {
		this.color = color;
	}

	public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
		// Draws on a copy of the Graphics, so the hint and colour set here do not carry over to
		// the caller's painting.
		Graphics2D g2 = (Graphics2D) g.create();
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		g2.setColor(color);
		// drawRoundRect covers width + 1 by height + 1 pixels, so the one-pixel reduction keeps
		// the line inside the component.
		g2.drawRoundRect(x, y, width - 1, height - 1, ARC, ARC);
		g2.dispose();
	}

	public Insets getBorderInsets(Component c) {
		return new Insets(ARC / 2, ARC / 2, ARC / 2, ARC / 2);
	}

	public boolean isBorderOpaque() {
		// The area outside the rounded corners is not painted, so the border cannot claim to be
		// opaque.
		return false;
	}
}
