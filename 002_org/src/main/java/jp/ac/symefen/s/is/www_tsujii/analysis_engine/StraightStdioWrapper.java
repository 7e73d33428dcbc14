package jp.ac.symefen.s.is.www_tsujii.analysis_engine;

import java.util.Map;

import org.apache.uima.cas.Type;
import org.apache.uima.cas.TypeSystem;

/**
 * A SimpleStdioWrapper that hands the CAS over straight: every indexed feature structure under
 * its full type name, to a tool that needs no start-up exchange.
 */
public abstract class StraightStdioWrapper extends SimpleStdioWrapper {

	@Override
	public boolean readLineAtInitialization(String probeLine) {
		return true;
	}

	@Override
	public boolean redirectErrorStream() {
		return false;
	}

	@Override
	public Map<Type, TypeAndFeatureNameMap> getRequiredTypeAndFeatures(TypeSystem typeSystem) {
		return null;
	}
}
