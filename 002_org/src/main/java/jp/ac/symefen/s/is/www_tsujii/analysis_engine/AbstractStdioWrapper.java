package jp.ac.symefen.s.is.www_tsujii.analysis_engine;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ScheduledExecutorService;
import java.util.regex.Pattern;

import org.apache.uima.UimaContext;
import org.apache.uima.analysis_component.JCasAnnotator_ImplBase;
import org.apache.uima.analysis_engine.AnalysisEngineProcessException;
import org.apache.uima.jcas.JCas;
import org.apache.uima.jcas.cas.TOP;
import org.apache.uima.jcas.tcas.Annotation;
import org.apache.uima.resource.ResourceInitializationException;

/**
 * Base class for annotators that exchange text with an external process over
 * its standard input and output. Its implementation depends on
 * org.ixnomex.workflowui, which is not available, so every member fails with
 * an Error when used.
 */
public abstract class AbstractStdioWrapper extends JCasAnnotator_ImplBase {
	public static Pattern emptyStringPattern;

	/**
	 * Keyed by annotator class, so all instances of one class share a single ProcessStreams entry.
	 */
	private ConcurrentHashMap<Class, ProcessStreams> classToProcessMap;

	public final static String PARAM_COMMAND_NAME_WITH_OPTIONS = "CommandNameWithOptions";

	public final static String PARAM_BASE_DIRECTORY = "BaseDirectory";

	public final static String PARAM_ENVIRONMENT_VARIABLES = "EnvironmentVariables";

	private ErroutThread erroutThread;

	public ScheduledExecutorService stdinExecutorService;

	public ExecutorService erroutExecutorService;

	/**
	 * The command line including the command itself and its options
	 */
	protected String[] commands;

	/**
	 * the directory that contains the script or command to execute
	 */
	protected String baseDirectoryName;

	/**
	 * the variables that have to be set in the environment
	 */
	protected String[] environmentVariables;

	public static Comparator<TOP> annotationComparator;

	private static SimpleDateFormat simpleDateFormat;

	public static final int stdinBufferSize = 8000;

	public String getCommandName() {
		throw new Error("Unresolved compilation problem: \n");
	}

	public String[] getCommand(final String os) {
		throw new Error("Unresolved compilation problem: \n");
	}

	public void setEnvironments(final ProcessBuilder pb) {
		throw new Error("Unresolved compilation problem: \n");
	}

	public String getStdinEncodingName() {
		throw new Error("Unresolved compilation problem: \n");
	}

	public String getStdoutEncodingName() {
		throw new Error("Unresolved compilation problem: \n");
	}

	public String getErroutEncodingName() {
		throw new Error("Unresolved compilation problem: \n");
	}

	public void init() {
		throw new Error("Unresolved compilation problem: \n");
	}

	private static void shutdownProcess(final ProcessStreams processStreams) throws IOException {
		throw new Error("Unresolved compilation problem: \n");
	}

	/**
	 * Subclasses must implement this hook and the other abstract methods. They are the only
	 * members here that do not throw an Error.
	 */
	public abstract boolean redirectErrorStream();

	public File getBaseDirectory() {
		throw new Error("Unresolved compilation problem: \n");
	}

	public abstract void recoverProcess();

	public ProcessStreams getProcess(final Class clazz) {
		throw new Error("Unresolved compilation problem: \n");
	}

	public static boolean contains(final Annotation largeAnnotation, final Annotation smallAnnotation) {
		throw new Error("Unresolved compilation problem: \n");
	}

	public abstract boolean readLineAtInitialization(final String probeLine);

	public String initializeText() {
		throw new Error("Unresolved compilation problem: \n");
	}

	public abstract boolean readLineAndUpdateCas(final String inputLine, final JCas jcasOne);

	public abstract String convertCasToTextLines(final JCas jcasOne);

	public AbstractStdioWrapper() {
		super();
		throw new Error("Unresolved compilation problem: \n\tThe import org.ixnomex.workflowui cannot be resolved\n");
	}

	private static void dumpMessage(final String messageSource, final String className, final String errorMessage) {
		throw new Error("Unresolved compilation problem: \n");
	}

	public void processAborted() {
		throw new Error("Unresolved compilation problem: \n");
	}

	@Override
	public void process(final JCas jcas) throws AnalysisEngineProcessException {
		throw new Error("Unresolved compilation problem: \n");
	}

	public void processStart(final JCas jcas) {
		throw new Error("Unresolved compilation problem: \n");
	}

	public void processEnd(final JCas jcas) {
		throw new Error("Unresolved compilation problem: \n");
	}

	@Override
	public void initialize(final UimaContext context) throws ResourceInitializationException {
		throw new Error("Unresolved compilation problem: \n");
	}

	@Override
	public void destroy() {
		throw new Error("Unresolved compilation problem: \n");
	}

	public static void main(final String[] args) {
		throw new Error("Unresolved compilation problem: \n");
	}

	/**
	 * Holds text lines and the writer for a process's standard input. It runs as its own thread,
	 * separate from the caller.
	 */
	private static class StdinThread extends Thread {

		private String lines;

		private BufferedWriter in;

		/**
		 * Static, so one log file is shared by every StdinThread.
		 */
		private static File logFile;

		private String shortName;

		public StdinThread(final String lines, final BufferedWriter in, final String shortName) {
			super();
			throw new Error("Unresolved compilation problem: \n\tThe import org.ixnomex.workflowui cannot be resolved\n");
		}

		@Override
		public void run() {
			throw new Error("Unresolved compilation problem: \n");
		}
	}

	/**
	 * Holds the reader for a process's error stream and the process name. It runs as its own
	 * thread.
	 */
	private static class ErroutThread extends Thread {

		private String processName;

		private BufferedReader errout;

		public ErroutThread(final BufferedReader errout, final String processName) {
			super();
			throw new Error("Unresolved compilation problem: \n\tThe import org.ixnomex.workflowui cannot be resolved\n");
		}

		@Override
		public void run() {
			throw new Error("Unresolved compilation problem: \n");
		}
	}

	/**
	 * Groups a running Process with its stdout reader, stdin writer, error reader and a short
	 * name.
	 */
	protected static class ProcessStreams {

		private String shortName;

		private Process process;

		private BufferedReader stdout, errout;

		private BufferedWriter stdin;

		public ProcessStreams(final Process process, final BufferedReader stdout, final BufferedWriter stdin,
				final BufferedReader errout, final String shortName) {
			throw new Error("Unresolved compilation problem: \n\tThe import org.ixnomex.workflowui cannot be resolved\n");
		}

		public String getShortName() {
			throw new Error("Unresolved compilation problem: \n");
		}

		public BufferedReader getErrout() {
			throw new Error("Unresolved compilation problem: \n");
		}

		public Process getProcess() {
			throw new Error("Unresolved compilation problem: \n");
		}

		public BufferedWriter getStdin() {
			throw new Error("Unresolved compilation problem: \n");
		}

		public BufferedReader getStdout() {
			throw new Error("Unresolved compilation problem: \n");
		}
	}
}
