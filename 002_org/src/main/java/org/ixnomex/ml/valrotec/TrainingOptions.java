package org.ixnomex.ml.valrotec;

/**
 * The command-line options of a UCompare program, each given as "-name" (a flag) or "-name value":
 * -train trains a model on the XMI files of -trainingDirectory, -test classifies the XMI files of
 * -testDirectory and writes them to the folder "result" of the model folder -outputDirectory
 * (by default the program's own).
 */
public class TrainingOptions {

	private boolean train;

	private boolean test;

	private String trainingDirectory;

	private String testDirectory;

	private String outputDirectory;

	public boolean getTrain() {
		return train;
	}

	public boolean getTest() {
		return test;
	}

	public String getTrainingDirectory() {
		return trainingDirectory;
	}

	public String getTestDirectory() {
		return testDirectory;
	}

	public String getOutputDirectory() {
		return outputDirectory;
	}
}
