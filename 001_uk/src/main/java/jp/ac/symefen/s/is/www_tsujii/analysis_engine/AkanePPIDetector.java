/*
 * Adapts a command-line tool wrapper so that protein, sentence, parse and dependency annotations
 * are written out as attribute strings for a protein-protein interaction detector.
 * getRequiredTypeAndFeatures declares which UIMA types and feature paths take part. sortAnnotation
 * puts the annotations in a fixed group order. addAllFeatureStrings and addFeatureStrings render
 * each annotation's attributes. Dependencies point to their head by its position in the annotation
 * list, so the order of that list decides the written indices. main only starts the external
 * process.
 */
package jp.ac.symefen.s.is.www_tsujii.analysis_engine;

import d.D;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import jp.ac.symefen.s.is.www_tsujii.tools.enju.EnjuConstituent;
import jp.ac.symefen.s.is.www_tsujii.tools.enju.EnjuSentence;
import jp.ac.symefen.s.is.www_tsujii.tools.enju.EnjuToken;
import jp.ac.symefen.s.is.www_tsujii.tools.medtner.UniprotProtein;
import jp.ac.symefen.s.is.www_tsujii.utils.AnnotatorUtil;

import org.apache.uima.cas.Feature;
import org.apache.uima.cas.Type;
import org.apache.uima.cas.TypeSystem;
import org.apache.uima.jcas.cas.TOP;
import org.apache.uima.jcas.tcas.Annotation;
import org.ixnomex.shared.AnnotationMetadata;
import org.ixnomex.shared.ExternalReference;
import org.ixnomex.shared.document.DocumentAnnotation;
import org.ixnomex.shared.label.DependencyLabel;
import org.ixnomex.shared.label.POS;
import org.ixnomex.shared.label.UnknownDependencyLabel;
import org.ixnomex.shared.semantic.bio.Protein;
import org.ixnomex.shared.syntactic.ConllDependency;
import org.ixnomex.shared.syntactic.RichToken;
import org.ixnomex.shared.syntactic.Sentence;
import org.ixnomex.shared.syntactic.Token;

public class AkanePPIDetector extends SimpleStdioWrapper{

	@Override
	public boolean readLineAtInitialization(String line) {
		return true;
	}
	@Override
	public boolean redirectErrorStream() {
		return false;
	}

	@Override
	public boolean annotationsSortedByOffsets() {
		return true;
	}

	@Override
	public Map<Type, TypeAndFeatureNameMap> getRequiredTypeAndFeatures(
			TypeSystem typeSystem) {
		// Each constructor call below is given typesMap and its result is discarded, so the map is
		// filled only through those constructors.
		HashMap<Type, TypeAndFeatureNameMap> typesMap = new HashMap<Type, TypeAndFeatureNameMap>();
		// The String[][] argument lists feature name sequences, here linkedAnnotationSets then p,
		// and metadata then confidence; most other types request none.
		new TypeAndFeatureNameMap(typeSystem, typesMap, "jp.ac.symefen.s.is.www_tsujii.tools.akane.AkanePPI", "jp.ac.symefen.s.is.www_tsujii.tools.akane.AkanePPI", new String[][]{{"linkedAnnotationSets","p",},{"metadata", "confidence"},}, new String[]{}, true);
		new TypeAndFeatureNameMap(typeSystem, typesMap, "jp.ac.symefen.s.is.www_tsujii.tools.akane.BiocreativePPI", "jp.ac.symefen.s.is.www_tsujii.tools.akane.BiocreativePPI", new String[][]{{"metadata","confidence",},}, new String[]{}, true);
		new TypeAndFeatureNameMap(typeSystem, typesMap, "jp.ac.symefen.s.is.www_tsujii.tools.akane.BiocreativeProtein", "jp.ac.symefen.s.is.www_tsujii.tools.akane.BiocreativeProtein", new String[][]{{"metadata","confidence",},}, new String[]{}, true);
		// Unlike the other calls, the first and second type names differ here: MedtnerProtein is
		// paired with UniprotProtein.
		new TypeAndFeatureNameMap(typeSystem, typesMap, "jp.ac.symefen.s.is.www_tsujii.tools.medtner.MedtnerProtein", "jp.ac.symefen.s.is.www_tsujii.tools.medtner.UniprotProtein", new String[][]{}, new String[]{}, true);
		new TypeAndFeatureNameMap(typeSystem, typesMap, "org.apache.uima.examples.SourceDocumentInformation", "org.apache.uima.examples.SourceDocumentInformation", new String[][]{}, new String[]{}, true);
		new TypeAndFeatureNameMap(typeSystem, typesMap, "org.ixnomex.shared.document.text.Title", "org.ixnomex.shared.document.text.Title", new String[][]{}, new String[]{}, true);
		new TypeAndFeatureNameMap(typeSystem, typesMap, "org.ixnomex.shared.document.text.TextBody", "org.ixnomex.shared.document.text.TextBody", new String[][]{}, new String[]{}, true);
		new TypeAndFeatureNameMap(typeSystem, typesMap, "org.ixnomex.shared.document.text.TableCaption", "org.ixnomex.shared.document.text.TableCaption", new String[][]{}, new String[]{}, true);
		new TypeAndFeatureNameMap(typeSystem, typesMap, "org.ixnomex.shared.document.text.FigureCaption", "org.ixnomex.shared.document.text.FigureCaption", new String[][]{}, new String[]{}, true);
		new TypeAndFeatureNameMap(typeSystem, typesMap, "org.ixnomex.shared.document.structure.Abstract", "org.ixnomex.shared.document.structure.Abstract", new String[][]{}, new String[]{}, true);
		new TypeAndFeatureNameMap(typeSystem, typesMap, "org.ixnomex.shared.document.structure.Appendix", "org.ixnomex.shared.document.structure.Appendix", new String[][]{}, new String[]{}, true);
		new TypeAndFeatureNameMap(typeSystem, typesMap, "org.ixnomex.shared.document.fragment.Keyword", "org.ixnomex.shared.document.fragment.Keyword", new String[][]{}, new String[]{}, true);
		new TypeAndFeatureNameMap(typeSystem, typesMap, "jp.ac.symefen.s.is.www_tsujii.tools.medtner.UniprotProtein", "jp.ac.symefen.s.is.www_tsujii.tools.medtner.UniprotProtein", new String[][]{}, new String[]{}, true);
		new TypeAndFeatureNameMap(typeSystem, typesMap, "jp.ac.symefen.s.is.www_tsujii.tools.enju.EnjuSentence", "jp.ac.symefen.s.is.www_tsujii.tools.enju.EnjuSentence", new String[][]{}, new String[]{}, true);
		new TypeAndFeatureNameMap(typeSystem, typesMap, "org.ixnomex.shared.syntactic.Sentence", "org.ixnomex.shared.syntactic.Sentence", new String[][]{}, new String[]{}, true);
		// EnjuToken and EnjuConstituent are the only types that put "parent" in the String[]
		// argument.
		new TypeAndFeatureNameMap(typeSystem, typesMap, "jp.ac.symefen.s.is.www_tsujii.tools.enju.EnjuToken", "jp.ac.symefen.s.is.www_tsujii.tools.enju.EnjuToken", new String[][]{}, new String[]{"parent",}, true);
		new TypeAndFeatureNameMap(typeSystem, typesMap, "jp.ac.symefen.s.is.www_tsujii.tools.enju.EnjuConstituent", "jp.ac.symefen.s.is.www_tsujii.tools.enju.EnjuConstituent", new String[][]{}, new String[]{"parent",}, true);
		new TypeAndFeatureNameMap(typeSystem, typesMap, "org.ixnomex.shared.syntactic.ConllDependency", "org.ixnomex.shared.syntactic.ConllDependency", new String[][]{}, new String[]{}, true);
		new TypeAndFeatureNameMap(typeSystem, typesMap, "org.ixnomex.shared.AnnotationMetadata", "org.ixnomex.shared.AnnotationMetadata", new String[][]{}, new String[]{}, true);
		new TypeAndFeatureNameMap(typeSystem, typesMap, "org.ixnomex.shared.ExternalReference", "org.ixnomex.shared.ExternalReference", new String[][]{}, new String[]{}, true);

		return typesMap;
	}

	@Override
	public String getEnd(Annotation a)
	{
		// A dependency has no span of its own here; its end is taken from its source token, cast
		// to Annotation.
		if(a instanceof ConllDependency)
		{
			ConllDependency con=(ConllDependency) a;
			return Integer.toString(((Annotation)con.getSource()).getEnd());
		}
		else
		{
			return super.getEnd(a);
		}
	}

	@Override
	public String getBegin(Annotation a)
	{
		// Same rule as getEnd: a dependency reports the begin offset of its source token.
		if(a instanceof ConllDependency)
		{
			ConllDependency con=(ConllDependency) a;
			return Integer.toString(((Annotation)con.getSource()).getBegin());
		}
		else
		{
			return super.getBegin(a);
		}
	}


	@Override
	public void addAllFeatureStrings(StringBuffer sb, TOP a,
			TypeAndFeatureNameMap requiredFeaturesMap,
			ArrayList<TOP> uimaSideAnnotations) {
		// A dependency is written as base, pos and one relation attribute whose value names the
		// head, instead of through the generic feature path.
		if(a instanceof ConllDependency)
		{
			ConllDependency con= (ConllDependency) a;
			// The source must be a RichToken, or this cast throws ClassCastException.
			RichToken t=(RichToken) con.getSource();
			sb.append("base");
			sb.append("=\"");
			sb.append(t.getBase());
			sb.append("\"");
			sb.append(" ");
			POS p=t.getPos();
			sb.append("pos");
			sb.append("=\"");
			// A POS class that is missing from posClassToNameMap gives null, which StringBuffer
			// appends as the text "null".
			sb.append(AnnotatorUtil.posClassToNameMap.get(p.getClass()));
			sb.append("\"");
			sb.append(" ");
			String deprel;
			DependencyLabel dep=con.getLabel();
			// An unknown label contributes its stored string; any other label falls back to the
			// dependency annotation's own simple class name.
			if(dep instanceof UnknownDependencyLabel)
			{
				UnknownDependencyLabel ll=(UnknownDependencyLabel) dep;
				deprel=ll.getLabel();
			}
			else
			{
				deprel=con.getClass().getSimpleName();
			}
			Token parent=(Token) con.getTarget();
			if(parent!=null)
			{
				// the head is referred to by the position of its dependency in the annotation list
				int idx=-1,i=0;
				// i counts every element, not only dependencies, so idx is a position in the whole
				// list. For [Sentence, dep(A), dep(B)] with head B, idx is 2 and the output is u2.
				// If no dependency has the head as source, idx stays -1 and u-1 is written.
				for(TOP n:uimaSideAnnotations)
				{
					if(n instanceof ConllDependency)
					{
						ConllDependency pdep= (ConllDependency)n;
						Token ptoken=(Token) pdep.getSource();
						if(ptoken.equals(parent))
						{
							idx=i;
							break;
						}
					}
					i++;
				}
				sb.append(deprel);
				sb.append("=\"");
				sb.append("u"+idx);
				sb.append("\"");
				sb.append(" ");
			}
			else
			{
				// A dependency with no target is the root and is written as ROOT="ROOT".
				sb.append("ROOT");
				sb.append("=\"");
				sb.append("ROOT");
				sb.append("\"");
				sb.append(" ");
			}
		}
		else
		{
			super.addAllFeatureStrings(sb, a, requiredFeaturesMap, uimaSideAnnotations);
			// Only sentences that are not EnjuSentence get a fixed parseStatus attribute, after
			// the superclass attributes; the leading space keeps it apart from them.
			if(a instanceof Sentence && !(a instanceof EnjuSentence))
			{
				sb.append(" parseStatus=\"success\"");
			}
		}

	}

	@Override
	public void addFeatureStrings(StringBuffer sb, TOP a, Feature feat,
			String featName) {
		// For any feature named pos, the short name of the referenced value's type is written
		// rather than its contents; a null value would fail at getType.
		if(feat.getShortName().equals("pos"))
		{
			sb.append(feat.getShortName());
			sb.append("=\"");
			sb.append(a.getFeatureValue(feat).getType().getShortName());
			sb.append("\"");
			sb.append(" ");
		}
		else if(feat.getRange().getName().equals(ExternalReference.class.getName()) && a instanceof UniprotProtein)
		{
			// For a UniprotProtein, a feature whose range is ExternalReference is written as acc
			// with the reference ID, whatever the feature's own name.
			sb.append("acc");
			sb.append("=\"");
			sb.append(((ExternalReference)a.getFeatureValue(feat)).getID());
			sb.append("\"");
			sb.append(" ");
		}

		else if(feat.getRange().getName().equals(AnnotationMetadata.class.getName()) && a instanceof UniprotProtein)
		{
			// Likewise, an AnnotationMetadata-ranged feature of a UniprotProtein is reduced to a
			// confidence attribute.
			sb.append("confidence");
			sb.append("=\"");
			sb.append(((AnnotationMetadata)a.getFeatureValue(feat)).getConfidence());
			sb.append("\"");
			sb.append(" ");
		}
		else
		{
			super.addFeatureStrings(sb, a, feat, featName);
		}
	}

	/**
	 * Returns proteins, Enju sentences, tokens and constituents, other sentences and dependencies
	 * in their input order, mixed together; document annotations and all other types are left out
	 * of the result.
	 */
	public ArrayList<TOP> sortAnnotationOld(ArrayList<TOP> anns)
	{

		ArrayList<TOP> docAnns=new ArrayList<TOP>();
		ArrayList<TOP> enjuAnns=new ArrayList<TOP>();
		for(TOP top:anns)
		{
			if(top instanceof Protein)
			{
				Protein p=(Protein) top;
				enjuAnns.add(p);
			}
			else if(top instanceof EnjuSentence)
			{
				EnjuSentence s=(EnjuSentence) top;
				enjuAnns.add(s);
			}
			else if(top instanceof EnjuToken||top instanceof EnjuConstituent)
			{
				enjuAnns.add(top);
			}

			else if(top instanceof Sentence)
			{
				Sentence s=(Sentence) top;
				enjuAnns.add(s);
			}
			else if(top instanceof ConllDependency)
			{
				ConllDependency c=(ConllDependency) top;
				enjuAnns.add(c);
			}
			else if(top instanceof DocumentAnnotation)
			{
				DocumentAnnotation doc=(DocumentAnnotation) top;
				docAnns.add(doc);
			}
		}
		return enjuAnns;
	}
	@Override
	public ArrayList<TOP> sortAnnotation(ArrayList<TOP> anns)
	{

		ArrayList<TOP> docAnns=new ArrayList<TOP>();
		ArrayList<TOP> proteins=new ArrayList<TOP>();
		ArrayList<TOP> enjuSentences=new ArrayList<TOP>();
		ArrayList<TOP> enjuAnns=new ArrayList<TOP>();
		ArrayList<TOP> gdepSentences=new ArrayList<TOP>();
		ArrayList<TOP> conllDeps=new ArrayList<TOP>();
		for(TOP top:anns)
		{
			// Branch order matters: EnjuSentence is tested before the general Sentence branch, so
			// an object matching both goes into the Enju group.
			if(top instanceof Protein)
			{
				Protein p=(Protein) top;
				proteins.add(p);
			}
			else if(top instanceof EnjuSentence)
			{
				EnjuSentence s=(EnjuSentence) top;
				enjuSentences.add(s);
			}
			else if(top instanceof EnjuToken||top instanceof EnjuConstituent)
			{
				enjuAnns.add(top);
			}

			else if(top instanceof Sentence)
			{
				Sentence s=(Sentence) top;
				gdepSentences.add(s);
			}
			else if(top instanceof ConllDependency)
			{
				ConllDependency c=(ConllDependency) top;
				conllDeps.add(c);
			}
			else if(top instanceof DocumentAnnotation)
			{
				DocumentAnnotation doc=(DocumentAnnotation) top;
				docAnns.add(doc);
			}
			else if(top instanceof AnnotationMetadata)
			{
				// skipped
			}
			else if(top instanceof ExternalReference)
			{
				// skipped
			}
			else
			{
				// Any type not matched above is placed in the first group, together with the
				// document annotations.
				docAnns.add(top);
			}
		}
		ArrayList<TOP> sorted=new ArrayList<TOP>();
		sorted.addAll(docAnns);
		sorted.addAll(proteins);
		sorted.addAll(enjuSentences);
		sorted.addAll(enjuAnns);
		sorted.addAll(gdepSentences);
		sorted.addAll(conllDeps);
		return sorted;
	}

	/**
	 * Starts the tool once in the wrapper's base directory, with an empty string as the OS name
	 * argument. It returns without waiting for the process or reading its output. A failure to
	 * start is printed and not rethrown.
	 */
	public static void main(String[] args)
	{
		AkanePPIDetector wrapper= new AkanePPIDetector();
		// Frame 1 of the stack trace is the caller of getStackTrace, so the debug line names this
		// method.
		if (D.d) System.out.println("launch process "+ Thread.currentThread().getStackTrace()[1]);
		ProcessBuilder pb = new ProcessBuilder(wrapper.getCommand(""));
		Process process=null;
		try {
			pb.redirectErrorStream(wrapper.redirectErrorStream());
			pb.directory(wrapper.getBaseDirectory());
			process = pb.start();
			process.getErrorStream();
		} catch(IOException e) {
			e.printStackTrace();
		}


	}

}
