/*
 * Builds the Workflow menu and the entries for stored workflows. The menu is cleared and filled
 * with fixed action items, then a separator, the predefined workflows, a second separator and the
 * custom workflows. Each WorkflowMenuItem stands for one workflow location: a normal click opens
 * it in the shared CpmPanel, and a click on its icon strip offers to delete it. Saving and
 * importing call addNewWorkflow, which records the name/location pair through the panel's
 * PropertiesManager and appends a new item to the same menu. askFilesystemAvailableName and
 * renameWithRandomSuffix are helpers for picking names that work as file names and for avoiding
 * clashes between file names.
 */
package org.ixnomex.workflowui.gui;

import d.D;

import java.awt.Cursor;
import java.awt.Insets;
import java.awt.MouseInfo;
import java.awt.Point;
import java.awt.PointerInfo;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.channels.Channels;
import java.nio.channels.FileChannel;
import java.nio.channels.ReadableByteChannel;
import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;
import java.nio.charset.CharsetEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Properties;
import java.util.Vector;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JSeparator;
import javax.swing.SwingConstants;
import javax.swing.filechooser.FileNameExtensionFilter;

import calbezo.RegexFileSearcher;

import org.apache.uima.collection.metadata.CpeDescriptorException;
import org.apache.uima.resource.ResourceConfigurationException;
import org.apache.uima.util.InvalidXMLException;
import org.ixnomex.workflowui.MyClassLoader;
import org.ixnomex.workflowui.PropertiesManager;
import org.ixnomex.workflowui.Resources;
import org.ixnomex.workflowui.workflow.AEDescriptionController;
import org.ixnomex.workflowui.workflow.ComponentEditButtonsPanel;
import org.ixnomex.workflowui.workflow.CpmPanel;
import org.ixnomex.workflowui.workflow.ImportDialog;

import uk.ac.fenbelia.WorkflowToWebSerivce.CreateWebServiceForm;
import uk.ac.fenbelia.WorkflowToWebSerivce.WorkflowControls;

/**
 * One menu entry per workflow location. Its text is the workflow name, and its icon also works as
 * a delete button for workflows that resolve to a file.
 */
public class WorkflowMenuItem extends JMenuItem {

	/**
	 * Descriptor location with any leading slash removed; this exact string is passed to
	 * openCpeDescriptor on a normal click.
	 */
	private String path;
	private String name;
	/**
	 * Menu holding this item; its on-screen left edge is the reference for telling icon clicks
	 * from text clicks.
	 */
	private JMenu wfMenu;
	/**
	 * Resolved from path by Resources.getURL and left null when that gives null; whether it names
	 * a file decides the icon and whether deletion is offered.
	 */
	private URL url;

	/**
	 * Rebuilds the whole menu from scratch, so it can be called again to refresh it. Every
	 * listener captures the same menu and panel, and items added later by addNewWorkflow go to the
	 * end of this menu.
	 */
	public static void createWorkflowMenuItems(final JMenu workflowMenu,
			final CpmPanel cpmPanel) {
		// Clearing first keeps repeated calls from duplicating entries.
		workflowMenu.removeAll();

		cpmPanel.setWorkflowMenu(workflowMenu);

		{
			// to clear current workflow
			JMenuItem newWorkflowMenuItem = new JMenuItem("New Workflow");
			newWorkflowMenuItem.setToolTipText("Clear current workflow and create new empty workflow");
			newWorkflowMenuItem.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					cpmPanel.clearAll();
				}
			});
			workflowMenu.add(newWorkflowMenuItem);
		}

		{
			// to save current workflow to name
			JMenuItem saveCpeButton = new JMenuItem("Save Workflow");
			saveCpeButton.setToolTipText("Save current workflow with specified name");
			saveCpeButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// Starts from empty text; the helper keeps asking until the name is acceptable
					// as a file name, or returns null on cancel or empty input.
					String name = askFilesystemAvailableName(cpmPanel, "",
							"Input a name to save the current workflow as:",
							"Save As");
		
					if (name == null) {
						// if user cancels dialog
						return;
					}

					ComponentEditButtonsPanel editButtonsPanel = cpmPanel.getEditButtonsPanel();
					ComponentEditButtonsPanel.ConfigNameComboBox configComboBox = 
							editButtonsPanel.getConfigComboBox();
					// Returns whether the configuration was modified. Only then is a config set
					// saved under the chosen name, registered with the top descriptor as default,
					// selected as "autosave-<name>", and the "* modified" placeholder removed.
					boolean modified = cpmPanel.createAndReplacePsuedoRootCpeUrl();
					String fieldText = name;
					if (modified) {
						editButtonsPanel.saveConfig(fieldText);
						AEDescriptionController currentAEController = cpmPanel.getCurrentAEController();
						cpmPanel.getPropertiesManager().registerModificationMarkedDescriptorsWithTopAsDefault(currentAEController, fieldText);
						configComboBox.setSelectedItemWithoutEvents("autosave-" + fieldText);
						configComboBox.removeItemWithoutEvents("* modified");
					}
					
					// A null location means nothing was saved, so no menu item is added and
					// nothing is reopened.
					String location = cpmPanel.saveCpeDescriptorFromPsuedoRoot(true, true);
					if (location == null) return;
					addNewWorkflow(cpmPanel, workflowMenu, name, location);
					try {
						// Reopens from the saved location so the panel and window title refer to
						// the stored copy. Failures are only printed, and the new menu item stays
						// in place.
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
		}

		{
			// Shows current workflow path
			JMenuItem showWorkflowPathButton = new JMenuItem("Show Workflow Path");
			showWorkflowPathButton.setToolTipText("Show current workflow path");
			showWorkflowPathButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					cpmPanel.showFullPathDialog();
				}
			});
			workflowMenu.add(showWorkflowPathButton);
		}
		
		{
			// Creates a web service from the current workflow
			JMenuItem exportWorkflowAsWebServiceMenuItem = new JMenuItem(
					"Export workflow as a web service");
			
			exportWorkflowAsWebServiceMenuItem.setToolTipText("Creates a new web service from this workflow");
			
			exportWorkflowAsWebServiceMenuItem
					.addActionListener(new ActionListener() {

						public void actionPerformed(ActionEvent e) {
							// Collects the annotators of the current workflow and opens the web
							// service form, after saving the current configuration.
							WorkflowControls workflowControls = new WorkflowControls();

							Vector<AEDescriptionController> listOfAggregates = new Vector();
							Vector<AEDescriptionController> listOfAnnotators = new Vector();
							ComponentEditButtonsPanel editButtonsPanel = cpmPanel.getEditButtonsPanel();
							ComponentEditButtonsPanel.ConfigNameComboBox configComboBox = 
									editButtonsPanel.getConfigComboBox();
							// Unlike saving, this always stores the config set under the fixed
							// name "temp", whether or not anything changed, so every export uses
							// that same name.
							cpmPanel.createAndReplacePsuedoRootCpeUrl();
							String fieldText = "temp";
							editButtonsPanel.saveConfig(fieldText);
							
							AEDescriptionController currentAEController = cpmPanel.getCurrentAEController();
							cpmPanel.getPropertiesManager().registerModificationMarkedDescriptorsWithTopAsDefault(currentAEController, fieldText);
							configComboBox.setSelectedItemWithoutEvents("autosave-" + fieldText);
							configComboBox.removeItemWithoutEvents("* modified");
							
							// Get current aggregate component from cpmPanel.
							listOfAggregates = currentAEController.getAggregates();
							listOfAnnotators = workflowControls.getListOfAnnotators(listOfAggregates);
							
							// No aggregates is reported first, so the annotator check is reached
							// only when at least one aggregate exists.
							if(listOfAggregates.size() == 0)
							{
								JOptionPane.showMessageDialog(new JFrame(), "Create a workflow first", "Inane error", JOptionPane.ERROR_MESSAGE);
							}
							else if(listOfAnnotators.size() == 0)
							{
								JOptionPane.showMessageDialog(new JFrame(), "Your workflow does not contain any annotator. ", "Inane error", JOptionPane.ERROR_MESSAGE);
							}
							else
							{
								// Reached only with at least one aggregate and one annotator.
								CreateWebServiceForm createWebServiceForm = new CreateWebServiceForm(listOfAnnotators);
								createWebServiceForm.createAndShowGUI();
							}
						}
					});
			
			workflowMenu.add(exportWorkflowAsWebServiceMenuItem);
		}
		
		{
			// to export current workflow
			JMenuItem exportCpeButton = new JMenuItem("Export Workflow/Components");
			exportCpeButton.setToolTipText("Export current workflow and/or components as an archive file");
			exportCpeButton
					.addActionListener(new ActionListener() {
						public void actionPerformed(ActionEvent e) {
							cpmPanel.showExportDialog();
						}
					});
			workflowMenu.add(exportCpeButton);
		}

		{
			// to import zip file
			JMenuItem importCpeButton = new JMenuItem("Import Workflow/Components");
			importCpeButton.setToolTipText("Import a specified workflow and/or components");
			importCpeButton.addActionListener(
					new ActionListener() {
						public void actionPerformed(ActionEvent e) {
							JFileChooser fileChooser = new JFileChooser();
							// Only .ucz archives can be picked, because the all-files filter is
							// turned off on the next line.
							fileChooser.setFileFilter(new FileNameExtensionFilter(
									"U-Compare Exported Zip Archive (*.ucz)", "ucz"));
							fileChooser.setAcceptAllFileFilterUsed(false);
							fileChooser.setDialogTitle("Select Import File");
							int returnVal = fileChooser.showOpenDialog(cpmPanel.getTopLevelAncestor());
							if (returnVal == JFileChooser.APPROVE_OPTION) {
								// The wait cursor covers only the construction of the dialog and
								// is reset before the dialog is packed and shown.
								cpmPanel.getTopLevelAncestor().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
								ImportDialog importDialog = new ImportDialog(cpmPanel, workflowMenu, fileChooser.getSelectedFile());
								cpmPanel.getTopLevelAncestor().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
								importDialog.pack();
								importDialog.setLocationRelativeTo(cpmPanel.getTopLevelAncestor());
								importDialog.setVisible(true);
							}
						}

						// Extracts an archive into a new directory under a folder the user picks,
						// then registers its descriptors and workflows and adds its classes and
						// libraries to the custom class loader. Cancelling the folder chooser does
						// nothing, and any IOException is printed and ends the remaining steps.
						private void ex(final CpmPanel cpmPanel, final JMenu workflowMenu,
								File zipFile) {
							JFileChooser saveFileChooser = new JFileChooser();
							saveFileChooser.setDialogTitle("Select Extraction Location");
							saveFileChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
							int returnVal = saveFileChooser.showOpenDialog(cpmPanel.getTopLevelAncestor());

							if (returnVal == JFileChooser.APPROVE_OPTION) {
								try {
									zipFile = zipFile.getAbsoluteFile();
									String importZipFileName = zipFile.getName();
									// createTempFile reserves a unique name, which is then deleted
									// and recreated as a directory. The last four characters are
									// cut off, so "corpus.ucz" gives the prefix "corpus" and a
									// directory such as "corpus123"; File.createTempFile needs a
									// prefix of at least three characters.
									File dir = File.createTempFile(importZipFileName.substring(0, importZipFileName.length() - 4), "", saveFileChooser.getSelectedFile());
									dir.delete();
									dir.mkdirs();
									if (D.d) System.out.println("fileChooser.getSelectedFile() = " + zipFile + " " + Thread.currentThread().getStackTrace()[1]);
									// opens zipfile
									ZipFile file = new ZipFile(zipFile);

									FileOutputStream fos;
									ReadableByteChannel zipInputChannel;
									InputStream zipInputStream;
									Enumeration<? extends ZipEntry> entries = file.entries();
									while (entries.hasMoreElements()) {
										ZipEntry entry = entries.nextElement();

										zipInputStream = file.getInputStream(entry);
										zipInputChannel = Channels.newChannel(zipInputStream);

										if (entry.isDirectory()) {
											continue;
										}

										if (D.d) System.out.println("Extracting " + entry.getSize() + " bytes of " + entry.getName());
										// Zip entry names use '/', so they are converted to the
										// platform separator before being joined to the extraction
										// directory.
										File f = new File(dir.getAbsoluteFile() + File.separator + entry.getName().replace('/', File.separatorChar));
										String extractionDirPath = dir.getCanonicalPath() + File.separator;
										// Canonical paths resolve "..", so an entry such as
										// "../x.xml" lands outside the directory. The archive is
										// then closed and the whole import stops with an
										// IOException.
										if (!f.getCanonicalPath().startsWith(extractionDirPath)) {
											zipInputStream.close();
											file.close();
											throw new IOException("Archive entry is outside of the extraction directory: " + entry.getName());
										}
										// Parent directories are created here because the loop
										// skips directory entries.
										f.getParentFile().mkdirs();
										f.createNewFile();
										fos = new FileOutputStream(f);
										FileChannel fc = fos.getChannel();
										// Copies the number of bytes recorded in the entry,
										// starting at offset zero of the new file.
										fc.transferFrom(zipInputChannel, 0, entry.getSize());
										fc.close();
										zipInputStream.close();
									}

									file.close();

									// The archive name without its extension is offered as the
									// default, for example "corpus" for "corpus.ucz".
									String variationBaseName = askFilesystemAvailableName(cpmPanel, importZipFileName.substring(0, importZipFileName.lastIndexOf(".")), "Input config set name for this import", "Importing");

									File defaultComponentsMap = new File(dir, "defaultComponentsMap.xml");
									// The archive must have defaultComponentsMap.xml at its top
									// level, mapping each packaged path to its original location.
									// Without it, FileInputStream throws and the import stops.
									BufferedInputStream bis = new BufferedInputStream(new FileInputStream(defaultComponentsMap));
									Properties defaultComponentsMapProp = new Properties();
									defaultComponentsMapProp.loadFromXML(bis);

									File descDir = new File(dir, "desc");
									ArrayList<File> files = new ArrayList<File>();
									RegexFileSearcher.listFilesRecursively(descDir, null, files);

									List<String> variationNames = cpmPanel.getPropertiesManager().collectVariationNames();

									// find a variation name not used yet
									int i = 1;
									String defaultSavingVariationName = null;
									while (true) {
										defaultSavingVariationName = "imported-" + variationBaseName;
										if (i > 1) {
											defaultSavingVariationName += "-" + i;
										}
										i++;

										boolean found = false;
										for (String variationNamesItem: variationNames) {
											if (defaultSavingVariationName.equals(variationNamesItem)) {
												found = true;
												break;
											}
										}
										if (!found) {
											break;
										}
									}

									Charset utf8charset = Charset.forName("UTF-8");
									CharsetDecoder decoder = utf8charset.newDecoder();
									CharsetEncoder encoder = utf8charset.newEncoder();

									File descLocationDirFile;
									descLocationDirFile = descDir;
									// Registers each descriptor under desc in the new config set,
									// using its original location from the map (null when the map
									// has no entry).
									for (i = 0; i < files.size(); i++) {
										File file_i = files.get(i);
										if (D.d) System.out.println("registering " + file_i.getAbsolutePath() + " " + Thread.currentThread().getStackTrace()[1]);
										String descLocationRelativePath = Resources.createPathLocation(descLocationDirFile, file_i);

										String defaultLocation = defaultComponentsMapProp.getProperty(descLocationRelativePath);
										String name = Resources.convertLocationToName(descLocationRelativePath);

										// a descriptor with the same location already exists, so rename the imported one
										if (Resources.getURL(descLocationRelativePath) != null) {
											File randFile = renameWithRandomSuffix(file_i);

											int index = files.indexOf(file_i);
											files.remove(file_i);
											files.add(index, randFile);
											descLocationRelativePath = descLocationRelativePath.replaceFirst(file_i.getName() + "\\z", randFile.getName());

											String newname = Resources.convertLocationToName(descLocationRelativePath);
											if (D.d) System.out.println("replacing duplicated name from " + name + " to " + newname + " " + Thread.currentThread().getStackTrace()[1]);
											for (int j = 0; j < files.size(); j++) {
												File file_j = files.get(j);
												// \Q...\E makes the old name match literally, even
												// if it contains regex characters.
												Resources.replaceStrings(file_j, Pattern.compile("\\Q" + name + "\\E"), newname, encoder, decoder);
											}
										}
										cpmPanel.getPropertiesManager()
												.storeToPropertiesFiles(
														defaultSavingVariationName,
														defaultLocation,
														descLocationRelativePath);

										if (defaultLocation == null) {
											if (D.d) System.out.println("defaultLocation = " + descLocationRelativePath + " " + Thread.currentThread().getStackTrace()[1]);
										}
										// When the original location also resolves here, the same
										// mapping is stored in the "default" set as well.
										if (Resources.getURL(defaultLocation) != null) {
											cpmPanel.getPropertiesManager()
													.storeToPropertiesFiles("default",
															defaultLocation,
															descLocationRelativePath);
										}
									}


									File cpedescDir = new File(dir, "cpedesc");
									ArrayList<File> cpeDescfiles = new ArrayList();
									RegexFileSearcher.listFilesRecursively(cpedescDir, null,
											cpeDescfiles);
									File cpeDescLocationDirFile;
									cpeDescLocationDirFile = cpedescDir;
									// workflows
									for (i = 0; i < cpeDescfiles.size(); i++) {
										File file2 = cpeDescfiles.get(i);
										String defaultLocation2 = Resources.createPathLocation(
												cpeDescLocationDirFile, file2);
										String defaultLocation2InExportedDir = defaultComponentsMapProp
												.getProperty(defaultLocation2);

										if (Resources.getURL(defaultLocation2) != null) {
											File randFile = renameWithRandomSuffix(file2);
											defaultLocation2 = defaultLocation2
													.replaceFirst(file2.getName() + "\\z", randFile.getName());
										}

										// If the original workflow location resolves, the mapping
										// goes into the imported set. Otherwise it goes into
										// "default" and a menu item named "default" is added. This
										// branch also changes the set name shown in the message,
										// and used for any later workflow in this loop, to
										// "default".
										if (Resources.getURL(defaultLocation2InExportedDir) != null) {
											if (D.d) System.out.println("storing " + defaultLocation2InExportedDir + " -> " + defaultLocation2 + ", " + defaultSavingVariationName + " " + Thread.currentThread().getStackTrace()[1]);
											cpmPanel.getPropertiesManager().storeToPropertiesFiles(defaultSavingVariationName, defaultLocation2InExportedDir, defaultLocation2);
										} else {
											defaultSavingVariationName = "default";
											if (D.d) System.out.println("storing " + defaultLocation2InExportedDir + " -> " + defaultLocation2  + ", def " + Thread.currentThread().getStackTrace()[1]);
											cpmPanel.getPropertiesManager().storeToPropertiesFiles("default", defaultLocation2InExportedDir, defaultLocation2);
											addNewWorkflow(cpmPanel, workflowMenu,defaultSavingVariationName, defaultLocation2);
										}
										// One confirmation dialog is shown per imported workflow.
										JOptionPane.showConfirmDialog(cpmPanel.getTopLevelAncestor(),
												"<html>Successfully imported as a workflow <b>"
														+ cpmPanel.getPropertiesManager().getCpeName(defaultLocation2InExportedDir) + "</b>,"
														+ "config set name <b>"+ defaultSavingVariationName + "</b></html>");
									}

									// Adds the extracted desc, cpedesc and classes directories and
									// each entry of lib to the custom class loader, then writes
									// the classpath setting file.
									MyClassLoader customClassLoader = Resources.getCustomClassLoader();
									customClassLoader.addURL(descDir.toURL());
									customClassLoader.addURL(cpedescDir.toURL());

									File classesDir = new File(dir, "classes");
									customClassLoader.addURL(classesDir.toURL());

									File libDir = new File(dir, "lib");
									File[] libFiles = libDir.listFiles();
									// listFiles returns null when lib is missing or is not a
									// directory, so archives without libraries still import.
									if (libFiles != null) {
										for (int j = 0; j < libFiles.length; j++) {
											customClassLoader.addURL(
													libFiles[j].toURL());
										}
									}
									customClassLoader.overwriteCustomClasspathSettingFile(cpmPanel.getPropertiesManager(), true, cpmPanel.getTopLevelAncestor());

								} catch (IOException ioe) {
									ioe.printStackTrace();
								}
							}
						}
					});
			workflowMenu.add(importCpeButton);
		}

		
		workflowMenu.add(new JSeparator());

		// Predefined workflows are added in the map's iteration order, which for a LinkedHashMap
		// is insertion order.
		LinkedHashMap<String, String> pathToNameMapOfPredefinedWFs = Resources.getPredefinedWorkflowPathToNameMap();
		for (String wfPath : pathToNameMapOfPredefinedWFs.keySet()) {
			String cpeName = pathToNameMapOfPredefinedWFs.get(wfPath);

			WorkflowMenuItem workflowMenuItem = new WorkflowMenuItem(cpeName, wfPath, cpmPanel, workflowMenu);
			workflowMenu.add(workflowMenuItem);
		}

		workflowMenu.add(new JSeparator());

		LinkedHashMap<String, String> pathToNameMapOfCustomWFs = PropertiesManager.getCustomWorkflowPathToNameMap();
		// The custom map may be null, in which case the section after the second separator stays
		// empty.
		if(pathToNameMapOfCustomWFs != null) {
			for (String wfPath : pathToNameMapOfCustomWFs.keySet()) {
				String cpeName = pathToNameMapOfCustomWFs.get(wfPath);

				WorkflowMenuItem workflowMenuItem = new WorkflowMenuItem(cpeName, wfPath, cpmPanel, workflowMenu);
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

	/**
	 * Overrides Component.getName, so Swing code that calls getName on this item receives the
	 * workflow name.
	 */
	public String getName() {
		return name;
	}

	/**
	 * Strips the last four characters, for example ".xml", and uses createTempFile in the same
	 * directory to reserve a free name ending in ".xml". It then deletes that placeholder and
	 * renames the file to it: "workflow.xml" becomes something like "workflow123.xml". Throws if
	 * the rename fails.
	 */
	public static File renameWithRandomSuffix(File cpeDescFile) throws IOException {
		File temp = File.createTempFile(
				cpeDescFile.getName().substring(0, cpeDescFile.getName().length() - 4), 
				".xml", cpeDescFile.getParentFile());
		temp.delete();
		if (D.d) System.out.println("cpeDescFile.length() = " + cpeDescFile.length()
				+ " " + Thread.currentThread().getStackTrace()[1]);
		if (!cpeDescFile.renameTo(temp)) {
			throw new IOException("Could not rename " + cpeDescFile + " to " + temp);
		}
		if (D.d) System.out.println("tempFile.length() = " + temp.length()
				+ " " + Thread.currentThread().getStackTrace()[1]);
		return temp;
	}

	/**
	 * Stores the name/location pair first, then appends a matching item at the end of the menu.
	 */
	public static void addNewWorkflow(CpmPanel cpmPanel , JMenu workflowMenu,
			final String name, final String location) {
		cpmPanel.getPropertiesManager().saveCpeNameToPath(name, location);
		if (D.d) System.out.println("saved pair, name/location = " + name + "/"
				+ location + " " + Thread.currentThread().getStackTrace()[1]);
		WorkflowMenuItem workflowMenuItem = new WorkflowMenuItem(
				name, location,
				cpmPanel, workflowMenu);
		workflowMenu.add(workflowMenuItem);
	}
	
	
	/**
	 * Loops until the user gives a name the file system accepts, or cancels. initialName must be
	 * non-null because toString is called on it.
	 */
	public static String askFilesystemAvailableName(CpmPanel cpmPanel , 
			String initialName,
			String message, String title) {
		String name = null;
		while (true) {
			name = (String) JOptionPane.showInputDialog(
					cpmPanel.getTopLevelAncestor(),
					message, title,
					JOptionPane.INFORMATION_MESSAGE, null, null, initialName.toString());

			// Cancel and empty input both return null, so callers treat them the same way.
			if ((name == null) || (name.equals(""))) {
				return null;
			}
			boolean fileSystemAllowed
				= ComponentEditButtonsPanel.isPossibleAsFileName(cpmPanel , name);
			if (!!fileSystemAllowed) {
				break;
			}
            // After a rejected name, a warning is shown and the loop asks again, starting from the
            // original initial text rather than the rejected entry.
            JOptionPane.showConfirmDialog (cpmPanel.getTopLevelAncestor(),
                    "Specified name contains prohibited letters in your file system, please input another name.",
                    "Input another name", JOptionPane.DEFAULT_OPTION);
		}
		return name;
	}

	/**
	 * Resolves the location, picks the icon, and measures where the icon sits so a single action
	 * listener can either delete or open.
	 */
	public WorkflowMenuItem(String name, String urlString, final CpmPanel cpmPanel,
			final JMenu workflowMenu) {
		super(name);
		
		// A leading slash is dropped, so "/cpedesc/a.xml" is stored and resolved as
		// "cpedesc/a.xml".
		if (urlString.startsWith("/")) {
			 urlString = urlString.substring(1);
	    }
		this.path = urlString;
		this.name = name;

		if (D.d) System.out.println("reading = " + name + " " + urlString + " " + Thread.currentThread().getStackTrace()[1]);

		this.wfMenu = workflowMenu;
		this.url = Resources.getURL(urlString);
		if ((url == null) && (D.d)) System.out.println("url was null: " + urlString + " " + Arrays.deepToString(Thread.currentThread().getStackTrace()));

		// File-backed workflows get the normal icon with text to its right; others get the grayed
		// icon, and clicks on it do nothing.
		final boolean isFile = Resources.isFile(url);
		if (isFile) {
			setIcon(Resources.getImageIcon("/org/ixnomex/resources/application_exit-16.png"));
			setHorizontalTextPosition(SwingConstants.RIGHT);
		} else {
			setIcon(Resources.getImageIcon("/org/ixnomex/resources/application_exit-16-grayout.png"));
		}
		Insets menuBorderInsets = workflowMenu.getBorder().getBorderInsets(
				workflowMenu);
		Insets menuInsets = workflowMenu.getInsets();
		Insets itemBorderInsets = this.getBorder().getBorderInsets(this);
		Insets itemInsets = getInsets();

		// Left offset of the icon from the menu edge. With menu border 1, menu inset 2, item
		// border 1 and item inset 2, borderWidth is 6 and the delete strip covers offsets 6
		// through 27.
		final int borderWidth = menuBorderInsets.left + menuInsets.left
				+ itemBorderInsets.left + itemInsets.left;
		int deleteIconWidth = 22;
		final int deleteIconWidthAll = borderWidth + deleteIconWidth;
		addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (D.d) System.out.println("e = " + e + " " + Thread.currentThread().getStackTrace()[1]);
				// Only the horizontal pointer position at action time is used. Keyboard activation
				// is therefore judged by wherever the mouse happens to be.
				PointerInfo pointerInfo = MouseInfo.getPointerInfo();
				int x = pointerInfo.getLocation().x;
				// The pointer is measured from the menu's left edge. With the example widths,
				// offset 10 deletes, while offset 5 or 28 opens the workflow.
				Point locationOnScreen = wfMenu.getLocationOnScreen();
				if (D.d) System.out.println("x = " + x + " " + Thread.currentThread().getStackTrace()[1]);
				if (D.d) System.out.println("locationOnScreen = " + locationOnScreen
						 + " " + Thread.currentThread().getStackTrace()[1]);

				// a click on the icon area deletes the workflow
				if ((borderWidth <= (x - locationOnScreen.x))
						&& ((x - locationOnScreen.x) < deleteIconWidthAll)) {
					if (isFile) {
						int option = JOptionPane.showConfirmDialog(WorkflowMenuItem.this.getTopLevelAncestor(),
										"<html>Are you sure you want to delete the workflow: <b>" + name + "</b>?</html>",
										"Delete Workflow", JOptionPane.OK_CANCEL_OPTION);
						if (option == JOptionPane.OK_OPTION) {
							// Deletes the stored descriptor by name, removes this item from its
							// parent menu, and refreshes the frame title.
							cpmPanel.getPropertiesManager().deleteCpeDescriptor(name);
							WorkflowMenuItem.this.getParent().remove(WorkflowMenuItem.this);
							cpmPanel.setFrameTitle();
						}
					}
				} else {
					// opens workflow
					WorkflowMenuItem.this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
					try {
						// Opens the workflow, then refreshes the parameter overrides. Any failure
						// is printed and shown in a dialog, and the finally block restores the
						// cursor in every case.
						cpmPanel.openCpeDescriptor(path);
						cpmPanel.updateCpeDescriptionParameterOverrides(false);
					} catch (Exception ex) {
						ex.printStackTrace();
						JOptionPane.showMessageDialog(WorkflowMenuItem.this.getTopLevelAncestor(),
								"Could not open the workflow: " + name + "\n" + ex.getMessage(),
								"Open Workflow", JOptionPane.ERROR_MESSAGE);
					} finally {
						WorkflowMenuItem.this.setCursor(Cursor.getDefaultCursor());
					}
				}
			}
		});
	}
}
