package calbezo.gui;

import java.awt.Graphics;
import java.awt.Point;

/**
 * Told before and after a container paints its children, on a copy of its Graphics.
 */
public interface PaintGraphicsListener {

	/**
	 * @return the point the listener draws to, in the container's coordinates
	 */
	Point graphicsPainting(Graphics g);

	void graphicsPainted(Graphics g);
}
