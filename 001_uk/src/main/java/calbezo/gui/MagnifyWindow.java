/*
 * Paints the popup at 0.3 scale and resizes the window to match on every paint, so a 400x200 popup
 * gives 120x60; nothing is drawn while there is no popup.
 */
package calbezo.gui;

import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.JPanel;

public class MagnifyWindow extends SharedPopupWindow {
	
	public MagnifyWindow( NavigationMenuPanel navPanel ) {
		super( navPanel );
		super.setPanel( new JPanel() {
			@Override
			public void paint(Graphics g) {
				if( getPopup() == null ) return;
				
				// Scaling a created copy leaves the caller's Graphics transform untouched.
				final Graphics2D g2d = (Graphics2D)g.create();
				final double scale = 0.3;
				g2d.scale(scale, scale);
				MagnifyWindow.this.setSize(
						(int)(getPopup().getWidth()*scale),
						(int)(getPopup().getHeight()*scale)
						);
				super.paint(g2d);
				
				getPopup().paintAll(g2d);
				g2d.dispose();
			}
		} );
	}
	
}
