/*
 * Builds ParagraphSplitterAnnotator from its XML descriptor on the classpath, runs it over one
 * text, and checks that each non-blank line becomes a Paragraph annotation, read back in index
 * order.
 */
package um.mt.paragraphSplitter;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.apache.uima.UIMAFramework;
import org.apache.uima.analysis_engine.AnalysisEngine;
import org.apache.uima.cas.FSIterator;
import org.apache.uima.jcas.JCas;
import org.apache.uima.jcas.tcas.Annotation;
import org.apache.uima.util.XMLInputSource;
import org.ixnomex.shared.document.text.Paragraph;
import org.junit.jupiter.api.Test;

class ParagraphSplitterAnnotatorTest {

	@Test
	void everyLineThatIsNotBlankBecomesAParagraph() throws Exception {
		AnalysisEngine splitter = UIMAFramework.produceAnalysisEngine(UIMAFramework.getXMLParser().parseResourceSpecifier(
				new XMLInputSource(getClass().getResource("/um/mt/paragraphSplitter/ParagraphSplitterAnnotator.xml"))));
		JCas jcas = splitter.newJCas();
		// The second line is empty and the third holds only a space and a tab, so neither yields a
		// paragraph; " First paragraph." keeps its leading space, which shows that spans are not
		// trimmed at the start.
		jcas.setDocumentText("Title\n\n  \t\n First paragraph.\nSecond one.\n");
		splitter.process(jcas);

		List<String> paragraphs = new ArrayList<String>();
		FSIterator<Annotation> it = jcas.getAnnotationIndex(Paragraph.type).iterator();
		while (it.hasNext())
			paragraphs.add(it.next().getCoveredText());
		assertEquals(List.of("Title", " First paragraph.", "Second one."), paragraphs);
	}
}
