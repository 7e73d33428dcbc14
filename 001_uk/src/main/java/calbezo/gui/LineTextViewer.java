/*
 * Shows text as one JLabel per character. The viewer uses a gapless leading FlowLayout, so
 * characters wrap at the panel edge, while LineTextPanel keeps a line on one row with a horizontal
 * BoxLayout. Both record their labels in the viewer's list by character index.
 */
package calbezo.gui;

import java.awt.FlowLayout;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class LineTextViewer extends JPanel {
	
	public static class LineTextPanel extends JPanel {
		public LineTextPanel(CharSequence line,LineTextViewer lineTextViewer) {
			BoxLayout layout = new BoxLayout(this, BoxLayout.LINE_AXIS);
			setLayout(layout);
			for( int i=0; i<line.length(); i++ ) {
				CharSequence c = line.subSequence(i,i+1);
				JLabel label = new JLabel( c.toString() );
				// add(i, ...) inserts, so any labels already in the viewer's list at index i or
				// later move up one place.
				lineTextViewer.labels.add(i, label);
				super.add(label);
			}
		}
	}
	
	private ArrayList<JLabel> labels = new ArrayList<JLabel>();
	
	public LineTextViewer(CharSequence text) {
		super(new FlowLayout(FlowLayout.LEADING, 0, 0) );
		for( int i=0; i<text.length(); i++ ) {
			CharSequence c = text.subSequence(i,i+1);
			JLabel label = new JLabel( c.toString() );
			labels.add(i, label);
			label.setBorder( BorderFactory.createEmptyBorder() );
			super.add(label);
		}
	}
	
	public static void main(final String[] args) {
		new SearchFrame( new LineTextViewer("This is a lineTextViewer test.\u3067\u3059\u304b\u3002") );
	}
	
}
