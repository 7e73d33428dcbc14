package org.ixnomex.workflowui.workflow;

import d.D;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.border.TitledBorder;

import org.apache.uima.UIMAFramework;
import org.apache.uima.analysis_engine.AnalysisEngineDescription;
import org.apache.uima.analysis_engine.TypeOrFeature;
import org.apache.uima.analysis_engine.metadata.FixedFlow;
import org.apache.uima.collection.CasConsumerDescription;
import org.apache.uima.collection.CollectionReaderDescription;
import org.apache.uima.resource.ResourceCreationSpecifier;
import org.apache.uima.resource.ResourceInitializationException;
import org.apache.uima.resource.ResourceManager;
import org.apache.uima.resource.ResourceSpecifier;
import org.apache.uima.resource.URISpecifier;
import org.apache.uima.resource.metadata.Capability;
import org.apache.uima.resource.metadata.ConfigurationParameterSettings;
import org.apache.uima.resource.metadata.Import;
import org.apache.uima.resource.metadata.MetaDataObject;
import org.apache.uima.resource.metadata.ProcessingResourceMetaData;
import org.apache.uima.resource.metadata.ResourceMetaData;
import org.apache.uima.util.InvalidXMLException;
import org.apache.uima.util.XMLInputSource;
import org.ixnomex.workflowui.DescriptionController;
import org.ixnomex.workflowui.Resources;
import org.ixnomex.workflowui.category.CategorizedDescriptor;
import org.ixnomex.workflowui.gui.ConfigField;
import org.ixnomex.workflowui.gui.FlowSidePanel;
import org.ixnomex.workflowui.gui.MetaDataPanel;
import org.ixnomex.workflowui.gui.RoundedBorder;

/**
 * The controller of one component of a workflow: an analysis engine (primitive or aggregate), a
 * CAS consumer, a collection reader or a web service, or the whole workflow itself as the
 * pseudo-root. It holds the component's descriptor, the import that names it, its parameter
 * editor and, for an aggregate, the controllers of its children. A copy of the descriptor taken
 * when it was loaded lets restoreFromBackup() take back unsaved edits.
 */
public class AEDescriptionController extends DescriptionController {

	private static final String ANNOTATION_GROUP = "org.ixnomex.shared.comparable.AnnotationGroup";

	private final CpmPanel cpmPanel;
	private final Import imports;
	private final ResourceManager resourceManager;
	private ResourceSpecifier specifier;
	private ResourceSpecifier backupSpecifier;
	private String backupImportName;
	private Vector<AEDescriptionController> aggregates;
	private boolean pseudoCpeDesc;
	private boolean structureModified;

	public AEDescriptionController(CpmPanel cpmPanel, URL specifierUrl, Import imports, MetaDataPanel configPanel,
			ResourceSpecifier specifier, ResourceManager resourceManager)
			throws InvalidXMLException, ResourceInitializationException {
		super(specifier, specifierUrl, configPanel, metaDataOf(specifier), nameOf(specifier, imports));
		this.cpmPanel = cpmPanel;
		this.imports = imports;
		this.resourceManager = resourceManager;
		this.specifier = specifier;
		takeBackup();
		loadAggregates();
	}

	/**
	 * The workflow itself as the root of the editor: an aggregate whose children are the
	 * workflow's top-level processors, named by the import of the workflow's descriptor.
	 */
	static AEDescriptionController createPseudoCpeController(CpmPanel cpmPanel, Import imports, String workflowName)
			throws InvalidXMLException, ResourceInitializationException {
		AnalysisEngineDescription description = UIMAFramework.getResourceSpecifierFactory().createAnalysisEngineDescription();
		description.setPrimitive(false);
		description.getAnalysisEngineMetaData().setName(workflowName);
		description.getAnalysisEngineMetaData().setFlowConstraints(
				UIMAFramework.getResourceSpecifierFactory().createFixedFlow());
		MetaDataPanel panel = new CpmPanel.ResetableMetaDataPanel(2, cpmPanel);
		AEDescriptionController controller = new AEDescriptionController(cpmPanel, null, imports, panel, description,
				Resources.getDefaultResourceManager());
		controller.pseudoCpeDesc = true;
		controller.aggregates = new Vector<AEDescriptionController>();
		return controller;
	}

	/**
	 * Loads the descriptor named by imports and builds its controller, the parameter editor filled
	 * from the descriptor.
	 */
	static AEDescriptionController load(CpmPanel cpmPanel, Import imports, ResourceManager resourceManager)
			throws InvalidXMLException, ResourceInitializationException {
		URL url = imports.findAbsoluteUrl(resourceManager);
		ResourceSpecifier specifier;
		try {
			specifier = UIMAFramework.getXMLParser().parseResourceSpecifier(new XMLInputSource(url));
		} catch (IOException e) {
			throw new ResourceInitializationException(e);
		}
		CpmPanel.ResetableMetaDataPanel panel = new CpmPanel.ResetableMetaDataPanel(2, cpmPanel);
		ResourceMetaData md = metaDataOf(specifier);
		if (md != null) {
			panel.populate(md, null);
		}
		return new AEDescriptionController(cpmPanel, url, imports, panel, specifier, resourceManager);
	}

	private static ResourceMetaData metaDataOf(ResourceSpecifier specifier) {
		if (specifier instanceof ResourceCreationSpecifier) {
			return ((ResourceCreationSpecifier) specifier).getMetaData();
		}
		return null;
	}

	private static String nameOf(ResourceSpecifier specifier, Import imports) {
		ResourceMetaData md = metaDataOf(specifier);
		return md != null && md.getName() != null ? md.getName() : imports.getName();
	}

	private void takeBackup() {
		backupSpecifier = specifier == null ? null : (ResourceSpecifier) specifier.clone();
		backupImportName = imports.getName();
	}

	/**
	 * Builds the children of an aggregate from its delegates; a child that cannot be loaded is
	 * reported and left out.
	 */
	private void loadAggregates() throws InvalidXMLException, ResourceInitializationException {
		if (!(specifier instanceof AnalysisEngineDescription) || ((AnalysisEngineDescription) specifier).isPrimitive()) {
			aggregates = null;
			return;
		}
		aggregates = new Vector<AEDescriptionController>();
		Map<String, MetaDataObject> delegates = ((AnalysisEngineDescription) specifier)
				.getDelegateAnalysisEngineSpecifiersWithImports();
		for (Iterator<Map.Entry<String, MetaDataObject>> it = delegates.entrySet().iterator(); it.hasNext();) {
			Map.Entry<String, MetaDataObject> entry = it.next();
			if (!(entry.getValue() instanceof Import)) {
				continue;
			}
			Import childImport = (Import) ((Import) entry.getValue()).clone();
			if (childImport.getName() == null && childImport.getLocation() != null && getSpecifierUrl() != null) {
				// A delegate imported by location is taken by its resolved URL.
				try {
					URL childUrl = new URL(getSpecifierUrl(), childImport.getLocation());
					childImport.setLocation(childUrl.toString());
				} catch (java.net.MalformedURLException e) {
					throw new InvalidXMLException(e);
				}
			}
			aggregates.add(load(cpmPanel, childImport, resourceManager));
		}
	}

	/**
	 * Rewrites an aggregate's delegates and fixed flow from its children, in their order. The
	 * key of each child is its import name, or its title when it is imported by location.
	 */
	void writeAggregatesToSpecifier() {
		if (!isAggregate() || pseudoCpeDesc) {
			return;
		}
		AnalysisEngineDescription description = (AnalysisEngineDescription) specifier;
		Map<String, MetaDataObject> delegates = description.getDelegateAnalysisEngineSpecifiersWithImports();
		for (Iterator<MetaDataObject> it = delegates.values().iterator(); it.hasNext();) {
			if (it.next() instanceof Import) {
				it.remove();
			}
		}
		String[] flow = new String[aggregates.size()];
		for (int i = 0; i < aggregates.size(); i++) {
			AEDescriptionController child = aggregates.get(i);
			child.writeAggregatesToSpecifier();
			String name = child.getImports().getName() != null ? child.getImports().getName() : child.getTitle();
			String key = name;
			for (int n = 2; delegates.containsKey(key); n++) {
				key = name + "-" + n;
			}
			delegates.put(key, (Import) child.getImports().clone());
			flow[i] = key;
		}
		if (description.getAnalysisEngineMetaData().getFlowConstraints() instanceof FixedFlow) {
			FixedFlow fixedFlow = (FixedFlow) description.getAnalysisEngineMetaData().getFlowConstraints();
			// An inline delegate, which has no child here, keeps its place in the flow.
			Vector<String> keys = new Vector<String>(java.util.Arrays.asList(flow));
			String[] oldFlow = fixedFlow.getFixedFlow();
			for (int i = 0; oldFlow != null && i < oldFlow.length; i++) {
				if (delegates.get(oldFlow[i]) != null && !(delegates.get(oldFlow[i]) instanceof Import)) {
					keys.add(Math.min(i, keys.size()), oldFlow[i]);
				}
			}
			fixedFlow.setFixedFlow(keys.toArray(new String[keys.size()]));
		}
	}

	/**
	 * Copies the editor's values into the descriptor's parameter settings, so that saving the
	 * descriptor keeps them.
	 */
	public void updateSpecifierFromConfigPanel() {
		ResourceMetaData md = metaDataOf(specifier);
		MetaDataPanel panel = getConfigPanel();
		if (md == null || panel == null) {
			return;
		}
		ConfigurationParameterSettings settings = md.getConfigurationParameterSettings();
		for (Object field : panel.getValues()) {
			ConfigField configField = (ConfigField) field;
			Object value = configField.getFieldValue();
			if (value != null) {
				settings.setParameterValue(configField.getParameterName(), value);
			}
		}
	}

	/**
	 * Marks a change of the children (added, moved, removed) that the editor does not show.
	 */
	void setStructureModified(boolean structureModified) {
		this.structureModified = structureModified;
	}

	public static boolean isWebServiceAvailable(URISpecifier uriSpecifier) {
		URLConnection connection = null;
		try {
			connection = new URL(uriSpecifier.getUri()).openConnection();
			connection.setConnectTimeout(3000);
			connection.setReadTimeout(3000);
			connection.connect();
			if (connection instanceof HttpURLConnection) {
				return ((HttpURLConnection) connection).getResponseCode() < 500;
			}
			return true;
		} catch (IOException e) {
			if (D.d) System.out.println("unavailable: " + uriSpecifier.getUri() + " " + e);
			return false;
		} finally {
			if (connection instanceof HttpURLConnection) {
				((HttpURLConnection) connection).disconnect();
			}
		}
	}

	/**
	 * A small panel naming a child of an aggregate in the library's cell.
	 */
	public static JPanel createChildComponentPanel(CategorizedDescriptor descriptor, JList list) {
		JPanel panel = new JPanel(new BorderLayout());
		panel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2),
				new RoundedBorder(java.awt.Color.GRAY)));
		JLabel label = new JLabel(descriptor.getName(), descriptor.getIcon(), JLabel.LEFT);
		label.setToolTipText(descriptor.getDescription());
		panel.add(label, BorderLayout.CENTER);
		if (list != null) {
			panel.setBackground(list.getBackground());
		}
		return panel;
	}

	/**
	 * The first capability's input and output types, each in a titled list.
	 */
	public static JPanel createCapabilitiesPanel(Capability[] capabilities, CategorizedDescriptor descriptor) {
		JPanel panel = new JPanel();
		panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
		if (capabilities == null || capabilities.length == 0) {
			return panel;
		}
		if (descriptor == null || !descriptor.isCollectionReader()) {
			addTypesList(panel, "INPUT", capabilities[0].getInputs());
		}
		if (descriptor == null || !descriptor.isCasConsumer()) {
			addTypesList(panel, "OUTPUT", capabilities[0].getOutputs());
		}
		return panel;
	}

	private static void addTypesList(JPanel panel, String title, TypeOrFeature[] types) {
		if (types == null || types.length == 0) {
			return;
		}
		JList list = CpmListCellRenderer.createInputsOutputsListUsingDefaultListModel(types);
		list.setBorder(BorderFactory.createTitledBorder(title));
		list.setMaximumSize(new Dimension(Integer.MAX_VALUE, list.getPreferredSize().height + 20));
		panel.add(list);
	}

	/**
	 * The live editor panel, for look-and-feel updates.
	 */
	public Component getMainPanel() {
		return parentConfigPanel;
	}

	/**
	 * The component as a cell of the workflow list: name, description, kind, capabilities and,
	 * for an aggregate, its children. With showConfigPanel the parameter editor is shown below.
	 */
	public JPanel getMainPanel(boolean selected, boolean showConfigPanel) {
		JPanel panel = new JPanel(new BorderLayout());
		panel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEmptyBorder(5, 8, 5, 8),
				new RoundedBorder(selected ? java.awt.Color.RED : java.awt.Color.BLACK)));
		JPanel namePanel = new JPanel(new BorderLayout());
		JLabel nameLabel = new JLabel(getTitle());
		nameLabel.setFont(nameLabel.getFont().deriveFont(Font.BOLD, nameLabel.getFont().getSize() + 3));
		namePanel.add(nameLabel, BorderLayout.NORTH);
		if (getDescription() != null && getDescription().length() > 0) {
			JTextArea descriptionArea = new JTextArea(getDescription());
			descriptionArea.setLineWrap(true);
			descriptionArea.setWrapStyleWord(true);
			descriptionArea.setEditable(false);
			descriptionArea.setOpaque(false);
			namePanel.add(descriptionArea, BorderLayout.CENTER);
		}
		panel.add(namePanel, BorderLayout.NORTH);

		JLabel kindLabel = new JLabel();
		kindLabel.setVerticalTextPosition(JLabel.BOTTOM);
		kindLabel.setHorizontalTextPosition(JLabel.CENTER);
		if (isCollectionReader()) {
			kindLabel.setIcon(Resources.collectionReaderLargeIcon);
			kindLabel.setText("Collection Reader");
		} else if (isCasConsumer()) {
			kindLabel.setIcon(Resources.casConsumerLargeIcon);
			kindLabel.setText("Consumer");
		} else if (specifier instanceof URISpecifier) {
			kindLabel.setIcon(Resources.webServiceLargeIcon);
			kindLabel.setText("Web Service");
		} else if (isAggregate()) {
			kindLabel.setIcon(isUcompareAcceptable() ? Resources.aggregateUcompareMediumIcon : Resources.aggregateMediumIcon);
			kindLabel.setText(isUcompareAcceptable() ? "Parallel Aggregate" : "Aggregate");
		} else {
			kindLabel.setIcon(Resources.primitiveMediumIcon);
			kindLabel.setText("Primitive");
		}
		panel.add(kindLabel, BorderLayout.WEST);

		JPanel centerPanel = new JPanel(new BorderLayout());
		centerPanel.add(createCapabilitiesPanel(getCapabilities(), null), BorderLayout.CENTER);
		if (isAggregate() && aggregates != null && !pseudoCpeDesc) {
			JPanel childrenPanel = new JPanel();
			childrenPanel.setLayout(new BoxLayout(childrenPanel, BoxLayout.Y_AXIS));
			childrenPanel.setBorder(BorderFactory.createTitledBorder(null, "Children (double click to open)",
					TitledBorder.LEFT, TitledBorder.TOP));
			for (AEDescriptionController child : aggregates) {
				JLabel childLabel = new JLabel(child.getTitle());
				childLabel.setToolTipText(child.getDescription());
				childrenPanel.add(childLabel);
			}
			JPanel aggregatePanel = new JPanel(new BorderLayout());
			aggregatePanel.add(new FlowSidePanel(isFixedFlow() ? "FixedFlow" : null), BorderLayout.WEST);
			aggregatePanel.add(childrenPanel, BorderLayout.CENTER);
			centerPanel.add(aggregatePanel, BorderLayout.SOUTH);
		}
		panel.add(centerPanel, BorderLayout.CENTER);
		if (showConfigPanel && parentConfigPanel != null) {
			panel.add(parentConfigPanel, BorderLayout.SOUTH);
		}
		panel.setToolTipText(getDescription());
		return panel;
	}

	/**
	 * The children of an aggregate (of the pseudo-root: the top-level processors); null for any
	 * other component.
	 */
	public Vector<AEDescriptionController> getAggregates() {
		return aggregates;
	}

	public boolean isCasConsumer() {
		return specifier instanceof CasConsumerDescription;
	}

	public boolean isCollectionReader() {
		return specifier instanceof CollectionReaderDescription;
	}

	public boolean isAggregate() {
		return aggregates != null;
	}

	public boolean isFixedFlow() {
		return specifier instanceof AnalysisEngineDescription
				&& ((AnalysisEngineDescription) specifier).getAnalysisEngineMetaData().getFlowConstraints() instanceof FixedFlow;
	}

	/**
	 * True when the editor holds values the descriptor does not, or the children were changed.
	 */
	public boolean isModified() {
		return structureModified || (getConfigPanel() != null && getConfigPanel().isModified());
	}

	public boolean isPseudoCpeDesc() {
		return pseudoCpeDesc;
	}

	/**
	 * Takes back the descriptor and import as they were when loaded or last saved.
	 */
	public void restoreFromBackup() {
		if (backupSpecifier != null) {
			specifier = (ResourceSpecifier) backupSpecifier.clone();
		}
		imports.setName(backupImportName);
		structureModified = false;
	}

	/**
	 * The current descriptor and import become the ones restoreFromBackup() goes back to.
	 */
	void commitBackup() {
		takeBackup();
		structureModified = false;
	}

	/**
	 * Fills the parameter editor again from the descriptor; with reloadChildren an aggregate's
	 * children are loaded again as well.
	 */
	public void resetChildPanel(boolean reloadChildren) {
		ResourceMetaData md = metaDataOf(specifier);
		if (md != null && getConfigPanel() != null) {
			getConfigPanel().populate(md, null);
		}
		if (reloadChildren && !pseudoCpeDesc) {
			try {
				loadAggregates();
			} catch (Exception e) {
				cpmPanel.displayError(e);
			}
		}
	}

	/**
	 * Points the controller at another descriptor (e.g. a saved configuration) and reloads it.
	 */
	void reload(String importName) throws InvalidXMLException, ResourceInitializationException {
		imports.setName(importName);
		imports.setLocation(null);
		URL url = imports.findAbsoluteUrl(resourceManager);
		try {
			specifier = UIMAFramework.getXMLParser().parseResourceSpecifier(new XMLInputSource(url));
		} catch (IOException e) {
			throw new ResourceInitializationException(e);
		}
		takeBackup();
		structureModified = false;
		resetChildPanel(true);
	}

	public CasConsumerDescription getCasConsumerSpecifier() {
		return isCasConsumer() ? (CasConsumerDescription) specifier : null;
	}

	public CollectionReaderDescription getCollectionReaderDescription() {
		return isCollectionReader() ? (CollectionReaderDescription) specifier : null;
	}

	@Override
	public Capability[] getCapabilities() {
		ProcessingResourceMetaData md = getMetaData();
		return md == null ? null : md.getCapabilities();
	}

	@Override
	public Import getImports() {
		return imports;
	}

	@Override
	public MetaDataPanel getConfigPanel() {
		return parentConfigPanel == null ? null : (MetaDataPanel) parentConfigPanel.getComponent(0);
	}

	@Override
	public ProcessingResourceMetaData getMetaData() {
		ResourceMetaData md = metaDataOf(specifier);
		return md instanceof ProcessingResourceMetaData ? (ProcessingResourceMetaData) md : null;
	}

	/**
	 * The analysis engine descriptor; null for a consumer, reader or web service.
	 */
	@Override
	public AnalysisEngineDescription getSpecifier() {
		return specifier instanceof AnalysisEngineDescription ? (AnalysisEngineDescription) specifier : null;
	}

	ResourceSpecifier getResourceSpecifier() {
		return specifier;
	}

	/**
	 * A parallel aggregate: it reads and writes the comparable annotation groups.
	 */
	@Override
	public boolean isUcompareAcceptable() {
		if (pseudoCpeDesc || getMetaData() == null) {
			return false;
		}
		boolean input = false;
		boolean output = false;
		for (Capability c : getMetaData().getCapabilities()) {
			for (TypeOrFeature tf : c.getInputs()) {
				input |= tf.isType() && tf.getName().equals(ANNOTATION_GROUP);
			}
			for (TypeOrFeature tf : c.getOutputs()) {
				output |= tf.isType() && tf.getName().equals(ANNOTATION_GROUP);
			}
		}
		return input && output;
	}

	@Override
	public String getTitle() {
		return pseudoCpeDesc ? super.getName() : super.getTitle();
	}

	/**
	 * The title, as the aggregate lists show it.
	 */
	@Override
	public String toString() {
		return getTitle();
	}
}
