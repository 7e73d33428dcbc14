// Stand-in for the outside ML framework (org.valrotec): trains a model from the data a DataWriter
// left in a directory and packs it, with the encoders, into the directory's model jar.
package org.valrotec.classifier.jar;

import java.io.File;

import org.valrotec.classifier.Classifier;

public interface ClassifierBuilder<O> {

	public void train(File outputDirectory, String[] trainingArguments) throws Exception;

	public void buildJar(File trainingResultDirectory, String[] jarArguments) throws Exception;

	public Class<? extends Classifier<O>> getClassifierClass();
}
