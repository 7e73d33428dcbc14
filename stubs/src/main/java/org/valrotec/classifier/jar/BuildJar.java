// Stand-in for the outside ML framework (org.valrotec): the model jar of a training directory,
// model.jar. Its manifest names the classifier class (written beside the data before packing), and
// it holds the encoders and the model files a builder adds; readClassifier loads it back.
package org.valrotec.classifier.jar;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.jar.Attributes;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;

import org.valrotec.classifier.Classifier;
import org.valrotec.classifier.encoder.Encoders;

public class BuildJar {

	public static final String JAR_NAME = "model.jar";

	public static final String MANIFEST_NAME = "MANIFEST.MF";

	public static final Attributes.Name CLASSIFIER_CLASS = new Attributes.Name("Classifier-Class");

	/**
	 * Writes the manifest that names the classifier class of the given builder into the directory.
	 */
	public static void writeManifest(File directory, Class<?> classifierBuilderClass)
			throws Exception {
		ClassifierBuilder<?> builder = (ClassifierBuilder<?>) classifierBuilderClass
				.getConstructor().newInstance();
		Manifest manifest = new Manifest();
		manifest.getMainAttributes().put(Attributes.Name.MANIFEST_VERSION, "1.0");
		manifest.getMainAttributes().put(CLASSIFIER_CLASS, builder.getClassifierClass().getName());
		FileOutputStream out = new FileOutputStream(new File(directory, MANIFEST_NAME));
		manifest.write(out);
		out.close();
	}

	/**
	 * Loads the classifier of a model jar through its (JarFile) constructor.
	 */
	public static Classifier<?> readClassifier(File jarFile) throws Exception {
		JarFile jar = new JarFile(jarFile);
		try {
			String className = jar.getManifest().getMainAttributes().getValue(CLASSIFIER_CLASS);
			return (Classifier<?>) Class.forName(className).getConstructor(JarFile.class)
					.newInstance(jar);
		} finally {
			jar.close();
		}
	}

	public static class OutputStream {

		private JarOutputStream jar;

		/**
		 * Opens model.jar in the directory with the manifest and the encoders found there.
		 */
		public OutputStream(File directory) throws IOException {
			FileInputStream manifest = new FileInputStream(new File(directory, MANIFEST_NAME));
			jar = new JarOutputStream(new FileOutputStream(new File(directory, JAR_NAME)),
					new Manifest(manifest));
			manifest.close();
			write(Encoders.FILE_NAME, new File(directory, Encoders.FILE_NAME));
		}

		public void write(String entryName, File file) throws IOException {
			jar.putNextEntry(new JarEntry(entryName));
			Files.copy(file.toPath(), jar);
			jar.closeEntry();
		}

		public void close() throws IOException {
			jar.close();
		}
	}
}
