/*
 * Writes a training document of two sentences whose tokens carry a class, and a test document
 * without classes. It runs an example's main with train and test flags on the two folders, then
 * reads back the result XMI and lists the token classes. Both examples share the CAS type system
 * of ExampleUCompareSVMlinear's descriptor. One example learns two labels named by the test, the
 * other true and false.
 */
package org.ixnomex.ml.valrotec;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import org.apache.uima.UIMAFramework;
import org.apache.uima.analysis_engine.AnalysisEngineDescription;
import org.apache.uima.cas.impl.XmiCasDeserializer;
import org.apache.uima.cas.impl.XmiCasSerializer;
import org.apache.uima.jcas.JCas;
import org.apache.uima.util.CasCreationUtils;
import org.apache.uima.util.XMLInputSource;
import org.ixnomex.shared.label.POS;
import org.ixnomex.shared.syntactic.POSToken;
import org.ixnomex.shared.syntactic.Sentence;
import org.ixnomex.shared.syntactic.Token;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.uimafit.util.JCasUtil;

/** Trains each example through its main on sentences written as XMI, then classifies a new one. */
class ExampleUCompareTest {

	/**
	 * JUnit gives each test method a fresh folder.
	 */
	@TempDir
	File dir;

	static JCas newJCas() throws Exception {
		return CasCreationUtils.createCas((AnalysisEngineDescription) UIMAFramework.getXMLParser().parseResourceSpecifier(
				new XMLInputSource(ExampleUCompareSVMlinear.class.getResource("ExampleUCompareSVMlinear.xml")))).getJCas();
	}

	/** Writes one document of sentences of "word/POS" or "word/POS/class" tokens. */
	static void write(File file, String... sentences) throws Exception {
		JCas jcas = newJCas();
		// Each slash and what follows up to the next whitespace is dropped, so "p53/NN/protein
		// binds/VBZ/O" becomes "p53 binds".
		jcas.setDocumentText(String.join(" ", sentences).replaceAll("/\\S*", ""));
		// offset follows the text: each token covers its word, then the word and one space are
		// skipped, which matches the single spaces that String.join and the split use.
		int offset = 0;
		for (String sentence : sentences) {
			int begin = offset;
			for (String token : sentence.split(" ")) {
				String[] parts = token.split("/");
				POSToken posToken = new POSToken(jcas, offset, offset + parts[0].length());
				posToken.setStem(parts[0].toLowerCase());
				// The tag, such as NN, is appended to the package name and must name a type in the
				// descriptor's type system.
				posToken.setPos((POS) jcas.getCas().createFS(jcas.getTypeSystem().getType("org.ixnomex.shared.label.penn.pos.release." + parts[1])));
				// Test tokens get no class.
				posToken.setTokenClass(parts.length > 2 ? parts[2] : null);
				posToken.addToIndexes();
				offset += parts[0].length() + 1;
			}
			// offset − 1 drops the space counted after the sentence's last word.
			new Sentence(jcas, begin, offset - 1).addToIndexes();
		}
		file.getParentFile().mkdirs();
		try (OutputStream out = new FileOutputStream(file)) {
			XmiCasSerializer.serialize(jcas.getCas(), out);
		}
	}

	/** Trains and tests with the main, and gives the classes of the classified tokens. */
	List<String> trainAndTest(Consumer<String[]> main, String yes, String no) throws Exception {
		// Nouns are labeled yes and verbs no, so the test's NN and VBZ tokens should get yes and
		// no.
		write(new File(dir, "train/a.xmi"), "p53/NN/" + yes + " binds/VBZ/" + no + " Mdm2/NN/" + yes,
				"Bax/NN/" + yes + " activates/VBZ/" + no + " caspase/NN/" + yes);
		write(new File(dir, "test/b.xmi"), "Bcl-2/NN inhibits/VBZ");
		main.accept(new String[] { "-train", "-test", "-trainingDirectory", dir + "/train", "-testDirectory", dir + "/test",
				"-outputDirectory", dir + "/model" });
		JCas jcas = newJCas();
		// main writes its classified copy of b.xmi under model/result.
		try (InputStream in = new FileInputStream(new File(dir, "model/result/b.xmi"))) {
			XmiCasDeserializer.deserialize(in, jcas.getCas());
		}
		List<String> classes = new ArrayList<String>();
		// Tokens come back in index order, Bcl-2 before inhibits.
		for (Token token : JCasUtil.select(jcas, Token.class))
			classes.add(token.getTokenClass());
		return classes;
	}

	@Test
	void classifiesTheTokensOfANewSentenceByWhatTheModelLearned() throws Exception {
		assertEquals(List.of("protein", "O"), trainAndTest(ExampleUCompareSVMlinear::main, "protein", "O"));
	}

	@Test
	void binaryExampleLearnsTrueAndFalse() throws Exception {
		assertEquals(List.of("true", "false"), trainAndTest(ExampleUCompareBinarySVMlinear::main, "true", "false"));
	}
}
