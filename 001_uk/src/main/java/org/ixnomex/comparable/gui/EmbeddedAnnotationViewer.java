/*
 * A UIMA annotator that turns each CAS into an interactive annotation view inside the session
 * result frame. process pools every indexed feature structure and picks a font from per-language
 * properties. It then wires the viewer, navigation panel and annotation tables into a split pane
 * added as a new tab. Registration with the ComparisonListTabbedPane (found through a caller hash
 * code parameter) happens on the Swing event thread. The calling thread then waits on a semaphore
 * that is released only when that tab is closed, so each process call lasts as long as its tab
 * stays open.
 */
package org.ixnomex.comparable.gui;

import d.D;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Font;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;
import java.util.concurrent.Semaphore;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import calbezo.gui.NavigationMenuPanel;

import org.apache.uima.UimaContext;
import org.apache.uima.analysis_component.JCasAnnotator_ImplBase;
import org.apache.uima.analysis_engine.AnalysisEngineProcessException;
import org.apache.uima.cas.TypeSystem;
import org.apache.uima.jcas.JCas;
import org.apache.uima.resource.ResourceInitializationException;
import org.ixnomex.comparable.analysis_engine.StatisticalAnnotationComparator;
import org.ixnomex.workflowui.CpmFrame;
import org.ixnomex.workflowui.PropertiesManager;
import org.ixnomex.workflowui.gui.CloseButtonTabbedPane;
import org.ixnomex.workflowui.gui.TabClosingListener;
import org.ixnomex.workflowui.gui.VerticalOnlyViewportLayout;
import org.ixnomex.workflowui.session.SessionResultFrame;

public class EmbeddedAnnotationViewer extends JCasAnnotator_ImplBase {
	@Override
	public void initialize(UimaContext context) throws ResourceInitializationException {
		super.initialize(context);
	}

	/**
	 * Names of configuration parameters that process reads through getContext.
	 */
	public static String PARAM_INPUT_FILE_URL = "InputFileUrl";
	public static String PARAM_CALLER_OBJECT_HASH_CODE = "CallerObjectHashCode";

	@Override
	public void process(final JCas jcas) throws AnalysisEngineProcessException {
		if (D.d)
			System.out.println("process called in EmbeddedAnnotationViewer " + Thread.currentThread().getStackTrace()[1]);

		// The hash code selects which ComparisonListTabbedPane receives this viewer, in the
		// runnable queued below.
		final Integer callerObjectHashCode = (Integer) getContext().getConfigParameterValue(
			EmbeddedAnnotationViewer.PARAM_CALLER_OBJECT_HASH_CODE);

		final String inputFileUrl = (String) getContext().getConfigParameterValue(
			EmbeddedAnnotationViewer.PARAM_INPUT_FILE_URL);

		URL urlTemp = null;
		// A malformed URL stops process before any UI is built, wrapped as an
		// AnalysisEngineProcessException.
		try {
			urlTemp = new URL(inputFileUrl);
		} catch (MalformedURLException e) {
			throw new AnalysisEngineProcessException(e);
		}

		// Final copy so the anonymous Runnable can capture the URL.
		final URL url = urlTemp;

		TypeSystem typeSystem = jcas.getTypeSystem();

		// Annotation Pool
		AnnotationPool annotationPool = new AnnotationPool();
		// Iterating the index for the top type yields every indexed feature structure, so the pool
		// holds all annotation types of the CAS.
		annotationPool.addAnnotations(jcas.getFSIndexRepository().getAllIndexedFS(typeSystem.getTopType()), null, jcas);

		Font font = null;
		final String documentLanguage = jcas.getDocumentLanguage();
		// Font properties are keyed by a prefix plus the language code, for example
		// "LanguageFontFamilyPrefix" + "ja". Without a family, only "ja" gets the UIManager label
		// font; other languages keep font null. With a family, a missing or non-numeric style or
		// size makes Integer.parseInt throw NumberFormatException, which also leaves font null.
		if (documentLanguage != null) {
			final PropertiesManager propertiesManager = CpmFrame.getCpmFrame(false).getCpmPanel()
					.getPropertiesManager();

			String fontFamily = propertiesManager.getProperty("LanguageFontFamilyPrefix"
					+ documentLanguage);
			if (fontFamily == null) {
				if (documentLanguage.equals("ja")) { // Use the label default font.
					font = UIManager.getFont("Label.font");
				}
			}
			if (fontFamily != null) {
				try {
					Integer fontStyle = Integer
							.parseInt(propertiesManager
									.getProperty("LanguageFontStylePrefix"
											+ documentLanguage));
					Integer fontSize = Integer
							.parseInt(propertiesManager
									.getProperty("LanguageFontSizePrefix"
											+ documentLanguage));
					font = new Font(fontFamily, fontStyle, fontSize); // The return font is
																																// default if fontfamily is
																																// not found.
				} catch (NumberFormatException e) { // Leave font to be null.
				}
			}
			if (D.d)
				System.out.println("font = " + font + " " + Thread.currentThread().getStackTrace()[1]);
		}

		AnnotationViewer annotationViewer = null;
		// A null font selects the AnnotationViewer constructor without a font argument.
		if (font == null) {
			annotationViewer = new AnnotationViewer(jcas.getDocumentText(), null,
					annotationPool, false, jcas);

		} else {
			annotationViewer = new AnnotationViewer(jcas.getDocumentText(), null,
					annotationPool, false, jcas, font);
		}

		// Update the type list panel
		new TypeGroupedAnnotationsControlPanel(annotationViewer, annotationPool);

		annotationPool.clearAnnotationToFeatureStructureMap();

		// Navigation menu panel and outer panel
		NavigationMenuPanel navPanel;
		navPanel = new NavigationMenuPanel(annotationViewer) {};
		NavigationMenuPanel.OuterPanel outerPanel = new NavigationMenuPanel.OuterPanel(navPanel,
			22, 31);

		if (true) {
			navPanel.setXScrollLock(true);
			navPanel.setYScrollLock(true);
		}

		// Annotation table tabbed pane
		final JScrollPane scrollPane = outerPanel.getScrollPane();
		scrollPane.getViewport().setLayout(new VerticalOnlyViewportLayout());
		Set annotationPoolKeySet = annotationPool.keySet();
		// A single entry under the dummy derivation ID lists every pool key, so the table pane
		// receives one group that covers all annotation types.
		HashMap derivationKeyTypeIdsMap = new HashMap();
		ArrayList rootList = new ArrayList();
		rootList.addAll(annotationPoolKeySet);
		derivationKeyTypeIdsMap.put(StatisticalAnnotationComparator.DerivationID.getDummyId(), rootList);

		AnnotationTableTabbedPane annotationTableTabbedPane = null;

		{
			annotationTableTabbedPane = new AnnotationTableTabbedPane(annotationPool, derivationKeyTypeIdsMap, null,
				annotationViewer, navPanel, outerPanel, jcas);
		}

		// The viewer gets its link to the table pane only here, because the table pane itself is
		// built from the viewer.
		annotationViewer.setAnnotationTableTabbedPane(annotationTableTabbedPane);

		NavigationMenuPanel.ButtonsPanel buttonsPanel = outerPanel.getButtonsPanel();
		// The show/hide panel is hidden. The north area gets the link-arc button panel, and the
		// center gets the transparency buttons with a hint label.
		buttonsPanel.getShowHidePanel().setVisible(false);
		buttonsPanel.getNorthPanel().add(annotationViewer.getShowLinkArcButtonPanel());
		JPanel centerPanel = new JPanel();
		centerPanel.add(annotationViewer.getTransparentButtonPanel());
		centerPanel.add(new JLabel(
			"<html>Click underlined sections below to display annotation details.</html>"));
		buttonsPanel.add(centerPanel, BorderLayout.CENTER);

		// Document view on the left, annotation tables on the right; this split pane is the
		// component whose tab closing ends process.
		JSplitPane outercomppanel = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);
		outercomppanel.setLeftComponent(outerPanel);
		outercomppanel.setRightComponent(annotationTableTabbedPane);

		final CpmFrame cpmFrame = CpmFrame.getCpmFrame(true);
		SessionResultFrame sessionResultFrame = CpmFrame.getSessionResultFrame(cpmFrame.getCpmPanel());
		// The tab title is the last path segment of the URL, e.g. "/data/doc1.xmi" gives
		// "doc1.xmi". A path without "/" gives lastIndexOf -1, so the whole path is used. The new
		// tab is then selected as the last one.
		final CloseButtonTabbedPane closeButtonTabbedPane = sessionResultFrame.addComponent(
			outercomppanel, url.getPath().substring(url.getPath().lastIndexOf("/") + 1),
			inputFileUrl);
		closeButtonTabbedPane.setSelectedIndex(closeButtonTabbedPane.getTabCount() - 1);

		// With 0 permits, acquire below returns only after release has been called once. Until
		// then, process blocks this thread.
		final Semaphore semaphore = new Semaphore(0);

		// Final aliases for capture by the anonymous listeners.
		final JSplitPane splitPane = outercomppanel;
		final AnnotationViewer thisAnnotationViewer = annotationViewer;
		// Registration runs later on the Swing event thread, while this thread goes on to block in
		// acquire.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				ComparisonListTabbedPane comparisonListTabbedPane = ComparisonListTabbedPane
						.getComparisonListTabbedPane(callerObjectHashCode);
				comparisonListTabbedPane.putAnnotationViewer(url, thisAnnotationViewer);
				comparisonListTabbedPane.addAnnotationGroupSelectionListener(thisAnnotationViewer);
				sessionResultFrame.registerAnnotationViewer(thisAnnotationViewer);
				// The listener is added to the shared tabbed pane, so it fires for every tab. Only
				// closing the tab that holds this split pane detaches the viewer and releases the
				// semaphore. It returns true in all cases, so no close is vetoed.
				closeButtonTabbedPane.addTabClosingListeners(new TabClosingListener() {

					public void tabClosed(int componentIndex) {
					}

					public boolean tabClosing(int componentIndex) {
						Component component = closeButtonTabbedPane.getComponentAt(componentIndex);
						if (D.d)
							System.out.println("component = " + component +
									" " + Thread.currentThread().getStackTrace()[1]);
						if (component.equals(splitPane)) {
							if (D.d)
								System.out.println("removed "
										+ Thread.currentThread().getStackTrace()[1]);
							comparisonListTabbedPane.removeAnnotationGroupSelectionListener(thisAnnotationViewer);
							comparisonListTabbedPane.removeAnnotationViewer(thisAnnotationViewer);
							sessionResultFrame.unregisterAnnotationViewer(thisAnnotationViewer);
							semaphore.release();
						}
						return true;
					}
				});
				// On a "property_closed" event on the scroll pane, the viewer is detached from the
				// comparison list pane only. It stays registered with the session frame, and the
				// semaphore is not released.
				scrollPane.addPropertyChangeListener("property_closed",
					new PropertyChangeListener() {
						public void propertyChange(PropertyChangeEvent evt) {
							if (D.d)
								System.out.println("null! "
										+ Thread.currentThread().getStackTrace()[1]);
							comparisonListTabbedPane.removeAnnotationGroupSelectionListener(thisAnnotationViewer);
							comparisonListTabbedPane.removeAnnotationViewer(thisAnnotationViewer);
						}
					});
				thisAnnotationViewer.setFrame(sessionResultFrame);
			}
		});

		// Blocks until the tab-closing listener releases the permit. On interruption, the
		// interrupt flag is restored and the interruption is reported as a processing failure.
		try {
			semaphore.acquire();
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
			throw new AnalysisEngineProcessException(e);
		}
	}
}
