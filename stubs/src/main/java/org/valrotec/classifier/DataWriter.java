// Stand-in for the outside ML framework (org.valrotec): writes training instances into an output
// directory; finish() closes the data and leaves the encoders and the manifest beside it, so a
// ClassifierBuilder can train and pack the directory.
package org.valrotec.classifier;

import java.io.IOException;

public interface DataWriter<O> {

	public void write(Instance<O> instance);

	public void finish() throws IOException;
}
