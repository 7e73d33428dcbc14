/*
 * Marks each line of the CAS document text that contains non-whitespace as a Paragraph annotation
 * and adds it to the CAS indexes.
 */
package um.mt.paragraphSplitter;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.uima.analysis_component.JCasAnnotator_ImplBase;
import org.apache.uima.analysis_engine.AnalysisEngineProcessException;
import org.apache.uima.jcas.JCas;
import org.ixnomex.shared.document.text.Paragraph;

public class ParagraphSplitterAnnotator extends JCasAnnotator_ImplBase {
	
	public void process(JCas aJCas) throws AnalysisEngineProcessException {
		String txt = aJCas.getDocumentText();
		
        // every line holding at least one non-whitespace character becomes a paragraph
        String regex = "(^.*\\S+.*$)+";
        Pattern paragraph = Pattern.compile(regex,Pattern.MULTILINE);
        Matcher matcher = paragraph.matcher(txt);
        // Each match has at least one character, so pos moves forward each time and matches never
        // overlap.
        for (int pos = 0; matcher.find(pos); pos = matcher.end()) {
            Paragraph paragraphAnnotation = new Paragraph(aJCas);
            // Offsets cover the whole line, including its leading and trailing blanks but not the
            // line break; for "ab\n\n cd" this gives spans 0–2 and 4–7.
            paragraphAnnotation.setBegin(matcher.start());
            paragraphAnnotation.setEnd(matcher.end());
            paragraphAnnotation.addToIndexes();
        }
	}
}
