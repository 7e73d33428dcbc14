/*
 * Builds a table of the session directories found under an output directory. Each row holds a
 * selection checkbox, the directory, its last-modified date, its total size and the number of
 * files the extension filter accepts. A double-click outside the checkbox column, or the open
 * button, passes a model row to openSession. openSession deserializes session.srl into a
 * performance report and statistics.srl into a comparison tab, moving result URLs into the session
 * directory. The delete button removes the checked directories from disk, drops their rows and
 * closes any matching outer tab.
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

/**
 * Non-modal dialog whose content comes from the static createSessionHistoryPanel, which can fill
 * any Container.
 */
public class SessionHistoryDialog extends JDialog {

	/**
	 * Static and replaced on every createSessionHistoryPanel call; it is built from the .xmi and
	 * .zip extensions.
	 */
	static ExtensionFilenameFilter filter;

	/**
	 * excludeDirs may be null, meaning no directory is skipped.
	 */
	public SessionHistoryDialog(final SessionResultFrame owner, File outputDirFile, List<File> excludeDirs) {
		super(owner, false);
		Container c = getContentPane();
		
		File outputDirectory = outputDirFile;

		createSessionHistoryPanel(owner, outputDirectory, c, excludeDirs);

		pack();
	}

	/**
	 * Lists the session directories of the output directory in a table, with buttons to open or delete the
	 * selected sessions.
	 */
	public static SessionResultTable createSessionHistoryPanel(final SessionResultFrame owner, File outputDirFile, Container c, List<File> excludeDirs) {
		// Only column 0, the checkbox, is editable, so rows can be ticked while the session data
		// stays read-only.
		final ComparatorTableModel m = new ComparatorTableModel() {
			@Override
			public boolean isCellEditable(int row, int column) {
				if (column == 0) {
					return true;
				}
				else {
					return false;
				}
			}

		};
		final SessionResultFrame sessionResultFrame = owner;
		final SessionResultTable table = new SessionResultTable(m);
		owner.setSessionResultTable(table);
		table.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent me) {
				// Clicks in the checkbox column get default handling, so double-clicking a
				// checkbox toggles it rather than opening the session.
				int col = table.columnAtPoint(me.getPoint());
				if (col == 0) {
					super.mouseClicked(me);
				}
				else {
					if (me.getClickCount() == 2) {
						int rowAtPoint = table.rowAtPoint(me.getPoint());
						if (D.d) {
							System.out.println("rowAtPoint = " + rowAtPoint + " " + Thread.currentThread().getStackTrace()[1]);
						}
						// The view row is mapped to the model row because openSession reads the
						// model, which differs from the view once the table is sorted.
						int row = table.convertRowIndexToModel(rowAtPoint);
						if (D.d) {
							System.out.println("row = " + row + " " + Thread.currentThread().getStackTrace()[1]);
						}
						openSession(m, sessionResultFrame, row);
					}
					else {
						super.mouseClicked(me);
					}
				}
			}
		});
		// The column order must match the element order of the vector built in addRow.
		m.addColumn("", Boolean.class);
		m.addColumn("Workflow Name", File.class);
		m.addColumn("Last Modified", Date.class);
		m.addColumn("Total Space", SessionResultTable.ByteSpace.class);
		m.addColumn("#Docs", Long.class);
		ArrayList<String> extensions = new ArrayList<String>();
		extensions.add(".xmi");
		extensions.add(".zip");
		filter = new ExtensionFilenameFilter(extensions);
		File[] listFiles = outputDirFile.listFiles();
		for (int i = 0; i < listFiles.length; i++) {
			File sessionDir = listFiles[i];
			// contains relies on File.equals, so an excluded directory must be given with the same
			// path form that listFiles returns.
			if (sessionDir.isDirectory() && (excludeDirs == null || !excludeDirs.contains(sessionDir))) {
				addRow(m, filter, sessionDir);
			}
		}
		TableColumnModel columnModel = table.getColumnModel();
		JPanel buttonsPanel = new JPanel();
		{
			JButton openButton = new JButton("Open Selected Sessions");
			openButton.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					List<File> filesToBeDeleted = new ArrayList<File>();
					for (int i = 0; i < m.getRowCount(); i++) {
						Boolean selected = (Boolean) m.getValueAt(i, 0);
						// Unboxing is safe here because addRow starts every checkbox at FALSE.
						// Checked rows open in model order.
						if (selected) {
							openSession(m, sessionResultFrame, i);
						}
					}
				}
			});
			buttonsPanel.add(openButton);
		}
		JButton deleteButton = new JButton("Delete Selected Sessions");
		deleteButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// Only OK continues; cancelling or closing the confirm dialog deletes nothing.
				if (JOptionPane
						.showConfirmDialog(owner, "Would you like to delete selected sessions from your file system?",
								"Deleting Selected Sessions", JOptionPane.OK_CANCEL_OPTION) == JOptionPane.OK_OPTION) {
					List<File> filesToBeDeleted = new ArrayList<File>();
					for (int i = 0; i < m.getRowCount(); i++) {
						Boolean selected = (Boolean) m.getValueAt(i, 0);
						if (selected) {
							File file = (File) m.getValueAt(i, 1);
							PropertiesManager.deleteFileRecursively(file);
							// Example: with rows 0 to 3 and rows 1 and 2 ticked, deleting row 1
							// shifts the old row 2 to index 1. The decrement and the loop
							// increment then examine index 1 again, so that row is still deleted.
							m.removeRow(i);
							// An index of -1 means no outer tab shows this directory.
							int outerTabIndexOf = sessionResultFrame.getOuterTabIndexOf(file);
							if (outerTabIndexOf != -1) {
								sessionResultFrame.closeOuterTab(outerTabIndexOf);
							}
							// the following row has moved up into this index
							i--;
						}
					}
				}
			}
		});
		buttonsPanel.add(deleteButton);
		// Run after all rows are added, so the adjustment sees the full content.
		SessionResultTable.adjustColumnWidth(table, columnModel);
		c.setLayout(new BorderLayout());
		c.add(buttonsPanel, BorderLayout.SOUTH);
		JScrollPane jsp = new JScrollPane(table);
		c.add(jsp, BorderLayout.CENTER);
		return table;
	}

	/**
	 * Append a row (vector) to the table model (m)
	 */
	static void addRow(ComparatorTableModel m, ExtensionFilenameFilter filter, File sessionDir) {
		// The element order here mirrors the column order in createSessionHistoryPanel: checkbox,
		// directory, date, size, file count.
		Vector<Object> vector = new Vector<Object>();
		vector.add(Boolean.FALSE);
		vector.add(sessionDir);
		vector.add(new Date(sessionDir.lastModified()));
		// The size covers the whole session directory. The count below covers only the direct
		// entries that the filter accepts.
		vector.add(new SessionResultTable.ByteSpace(Resources.totalSize(sessionDir)));
		if (D.d) {
			System.out.println("sessionDir = " + sessionDir + " " + Thread.currentThread().getStackTrace()[1]);
		}
		File[] xmiFiles = sessionDir.listFiles((FileFilter) filter);
		if (D.d) {
			System.out.println("xmiFiles = " + xmiFiles + " " + Thread.currentThread().getStackTrace()[1]);
		}
		vector.add(xmiFiles.length);
		if (D.d) {
			System.out.println("vector = " + vector + " " + Thread.currentThread().getStackTrace()[1]);
		}
		m.addRow(vector);
	}

	private static void openSession(final ComparatorTableModel m, final SessionResultFrame sessionResultFrame, int row) {
		// Wait cursor for the duration of loading; it is reset at the end of this method.
		sessionResultFrame.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		File file = (File) m.getValueAt(row, 1);
		// Deserialized performance data; null is handled below and leads to the notice when
		// statistics are also missing.
		SessionResult sessionResult = (SessionResult) CrawlScheduler.loadObject(new File(file, "session.srl"), false);
		if (D.d) {
			System.out.println("session file = " + file + " " + Thread.currentThread().getStackTrace()[1]);
		}
		if (sessionResult != null) {
			PerformanceReportPanel performanceReportPanel = sessionResult.createPerformanceReportPanel(file, false,
					sessionResultFrame.getCpmPanel());
			sessionResultFrame.addSessionResult(performanceReportPanel, file.getName(), file);
		}
		File comparisonStatisticsFile = new File(file, "statistics.srl");
		// An absent statistics file leaves loadObject null without calling the loader.
		Object loadObject = comparisonStatisticsFile.exists() ? CrawlScheduler.loadObject(comparisonStatisticsFile, false) : null;
		if (loadObject != null) {
			// Nesting: string key, string key, DerivationID, DerivationID, then URL to F1 score.
			LinkedHashMap<String, Map<String, Map<DerivationID, Map<DerivationID, Map<URL, F1ScoreResult>>>>> r;
			try {
				@SuppressWarnings("unchecked")
				LinkedHashMap<String, Map<String, Map<DerivationID, Map<DerivationID, Map<URL, F1ScoreResult>>>>> totalResults = (LinkedHashMap<String, Map<String, Map<DerivationID, Map<DerivationID, Map<URL, F1ScoreResult>>>>>) loadObject;
				r = totalResults;
				// point result URLs that lie outside the session directory to the file of the same name inside it
				for (String stringKey1 : totalResults.keySet()) {
					Map<String, Map<DerivationID, Map<DerivationID, Map<URL, F1ScoreResult>>>> map1 = totalResults
							.get(stringKey1);
					for (String stringKey2 : map1.keySet()) {
						Map<DerivationID, Map<DerivationID, Map<URL, F1ScoreResult>>> map2 = map1.get(stringKey2);
						for (DerivationID derivationKey1 : map2.keySet()) {
							Map<DerivationID, Map<URL, F1ScoreResult>> map3 = map2.get(derivationKey1);
							for (DerivationID derivationKey2 : map3.keySet()) {
								Map<URL, F1ScoreResult> map4 = map3.get(derivationKey2);
								// Keys are copied to an array first because the loop removes and
								// re-puts entries in map4, which would break iteration over the
								// live key set.
								URL[] urls = map4.keySet().toArray(new URL[0]);
								for (int j = 0; j < urls.length; j++) {
									URL url = urls[j];
									if (url != null) {
										File urlFile = Resources.toFile(url);
										// Example: with session directory /data/s1, a key for
										// /old/run/doc.xmi is replaced by the URL of
										// /data/s1/doc.xmi, keeping its score.
										if (!urlFile.getParentFile().equals(file)) {
											if (D.d) {
												System.out.println("urlFile = " + urlFile + " "
														+ Thread.currentThread().getStackTrace()[1]);
											}
											File newFile = new File(file, urlFile.getName());
											try {
												URL newUrl = newFile.toURL();
												F1ScoreResult value = map4.remove(url);
												map4.put(newUrl, value);
											} catch (MalformedURLException e) {
												e.printStackTrace();
											}
										}
									}
								}
							}
						}
					}
				}
			} catch (ClassCastException cce) {
				// statistics saved without the second level of keys
				LinkedHashMap<String, Map<DerivationID, Map<DerivationID, Map<URL, F1ScoreResult>>>> totalResults = (LinkedHashMap<String, Map<DerivationID, Map<DerivationID, Map<URL, F1ScoreResult>>>>) loadObject;
				// Older statistics are wrapped so that each first-level value sits under an
				// empty-string key, giving the same depth as the newer format. Their URLs are not
				// moved into the session directory.
				r = new LinkedHashMap<String, Map<String, Map<DerivationID, Map<DerivationID, Map<URL, F1ScoreResult>>>>>();
				for (String stringKey1 : totalResults.keySet()) {
					Map<DerivationID, Map<DerivationID, Map<URL, F1ScoreResult>>> map = totalResults.get(stringKey1);
					LinkedHashMap<String, Map<DerivationID, Map<DerivationID, Map<URL, F1ScoreResult>>>> linkedHashMap = new LinkedHashMap<String, Map<DerivationID, Map<DerivationID, Map<URL, F1ScoreResult>>>>();
					linkedHashMap.put("", map);
					r.put(stringKey1, linkedHashMap);
				}
			}
			ComparisonListTabbedPane comparisonListTabbedPane = new ComparisonListTabbedPane(r);
			if (D.d) {
				System.out.println("before session r " + Thread.currentThread().getStackTrace()[1]);
			}
			// The comparison tab goes to the frame returned by CpmFrame.getCpmFrame(true), not to
			// sessionResultFrame.
			CpmFrame.getCpmFrame(true).addSessionResult(comparisonListTabbedPane, file.getName(), file);
		}
		// The notice appears only when neither source could be loaded. A statistics file that
		// exists but cannot be loaded does not count.
		if (sessionResult == null && loadObject == null) {
			JOptionPane.showConfirmDialog(sessionResultFrame, "Cannot find valid information in the specified session history.",
					"No Valid Information Found", JOptionPane.DEFAULT_OPTION);
		}
		sessionResultFrame.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	}
}
