package org.ixnomex.cas_consumer;

import d.D;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.AbstractMap;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;
import java.util.TreeSet;

import org.apache.uima.cas.CAS;
import org.apache.uima.cas.CASException;
import org.apache.uima.cas.FSIterator;
import org.apache.uima.cas.Type;
import org.apache.uima.cas.TypeSystem;
import org.apache.uima.collection.CasConsumer_ImplBase;
import org.apache.uima.examples.SourceDocumentInformation;
import org.apache.uima.jcas.JCas;
import org.apache.uima.jcas.tcas.Annotation;
import org.apache.uima.resource.ResourceInitializationException;
import org.apache.uima.resource.ResourceProcessException;
import org.ixnomex.shared.syntactic.Sentence;
import org.ixnomex.shared.syntactic.Token;

/**
 * Obtain the file name from the SourceDocumentInformation in
 * the cas and write the BIO file to that location.
 */
public class BIOWriterCasConsumer extends CasConsumer_ImplBase {

	/**
	 * Each entry of this parameter has the form "type name, suffix", for example
	 * "org.ixnomex.shared.semantic.bio.Protein, protein". The suffix becomes the label after
	 * "B-" or "I-".
	 */
	public static final String PARAM_TYPE_TO_BIO_SUFFIX_MAP = "TypeToBioSuffixMap";
	public static final String PARAM_OUTPUT_DIR = "outputDir";
	public static final String PARAM_SENTENCE_PER_LINE = "SentencePerLine";

	private File outputDir;
	private int mDocNum = 0;
	private HashMap<String, String> classToSuffixMap = new HashMap<String, String>();
	private Boolean sentencePerLine;
	
	@Override
	public void initialize() throws ResourceInitializationException {
		super.initialize();

		// When true, each token goes on its own line as token, TAB, label. When false, each
		// sentence goes on one line as "token|label" pairs, each followed by a space.
		sentencePerLine = (Boolean) super.getUimaContext().getConfigParameterValue(PARAM_SENTENCE_PER_LINE);
		
		String outputDirName = (String) super.getUimaContext().getConfigParameterValue(PARAM_OUTPUT_DIR);
		outputDir = new File(outputDirName);
		
		String[] typeToBioSuffixMapArray = (String[]) super.getUimaContext().getConfigParameterValue(PARAM_TYPE_TO_BIO_SUFFIX_MAP);
		
		// Only the first two comma-separated fields are used, and both are trimmed. If a type name
		// cannot be loaded as a class, its stack trace is printed and the entry is skipped.
		for (int i = 0; i < typeToBioSuffixMapArray.length; i++) {
			String map = typeToBioSuffixMapArray[i];
			String[] split = map.split("\\,");
			String typeName = split[0].trim();
			try {
				Class.forName(typeName);
				String suffix = split[1].trim();
				this.classToSuffixMap.put(typeName, suffix);
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			}
			
		}
		
	}

  /**
   * Both bounds are inclusive, so an annotation with the same span as outside counts as inside.
   */
  public static boolean inside(Annotation outside, Annotation inside) {
    if (outside.getBegin()<= inside.getBegin() && inside.getEnd() <= outside.getEnd()) {
    	return true;
    }
    return false;
  }
  
  /**
   * Returns the first annotation of any listed type that covers the given one, or null if none
   * does. HashMap key order is not fixed, so when annotations of several types cover a token,
   * which type wins is not fixed either. Within one type, the set order puts the earliest and then
   * the longest annotation first.
   */
  public static AbstractMap.SimpleEntry<Type, Annotation> getCoveringAnnotation(final Annotation annotation, final HashMap<Type, TreeSet<Annotation>> typeToAnnotationSetMap) {
  	
  	//for each annotation type listed in the parameter
  	Set<Type> keySet = typeToAnnotationSetMap.keySet();
		for (final Type type : keySet) {
			
			//get the annotations for that type
	  	TreeSet<Annotation> annotationSet = typeToAnnotationSetMap.get(type);
	  	
	  	//for each of the annotations for that type
	  	Iterator<Annotation> iterator = annotationSet.iterator();
	  	while (iterator.hasNext()) {
	  		
	  		//if it covers the given annotation...
				final Annotation coveredAnnotation = iterator.next();
				if (BIOWriterCasConsumer.inside(coveredAnnotation,annotation)) {
					
					//return the annotation and the type
					return new AbstractMap.SimpleEntry<Type,Annotation>(type,coveredAnnotation);
				}		
			}
		}
		return null;
  }

	public void processCas(CAS aCAS) throws ResourceProcessException {
		
		try {
			
			//Get the JCas
			JCas jcas = aCAS.getJCas();
			
			//Get the type system from the JCas
			TypeSystem typeSystem = jcas.getTypeSystem();

			//Create a comparator of annotations
			Comparator<Annotation> comparator = new Comparator<Annotation>() {
				// Sorts by begin ascending, then longer first. Two annotations with equal begin
				// and end compare as equal, so a TreeSet keeps only one of them. Example: [0,5)
				// sorts before [0,3), and [0,3) sorts before [2,4).
				@Override
				public int compare(final Annotation o1, final Annotation o2) {
					//sort/order according to the begins of the annotations
					int beginDiff = o1.getBegin() - o2.getBegin();
					if (beginDiff != 0) {
						return beginDiff;
					}
					
					//if the begins are the same, sort the longer one first
					return o2.getEnd()-o1.getEnd();
				}
			};
							
			//collect the tokens in document order
			Type tokenType = typeSystem.getType(Token.class.getName());  
			TreeSet<Annotation> tokenSet = createAnnotationSet(jcas, comparator, tokenType);
			
			//Create a map of types to annotation treesets
			HashMap<Type,TreeSet<Annotation>> typeToAnnotationSetMap = new HashMap<Type, TreeSet<Annotation>>();
			
			//for each type name in the parameter
			Set<String> keySet = classToSuffixMap.keySet();
			for (final String clazz : keySet) {
				//get the type from the typeSystem
				Type type = typeSystem.getType(clazz);
				// Type names that are absent from this CAS's type system are skipped.
				if (type != null) {
					//create the tree set of annotations
					TreeSet<Annotation> annotationSet = createAnnotationSet(jcas,comparator,type);
					//add to the type to annotation set map
					typeToAnnotationSetMap.put(type, annotationSet);
				}
			}

			//Create the string for the BIO labeled text 
			StringBuilder stringBuilder = new StringBuilder();
						
			Type sentenceType = typeSystem.getType(Sentence.class.getName());
			FSIterator sentenceIt = jcas.getFSIndexRepository().getAllIndexedFS(sentenceType);
			
			//for each sentence
			while (sentenceIt.hasNext()) {
				Sentence sentence = (Sentence) sentenceIt.next();

				//initialize the named entity
				Annotation namedEntity = null;
								
				//for each token in the sentence
				Iterator<Annotation> iterator = tokenSet.iterator();
				// For each sentence, the scan restarts from the first token. Tokens before the
				// sentence are passed over. The first token outside the sentence that begins at or
				// after its begin ends the sentence.
				while(iterator.hasNext()) {
					final Annotation token = iterator.next();
					if (BIOWriterCasConsumer.inside(sentence, token)) {			
	
						//get the covering annotation
						AbstractMap.SimpleEntry<Type, Annotation> entry = getCoveringAnnotation(token, typeToAnnotationSetMap);

						if(entry == null) {

            	if (sentencePerLine) {
              	//if not covered by any annotation, add O to buffer
            		stringBuilder.append(token.getCoveredText()+"\t"+"O\n");
            	}
            	else {
            		//if not covered by any annotation, add O to buffer
            		stringBuilder.append(token.getCoveredText()+"|"+"O ");	
            	}
							
    				} 
						else {
							// A token gets B- when its covering annotation differs from the one
							// remembered last in this sentence, and I- when it is the same.
							// Example: an annotation over "IL-2 gene" gives "IL-2|B-protein
							// gene|I-protein".
							Type type = entry.getKey();
							Annotation coveredAnnotation = entry.getValue();
							String suffix = this.classToSuffixMap.get(type.getName());
							
							//if it is a subsequent token
							if (namedEntity != null && namedEntity.equals(coveredAnnotation)) {
								//add the token with "inside" tag
                if (sentencePerLine) {
                	stringBuilder.append(token.getCoveredText()+"\t"+"I-"+suffix+"\n");
                }
                else {
                	stringBuilder.append(token.getCoveredText()+"|I-"+suffix+" ");	
                }                
							}
							else {                  
                //add the token with "begin" tag
                if (sentencePerLine) {
                	stringBuilder.append(token.getCoveredText()+"\t"+"B-"+suffix+"\n");
                }
                else {
                	stringBuilder.append(token.getCoveredText()+"|B-"+suffix+" ");	
                }              
	              //remember the containing named entity
	              namedEntity = coveredAnnotation;
							}
	          }
					}
					else {
						//if the token is not inside the current sentence
						//but starts at or after the sentence begin,
						if (sentence.getBegin() <= token.getBegin()) {
							//a sentence has ended
							stringBuilder.append("\n");
							// A newline is written only here. The last sentence in the document
							// has no following token, so it gets its newline from the end-of-file
							// check instead.
							break;
						}
					}
				}
			}
			
			//if the last character is not \n
			if (stringBuilder.length() != 0 && stringBuilder.charAt(stringBuilder.length()-1)!='\n') {
				//add an end-of-file \n
				stringBuilder.append("\n");
			}
						
			// Clear the token set
			tokenSet.clear();
			
			// Only the first SourceDocumentInformation annotation names the output file.
			FSIterator it = jcas.getAnnotationIndex(SourceDocumentInformation.type).iterator();

			File outFile = null;
			// use the first source document information object
			if (it.hasNext()) {
				SourceDocumentInformation fileLoc = (SourceDocumentInformation) it.next();
				if (D.d) System.out.println("fileLoc = "+fileLoc+" "+Thread.currentThread().getStackTrace()[1]);
				String outFileName = fileLoc.getUri();
				// The name is reduced to its last path element. Example: "file:C:\data\a.txt"
				// becomes "\data\a.txt", then "/data/a.txt", then "a.txt". A URI without ':' is
				// used unchanged as a path relative to outputDir.
				if (outFileName.contains(":")) {
					outFileName = outFileName.substring(outFileName.lastIndexOf(':')+1);
					outFileName = outFileName.replace('\\','/');
					outFileName = outFileName.substring(outFileName.lastIndexOf('/')+1);
					if (D.d) System.out.println("outFileName = "+outFileName+" "+Thread.currentThread().getStackTrace()[1]);
					if (D.d) System.out.println("File.separator = "+File.separator+" "+Thread.currentThread().getStackTrace()[1]);
				}
				// A positive offset keeps the names of parts of one source distinct. Example:
				// "a.txt" with offset 120 gives "a.txt_120.bio".
				if (fileLoc.getOffsetInSource() > 0) {
						outFileName += "_" + fileLoc.getOffsetInSource();
				}
				outFileName += ".bio";
				outFile = new File(outputDir, outFileName);
			}
			if (outFile == null) {
				// The counter advances only for CASes without source information.
				outFile = new File(outputDir, "cas" + (mDocNum++) + ".bio");
			}
			// Any existing file of the same name is overwritten.
			BufferedWriter writer = new BufferedWriter(new FileWriter(outFile));
			writer.write(stringBuilder.toString());
			writer.close();
			
		} catch (CASException e) {
			// On these exceptions the CAS is left without an output file and processing of it
			// fails.
			throw new ResourceProcessException(e);
		} catch (IOException e) {
			throw new ResourceProcessException(e);
		}

	}

	public static TreeSet<Annotation> createAnnotationSet(JCas jcas,
			Comparator<Annotation> comparator, Type tokenType) {
		//get annotations of the given type from the JCas
		TreeSet<Annotation> tokenSet = new TreeSet<Annotation>(comparator);
		FSIterator tokenIt = jcas.getFSIndexRepository().getAllIndexedFS(tokenType);
		
		//for each annotation in the document
		while (tokenIt.hasNext()) {
			//put the annotation into the set
			Annotation token = (Annotation) tokenIt.next();
			tokenSet.add(token);
		}
		return tokenSet;
	}

}
