package calbezo.gui;

/**
 * The Swing Box under this package's name; its static glue and strut factories are inherited.
 */
public class Box extends javax.swing.Box {

	public Box(int axis) {
		super(axis);
	}
}
