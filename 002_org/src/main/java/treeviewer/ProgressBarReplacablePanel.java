package treeviewer;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;

public class ProgressBarReplacablePanel extends JPanel {
  /**
   * Runs the task later on the event dispatch thread.
   */
  public static void schedule(Runnable task) {
    SwingUtilities.invokeLater(task);
  }
}
