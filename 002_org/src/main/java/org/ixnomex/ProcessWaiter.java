/*
 * Blocks until the given process ends, then hides and disposes the frame and exits the JVM with
 * status 0; if interrupted, it only prints the stack trace.
 */
package org.ixnomex;

import javax.swing.JFrame;

class ProcessWaiter implements Runnable {

	private final Process process;

	private final JFrame frame;

	ProcessWaiter(Process process, JFrame frame) {
		this.process = process;
		this.frame = frame;
	}

	@Override
	public void run() {
		try {
			System.err.println("waiting for system termination.");
			process.waitFor();
			System.err.println("system terminated.");
			frame.setVisible(false);
			frame.dispose();
			System.exit(0);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}
}
