/*
 * Shows a main component on a white panel with no layout manager, and overlays a second component,
 * built by the subclass, at the top-left corner at its preferred size. Moving the mouse inside the
 * overlay's rectangle adds the overlay. Moving it elsewhere removes the overlay and restarts a
 * timer whose tick adds it back. Entering the panel starts the timer and leaving stops it.
 */
package garralin;

import d.D;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.Timer;
import javax.swing.WindowConstants;

public abstract class FadingMenuPanel extends JPanel {
	
	private int delay = 1000; 
	private Timer timer = new Timer(delay, new ActionListener() {
		public void actionPerformed(ActionEvent ae) {
			fade(false);
		}
	});
	/**
	 * True while the overlay is not added; it starts true because the constructor never adds the
	 * overlay.
	 */
	private boolean fading = true;
	private JComponent mainComponent;
	private JComponent fadingComponent;
	private Rectangle rect;
	private Rectangle fadingComponentSize;
	
	/**
	 * Called from the constructor before subclass fields are initialized, so implementations must
	 * not rely on their own instance fields.
	 */
	public abstract JComponent createFadingComponent();

	public void setDelay(int delay) {
		// restart uses the initial delay, so both are set.
		timer.setDelay(delay);
		timer.setInitialDelay(delay);
		this.delay = delay;
	}	
	
	/**
	 * Re-reads the main component's preferred size after it changes and resizes both the panel and
	 * the component to it at the origin.
	 */
	public void validateMainComponent() {
		mainComponent.validate();
		Dimension dimension = mainComponent.getPreferredSize();
		Rectangle rect = new Rectangle(dimension);
		setBounds(rect);
		setPreferredSize(dimension);
		mainComponent.setBounds(rect);		
	}

	public Dimension getPreferredSize() {
		return mainComponent.getPreferredSize();
	}
	
	public FadingMenuPanel(JComponent mainComponent) {
		setLayout(null);
		setOpaque(true);
		setBackground(Color.white);
		this.mainComponent = mainComponent;
		
		Dimension dimension = mainComponent.getPreferredSize();
		Rectangle rect = new Rectangle(dimension);
		setBounds(rect);
		setPreferredSize(dimension);
		add(mainComponent);
		mainComponent.setBounds(rect);
		
		// The overlay's rectangle is taken once, just below, at the origin, and does not follow
		// later changes to its preferred size.
		fadingComponent = createFadingComponent();
		
		//set fadingComponentSize
		fadingComponentSize = new Rectangle(fadingComponent.getPreferredSize());
		if(D.d) System.out.println(fadingComponentSize);
		
		
		addMouseMotionListener(new MouseMotionListener() {
			public void mouseMoved(MouseEvent me) {
				Point p = me.getPoint();
				if(D.d) System.out.println(fadingComponentSize + " @ " + p);
				// Example: with an 80x25 overlay, point (10,10) shows it, while (200,10) hides it
				// until one delay passes with no further move outside.
				if(fadingComponentSize.contains(p)) {
					fade(false);
				} else {
					fade(true);
					timer.restart();
				}
			}
			public void mouseDragged(MouseEvent me) {
			}
		});
		addMouseListener(new MouseListener() {
			public void mouseClicked(MouseEvent me) {
			}
			public void mouseEntered(MouseEvent me) {
				timer.restart();
			}
			public void mouseExited(MouseEvent me) {
				timer.stop();
			}
			public void mouseReleased(MouseEvent me) {
			}
			public void mousePressed(MouseEvent me) {
			}
		});
	}

	public JComponent getMainComponent() {
		return mainComponent;
	}
	
	public JComponent getFadingComponent() {
		return fadingComponent;
	}
	
	/**
	 * Returns early when the state already matches, so repeated calls do nothing; showing inserts
	 * the overlay at index 0, on top of the main component.
	 */
	public synchronized void fade(boolean fadeOut) {
		if(fading == fadeOut) return;
		fading = fadeOut;
		if(fadeOut) {
			remove(fadingComponent);
			validate();
			repaint();
		} else {
			add(fadingComponent, 0);
			fadingComponent.setBounds(fadingComponentSize);
			validate();
			repaint();
		}
	}
	
	/**
	 * Demo: a label with a button overlay in a 400x400 frame.
	 */
	public static void main(String[] args) {
		JFrame frame = new JFrame();
		frame.setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);
		JLabel label = new JLabel("label");

		FadingMenuPanel mp = new FadingMenuPanel(label) {
			public JComponent createFadingComponent() {
				JButton jb = new JButton("button");				
				return jb;
			}			
		};
		frame.getContentPane().add(mp);		
		frame.setSize(400,400);
		frame.setVisible(true);
	}
}
