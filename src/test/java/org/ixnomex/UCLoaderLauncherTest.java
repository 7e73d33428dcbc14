package org.ixnomex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.rmi.registry.LocateRegistry;
import java.util.AbstractMap;

import javax.swing.JFrame;

import org.ixnomex.rmi.RmiInterface;
import org.ixnomex.rmi.Workflow;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

/**
 * The launcher starts the workflow manager under RMI control in a child JVM without a console and
 * returns once the child has announced its start; a client then pushes a text through a workflow
 * that reads it and reads the CAS's text back from the script run after it.
 */
class UCLoaderLauncherTest {

	@Test
	@Timeout(value = 180, threadMode = Timeout.ThreadMode.SEPARATE_THREAD)
	void workflowManagerStartsInAChildAndTakesPushedText() throws Exception {
		File home = new File("target/test-home-rmi");
		home.mkdirs();
		AbstractMap.SimpleEntry<Process, JFrame> entry = UCLoaderLauncher.launchUCLoader(
				new String[] { "-Duser.home=" + home.getAbsolutePath(),
						"-Dworkflow-manager.jar.url=" + new File("pom.xml").toURI() },
				new String[] { "-rmi" }, false, false, false);
		Process process = entry.getKey();
		try {
			assertNull(entry.getValue());
			assertTrue(process.isAlive());
			BufferedReader stdout = new BufferedReader(new InputStreamReader(process.getInputStream()));
			while (!stdout.readLine().equals("RMI server ready.")) {
			}
			RmiInterface server = (RmiInterface) LocateRegistry.getRegistry("localhost", 1099).lookup(
					RmiInterface.UCOMPARE_TAVERNA_ADAPTER);
			Workflow workflow = server.runWorkflow("org/ixnomex/PushedText.xml", "text = cas.getDocumentText();",
					"IL-2 binds its receptor.", false);
			workflow = server.continueWorkflow(workflow, "IL-2 binds its receptor.");
			assertTrue(workflow.isWorkflowCompleted());
			assertEquals("IL-2 binds its receptor.\n", server.getResultInterpretation(workflow, "text"));
		} finally {
			process.destroy();
			process.waitFor();
		}
	}
}
