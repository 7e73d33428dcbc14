package calbezo.gui;

import java.awt.Component;
import java.awt.Container;
import java.awt.Font;
import java.awt.geom.Arc2D;

/**
 * Drawing and font helpers for the viewers.
 */
public class GraphicsUtilities {

	/**
	 * Circular arc from (x1, y1) to (x2, y2) whose middle stands height pixels off the chord,
	 * running clockwise on screen from the first point, so a left-to-right arc bulges upward.
	 */
	public static Arc2D createArc2d(int x1, int y1, int x2, int y2, int height) {
		double dx = x2 - x1, dy = y2 - y1;
		double chord = Math.max(Math.hypot(dx, dy), 1);
		// unit normal to the left of the travel direction, the side the arc bulges to
		double nx = dy / chord, ny = -dx / chord;
		double h = Math.max(height, 1);
		double radius = (chord * chord / 4 + h * h) / (2 * h);
		double cx = (x1 + x2) / 2.0 - nx * (radius - h);
		double cy = (y1 + y2) / 2.0 - ny * (radius - h);
		// Arc2D angles count counterclockwise with y pointing up
		double start = Math.toDegrees(Math.atan2(cy - y1, x1 - cx));
		double end = Math.toDegrees(Math.atan2(cy - y2, x2 - cx));
		double extent = ((start - end) % 360 + 360) % 360;
		return new Arc2D.Double(cx - radius, cy - radius, 2 * radius, 2 * radius, start, -extent, Arc2D.OPEN);
	}

	/**
	 * Gives the component and all its descendants their own font in the given size.
	 */
	public static void setDerivedFontToAllChildren(Component component, float size) {
		Font font = component.getFont();
		if (font != null) component.setFont(font.deriveFont(size));
		if (component instanceof Container) {
			for (Component child : ((Container) component).getComponents()) {
				setDerivedFontToAllChildren(child, size);
			}
		}
	}
}
