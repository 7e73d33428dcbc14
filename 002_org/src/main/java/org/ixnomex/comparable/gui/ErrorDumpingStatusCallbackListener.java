package org.ixnomex.comparable.gui;

import java.util.List;

import org.apache.uima.cas.CAS;
import org.apache.uima.collection.EntityProcessStatus;
import org.apache.uima.collection.StatusCallbackListener;

/**
 * A CPE listener that prints the errors of each failed document to standard error and ignores
 * the other events; subclasses override what they need.
 */
public abstract class ErrorDumpingStatusCallbackListener implements StatusCallbackListener {

	public void entityProcessComplete(CAS aCas, EntityProcessStatus aStatus) {
		if (aStatus.isException()) {
			List<Exception> exceptions = aStatus.getExceptions();
			for (Exception exception : exceptions) {
				exception.printStackTrace();
			}
		}
	}

	public void initializationComplete() {
	}

	public void batchProcessComplete() {
	}

	public void collectionProcessComplete() {
	}

	public void paused() {
	}

	public void resumed() {
	}

	public void aborted() {
	}
}
