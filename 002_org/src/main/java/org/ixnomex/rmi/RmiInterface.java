package org.ixnomex.rmi;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.AbstractMap;
import java.util.LinkedHashMap;

/**
 * RMI interface for U-Compare
 *
 */
public interface RmiInterface extends Remote {
	public final static String UCOMPARE_TAVERNA_ADAPTER = "ucompareTavernaAdapter";

	/**
	 * Get currently loaded workflow. This depends not only on if the user already loaded a
	 * workflow but also on if it is unmodified.
	 *
	 * @return null if no workflow has been loaded or it has been modified since loaded.
	 */
	AbstractMap.SimpleEntry<String, String> getCurrentWorkflowPathToName() throws RemoteException;

	LinkedHashMap<String, String> getPredefinedWorkflowPathToNameMap() throws RemoteException;

	LinkedHashMap<String, String> getCustomWorkflowPathToNameMap() throws RemoteException;

	boolean loadWorkflow(String path, boolean quiet) throws RemoteException;

	Workflow runWorkflow(String path, String script, String xmlAnnotationDocument,
			boolean commandLine)
			throws RemoteException;

	Workflow continueWorkflow(Workflow workflowImportName, String xmlAnnotationDocument)
			throws RemoteException;

	Workflow endWorkflow(Workflow workflowImportName) throws RemoteException;

	Object getResultInterpretation(Workflow workflowImportName, String variableNameToRetrieve)
			throws RemoteException;

	/**
	 * Push the U-Compare window to the front, usually on top of all other windows.
	 */
	boolean showUCompareWindowInFront() throws RemoteException;

}
