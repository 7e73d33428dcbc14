/*
 * Opens a 300x300 frame that repaints a NavigationMenuPanel's main component over a black
 * background, offset so the component chosen through setBias sits at the frame's top-left corner.
 * During each paint, the panel's fonts are switched to 12 points and then back to the spinner font
 * size, inside a paint lock.
 */
package calbezo.gui;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Point;

import javax.swing.JFrame;
import javax.swing.JPanel;

public class MagnifyingGlassFrame extends JFrame {
	
	private NavigationMenuPanel magnifiedComponent;
	private Component pointedComponent;
	private JPanel panel = new JPanel() {
		@Override
		public void paint(Graphics g) {
			g.setColor( Color.BLACK);
			g.fillRect(0, 0, this.getWidth(), getHeight());
			int size = magnifiedComponent.getSpinnerFontSize();
			magnifiedComponent.setPaintLocked(true);
			magnifiedComponent.setIgnoreRepaint(true);
			GraphicsUtilities.setDerivedFontToAllChildren(magnifiedComponent, 12.0f);
			// The offset is the pointed component's screen position minus the panel's: (150,90)
			// minus (100,50) shifts drawing by (-50,-40). getLocationOnScreen needs both
			// components to be showing on screen.
			Point bias = pointedComponent!=null ? pointedComponent.getLocationOnScreen() : new Point();
			bias.translate(
					-magnifiedComponent.getLocationOnScreen().x,
					-magnifiedComponent.getLocationOnScreen().y
					);
			System.out.println("point; "+bias);
			if(pointedComponent!=null)g.translate(-bias.x, -bias.y);
			magnifiedComponent.getMainComponent().paintAll(g);
			GraphicsUtilities.setDerivedFontToAllChildren(magnifiedComponent, size);
			magnifiedComponent.setPaintLocked(false);
		}
	};
	
	public void setBias(Component comp) {
		pointedComponent = comp;
		System.out.println("class:  "+comp.getLocation()+"/"+comp.getLocationOnScreen()+"/"+comp.getClass().getName());
		panel.repaint();
	}
	
	public MagnifyingGlassFrame(NavigationMenuPanel orig) {
		magnifiedComponent = orig;
		
		add(panel);
		setSize(300,300);
		setVisible(true);
	}
	
}
