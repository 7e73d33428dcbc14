/*
 * Builds AnnotationGroups by hand in a CAS made from the lab type system and hands them to
 * CasStatistics.addTo. addTo fills a map keyed by super type, type, gold group, test group and
 * document, ending in an F1ScoreResult. The reader and tagger groups list the token and dependency
 * types over partly matching annotations. The tokenizer group lists no types and is set as the
 * tagger's deriving group. The test flattens the map into one line per entry and checks counts of
 * gold, test and matched annotations, then the F1 of one entry.
 */
package jp.ac.symefen.s.is.www_tsujii.cas_consumer;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.LinkedHashMap;
import java.util.Map;

import org.apache.uima.UIMAFramework;
import org.apache.uima.jcas.JCas;
import org.apache.uima.jcas.cas.FSArray;
import org.apache.uima.jcas.cas.NonEmptyFSList;
import org.apache.uima.jcas.cas.StringArray;
import org.apache.uima.jcas.cas.TOP;
import org.apache.uima.util.CasCreationUtils;
import org.apache.uima.util.XMLInputSource;
import org.ixnomex.comparable.analysis_engine.StatisticalAnnotationComparator.DerivationID;
import org.ixnomex.comparable.analysis_engine.StatisticalAnnotationComparator.F1ScoreResult;
import org.ixnomex.comparable.analysis_engine.StatisticalAnnotationComparator.ID;
import org.ixnomex.comparable.utils.FSListIterator;
import org.ixnomex.shared.comparable.AnnotationGroup;
import org.ixnomex.shared.syntactic.Dependency;
import org.ixnomex.shared.syntactic.Token;
import org.junit.jupiter.api.Test;

/**
 * Each group names its component, the types it covers with their super types, and its members as
 * an FS list.
 */
class CasStatisticsTest {

	/**
	 * SYNTAX is the super type listed for DEPENDENCY; TOKEN is listed as its own super type.
	 */
	static final String TOKEN = "org.ixnomex.shared.syntactic.Token", SYNTAX = "org.ixnomex.shared.syntactic.SyntacticAnnotation",
			DEPENDENCY = "org.ixnomex.shared.syntactic.Dependency";

	static AnnotationGroup group(JCas jcas, String componentID, String[] types, String[] superTypes, TOP... members) {
		AnnotationGroup group = new AnnotationGroup(jcas);
		group.setComponentID(componentID);
		group.setTypes(strings(jcas, types));
		group.setSuperTypes(strings(jcas, superTypes));
		NonEmptyFSList tail = null;
		for (int i = 0; i < members.length; i++) {
			// The first cell returned is stored as the group's list head, and the last call passes
			// false because no member follows. With no members, annotations stay unset.
			tail = FSListIterator.setHeadAndGetNextTail(jcas, tail, members[i], i < members.length - 1);
			if (i == 0) group.setAnnotations(tail);
		}
		group.addToIndexes();
		return group;
	}

	static StringArray strings(JCas jcas, String... values) {
		StringArray array = new StringArray(jcas, values.length);
		for (int i = 0; i < values.length; i++) array.set(i, values[i]);
		return array;
	}

	static Dependency dependency(JCas jcas, Token source, Token target) {
		// Every dependency gets span 0-13 whatever its tokens, so two dependencies agree on span
		// and differ only in what they refer to.
		Dependency dependency = new Dependency(jcas, 0, 13);
		dependency.setSource(source);
		dependency.setTarget(target);
		return dependency;
	}

	@Test
	void eachGroupIsComparedWithEveryOtherHoldingTheTypeBySpanAndReferredStructures() throws Exception {
		JCas jcas = CasCreationUtils.createCas(UIMAFramework.getXMLParser().parseTypeSystemDescription(new XMLInputSource(
				getClass().getResource("/jp/ac/symefen/s/is/www_tsujii/TsujiiLabTypes.xml"))), null, null).getJCas();
		// 0 Cells 6 express 14 IL-2
		jcas.setDocumentText("Cells express IL-2");
		// types and superTypes pair up by position: TOKEN with TOKEN, DEPENDENCY with SYNTAX.
		String[] types = { TOKEN, DEPENDENCY }, superTypes = { TOKEN, SYNTAX };
		// Offsets follow the ruler above: Cells 0-5, express 6-13, IL-2 14-18.
		Token cells = new Token(jcas, 0, 5), express = new Token(jcas, 6, 13), il2 = new Token(jcas, 14, 18);
		// The reader's dependency points from express to cells.
		group(jcas, "reader", types, superTypes, cells, express, il2, dependency(jcas, express, cells));
		// express2 repeats the span 6-13, while il covers only 14-16 and so matches no reader
		// token.
		Token express2 = new Token(jcas, 6, 13), il = new Token(jcas, 14, 16);
		// the same span, but the dependency's target is a token of another span
		AnnotationGroup tagger = group(jcas, "tagger", types, superTypes, cells, express2, il, dependency(jcas, express2, il));
		// With no types listed, the tokenizer is never compared itself; it shows up only in the
		// tagger's derivation.
		AnnotationGroup tokenizer = group(jcas, "tokenizer", new String[0], new String[0], cells);
		FSArray deriving = new FSArray(jcas, 1);
		deriving.set(0, tokenizer);
		// This link is what prints the tagger as "tagger <- tokenizer".
		tagger.setDerivingAnnotationGroups(deriving);

		// The URL keys the innermost map level.
		URL document = new URL("file:/session/doc1.xmi");
		LinkedHashMap<String, Map<String, Map<DerivationID, Map<DerivationID, Map<URL, F1ScoreResult>>>>> results = new LinkedHashMap<>();
		new CasStatistics(jcas, document).addTo(results);

		List<String> flat = new ArrayList<>();
		// LinkedHashMap keeps insertion order, so the flattened lines follow the order addTo
		// filled them.
		results.forEach((superType, byType) -> byType.forEach((type, byGold) -> byGold.forEach((gold, byTest) -> byTest.forEach((test, byDocument) ->
				byDocument.forEach((url, r) -> flat.add(String.join(" ", superType, type, gold.toString(), test.toString(), url.toString(),
						r.getGold() + "/" + r.getTest() + "/" + r.getMatched())))))));
		// For TOKEN the type key is empty (hence the double space), while the dependency sits
		// under SYNTAX then DEPENDENCY. Each pair is compared both ways. Tokens give 3/3/2, since
		// cells and express match by span and IL-2 versus il does not. Dependencies give 1/1/0:
		// the spans agree, but the targets cells and il differ.
		assertEquals(List.of(TOKEN + "  reader tagger <- tokenizer file:/session/doc1.xmi 3/3/2",
				TOKEN + "  tagger <- tokenizer reader file:/session/doc1.xmi 3/3/2",
				SYNTAX + " " + DEPENDENCY + " reader tagger <- tokenizer file:/session/doc1.xmi 1/1/0",
				SYNTAX + " " + DEPENDENCY + " tagger <- tokenizer reader file:/session/doc1.xmi 1/1/0"), flat);
		// The tagger's ID nests the tokenizer's, matching the deriving group set above.
		DerivationID reader = new DerivationID(new ID("reader")), taggerID = new DerivationID(new ID("tagger"), new DerivationID(new ID("tokenizer")));
		// With 2 of 3 matched on each side, precision and recall are both 2/3, and F1 = 2PR/(P+R)
		// = 2/3.
		assertEquals(2.0 / 3, results.get(TOKEN).get("").get(reader).get(taggerID).get(document).getF1(), 1e-9);
	}
}
