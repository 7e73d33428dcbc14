package org.ixnomex.workflowui.category;

import org.apache.uima.resource.ResourceInitializationException;
import org.apache.uima.resource.metadata.Import;

/**
 * Stands for a component descriptor that was found but failed to load; it keeps the failure so
 * it can be reported.
 */
class DummyCategorizedDescriptor extends CategorizedDescriptor {

	private final ResourceInitializationException exception;

	DummyCategorizedDescriptor(Import imports, ResourceInitializationException exception) {
		super(null, imports, null, null, null, true, false);
		this.exception = exception;
	}

	ResourceInitializationException getException() {
		return exception;
	}

	@Override
	public String getDescription() {
		return exception.getMessage();
	}

	@Override
	public boolean isCollectionReader() {
		return false;
	}
}
