/*
 * Each test gets a fresh JCas from createCas and builds feature structures of the imported types.
 * Each one passes through indexed, which adds it to the indexes and looks it up again, and then
 * its features are set and read back. The last test instead creates a Stanford label class by
 * reflection for each relation short name. Offsets refer to the document text set in createCas.
 */
package jp.ac.symefen.s.is.www_tsujii;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.TreeSet;

import org.apache.uima.cas.FSIterator;
import org.apache.uima.jcas.JCas;
import org.apache.uima.jcas.cas.FSArray;
import org.apache.uima.jcas.cas.TOP;
import org.apache.uima.jcas.tcas.Annotation;
import org.apache.uima.resource.metadata.Import;
import org.apache.uima.resource.metadata.TypeSystemDescription;
import org.apache.uima.resource.metadata.impl.Import_impl;
import org.apache.uima.resource.metadata.impl.TypeSystemDescription_impl;
import org.apache.uima.util.CasCreationUtils;
import org.ixnomex.shared.ExternalReference;
import org.ixnomex.shared.comparable.AnnotationGroup;
import org.ixnomex.shared.document.DocumentValueAttribute;
import org.ixnomex.shared.japanese.gda.GdaTag;
import org.ixnomex.shared.japanese.semantic.modality.Modality;
import org.ixnomex.shared.japanese.syntactic.ExtraSegment;
import org.ixnomex.shared.japanese.syntactic.KyotoRelation;
import org.ixnomex.shared.japanese.syntactic.morpheme.Morpheme;
import org.ixnomex.shared.label.penn.pos.release.NN;
import org.ixnomex.shared.label.stanford.StanfordDependencyLabel;
import org.ixnomex.shared.label.stanford.nsubj;
import org.ixnomex.shared.semantic.bio.Protein;
import org.ixnomex.shared.syntactic.POSToken;
import org.ixnomex.shared.syntactic.StanfordDependency;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import edu.stanford.nlp.trees.EnglishGrammaticalRelations;
import edu.stanford.nlp.trees.GrammaticalRelation;
import edu.syralin.ccp.uima.annotation.CCPAnnotationSet;
import edu.syralin.ccp.uima.annotation.syntactic.CCPTypedDependency;
import edu.syralin.ccp.uima.annotation.syntactic.TagSetLabel;
import edu.syralin.ccp.uima.property.metadata.AnnotationSetMembershipProperty;
import edu.syralin.ccp.uima.property.metadata.OpenDMAPPatternProperty;
import edu.syralin.ccp.uima.property.syntactic.PartOfSpeechProperty;
import uk.ac.fenbelia.Document;
import uk.ac.fenbelia.POSNGram;
import uk.ac.fenbelia.UMLSEntity;

/**
 * Builds a CAS from the type system imported by name, as component descriptors do, and goes through
 * one type of each package with its JCas class, the hand-written ones among them.
 */
class TsujiiLabTypesTest {
	/**
	 * Replaced before each test, so no feature structure carries over between tests.
	 */
	private JCas jcas;

	@BeforeEach
	void createCas() throws Exception {
		// The description has no types of its own, only the two imports, which UIMA resolves by
		// name when the CAS is created.
		TypeSystemDescription types = new TypeSystemDescription_impl();
		types.setImports(new Import[] { byName("jp.ac.symefen.s.is.www_tsujii.TsujiiLabTypes"),
				byName("org.apache.uima.examples.opennlp.OpenNLPExampleTypes") });
		// No type priorities or index definitions are passed; both are null.
		jcas = CasCreationUtils.createCas(types, null, null).getJCas();
		// In this text IL-2 spans 0-4 and binds spans 5-10, the spans used for the Protein and the
		// POSToken below.
		jcas.setDocumentText("IL-2 binds the receptor.");
	}

	private static Import byName(String name) {
		Import anImport = new Import_impl();
		anImport.setName(name);
		return anImport;
	}

	/** Indexes the structure and checks that the index of its type gives it back with its own class. */
	private <T extends TOP> T indexed(T fs) {
		fs.addToIndexes();
		FSIterator<TOP> it = jcas.getJFSIndexRepository().getAllIndexedFS(fs.getType());
		boolean found = false;
		while (it.hasNext()) {
			TOP next = it.next();
			// Equality and the exact class are both required, so the check fails if the CAS hands
			// the structure back as an instance of a Java class other than the one constructed;
			// the loop reads the whole iterator and does not stop at the first match.
			found |= next.equals(fs) && next.getClass() == fs.getClass();
		}
		// The type name labels the failure.
		assertTrue(found, fs.getType().getName());
		return fs;
	}

	@Test
	void sharedTypes() {
		ExternalReference reference = indexed(new ExternalReference(jcas));
		reference.setID("P60568");
		Protein protein = indexed(new Protein(jcas, 0, 4));
		protein.setExternalReference(reference);
		assertEquals("P60568", protein.getExternalReference().getID());

		POSToken token = indexed(new POSToken(jcas, 5, 10));
		token.setPos(indexed(new NN(jcas)));
		assertTrue(token.getPos() instanceof NN);
		StanfordDependency dependency = indexed(new StanfordDependency(jcas, 0, 10));
		dependency.setSource(protein);
		dependency.setLabel(indexed(new nsubj(jcas)));
		// getSource is read back through Annotation, and its end of 4 is the protein's.
		assertEquals(4, ((Annotation) dependency.getSource()).getEnd());

		AnnotationGroup group = indexed(new AnnotationGroup(jcas));
		group.setComponentID("tagger");
		assertEquals("tagger", group.getComponentID());
		DocumentValueAttribute attribute = indexed(new DocumentValueAttribute(jcas)); // _Type hand-written
		attribute.setValue("2009");
		assertEquals("2009", attribute.getValue());
	}

	@Test
	void handWrittenClassesWithoutTypeClass() {
		// These types are built with only the JCas, so each gets end 4 before indexing and its
		// begin is left at its default.
		for (Annotation a : new Annotation[] { new org.ixnomex.shared.japanese.document.Article(jcas),
				new org.ixnomex.shared.japanese.document.Caption(jcas),
				new org.ixnomex.shared.japanese.document.Cluster(jcas),
				new org.ixnomex.shared.japanese.document.Figure(jcas),
				new org.ixnomex.shared.japanese.document.FigureBlock(jcas),
				new org.ixnomex.shared.japanese.document.List(jcas),
				new org.ixnomex.shared.japanese.document.ListItem(jcas),
				new org.ixnomex.shared.japanese.document.NoteBody(jcas),
				new org.ixnomex.shared.japanese.document.Paragraph(jcas),
				new org.ixnomex.shared.japanese.document.Quote(jcas),
				new org.ixnomex.shared.japanese.document.Sample(jcas),
				new org.ixnomex.shared.japanese.document.Title(jcas),
				new org.ixnomex.shared.japanese.semantic.Equal(jcas),
				new org.ixnomex.shared.japanese.syntactic.CabochaLink(jcas),
				new org.ixnomex.shared.japanese.syntactic.JapaneseSentence(jcas),
				new org.ixnomex.shared.japanese.syntactic.KyotoDependency(jcas),
				new jp.ac.symefen.s.is.www_tsujii.tools.geniatagger.GeniaEntity(jcas) }) {
			a.setEnd(4);
			assertEquals(4, indexed(a).getEnd());
		}
		// Conjugate is only indexed, with no feature set.
		indexed(new org.ixnomex.shared.label.japanese.conjugate.Conjugate(jcas));

		GdaTag tag = indexed(new GdaTag(jcas, 0, 4));
		tag.setTagName("su");
		// The parent is another GdaTag, made without a span.
		tag.setParent(indexed(new GdaTag(jcas)));
		assertEquals("su", tag.getTagName());
		Morpheme morpheme = indexed(new Morpheme(jcas, 0, 4));
		morpheme.setBaseForm("IL-2");
		Modality modality = indexed(new Modality(jcas));
		// The one-slot FSArray has to be in place before setMorpheme(0, ...) writes into it.
		modality.setMorpheme(new FSArray(jcas, 1));
		modality.setMorpheme(0, morpheme);
		modality.setFocus("x");
		assertEquals("IL-2", modality.getMorpheme(0).getBaseForm());
		KyotoRelation relation = indexed(new KyotoRelation(jcas));
		relation.setRelationType("ga");
		relation.setSourceMorpheme(morpheme);
		assertEquals("ga", relation.getRelationType());
		ExtraSegment segment = indexed(new ExtraSegment(jcas));
		segment.setLabel("seg");
		assertEquals("seg", segment.getLabel());

		Document document = indexed(new Document(jcas));
		document.setFilePath("a.txt");
		assertEquals("a.txt", document.getFilePath());
		AnnotationSetMembershipProperty membership = indexed(new AnnotationSetMembershipProperty(jcas));
		membership.setAnnotationSet(indexed(new CCPAnnotationSet(jcas)));
		// The membership's annotation set is itself an indexed CCPAnnotationSet.
		assertTrue(membership.getAnnotationSet() != null);
	}

	@Test
	void toolAndOutsideTypes() {
		POSNGram ngram = indexed(new POSNGram(jcas));
		ngram.setLength(2);
		assertEquals(2, ngram.getLength());
		UMLSEntity entity = indexed(new UMLSEntity(jcas));
		entity.setGloss("protein");
		assertEquals("protein", entity.getGloss());
		jp.ac.symefen.s.is.www_tsujii.tools.enju.EnjuToken enju = indexed(new jp.ac.symefen.s.is.www_tsujii.tools.enju.EnjuToken(jcas));
		enju.setLexEntry("noun");
		enju.setBase("bind");
		assertEquals("noun", enju.getLexEntry());

		CCPTypedDependency typed = indexed(new CCPTypedDependency(jcas)); // _Type hand-written
		typed.setRelation("nsubj");
		assertEquals("nsubj", typed.getRelation());
		TagSetLabel label = indexed(new TagSetLabel(jcas));
		label.setLabel("NN");
		PartOfSpeechProperty property = indexed(new PartOfSpeechProperty(jcas));
		property.setPartOfSpeech(label);
		// The part of speech reaches its label through the TagSetLabel set just above.
		assertEquals("NN", property.getPartOfSpeech().getLabel());
		OpenDMAPPatternProperty pattern = indexed(new OpenDMAPPatternProperty(jcas));
		pattern.setPatternID(7);
		assertEquals(7, pattern.getPatternID());

		// Token and SourceDocumentInformation come from the OpenNLP example type system, the
		// second import.
		org.apache.uima.examples.opennlp.Token openToken = indexed(new org.apache.uima.examples.opennlp.Token(jcas));
		openToken.setPosTag("NN");
		assertEquals("NN", openToken.getPosTag());
		org.apache.uima.examples.SourceDocumentInformation source = indexed(new org.apache.uima.examples.SourceDocumentInformation(jcas));
		source.setUri("file:/a.txt");
		assertEquals("file:/a.txt", source.getUri());
	}

	/** StanfordParserWrapper loads a label class by the short name of each dependency the parser gives. */
	@Test
	void stanfordLabelForEveryBasicDependency() throws Exception {
		// A TreeSet drops repeated short names and sorts them, so the classes are tried in name
		// order.
		TreeSet<String> names = new TreeSet<String>();
		for (GrammaticalRelation relation : EnglishGrammaticalRelations.values())
			names.add(relation.getShortName());
		// gov and KILL, the abstract relations, and agent and ref, which only collapsed dependencies have
		names.removeAll(java.util.Arrays.asList("gov", "KILL", "arg", "comp", "mod", "obj", "sdep", "subj", "agent", "ref", "aux"));
		// aux is swapped for auxiliary, and dep and root are added whether or not values() gives
		// them, so these names are loaded as classes too.
		names.addAll(java.util.Arrays.asList("auxiliary", "dep", "root"));
		// Each name must be a class in org.ixnomex.shared.label.stanford that is a
		// StanfordDependencyLabel with a public JCas constructor; a missing class, a wrong type or
		// a missing constructor fails the test with its exception.
		for (String name : names)
			indexed((StanfordDependencyLabel) Class.forName("org.ixnomex.shared.label.stanford." + name)
					.getConstructor(JCas.class).newInstance(jcas));
	}
}
