/*
 * Subclasses supply the text exchange: convertCasToTextLines renders a CAS, readLineAndUpdateCas
 * consumes output lines until it reports the CAS complete, and readLineAtInitialization,
 * redirectErrorStream and recoverProcess tune startup and failure. In process, one process per
 * annotator class is taken from classToProcessMap or started by getProcess. Input is written on a
 * separate stdin thread while the calling thread reads stdout, and stderr is drained by its own
 * thread. If output ends before the CAS is complete, the process is dropped from the map and shut
 * down, so the next CAS starts a new one. initialize must run first: it reads the parameters,
 * creates both executors and the map.
 */
package jp.ac.symefen.s.is.www_tsujii.analysis_engine;

import d.D;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.Date;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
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
 * its standard input and output. The process is started from the command
 * line, base directory and environment given as parameters, on the first CAS
 * that has text for it, and started anew after it dies.
 */
public abstract class AbstractStdioWrapper extends JCasAnnotator_ImplBase {
	/**
	 * Matches strings that are empty or all whitespace; it is compiled once for all instances.
	 */
	public static Pattern emptyStringPattern;

	/**
	 * Keyed by annotator class, one running process per class; failed processes are removed in
	 * process, and all are removed in destroy.
	 */
	private ConcurrentHashMap<Class, ProcessStreams> classToProcessMap;

	public final static String PARAM_COMMAND_NAME_WITH_OPTIONS = "CommandNameWithOptions";

	public final static String PARAM_BASE_DIRECTORY = "BaseDirectory";

	public final static String PARAM_ENVIRONMENT_VARIABLES = "EnvironmentVariables";

	/**
	 * Holds only the most recently started stderr reader; every start replaces it.
	 */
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

	/**
	 * Number of characters written to stdin between flushes.
	 */
	public static final int stdinBufferSize = 8000;

	static {
		emptyStringPattern = Pattern.compile("\\s*");
		simpleDateFormat = new SimpleDateFormat("yyyyMMdd-HHmmss");
		// Annotations by begin, the longer first, then by type name; other feature structures
		// after them. The address keeps distinct feature structures apart in a TreeSet.
		annotationComparator = new Comparator<TOP>() {
			public int compare(TOP o1, TOP o2) {
				if (o1 instanceof Annotation && o2 instanceof Annotation) {
					Annotation a1 = (Annotation) o1;
					Annotation a2 = (Annotation) o2;
					if (a1.getBegin() != a2.getBegin())
						return a1.getBegin() < a2.getBegin() ? -1 : 1;
					// For equal begins, the longer span comes first; for example, (0,10) sorts
					// before (0,5).
					if (a1.getEnd() != a2.getEnd())
						return a1.getEnd() > a2.getEnd() ? -1 : 1;
				} else if (o1 instanceof Annotation || o2 instanceof Annotation) {
					return o1 instanceof Annotation ? -1 : 1;
				}
				int diff = o1.getType().getName().compareTo(o2.getType().getName());
				if (diff != 0)
					return diff;
				return Integer.compare(o1.getAddress(), o2.getAddress());
			}
		};
	}

	public String getCommandName() {
		return commands[0];
	}

	/**
	 * The os argument is not used here; the configured command line comes back as is.
	 */
	public String[] getCommand(final String os) {
		return commands;
	}

	/**
	 * Each entry is split at its first '=', and name and value are trimmed; for example "A = b=c"
	 * sets A to "b=c". Entries with no '=' or with '=' first are skipped.
	 */
	public void setEnvironments(final ProcessBuilder pb) {
		if (environmentVariables == null)
			return;
		for (String variable : environmentVariables) {
			int equals = variable.indexOf('=');
			if (equals > 0)
				pb.environment().put(variable.substring(0, equals).trim(), variable.substring(equals + 1).trim());
		}
	}

	public String getStdinEncodingName() {
		return "UTF-8";
	}

	public String getStdoutEncodingName() {
		return "UTF-8";
	}

	public String getErroutEncodingName() {
		return "UTF-8";
	}

	/**
	 * Called at the end of initialize; the map does not exist before then.
	 */
	public void init() {
		classToProcessMap = new ConcurrentHashMap<Class, ProcessStreams>();
	}

	/**
	 * Closing stdin first lets the process see end of input and exit. It gets five seconds before
	 * destroy, and stdout is closed in any case.
	 */
	private static void shutdownProcess(final ProcessStreams processStreams) throws IOException {
		Process process = processStreams.getProcess();
		try {
			processStreams.getStdin().close();
			if (!process.waitFor(5, TimeUnit.SECONDS))
				process.destroy();
		} catch (InterruptedException e) {
			process.destroy();
		} finally {
			if (process.isAlive())
				process.destroy();
			processStreams.getStdout().close();
		}
	}

	/**
	 * Subclasses must implement this hook and the other abstract methods.
	 */
	public abstract boolean redirectErrorStream();

	/**
	 * Null for a blank name, which makes ProcessBuilder use the current working directory.
	 */
	public File getBaseDirectory() {
		if (baseDirectoryName == null || baseDirectoryName.trim().length() == 0)
			return null;
		return new File(baseDirectoryName);
	}

	public abstract void recoverProcess();

	/**
	 * Returns the running process of the given annotator class, starting it first if there is
	 * none, or null when it cannot be started.
	 */
	public ProcessStreams getProcess(final Class clazz) {
		// A cached entry is returned without checking that its process is alive; a dead process
		// shows up only when process reads end of stream.
		ProcessStreams processStreams = classToProcessMap.get(clazz);
		if (processStreams != null)
			return processStreams;
		ProcessBuilder pb = new ProcessBuilder(getCommand(System.getProperty("os.name")));
		pb.directory(getBaseDirectory());
		setEnvironments(pb);
		// When this returns true, stderr goes into stdout, so the stderr reader sees end of stream
		// at once and its thread ends.
		pb.redirectErrorStream(redirectErrorStream());
		// Only the last path element is used in messages; for example "bin/tagger" gives "tagger".
		String shortName = new File(getCommandName()).getName();
		try {
			Process process = pb.start();
			BufferedReader stdout = new BufferedReader(new InputStreamReader(process.getInputStream(), getStdoutEncodingName()));
			BufferedWriter stdin = new BufferedWriter(new OutputStreamWriter(process.getOutputStream(), getStdinEncodingName()));
			BufferedReader errout = new BufferedReader(new InputStreamReader(process.getErrorStream(), getErroutEncodingName()));
			processStreams = new ProcessStreams(process, stdout, stdin, errout, shortName);
			// stderr is drained on its own thread, so a process that writes many diagnostics does
			// not stall on a full pipe.
			erroutThread = new ErroutThread(errout, shortName);
			erroutExecutorService.execute(erroutThread);
			// Startup handshake: the text is written, then stdout lines are read until the
			// subclass accepts one or the stream ends; the process is cached in either case.
			String text = initializeText();
			if (text != null) {
				stdin.write(text);
				stdin.flush();
				String line;
				while ((line = stdout.readLine()) != null && !readLineAtInitialization(line))
					;
			}
		} catch (IOException e) {
			// Nothing is cached on failure, so the next call tries to start the process again.
			dumpMessage("start", shortName, e.toString());
			return null;
		}
		classToProcessMap.put(clazz, processStreams);
		return processStreams;
	}

	/**
	 * Both bounds are inclusive; for example (0,10) contains (3,10) and (0,10) itself.
	 */
	public static boolean contains(final Annotation largeAnnotation, final Annotation smallAnnotation) {
		return largeAnnotation.getBegin() <= smallAnnotation.getBegin()
				&& smallAnnotation.getEnd() <= largeAnnotation.getEnd();
	}

	/**
	 * Returns true on the output line that shows the process is ready.
	 */
	public abstract boolean readLineAtInitialization(final String probeLine);

	/**
	 * The text sent to a newly started process before the first CAS, or null for none.
	 */
	public String initializeText() {
		return null;
	}

	/**
	 * Returns true on the line that completes the CAS; reading stops there.
	 */
	public abstract boolean readLineAndUpdateCas(final String inputLine, final JCas jcasOne);

	/**
	 * Null means nothing to send: no process is started or used for this CAS.
	 */
	public abstract String convertCasToTextLines(final JCas jcasOne);

	public AbstractStdioWrapper() {
		super();
	}

	private static void dumpMessage(final String messageSource, final String className, final String errorMessage) {
		System.err.println("[" + className + " " + messageSource + "] " + errorMessage);
	}

	public void processAborted() {
		dumpMessage("stdout", getCommandName(), "the process ended before the CAS was complete; it starts anew for the next CAS");
	}

	@Override
	public void process(final JCas jcas) throws AnalysisEngineProcessException {
		// processStart and processEnd wrap every CAS, including those with nothing to send.
		processStart(jcas);
		String lines = convertCasToTextLines(jcas);
		if (lines != null) {
			ProcessStreams processStreams = getProcess(getClass());
			if (processStreams == null)
				throw new AnalysisEngineProcessException(new IOException("cannot start " + getCommandName()));
			// Writing on another thread while this one reads stdout keeps both pipes moving, so
			// neither side can block the other. The single-thread executor keeps writes for
			// successive CASes in order.
			stdinExecutorService.execute(new StdinThread(lines, processStreams.getStdin(), processStreams.getShortName()));
			boolean complete = false;
			try {
				String line;
				// End of stream or an IOException leaves complete false.
				while (!complete && (line = processStreams.getStdout().readLine()) != null)
					complete = readLineAndUpdateCas(line, jcas);
			} catch (IOException e) {
				dumpMessage("stdout", processStreams.getShortName(), e.toString());
			}
			// On failure: the message, the subclass hook, removal from the map so getProcess
			// starts a new process, then shutdown of the old one.
			if (!complete) {
				processAborted();
				recoverProcess();
				classToProcessMap.remove(getClass());
				try {
					shutdownProcess(processStreams);
				} catch (IOException e) {
					dumpMessage("shutdown", processStreams.getShortName(), e.toString());
				}
			}
		}
		processEnd(jcas);
	}

	public void processStart(final JCas jcas) {
		if (D.d)
			System.out.println(getClass().getName() + ": process start " + simpleDateFormat.format(new Date()));
	}

	public void processEnd(final JCas jcas) {
		if (D.d)
			System.out.println(getClass().getName() + ": process end " + simpleDateFormat.format(new Date()));
	}

	@Override
	public void initialize(final UimaContext context) throws ResourceInitializationException {
		super.initialize(context);
		commands = (String[]) context.getConfigParameterValue(PARAM_COMMAND_NAME_WITH_OPTIONS);
		baseDirectoryName = (String) context.getConfigParameterValue(PARAM_BASE_DIRECTORY);
		environmentVariables = (String[]) context.getConfigParameterValue(PARAM_ENVIRONMENT_VARIABLES);
		// Daemon threads, so blocked pipe threads do not keep the JVM alive.
		ThreadFactory daemons = new ThreadFactory() {
			public Thread newThread(Runnable runnable) {
				Thread thread = new Thread(runnable);
				thread.setDaemon(true);
				return thread;
			}
		};
		stdinExecutorService = Executors.newSingleThreadScheduledExecutor(daemons);
		// A cached pool, so each started process can have its own stderr reader.
		erroutExecutorService = Executors.newCachedThreadPool(daemons);
		init();
	}

	@Override
	public void destroy() {
		// Every cached process is shut down, then the executors' threads are interrupted.
		for (ProcessStreams processStreams : classToProcessMap.values()) {
			try {
				shutdownProcess(processStreams);
			} catch (IOException e) {
				dumpMessage("shutdown", processStreams.getShortName(), e.toString());
			}
		}
		classToProcessMap.clear();
		stdinExecutorService.shutdownNow();
		erroutExecutorService.shutdownNow();
		super.destroy();
	}

	public static void main(final String[] args) {
	}

	private static class StdinThread extends Thread {

		private String lines;

		private BufferedWriter in;

		/**
		 * Shared by all writers; when D.d is set, the first writer names it with a timestamp, and
		 * every later writer appends to it.
		 */
		private static File logFile;

		private String shortName;

		public StdinThread(final String lines, final BufferedWriter in, final String shortName) {
			super();
			this.lines = lines;
			this.in = in;
			this.shortName = shortName;
			if (D.d && logFile == null)
				logFile = new File(System.getProperty("java.io.tmpdir"), "stdin-" + simpleDateFormat.format(new Date()) + ".log");
		}

		@Override
		public void run() {
			try {
				// Writes in chunks with a flush after each; for example, 20000 characters go out
				// as 8000, 8000 and 4000.
				for (int i = 0; i < lines.length(); i += stdinBufferSize) {
					in.write(lines, i, Math.min(stdinBufferSize, lines.length() - i));
					in.flush();
				}
				// The log entry is appended only after all chunks have been sent.
				if (D.d) {
					FileWriter log = new FileWriter(logFile, true);
					log.write("[" + shortName + "]\n" + lines);
					log.close();
				}
			} catch (IOException e) {
				dumpMessage("stdin", shortName, e.toString());
			}
		}
	}

	private static class ErroutThread extends Thread {

		private String processName;

		private BufferedReader errout;

		public ErroutThread(final BufferedReader errout, final String processName) {
			super();
			this.errout = errout;
			this.processName = processName;
		}

		@Override
		public void run() {
			// Copies each stderr line to System.err with the process name until end of stream.
			try {
				String line;
				while ((line = errout.readLine()) != null)
					dumpMessage("stderr", processName, line);
			} catch (IOException e) {
				// the process is gone
			}
		}
	}

	/**
	 * Holds a started process with its wrapped stdout, stdin and stderr streams and the short
	 * command name used in messages.
	 */
	protected static class ProcessStreams {

		private String shortName;

		private Process process;

		private BufferedReader stdout, errout;

		private BufferedWriter stdin;

		public ProcessStreams(final Process process, final BufferedReader stdout, final BufferedWriter stdin,
				final BufferedReader errout, final String shortName) {
			this.process = process;
			this.stdout = stdout;
			this.stdin = stdin;
			this.errout = errout;
			this.shortName = shortName;
		}

		public String getShortName() {
			return shortName;
		}

		public BufferedReader getErrout() {
			return errout;
		}

		public Process getProcess() {
			return process;
		}

		public BufferedWriter getStdin() {
			return stdin;
		}

		public BufferedReader getStdout() {
			return stdout;
		}
	}
}
