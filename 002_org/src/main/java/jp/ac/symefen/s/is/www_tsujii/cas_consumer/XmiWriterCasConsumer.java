package jp.ac.symefen.s.is.www_tsujii.cas_consumer;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.text.SimpleDateFormat;

import org.apache.uima.cas.CAS;
import org.apache.uima.collection.CasConsumer_ImplBase;
import org.apache.uima.jcas.JCas;
import org.apache.uima.resource.ResourceInitializationException;
import org.apache.uima.resource.ResourceProcessException;
import org.apache.uima.util.ProcessTrace;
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
	
	public XmiWriterCasConsumer() {
		super();
		throw new Error("Unresolved compilation problems: \n\tThe import org.ixnomex.comparable cannot be resolved\n\tThe import org.ixnomex.workflowui cannot be resolved\n\tThe import org.ixnomex.workflowui cannot be resolved\n\tThe import org.ixnomex.workflowui cannot be resolved\n\tThe import org.ixnomex.workflowui cannot be resolved\n\tThe import org.ixnomex.workflowui cannot be resolved\n\tThe import org.ixnomex.workflowui cannot be resolved\n\tThe import org.ixnomex.workflowui cannot be resolved\n\tCpmPanel cannot be resolved to a type\n\tCpmFrame cannot be resolved\n\tAEDescriptionController cannot be resolved to a type\n\tAEDescriptionController cannot be resolved to a type\n\tAEDescriptionController cannot be resolved to a type\n\tAEDescriptionController cannot be resolved to a type\n\tAEDescriptionController cannot be resolved to a type\n\tStatisticalAnnotationComparator cannot be resolved\n\tResources cannot be resolved\n\tResources cannot be resolved\n\tPropertiesManager cannot be resolved to a variable\n\tAEDescriptionController cannot be resolved to a type\n\tResources cannot be resolved\n\tResources cannot be resolved\n\tPropertiesManager cannot be resolved to a variable\n\tResources cannot be resolved\n\tPropertiesManager cannot be resolved to a variable\n\tResources cannot be resolved\n\tResources cannot be resolved\n\tCasStatistics cannot be resolved to a type\n\tCasStatistics cannot be resolved to a type\n\tStatisticalAnnotationComparator cannot be resolved\n");
	}
		
	@Override
	public void initialize() throws ResourceInitializationException {
		throw new Error("Unresolved compilation problems: \n\tCpmPanel cannot be resolved to a type\n\tCpmFrame cannot be resolved\n\tAEDescriptionController cannot be resolved to a type\n\tAEDescriptionController cannot be resolved to a type\n\tAEDescriptionController cannot be resolved to a type\n\tAEDescriptionController cannot be resolved to a type\n\tAEDescriptionController cannot be resolved to a type\n\tStatisticalAnnotationComparator cannot be resolved\n\tResources cannot be resolved\n\tResources cannot be resolved\n\tPropertiesManager cannot be resolved to a variable\n\tAEDescriptionController cannot be resolved to a type\n\tResources cannot be resolved\n\tResources cannot be resolved\n\tPropertiesManager cannot be resolved to a variable\n\tResources cannot be resolved\n\tPropertiesManager cannot be resolved to a variable\n");
	}

	private void copyFile(URL url, File mOutputDir2) {
		throw new Error("Unresolved compilation problems: \n\tResources cannot be resolved\n\tResources cannot be resolved\n");
	}

	public void processCas(CAS aCAS) throws ResourceProcessException {
		throw new Error("Unresolved compilation problem: \n");
	}

    private void writeStatistics(JCas jcas, File mOutputDir2) {
		throw new Error("Unresolved compilation problems: \n\tCasStatistics cannot be resolved to a type\n\tCasStatistics cannot be resolved to a type\n");
	}

	public void collectionProcessComplete(ProcessTrace arg0)
            throws ResourceProcessException, IOException {
		throw new Error("Unresolved compilation problem: \n\tStatisticalAnnotationComparator cannot be resolved\n");
    }

    @Override
    public void batchProcessComplete(ProcessTrace aTrace)
            throws ResourceProcessException, IOException {
		throw new Error("Unresolved compilation problem: \n");
    }
	
	private void writeXmi(CAS aCas, File name, String modelFileName)
			throws IOException, SAXException {
		throw new Error("Unresolved compilation problem: \n");
	}

}
