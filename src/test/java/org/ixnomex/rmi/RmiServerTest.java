package org.ixnomex.rmi;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.rmi.RemoteException;
import java.rmi.registry.LocateRegistry;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

/**
 * RmiServer.main starts the headless workflow runner under RMI control in a child JVM; a client
 * loads another workflow there, runs it with a script that counts each document's proteins, reads
 * the count back by its variable name and continues the workflow to its end.
 */
class RmiServerTest {

	@Test
	@Timeout(value = 180, threadMode = Timeout.ThreadMode.SEPARATE_THREAD)
	void headlessWorkflowUnderRemoteControl() throws Exception {
		Path input = Files.createDirectories(Paths.get("target/rmi-input"));
		Files.writeString(input.resolve("9002.txt"), "IL-2 activates NF-kB.\n");
		Files.writeString(input.resolve("9002.a1"), "T1\tProtein 0 4\tIL-2\nT2\tProtein 15 20\tNF-kB\n");
		List<ProcessHandle> before = ProcessHandle.current().children().collect(Collectors.toList());
		RmiServer.main(new String[0]);
		try {
			RmiInterface server = (RmiInterface) LocateRegistry.getRegistry("localhost", 1099).lookup(
					RmiInterface.UCOMPARE_TAVERNA_ADAPTER);
			String path = "org/ixnomex/rmi/BioNLPReading.xml";
			assertTrue(server.loadWorkflow(path, false));
			assertEquals(path, server.getCurrentWorkflowPathToName().getKey());

			Workflow workflow = server.runWorkflow(path,
					"proteins = cas.getAnnotationIndex(cas.getTypeSystem().getType(\"org.ixnomex.shared.semantic.bio.Protein\")).size();",
					null, false);
			assertFalse(workflow.isWorkflowCompleted());
			assertEquals(2, server.getResultInterpretation(workflow, "proteins"));
			assertTrue(server.continueWorkflow(workflow, null).isWorkflowCompleted());
			// Other machines cannot reach it: the registry answers on the loopback address alone.
			for (NetworkInterface face : Collections.list(NetworkInterface.getNetworkInterfaces()))
				for (InetAddress address : Collections.list(face.getInetAddresses()))
					if (!address.isLoopbackAddress())
						assertThrows(RemoteException.class, () -> LocateRegistry.getRegistry(address.getHostAddress(), 1099).list());
		} finally {
			for (ProcessHandle child : ProcessHandle.current().children().collect(Collectors.toList())) {
				if (!before.contains(child)) {
					child.destroy();
					child.onExit().get();
				}
			}
		}
	}
}
