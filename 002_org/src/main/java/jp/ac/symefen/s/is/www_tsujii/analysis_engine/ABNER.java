/*
 * UIMA annotator that runs an ABNER Tagger over every Sentence annotation and adds a Protein, DNA,
 * RNA, CellLine, CellType or Gene annotation for each entity it finds. initialize reads the model
 * file parameter and builds the tagger through loadModel. process walks the sentences in index
 * order and hands each sentence's text and begin offset to getEntitiesFromText. That method finds
 * each tagged string in the sentence with a whitespace-tolerant regex, searching forward from the
 * end of the previous match, so that repeated strings map to successive occurrences.
 */
package jp.ac.symefen.s.is.www_tsujii.analysis_engine;

import edu.syralin.ccp.uima.ae.nlp.ei.ABNER_AE;
import edu.syralin.ccp.util.nlp.GenericTextUtils;

import java.io.File;
import java.io.InputStream;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.uima.UimaContext;
import org.apache.uima.analysis_component.JCasAnnotator_ImplBase;
import org.apache.uima.analysis_engine.AnalysisEngineProcessException;
import org.apache.uima.jcas.JCas;
import org.apache.uima.resource.ResourceInitializationException;
import org.ixnomex.abner.Tagger;
import org.ixnomex.shared.semantic.NamedEntity;
import org.ixnomex.shared.semantic.bio.CellLine;
import org.ixnomex.shared.semantic.bio.CellType;
import org.ixnomex.shared.semantic.bio.DNA;
import org.ixnomex.shared.semantic.bio.Gene;
import org.ixnomex.shared.semantic.bio.Protein;
import org.ixnomex.shared.semantic.bio.RNA;
import org.ixnomex.shared.syntactic.Sentence;

public class ABNER extends JCasAnnotator_ImplBase {
	public static final String PARAM_MODEL_FILE = "modelFile";
	public Tagger abnerTagger;
	private int startLookingForMatchesAt;

	@Override
	public void process(JCas jcas) throws AnalysisEngineProcessException {
		for (Iterator<?> sentIter = jcas.getJFSIndexRepository()
				.getAnnotationIndex(Sentence.type).iterator(); sentIter
				.hasNext();) {
			Sentence sentence = (Sentence) sentIter.next();
			String sentenceText = sentence.getCoveredText();
			// A newline is swapped for one space, so the text keeps its length and positions in it
			// still line up with the document.
			sentenceText = sentenceText.replaceAll("\\n", " ");
			int spanOffset = sentence.getBegin();
			getEntitiesFromText(sentenceText, spanOffset, jcas);
		}
	}

	public void getEntitiesFromText(String text, int offset, JCas jcas) {
		java.util.List<String[]> entitiesEI = new ArrayList<String[]>();
		// Row 0 holds the entity strings and row 1 their type labels, paired by index, as the loop
		// below reads them.
		String[][] entities = this.abnerTagger.getEntities(text);
		int annotationCount = 0;
		// The search position is reset for every sentence, because matches are positions within
		// this sentence's text.
		this.startLookingForMatchesAt = 0;
		for (int i = 0; i < entities[0].length; i++) {
			String entity = entities[0][i];
			// replace pairs of single quotes by a double quote and a space;
			// the text keeps its length, so offsets stay valid
			String processedWholeStr = text.replaceAll("''", "\" ");
			// The entity is escaped for regex use and then split at spaces; for example "IL 2"
			// becomes the pattern IL\s*2, which matches "IL2", "IL 2" and "IL  2" in the text.
			String subStr = GenericTextUtils.escapeCharacterForRegEx(entity);
			String[] toks = subStr.split(" ");
			String regex = "";
			for (int j = 0; j < toks.length; j++) {
				regex += toks[j];
				if (j < toks.length - 1) {
					// allow any whitespace between the tokens of the entity
					regex += "\\s*";
				} else {
					regex += "";
				}
			}
			Pattern subStrPattern = Pattern.compile(regex);
			Matcher subStrMatcher = subStrPattern.matcher(processedWholeStr);
			// An entity that cannot be found from the current position gets no annotation and
			// leaves the search position where it was.
			if (subStrMatcher.find(this.startLookingForMatchesAt)) {
				int start = subStrMatcher.start();
				int end = subStrMatcher.end();
				// An empty or invalid match stops the whole sentence, so its later entities get no
				// annotation.
				if (start < 0 || end < 0 || start >= end) {
					return;
				}
				NamedEntity namedEntity = null;
				String type = entities[1][i];
				// Labels are compared case-insensitively; an unknown label is reported and gets no
				// annotation, yet the search position still moves past its match.
				if (type.equalsIgnoreCase("protein")) {
					namedEntity = new Protein(jcas);
				} else if (type.equalsIgnoreCase("dna")) {
					namedEntity =  new DNA(jcas);
				} else if (type.equalsIgnoreCase("rna")) {
					namedEntity = new RNA(jcas);
				} else if (type.equalsIgnoreCase("cell_line")) {
					namedEntity =  new CellLine(jcas);
				} else if (type.equalsIgnoreCase("cell_type")) {
					namedEntity = new CellType(jcas);
				} else if (type.equalsIgnoreCase("gene")) {
					namedEntity = new Gene(jcas);
				} else {
					System.err.println("***********   Unrecognized entity type: " + type + "  ***********************");
				}
				if (namedEntity != null) {
					// Adding the sentence begin turns positions within the sentence into document
					// offsets.
					namedEntity.setBegin(start + offset);
					namedEntity.setEnd(end + offset);
					namedEntity.addToIndexes();
				}
				annotationCount++;
				this.startLookingForMatchesAt = end;
			}
		}
	}
	
	/**
	 * A file URI has a path, so it takes the first branch. A jar: URI is opaque, so getPath is
	 * null, and the part after "!" is loaded as a classpath resource through ABNER_AE's class.
	 */
	private void loadModel(final String modelUriString)  {
		try {
			URI modelUri = new URI(modelUriString);
			if(modelUri.getPath() != null){
				File modelFile = new File(modelUri.getPath());
				abnerTagger = new Tagger(modelFile);
			} else if(modelUri.toString().startsWith("jar:")){
				System.err.println("Loading ABNER model from classpath...");
				final String resourceStr = modelUri.toString().substring(modelUri.toString().indexOf("!")+1);
				System.err.println("ABNER model resource: "+ resourceStr);
				final InputStream is = ABNER_AE.class.getResourceAsStream(resourceStr);
				abnerTagger = new Tagger( is);
			} else {
				System.err.println("Not sure what this URI points to, cannot load ABNER: URI="+ modelUri.toString());
			}
			// Tokenization is switched on for whichever branch built the tagger.
			abnerTagger.setTokenization(true);
		} catch (URISyntaxException e) {
			System.err.println("Unable to initialize the ABNER tagger using URI: "+ modelUriString);
			e.printStackTrace();
		}
	}

	@Override
	public void initialize(final UimaContext context) throws ResourceInitializationException {
		try {
			// The path is turned into a file URI so that loadModel takes its file branch; a
			// missing parameter makes new File throw, and this and any other exception come back
			// wrapped in ResourceInitializationException.
			final String modelFilePath = (String) context.getConfigParameterValue(PARAM_MODEL_FILE);
			final File modelFile = new File(modelFilePath);
			this.loadModel(modelFile.toURI().toString());
			super.initialize(context);
		} catch (Exception e) {
			throw new ResourceInitializationException(e);
		}
	}
}
