/*
 * Lists session output directories in a table and opens or deletes the checked ones.
 * createSessionHistoryPanel fills the table through addRow, one row per subdirectory, and wires a
 * double-click handler and two buttons that read the checkbox and File columns by index.
 * openSession reloads a session from its directory. session.srl becomes a performance report panel
 * in the parent frame. statistics.srl becomes a comparison tab after its URL keys are moved into
 * that directory. The static filter is set by createSessionHistoryPanel and passed to addRow to
 * count document files.
 */
package org.ixnomex.workflowui.session;

import d.D;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.FileFilter;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.table.TableColumnModel;

import calbezo.ExtensionFilenameFilter;
import calbezo.data.CrawlScheduler;

import org.ixnomex.comparable.analysis_engine.StatisticalAnnotationComparator.DerivationID;
import org.ixnomex.comparable.analysis_engine.StatisticalAnnotationComparator.F1ScoreResult;
import org.ixnomex.comparable.gui.ComparatorTableModel;
import org.ixnomex.comparable.gui.ComparisonListTabbedPane;
import org.ixnomex.workflowui.CpmFrame;
import org.ixnomex.workflowui.PropertiesManager;
import org.ixnomex.workflowui.Resources;

public class SessionHistoryDialog extends JDialog {

	/**
	 * Shared across calls and replaced each time createSessionHistoryPanel runs; it matches names
	 * ending in .xmi or .zip.
	 */
	static ExtensionFilenameFilter filter;


	/**
	 * 
	 * @param parent
	 * @param outputDirectory
	 * @param excludeOutputDirectories output directories to exclude
	 */
	public SessionHistoryDialog(final SessionResultFrame parent, File outputDirectory, List<File> excludeOutputDirectories) {
		// Passing false makes the dialog modeless, so the parent frame stays usable while the
		// history is open.
		super(parent, false);

		Container contentPane = getContentPane();
		// The returned table is not kept here; the parent already receives it through
		// setSessionResultTable.
		createSessionHistoryPanel(parent, outputDirectory, contentPane, excludeOutputDirectories);
		pack();
	}

	/**
	 * Builds the table, buttons and scroll pane into any given container, so it can be used
	 * outside this dialog. outputDirectory must be an existing directory, because listFiles
	 * returns null otherwise. A null exclusion list keeps every subdirectory.
	 */
	public static SessionResultTable createSessionHistoryPanel(
			final SessionResultFrame parent,
			File outputDirectory, 
			Container contentPane,
			List<File> excludeOutputDirectories) {
		final ComparatorTableModel defaultTableModel =
				new ComparatorTableModel() {
			@Override
			public boolean isCellEditable(int row, int column) {
				// Only the checkbox column is editable, so a double-click on any other cell opens
				// the session instead of starting an edit.
				if (column==0) {
					return true;
				} else {
					return false;
				}
			}
		};
		final SessionResultTable table =
				new SessionResultTable(defaultTableModel);
		parent.setSessionResultTable(table);

		table.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent me) {
				int col = table.columnAtPoint(me.getPoint());
				// Clicks on column 0 are left to the checkbox editor; only double-clicks elsewhere
				// open a session.
				if (col != 0 && me.getClickCount() == 2) {
					int rowAtPoint = table.rowAtPoint(me.getPoint());
					if (D.d) {
						System.out.println("rowAtPoint = " + rowAtPoint + " " + Thread.currentThread().getStackTrace()[1]);
					}
					// The view row differs from the model row when the table is sorted, and
					// openSession indexes the model.
					int row = table.convertRowIndexToModel(rowAtPoint);
					if (D.d) {
						System.out.println("row = " + row + " " + Thread.currentThread().getStackTrace()[1]);
					}
					openSession(defaultTableModel, parent, row);
				}
				else
				{
					super.mouseClicked(me);
				}
			}
		});
		// Column order is relied on elsewhere: index 0 is cast to Boolean and index 1 to File by
		// openSession and both button handlers.
		defaultTableModel.addColumn("", Boolean.class);
		defaultTableModel.addColumn("Workflow Name", File.class);
		defaultTableModel.addColumn("Last Modified", Date.class);
		defaultTableModel.addColumn("Total Space", SessionResultTable.ByteSpace.class);
		defaultTableModel.addColumn("#Docs", Long.class);

		ArrayList<String> fileTypes = new ArrayList<String>();
		fileTypes.add(".xmi");
		fileTypes.add(".zip"); // zipped sessions
		filter = new ExtensionFilenameFilter(fileTypes);

		// Add all the sessions
		for (File session : outputDirectory.listFiles()) {
			// Exclusion uses File.equals, which compares paths, so the listed directories must be
			// given in the same path form as listFiles produces.
			if (session.isDirectory() && (excludeOutputDirectories == null || !excludeOutputDirectories.contains(session))) {
				addRow(defaultTableModel, filter, session);
			}
		}

		TableColumnModel columnModel = table.getColumnModel();

		final JPanel buttonsPanel = new JPanel();
		JButton openButton = new JButton(
				"Open Selected Sessions");
		openButton.addActionListener(
				new ActionListener() {
					@Override
					public void actionPerformed(
							ActionEvent e) {
						ArrayList<File> sessions = new ArrayList<File>();
						// Rows are opened in model order, one openSession call per checked row.
						for (int i = 0; i < defaultTableModel.getRowCount();  ++i) { 
							Boolean selected = (Boolean)defaultTableModel.getValueAt(i, 0);
							if (selected) {
								openSession(defaultTableModel, parent, i);
							}
						}

					}
				});
		buttonsPanel.add(openButton);


		JButton deleteButton = new JButton(
				"Delete Selected Sessions");
		deleteButton.addActionListener(
				new ActionListener() {
					@Override
					public void actionPerformed(
							ActionEvent e) {
						int option =
								JOptionPane.showConfirmDialog(
										parent,
										"Would you like to delete selected sessions from your file system?",
										"Deleting Selected Sessions",
										JOptionPane.OK_CANCEL_OPTION);
						// Cancel or closing the confirmation leaves everything untouched.
						if (option != JOptionPane.OK_OPTION) {
							return;
						}

						ArrayList<File> sessions = new ArrayList<File>();
						for (int i = 0; i < defaultTableModel.getRowCount();  ++i) { 
							Boolean selected = (Boolean)defaultTableModel.getValueAt(i, 0);
							if (selected) {
								File sessionFile = (File) defaultTableModel.getValueAt(i, 1);
								// The directory is deleted from disk before its row is removed,
								// and any open tab for it is closed.
								PropertiesManager.deleteFileRecursively(sessionFile);
								defaultTableModel.removeRow(i);

								// -1 means no outer tab shows this session.
								int outerTabIndex = parent.getOuterTabIndexOf(sessionFile);
								if (outerTabIndex != -1) {
									parent.closeOuterTab(outerTabIndex);
								}
								// The next row has moved into index i
								--i;
							}
						}

					}
				});
		buttonsPanel.add(deleteButton);

		SessionResultTable.adjustColumnWidth(table, columnModel);
		contentPane.setLayout(new BorderLayout());
		contentPane.add(buttonsPanel, BorderLayout.SOUTH);
		JScrollPane scrollPane = new JScrollPane(table);
		contentPane.add(scrollPane, BorderLayout.CENTER);
		return table;
	}

	/**
	 * Builds one row in the column order set up in createSessionHistoryPanel. session must be a
	 * directory, because listFiles would return null otherwise. Only direct children are counted
	 * as documents, not nested ones. For example, a.xmi, b.xmi, run.zip and log.txt give #Docs 3.
	 */
	static void addRow(final ComparatorTableModel defaultTableModel,
			ExtensionFilenameFilter filter, File session) {
		Vector<Object> vector = new Vector<Object>();
		vector.add(false); // Checkbox
		vector.add(session); // Session name
		vector.add(new Date(session.lastModified())); // Last modified
		// Wrapped in ByteSpace to match the class declared for the Total Space column.
		vector.add(new SessionResultTable.ByteSpace(Resources.totalSize(session))); // Total space
		if (D.d) {
			System.out.println("sessionDir = " + session + " " + Thread.currentThread().getStackTrace()[1]);
		}
		File[] listFiles = session.listFiles((FileFilter) filter);
		if (D.d) {
			System.out.println("xmiFiles = " + listFiles + " " + Thread.currentThread().getStackTrace()[1]);
		}
		vector.add(listFiles.length); // Documents
		if (D.d) {
			System.out.println("vector = " + vector + " " + Thread.currentThread().getStackTrace()[1]);
		}
		defaultTableModel.addRow(vector);
	}

	/**
	 * Shows a wait cursor while the session's saved objects are loaded from the directory in model
	 * row i and added as tabs, then restores the default cursor.
	 */
	private static void openSession(
			final ComparatorTableModel defaultTableModel,
			final SessionResultFrame parent, 
			int i) {
		parent.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		File file = (File) defaultTableModel.getValueAt(i, 1);
		File sessionSerFile = new File(file, "session.srl");
		SessionResult sessionResult = (SessionResult) CrawlScheduler.loadObject(sessionSerFile, false);
		if (D.d) {
			System.out.println("session file = " + file + " " + Thread.currentThread().getStackTrace()[1]);
		}
		// A null load result skips the performance report, but the statistics file is still tried.
		if (sessionResult != null) {
			// Update the report panel with stored results
			PerformanceReportPanel performanceReportPanel = sessionResult.createPerformanceReportPanel(file, false,
					parent.getCpmPanel()
					);
			parent.addSessionResult(performanceReportPanel, file.getName(), file);
		}

		File comparisonResultsFile = new File(file, "statistics" + ".srl");
		if (comparisonResultsFile.exists()) {
			Object object = CrawlScheduler.loadObject(comparisonResultsFile, false);
			LinkedHashMap<String, Map<String, Map<DerivationID, Map<DerivationID, Map<URL, F1ScoreResult>>>>> totalResults;
			try {
				// This cast only checks the raw LinkedHashMap type. For the older layout, the
				// ClassCastException comes from the loop below, when a second-level key (a
				// DerivationID) is cast to String. That happens before any key is rewritten.
				totalResults = (LinkedHashMap<String, Map<String, Map<DerivationID, Map<DerivationID, Map<URL, F1ScoreResult>>>>>) object;
				// Regenerate the relative paths for the URLs using the new session file
				if (totalResults != null)
				for (String typeSystemName : totalResults.keySet()) {
					Map<String, Map<DerivationID, Map<DerivationID, Map<URL, F1ScoreResult>>>> setNameToComparisonTypes = totalResults.get(typeSystemName);
					for (String setName : setNameToComparisonTypes.keySet()) {
						Map<DerivationID, Map<DerivationID, Map<URL, F1ScoreResult>>> value = setNameToComparisonTypes.get(setName);
						for (DerivationID source : value.keySet()) {
							Map<DerivationID, Map<URL, F1ScoreResult>> target = value.get(source);
							for (DerivationID target1 : target.keySet()) {
								Map<URL, F1ScoreResult> f1ScoreResults = target.get(target1);
								// The keys are copied to an array because the loop removes and
								// re-puts keys in the same map. Iterating keySet directly while
								// doing so would throw ConcurrentModificationException.
								URL[] f1ScoreResultKeys = f1ScoreResults.keySet().toArray(new URL[0]);
								for (int j = 0; j < f1ScoreResultKeys.length; ++j) {
									URL url = f1ScoreResultKeys[j];
									if (url == null) {
										continue;
									}
									File urlFile = Resources.toFile(url);
									// Keys whose file lies outside this session directory are
									// re-rooted there by file name. For example,
									// /old/run1/doc7.xmi with file /new/run1 becomes
									// /new/run1/doc7.xmi, and the F1ScoreResult is kept.
									if (!urlFile.getParentFile().equals(file)) {
										if (D.d) {
											System.out.println("urlFile = " + urlFile + " " + Thread.currentThread().getStackTrace()[1]);
										}
										File filePath = new File(file, urlFile.getName());
										try {
											URL urlPath = filePath.toURL();
											// Update the key
											F1ScoreResult remove = f1ScoreResults.remove(url);
											f1ScoreResults.put(urlPath,  remove);
										} catch (MalformedURLException me) {
											// On failure the old key stays in place.
											me.printStackTrace();
										}
									}
								}
							}
						}
					}
				}
			} catch (ClassCastException cce) {
				// Handle older comparison results
				LinkedHashMap<String, Map<DerivationID, Map<DerivationID, Map<URL, F1ScoreResult>>>> olderResults;
				// The older layout lacks the set-name level. Each entry is wrapped in a one-entry
				// map under an empty set name to match the current shape.
				olderResults = (LinkedHashMap<String, Map<DerivationID, Map<DerivationID, Map<URL, F1ScoreResult>>>>) object;
				totalResults = new LinkedHashMap<String, Map<String, Map<DerivationID, Map<DerivationID, Map<URL, F1ScoreResult>>>>>();
				for (String derFeat : olderResults.keySet()) {
					Map<DerivationID, Map<DerivationID, Map<URL, F1ScoreResult>>> value = olderResults.get(derFeat);
					LinkedHashMap<String, Map<DerivationID, Map<DerivationID, Map<URL, F1ScoreResult>>>> setNameToViewToXmi =
							new LinkedHashMap<String, Map<DerivationID, Map<DerivationID, Map<URL, F1ScoreResult>>>>();
					setNameToViewToXmi.put("", value);
					totalResults.put(derFeat, setNameToViewToXmi);
				}
			}
			// Stays null when the statistics file loaded as null.
			if (totalResults != null) {
				ComparisonListTabbedPane compList = new ComparisonListTabbedPane(totalResults);
				// Add results to the session
				if (D.d) {
					System.out.println("before session r " + Thread.currentThread().getStackTrace()[1]);
				}
				// Unlike the performance report, this tab is added through the CpmFrame singleton
				// rather than parent.
				CpmFrame.getCpmFrame(true).addSessionResult(compList, file.getName(), file);
			}
		}

		// The message appears only when neither file produced anything. A statistics file that
		// exists but loads as null shows nothing.
		if (sessionResult == null && !comparisonResultsFile.exists()) {
			JOptionPane.showConfirmDialog(parent,
					"Cannot find valid information in the specified session history.",
					"No Valid Information Found",
					JOptionPane.DEFAULT_OPTION);
		}

		parent.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	}
}
