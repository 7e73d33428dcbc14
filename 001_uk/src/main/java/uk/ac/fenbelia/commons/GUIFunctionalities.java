package uk.ac.fenbelia.commons;

import java.awt.Desktop;

import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

public class GUIFunctionalities {

	/**
	 * Shows the message in a dialog with a link to the url; clicking the link opens it in the
	 * desktop's browser.
	 */
	public static void displayMessageWithLink(String message, String url, String linkText) {
		JEditorPane pane = new JEditorPane("text/html", "<html>" + message + "<br><a href=\"" + url + "\">" + linkText + "</a></html>");
		pane.setEditable(false);
		pane.setOpaque(false);
		pane.addHyperlinkListener(new HyperlinkListener() {
			public void hyperlinkUpdate(HyperlinkEvent e) {
				if (e.getEventType() == HyperlinkEvent.EventType.ACTIVATED) {
					try {
						Desktop.getDesktop().browse(e.getURL().toURI());
					} catch (Exception ex) {
						JOptionPane.showMessageDialog(null, ex.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
					}
				}
			}
		});
		JOptionPane.showMessageDialog(null, pane, "", JOptionPane.INFORMATION_MESSAGE);
	}
}
