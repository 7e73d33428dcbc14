/*
 * Shows the file entries of a chosen archive in a modal dialog and, on Import, unpacks it and
 * registers its contents with the running application. The constructor reads the archive only to
 * list its entries. It disables Import when the archive cannot be read. The Import button closes
 * the dialog and calls ex, which extracts the archive into a fresh folder, then registers the
 * component descriptors, then the workflow descriptors, and finally extends the custom class
 * loader. Both registration passes share the properties read from defaultComponentsMap.xml and the
 * config set name chosen in between.
 */
package org.ixnomex.workflowui.workflow;

import static org.ixnomex.workflowui.gui.WorkflowMenuItem.addNewWorkflow;
import static org.ixnomex.workflowui.gui.WorkflowMenuItem.askFilesystemAvailableName;
import static org.ixnomex.workflowui.gui.WorkflowMenuItem.renameWithRandomSuffix;

import d.D;

import java.awt.BorderLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.channels.Channels;
import java.nio.channels.FileChannel;
import java.nio.channels.ReadableByteChannel;
import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;
import java.nio.charset.CharsetEncoder;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import calbezo.RegexFileSearcher;

import org.ixnomex.workflowui.MyClassLoader;
import org.ixnomex.workflowui.Resources;

/**
 * Lists the files of an archive that ExportDialog wrote (*.ucz). Import extracts it into a new
 * folder below the one the user chooses, registers its component configurations and workflows
 * under a config set name, adds its workflows to the workflow menu and puts its folders and jars
 * on the custom class path.
 */
@SuppressWarnings("serial")
public class ImportDialog extends JDialog {

	public ImportDialog(final CpmPanel cpmPanel, final JMenu workflowMenu, final File fileToImport) {
		// The owner is the panel's top-level ancestor, which must be a Window for the cast to
		// pass; application modality blocks every other window while the list is shown.
		super((Window) cpmPanel.getTopLevelAncestor(), "Import Workflow/Components", ModalityType.APPLICATION_MODAL);
		DefaultListModel<String> entries = new DefaultListModel<String>();
		boolean readable = true;
		try {
			// The archive is opened here only to fill the list, and ex opens it again for
			// extraction.
			ZipFile zipFile = new ZipFile(fileToImport);
			try {
				Enumeration<? extends ZipEntry> enumeration = zipFile.entries();
				while (enumeration.hasMoreElements()) {
					ZipEntry zipEntry = enumeration.nextElement();
					if (!zipEntry.isDirectory()) {
						entries.addElement(zipEntry.getName());
					}
				}
			} finally {
				// Closing in finally releases the file handle even if reading the entries throws.
				zipFile.close();
			}
		} catch (IOException e) {
			// The failure text is shown as a list entry, so the dialog still opens and only Cancel
			// is useful.
			entries.addElement("Cannot read the archive: " + e.getMessage());
			readable = false;
		}
		JButton importButton = new JButton("Import...");
		importButton.setEnabled(readable);
		importButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// The dialog is closed before ex runs, so the directory chooser and the later
				// message boxes appear without this dialog open.
				setVisible(false);
				dispose();
				ex(cpmPanel, workflowMenu, fileToImport);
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
		buttonsPanel.add(importButton);
		buttonsPanel.add(cancelButton);
		// Pressing Enter triggers Import, which does nothing while the button is disabled.
		getRootPane().setDefaultButton(importButton);
		JPanel contentPanel = new JPanel(new BorderLayout(5, 5));
		contentPanel.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
		contentPanel.add(new JLabel("Contents of " + fileToImport.getName() + ":"), BorderLayout.NORTH);
		contentPanel.add(new JScrollPane(new JList<String>(entries)), BorderLayout.CENTER);
		contentPanel.add(buttonsPanel, BorderLayout.SOUTH);
		setContentPane(contentPanel);
	}

	/**
	 * Runs on the event thread from the Import button and does nothing if the chooser is
	 * cancelled. The archive name is taken to end in ".ucz". Any IOException, including a missing
	 * defaultComponentsMap.xml, ends in one error message and leaves whatever was already
	 * extracted or registered.
	 */
	private void ex(CpmPanel cpmPanel, JMenu workflowMenu, File fileToImport) {
		final JFileChooser fileChooser = new JFileChooser();
		fileChooser.setDialogTitle("Select Extraction Location");
		fileChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		if ( fileChooser.showOpenDialog(cpmPanel.getTopLevelAncestor()) == JFileChooser.APPROVE_OPTION ) {
			try {
			File importFile = fileToImport.getAbsoluteFile();
			String importZipFileName = importFile.getName();
			// createTempFile is used only to get an unused name. The file is deleted and recreated
			// as a directory. "corpus.ucz" gives prefix "corpus"; a prefix under 3 characters is
			// padded with underscores because createTempFile rejects it.
			String tempPrefix = importZipFileName.substring(0, importZipFileName.length() - ".ucz".length());
			while ( tempPrefix.length() < 3 ) {
				tempPrefix += "_";
			}
			// With an empty suffix the new name is the prefix followed by the generated digits,
			// with no ".tmp" ending.
			File extractionPath = File.createTempFile(tempPrefix, "", fileChooser.getSelectedFile());
			extractionPath.delete();
			extractionPath.mkdirs();
			if ( D.d ) System.out.println("fileChooser.getSelectedFile() = " + importFile + " " + Thread.currentThread().getStackTrace()[1]);

			ZipFile zipFile = new ZipFile(importFile);
			Enumeration<? extends ZipEntry> enumeration = zipFile.entries();
			while (enumeration.hasMoreElements()) {
				ZipEntry zipEntry = (ZipEntry) enumeration.nextElement();
				InputStream zipInputStream = zipFile.getInputStream(zipEntry);
				ReadableByteChannel zipInputChannel = Channels.newChannel(zipInputStream);
				if ( zipEntry.isDirectory() == false ) {
					if ( D.d ) System.out.println("Extracting " + zipEntry.getSize() + " bytes of " + zipEntry.getName());
					File extractingFile = new File(extractionPath.getAbsoluteFile() + File.separator + zipEntry.getName().replace('/', File.separatorChar));
					// entries pointing outside the extraction directory are skipped
					if ( extractingFile.getCanonicalPath().startsWith(extractionPath.getCanonicalPath() + File.separator) == false ) {
						zipInputStream.close();
						continue;
					}
					// Parent folders are created per file because directory entries are not
					// extracted, and an entry may come before or without its folder entry.
					extractingFile.getParentFile().mkdirs();
					extractingFile.createNewFile();
					FileChannel extractingFileChannel = new FileOutputStream(extractingFile).getChannel() ;
					// Copies up to the entry's recorded uncompressed size into the new file,
					// starting at position 0.
					extractingFileChannel.transferFrom(zipInputChannel, 0, zipEntry.getSize());
					extractingFileChannel.close();
					zipInputStream.close();
				}
			}
			zipFile.close();
			// The suggested name is the archive name without its last extension, so "corpus.ucz"
			// suggests "corpus".
			String suggestiveName = askFilesystemAvailableName(cpmPanel, importZipFileName.substring(0, importZipFileName.lastIndexOf(".")), "Input config set name for this import", "Importing");
			{
				File defaultComponentsMap = new File(extractionPath, "defaultComponentsMap.xml") ;
				BufferedInputStream bufferedInputStream = new BufferedInputStream(new FileInputStream(defaultComponentsMap));
				Properties props = new Properties();
				// Maps each descriptor's location inside the archive to the location it replaces.
				// A location missing from the map yields null below.
				props.loadFromXML(bufferedInputStream);
				File descDirectory = new File(extractionPath, "desc");
				ArrayList<File> files = new ArrayList<File>();
				RegexFileSearcher.listFilesRecursively(descDirectory, null, files);
				List<String> variationNames = cpmPanel.getPropertiesManager().collectVariationNames();
				String variationName;
				{
					int i = 1;
					// Picks the first unused name. If "imported-corpus" and "imported-corpus-2"
					// already exist, the loop tries i = 1 and i = 2 and settles on
					// "imported-corpus-3".
					do {
						variationName = "imported-" + suggestiveName;
						if ( i > 1 ) {
							variationName += "-" + i;
						}
						i += 1;
					} while ( variationNames.contains(variationName) );
				}
				Charset charset = Charset.forName("UTF-8");
				CharsetDecoder decoder = charset.newDecoder();
				CharsetEncoder encoder = charset.newEncoder();
				for ( int j = 0 ; j < files.size() ; j++ ) {
					File file = files.get(j);
					{
						if ( D.d ) System.out.println("registering "  + file.getAbsolutePath() + " " + Thread.currentThread().getStackTrace()[1]);
					}
					String location = Resources.createPathLocation(descDirectory, file);
					String defaultLocation = props.getProperty(location);
					String name = Resources.convertLocationToName(location);
					// A non-null URL means a resource with this location is already visible, so
					// the extracted file must be renamed before it is registered.
					boolean nameDuplicated = Resources.getURL(location) != null;
					if ( nameDuplicated ) {
						File tempFile = renameWithRandomSuffix(file);
						// The renamed file takes the old one's place at the same index, so the
						// loop over j keeps its order and the rewrite below also edits the renamed
						// file.
						int index = files.indexOf(file);
						files.remove(file);
						files.add(index, tempFile);
						// Only the trailing file name of the location is replaced. Pattern.quote
						// keeps dots literal, \z anchors at the end, and quoteReplacement keeps
						// any $ or \ in the new name literal.
						location = location.replaceFirst(Pattern.quote(file.getName()) + "\\z", Matcher.quoteReplacement(tempFile.getName()));
						String to = Resources.convertLocationToName(location);
						if ( D.d ) System.out.println("replacing duplicated name from " + name + " to " + to + " " + Thread.currentThread().getStackTrace()[1]);
						{
							for ( int i = 0 ; i < files.size() ; i++ ) {
								File writingFile = files.get(i);
								// Every descriptor of this import, including ones already
								// registered, has the old name rewritten to the new one so that
								// references follow the renamed descriptor.
								Resources.replaceStrings(writingFile, Pattern.compile("\\Q" + name + "\\E"), to, encoder, decoder);
							}
						}
					}
					// Each descriptor is always stored under the import's own config set name. It
					// is stored under "default" only when the location it replaces resolves.
					cpmPanel.getPropertiesManager().storeToPropertiesFiles(variationName, defaultLocation, location);
					if ( defaultLocation == null ) {
						if ( D.d ) System.out.println("defaultLocation = " + location + " " + Thread.currentThread().getStackTrace()[1]);
					}
					if ( Resources.getURL(defaultLocation) != null ) {
						cpmPanel.getPropertiesManager().storeToPropertiesFiles("default", defaultLocation, location);
					}
				}
				File cpeDescDirectory = new File(extractionPath, "cpedesc");
				{
					ArrayList<File> cpeDescFiles = new ArrayList<File>();
					RegexFileSearcher.listFilesRecursively(cpeDescDirectory, null, cpeDescFiles);
					for ( int j = 0 ; j < cpeDescFiles.size() ; j++ ) {
						File cpeDescFile = cpeDescFiles.get(j);
						String location = Resources.createPathLocation(cpeDescDirectory, cpeDescFile);
						String defaultLocation = props.getProperty(location);
						String configSetName = variationName;
						// Renamed like the component descriptors, but the list is not updated and
						// no other file is rewritten.
						if ( Resources.getURL(location) != null ) {
							File tempFile = renameWithRandomSuffix(cpeDescFile);
							location = location.replaceFirst(Pattern.quote(cpeDescFile.getName()) + "\\z", Matcher.quoteReplacement(tempFile.getName()));
						}
						// A descriptor that replaces an existing workflow becomes a variation of
						// it. Otherwise it is a new workflow, stored as "default" and added to the
						// menu.
						if ( Resources.getURL(defaultLocation) != null ) {
							if ( D.d ) System.out.println("storing " + defaultLocation + " -> " + location + ", " + configSetName + " " + Thread.currentThread().getStackTrace()[1]);
							cpmPanel.getPropertiesManager().storeToPropertiesFiles(configSetName, defaultLocation, location);
						} else {
							// Only this descriptor is stored as "default"; later ones keep the import's
							// config set name.
							configSetName = "default";
							if ( D.d ) System.out.println("storing " + defaultLocation + " -> " + location + ", def " + Thread.currentThread().getStackTrace()[1]);
							cpmPanel.getPropertiesManager().storeToPropertiesFiles(configSetName, defaultLocation, location);
							// create new entry, named as the import
							addNewWorkflow(cpmPanel, workflowMenu, suggestiveName, location);
						}
						// One confirmation box is shown for each workflow descriptor, naming the
						// config set it was stored under.
						JOptionPane.showConfirmDialog(cpmPanel.getTopLevelAncestor(), "<html>Successfully imported as a workflow <b>" + cpmPanel.getPropertiesManager().getCpeName(defaultLocation) + "</b>," + "config set name <b>" + configSetName + "</b></html>");
					}
				}
				MyClassLoader customClassLoader = Resources.getCustomClassLoader();
				{
					// The folders are added whole, so descriptors and classes in them are found by
					// resource lookups through the custom class loader.
					customClassLoader.addURL(descDirectory.toURL());
					customClassLoader.addURL(cpeDescDirectory.toURL());
					File classesDirectory = new File(extractionPath, "classes");
					customClassLoader.addURL(classesDirectory.toURL());
					File libDirectory = new File(extractionPath, "lib");
					// listFiles gives null when the archive had no lib folder, and the null check
					// skips it.
					File[] files2 = libDirectory.listFiles();
					if ( files2 != null ) {
						for ( int j = 0 ; j < files2.length ; j++ ) {
							customClassLoader.addURL(files2[j].toURL());
						}
					}
					// Saves the extended class path so the imported entries are kept after a
					// restart.
					customClassLoader.overwriteCustomClasspathSettingFile(cpmPanel.getPropertiesManager(), true, cpmPanel.getTopLevelAncestor());
				}
			}
			} catch (IOException ioe) {
				ioe.printStackTrace();
				// The message carries only the exception text, and the stack trace goes to
				// standard error.
				JOptionPane.showMessageDialog(cpmPanel.getTopLevelAncestor(), "Import failed: " + ioe.getMessage(), "Importing", JOptionPane.ERROR_MESSAGE);
			}
		}
	}
}
