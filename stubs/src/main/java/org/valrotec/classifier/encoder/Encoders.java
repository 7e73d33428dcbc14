// Stand-in for the outside ML framework (org.valrotec): the features and outcome encoders of a
// model, kept in the training directory and in the model jar under one file name.
package org.valrotec.classifier.encoder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.jar.JarFile;

public class Encoders {

	public static final String FILE_NAME = "encoders.ser";

	public static void write(File directory, FeaturesEncoder<?> featuresEncoder,
			OutcomeEncoder<?> outcomeEncoder) throws IOException {
		ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(new File(directory,
				FILE_NAME)));
		out.writeObject(featuresEncoder);
		out.writeObject(outcomeEncoder);
		out.close();
	}

	/**
	 * Reads the features encoder (index 0) and the outcome encoder (index 1) of a model jar.
	 */
	public static Object[] read(JarFile jar) throws IOException {
		ObjectInputStream in = new ObjectInputStream(jar.getInputStream(jar.getEntry(FILE_NAME)));
		try {
			return new Object[] { in.readObject(), in.readObject() };
		} catch (ClassNotFoundException e) {
			throw new IOException(e);
		} finally {
			in.close();
		}
	}
}
