package calbezo.gui;

import d.D;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Frame;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingWorker;

/**
 * Undecorated modal dialog with an indeterminate progress bar, hidden by a background worker.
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
		
		SwingWorker worker = new SwingWorker(){
			@Override
			protected Object doInBackground() throws Exception
			{				
				// This is checked once on the worker thread. The base version returns true, so the
				// dialog closes at once unless an override waits.
				if(blockingProcessCompleted()){
					if(D.d) System.out.println("closing modal dialog... " + Thread.currentThread().getStackTrace()[1]);
					dialog.setVisible(false);
					frame.setEnabled(true);
				}
				return null;
			}};
		worker.execute();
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
