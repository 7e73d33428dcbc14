/*
 * Builds the Workflow menu and defines the menu entry used for each stored workflow.
 * createWorkflowMenuItems empties the menu and refills it with fixed actions (new, save, show
 * name, export, import). It then adds one WorkflowMenuItem per predefined workflow and one per
 * custom workflow, each group after a separator, in map order. A WorkflowMenuItem keeps its label
 * and resource path and resolves the path to a URL. When clicked, it deletes the workflow if the
 * pointer is over its icon area and otherwise opens it in the CpmPanel. Saving adds entries
 * through addNewWorkflow, which records the name-to-path pair before appending the item.
 */
package org.ixnomex.workflowui.gui;

import d.D;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Insets;
import java.awt.MouseInfo;
import java.awt.Point;
import java.awt.PointerInfo;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.Arrays;
import java.util.LinkedHashMap;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLayeredPane;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTextArea;
import javax.swing.OverlayLayout;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;
import javax.swing.filechooser.FileNameExtensionFilter;

import org.apache.uima.collection.metadata.CpeDescriptorException;
import org.apache.uima.resource.ResourceConfigurationException;
import org.apache.uima.util.InvalidXMLException;
import org.ixnomex.workflowui.PropertiesManager;
import org.ixnomex.workflowui.Resources;
import org.ixnomex.workflowui.workflow.AEDescriptionController;
import org.ixnomex.workflowui.workflow.ComponentEditButtonsPanel;
import org.ixnomex.workflowui.workflow.CpmPanel;
import org.ixnomex.workflowui.workflow.ExportDialog;
import org.ixnomex.workflowui.workflow.ImportDialog;

/**
 * Menu entry for one workflow whose left icon area doubles as a delete target; the icon is grayed
 * when the resolved URL is not a file.
 */
public class WorkflowMenuItem extends JMenuItem {

  /**
   * Resource path with at most one leading slash removed; this is what openCpeDescriptor receives.
   */
  private String path;
  private String name;
  /**
   * Menu holding this item; its left screen edge anchors the delete-zone hit test.
   */
  private JMenu wfMenu;
  /**
   * Resolved from path by Resources.getURL and may be null; the item is still built in that case.
   */
  private URL url;

  /**
   * Rebuilds the whole menu; removeAll comes first so repeated calls replace the entries rather
   * than duplicate them.
   */
  public static void createWorkflowMenuItems(final JMenu workflowMenu,
      final CpmPanel cpmPanel) {
    workflowMenu.removeAll();
    {
      // The panel receives the menu before any items are added.
      cpmPanel.setWorkflowMenu(workflowMenu);
    }
    final JMenuItem newWorkflowMenuItem = new JMenuItem("New Workflow");
    newWorkflowMenuItem.setToolTipText("Clear current workflow and create new empty workflow");
    newWorkflowMenuItem.addActionListener(new ActionListener() {

      public void actionPerformed(ActionEvent e) {
        cpmPanel.clearAll();
      }
    });
    workflowMenu.add(newWorkflowMenuItem);
    JMenuItem saveCpeButton = new JMenuItem("Save Workflow");
    saveCpeButton.setToolTipText("Save current workflow with specified name");
    saveCpeButton.addActionListener(new ActionListener() {

      public void actionPerformed(ActionEvent e) {
        String name = WorkflowMenuItem.askFilesystemAvailableName(cpmPanel, "", "Input a name to save the current workflow as:", "Save As");
        // A null name means the user cancelled or left the input empty, so nothing is saved in
        // either case.
        if ( name == null ) return;
        {
          ComponentEditButtonsPanel editButtonsPanel = cpmPanel.getEditButtonsPanel();
          ComponentEditButtonsPanel.ConfigNameComboBox configComboBox = editButtonsPanel.getConfigComboBox();
          // Only when createAndReplacePsuedoRootCpeUrl reports a change is the configuration saved
          // under the new name. The combo box then switches from the '* modified' entry to
          // 'autosave-<name>', e.g. 'autosave-myflow' for 'myflow'.
          boolean modified = cpmPanel.createAndReplacePsuedoRootCpeUrl();
          if (modified) {
            editButtonsPanel.saveConfig(name);
            AEDescriptionController currentAEController = cpmPanel.getCurrentAEController();
            cpmPanel.getPropertiesManager().registerModificationMarkedDescriptorsWithTopAsDefault(currentAEController, name);
            configComboBox.setSelectedItemWithoutEvents("autosave-" + name);
            configComboBox.removeItemWithoutEvents("* modified");
          }
        }
        // A null location stops the save before any menu item is added.
        String location = cpmPanel.saveCpeDescriptorFromPsuedoRoot(true, true);
        if ( location == null ) return;
        // The new item is appended after all existing entries. The descriptor is then reopened
        // from the saved location and the frame title refreshed, and failures are only printed.
        addNewWorkflow(cpmPanel, workflowMenu, name, location);
        try {
          cpmPanel.openCpeDescriptor(location);
          cpmPanel.setFrameTitle();
        } catch (InvalidXMLException e1) {
          e1.printStackTrace();
        } catch (ResourceConfigurationException e1) {
          e1.printStackTrace();
        } catch (IOException e1) {
            e1.printStackTrace();
        } catch (CpeDescriptorException e1) {
            e1.printStackTrace();
		}
      }
    });
    workflowMenu.add(saveCpeButton);
    {
      JMenuItem showWorkflowPathButton = new JMenuItem("Show Workflow Path");
      showWorkflowPathButton.setToolTipText("Show current workflow path");
      showWorkflowPathButton.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          final PropertiesManager pManager = cpmPanel.getPropertiesManager();
          // The dialog text starts as the workflow name derived from the resolved descriptor path,
          // not as the path itself.
          final String displayName = pManager.getCpeName(pManager.getResolvedCpePath());
          final JDialog dialog = new JDialog();
          String localizedPath = displayName;
          {
            // The cached 'modified' copy is looked at only when no pseudo-root location is
            // recorded for this name.
            String prevLocation = pManager.getPsuedoRootCpeLocation(displayName);
            if ( prevLocation == null ) {
              URL url = pManager.getCpeUrl(displayName, "modified");
              if ( url != null ) {
                // a modified workflow kept in the cache directory can be reloaded
                try {
                  File cannonicalFile = new File(url.toURI()).getAbsoluteFile();
                  String tempDir = Resources.getDefaultCachePath();
                  // Turns the cache path into a file URL: '/tmp/cache' becomes 'file:/tmp/cache',
                  // 'C:/cache' becomes 'file:/C:/cache', and text already starting with 'file:/'
                  // is kept.
                  if ( tempDir.startsWith("file:/") == false ) {
                    tempDir = (tempDir.startsWith("/") ? "file:" : "file:/") + tempDir;
                  }
                  URL tempDirUrl = new URL(tempDir);
                  File cannonicalFileInTemp = new File(tempDirUrl.toURI()).getAbsoluteFile();
                  // When UImaFileNotifier.isPathSubsetOf holds for the absolute descriptor file
                  // and the absolute cache directory, the text gains a ', reloadable on <frame
                  // title>' suffix.
                  if ( UImaFileNotifier.isPathSubsetOf(cannonicalFile, cannonicalFileInTemp) ) {
                    localizedPath += ", reloadable on " + cpmPanel.getFrameTitle(displayName);
                  }
                } catch (URISyntaxException e1) {
                  // On a URI or URL error the text stays the bare name.
                  e1.printStackTrace();
                } catch (MalformedURLException e1) {
                  e1.printStackTrace();
                }
              }
            }
          }
          JTextArea editorPane = new JTextArea(localizedPath);
          final JScrollPane scrollPane = new JScrollPane(editorPane);
          scrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
          scrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
          scrollPane.setBorder(null);
          final JPanel panel = new JPanel();
          JButton closeButton = new JButton("Close");
          closeButton.setAlignmentX(Component.RIGHT_ALIGNMENT);
          closeButton.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e) {
              dialog.setVisible(false);
              dialog.dispose();
            }
          });
          panel.add(closeButton);
          {
            JButton copyButton = new JButton("Copy");
            copyButton.setAlignmentX(Component.RIGHT_ALIGNMENT);
            // The copy button copies exactly the displayed text, suffix included, and closes the
            // dialog.
            copyButton.addActionListener(new CopyNameActionListener(localizedPath, dialog));
            panel.add(copyButton);
          }

          dialog.setTitle("Current Workflow Path");
          // Both the scroll pane and the button panel go into the root pane; their final bounds
          // are set by the resize listener below.
          dialog.getRootPane().setLayout(new OverlayLayout(dialog.getRootPane()));
          dialog.getRootPane().add(scrollPane);
          dialog.getRootPane().add(panel);
          final JLayeredPane pane = dialog.getLayeredPane();
          final ComponentListener resizeListener = new ComponentAdapter() {
              public void componentResized(ComponentEvent e) {
                // The bottom 69 pixels are kept for the buttons: with a pane 300 high, the text
                // area spans 0 to 231 and the panel 231 to 300.
                int defaultButtonsHeight = 69;
                scrollPane.setBounds(0, 0, pane.getWidth(), pane.getHeight() - defaultButtonsHeight );
                panel.setBounds(0, pane.getHeight() - defaultButtonsHeight, pane.getWidth(), defaultButtonsHeight);
              }            
          };
          pane.addComponentListener(resizeListener);
          dialog.pack();
          // Called once by hand after pack so the bounds are set before the dialog is shown; the
          // listener never reads its event, so null is accepted.
          resizeListener.componentResized(null);
          // Because the dialog is modal, setVisible(true) returns only after the dialog is closed.
          dialog.setModal(true);
          dialog.setVisible(true);
        }
      });
      workflowMenu.add(showWorkflowPathButton);
    }
    JMenuItem exportCpeButton = new JMenuItem("Export Workflow/Components");
    exportCpeButton.setToolTipText("Export current workflow and/or components as an archive file");
    exportCpeButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        JFileChooser fileChooser = new JFileChooser();
        fileChooser.setFileFilter(new FileNameExtensionFilter("U-Compare Exported Zip Archive (*.ucz)", "ucz"));
        fileChooser.setAcceptAllFileFilterUsed(false);
        fileChooser.setDialogTitle("Select Export Location");
        // Cancelling the chooser does nothing.
        if ( fileChooser.showSaveDialog(cpmPanel.getTopLevelAncestor()) == JFileChooser.APPROVE_OPTION ) {
          if ( D.d ) System.out.println("fileChooser.getSelectedFile() = " + fileChooser.getSelectedFile() + " " + Thread.currentThread().getStackTrace()[1]);
          File selectedFile = fileChooser.getSelectedFile();
          // Any name not ending in "ucz" gets ".ucz" appended, so "out" becomes "out.ucz", the
          // extension the import accepts.
          if ( selectedFile.getName().endsWith("ucz") == false ) {
            selectedFile = new File(selectedFile.getAbsolutePath() + ".ucz");
          }
          try {
            // The ExportDialog constructor performs the export. An IOException from it is printed
            // and also shown to the user.
            new ExportDialog(cpmPanel, workflowMenu, selectedFile);
          } catch (IOException e1) {
            e1.printStackTrace();
            JOptionPane.showMessageDialog(cpmPanel.getTopLevelAncestor(), "Export failed: " + e1.getMessage(), "Export Workflow/Components", JOptionPane.ERROR_MESSAGE);
          }
        }
      }
    });
    workflowMenu.add(exportCpeButton);
    JMenuItem importCpeButton = new JMenuItem("Import Workflow/Components");
    importCpeButton.setToolTipText("Import a specified workflow and/or components");
    importCpeButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        final JFileChooser fileChooser = new JFileChooser();
        fileChooser.setFileFilter(new FileNameExtensionFilter("U-Compare Exported Zip Archive (*.ucz)", "ucz"));
        fileChooser.setAcceptAllFileFilterUsed(false);
        fileChooser.setDialogTitle("Select Import File");
        if ( fileChooser.showOpenDialog(cpmPanel.getTopLevelAncestor()) == JFileChooser.APPROVE_OPTION ) {
          // The wait cursor covers only the construction of ImportDialog and is reset before the
          // dialog is packed and shown.
          cpmPanel.getTopLevelAncestor().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
          ImportDialog importDialog = new ImportDialog(cpmPanel, workflowMenu, fileChooser.getSelectedFile());
          cpmPanel.getTopLevelAncestor().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
          importDialog.pack();
          importDialog.setLocationRelativeTo(cpmPanel.getTopLevelAncestor());
          importDialog.setVisible(true);
        }
      }
    });
    workflowMenu.add(importCpeButton);
    workflowMenu.add(new JSeparator());    
    // LinkedHashMap iterates in insertion order, so entries appear in the order the map was built;
    // keys are paths and values are labels.
    LinkedHashMap<String, String> predefinedWorkflowPathToNameMap = Resources.getPredefinedWorkflowPathToNameMap();
    for (String path: predefinedWorkflowPathToNameMap.keySet()) {
      String name = predefinedWorkflowPathToNameMap.get(path);
      WorkflowMenuItem workflowMenuItem = new WorkflowMenuItem(name, path, cpmPanel, workflowMenu);
      workflowMenu.add(workflowMenuItem);
    }
    workflowMenu.add(new JSeparator());
    // The custom map may be null, and then nothing follows the second separator.
    LinkedHashMap<String, String> customWorkflowPathToNameMap = PropertiesManager.getCustomWorkflowPathToNameMap();
    if ( customWorkflowPathToNameMap != null ) {
      for (String path: customWorkflowPathToNameMap.keySet()) {
        String name = customWorkflowPathToNameMap.get(path);
        WorkflowMenuItem workflowMenuItem = new WorkflowMenuItem(name, path, cpmPanel, workflowMenu);
        workflowMenu.add(workflowMenuItem);
      }
    }
  }

  public URL getUrl() {
    return url;
  }

  public String getPath() {
    return path;
  }

  public String getName() {
    return name;
  }

  /**
   * Moves the descriptor to a fresh name in the same directory, e.g. 'myflow.xml' to
   * 'myflow<random>.xml', and returns the new File. The name must end in '.xml', and the part
   * before it must have at least three characters, as createTempFile requires of its prefix.
   */
  public static File renameWithRandomSuffix(File cpeDescFile) throws IOException {
    File tempFile = File.createTempFile(
            cpeDescFile.getName().substring(0,
                    cpeDescFile.getName().length()
                    - ".xml".length()), ".xml", cpeDescFile
                    .getParentFile());
    // createTempFile makes an empty file to reserve the name. That file is deleted so renameTo can
    // move the descriptor onto it.
    tempFile.delete();
    if ( D.d ) System.out.println("cpeDescFile.length() = " + cpeDescFile.length() + " " + Thread.currentThread().getStackTrace()[1]);
    // renameTo signals failure only by returning false, which becomes an IOException naming both
    // files.
    if ( !cpeDescFile.renameTo(tempFile) ) {
      throw new IOException("Could not rename " + cpeDescFile + " to " + tempFile);
    }
    if ( D.d ) System.out.println("tempFile.length() = " + tempFile.length() + " " + Thread.currentThread().getStackTrace()[1]);
    return tempFile;
  }
  
  /**
   * Records the name-to-path pair in the panel's PropertiesManager first, then appends a matching
   * item at the end of the menu.
   */
  public static void addNewWorkflow(final CpmPanel cpmPanel, final JMenu workflowMenu, String name, String path) {
    cpmPanel.getPropertiesManager().saveCpeNameToPath(name, path);
    if ( D.d ) System.out.println("saved pair, name/location = " + name + "/" + path + " " + Thread.currentThread().getStackTrace()[1]);
    WorkflowMenuItem workflowMenuItem = new WorkflowMenuItem(name, path, cpmPanel, workflowMenu);
    workflowMenu.add(workflowMenuItem);
  }
  
  /**
   * Prompts until the user enters a name that ComponentEditButtonsPanel.isPossibleAsFileName
   * accepts, and returns it. It returns null on cancel or on an empty entry. suggestiveName must
   * not be null, since toString is called on it.
   */
  public static String askFilesystemAvailableName(CpmPanel cpmPanel, String suggestiveName, String displayName, String dialogTitle) {
    String name;
    while(true) {
      name =  
              (String)JOptionPane.showInputDialog(cpmPanel.getTopLevelAncestor(), 
                      displayName, 
                      dialogTitle, 
                      JOptionPane.INFORMATION_MESSAGE, 
                      null,
                      null, 
                      suggestiveName.toString());
      if ( name == null ) return null;
      if ( name.equals("")) return null;
      boolean fileSystemAllowed = ComponentEditButtonsPanel.isPossibleAsFileName(cpmPanel, name);
      if ( fileSystemAllowed ) break;
      // After this notice the loop prompts again with the same suggested text.
      JOptionPane.showConfirmDialog(cpmPanel.getTopLevelAncestor(), "Specified name contains prohibited letters in your file system, please input another name.", "Input another name", JOptionPane.DEFAULT_OPTION);
    }
    return name;
  }
  
  /**
   * Stores label and path, picks the icon from whether the URL is a file, and computes the
   * icon-area bounds used by the click handler.
   */
  public WorkflowMenuItem(String label, String path, final CpmPanel cpmPanel, JMenu workflowMenu) {
    super(label);
    // Only one leading slash is removed: '/wf/a.xml' becomes 'wf/a.xml'.
    if (path.startsWith("/")) {
      path = path.substring(1);
    }
    this.path = path;
    this.name = label;
    if ( D.d ) System.out.println("reading = " + label + ' ' + path + " " + Thread.currentThread().getStackTrace()[1]);
    wfMenu = workflowMenu;
    url = Resources.getURL(path);
    if ( url == null ) {
      if ( D.d )   System.out.println("url was null: " + path + " " + Arrays.deepToString(Thread.currentThread().getStackTrace()));
    }
    // isFile is captured for the click handler, which refuses deletion when it is false.
    final boolean isFile = Resources.isFile(url);
    if ( isFile ) {
      this.setIcon(Resources.getImageIcon("/org/ixnomex/resources/application_exit-16.png"));
      this.setHorizontalTextPosition(SwingConstants.RIGHT);
    } else {
      this.setIcon(Resources.getImageIcon("/org/ixnomex/resources/application_exit-16-grayout.png"));
    }
    int left;
    {
      // left sums the menu's and the item's border insets and component insets, giving the x
      // offset of the icon from the menu's left edge. For example, 1 + 1 + 2 + 2 gives 6.
      Insets menuMargin = workflowMenu.getBorder().getBorderInsets(workflowMenu);
      Insets menuMargin2 = workflowMenu.getInsets();
      Insets itemMargin = this.getBorder().getBorderInsets(this);
      Insets itemMargin2 = this.getInsets();
      left = menuMargin.left + menuMargin2.left + itemMargin.left + itemMargin2.left;
    }
    final int deleteIconLeft = left;
    // The delete zone spans 22 pixels starting at left, so with left 6 it covers offsets 6 to 27.
    final int deleteIconWidth = 22 + deleteIconLeft;
    this.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        if ( D.d ) System.out.println("e = " + e + ' ' + Thread.currentThread().getStackTrace()[1]);
        // The hit test reads the live pointer position, not anything in the event, and measures it
        // from the menu's left screen edge.
        Point locationOnScreen = wfMenu.getLocationOnScreen();
        PointerInfo pointerInfo = MouseInfo.getPointerInfo();
        int x;
        {
          x = pointerInfo.getLocation().x;
        }
        if (D.d) {
          System.out.println("x = " + x + " " + Thread.currentThread().getStackTrace()[1]);
        }
        if (D.d) {
          System.out.println("locationOnScreen = " + locationOnScreen + " " + Thread.currentThread().getStackTrace()[1]);
        }
        // a click on the icon area deletes the workflow, elsewhere it is opened
        if ( deleteIconLeft <= x - locationOnScreen.x && 
                x - locationOnScreen.x < deleteIconWidth ) {
          // Items whose URL is not a file ignore clicks in the zone entirely, neither deleting nor
          // opening.
          if ( isFile == false ) return;
          int showConfirmDialog = JOptionPane.showConfirmDialog(getTopLevelAncestor(), "<html>Are you sure you want to delete the workflow: <b>" + name + "</b>?</html>", "Delete Workflow", JOptionPane.OK_CANCEL_OPTION );
          if ( showConfirmDialog == JOptionPane.OK_OPTION ) {
            // The descriptor is deleted by name, then this item is removed from its parent
            // container and the frame title refreshed.
            cpmPanel.getPropertiesManager().deleteCpeDescriptor(name);
            WorkflowMenuItem.this.getParent().remove(WorkflowMenuItem.this);
            cpmPanel.setFrameTitle();
          }
          return;
        }
        // Outside the zone the workflow is opened from the stored path. Any exception is shown in
        // a dialog, and the cursor is restored in finally either way.
        WorkflowMenuItem.this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        try {
          cpmPanel.openCpeDescriptor(WorkflowMenuItem.this.path);
          // Parameter overrides are updated only after the open succeeds.
          cpmPanel.updateCpeDescriptionParameterOverrides(false);
        } catch (Exception ex) {
          ex.printStackTrace();
          JOptionPane.showMessageDialog(cpmPanel.getTopLevelAncestor(), "Could not open workflow: " + ex.getMessage(), "Open Workflow", JOptionPane.ERROR_MESSAGE);
        } finally {
          WorkflowMenuItem.this.setCursor(Cursor.getDefaultCursor());
        }
      }
    });
  }

}
