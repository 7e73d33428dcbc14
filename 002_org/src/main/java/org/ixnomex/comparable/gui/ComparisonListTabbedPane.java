package org.ixnomex.comparable.gui;

import java.awt.Color;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Vector;

import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;

import calbezo.gui.SwingHighlighter;

import org.apache.uima.UIMAFramework;
import org.apache.uima.analysis_engine.AnalysisEngine;
import org.apache.uima.analysis_engine.AnalysisEngineDescription;
import org.apache.uima.cas.CAS;
import org.apache.uima.cas.impl.XmiCasDeserializer;
import org.apache.uima.resource.metadata.ConfigurationParameterSettings;
import org.apache.uima.util.XMLInputSource;
import org.ixnomex.comparable.analysis_engine.StatisticalAnnotationComparator.DerivationID;
import org.ixnomex.comparable.analysis_engine.StatisticalAnnotationComparator.F1ScoreResult;

/**
 * The comparison results of a session: a tab a type, each a ComparisonTable of gold-versus-test
 * scores in total and per document. A document's "show" button opens it in an annotation viewer
 * that joins this pane: the viewers follow the groups and highlights toggled in the tables. Panes
 * are found by their hash code, which the viewer gets as a parameter.
 */
public class ComparisonListTabbedPane extends JTabbedPane {

	private static HashMap<Integer, ComparisonListTabbedPane> comparisonListTabbedPanes = new HashMap<Integer, ComparisonListTabbedPane>();

	private HashMap<Object, Color> colors = new HashMap<Object, Color>();

	private SwingHighlighter swingHighlighter = new SwingHighlighter();

	private ArrayList<AnnotationGroupSelectionListener> annotationGroupSelectionListeners = new ArrayList<AnnotationGroupSelectionListener>();

	private HashMap<URL, AnnotationViewer> annotationViewers = new HashMap<URL, AnnotationViewer>();

	private HashSet<AnnotationComparator.TypeIdkey> selectedAnnotationGroups = new HashSet<AnnotationComparator.TypeIdkey>();

	private HashSet<DerivationID> highlightedDerivationIDs = new HashSet<DerivationID>();

	/**
	 * @param results by tab type, then by type, gold derivation, test derivation and document
	 */
	public ComparisonListTabbedPane(LinkedHashMap<String, Map<String, Map<DerivationID, Map<DerivationID, Map<URL, F1ScoreResult>>>>> results) {
		comparisonListTabbedPanes.put(hashCode(), this);
		for (Map.Entry<String, Map<String, Map<DerivationID, Map<DerivationID, Map<URL, F1ScoreResult>>>>> entry : results.entrySet()) {
			ComparisonTable table = new ComparisonTable(createTableModel(entry.getValue()), this, entry.getKey());
			table.setTotalTabResults(entry.getValue());
			for (DerivationID id : table.getDerivationIDs()) {
				getColor(id);
			}
			table.adjustColumnWidth();
			table.adjustHeaderHeight();
			addTab(entry.getKey(), new JScrollPane(table));
		}
	}

	/**
	 * A row a type, gold and test derivation: the matched count and F1 in total, then the F1 of
	 * each document, blank where the pair has no result for it.
	 */
	private static ComparatorTableModel createTableModel(Map<String, Map<DerivationID, Map<DerivationID, Map<URL, F1ScoreResult>>>> typeResults) {
		ComparatorTableModel model = new ComparatorTableModel() {
			@Override
			public boolean isCellEditable(int row, int column) {
				return false;
			}
		};
		boolean typed = typeResults.size() > 1 || !typeResults.containsKey("");
		if (typed) model.addColumn(ComparisonTable.TYPE_COLUMN, String.class);
		model.addColumn(ComparisonTable.GOLD_COLUMN, DerivationID.class);
		model.addColumn(ComparisonTable.TEST_COLUMN, DerivationID.class);
		model.addColumn(ComparisonTable.MATCHED_COLUMN, ComparisonTable.MatchedDerivationID.class);
		model.addColumn(ComparisonTable.TOTAL_COLUMN, Double.class);
		LinkedHashSet<URL> documents = new LinkedHashSet<URL>();
		for (Map<DerivationID, Map<DerivationID, Map<URL, F1ScoreResult>>> goldMap : typeResults.values()) {
			for (Map<DerivationID, Map<URL, F1ScoreResult>> testMap : goldMap.values()) {
				for (Map<URL, F1ScoreResult> documentMap : testMap.values()) {
					documents.addAll(documentMap.keySet());
				}
			}
		}
		for (URL document : documents) {
			model.addColumn(document.toString(), Double.class);
		}
		for (Map.Entry<String, Map<DerivationID, Map<DerivationID, Map<URL, F1ScoreResult>>>> typeEntry : typeResults.entrySet()) {
			for (Map.Entry<DerivationID, Map<DerivationID, Map<URL, F1ScoreResult>>> goldEntry : typeEntry.getValue().entrySet()) {
				for (Map.Entry<DerivationID, Map<URL, F1ScoreResult>> testEntry : goldEntry.getValue().entrySet()) {
					Vector<Object> row = new Vector<Object>();
					if (typed) row.add(typeEntry.getKey());
					F1ScoreResult total = ComparisonTable.total(testEntry.getValue());
					row.add(goldEntry.getKey());
					row.add(testEntry.getKey());
					row.add(new ComparisonTable.MatchedDerivationID(total.getMatched(), testEntry.getKey()));
					row.add(total.getF1());
					for (URL document : documents) {
						F1ScoreResult result = testEntry.getValue().get(document);
						row.add(result == null ? null : result.getF1());
					}
					model.addRow(row);
				}
			}
		}
		return model;
	}

	/**
	 * The pane of that hash code, or null.
	 */
	public static ComparisonListTabbedPane getComparisonListTabbedPane(Integer hashCode) {
		return comparisonListTabbedPanes.get(hashCode);
	}

	public void putAnnotationViewer(URL url, AnnotationViewer annotationViewer) {
		annotationViewers.put(url, annotationViewer);
	}

	public void removeAnnotationViewer(AnnotationViewer annotationViewer) {
		annotationViewers.values().remove(annotationViewer);
	}

	public void addAnnotationGroupSelectionListener(AnnotationGroupSelectionListener listener) {
		annotationGroupSelectionListeners.add(listener);
	}

	public void removeAnnotationGroupSelectionListener(AnnotationGroupSelectionListener listener) {
		annotationGroupSelectionListeners.remove(listener);
	}

	/**
	 * The colour of a derivation or a type name, the same for the same key wherever it is shown.
	 */
	public Color getColor(Object key) {
		Color color = colors.get(key);
		if (color == null) {
			color = swingHighlighter.getNextColor();
			colors.put(key, color);
		}
		return color;
	}

	boolean isAnnotationGroupSelected(AnnotationComparator.TypeIdkey key) {
		return selectedAnnotationGroups.contains(key);
	}

	void setAnnotationGroupSelected(AnnotationComparator.TypeIdkey key, boolean selected) {
		if (selected) selectedAnnotationGroups.add(key);
		else selectedAnnotationGroups.remove(key);
		for (AnnotationGroupSelectionListener listener : new ArrayList<AnnotationGroupSelectionListener>(annotationGroupSelectionListeners)) {
			listener.annotationGroupSelectionChanged(key, selected);
		}
	}

	boolean isHighlightMatched(DerivationID derivationID) {
		return highlightedDerivationIDs.contains(derivationID);
	}

	void setHighlightMatched(DerivationID derivationID, boolean selected) {
		if (selected) highlightedDerivationIDs.add(derivationID);
		else highlightedDerivationIDs.remove(derivationID);
		for (AnnotationGroupSelectionListener listener : new ArrayList<AnnotationGroupSelectionListener>(annotationGroupSelectionListeners)) {
			listener.highlightMatchedSelectionChanged(derivationID, selected);
		}
	}

	/**
	 * Shows the document's matched counts in the table and, unless a viewer of it is open, runs
	 * the embedded annotation viewer on its XMI in a thread of its own: the viewer's process
	 * returns only when its tab closes.
	 */
	public void fireDocumentSelected(final URL url, ComparisonTable comparisonTable) {
		comparisonTable.replaceTableValues(url);
		if (annotationViewers.containsKey(url)) return;
		new Thread("Annotation viewer of " + url) {
			@Override
			public void run() {
				try {
					AnalysisEngineDescription description = UIMAFramework.getXMLParser().parseAnalysisEngineDescription(
							new XMLInputSource(EmbeddedAnnotationViewer.class.getResource("EmbeddedAnnotationViewer.xml")));
					ConfigurationParameterSettings settings = description.getAnalysisEngineMetaData().getConfigurationParameterSettings();
					settings.setParameterValue(EmbeddedAnnotationViewer.PARAM_INPUT_FILE_URL, url.toString());
					settings.setParameterValue(EmbeddedAnnotationViewer.PARAM_CALLER_OBJECT_HASH_CODE, ComparisonListTabbedPane.this.hashCode());
					AnalysisEngine engine = UIMAFramework.produceAnalysisEngine(description);
					CAS cas = engine.newCAS();
					InputStream in = url.openStream();
					try {
						// Types the viewer's type system lacks are left out.
						XmiCasDeserializer.deserialize(in, cas, true);
					} finally {
						in.close();
					}
					engine.process(cas);
					engine.destroy();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.start();
	}
}
