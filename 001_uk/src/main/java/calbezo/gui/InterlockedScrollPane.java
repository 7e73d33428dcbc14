/*
 * A scroll pane tied to a second one: it takes the other pane's width whenever that pane is
 * resized, and the two horizontal scroll bars copy each other's value, so both views scroll
 * sideways together.
 */
package calbezo.gui;

import java.awt.Component;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import javax.swing.JScrollPane;

public class InterlockedScrollPane extends JScrollPane {
	
	private JScrollPane scrollPane;
	
	public InterlockedScrollPane(Component view, JScrollPane sp,
			int vsbPolicy,
			int hsbPolicy) {
		super(view, vsbPolicy, hsbPolicy);
		scrollPane = sp;
		scrollPane.addComponentListener(new ComponentAdapter() {
			@Override
			public void componentResized(ComponentEvent e) {
				setBounds(getX(),getY(),scrollPane.getSize().width,getHeight());
			}
		});
		
		// Each listener pushes its value to the other bar; setting a bar to the value it already
		// has fires no further event, so the pair settles instead of looping.
		super.getHorizontalScrollBar().addAdjustmentListener(new AdjustmentListener() {
			@Override
			public void adjustmentValueChanged(AdjustmentEvent e) {
				scrollPane.getHorizontalScrollBar().setValue(e.getValue());
			}
		});
		
		scrollPane.getHorizontalScrollBar().addAdjustmentListener(new AdjustmentListener() {
			@Override
			public void adjustmentValueChanged(AdjustmentEvent e) {
				getHorizontalScrollBar().setValue(e.getValue());
			}
		});
		
	}

}
