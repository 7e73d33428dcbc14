package jp.ac.symefen.s.is.www_tsujii.analysis_engine;

import java.util.Map;

import org.apache.uima.cas.Type;
import org.apache.uima.cas.TypeSystem;

/**
 * A SimpleStdioWrapper whose tool knows the types by short tags ("sentence", "tok", "cons"), the
 * output names of the TypeAndFeatureNameMaps, instead of full type names.
 */
public abstract class TypePrefixDefinedSimpleStdioWrapper extends SimpleStdioWrapper {

	/**
	 * The type of the first map whose output name is the tag.
	 */
	@Override
	public Type getTypeOfName(TypeSystem typeSystem, String name, Map<Type, TypeAndFeatureNameMap> types) {
		if (types != null)
			for (TypeAndFeatureNameMap map : types.values())
				if (map.outputName.equals(name))
					return map.type;
		return null;
	}
}
