/*
 * Exposes workflow loading and running to other processes over RMI on the loopback address,
 * driving either a workflow window or a headless launcher. registerServer creates the registry and
 * binds one exported instance. Remote calls then go through loadWorkflow, runWorkflow and
 * continueWorkflow, which all meet in manageWorkflow. Calling threads and a background processing
 * thread hand control to each other: each registers itself for a workflow in a static map, waits
 * on its own monitor, and is woken by whichever thread later finds it there. A second static map
 * carries the latest annotation document per workflow, which getInputText hands to pipeline code
 * that asks for it by unique id.
 */
package org.ixnomex.rmi;

import bsh.EvalError;

import d.D;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.URL;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.rmi.server.ExportException;
import java.rmi.server.RMIServerSocketFactory;
import java.rmi.server.UnicastRemoteObject;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

import javax.swing.JFrame;

import launcher.WorkflowLauncher;

import org.apache.uima.UIMAFramework;
import org.apache.uima.cas.CAS;
import org.apache.uima.collection.CollectionProcessingEngine;
import org.apache.uima.collection.EntityProcessStatus;
import org.apache.uima.collection.StatusCallbackListener;
import org.apache.uima.collection.metadata.CpeConfiguration;
import org.apache.uima.collection.metadata.CpeDescription;
import org.apache.uima.collection.metadata.CpeDescriptorException;
import org.apache.uima.resource.ResourceConfigurationException;
import org.apache.uima.resource.ResourceInitializationException;
import org.apache.uima.resource.ResourceManager;
import org.apache.uima.util.InvalidXMLException;
import org.apache.uima.util.XMLInputSource;
import org.ixnomex.UCLoaderLauncher;
import org.ixnomex.workflowui.CpmFrame;
import org.ixnomex.workflowui.PropertiesManager;
import org.ixnomex.workflowui.Resources;
import org.ixnomex.workflowui.workflow.CpmPanel;
import org.xml.sax.SAXException;

public class RmiServer implements RmiInterface {

	/**
	 * Set when the server is registered with a window. When null, the launcher path is used and
	 * the window-only methods return defaults.
	 */
	private CpmFrame cpmFrame;
	/**
	 * Replaced by loadWorkflow whenever no window is set.
	 */
	private WorkflowLauncher launcher;

	/**
	 * Casting to Object selects the private overload, which picks the constructor by the
	 * argument's runtime type.
	 */
	public static void registerServer(CpmFrame cpmFrame) {
		registerServer((Object) cpmFrame);
	}

	public static void registerServer(WorkflowLauncher launcher) {
		registerServer((Object) launcher);
	}

	/**
	 * Remote calls load and run workflows with the scripts they carry, so the registry and the
	 * server listen on this machine's loopback address alone.
	 */
	private static final RMIServerSocketFactory LOOPBACK = new RMIServerSocketFactory() {
		// A backlog of 0 lets ServerSocket use its default queue length.
		public ServerSocket createServerSocket(int port) throws IOException {
			return new ServerSocket(port, 0, InetAddress.getLoopbackAddress());
		}
	};

	private static void registerServer(Object object) {
		try {
			Registry registry;
			try {
				// Set before exporting so the stubs handed to clients carry the loopback address
				// as the host to call.
				System.setProperty("java.rmi.server.hostname", InetAddress.getLoopbackAddress().getHostAddress());
				// 1099 is the standard registry port. If the registry can't be exported, the trace
				// is printed and the method returns with nothing bound.
				registry = LocateRegistry.createRegistry(1099, null, LOOPBACK);
			} catch (ExportException e) {
				e.printStackTrace();
				return;
			}
			// Any object that is not a window is cast to a launcher, so only these two types may
			// reach here.
			if (object instanceof CpmFrame)
			{
				CpmFrame cpmFrame = (CpmFrame) object;
				rmiServer = new RmiServer(cpmFrame);
			}
			else
			{
				WorkflowLauncher launcher = (WorkflowLauncher) object;
				rmiServer = new RmiServer(launcher);
			}
			// Port 0 lets RMI choose a free port, and the server socket again comes from the
			// loopback factory.
			Remote remote = UnicastRemoteObject.exportObject(rmiServer, 0, null, LOOPBACK);
			final String registryName = RmiInterface.UCOMPARE_TAVERNA_ADAPTER;
			// rebind replaces any earlier binding under the same name instead of failing.
			registry.rebind(registryName, remote);
			if (D.d) System.out.println("registry.toString() = " + registry.toString() + " " + Thread.currentThread().getStackTrace()[1]);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	public RmiServer() {

	}

	public RmiServer(CpmFrame cpmFrame) {
		this.cpmFrame = cpmFrame;
	}

	public RmiServer(WorkflowLauncher workflowLauncher) {
		this.launcher = workflowLauncher;
	}

	@Override
	public LinkedHashMap<String, String> getPredefinedWorkflowPathToNameMap() throws RemoteException {
		return Resources.getPredefinedWorkflowPathToNameMap();
	}

	@Override
	public LinkedHashMap<String, String> getCustomWorkflowPathToNameMap() throws RemoteException {
		return PropertiesManager.getCustomWorkflowPathToNameMap();
	}

	@Override
	public AbstractMap.SimpleEntry<String, String> getCurrentWorkflowPathToName() throws RemoteException {
		// Without a window there is no unsaved-state tracking, so the path recorded by
		// loadWorkflow in the system property is returned. The name part is null in every branch.
		if (cpmFrame == null)
			return new AbstractMap.SimpleEntry<String, String>(System.getProperty("javaws.workflow.path"), null);
		CpmPanel cpmPanel = cpmFrame.getCpmPanel();
		// An edited, unsaved workflow yields null, as the interface promises.
		if (cpmPanel.isWorkflowUnsaved() == true)
			return null;

		return new AbstractMap.SimpleEntry<String, String>(cpmPanel.getWorkflowImportName(), null);
	}

	@Override
	public boolean loadWorkflow(String path, boolean quiet) throws RemoteException {
		try {
			if (cpmFrame == null) {
				// In headless loading the descriptor is parsed and its deployment forced to
				// interactive before a new launcher is built from it.
				CpeDescription cpeDesc = UIMAFramework.getXMLParser().parseCpeDescription(new XMLInputSource(Resources.getURL(path)));
				cpeDesc.getCpeConfiguration().setDeployment("interactive");
				launcher = new WorkflowLauncher(cpeDesc, false);
				// Recorded so getCurrentWorkflowPathToName can report the path without a window.
				System.setProperty("javaws.workflow.path", path);
				return true;
			}
			return cpmFrame.getCpmPanel().openCpeDescriptor(path);
		} catch (SAXException e) {
			e.printStackTrace();
		} catch (ResourceInitializationException e) {
			e.printStackTrace();
		} catch (InvalidXMLException e) {
			e.printStackTrace();
		} catch (ResourceConfigurationException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (CpeDescriptorException e) {
			e.printStackTrace();
		}
		// Reached only after one of the caught failures.
		return false;
	}

	@Override
	public Workflow runWorkflow(String importName, final String script, String xmlAnnotation,
			boolean commandLine) throws RemoteException {
		// In command-line mode manageWorkflow parses the descriptor itself in quiet mode, so the
		// prior load is skipped.
		if (commandLine == false) {
			if (D.d) System.out.println("loading workflow " + importName + " ...  " + Thread.currentThread().getStackTrace()[1]);
			boolean loaded = loadWorkflow(importName, false);
			if (loaded == false)
				return null;
		}
		if (D.d) System.out.println("running workflow " + Thread.currentThread().getStackTrace()[1]);

		// The new instance gets a fresh unique id, so manageWorkflow normally finds no running
		// match and starts a new run.
		Workflow workflow = new Workflow(importName, null, false, script);
		// commandLine is passed as the quiet flag, which selects the self-contained engine path.
		workflow = manageWorkflow(workflow, xmlAnnotation, commandLine);
		return workflow;
	}

	@Override
	public Object getResultInterpretation(Workflow workflowImportName, String variableNameToRetrieve)
		throws RemoteException {
		// The argument arrives as a serialized copy whose transient result is null, so the
		// server-side instance with the same id is looked up first.
		Workflow workflow = getWorkflowPointer(workflowImportName);
		if (workflow == null || workflow.getResult() == null)
			return null;
		// result holds the BeanShell interpreter that ran the script on the latest entity, so any
		// variable the script set can be read back by name. An evaluation error gives null.
		bsh.Interpreter interpreter = (bsh.Interpreter) workflow.getResult();
		Object value = null;
		try {
			value = interpreter.get(variableNameToRetrieve);
		} catch (EvalError e) {
			e.printStackTrace();
		}
		if (D.d) System.out.println("value = " + value + " " + Thread.currentThread().getStackTrace()[1]);
		return value;
	}

	/**
	 * Maps each workflow to the thread currently parked for it, which is the next one to be
	 * notified.
	 */
	private static HashMap<Workflow, Thread> workflowToThreadMap = new HashMap<Workflow, Thread>();
	/**
	 * Holds the latest annotation document per workflow. manageWorkflow writes it before waking
	 * the processing thread.
	 */
	private static HashMap<Workflow, String> workflowToInputTextMap = new HashMap<Workflow, String>();

	private static Thread getThread(Workflow workflow) {
		synchronized (workflowToThreadMap) {
			return workflowToThreadMap.get(workflow);
		}
	}

	private static void putThread(Workflow workflow, Thread thread) {
		synchronized (workflowToThreadMap) {
			workflowToThreadMap.put(workflow, thread);
		}
	}

	/**
	 * Called from the processing thread. It wakes the caller parked in manageWorkflow, parks
	 * itself in the caller's place, and after a later continueWorkflow notifies it, returns the
	 * document that call stored.
	 */
	public static String getInputText(int uniqueId) {
		Workflow workflow = null;
		synchronized (workflowToInputTextMap) {
			// A linear scan is needed because the map is keyed by workflow, not by id.
			for (Workflow object : workflowToInputTextMap.keySet()) {
				if (object.getUniqueId() == uniqueId) {
					workflow = object;
					break;
				}
			}
		}

		Thread thread = getThread(workflow);
		// notifyAll needs the monitor of the object being waited on, and every waiter here waits
		// on its own Thread object.
		synchronized (thread) {
			thread.notifyAll();
		}
		if (D.d) System.out.println("enter wait " + Thread.currentThread().getStackTrace()[1]);
		Thread threadCurrent = Thread.currentThread();
		putThread(workflow, threadCurrent);
		try {
			synchronized (threadCurrent) {
				threadCurrent.wait();
			}
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		if (D.d) System.out.println("workflowToInputTextMap = " + workflowToInputTextMap + " " + Thread.currentThread().getStackTrace()[1]);

		synchronized (workflowToInputTextMap) {
			return workflowToInputTextMap.get(workflow);
		}
	}

	public static Object[] getInputFromTransmitter(int uniqueId) {
		// Wraps the same text in a one-element array.
		return new Object[] { getInputText(uniqueId) };
	}

	/**
	 * @param workflow
	 * @param xmlDocument
	 * @return the workflow pointer
	 */
	private Workflow manageWorkflow(Workflow workflow, String xmlDocument, boolean quiet) {

		// A match means the workflow is already running and its processing thread is parked;
		// otherwise this is a new run.
		Workflow workflowPointer = getWorkflowPointer(workflow);
		final Workflow workflowFinal = (workflowPointer == null) ? workflow : workflowPointer;

		if (D.d) System.out.println("workflow = " + workflowFinal + " " + Thread.currentThread().getStackTrace()[1]);
		if (D.d) System.out.println("workflowToThreadMap = " + workflowToThreadMap + " " + Thread.currentThread().getStackTrace()[1]);
		final Thread threadOriginal = getThread(workflowFinal);
		Thread threadCurrent = Thread.currentThread();
		// Stored before any notify so the woken thread reads this call's document.
		synchronized (workflowToInputTextMap) {
			workflowToInputTextMap.put(workflowFinal, xmlDocument);
		}
		if (D.d) System.out.println("workflowToInputTextMap = " + workflowToInputTextMap + " " + Thread.currentThread().getStackTrace()[1]);

		// Our own monitor is held from registration until wait. A notify sent by the processing
		// thread therefore blocks until wait releases the monitor, so it can't arrive before the
		// wait begins.
		synchronized (threadCurrent) {
		putThread(workflowFinal, threadCurrent);
		if (workflowPointer != null) {
			if (D.d) System.out.println("notify again" + Thread.currentThread().getStackTrace()[1]);

			// Wakes the parked processing thread so it goes on to the next entity, or so
			// getInputText returns the new document.
			synchronized (threadOriginal) {
				threadOriginal.notifyAll();
			}
			if (D.d) System.out.println("notified again " + Thread.currentThread().getStackTrace()[1]);
		} else {
			if (D.d) System.out.println("starting workflow" + Thread.currentThread().getStackTrace()[1]);

			if (cpmFrame != null)
				cpmFrame.getCpmPanel().getStartButton().setSelected(true);

			// A null document selects non-interactive mode, in which entityProcessComplete itself
			// parks after each entity.
			final Workflow interactiveWorkflow = (xmlDocument == null) ? null
					: workflowFinal;

			final String descPath = workflowFinal.getImportName();

			(new Thread(new Runnable() {
				public void run() {

					StatusCallbackListener statusCallbackListener = new StatusCallbackListener() {

						// Marks the workflow completed and wakes the caller parked for it, so its
						// manageWorkflow returns.
						public void collectionProcessComplete() {

							workflowFinal.setWorkflowCompleted(true);

							if (D.d) System.out.println("workflow = " + workflowFinal + " " + Thread.currentThread().getStackTrace()[1]);
							Thread thread = getThread(workflowFinal);

							synchronized (thread) {
								thread.notifyAll();
							}
							if (D.d) System.out.println("end cpe " + Thread.currentThread().getStackTrace()[1]);
						}

						public void entityProcessComplete(CAS cas, EntityProcessStatus status) {

							String eval = workflowFinal.getScript();
							// A fresh interpreter per entity replaces the previous result, so
							// getResultInterpretation sees only the latest entity's variables.
							bsh.Interpreter interpreter = new bsh.Interpreter();
							workflowFinal.setResult(interpreter);
							if (eval != null) {
								try {
									interpreter.setClassLoader(Resources.getCustomClassLoader());
									interpreter.set("cas", cas); // cas must match the variable name(s) in the script.
									Object result = interpreter.eval(eval);
									if (D.d) System.out.println("eval = " + result + " " + Thread.currentThread().getStackTrace()[1]);
								} catch (EvalError e1) {
									e1.printStackTrace();
								}
							}

							if (D.d) System.out.println("notify: " + workflowToThreadMap + " " + Thread.currentThread().getStackTrace()[1]);

							// non-interactive run: wake the caller and wait until it resumes this workflow
							if (interactiveWorkflow == null) {

								// The thread registered here at this point is the caller parked in
								// manageWorkflow.
								Thread thread = getThread(workflowFinal);
								synchronized (thread) {
									thread.notifyAll();
								}
							}

							if (interactiveWorkflow == null) {
								if (D.d) System.out.println("enter wait " + Thread.currentThread().getStackTrace()[1]);
								Thread threadCurrent = Thread.currentThread();
								// Registering before waiting lets the next continueWorkflow or
								// endWorkflow find and notify this thread.
								putThread(workflowFinal, threadCurrent);
								try {
									synchronized (threadCurrent) {
										threadCurrent.wait();
									}
								} catch (InterruptedException e) {
									e.printStackTrace();
								}
							}
						}

						public void paused() {
						}

						public void aborted() {

							if (D.d) System.out.println("workflow = " + workflowFinal + " " + Thread.currentThread().getStackTrace()[1]);
							// Handled like completion so the waiting caller is released instead of
							// staying blocked.
							workflowFinal.setWorkflowCompleted(true);
							Thread thread = getThread(workflowFinal);
							synchronized (thread) {
								thread.notifyAll();
							}
						}

						public void resumed() {
						}

						public void initializationComplete() {
						}

						public void batchProcessComplete() {
						}
					};
					// Quiet mode builds its own engine from the descriptor with the default
					// resource manager and bypasses the window and launcher.
					if (quiet) {
						URL url = Resources.getURL(descPath);
						System.err.println(descPath + " => " + url);
						try {
							CpeDescription cpeDesc = UIMAFramework.getXMLParser().parseCpeDescription(new XMLInputSource(url));
							CpeConfiguration cpeConfiguration = cpeDesc.getCpeConfiguration();
							cpeConfiguration.setDeployment("interactive");
							ResourceManager customResourceManager = Resources.getDefaultResourceManager();
							CollectionProcessingEngine mCPE = UIMAFramework.produceCollectionProcessingEngine(cpeDesc, customResourceManager, null);
							mCPE.addStatusCallbackListener(statusCallbackListener);
							// From here on, status reaches the waiting threads only through the
							// listener callbacks.
							mCPE.process();
						} catch (ResourceInitializationException e) {
							e.printStackTrace();
						} catch (IOException e) {
							e.printStackTrace();
						} catch (InvalidXMLException e) {
							e.printStackTrace();
						} catch (CpeDescriptorException e) {
							e.printStackTrace();
						}
					} else {

						// The window path also receives the interactive workflow, while the
						// launcher path receives only the listener.
						if (cpmFrame != null)
							cpmFrame.getCpmPanel().startProcessing(statusCallbackListener, interactiveWorkflow);
						if (launcher != null)
							launcher.startProcessing(statusCallbackListener);
					}
				}
			})
			).start();
		}
		if (D.d) System.out.println("workflowToThreadMap = " + workflowToThreadMap + " " + Thread.currentThread().getStackTrace()[1]);
		// This wait ends when the processing thread notifies after an entity, on completion or
		// abort, or when getInputText takes over.
		try {
			synchronized (threadCurrent) {
				threadCurrent.wait();
			}
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		}
		if (D.d) System.out.println("workflow = " + workflowFinal + " " + Thread.currentThread().getStackTrace()[1]);
		// Returns the server-side instance, so the client receives a copy carrying its current
		// completion flag.
		return workflowFinal;
	}

	/**
	 * Maps a client's deserialized copy back to the server's instance through equality on the
	 * unique id. Returns null when no workflow with that id is registered.
	 */
	private Workflow getWorkflowPointer(Workflow workflow) {
		Workflow workflowPointerToReturn = null;
		synchronized (workflowToThreadMap) {
			for (Workflow workflowPointer : workflowToThreadMap.keySet()) {
				if (workflow.equals(workflowPointer)) {
					workflowPointerToReturn = workflowPointer;
					break;
				}
			}
		}
		return workflowPointerToReturn;
	}

	@Override
	public Workflow continueWorkflow(Workflow workflow, String xmlDocument) throws RemoteException {

		// If no matching workflow is registered, this starts a new run through the window or
		// launcher.
		workflow = manageWorkflow(workflow, xmlDocument, false);

		if (D.d) System.out.println("workflow.isWorkflowCompleted() = " + workflow.isWorkflowCompleted() + " " + Thread.currentThread().getStackTrace()[1]);
		return workflow;
	}

	@Override
	public Workflow endWorkflow(Workflow workflow) throws RemoteException {
		// Releases the parked processing thread without waiting for it, so the returned object is
		// the caller's own copy with its old completion flag.
		Thread thread = getThread(workflow);
		synchronized (thread) {
			thread.notifyAll();
		}

		if (D.d) System.out.println("workflow.isWorkflowCompleted() = " + workflow.isWorkflowCompleted() + " " + Thread.currentThread().getStackTrace()[1]);
		return workflow;
	}

	/**
	 * Holds the single exported instance created by registerServer.
	 */
	private static RmiInterface rmiServer;

	@Override
	public boolean showUCompareWindowInFront() throws RemoteException {
		// Headless mode has no window to raise.
		if (cpmFrame == null)
			return false;
		cpmFrame.toFront();
		return true;
	}

	/**
	 * Launches a child process with a fixed descriptor path and RMI enabled, then reads its output
	 * until it reports the server ready.
	 */
	public static void main(String[] args) {
		String target = "descriptors/collectionProcessingEngine/BioNLPSharedTaskVisualization.xml";
		ArrayList<String> vmargs = new ArrayList<String>();
		vmargs.add("-Djavaws.workflow.path=" + target);

		AbstractMap.SimpleEntry<Process, JFrame> entry = UCLoaderLauncher
				.launchUCLoader(
						vmargs.toArray(new String[0]),
						new String[]{
								"-rmi", "-debug"
						},
						false, false, false);
		Process ucompareProcess = entry.getKey();
		System.out.println("ucompareProcess = " + ucompareProcess + " " + Thread.currentThread().getStackTrace()[1]);
		InputStream inputStream = ucompareProcess.getInputStream();
		BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
		String line = null;
		try {
			while ((line = reader.readLine()) != null) {
				if (line.equals("RMI server ready."))
					break;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

}
