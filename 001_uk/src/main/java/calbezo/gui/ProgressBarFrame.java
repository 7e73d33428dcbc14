/*
 * Shows an always-on-top frame with an indeterminate progress bar labelled with the message. The
 * owner frame stays disabled until this frame gets a window-closing request, which re-enables it.
 */
package calbezo.gui;

import d.D;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JFrame;
import javax.swing.JProgressBar;

public class ProgressBarFrame extends JFrame {
	
	public ProgressBarFrame(String title, String message, Frame frame) {
		super(title);
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		// frame must not be null; it also supplies the icon and the position.
		frame.setEnabled(false);
		final Frame ownerFrame = frame;
		setIconImage(frame.getIconImage());
		
		final JProgressBar bar = new JProgressBar(0, 100);
		bar.setValue(0);
		bar.setIndeterminate(true);
		bar.setStringPainted(true);
		bar.setIgnoreRepaint(false);
		bar.setString(message);
		add(bar);
		// Application-modal dialogs do not block this frame.
		setModalExclusionType(Dialog.ModalExclusionType.APPLICATION_EXCLUDE);
		setAlwaysOnTop(true);
		setLocationRelativeTo(frame);
		pack();
		setVisible(true);
		bar.validate();
		bar.repaint();
		
		addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent e) {
				super.windowClosing(e);
				ownerFrame.setEnabled(true);
				if(D.d)System.out.println("enabled. "+Thread.currentThread().getStackTrace()[1]);
			}
		});
	}
	
}
