/*
 * Trains a multi-class liblinear model and packs it into a jar. It follows the binary builder's
 * steps. train hands trainArgs' output to Train.main on a thread in a child group named liblinear,
 * waits until that group empties, and rethrows any caught failure. buildJar adds model.liblinear
 * to the jar. trainArgs also builds the binary builder's argument list.
 */
package org.valrotec.classifier.liblinear;

import d.D;

import java.io.File;
import java.io.IOException;

import de.bwaldvogel.liblinear.InvalidInputDataException;
import de.bwaldvogel.liblinear.Train;

import org.valrotec.classifier.Classifier;
import org.valrotec.classifier.jar.BuildJar;
import org.valrotec.classifier.libsvm.MultiClassLIBSVMClassifierBuilder;

public class MultiClassLIBLINEARClassifierBuilder extends MultiClassLIBSVMClassifierBuilder {

	public void train(File outputDirectory, String[] trainingArguments) throws Exception {
		if (!outputDirectory.exists()){
			outputDirectory.mkdirs();
		}
		File trainingDataFile = new File(outputDirectory, "training-data.libsvm");
		File modelFile = new File(outputDirectory, "model.liblinear");
		
		if(D.d){
			System.out.println("dir = " + outputDirectory + " " +
					java.lang.Thread.currentThread().getStackTrace()[1]);
		}
		
		// run liblinear training in its own thread group and wait until all of its threads are done
		ThreadGroup tg = Thread.currentThread().getThreadGroup();
		ThreadGroup liblinearThreads = new ThreadGroup(tg, "liblinear");
		// Holds an exception from the training thread, because the Runnable cannot assign a
		// captured local.
		final Exception[] failure = new Exception[1];

		Thread thread = new Thread(liblinearThreads, new Runnable(){
			public void run(){
				try {
					Train.main(trainArgs(trainingArguments,
							trainingDataFile.getAbsolutePath(), 
							modelFile.getAbsolutePath()));
				} catch (IOException e) {
					e.printStackTrace();
					failure[0] = e;
				} catch (InvalidInputDataException e) {
					e.printStackTrace();
					failure[0] = e;
				}
			}
		});
		thread.start();
		
		// Waits on each thread still in the group, including any started by Train, until
		// activeCount reports none.
		while (liblinearThreads.activeCount() > 0) {
			Thread[] currThreads = new Thread[1];
			if (liblinearThreads.enumerate(currThreads) > 0) {
				currThreads[0].join();
			}
		}
		// Joining the training thread orders its write to failure before the check below.
		thread.join();
		if (failure[0] != null) {
			throw failure[0];
		}
	}

	/**
	 * liblinear's Train arguments: the training options (none when null), then the data and model
	 * paths.
	 */
	static String[] trainArgs(String[] options, String dataPath, String modelPath) {
		// A null options array counts as no options.
		int n = options == null ? 0 : options.length;
		String[] args = new String[n + 2];
		if (n > 0) {
			System.arraycopy(options, 0, args, 0, n);
		}
		// The paths go after all options. For example, options {"-c","1"} give
		// {"-c","1",dataPath,modelPath}, of length 4.
		args[n] = dataPath;
		args[n + 1] = modelPath;
		return args;
	}

	public void buildJar(File trainingResultDirectory, String[] jarArguments) throws Exception {
		BuildJar.OutputStream os = new BuildJar.OutputStream(trainingResultDirectory);

		try {
			File modelFile = new File(trainingResultDirectory, this.getModelName());
			os.write(this.getModelName(), modelFile);
		} finally {
			os.close();
		}
	}
	
	/**
	 * Must equal the file name train writes, or buildJar reads a missing file.
	 */
	public String getModelName() {
		return "model.liblinear";
	}

	public Class<? extends Classifier<String>> getClassifierClass() {
		return MultiClassLIBLINEARClassifier.class;
	}
}
