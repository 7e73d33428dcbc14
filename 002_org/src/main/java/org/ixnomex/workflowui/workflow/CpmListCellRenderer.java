/*
 * Renders the entries of a Swing JList of workflow components. Categories become plain labels;
 * categorized descriptors become cards with a rounded border, a name, type and service icons, and
 * IN/OUT lists from their first capability. Description controllers either supply their own main
 * panel, with a down-arrow added beneath when another entry follows, or get a card built from
 * their name, capabilities and parameter names. getListCellRendererComponent replaces the panel
 * and label fields on every call, and getPanelForUIUpdate and the private setToolTipText both work
 * on whichever panel was built last. The CpmPanel passed to the constructor decides whether
 * ordinary analysis-engine entries are joined by arrows.
 */
package org.ixnomex.workflowui.workflow;

import d.D;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.util.Calendar;
import java.util.Collection;
import java.util.Iterator;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.ListCellRenderer;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.BevelBorder;
import javax.swing.border.TitledBorder;

import org.apache.uima.analysis_engine.AnalysisEngineDescription;
import org.apache.uima.analysis_engine.TypeOrFeature;
import org.apache.uima.analysis_engine.metadata.AnalysisEngineMetaData;
import org.apache.uima.analysis_engine.metadata.CapabilityLanguageFlow;
import org.apache.uima.analysis_engine.metadata.FixedFlow;
import org.apache.uima.analysis_engine.metadata.FlowControllerDeclaration;
import org.apache.uima.flow.FlowControllerDescription;
import org.apache.uima.resource.ResourceCreationSpecifier;
import org.apache.uima.resource.ResourceInitializationException;
import org.apache.uima.resource.ResourceSpecifier;
import org.apache.uima.resource.URISpecifier;
import org.apache.uima.resource.metadata.Capability;
import org.apache.uima.resource.metadata.ConfigurationParameter;
import org.apache.uima.resource.metadata.Import;
import org.apache.uima.resource.metadata.ProcessingResourceMetaData;
import org.apache.uima.util.InvalidXMLException;
import org.ixnomex.workflowui.DescriptionController;
import org.ixnomex.workflowui.Resources;
import org.ixnomex.workflowui.category.CategorizedAEDescriptor;
import org.ixnomex.workflowui.category.CategorizedCRDescriptor;
import org.ixnomex.workflowui.category.CategorizedDescriptor;
import org.ixnomex.workflowui.category.Category;
import org.ixnomex.workflowui.gui.FlowSidePanel;
import org.ixnomex.workflowui.gui.RoundedBorder;

/**
 * Holds one set of cell components at a time: each render call overwrites the panel and label
 * fields, so a returned panel belongs to the list only until the next render call.
 */
@SuppressWarnings("unchecked")
public class CpmListCellRenderer implements ListCellRenderer {

    /**
     * Asked during rendering whether the edited engine is the top-level one or uses a fixed flow,
     * which decides whether an arrow goes under a non-final analysis-engine entry.
     */
    private CpmPanel cpmPanel;

    /**
     * Outer card returned for descriptors and plain controllers; setToolTipText and
     * getPanelForUIUpdate both read this field.
     */
    private JPanel panel;
    /**
     * Sits in the NORTH of panel and holds the icon column, the name label and the parameter
     * lists.
     */
    private JPanel labelPanel;
    private JPanel iconPanel;
    /**
     * ucompareIconLabel is created only in getListCellRendererComponent, so it stays null until
     * the first render.
     */
    private JLabel iconLabel, serviceIconLabel, ucompareIconLabel;
    private JLabel xmlNameLabel;
    /**
     * Loaded once and shared by all renderers; it is placed below an entry whenever a following
     * entry should look connected to it.
     */
    private static ImageIcon arrowIcon = Resources
	    .getImageIcon("/org/ixnomex/resources/1downarrow-32.png");

    /**
     * Returns the panel most recently built by this renderer.
     */
    public JPanel getPanelForUIUpdate() {
	return panel;
    }

    /**
     * Builds a first set of components, but getListCellRendererComponent recreates every one of
     * them. Before the first render, getPanelForUIUpdate therefore returns an empty panel.
     */
    public CpmListCellRenderer(CpmPanel cpmPanel) {
	this.cpmPanel = cpmPanel;
	panel = new JPanel(new BorderLayout());
	iconPanel = new JPanel();
	iconPanel.setLayout(new BoxLayout(iconPanel, BoxLayout.Y_AXIS));
	iconLabel = new JLabel();
	iconLabel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
	iconLabel.setAlignmentX(JLabel.CENTER_ALIGNMENT);
	serviceIconLabel = new JLabel();
	serviceIconLabel.setAlignmentX(JLabel.CENTER_ALIGNMENT);
	iconPanel.add(iconLabel);
	iconPanel.add(serviceIconLabel);
	xmlNameLabel = new JLabel();
	labelPanel = new JPanel(new BorderLayout());
    }

    /**
     * Builds a larger, self-contained card for each call: an editable-looking name field, a
     * description area, a titled icon column and a capability summary. Descriptor cards are built
     * entirely from local components. The plain-controller branch fills the shared labelPanel
     * field and returns the shared panel field, the same way the current method does. Returns null
     * for any other value type.
     */
    public Component getListCellRendererComponentOld(JList list, Object value,
	    int index, boolean isSelected, boolean cellHasFocus) {

	if (value instanceof CategorizedDescriptor) {
	    final CategorizedDescriptor categorizedDescriptor = (CategorizedDescriptor) value;

	    JPanel parentPanel = new JPanel(new BorderLayout());

	    // Leaves 10 pixels above and below each card and 3 at the sides, so stacked cards do not
	    // touch.
	    parentPanel.setBorder(BorderFactory.createEmptyBorder(10, 3, 10, 3));

	    JPanel namePanel = new JPanel(new BorderLayout());
	    JTextField nameLabel = new JTextField();
	    nameLabel.setBorder(BorderFactory
		    .createBevelBorder(BevelBorder.RAISED));
	    nameLabel.setText(categorizedDescriptor.getName());
	    // The name font is bold and 3 points larger than the field's default; a 12-point default
	    // gives 15.
	    nameLabel.setFont(nameLabel.getFont().deriveFont(Font.BOLD,
		    nameLabel.getFont().getSize() + 3));
	    namePanel.add(nameLabel, BorderLayout.CENTER);

	    JTextArea descriptionField = new JTextArea();
	    descriptionField.setLineWrap(true);
	    descriptionField.setText(categorizedDescriptor.getDescription());
	    namePanel.add(descriptionField, BorderLayout.SOUTH);

	    parentPanel.add(namePanel, BorderLayout.NORTH);

	    JPanel iconPanel = new JPanel();
	    iconPanel.setLayout(new BoxLayout(iconPanel, BoxLayout.Y_AXIS));
	    iconPanel.setBorder(BorderFactory.createTitledBorder("Type"));

	    JLabel ucompareIconLabel = new JLabel();
	    ucompareIconLabel.setAlignmentX(JLabel.CENTER_ALIGNMENT);
	    ucompareIconLabel.setVerticalTextPosition(SwingConstants.BOTTOM);
	    ucompareIconLabel.setHorizontalTextPosition(SwingConstants.CENTER);
	    final JLabel iconLabel = new JLabel();
	    iconLabel.setAlignmentX(JLabel.CENTER_ALIGNMENT);
	    iconLabel.setVerticalTextPosition(SwingConstants.BOTTOM);
	    iconLabel.setHorizontalTextPosition(SwingConstants.CENTER);
	    iconPanel.add(ucompareIconLabel);
	    iconPanel.add(iconLabel);

	    parentPanel.add(iconPanel, BorderLayout.WEST);

	    JPanel centerPanel = new JPanel(new BorderLayout());
	    parentPanel.add(centerPanel, BorderLayout.CENTER);
	    parentPanel.add(iconPanel, BorderLayout.WEST);

	    // Both labels start out null. flowConstraintsType is preferred over flowControllerType
	    // when the aggregate's flow side panel is labelled.
	    String flowControllerType = null;
	    String flowConstraintsType = null;

	    final ResourceSpecifier specifier = categorizedDescriptor
		    .getSpecifier();
	    if ((specifier != null)
		    && (specifier instanceof AnalysisEngineDescription)) {
		AnalysisEngineDescription analysisEngineDescription = (AnalysisEngineDescription) specifier;
		// If a flow controller is declared, the label comes from its import. Otherwise the label
		// is taken from the flow-constraints class in the engine metadata.
		if (analysisEngineDescription.getFlowControllerDeclaration() != null) {
		    if (analysisEngineDescription.getFlowControllerDeclaration() instanceof FlowControllerDeclaration) {
			FlowControllerDeclaration flowControllerDeclaration = analysisEngineDescription
				.getFlowControllerDeclaration();
			FlowControllerDescription flowControllerDescription = (FlowControllerDescription) flowControllerDeclaration
				.getSpecifier();
			Import imp = flowControllerDeclaration.getImport();
			// With a flow controller declared by import, its import name is used as the flow type label.
			flowConstraintsType = (imp != null) ? imp.getName() : null;
			JPanel flowControllerPanel = new JPanel();
			flowControllerPanel
				.setLayout(new BoxLayout(flowControllerPanel,
					BoxLayout.LINE_AXIS));
			final JTextField flowControllerTextField = new JTextField(
				flowControllerType);
			flowControllerTextField.setEditable(false);

			flowControllerPanel.setVisible(false);

			flowControllerPanel.add(flowControllerTextField);
			flowControllerPanel.setBorder(BorderFactory
				.createTitledBorder("FlowController"));
		    }
		} else {
		    AnalysisEngineMetaData aeMetaData = analysisEngineDescription
			    .getAnalysisEngineMetaData();
		    // Only these two constraint classes produce a label; any other class, or none, leaves
		    // flowConstraintsType null.
		    if (aeMetaData.getFlowConstraints() instanceof FixedFlow) {
			flowConstraintsType = "FixedFlow";
		    } else if (aeMetaData.getFlowConstraints() instanceof CapabilityLanguageFlow) {
			flowConstraintsType = "CapabilityLanguageFlow";
		    }

		    if (flowConstraintsType != null) {
			JList flowConstraintsList = new JList(
				new String[] { flowConstraintsType });
			flowConstraintsList.setBorder(BorderFactory
				.createTitledBorder("FlowConstraints"));
			flowConstraintsList.setVisible(false);
		    }
		}
	    }

	    // A URI specifier stands for a remote service. Its card shows only the web-service label
	    // and returns here, so the capability code below, which casts to
	    // ResourceCreationSpecifier, is never reached for it.
	    if (specifier instanceof URISpecifier) {
		final URISpecifier uriSpecifier = (URISpecifier) specifier;
		final JLabel serviceIconLabel = new JLabel() {

		    // Time of the last availability check in milliseconds; 0 means no check has run yet,
		    // so the first paint always starts one.
		    private long lastChecked = 0;

		    protected void paintComponent(Graphics g) {
			// re-check the web service availability at most once a minute
			if ((lastChecked == 0)
				|| ((lastChecked + 1 * 60 * 1000) < Calendar
					.getInstance().getTimeInMillis())) {
			    // The timestamp is updated before the thread starts. Paints that happen while a
			    // check is still running therefore fall inside the window and do not start more
			    // threads.
			    lastChecked = Calendar.getInstance()
				    .getTimeInMillis();
			    // The check runs off the painting thread so a slow service cannot stall the UI.
			    // Its result is applied through invokeLater because Swing components are changed
			    // only on the event dispatch thread.
			    Thread thread = new Thread() {
				@Override
				public void run() {
				    if (AEDescriptionController
					    .isWebServiceAvailable(uriSpecifier)) {
					SwingUtilities
						.invokeLater(new Runnable() {
						    public void run() {
							setIcon(Resources.webServiceLargeIcon);
							setToolTipText("Web service call.");
							// This repaint calls paintComponent again, but it falls within the
							// 60-second window, so it does not start another check.
							repaint();
						    }
						});
				    } else {
					SwingUtilities
						.invokeLater(new Runnable() {
						    public void run() {
							setIcon(Resources.noWebMediumIcon);
							setToolTipText("Currently Unavailable Web Service.");
							repaint();
						    }
						});
				    }
				}
			    };
			    thread.start();

			}
			super.paintComponent(g);
		    }
		};
		serviceIconLabel.setAlignmentX(JLabel.CENTER_ALIGNMENT);
		serviceIconLabel.setVerticalTextPosition(SwingConstants.BOTTOM);
		serviceIconLabel.setHorizontalTextPosition(SwingConstants.CENTER);
		iconPanel.add(serviceIconLabel);

		// Shown until the first background check replaces it with the available or unavailable
		// icon.
		serviceIconLabel.setIcon(Resources.webServiceLargeIcon);
		serviceIconLabel.setToolTipText("Web service call.");
		serviceIconLabel.setText("Web Service");

		// Removes the generic type label so that only the service label remains in the icon
		// column.
		iconPanel.remove(iconLabel);
		return parentPanel;
	    }

	    // The first matching kind sets the type icon: consumer, then collection reader, then
	    // aggregate, then evaluator, and anything else is shown as primitive.
	    if (categorizedDescriptor.isCasConsumer()) {
		iconLabel.setIcon(Resources.casConsumerLargeIcon);
		iconLabel
			.setToolTipText("Cas Consumer: recieves inputs (CAS), but no output generated.");
		iconLabel.setText("Consumer");
	    } else if (categorizedDescriptor.isCollectionReader()) {
		iconLabel.setIcon(Resources.collectionReaderLargeIcon);
		iconLabel
			.setToolTipText("Collection Reader: reads collection and generates outputs (CAS).");
		iconLabel.setText("Collection Reader");
		nameLabel.setEditable(false);
		descriptionField.setEditable(false);
	    } else if (categorizedDescriptor.isAggregate()) {
		// Requires that an aggregate descriptor's specifier is an AnalysisEngineDescription,
		// because its delegates are read from it.
		AnalysisEngineDescription analysisEngineDescription = (AnalysisEngineDescription) specifier;

		if (categorizedDescriptor.isUcompareAcceptable()) {
		    iconLabel.setIcon(Resources.aggregateUcompareMediumIcon);
		    iconLabel
			    .setText("<html><center>U-Compare<br>Parallel<br>Aggregate</center></html>");
		    iconLabel.setHorizontalTextPosition(JLabel.CENTER);
		} else {
		    iconLabel.setIcon(Resources.aggregateMediumIcon);
		    iconLabel.setText("Aggregate");
		    iconLabel
			    .setToolTipText("Aggregate Analysis Engine: a container to hold child components.");
		}

		JPanel childrenPanel = new JPanel();
		childrenPanel.setLayout(new BoxLayout(childrenPanel,
			BoxLayout.Y_AXIS));

		Collection delegateAnalysisEngineSpecifiers = analysisEngineDescription
			.getDelegateAnalysisEngineSpecifiersWithImports()
			.values();
		Iterator iterator = delegateAnalysisEngineSpecifiers
			.iterator();
		// Only delegates given as an Import with a non-null name are shown. A dotted name becomes
		// a resource path, so "a.b.C" is loaded as "a/b/C.xml".
		while (iterator.hasNext()) {
		    Object next = iterator.next();
		    if (!(next instanceof Import)
			    || (((Import) next).getName() == null)) {
			continue;
		    }
		    Import elem = (Import) next;
		    try {
			CategorizedDescriptor childDesc = Category
				.loadPredefinedCategorySpecifier(elem
					.getName().replace('.', '/') + ".xml");
			if (childDesc != null) {
			    childrenPanel
				    .add(AEDescriptionController
					    .createChildComponentPanel(
						    childDesc, list));
			}
		    } catch (ResourceInitializationException e) {
			e.printStackTrace();
		    } catch (InvalidXMLException e) {
			e.printStackTrace();
		    }
		}

		JPanel aggregatePanel = new JPanel(new BorderLayout());
		aggregatePanel.add(childrenPanel, BorderLayout.CENTER);
		// The flow-constraints name is used when present; otherwise the flow-controller label is
		// passed to the side panel.
		String flowLabel = flowConstraintsType;
		if (flowLabel == null) {
		    flowLabel = flowControllerType;
		}
		FlowSidePanel flowSidePanel = new FlowSidePanel(flowLabel);
		aggregatePanel.add(flowSidePanel, BorderLayout.WEST);

		centerPanel.add(aggregatePanel, BorderLayout.SOUTH);
	    } else if (Resources.isEvaluator(categorizedDescriptor)) {
		iconLabel.setText("Visualizer");
		iconLabel.setToolTipText("Visualizer");
		iconLabel.setIcon(Resources.visualizerMediumIcon);
	    } else {
		iconLabel.setText("Primitive");
		iconLabel
			.setToolTipText("Primitive Analysis Engine: performs something, do not contain child component.");
		iconLabel.setIcon(Resources.primitiveMediumIcon);
	    }

	    JPanel capabilitiesEditPanel = new JPanel();
	    capabilitiesEditPanel.setLayout(new BoxLayout(capabilitiesEditPanel,
		    BoxLayout.Y_AXIS));

	    // Requires a ResourceCreationSpecifier whose metadata is ProcessingResourceMetaData. Only
	    // the first capability is used, and null or empty capabilities leave inputs and outputs
	    // null.
	    ProcessingResourceMetaData md = (ProcessingResourceMetaData) ((ResourceCreationSpecifier) specifier)
		    .getMetaData();
	    Capability[] capabilities = md.getCapabilities();
	    TypeOrFeature[] inputs = null;
	    TypeOrFeature[] outputs = null;
	    if ((capabilities != null) && (capabilities.length > 0)) {
		inputs = capabilities[0].getInputs();
	    }
	    // Collection readers take no input, so they get no INPUT panel; below, CAS consumers
	    // likewise get no OUTPUT panel.
	    if (!categorizedDescriptor.isCollectionReader()) {

		JPanel inputPanel = new JPanel(new BorderLayout(10, 5));
		TitledBorder inPanelTitledBorder = BorderFactory
			.createTitledBorder("INPUT");
		inputPanel.setBorder(inPanelTitledBorder);

		// Null inputs produce an empty list, because the model-filling helper returns at once on
		// null.
		JList inputList = createInputsOutputsListUsingDefaultListModel(inputs);
		inputList.setMaximumSize(new Dimension(Integer.MAX_VALUE,
			inputList.getMaximumSize().height));
		DefaultListModel inputsListModel = (DefaultListModel) inputList
			.getModel();
		inputPanel.add(inputList, BorderLayout.CENTER);
	    }

	    if ((capabilities != null) && (capabilities.length > 0)) {
		outputs = capabilities[0].getOutputs();
	    }
	    if (!categorizedDescriptor.isCasConsumer()) {

		JPanel outputPanel = new JPanel();
		outputPanel.setLayout(new BorderLayout(10, 5));
		// An aggregate that U-Compare accepts gets its output panel titled as output to compare.
		if (categorizedDescriptor.isAggregate()
			&& categorizedDescriptor.isUcompareAcceptable()) {
		    outputPanel.setBorder(BorderFactory
			    .createTitledBorder("OUTPUT to COMPARE"));
		} else {
		    outputPanel.setBorder(BorderFactory
			    .createTitledBorder("OUTPUT"));
		}

		JList outputList = createInputsOutputsListUsingDefaultListModel(outputs);
		outputList.setMaximumSize(new Dimension(Integer.MAX_VALUE,
			outputList.getMaximumSize().height));
		DefaultListModel outputsListModel = (DefaultListModel) outputList
			.getModel();
		outputPanel.add(outputList, BorderLayout.CENTER);

		capabilitiesEditPanel.add(outputPanel);
	    }

	    // The card's center shows the capability summary produced by AEDescriptionController from
	    // the same capabilities array.
	    JPanel capabilitiesShortPanel = AEDescriptionController
		    .createCapabilitiesPanel(capabilities, categorizedDescriptor);

	    JPanel parameterPanel = new JPanel(new BorderLayout());
	    parameterPanel.add(capabilitiesShortPanel, BorderLayout.CENTER);
	    centerPanel.add(parameterPanel, BorderLayout.CENTER);

	    return parentPanel;

	} else if (value instanceof DescriptionController) {
	    DescriptionController descController = (DescriptionController) value;

	    // A hidden controller still takes a list row, but it renders as an empty panel.
	    if (!descController.isVisible()) {
		return new JPanel();
	    }

	    if (descController instanceof AEDescriptionController) {
		AEDescriptionController aeDesc = (AEDescriptionController) descController;

		// Readers and consumers get an arrow unless they are the last entry. With a model of size
		// 3, index 2 gets no arrow and indexes 0 and 1 do.
		if (aeDesc.isCasConsumer() || aeDesc.isCollectionReader()) {
		    JPanel panel = aeDesc.getMainPanel(isSelected, false);
		    if (index == list.getModel().getSize() - 1) {
			return panel;
		    } else {
			JPanel parentPanel = new JPanel(new BorderLayout());

			parentPanel.add(panel, BorderLayout.CENTER);
			parentPanel.add(new JLabel(arrowIcon), BorderLayout.SOUTH);

			return parentPanel;
		    }
		} else {
		    JPanel panel = aeDesc.getMainPanel(isSelected, false);
		    JPanel parentPanel = new JPanel(new BorderLayout());

		    parentPanel.add(panel, BorderLayout.CENTER);
		    // Other engines get an arrow only when they are not last and either the top-level
		    // engine is shown or the current engine uses a fixed flow. With any other flow the
		    // entries have no fixed order, so no arrows are drawn.
		    if ((index != list.getModel().getSize() - 1)
			    && (cpmPanel.isTopAE() || cpmPanel
				    .getCurrentAEController().isFixedFlow())) {
			parentPanel.add(new JLabel(arrowIcon), BorderLayout.SOUTH);
		    }
		    return parentPanel;
		}
	    } else {
		// Plain controllers are drawn into the shared fields, so the returned panel is the one
		// built at the start of the render call.
		setToolTipText(descController.getDescription());
		xmlNameLabel.setText(descController.getName());
		labelPanel.add(xmlNameLabel, BorderLayout.NORTH);

		JPanel parameterPanel = new JPanel();
		parameterPanel.setLayout(new BoxLayout(parameterPanel,
			BoxLayout.Y_AXIS));
		Capability[] capabilities = descController.getCapabilities();
		if ((capabilities != null) && (capabilities.length > 0)) {
		    TypeOrFeature[] inputs = capabilities[0].getInputs();
		    if (inputs.length > 0) {
			JList inList = createInputsOutputsList(inputs);
			inList.setBorder(BorderFactory.createTitledBorder("IN"));
			inList.setMaximumSize(new Dimension(Integer.MAX_VALUE,
				inList.getMaximumSize().height));
			parameterPanel.add(inList);
		    }
		    TypeOrFeature[] outputs = capabilities[0].getOutputs();
		    if (outputs.length > 0) {
			JList outList = createInputsOutputsList(outputs);
			outList.setBorder(BorderFactory
				.createTitledBorder("OUT"));
			outList.setMaximumSize(new Dimension(Integer.MAX_VALUE,
				outList.getMaximumSize().height));
			parameterPanel.add(outList);
		    }
		}
		ConfigurationParameter[] configurationParameters = descController
			.getConfigurationParameters();
		StringBuilder builder = new StringBuilder();
		if ((configurationParameters != null)
			&& (configurationParameters.length > 0)) {
		    // Joins the parameter names with ", " into a single list row; for names a and b the
		    // row reads "a, b".
		    for (int i = 0; i < configurationParameters.length; i++) {
			if (i > 0) {
			    builder.append(", ");
			}
			builder.append(configurationParameters[i].getName());
		    }
		    JList configList = new JList(new String[] { builder
			    .toString() });
		    configList.setBorder(BorderFactory
			    .createTitledBorder("PARAMETERS"));
		    configList.setMaximumSize(new Dimension(Integer.MAX_VALUE,
			    configList.getMaximumSize().height));
		    parameterPanel.add(configList);
		}
		labelPanel.add(parameterPanel, BorderLayout.CENTER);
		return panel;
	    }
	}
	return null;
    }

    /**
     * Builds a fresh component tree for each call. Categories become a bare label; descriptors and
     * plain controllers become the shared card; engine controllers supply their own main panel,
     * wrapped with an optional arrow.
     */
    @Override
    public Component getListCellRendererComponent(JList list, Object value,
	    int index, boolean isSelected, boolean cellHasFocus) {
	// the components are rebuilt on every call
	panel = new JPanel(new BorderLayout());
	iconPanel = new JPanel();
	iconPanel.setLayout(new BoxLayout(iconPanel, BoxLayout.Y_AXIS));
	ucompareIconLabel = new JLabel();
	ucompareIconLabel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
	ucompareIconLabel.setAlignmentX(JLabel.CENTER_ALIGNMENT);
	iconLabel = new JLabel();
	iconLabel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
	iconLabel.setAlignmentX(JLabel.CENTER_ALIGNMENT);
	serviceIconLabel = new JLabel();
	serviceIconLabel.setAlignmentX(JLabel.CENTER_ALIGNMENT);
	iconPanel.add(iconLabel);
	iconPanel.add(serviceIconLabel);
	iconPanel.add(ucompareIconLabel);
	xmlNameLabel = new JLabel();
	labelPanel = new JPanel(new BorderLayout());
	panel.setToolTipText(null);
	panel.removeAll();
	labelPanel.removeAll();
	// The icon column goes to the WEST of labelPanel, which sits in the NORTH of the card; the
	// name and parameter lists are added to labelPanel later.
	labelPanel.add(iconPanel, BorderLayout.WEST);
	panel.add(labelPanel, BorderLayout.NORTH);

	// Keeps 5 pixels of padding above and below and 8 at the sides, outside a rounded border that
	// is red for the selected row and black otherwise.
	panel.setBorder(BorderFactory.createCompoundBorder(
		BorderFactory.createEmptyBorder(5, 8, 5, 8),
		isSelected ? roundedSelectedBorder : roundedBorder));

	// A category is shown as its name alone; the card prepared above is not used for it.
	if (value instanceof Category) {
	    Category category = (Category) value;
	    JLabel categoryLabel = new JLabel(category.getName());
	    return categoryLabel;
	} else if (value instanceof CategorizedDescriptor) {
	    CategorizedDescriptor categorizedDescriptor = (CategorizedDescriptor) value;
	    Capability[] capabilities = categorizedDescriptor
		    .getCapabilities();
	    JPanel parameterPanel = new JPanel();
	    parameterPanel.setLayout(new BoxLayout(parameterPanel,
		    BoxLayout.Y_AXIS));
	    // Only the first capability is shown, and an empty input or output array adds no list, so
	    // a descriptor without capabilities shows just its name and icons.
	    if ((capabilities != null) && (capabilities.length > 0)) {
		TypeOrFeature[] inputs = capabilities[0].getInputs();
		if (inputs.length > 0) {
		    JList inList = createInputsOutputsList(inputs);
		    inList.setBorder(BorderFactory.createTitledBorder("IN"));
		    inList.setMaximumSize(new Dimension(Integer.MAX_VALUE,
			    inList.getMaximumSize().height));
		    parameterPanel.add(inList);
		}
		TypeOrFeature[] outputs = capabilities[0].getOutputs();
		if (outputs.length > 0) {
		    JList outList = createInputsOutputsList(outputs);
		    outList.setBorder(BorderFactory.createTitledBorder("OUT"));
		    outList.setMaximumSize(new Dimension(Integer.MAX_VALUE,
			    outList.getMaximumSize().height));
		    parameterPanel.add(outList);
		}
	    }

	    // Only collection readers get a type icon here; for every other descriptor iconLabel stays
	    // empty.
	    if (categorizedDescriptor instanceof CategorizedCRDescriptor) {
		iconLabel.setIcon(Resources.collectionReaderLargeIcon);
	    } else {
		// Requires every descriptor that is not a collection reader to be a
		// CategorizedAEDescriptor, or the cast throws.
		CategorizedAEDescriptor descriptor = (CategorizedAEDescriptor) categorizedDescriptor;
	    }

	    xmlNameLabel.setText(categorizedDescriptor.getName());
	    if (categorizedDescriptor.isUcompareAcceptable()) {
		ucompareIconLabel.setIcon(Resources.aggregateUcompareMediumIcon);
		ucompareIconLabel.setToolTipText("U-Compare Special Component");
	    } else {
		// Clearing the icon keeps the label in the column without showing anything.
		ucompareIconLabel.setIcon(null);
	    }
	    // Descriptors that are not local are marked as containing a web-service call; local ones
	    // get the local icon.
	    if (!categorizedDescriptor.isLocal()) {
		serviceIconLabel.setIcon(Resources.webServiceLargeIcon);
		serviceIconLabel.setToolTipText("Web service call contained.");
	    } else {
		serviceIconLabel.setIcon(Resources.localMediumIcon);
		serviceIconLabel.setToolTipText("A local service.");
	    }
	    // Must run after the card is rebuilt, because the tooltip is set on the current panel
	    // field.
	    setToolTipText(categorizedDescriptor.getDescription());
	    labelPanel.add(xmlNameLabel, BorderLayout.NORTH);

	    labelPanel.add(parameterPanel, BorderLayout.CENTER);
	    return panel;
	} else if (value instanceof DescriptionController) {
	    DescriptionController descController = (DescriptionController) value;

	    if (!descController.isVisible()) {
		return new JPanel();
	    }

	    if (descController instanceof AEDescriptionController) {
		AEDescriptionController aeDesc = (AEDescriptionController) descController;

		if (aeDesc.isCasConsumer() || aeDesc.isCollectionReader()) {
		    // Engine controllers draw their own panel; the shared card built above is not returned
		    // in this branch.
		    JPanel mainPanel = aeDesc.getMainPanel(isSelected, false);
		    if (index == list.getModel().getSize() - 1) {
			return mainPanel;
		    } else {
			JPanel parentPanel = new JPanel(new BorderLayout());
			parentPanel.add(mainPanel, BorderLayout.CENTER);
			parentPanel
				.add(new JLabel(arrowIcon), BorderLayout.SOUTH);
			return parentPanel;
		    }
		} else {
		    JPanel panel = aeDesc.getMainPanel(isSelected, false);
		    JPanel parentPanel = new JPanel(new BorderLayout());

		    parentPanel.add(panel, BorderLayout.CENTER);
		    if ((index != list.getModel().getSize() - 1)
			    && (cpmPanel.isTopAE() || cpmPanel
				    .getCurrentAEController().isFixedFlow())) {
			parentPanel.add(new JLabel(arrowIcon), BorderLayout.SOUTH);
		    }
		    return parentPanel;
		}
	    } else {
		setToolTipText(descController.getDescription());
		xmlNameLabel.setText(descController.getName());
		labelPanel.add(xmlNameLabel, BorderLayout.NORTH);

		JPanel parameterPanel = new JPanel();
		parameterPanel.setLayout(new BoxLayout(parameterPanel,
			BoxLayout.Y_AXIS));
		Capability[] capabilities = descController.getCapabilities();
		if ((capabilities != null) && (capabilities.length > 0)) {
		    TypeOrFeature[] inputs = capabilities[0].getInputs();
		    if (inputs.length > 0) {
			JList inList = createInputsOutputsList(inputs);
			inList.setBorder(BorderFactory.createTitledBorder("IN"));
			inList.setMaximumSize(new Dimension(Integer.MAX_VALUE,
				inList.getMaximumSize().height));
			parameterPanel.add(inList);
		    }
		    TypeOrFeature[] outputs = capabilities[0].getOutputs();
		    if (outputs.length > 0) {
			JList outList = createInputsOutputsList(outputs);
			outList.setBorder(BorderFactory
				.createTitledBorder("OUT"));
			outList.setMaximumSize(new Dimension(Integer.MAX_VALUE,
				outList.getMaximumSize().height));
			parameterPanel.add(outList);
		    }
		}
		ConfigurationParameter[] configurationParameters = descController
			.getConfigurationParameters();
		StringBuilder builder = new StringBuilder();
		if ((configurationParameters != null)
			&& (configurationParameters.length > 0)) {
		    for (int i = 0; i < configurationParameters.length; i++) {
			if (i > 0) {
			    builder.append(", ");
			}
			builder.append(configurationParameters[i].getName());
		    }
		    JList configList = new JList(new String[] { builder
			    .toString() });
		    configList.setBorder(BorderFactory
			    .createTitledBorder("PARAMETERS"));
		    configList.setMaximumSize(new Dimension(Integer.MAX_VALUE,
			    configList.getMaximumSize().height));
		    parameterPanel.add(configList);
		}
		labelPanel.add(parameterPanel, BorderLayout.CENTER);
		// When D.d is true, prints the returned panel and one frame of the current stack to
		// standard output.
		if (D.d) {
		    System.out.println("panel = " + panel + " "
			    + Thread.currentThread().getStackTrace()[1]);
		}

		return panel;
	    }
	}
	// Any other value type yields null.
	return null;
    }

    /**
     * Null or empty descriptions set the tooltip to null, which turns it off, so blank text never
     * shows as an empty tooltip.
     */
    private void setToolTipText(String description) {
	panel.setToolTipText((description == null)
		|| (description.length() == 0) ? null : description);
    }

    /**
     * Produces a fixed list with one row per type or feature name, in array order. io must be
     * non-null, since its length is read before the loop.
     */
    static JList createInputsOutputsList(TypeOrFeature[] io) {
	String[] strs = new String[io.length];
	for (int i = 0; i < io.length; i++) {
	    strs[i] = io[i].getName();
	}
	return new JList(strs);
    }

    /**
     * A DefaultListModel lets callers add or remove rows after the list is built. A null array
     * yields an empty list.
     */
    public static JList createInputsOutputsListUsingDefaultListModel(
	    TypeOrFeature[] io) {
	DefaultListModel listModel = new DefaultListModel();
	setInputsOutputsToDefaultListModel(io, listModel);
	return new JList(listModel);
    }

    @SuppressWarnings("unchecked")
    static void setInputsOutputsToDefaultListModel(TypeOrFeature[] io,
	    DefaultListModel listModel) {
	// Null means there are no capability entries, so the model is left as it is.
	if (io == null) {
	    return;
	}
	for (int i = 0; i < io.length; i++) {
	    // Names are appended after any rows already in the model, so calling this twice adds
	    // duplicate rows.
	    listModel.addElement(io[i].getName());
	}
    }

    /**
     * Shared by every renderer instance; getListCellRendererComponent picks the red one for the
     * selected row.
     */
    private static final RoundedBorder roundedBorder = new RoundedBorder(
	    Color.BLACK);
    private static final RoundedBorder roundedSelectedBorder = new RoundedBorder(
	    Color.RED);

}
