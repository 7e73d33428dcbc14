import launcher.WorkflowLauncher;

import org.ixnomex.UCLoaderLauncher;
import org.ixnomex.workflowui.CpmFrame;

/**
 * The start class that UCLoaderLauncher runs in its child JVM. It announces the start on the
 * standard output, which the launcher waits for, and hands its arguments on: to the headless
 * workflow runner when javaws.workflow.path names a workflow, else to the workflow manager.
 */
public class UCLoader {

	public static void main(String[] args) {
		// before WorkflowLauncher sends System.out to the standard error
		System.out.println(UCLoaderLauncher.SYSTEM_STARTING);
		if (System.getProperty("javaws.workflow.path") != null)
			WorkflowLauncher.main(args);
		else
			CpmFrame.main(args);
	}
}
