package d;

/** The debug switch: set from the -debug argument by CpmFrame.main and WorkflowLauncher.main. */
public class D {
	public static boolean d;
}
