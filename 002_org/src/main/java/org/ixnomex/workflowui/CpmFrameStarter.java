/*
 * Cycles splash-screen images on a background timer while the main frame is built on the calling
 * thread. After 3 seconds, and every 3.3 seconds after that, each timer tick takes the next image
 * URL and applies it to the splash screen. Once the iterator runs out, the timer stops. State is
 * shared through CpmFrame's static fields.
 */
package org.ixnomex.workflowui;

import d.D;

import java.awt.Dimension;
import java.net.URL;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Timer;
import java.util.TimerTask;

import javax.swing.SwingUtilities;

/**
 * <p>
 * Starts a timer that cycles the splash screen images and then initializes
 * the CPM frame.
 * </p>
 */
class CpmFrameStarter implements Runnable {

	private final Dimension dimension;
	private final Iterator imageUrls;
	private final LinkedHashMap imageUrlToDelay;
		
	CpmFrameStarter(Dimension frameDimension, Iterator itUrls,
			LinkedHashMap mapImageUrlToDelay) {
		this.dimension = frameDimension;
		this.imageUrls = itUrls;
		this.imageUrlToDelay = mapImageUrlToDelay;
	}

	/**
	 * Schedules the splash screen image updates and creates the CPM frame.
	 */
	public void run() {

		final Timer timer = new Timer();

		CpmFrame.timerTask = new TimerTask() {
			public void run() {
				if (imageUrls.hasNext()) {
					final URL url = (URL) imageUrls.next();
					Integer delay = (Integer) imageUrlToDelay.get(url);
					if (D.d)
						System.out
								.println("url = "
										+ url
										+ " "
										+ Thread.currentThread()
												.getStackTrace()[1]);

					// Timer ticks run on the timer's own thread, so the Swing changes are handed
					// to the event dispatch thread.
					SwingUtilities.invokeLater(new Runnable() {
						public void run() {
							CpmFrame.setImage(url);
							CpmFrame.panel.validate();
							CpmFrame.splashScreen.validate();
							CpmFrame.panel.repaint();
							if (D.d)
								System.out.println("panel = "
										+ CpmFrame.panel.getComponent(0) + " "
										+ Thread.currentThread().getStackTrace()[1]);
							CpmFrame.splashScreen.pack();
							CpmFrame.splashScreen.repaint();
						}
					});
					
				} else {
					// Cancelling stops the timer thread, so no further ticks run.
					timer.cancel();
				}
			}
		};

		// At fixed rate, ticks delayed by a busy thread are run in quick succession to catch up.
		timer.scheduleAtFixedRate(CpmFrame.timerTask, 3000, 3300);

		// The timer is already scheduled, so images keep changing while initGUI builds the frame.
		CpmFrame.cpmFrame = CpmFrame.initGUI(CpmFrame.splashScreen);

		if (CpmFrame.rmiControlled) {
			// if RMI is set up then reciever is setup
			CpmFrame.invokeInitializationSignalReciever(CpmFrame.cpmFrame);
		}

		if (dimension != null) {
			CpmFrame.cpmFrame.setSize(dimension);
		}
	}
}
