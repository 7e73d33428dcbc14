package org.ixnomex.workflowui.workflow;

import java.awt.BorderLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Properties;
import java.util.Timer;
import java.util.TimerTask;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.filechooser.FileNameExtensionFilter;

import org.apache.uima.collection.metadata.CpeCollectionReader;
import org.apache.uima.collection.metadata.CpeDescriptorException;
import org.apache.uima.resource.metadata.Import;
import org.ixnomex.workflowui.PropertiesManager;
import org.ixnomex.workflowui.Resources;
import org.ixnomex.workflowui.gui.CheckBoxListDialog;

import calbezo.ZipOutput;

/**
 * Exports the workflow open in the editor and the component descriptors it uses that did not ship
 * with the program (saved configurations, user aggregates), as the archive ImportDialog reads
 * (*.ucz): defaultComponentsMap.xml (each file's location to the location of its default
 * descriptor), cpedesc/ (the workflow), desc/ (the components), classes/ and lib/ (registered
 * class folders and jars). The user picks the files and the libraries in check-box lists; a list
 * left unanswered for SELECTION_TIMEOUT closes, which cancels the export.
 */
@SuppressWarnings("serial")
public class ExportDialog extends JDialog {

	private static final long SELECTION_TIMEOUT = 10 * 60 * 1000L;

	private final CpmPanel cpmPanel;
	private final String workflowLocation;
	/** The locations of the descriptors to export, the workflow's first. */
	private final List<String> componentLocations = new ArrayList<String>();
	private File exportFile;

	/**
	 * Asks what to export and writes the archive to zip (Workflow > Export).
	 */
	public ExportDialog(CpmPanel cpmPanel, JMenu workflowMenu, File zip) throws IOException {
		this(cpmPanel);
		exportFile = zip;
		dispose();
		if (isComponentListEmpty()) {
			JOptionPane.showMessageDialog(cpmPanel.getTopLevelAncestor(),
					"The workflow and its components ship with the program: there is nothing to export.",
					"Cannot Export Workflow", JOptionPane.INFORMATION_MESSAGE);
			return;
		}
		export();
	}

	/**
	 * A dialog that asks where to write the archive, then what to export, and writes it.
	 */
	public ExportDialog(final CpmPanel cpmPanel) {
		super((Window) cpmPanel.getTopLevelAncestor(), "Export Workflow/Components", ModalityType.APPLICATION_MODAL);
		this.cpmPanel = cpmPanel;
		workflowLocation = Resources.convertNameToLocation(cpmPanel.getWorkflowImportName());
		collectComponentLocations();
		JButton exportButton = new JButton("Export...");
		exportButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				JFileChooser fileChooser = new JFileChooser();
				fileChooser.setFileFilter(new FileNameExtensionFilter("U-Compare Exported Zip Archive (*.ucz)", "ucz"));
				fileChooser.setAcceptAllFileFilterUsed(false);
				if (fileChooser.showSaveDialog(ExportDialog.this) != JFileChooser.APPROVE_OPTION) {
					return;
				}
				exportFile = fileChooser.getSelectedFile();
				if (!exportFile.getName().endsWith(".ucz")) {
					exportFile = new File(exportFile.getAbsolutePath() + ".ucz");
				}
				setVisible(false);
				dispose();
				try {
					export();
				} catch (IOException ioe) {
					cpmPanel.displayError(ioe);
				}
			}
		});
		JButton cancelButton = new JButton("Cancel");
		cancelButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				setVisible(false);
				dispose();
			}
		});
		JPanel buttonsPanel = new JPanel();
		buttonsPanel.add(exportButton);
		buttonsPanel.add(cancelButton);
		JPanel contentPanel = new JPanel(new BorderLayout(5, 5));
		contentPanel.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
		contentPanel.add(new JLabel("Export the workflow and " + componentLocations.size()
				+ " descriptor file(s) of it that did not ship with the program."), BorderLayout.CENTER);
		contentPanel.add(buttonsPanel, BorderLayout.SOUTH);
		setContentPane(contentPanel);
	}

	/**
	 * True when the workflow and all its components ship with the program.
	 */
	public boolean isComponentListEmpty() {
		return componentLocations.isEmpty();
	}

	/**
	 * The workflow, its reader and its components (aggregates with their parts), each that the
	 * program's own class path lacks.
	 */
	private void collectComponentLocations() {
		PropertiesManager propertiesManager = cpmPanel.getPropertiesManager();
		LinkedHashSet<String> locations = new LinkedHashSet<String>();
		locations.add(workflowLocation);
		try {
			CpeCollectionReader[] readers = cpmPanel.getCurrentCpeDesc().getAllCollectionCollectionReaders();
			Import readerImport = readers.length == 0 ? null : readers[0]
					.getCollectionIterator().getDescriptor().getImport();
			if (readerImport != null && readerImport.getName() != null) {
				locations.add(Resources.convertNameToLocation(readerImport.getName()));
			}
		} catch (CpeDescriptorException e) {
			e.printStackTrace();
		}
		HashMap<String, AEDescriptionController> descPathToControllers = new HashMap<String, AEDescriptionController>();
		for (Iterator<?> iterator = cpmPanel.getTopLevelProcessorsIterator(); iterator.hasNext();) {
			propertiesManager.collectDescendentDescriptors((AEDescriptionController) iterator.next(), descPathToControllers);
		}
		locations.addAll(descPathToControllers.keySet());
		for (String location : locations) {
			if (Resources.urlToFile(Resources.getURL(location)) != null
					&& Resources.class.getClassLoader().getResource(location) == null) {
				componentLocations.add(location);
			}
		}
	}

	/**
	 * Lets the user pick the files and libraries, then writes the archive; does nothing when a
	 * list is cancelled.
	 */
	private void export() throws IOException {
		List<Object> locations = select("Export Workflow/Components",
				"Select the workflow and component descriptors to export:", componentLocations);
		if (locations == null || locations.isEmpty()) {
			return;
		}
		List<URL> libraries = new ArrayList<URL>();
		URL classpathRoot = cpmPanel.getPropertiesManager().getClasspathRootDirectory().toURI().toURL();
		for (URL url : Resources.getCustomClassLoader().getURLs()) {
			if (!url.equals(classpathRoot) && Resources.urlToFile(url) != null) {
				libraries.add(url);
			}
		}
		List<Object> chosenLibraries = new ArrayList<Object>();
		if (!libraries.isEmpty()) {
			chosenLibraries = select("Export Libraries", "Select the registered jars and class folders to export:",
					libraries);
			if (chosenLibraries == null) {
				return;
			}
		}
		write(locations, chosenLibraries);
	}

	/**
	 * The checked items, or null when the list is cancelled or closed by the timeout.
	 */
	private List<Object> select(String title, String message, List<?> items) {
		CheckBoxListDialog checkBoxListDialog = new CheckBoxListDialog((Window) cpmPanel.getTopLevelAncestor(), title,
				message, items, true);
		Timer timer = new Timer(true);
		timer.schedule(new CloseTimerTask(checkBoxListDialog), SELECTION_TIMEOUT);
		checkBoxListDialog.setVisible(true);
		timer.cancel();
		checkBoxListDialog.dispose();
		return checkBoxListDialog.isApproved() ? checkBoxListDialog.getCheckedItems() : null;
	}

	/**
	 * Lays the archive out in a folder under the user's temp folder and zips that folder's
	 * content.
	 */
	private void write(List<Object> locations, List<Object> libraries) throws IOException {
		PropertiesManager propertiesManager = cpmPanel.getPropertiesManager();
		File staging = File.createTempFile("export", "", propertiesManager.getTempDirectory());
		staging.delete();
		try {
			Properties defaultComponentsMap = new Properties();
			for (Object item : locations) {
				String location = (String) item;
				File folder = new File(staging, location.equals(workflowLocation) ? "cpedesc" : "desc");
				copy(Resources.urlToFile(Resources.getURL(location)), new File(folder, location));
				// a default that neither ships with the program nor goes along leaves the file its own default
				String defaultLocation = propertiesManager.getDefaultDescriptorPath(location);
				if (!locations.contains(defaultLocation) && Resources.class.getClassLoader().getResource(defaultLocation) == null) {
					defaultLocation = location;
				}
				defaultComponentsMap.setProperty(location, defaultLocation);
			}
			for (Object item : libraries) {
				File library = Resources.urlToFile((URL) item);
				copy(library, library.isDirectory() ? new File(staging, "classes") : new File(staging, "lib/"
						+ library.getName()));
			}
			OutputStream out = new FileOutputStream(new File(staging, "defaultComponentsMap.xml"));
			try {
				defaultComponentsMap.storeToXML(out, null);
			} finally {
				out.close();
			}
			new ZipOutput().zip(staging.listFiles(), exportFile);
		} finally {
			PropertiesManager.deleteFileRecursively(staging);
		}
	}

	/**
	 * Copies a file, or a folder's content into the folder to.
	 */
	private static void copy(File from, File to) throws IOException {
		if (from.isDirectory()) {
			for (File child : from.listFiles()) {
				copy(child, new File(to, child.getName()));
			}
			return;
		}
		to.getParentFile().mkdirs();
		Files.copy(from.toPath(), to.toPath(), StandardCopyOption.REPLACE_EXISTING);
	}

	/**
	 * Timer task that closes the dialog later. It runs on the timer thread.
	 */
	static class CloseTimerTask extends TimerTask {
		private final CheckBoxListDialog checkBoxListDialog;

		CloseTimerTask(final CheckBoxListDialog checkBoxListDialog) {
			super();
			this.checkBoxListDialog = checkBoxListDialog;
		}

		@Override
		public void run() {
			// Swing components must be touched on the event thread, so the close is handed to
			// invokeLater.
			SwingUtilities.invokeLater(new CloseRunnable(this, this.checkBoxListDialog));
		}
	}

	/**
	 * Closes the check-box dialog on the Swing event thread after the timer fires.
	 */
	static class CloseRunnable implements Runnable {
		final CloseTimerTask timerTask;
		private final CheckBoxListDialog checkBoxListDialog;

		CloseRunnable(final CloseTimerTask timerTask, final CheckBoxListDialog checkBoxListDialog) {
			this.timerTask = timerTask;
			this.checkBoxListDialog = checkBoxListDialog;
		}

		@Override
		public void run() {
			// Hidden first, then disposed, so its window resources are released.
			this.checkBoxListDialog.setVisible(false);
			this.checkBoxListDialog.dispose();
		}
	}
}
