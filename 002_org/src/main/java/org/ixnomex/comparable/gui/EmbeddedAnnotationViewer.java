/*
 * Turns each CAS given to process into an interactive annotation viewer tab, then blocks until the
 * user closes that tab. It puts every indexed feature structure into an AnnotationPool and builds
 * an AnnotationViewer and a type-grouped control panel over the pool. It lays them out around a
 * navigation panel and adds the result as a tab in the session result frame. Registration with the
 * comparison pane and session frame, and the tab-closing hook, happen on the event dispatch
 * thread; closing the tab undoes the registrations and releases the semaphore that process waits
 * on.
 */
package org.ixnomex.comparable.gui;

import d.D;

import java.awt.BorderLayout;
import java.awt.Component;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;
import java.util.concurrent.Semaphore;

import javax.swing.BorderFactory;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

import calbezo.gui.NavigationMenuPanel;

import org.apache.uima.UimaContext;
import org.apache.uima.analysis_component.JCasAnnotator_ImplBase;
import org.apache.uima.analysis_engine.AnalysisEngineProcessException;
import org.apache.uima.cas.FSIterator;
import org.apache.uima.cas.TypeSystem;
import org.apache.uima.jcas.JCas;
import org.apache.uima.resource.ResourceInitializationException;
import org.ixnomex.comparable.analysis_engine.StatisticalAnnotationComparator;
import org.ixnomex.workflowui.CpmFrame;
import org.ixnomex.workflowui.gui.CloseButtonTabbedPane;
import org.ixnomex.workflowui.gui.TabClosingListener;
import org.ixnomex.workflowui.gui.VerticalOnlyViewportLayout;
import org.ixnomex.workflowui.session.SessionResultFrame;

public class EmbeddedAnnotationViewer extends JCasAnnotator_ImplBase{

	/**
	 * Adds nothing to the base initialization; process reads the configuration values again on
	 * every call.
	 */
	@Override
	public void initialize(UimaContext context)
			throws ResourceInitializationException {
		super.initialize(context);
	}
	
	/**
	 * Configuration parameter names read by process: the first must hold a string that parses as a
	 * URL, the second an Integer used to look up the ComparisonListTabbedPane this viewer reports
	 * to.
	 */
	public static String PARAM_INPUT_FILE_URL = "InputFileUrl";
	public static String PARAM_CALLER_OBJECT_HASH_CODE = "CallerObjectHashCode";
	
	public void process(JCas jcas) throws AnalysisEngineProcessException {
		
		if (D.d) System.out.println("process called in EmbeddedAnnotationViewer " + Thread.currentThread().getStackTrace()[1]);

		// Declared final so the Runnable below can pass it to
		// ComparisonListTabbedPane.getComparisonListTabbedPane on the dispatch thread.
		final Integer callerObjectHashCode = (Integer)getContext().getConfigParameterValue(PARAM_CALLER_OBJECT_HASH_CODE);

		String s = (String)getContext().getConfigParameterValue(PARAM_INPUT_FILE_URL);
		URL urlTemp = null;
		// A malformed URL ends the call with an AnalysisEngineProcessException before any
		// component is built.
		try {
			urlTemp = new URL(s);
		} catch (MalformedURLException e) {
			throw new AnalysisEngineProcessException(e);
		}
		
		// urlTemp is assigned twice, so the anonymous Runnable cannot capture it; this final copy
		// can.
		final URL url = urlTemp;

		TypeSystem typeSystem = jcas.getTypeSystem();
		final AnnotationPool annotationPool = new AnnotationPool();
		// Iterating from the top type yields every indexed feature structure in the CAS, not only
		// annotations, and all of them go into the pool.
		FSIterator all = jcas.getFSIndexRepository().getAllIndexedFS(typeSystem.getTopType());
		annotationPool.addAnnotations(all, null, jcas);

		final AnnotationViewer annotationViewer = new AnnotationViewer(jcas.getDocumentText(), null, annotationPool, false, jcas);
		final TypeGroupedAnnotationsControlPanel annotationClusterizer = new TypeGroupedAnnotationsControlPanel(annotationViewer, annotationPool);
		
		annotationPool.clearAnnotationToFeatureStructureMap();
		final NavigationMenuPanel navPanel = new NavigationMenuPanel(annotationViewer){};
		NavigationMenuPanel.OuterPanel outerPanel = new NavigationMenuPanel.OuterPanel(navPanel, 22, 31);
		navPanel.setXScrollLock(true);
		navPanel.setYScrollLock(true);
		final JScrollPane scrollPane = outerPanel.getScrollPane();
		scrollPane.getViewport().setLayout(new VerticalOnlyViewportLayout());
		
		// When D.d is true, an extra frame titled "test" lists every pool key under the dummy
		// derivation ID, and only on this path does the viewer get a table tabbed pane attached.
		if (D.d) {
			final JFrame frame = new JFrame("test");
			Set annotationPoolKeySet = annotationPool.keySet();
			HashMap<StatisticalAnnotationComparator.DerivationID, ArrayList<AnnotationComparator.TypeIdkey>> typeIdKeys = new HashMap<StatisticalAnnotationComparator.DerivationID, ArrayList<AnnotationComparator.TypeIdkey>>();
			ArrayList<AnnotationComparator.TypeIdkey> idKeys = new ArrayList<AnnotationComparator.TypeIdkey>();
			idKeys.addAll(annotationPoolKeySet);
			typeIdKeys.put(StatisticalAnnotationComparator.DerivationID.getDummyId(), idKeys);

			final AnnotationTableTabbedPane annotationTableTabbedPane = new AnnotationTableTabbedPane(annotationPool, typeIdKeys, null, 
					annotationViewer, navPanel, outerPanel, jcas);
			frame.getContentPane().add(annotationTableTabbedPane);
			annotationViewer.setAnnotationTableTabbedPane(annotationTableTabbedPane);
			frame.pack();       
			frame.setVisible(true);
		}
		final NavigationMenuPanel.ButtonsPanel buttonsPanel = outerPanel.getButtonsPanel();
		buttonsPanel.getShowHidePanel().setVisible(false);
		
		buttonsPanel.getNorthPanel().add(annotationViewer.getShowLinkArcButtonPanel());

		JPanel centerButtonsPanel = new JPanel();
		centerButtonsPanel.add(annotationViewer.getTransparentButtonPanel());
		centerButtonsPanel.add(new JLabel("<html>Click underlined sections below to display annotation details.</html>"));
		buttonsPanel.add(centerButtonsPanel, BorderLayout.CENTER);
		
		// The viewer area fills the center and the type-grouped control panel scrolls on the east;
		// a titled "Other Annotations" list goes on the west only when the viewer returns a panel
		// for non-span annotations.
		final JPanel panel = new JPanel(new BorderLayout());
		panel.add(outerPanel, BorderLayout.CENTER);
		panel.add(new JScrollPane(annotationClusterizer), BorderLayout.EAST);

		JPanel createIndependentNonspanAnnotationsPanel = annotationViewer.createIndependentNonspanAnnotationsPanel();
		if (createIndependentNonspanAnnotationsPanel != null) {
			JScrollPane nonspannedScrollPane = new JScrollPane(createIndependentNonspanAnnotationsPanel);
			nonspannedScrollPane.setBorder(BorderFactory.createTitledBorder("Other Annotations"));
			nonspannedScrollPane.setOpaque(false);
			panel.add(nonspannedScrollPane, BorderLayout.WEST);
		}

		if (D.d) System.out.println("annotationClusterizer = " + annotationClusterizer + " " + Thread.currentThread().getStackTrace()[1]);

		final CpmFrame cpmFrame = CpmFrame.getCpmFrame(true);
		final SessionResultFrame sessionResultFrame = CpmFrame.getSessionResultFrame(cpmFrame.getCpmPanel());
		// The tab title is the text after the last slash of the URL path: the path /data/doc1.xmi
		// gives lastIndexOf 5 and the title doc1.xmi; a path with no slash gives -1 + 1 = 0 and
		// the whole path.
		final CloseButtonTabbedPane closeButtonTabbedPane = sessionResultFrame.addComponent(panel, url.getPath().substring(url.getPath().lastIndexOf("/") + 1), s);

		closeButtonTabbedPane.setSelectedIndex(closeButtonTabbedPane.getTabCount() - 1);
		// The tab-closing listener below releases once when this panel's tab closes, so process
		// blocks here with the viewer open.
		final Semaphore semaphore = new Semaphore(0);
		// Need to perform the following on the dispatch thread
		SwingUtilities.invokeLater(new Runnable() {
			
			// Queued on the event dispatch thread while the calling thread waits on the semaphore;
			// if process were itself called on that thread, neither this Runnable nor the release
			// in tabClosing could run.
			public void run() {
				ComparisonListTabbedPane comparisonListTabbedPane = ComparisonListTabbedPane.getComparisonListTabbedPane(callerObjectHashCode);
				// Run on its own (AnnotationViewer.main), the viewer has no comparison pane.
				if (comparisonListTabbedPane != null) {
					comparisonListTabbedPane.putAnnotationViewer(url, annotationViewer);
					comparisonListTabbedPane.addAnnotationGroupSelectionListener(annotationViewer);
				}
				sessionResultFrame.registerAnnotationViewer(annotationViewer);

				closeButtonTabbedPane.addTabClosingListeners(new TabClosingListener() {

					public void tabClosed(int i) {
					}

					// Called for whichever tab in the pane is closing, so it acts only when that
					// tab holds this panel; it always returns true, letting every close go ahead,
					// and releases the waiting process once.
					public boolean tabClosing(int i) {

						Component component = closeButtonTabbedPane.getComponentAt(i);
						if (D.d) System.out.println("component = " + component + " " + Thread.currentThread().getStackTrace()[1]);
						if (component.equals(panel)) {
							if (D.d) System.out.println("removed " + Thread.currentThread().getStackTrace()[1]);
							if (comparisonListTabbedPane != null) {
								comparisonListTabbedPane.removeAnnotationGroupSelectionListener(annotationViewer);
								comparisonListTabbedPane.removeAnnotationViewer(annotationViewer);
							}
							sessionResultFrame.unregisterAnnotationViewer(annotationViewer);

							semaphore.release();
						}
						return true;
					}
				});
				// A "property_closed" change on the scroll pane drops only the comparison pane
				// links; the session frame registration and the semaphore are left to tabClosing.
				scrollPane.addPropertyChangeListener("property_closed", new PropertyChangeListener() {

					public void propertyChange(PropertyChangeEvent evt) {
						if (D.d) System.out.println("null! " + Thread.currentThread().getStackTrace()[1]);
						if (comparisonListTabbedPane != null) {
							comparisonListTabbedPane.removeAnnotationGroupSelectionListener(annotationViewer);
							comparisonListTabbedPane.removeAnnotationViewer(annotationViewer);
						}
					}
				});
				annotationViewer.setFrame(sessionResultFrame);

			}
		});
		try {
			semaphore.acquire();
		} catch (InterruptedException e1) {
			// Restores the interrupt flag that catching InterruptedException cleared, then fails
			// the process call.
			Thread.currentThread().interrupt();
			throw new AnalysisEngineProcessException(e1);
		}

	}
}
