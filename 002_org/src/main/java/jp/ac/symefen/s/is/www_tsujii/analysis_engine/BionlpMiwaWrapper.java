/*
 * Sends a document to an external tool through files in a shared work directory and reads back the
 * annotations the tool writes. convertCasToTextLines gathers the CAS annotations and writes five
 * files: the document text, a protein standoff, an Enju parse standoff, a dependency standoff and
 * a filelist. It returns the work-directory path of their common file stem. The file handles and
 * the protein list stay in fields, so readLineAndUpdateCas must follow the same document's
 * convertCasToTextLines. On the completion line it reads the .a2t1 output, resolving T ids against
 * those proteins, and then deletes the files. The feature-string overrides decide how
 * dependencies, POS, accession and confidence appear in the standoff lines.
 */
package jp.ac.symefen.s.is.www_tsujii.analysis_engine;

import d.D;

import java.io.BufferedInputStream;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import jp.ac.symefen.s.is.www_tsujii.tools.enju.EnjuConstituent;
import jp.ac.symefen.s.is.www_tsujii.tools.enju.EnjuSentence;
import jp.ac.symefen.s.is.www_tsujii.tools.enju.EnjuToken;
import jp.ac.symefen.s.is.www_tsujii.tools.medtner.UniprotProtein;
import jp.ac.symefen.s.is.www_tsujii.utils.AnnotatorUtil;

import org.apache.uima.UimaContext;
import org.apache.uima.cas.FSIterator;
import org.apache.uima.cas.Feature;
import org.apache.uima.cas.Type;
import org.apache.uima.cas.TypeSystem;
import org.apache.uima.jcas.JCas;
import org.apache.uima.jcas.cas.TOP;
import org.apache.uima.jcas.tcas.Annotation;
import org.apache.uima.resource.ResourceInitializationException;
import org.ixnomex.collection_reader.Bionlp09SharedTaskReader;
import org.ixnomex.shared.AnnotationMetadata;
import org.ixnomex.shared.ExternalReference;
import org.ixnomex.shared.document.DocumentAnnotation;
import org.ixnomex.shared.label.DependencyLabel;
import org.ixnomex.shared.label.UnknownDependencyLabel;
import org.ixnomex.shared.semantic.bio.Protein;
import org.ixnomex.shared.syntactic.ConllDependency;
import org.ixnomex.shared.syntactic.RichToken;
import org.ixnomex.shared.syntactic.Sentence;
import org.ixnomex.shared.syntactic.Token;

public class BionlpMiwaWrapper extends TypePrefixDefinedSimpleStdioWrapper {

	/**
	 * Configuration parameter name; when it is set, initialize uses its value in place of the
	 * default work directory.
	 */
	public final static String PARAM_WORK_DIRECTORY = "WorkDirectory";

	/**
	 * the directory shared with the tool, where the files of each document are written
	 */
	private String workDirectoryName = "/home/users/user1/NativeToolsForUCompare/bio-st-miwa/user1/temp/test";

	/**
	 * The parameter is read after the superclass has initialized, and a null value keeps the
	 * default path.
	 */
	@Override
	public void initialize(UimaContext context) throws ResourceInitializationException {
		super.initialize(context);
		String name = (String) context.getConfigParameterValue(PARAM_WORK_DIRECTORY);
		if( name != null )
			workDirectoryName = name;
	}

	@Override
	public boolean readLineAtInitialization(String line) {
		return true;
	}

	@Override
	public boolean redirectErrorStream() {
		return false;
	}

	/**
	 * Returning true makes convertCasToTextLines sort the collected annotations with
	 * annotationComparator before sortAnnotation is applied.
	 */
	@Override
	public boolean annotationsSortedByOffsets() {
		return true;
	}

	/**
	 * Registers seven types, each under the standoff name it is written with. Both sentence types
	 * share "sentence", and the Enju token and dependency types share "tok". The pairs rename
	 * features, for example lexEntry becomes lexentry. Each map is built only for its side effect
	 * on types, and the constructed objects are discarded.
	 */
	@Override
	public Map<Type, TypeAndFeatureNameMap> getRequiredTypeAndFeatures(
			TypeSystem typeSystem) {
		Map<Type, TypeAndFeatureNameMap> types = new HashMap<Type, TypeAndFeatureNameMap>();

		new TypeAndFeatureNameMap(
				typeSystem, 
				types, 
				"jp.ac.symefen.s.is.www_tsujii.tools.enju.EnjuSentence",
				"sentence",
				new String[][] { },
				new String[] { },
				true /*required*/
		);

		new TypeAndFeatureNameMap(
				typeSystem, 
				types, 
				"org.ixnomex.shared.syntactic.Sentence",
				"sentence",
				new String[][] { },
				new String[] { },
				true /*required*/
		);

		new TypeAndFeatureNameMap(
				typeSystem,
				types, 
				"jp.ac.symefen.s.is.www_tsujii.tools.enju.EnjuToken",
				"tok",
				new String[][] { {"lexEntry", "lexentry"} },
				new String[] { "parent"},
				true /*required*/
		);

		new TypeAndFeatureNameMap(
				typeSystem,
				types, 
				"jp.ac.symefen.s.is.www_tsujii.tools.enju.EnjuConstituent",
				"cons",
				new String[][] { {"semHead", "sem_head"} },
				new String[] { "parent"},
				true /*required*/
		);

		new TypeAndFeatureNameMap(
				typeSystem, 
				types, 
				"org.ixnomex.shared.syntactic.ConllDependency",
				"tok",
				new String[][] { },
				new String[] { },
				true /*required*/
		);

		new TypeAndFeatureNameMap(
				typeSystem, 
				types, 
				"org.ixnomex.shared.AnnotationMetadata",
				"org.ixnomex.shared.AnnotationMetadata",
				new String[][] { },
				new String[] { },
				true /*required*/
		);
		
		new TypeAndFeatureNameMap(
				typeSystem, 
				types, 
				"org.ixnomex.shared.ExternalReference",
				"org.ixnomex.shared.ExternalReference",
				new String[][] { },
				new String[] { },
				true /*required*/
		);
		
		return types;
	}

	@Override
	public String getEnd(Annotation annotation) {
		return String.valueOf(annotation.getEnd());
	}

	/**
	 * Offsets are written as plain decimal strings, and the dependency comparator in
	 * convertCasToTextLines parses them back with Integer.parseInt.
	 */
	@Override
	public String getBegin(Annotation annotation) {
		return String.valueOf(annotation.getBegin());
	}
	
	@Override
	public void addAllFeatureStrings(StringBuffer stringBuilder, TOP top,
			TypeAndFeatureNameMap requiredFeaturesMap,
			ArrayList<TOP> uimaSideAnnotations) {
		// A dependency is written as its source token's base="..." pos="...", then <deprel>="u<idx>",
		// idx being the position of the head token's dependency, or ROOT="ROOT".
		if( top instanceof ConllDependency )
		{
			ConllDependency dependency = (ConllDependency)top;
			RichToken token = (RichToken)dependency.getSource();
			appendFeatureString(stringBuilder, "base", token.getBase());
			appendFeatureString(stringBuilder, "pos", AnnotatorUtil.posClassToNameMap.get(token.getPos().getClass()));
			DependencyLabel label = dependency.getLabel();
			// Unknown labels carry their own text, and known labels use the short name of their
			// UIMA type.
			String deprel = label instanceof UnknownDependencyLabel ? ((UnknownDependencyLabel)label).getLabel()
					: label.getType().getShortName();
			Token head = (Token)dependency.getTarget();
			// A dependency with no target is the root: after base and pos it gets ROOT="ROOT" and
			// no deprel key.
			if( head == null )
			{
				appendFeatureString(stringBuilder, "ROOT", "ROOT");
				return;
			}
			// The index counts every element of uimaSideAnnotations, not only dependencies. For
			// example, if the head token's dependency is the fourth element, "u3" is written. When
			// no dependency has the head as its source, "u-1" is written.
			int index = -1;
			for( int i = 0; i < uimaSideAnnotations.size(); i++ )
			{
				TOP other = uimaSideAnnotations.get(i);
				if( other instanceof ConllDependency && head.equals(((ConllDependency)other).getSource()) )
				{
					index = i;
					break;
				}
			}
			appendFeatureString(stringBuilder, deprel, "u" + index);
		}
		else
		{
			super.addAllFeatureStrings(stringBuilder, top, requiredFeaturesMap, uimaSideAnnotations);
		}
	}

	/**
	 * Writes name="value" followed by one space, so ("pos", "NN") appends pos="NN" and the next
	 * pair can follow directly.
	 */
	private static void appendFeatureString(StringBuffer stringBuilder, String name, String value) {
		stringBuilder.append(name);
		stringBuilder.append('=');
		stringBuilder.append('\"');
		stringBuilder.append(value);
		stringBuilder.append('\"');
		stringBuilder.append(' ');
	}
	
	/**
	 * pos is written as the short type name of the feature's value. For a UniprotProtein, any
	 * feature whose range is ExternalReference becomes acc="<ID>", and any feature ranged
	 * AnnotationMetadata becomes confidence="<value>", whatever the feature's own name. All other
	 * features go to the superclass.
	 */
	@Override
	public void addFeatureStrings(StringBuffer stringBuilder, TOP top,
			Feature feature, String featureShortName) {
		if( feature.getShortName().equals("pos") )
		{
			stringBuilder.append(feature.getShortName());
			stringBuilder.append('=');
			stringBuilder.append('\"');
			
			stringBuilder.append(top.getFeatureValue(feature).getType().getShortName());

			stringBuilder.append('\"');
			stringBuilder.append(' ');
		}
		else if( feature.getRange().getName().equals("org.ixnomex.shared.ExternalReference") &&
				top instanceof UniprotProtein)
		{
			stringBuilder.append("acc");
			stringBuilder.append('=');
			stringBuilder.append('\"');

			ExternalReference er = (ExternalReference)( top.getFeatureValue(feature) );
			stringBuilder.append(er.getID());

			stringBuilder.append('\"');
			stringBuilder.append(' ');
		}
		else if( feature.getRange().getName().equals("org.ixnomex.shared.AnnotationMetadata") &&
				top instanceof UniprotProtein )
		{
			stringBuilder.append("confidence");
			stringBuilder.append('=');
			stringBuilder.append('\"');

			AnnotationMetadata md = (AnnotationMetadata)( top.getFeatureValue(feature) );
			stringBuilder.append(md.getConfidence());

			stringBuilder.append('\"');
			stringBuilder.append(' ');
		}
		else
		{
			super.addFeatureStrings(stringBuilder, top, feature, featureShortName);
		}
	}
	
	
	/**
	 * Sorts proteins in place by offset and writes the document text to inputTxt. It then writes
	 * an a1 standoff to inputA1: first a line spanning the whole text as an article, then one
	 * Protein line per protein. For a 120-character text with proteins at 0-5 and 10-14, the
	 * protein lines are "0 5 Protein id="T1"" and "10 14 Protein id="T2"". Returns the three
	 * absolute paths separated by tabs, or null after printing the trace when writing fails.
	 */
	public static String createAimedFile(JCas jcas, File workDir, ArrayList<Protein> proteins, File inputTxt, 
			File inputA1, File outputA2) {
		Collections.sort(proteins, annotationComparator);
		StringBuilder   aimedA1Output = new StringBuilder();
		
		// aimedA1 calc:
		aimedA1Output.append(
				"0" + "\t" +
				String.valueOf(jcas.getDocumentText().length()) + "\t" +
				"article" + " " +
				"pmid=1111111" + "\n"
		);
		
		// The T number is the protein's list position plus one, found by indexOf, which relies on
		// no protein appearing twice in the list.
		for (Protein protein : proteins) 
		{
			aimedA1Output.append(
					String.valueOf(protein.getBegin()) + "\t" +
					protein.getEnd() + "\t" +
					"Protein" + " " +
					"id=\"T" + (proteins.indexOf(protein)+1) + "\"" + "\n");
		}
		
		// I/O:
		BufferedWriter inputTxtOutput;
		try {
			inputTxtOutput = new BufferedWriter(new FileWriter(inputTxt));
			try {
				inputTxtOutput.write(jcas.getDocumentText());
			} finally {
				inputTxtOutput.close();
			}

			BufferedWriter inputA1Output = new BufferedWriter(new FileWriter(inputA1));			
			try {
				inputA1Output.write(aimedA1Output.toString());
			} finally {
				inputA1Output.close();
			}

			String ret =
			inputTxt.getAbsolutePath() + "\t" +
			inputA1.getAbsolutePath() + "\t" +
			outputA2.getAbsolutePath() + "\n";
			
			return ret;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} 
	}
	
	@Override
	public String convertCasToTextLines(JCas jcas) {	  
	    TypeSystem ts = jcas.getTypeSystem();
	    Map<Type, TypeAndFeatureNameMap> requiredTypeAndFeatures 
	      = getRequiredInputTypeAndFeatures(ts);
	    // A null map takes every indexed feature structure. Otherwise only the required types are
	    // taken, and the contains check keeps a structure listed once even when several type keys
	    // yield it.
	    if( requiredTypeAndFeatures == null ) // all annotations should be printed 
	    {
			// register all annotations
			FSIterator indexIter = 
			jcas.getFSIndexRepository().getAllIndexedFS(ts.getTopType());
			while (indexIter.hasNext()) {
				TOP tAnnot = (TOP)indexIter.next();
				uimaSideAnnotations.add(tAnnot);
			}
	    }
	    else
	    {
			for( Type type : requiredTypeAndFeatures.keySet() )
			{  
				TypeAndFeatureNameMap requiredFeaturesMap = 
		        requiredTypeAndFeatures.get(type);
				// common types
				{
					FSIterator iter = jcas.getFSIndexRepository().getAllIndexedFS(type);
					while( iter.hasNext() )
					{
						TOP tAnnot = (TOP)iter.next();
						if( uimaSideAnnotations.contains(tAnnot) == false )
							uimaSideAnnotations.add(tAnnot);
					}
				}
			}
	    }
	    if( annotationsSortedByOffsets() )
	      Collections.sort(uimaSideAnnotations, annotationComparator);

	    File workDir = null;
	    // uimaSideAnnotations is the superclass list that persists across calls. It is emptied
	    // only on the failure branch below or in readLineAndUpdateCas.
	    uimaSideAnnotations = sortAnnotation(uimaSideAnnotations);

		workDir = new File(workDirectoryName);
		String fileId;
		try {
			String txtSuffix = ".split.txt";
			// createTempFile picks a unique name ending in .split.txt. The stem left after
			// stripping that suffix, for example "1234567" from "1234567.split.txt", names every
			// companion file.
			inputTxt = File.createTempFile("123", txtSuffix, workDir); 
			fileId = inputTxt.getName();
			fileId = fileId.substring(0, fileId.length() - txtSuffix.length()); // strip ".split.txt"

			inputA1 = new File(workDir, fileId+".gold.so");
			outputA2 = new File(workDir, fileId+".split.a2t1");
			filelist = new File(workDir, "filelist");
			
			gdepFile = new File(workDir, fileId+".split.dep.so");
			enjuFile = new File(workDir, fileId+".split.enju.so");
			
			// Leftover files with this stem are removed. This also deletes the fresh temp file,
			// which createAimedFile recreates when it writes the text.
			if(inputTxt.exists())
			{
				inputTxt.delete();
			}
			if(inputA1.exists())
			{
				inputA1.delete();
			}
			if(outputA2.exists())
			{
				outputA2.delete();
			}
			if(filelist.exists())
			{
				filelist.delete();
			}
			if(gdepFile.exists())
			{
				gdepFile.delete();
			}
			if(enjuFile.exists())
			{
				enjuFile.delete();
			}

			ArrayList<TOP> temp1 = new ArrayList<TOP>();
			ArrayList<TOP> temp2 = new ArrayList<TOP>();
			ArrayList<TOP> enjuAnnotations = new ArrayList<TOP>();
			ArrayList<TOP> dependencyAnnotations = new ArrayList<TOP>();
			ArrayList<TOP> the_rest = new ArrayList<TOP>();

		    // A second pass over all indexed structures splits them by type. Proteins are appended
		    // to the proteins field, Enju sentences, tokens and constituents go to the Enju list,
		    // and plain sentences and dependencies go to the dependency list.
		    FSIterator iter
		    = jcas.getFSIndexRepository().getAllIndexedFS(ts.getTopType());
		    while( iter.hasNext() )
		    {
		      TOP t = (TOP)iter.next();
		      if( t instanceof Protein )
		      {
		    	  Protein protein = (Protein)t;
		    	  proteins.add(protein);
		      }
		      else if( t instanceof EnjuSentence )
		      {
		    	  EnjuSentence sentence = (EnjuSentence)t;
		    	  temp1.add(sentence);
		      }
		      else if( t instanceof EnjuToken || t instanceof EnjuConstituent  )
		      {
		    	  enjuAnnotations.add(t);
		      }
		      else if( t instanceof Sentence )
		      {
		    	  Sentence sentence = (Sentence)t;
		    	  temp2.add(sentence);
		      }
		      else if( t instanceof ConllDependency )
		      {
		    	  ConllDependency depend = (ConllDependency)t;
		    	  dependencyAnnotations.add(depend);
		      }

		      else if( t instanceof DocumentAnnotation )
		      {
		    	  DocumentAnnotation da = (DocumentAnnotation)t;
		    	  the_rest.add(da);
		      }
		      else if( t instanceof AnnotationMetadata || // we supress user annotations e.g. gold data
		    		  t instanceof ExternalReference
		      )
		      {
		    	  // do not add
		      }
		      else
		    	  the_rest.add(t);
		      	
		    }

			// createAimedFile also sorts proteins, fixing the order whose positions become the T
			// ids used when the output is read.
			if( createAimedFile(jcas, null, proteins,inputTxt, inputA1, outputA2) == null )
			{
				// the document is skipped, so its proteins must not reach the next one
				proteins.clear();
				uimaSideAnnotations.clear();
				return null;
			}
		    
			// sort in documental order instead of type position in cas
		    temp1.addAll(enjuAnnotations);
			Collections.sort(temp1, annotationComparator);

			temp2.addAll(dependencyAnnotations);
			// Annotations sort by begin ascending, then by end descending, then by type short
			// name, then by CAS address. A sentence at 0-50 therefore precedes a token at 0-4,
			// because 50 > 4. Non-annotations come first and are ordered among themselves by
			// address.
			Collections.sort(temp2, new Comparator<TOP>()
			{
				@Override
				public int compare(TOP o1, TOP o2) {
					synchronized(this)
					{
						int ret = 0;
						if( (o1 instanceof Annotation) && (o2 instanceof Annotation) )
						{
							Annotation ann1 = (Annotation)o1;
							Annotation ann2 = (Annotation)o2;

							int sb1 = Integer.parseInt(getBegin(ann1));
							int sb2 = Integer.parseInt(getBegin(ann2));

							int eb1 = Integer.parseInt(getEnd(ann1));
							int eb2 = Integer.parseInt(getEnd(ann2));

							Type t1 = o1.getType();
							Type t2 = o2.getType();
							
							if( sb1 != sb2 )
								ret= sb1 - sb2; // order by begin offset
							else 
							{
								if( eb1 != eb2 )
									ret= -eb1 + eb2; // order by end offset in reverse order
								else // e.g two entities
								{
									if( t1 == null || t2 == null )
									{
										if( D.d)
											System.out.println("Illegal phenomena: type is null. "+Thread.currentThread().getStackTrace()[1]);
										ret = -1;
									}
									else
									{
										if( t1 != t2 )
											ret = t1.getShortName().compareTo(t2.getShortName()); // order by types name, entities are registered ealier than entity modification types
										else 
											ret = o1.getAddress() - o2.getAddress(); // annotations of the same type are ordered by address
									}
								}
							}
						}
						else if( !(o1 instanceof Annotation) && (o2 instanceof Annotation) )
							return -1;
						else if( (o1 instanceof Annotation) && !(o2 instanceof Annotation) )
							return 1;
						else
							ret = o1.getAddress() - o2.getAddress();
						return ret; 
					}
				}
			});		
			
			// Both standoff strings are built with the full required-type map, so the
			// feature-string overrides above format their lines.
			StringBuffer enjuOutput = createStandoffString(ts, null, temp1, getRequiredTypeAndFeatures(ts));
			StringBuffer gdepOutput = createStandoffString(ts, null, temp2, getRequiredTypeAndFeatures(ts));


			BufferedWriter btmp;
			btmp = new BufferedWriter(new FileWriter(enjuFile));
			try {
				btmp.write(enjuOutput.toString());
			} finally {
				btmp.close();
			}
			btmp = new BufferedWriter(new FileWriter(gdepFile));
			try {
				btmp.write(gdepOutput.toString());
			} finally {
				btmp.close();
			}

			// filelist has a fixed name, so each document overwrites it, and it holds only the
			// stem with no newline.
			btmp = new BufferedWriter(new FileWriter(filelist));
			try {
				btmp.write(fileId);
			} finally {
				btmp.close();
			}
			
			// The returned text is the stem's path under the work directory plus a newline, for
			// example "/work/1234567" followed by "\n".
			return workDir.getAbsolutePath()+"/"+fileId+"\n";
		} catch (IOException e1) {
			e1.printStackTrace();
			return null;
		}
	}


	/**
	 * Per-document state set by convertCasToTextLines and used, then cleared or deleted, by
	 * readLineAndUpdateCas. proteins must stay in the sorted order createAimedFile gave it.
	 */
	private ArrayList<Protein> proteins = new ArrayList<Protein>();
	private File inputA1;
	private File outputA2;
	private File inputTxt;
	private File filelist;
	private File gdepFile;
	private File enjuFile;

	// only the line "U-Compare: BatchProcess done." has a meaning
	@Override
	public boolean readLineAndUpdateCas(String line, JCas jcas) {
		// Any other line returns false and leaves the files and state untouched.
		if( line.equals("U-Compare: BatchProcess done.") )
		{
		}
		else
		{
			return false;
		}
		
		jcas.getTypeSystem();
		// The leading null shifts the proteins so that the protein at list index i sits at index
		// i+1, the number of its T id in the a1 file.
		Vector<TOP> tIds = new Vector<TOP>();tIds.add(null);	
		Vector<TOP> aIds = new Vector<TOP>();	
		Vector<TOP> eIds = new Vector<TOP>();	
		Vector<TOP> mIds = new Vector<TOP>();
		ArrayList<String> annotationsToBeResolved = new ArrayList<String>();

		tIds.addAll(proteins);
		if( D.d)
			System.out.println("tIds.size() = " + tIds.size() + " " + Thread.currentThread().getStackTrace()[1]);

		BufferedInputStream a2Stream;
		// A missing or unreadable output file is only printed: the cleanup below still runs and
		// true is returned.
		try {
			a2Stream = new BufferedInputStream(new FileInputStream(outputA2));
			try {
				Bionlp09SharedTaskReader.readAnnotations(jcas, tIds, aIds, eIds, mIds, annotationsToBeResolved,
						a2Stream);
			} finally {
				a2Stream.close();
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Clearing proteins and uimaSideAnnotations keeps one document's data out of the next, and
		// all six files, filelist included, are deleted.
		tIds.clear();
		aIds.clear();
		eIds.clear();
		mIds.clear();
		proteins.clear();
		uimaSideAnnotations.clear();
		inputA1.delete();
		outputA2.delete();
		inputTxt.delete();
		filelist.delete();
		gdepFile.delete();
		enjuFile.delete();

		return true;
	}

	/**
	 * Starts the command from the base directory with this class's error-stream setting, then
	 * returns without reading the process output.
	 */
	public static void main(String[] strings)
	{
		BionlpMiwaWrapper wrapper = new BionlpMiwaWrapper();
		if( D.d)
			System.out.println("launch process " + Thread.currentThread().getStackTrace()[1]);
		ProcessBuilder pb = new ProcessBuilder(wrapper.getCommand(""));
		try {
			pb.redirectErrorStream(wrapper.redirectErrorStream());
			pb.directory(wrapper.getBaseDirectory());
			Process proc = pb.start();
			proc.getErrorStream();
		} catch (IOException e) {
			e.printStackTrace();
		} 				
	}	
}
