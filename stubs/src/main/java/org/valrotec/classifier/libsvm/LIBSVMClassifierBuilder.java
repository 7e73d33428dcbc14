// Stand-in for the outside ML framework (org.valrotec): trains a LIBSVM model (C-SVC, linear
// kernel, C = 1) on training-data.libsvm with the served libsvm library, writes it to
// model.libsvm and packs it into the model jar.
package org.valrotec.classifier.libsvm;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.List;

import libsvm.svm;
import libsvm.svm_node;
import libsvm.svm_parameter;
import libsvm.svm_problem;

import org.valrotec.classifier.jar.BuildJar;
import org.valrotec.classifier.jar.ClassifierBuilder;

public abstract class LIBSVMClassifierBuilder<O> implements ClassifierBuilder<O> {

	public void train(File outputDirectory, String[] trainingArguments) throws Exception {
		List<Double> labels = new ArrayList<Double>();
		List<svm_node[]> vectors = new ArrayList<svm_node[]>();
		BufferedReader reader = new BufferedReader(new FileReader(new File(outputDirectory,
				LIBSVMDataWriter.TRAINING_DATA_NAME)));
		for (String line = reader.readLine(); line != null; line = reader.readLine()) {
			String[] fields = line.trim().split("\\s+");
			labels.add(Double.parseDouble(fields[0]));
			svm_node[] vector = new svm_node[fields.length - 1];
			for (int i = 1; i < fields.length; i++) {
				String[] indexValue = fields[i].split(":");
				vector[i - 1] = new svm_node();
				vector[i - 1].index = Integer.parseInt(indexValue[0]);
				vector[i - 1].value = Double.parseDouble(indexValue[1]);
			}
			vectors.add(vector);
		}
		reader.close();

		svm_problem problem = new svm_problem();
		problem.l = labels.size();
		problem.y = new double[problem.l];
		for (int i = 0; i < problem.l; i++) {
			problem.y[i] = labels.get(i);
		}
		problem.x = vectors.toArray(new svm_node[problem.l][]);

		svm_parameter parameter = new svm_parameter();
		parameter.svm_type = svm_parameter.C_SVC;
		parameter.kernel_type = svm_parameter.LINEAR;
		parameter.C = 1;
		parameter.eps = 1e-3;
		parameter.cache_size = 100;
		parameter.shrinking = 1;
		parameter.weight_label = new int[0];
		parameter.weight = new double[0];
		String error = svm.svm_check_parameter(problem, parameter);
		if (error != null) {
			throw new IllegalArgumentException(error);
		}
		svm.svm_save_model(new File(outputDirectory, getModelName()).getPath(),
				svm.svm_train(problem, parameter));
	}

	public void buildJar(File trainingResultDirectory, String[] jarArguments) throws Exception {
		BuildJar.OutputStream os = new BuildJar.OutputStream(trainingResultDirectory);
		os.write(getModelName(), new File(trainingResultDirectory, getModelName()));
		os.close();
	}

	public String getModelName() {
		return LIBSVMClassifier.MODEL_NAME;
	}
}
