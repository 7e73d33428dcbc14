package jp.ac.symefen.s.is.www_tsujii.analysis_engine;

import java.util.ArrayList;
import java.util.Map;

import org.apache.uima.UimaContext;
import org.apache.uima.analysis_engine.AnalysisEngineProcessException;
import org.apache.uima.cas.Feature;
import org.apache.uima.cas.Type;
import org.apache.uima.cas.TypeSystem;
import org.apache.uima.jcas.JCas;
import org.apache.uima.jcas.cas.TOP;
import org.apache.uima.resource.ResourceInitializationException;

public class StraightStdoutWriter extends StraightStdioWrapper {
	
	/**
	 * Keys under which these settings are configured.
	 */
	private static final String PARAM_TYPES_TOBE_OUTPUT = "TypesTobeOutput";
	private static final String PARAM_ALLOW_SUBTYPES = "AllowSubtypes";
	private Boolean allowSubtypes;
	private ArrayList<Class> classesTobeOutput;
	private static final String PARAM_GENERATE_RAWTEXT = "GenerateRawText";
	private Boolean generateRawText;
	
	public StraightStdoutWriter() {
		super();
		throw new Error("Unresolved compilation problems: \n\tThe import launcher cannot be resolved\n\tWorkflowLauncher cannot be resolved to a variable\n\tWorkflowLauncher cannot be resolved to a variable\n");
	}
	
	@Override
	public void initialize(UimaContext context)
			throws ResourceInitializationException {
		throw new Error("Unresolved compilation problem: \n");
	}

	
	@Override
	public void process(JCas jcas) throws AnalysisEngineProcessException {
		throw new Error("Unresolved compilation problem: \n\tWorkflowLauncher cannot be resolved to a variable\n");
	}
	
	public void collectionProcessComplete() throws AnalysisEngineProcessException {
		throw new Error("Unresolved compilation problem: \n\tWorkflowLauncher cannot be resolved to a variable\n");
	}
	
	@Override
	public Map<Type, TypeAndFeatureNameMap> getRequiredInputTypeAndFeatures(
			TypeSystem flowerTypeSystem) {
		throw new Error("Unresolved compilation problem: \n");
	}

	@Override
	public Map<Type, TypeAndFeatureNameMap> getRequiredOutputTypeAndFeatures(
			TypeSystem flowerTypeSystem) {
		throw new Error("Unresolved compilation problem: \n");
	}

	@Override
	public void addFeatureStrings(StringBuffer stringBuilder, TOP top,
			Feature feature, String featureShortName) {
		throw new Error("Unresolved compilation problem: \n");
	}

}
