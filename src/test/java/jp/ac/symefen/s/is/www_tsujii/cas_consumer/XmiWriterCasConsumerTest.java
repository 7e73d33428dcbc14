/*
 * Exercises the XMI writer in two ways. A CPE is assembled in code from imported descriptors with
 * parameter overrides and run until a status callback releases a latch. Its output is read back
 * into a fresh CAS of the lab type system to count Paragraph annotations. The workflow program's
 * Swing frame is also driven directly: it builds a grouper, splitter, grouper and writer chain,
 * runs it on input text, and reads the session's XMI and serialized statistics. It then waits for
 * the Session Manager to show the comparison and reopens it from the session list.
 */
package jp.ac.symefen.s.is.www_tsujii.cas_consumer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.swing.SwingUtilities;
import javax.swing.table.TableModel;

import calbezo.FindComponents;
import org.apache.uima.UIMAFramework;
import org.apache.uima.cas.CAS;
import org.apache.uima.cas.impl.XmiCasDeserializer;
import org.apache.uima.collection.CollectionProcessingEngine;
import org.apache.uima.collection.EntityProcessStatus;
import org.apache.uima.collection.StatusCallbackListener;
import org.apache.uima.collection.metadata.CpeCasProcessor;
import org.apache.uima.collection.metadata.CpeCollectionReader;
import org.apache.uima.collection.metadata.CpeComponentDescriptor;
import org.apache.uima.collection.metadata.CpeDescription;
import org.apache.uima.collection.metadata.CasProcessorConfigurationParameterSettings;
import org.apache.uima.collection.impl.metadata.cpe.CpeDescriptorFactory;
import org.apache.uima.resource.metadata.Import;
import org.apache.uima.util.CasCreationUtils;
import org.apache.uima.util.XMLInputSource;
import org.ixnomex.comparable.gui.ComparisonListTabbedPane;
import org.ixnomex.workflowui.CpmFrame;
import org.ixnomex.workflowui.DialogDriver;
import org.ixnomex.workflowui.gui.CloseButtonTabbedPane;
import org.ixnomex.workflowui.gui.ConfigField;
import org.ixnomex.workflowui.session.SessionResultFrame;
import org.ixnomex.workflowui.session.SessionResultTable;
import org.ixnomex.workflowui.workflow.AEDescriptionController;
import org.ixnomex.workflowui.workflow.CpmPanel;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import calbezo.data.CrawlScheduler;

/** The XMI writer in a CPE, and in a run of the workflow program (needs a display: Xvfb). */
class XmiWriterCasConsumerTest {

	/**
	 * Both the group settings and the readback count use this type name.
	 */
	static final String PARAGRAPH = "org.ixnomex.shared.document.text.Paragraph";

	/**
	 * The returned descriptor locates its component only through an import by name.
	 */
	static CpeComponentDescriptor component(String importName) {
		Import imports = UIMAFramework.getResourceSpecifierFactory().createImport();
		imports.setName(importName);
		CpeComponentDescriptor descriptor = CpeDescriptorFactory.produceComponentDescriptor("");
		// The include is cleared, so the import set next is what locates the component.
		descriptor.setInclude(null);
		descriptor.setImport(imports);
		return descriptor;
	}

	/**
	 * Chains reader, paragraph splitter and XMI writer in that order, blocks until the collection
	 * ends or aborts, and fails if any document reported an exception.
	 */
	static void run(String readerName, String inputParameter, File input, File output, boolean zip) throws Exception {
		CpeDescription cpe = CpeDescriptorFactory.produceDescriptor();
		CpeCollectionReader reader = cpe.addCollectionReader("");
		reader.getCollectionIterator().setDescriptor(component(readerName));
		CasProcessorConfigurationParameterSettings readerSettings = CpeDescriptorFactory.produceCasProcessorConfigurationParameterSettings();
		readerSettings.setParameterValue(inputParameter, input.getAbsolutePath());
		reader.setConfigurationParameterSettings(readerSettings);
		CpeCasProcessor splitter = CpeDescriptorFactory.produceCasProcessor("Paragraph Splitter");
		splitter.setCpeComponentDescriptor(component("um.mt.paragraphSplitter.ParagraphSplitterAnnotator"));
		cpe.addCasProcessor(splitter);
		CpeCasProcessor writer = CpeDescriptorFactory.produceCasProcessor("XMI Writer");
		writer.setCpeComponentDescriptor(component("jp.ac.symefen.s.is.www_tsujii.cas_consumer.XmiWriterCasConsumer"));
		CasProcessorConfigurationParameterSettings writerSettings = CpeDescriptorFactory.produceCasProcessorConfigurationParameterSettings();
		writerSettings.setParameterValue("OutputDirectory", output.getAbsolutePath());
		// zip chooses between a plain .xmi file and a .zip holding it, as the first test shows.
		writerSettings.setParameterValue("zip", zip);
		writer.setConfigurationParameterSettings(writerSettings);
		cpe.addCasProcessor(writer);
		CollectionProcessingEngine engine = UIMAFramework.produceCollectionProcessingEngine(cpe);
		final CountDownLatch done = new CountDownLatch(1);
		final List<Throwable> errors = new ArrayList<Throwable>();
		engine.addStatusCallbackListener(new StatusCallbackListener() {
			public void entityProcessComplete(CAS cas, EntityProcessStatus status) {
				// Exceptions are gathered per document, so a failing document doesn't stop the run
				// but does fail the assertion after it.
				if (status.isException()) errors.addAll(status.getExceptions());
			}
			public void collectionProcessComplete() { done.countDown(); }
			public void aborted() { done.countDown(); }
			public void initializationComplete() { }
			public void batchProcessComplete() { }
			public void paused() { }
			public void resumed() { }
		});
		// The CPE's process returns while processing goes on, so the latch is what waits for the
		// end.
		engine.process();
		done.await();
		// Comparing with an empty list makes a failure print the collected exceptions.
		assertEquals(List.of(), errors);
	}

	/**
	 * The stream is closed in finally even when deserialization fails; for a ZipInputStream this
	 * closes the whole archive.
	 */
	static CAS readBack(InputStream in) throws Exception {
		CAS cas = CasCreationUtils.createCas(UIMAFramework.getXMLParser().parseTypeSystemDescription(new XMLInputSource(
				XmiWriterCasConsumerTest.class.getResource("/jp/ac/symefen/s/is/www_tsujii/TsujiiLabTypes.xml"))), null, null);
		try {
			// The CAS is built from the type system file, so the Paragraph type exists to receive
			// the annotations.
			XmiCasDeserializer.deserialize(in, cas);
		} finally {
			in.close();
		}
		return cas;
	}

	static int paragraphs(CAS cas) {
		return cas.getAnnotationIndex(cas.getTypeSystem().getType(PARAGRAPH)).size();
	}

	@Test
	void aCpeWritesAnXmiFileOrAZipOfOnePerDocumentNamedAfterItsSource(@TempDir Path dir) throws Exception {
		File input = Files.createDirectory(dir.resolve("in")).toFile();
		// The blank line splits a.txt into two paragraphs; b.txt has one.
		Files.writeString(input.toPath().resolve("a.txt"), "First.\n\nSecond.\n");
		Files.writeString(input.toPath().resolve("b.txt"), "Only one.");
		File plain = dir.resolve("plain").toFile(), zipped = dir.resolve("zipped").toFile();
		String reader = "org.ixnomex.collection_reader.FileSystemCollectionReader";
		// The same input is written twice, once plain and once zipped, into separate folders.
		run(reader, "InputDirectory", input, plain, false);
		run(reader, "InputDirectory", input, zipped, true);

		// File.list gives no fixed order, hence the sort before comparing.
		String[] written = plain.list();
		Arrays.sort(written);
		// Each output is named after its source file with .xmi appended.
		assertEquals(List.of("a.txt.xmi", "b.txt.xmi"), Arrays.asList(written));
		CAS a = readBack(new FileInputStream(new File(plain, "a.txt.xmi")));
		assertEquals("First.\n\nSecond.\n", a.getDocumentText());
		assertEquals(2, paragraphs(a));

		written = zipped.list();
		Arrays.sort(written);
		assertEquals(List.of("a.txt.zip", "b.txt.zip"), Arrays.asList(written));
		// Each document gets its own zip, named after the source, holding one entry with the .xmi
		// name.
		ZipInputStream zip = new ZipInputStream(new FileInputStream(new File(zipped, "b.txt.zip")));
		ZipEntry entry = zip.getNextEntry();
		assertEquals("b.txt.xmi", entry.getName());
		// readBack reads the entry that getNextEntry just positioned the stream on.
		CAS b = readBack(zip);
		assertEquals("Only one.", b.getDocumentText());
		assertEquals(1, paragraphs(b));

		// each document of a corpus file is written under the file's name and its id
		File corpus = Files.createDirectory(dir.resolve("corpus")).toFile(), documents = dir.resolve("documents").toFile();
		// Two blocks, each closed by EOS, written as EUC-JP bytes; each becomes a document named
		// after the file and an id.
		Files.write(corpus.toPath().resolve("c.txt"), String.join("\n", "# S-ID:1-1", "* 0 -1D 0/0 0.000000", "雨\tアメ\t雨\t名詞\t\t\tO",
				"EOS", "# S-ID:2-1", "* 0 -1D 0/0 0.000000", "雪\tユキ\t雪\t名詞\t\t\tO", "EOS", "").getBytes("EUC-JP"));
		run("org.ixnomex.collection_reader.japanese.NAISTTextCorpusReader", "Directory", corpus, documents, false);
		written = documents.list();
		Arrays.sort(written);
		assertEquals(List.of("c.txt#1.xmi", "c.txt#2.xmi"), Arrays.asList(written));
		// The second document's text is the first field of its block's token line.
		assertEquals("雪", readBack(new FileInputStream(new File(documents, "c.txt#2.xmi"))).getDocumentText());
	}

	/**
	 * Finds the config field by parameter name, or fails with an AssertionError naming it.
	 */
	static ConfigField field(AEDescriptionController controller, String name) {
		for (Object field : controller.getConfigPanel().getValues()) {
			if (((ConfigField) field).getParameterName().equals(name)) return (ConfigField) field;
		}
		throw new AssertionError(name);
	}

	/**
	 * Sets Paragraph as both the cascaded type and its super type, so the statistics land under an
	 * empty type key, as in CasStatisticsTest.
	 */
	static void group(AEDescriptionController grouper, String componentID) {
		field(grouper, "ComponentID").setFieldValue(componentID);
		field(grouper, "CascadedTypes").setFieldValue(new String[] { PARAGRAPH });
		field(grouper, "CascadedSuperTypes").setFieldValue(new String[] { PARAGRAPH });
	}

	/** The comparison in the session's tab of the Session Manager, or null. */
	static ComparisonListTabbedPane comparison(SessionResultFrame frame, File session) {
		int index = frame.getOuterTabIndexOf(session);
		if (index < 0) return null;
		// The first CloseButtonTabbedPane in the frame is taken as the session tabs, and the
		// frame's outer index is applied to it.
		CloseButtonTabbedPane sessions = FindComponents.collect(frame, CloseButtonTabbedPane.class, new ArrayList<CloseButtonTabbedPane>()).get(0);
		List<ComparisonListTabbedPane> panes = FindComponents.collect(sessions.getComponentAt(index), ComparisonListTabbedPane.class,
				new ArrayList<ComparisonListTabbedPane>());
		return panes.isEmpty() ? null : panes.get(0);
	}

	@Test
	void aRunOfTheWorkflowProgramKeepsItsDocumentsAndComparisonInItsSessionAndShowsTheComparison() throws Exception {
		// The user folder sits under target, so sessions from the run stay in the build folder.
		DialogDriver.useUserFolder(new File("target/test-home").getAbsolutePath());
		// A one-element array lets the lambdas below hand the panel back out.
		final CpmPanel[] panel = new CpmPanel[1];
		// a new frame clears its workflow once the event thread is free
		SwingUtilities.invokeAndWait(() -> panel[0] = CpmFrame.getCpmFrame(true).getCpmPanel());
		// A second invokeAndWait lets the frame's queued clearing run first, so the chain built
		// here isn't wiped.
		SwingUtilities.invokeAndWait(() -> {
			try {
				panel[0].clearAll();
				// The first grouper runs before the splitter, so the reader's group holds no
				// paragraphs and its gold count is 0.
				panel[0].addAE("org.ixnomex.comparable.analysis_engine.AnnotationGrouper", 0);
				panel[0].addAE("um.mt.paragraphSplitter.ParagraphSplitterAnnotator", 1);
				panel[0].addAE("org.ixnomex.comparable.analysis_engine.AnnotationGrouper", 2);
				panel[0].addAE("jp.ac.symefen.s.is.www_tsujii.cas_consumer.XmiWriterCasConsumer", 3);
				// The aggregate list follows the positions used in addAE, so index 2 is the second
				// grouper.
				List<AEDescriptionController> processors = panel[0].getCurrentAEController().getAggregates();
				// the reader's group, made before the paragraphs, is the gold one
				group(processors.get(0), "reader");
				group(processors.get(2), "splitter");
				// Pushes the values typed into the config fields into the CPE's parameter
				// overrides.
				panel[0].updateCpeDescriptionParameterOverrides(true);
				panel[0].setInputText("One paragraph.\n\nAnother one.");
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		});
		panel[0].startProcessing(null, null);
		Thread.sleep(300);
		// Polls every 100 ms, up to 300 times (about 30 s), until the status starts with
		// Completed.
		for (int i = 0; i < 300 && !panel[0].getStatus().startsWith("Completed"); i++) Thread.sleep(100);
		final File session = panel[0].getSessionDirectory();
		// The pasted text is processed as input.txt, so the writer names its output input.txt.xmi.
		assertTrue(new File(session, "input.txt.xmi").isFile());
		Map<String, Map<String, Map<?, Map<?, Map<?, ?>>>>> statistics = (Map) CrawlScheduler.loadObject(new File(session, "statistics.srl"), false);
		List<String> comparisons = new ArrayList<String>();
		// The inner map keys are the gold group, the test group and the document URL, of which
		// only the file name is kept.
		statistics.get(PARAGRAPH).get("").forEach((gold, byTest) -> byTest.forEach((test, byDocument) -> byDocument.forEach((document, result) ->
				comparisons.add(gold + " " + test + " " + new File(((URL) document).getPath()).getName() + " " + result))));
		Collections.sort(comparisons);
		// Each direction is listed once. Reader as gold: 0 gold against 2 test paragraphs with 0
		// matched, so every score is 0.000. Splitter as gold mirrors it with gold 2 and test 0.
		assertEquals(List.of("reader splitter input.txt.xmi F1 0.000, precision 0.000, recall 0.000 (gold 0, test 2, matched 0)",
				"splitter reader input.txt.xmi F1 0.000, precision 0.000, recall 0.000 (gold 2, test 0, matched 0)"), comparisons);

		// the comparison opens in the Session Manager when the run ends, and again from the session
		final SessionResultFrame frame = CpmFrame.getSessionResultFrame(panel[0]);
		ComparisonListTabbedPane shown = null;
		// Waits up to about 30 s for the Session Manager to show this session's comparison.
		for (int i = 0; i < 300 && (shown = comparison(frame, session)) == null; i++) Thread.sleep(100);
		assertEquals(PARAGRAPH, shown.getTitleAt(0));
		SwingUtilities.invokeAndWait(() -> {
			TableModel model = FindComponents.collect(frame, SessionResultTable.class, new ArrayList<SessionResultTable>()).get(0).getModel();
			// Ticks column 0 only on the row whose column 1 holds this session and clears the
			// other rows.
			for (int row = 0; row < model.getRowCount(); row++) model.setValueAt(session.equals(model.getValueAt(row, 1)), row, 0);
		});
		DialogDriver.click(frame, "Open Selected Sessions", false);
		ComparisonListTabbedPane reopened = comparison(frame, session);
		// Reopening builds a new comparison pane rather than reusing the one already shown.
		assertNotSame(shown, reopened);
		assertEquals(1, reopened.getTabCount());
		assertEquals(PARAGRAPH, reopened.getTitleAt(0));
	}
}
