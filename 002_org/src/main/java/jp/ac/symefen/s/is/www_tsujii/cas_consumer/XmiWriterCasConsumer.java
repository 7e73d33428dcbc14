package jp.ac.symefen.s.is.www_tsujii.cas_consumer;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.swing.SwingUtilities;

import calbezo.data.CrawlScheduler;

import org.apache.uima.cas.CAS;
import org.apache.uima.cas.CASException;
import org.apache.uima.cas.FSIterator;
import org.apache.uima.cas.impl.XmiCasSerializer;
import org.apache.uima.collection.CasConsumer_ImplBase;
import org.apache.uima.examples.SourceDocumentInformation;
import org.apache.uima.jcas.JCas;
import org.apache.uima.resource.ResourceInitializationException;
import org.apache.uima.resource.ResourceProcessException;
import org.apache.uima.util.ProcessTrace;
import org.ixnomex.comparable.analysis_engine.StatisticalAnnotationComparator.DerivationID;
import org.ixnomex.comparable.analysis_engine.StatisticalAnnotationComparator.F1ScoreResult;
import org.ixnomex.comparable.gui.ComparisonListTabbedPane;
import org.ixnomex.workflowui.CpmFrame;
import org.ixnomex.workflowui.PropertiesManager;
import org.ixnomex.workflowui.workflow.CpmPanel;
import org.xml.sax.SAXException;

public class XmiWriterCasConsumer extends CasConsumer_ImplBase {

	/**
	 * Keys under which the output directory and zip settings are configured.
	 */
	public static final String PARAM_OUTPUTDIR = "OutputDirectory";
	public static final String PARAM_ZIP = "zip";
	private File mOutputDir;
	private int mDocNum;
	private boolean makeTempNameDirectory;
	private boolean launchStatisticsViewer;
	private boolean zip;
	private static SimpleDateFormat simpleDateFormat;
	/** The comparison of the annotation groups of the documents written, by document. */
	private LinkedHashMap<String, Map<String, Map<DerivationID, Map<DerivationID, Map<URL, F1ScoreResult>>>>> totalResults = new LinkedHashMap<String, Map<String, Map<DerivationID, Map<DerivationID, Map<URL, F1ScoreResult>>>>>();
	private static final String STATISTICS_FILE_NAME = "statistics.srl";
	
	public XmiWriterCasConsumer() {
		super();
	}
		
	/**
	 * The documents go to OutputDirectory. When none is given, they go to the folder of the
	 * session that the workflow program is running, where the Session Manager finds them and their
	 * comparison, which also opens when the run ends; outside the program, to a new folder named
	 * by the time in the user's output folder, as a session of their own.
	 */
	@Override
	public void initialize() throws ResourceInitializationException {
		String outputDirectory = (String) getConfigParameterValue(PARAM_OUTPUTDIR);
		zip = Boolean.TRUE.equals(getConfigParameterValue(PARAM_ZIP));
		if (outputDirectory != null && outputDirectory.trim().length() > 0) {
			mOutputDir = new File(outputDirectory);
		} else {
			CpmFrame cpmFrame = CpmFrame.getCpmFrame(false);
			CpmPanel cpmPanel = cpmFrame == null ? null : cpmFrame.getCpmPanel();
			launchStatisticsViewer = cpmPanel != null && cpmPanel.getSessionDirectory() != null;
			makeTempNameDirectory = !launchStatisticsViewer;
			if (launchStatisticsViewer) {
				mOutputDir = cpmPanel.getSessionDirectory();
			} else {
				if (simpleDateFormat == null) {
					simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss");
				}
				mOutputDir = new File(new PropertiesManager().getOutputDirectory(), simpleDateFormat.format(new Date()));
			}
		}
		if (!mOutputDir.exists()) {
			mOutputDir.mkdirs();
		}
		mDocNum = 0;
	}

	private void copyFile(URL url, File mOutputDir2) {
		throw new Error("Unresolved compilation problems: \n\tResources cannot be resolved\n\tResources cannot be resolved\n");
	}

	/**
	 * Writes the CAS to a file named after its source document (else numbered), as XMI or as a
	 * zip holding the XMI, and adds the comparison of its annotation groups to the statistics.
	 */
	public void processCas(CAS aCAS) throws ResourceProcessException {
		JCas jcas;
		try {
			jcas = aCAS.getJCas();
		} catch (CASException e) {
			throw new ResourceProcessException(e);
		}
		String name = null;
		FSIterator<?> it = jcas.getAnnotationIndex(SourceDocumentInformation.type).iterator();
		if (it.hasNext()) {
			SourceDocumentInformation fileLoc = (SourceDocumentInformation) it.next();
			try {
				URL url = new URL(fileLoc.getUri());
				name = new File(url.getPath()).getName() + (url.getRef() == null ? "" : "#" + url.getRef());
				if (fileLoc.getOffsetInSource() > 0) {
					name += "_" + fileLoc.getOffsetInSource();
				}
			} catch (MalformedURLException e) {
				name = null;
			}
		}
		if (name == null) {
			name = "doc" + mDocNum++;
		}
		File outFile = new File(mOutputDir, name + (zip ? ".zip" : ".xmi"));
		try {
			writeXmi(aCAS, outFile, name + ".xmi");
			writeStatistics(jcas, outFile);
		} catch (IOException e) {
			throw new ResourceProcessException(e);
		} catch (SAXException e) {
			throw new ResourceProcessException(e);
		}
	}

	/**
	 * Adds the document's comparison to the statistics, saved in the output folder as
	 * statistics.srl once there are any.
	 */
	private void writeStatistics(JCas jcas, File xmiFile) throws MalformedURLException {
		CasStatistics casStatistics = new CasStatistics(jcas, xmiFile.toURI().toURL());
		casStatistics.addTo(totalResults);
		if (!totalResults.isEmpty()) {
			CrawlScheduler.saveObject(new File(xmiFile.getParentFile(), STATISTICS_FILE_NAME), totalResults, false);
		}
	}

	/**
	 * In the workflow program, shows the comparison of the run's documents in the Session Manager.
	 */
	public void collectionProcessComplete(ProcessTrace processTrace)
            throws ResourceProcessException, IOException {
		super.collectionProcessComplete(processTrace);
		if (launchStatisticsViewer && !totalResults.isEmpty()) {
			final LinkedHashMap<String, Map<String, Map<DerivationID, Map<DerivationID, Map<URL, F1ScoreResult>>>>> results = totalResults;
			final File sessionDirectory = mOutputDir;
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					CpmFrame.getCpmFrame(false).addSessionResult(new ComparisonListTabbedPane(results),
							sessionDirectory.getName(), sessionDirectory);
				}
			});
		}
    }

    @Override
    public void batchProcessComplete(ProcessTrace aTrace)
            throws ResourceProcessException, IOException {
		super.batchProcessComplete(aTrace);
    }
	
	/**
	 * With zip, the file is a zip holding the XMI under the name modelFileName.
	 */
	private void writeXmi(CAS aCas, File name, String modelFileName)
			throws IOException, SAXException {
		OutputStream out = new BufferedOutputStream(new FileOutputStream(name));
		try {
			if (zip) {
				ZipOutputStream zipOut = new ZipOutputStream(out);
				out = zipOut;
				zipOut.putNextEntry(new ZipEntry(modelFileName));
				XmiCasSerializer.serialize(aCas, zipOut);
				zipOut.closeEntry();
			} else {
				XmiCasSerializer.serialize(aCas, out);
			}
		} finally {
			out.close();
		}
	}

}
