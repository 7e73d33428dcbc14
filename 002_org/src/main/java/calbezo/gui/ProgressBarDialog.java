package calbezo.gui;

import d.D;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;

/**
 * Undecorated modal dialog with an indeterminate progress bar, hidden by a background worker
 * that starts when the dialog opens.
 */
public class ProgressBarDialog extends JDialog
{
	private JProgressBar bar;
	
	public ProgressBarDialog (final Frame frame, String message, String barString)
	{
		super(frame, true);
		JDialog dialog = this;
		dialog.setModalityType(Dialog.ModalityType.APPLICATION_MODAL);
		dialog.setUndecorated(true);
		dialog.setModalExclusionType(ModalExclusionType.APPLICATION_EXCLUDE);
		
		JPanel panel = new JPanel(new BorderLayout());
		
		bar = new JProgressBar();
		JLabel label = new JLabel(message);
		bar.setString(barString);
		bar.setStringPainted(true);
		bar.setIndeterminate(true);
		
		panel.setBorder(BorderFactory.createRaisedBevelBorder());
		panel.add(label, BorderLayout.CENTER);
		panel.add(bar, BorderLayout.SOUTH);
		dialog.getContentPane().add(panel);
		dialog.pack();
		setLocationRelativeTo(frame);
		
		final SwingWorker worker = new SwingWorker(){
			@Override
			protected Object doInBackground() throws Exception
			{				
				// This is checked once on the worker thread, after the dialog is shown. The base
				// version returns true, so the dialog closes at once unless an override waits.
				if(blockingProcessCompleted()){
					if(D.d) System.out.println("closing modal dialog... " + Thread.currentThread().getStackTrace()[1]);
					SwingUtilities.invokeLater(new Runnable() {
						public void run() {
							dialog.setVisible(false);
							frame.setEnabled(true);
						}
					});
				}
				return null;
			}};
		addWindowListener(new WindowAdapter() {
			@Override
			public void windowOpened(WindowEvent e) {
				worker.execute();
			}
		});
	}
	
	public void setIndeterminate(boolean newValue)
	{
		bar.setIndeterminate(newValue);
	}
	
	/**
	 * When this returns true the frame will be enabled and the dialog hidden
	 * @return whether the blocking process has completed
	 */
	public boolean blockingProcessCompleted()
	{	
		return true;
	}
}
