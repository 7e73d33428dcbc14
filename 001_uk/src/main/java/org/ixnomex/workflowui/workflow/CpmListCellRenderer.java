/*
 * Renders the rows of a Swing JList of workflow components. A category becomes a plain name label.
 * A categorized descriptor, or a description controller that is not an analysis engine controller,
 * becomes a bordered card with type icons, its name, and the IN/OUT types of its first capability.
 * An analysis engine controller supplies its own main panel, with a down arrow under it that leads
 * to the next row. getListCellRendererComponent rebuilds the panel, label and icon fields on every
 * call before filling them, so getPanelForUIUpdate returns the most recent render.
 * getListCellRendererComponentOld builds a larger card with flow details, nested child panels and
 * a background web service check, and the static helpers turn TypeOrFeature arrays into lists of
 * names.
 */
package org.ixnomex.workflowui.workflow;

import d.Debug;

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
 * Holds one CpmPanel for flow questions and a set of component fields that each render call
 * replaces. The static arrow icon and the two borders serve every row.
 */
public class CpmListCellRenderer implements ListCellRenderer {
  /**
   * Queried for whether the view is at the top analysis engine or whether the current controller
   * uses a fixed flow. Either one lets an ordinary engine row show a down arrow.
   */
  private CpmPanel cpmPanel;
  /**
   * Root card of the latest render. The private setToolTipText writes its tooltip here.
   */
  private JPanel panel;
  /**
   * Placed in the NORTH of panel. It holds the icon column on the WEST, the name label on the
   * NORTH and the IN/OUT/PARAMETERS column in the CENTER.
   */
  private JPanel labelPanel;
  private JPanel iconPanel;
  private JLabel iconLabel;
  private JLabel serviceIconLabel;
  private JLabel ucompareIconLabel;
  private JLabel xmlNameLabel;
  /**
   * Down arrow drawn under a row to show that work passes on to the next row. It is loaded once
   * and shared by all rows.
   */
  private static ImageIcon arrowIcon = Resources.getImageIcon("/org/ixnomex/resources/1downarrow-32.png");
  /**
   * One black instance for unselected cards and one red instance (next line) for the selected
   * card, each reused by every row.
   */
  private static final RoundedBorder roundedBorder = new RoundedBorder(Color.BLACK);
  private static final RoundedBorder roundedSelectedBorder = new RoundedBorder(Color.RED);

  /**
   * Returns the panel built by the latest render, or the constructor's panel before the first
   * render, so a caller can reach the component currently in use.
   */
  public JPanel getPanelForUIUpdate() {
    return panel;
  }

  /**
   * Fills the component fields up front so getPanelForUIUpdate has a panel before any row is
   * rendered. Each later render replaces all of these components.
   */
  public CpmListCellRenderer(CpmPanel cpmPanel) {
    this.cpmPanel = cpmPanel;
    panel = new JPanel(new BorderLayout());

    iconPanel = new JPanel();
    iconPanel.setLayout(new BoxLayout(iconPanel, BoxLayout.Y_AXIS));
    iconLabel = new JLabel();
    iconLabel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
    iconLabel.setAlignmentX(Component.CENTER_ALIGNMENT);
    serviceIconLabel = new JLabel();
    serviceIconLabel.setAlignmentX(Component.CENTER_ALIGNMENT);
    iconPanel.add(iconLabel);
    iconPanel.add(serviceIconLabel);

    xmlNameLabel = new JLabel();
    labelPanel = new JPanel(new BorderLayout());

  }

  /**
   * Builds a new card from scratch on every call. A CategorizedDescriptor gets the full card, and
   * a DescriptionController is handled the same way as in getListCellRendererComponent. Any other
   * value yields null.
   */
  public Component getListCellRendererComponentOld(JList list, Object value, int index, boolean isSelected,
      boolean cellHasFocus) {
    if (value instanceof CategorizedDescriptor) {
      CategorizedDescriptor categorizedDescriptor = (CategorizedDescriptor) value;

      JPanel parentPanel = new JPanel(new BorderLayout());
      // Leaves 10 pixels of space above and below each card and 3 pixels on each side.
      parentPanel.setBorder(BorderFactory.createEmptyBorder(10, 3, 10, 3));

      JPanel namePanel = new JPanel(new BorderLayout());

      JTextField nameLabel = new JTextField();
      nameLabel.setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED));
      nameLabel.setText(categorizedDescriptor.getName());
      // Shows the name in bold, 3 points larger than the field's default font, so a 12-point
      // default becomes 15.
      nameLabel.setFont(nameLabel.getFont().deriveFont(Font.BOLD, nameLabel.getFont().getSize() + 3));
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
      ucompareIconLabel.setAlignmentX(Component.CENTER_ALIGNMENT);
      ucompareIconLabel.setVerticalTextPosition(SwingConstants.BOTTOM);
      ucompareIconLabel.setHorizontalTextPosition(SwingConstants.CENTER);

      JLabel iconLabel = new JLabel();
      iconLabel.setAlignmentX(Component.CENTER_ALIGNMENT);
      iconLabel.setVerticalTextPosition(SwingConstants.BOTTOM);
      iconLabel.setHorizontalTextPosition(SwingConstants.CENTER);

      iconPanel.add(ucompareIconLabel);
      iconPanel.add(iconLabel);

      parentPanel.add(iconPanel, BorderLayout.WEST);

      JPanel centerPanel = new JPanel(new BorderLayout());
      parentPanel.add(centerPanel, BorderLayout.CENTER);

      parentPanel.add(iconPanel, BorderLayout.WEST);

      String flowControllerType = null;
      String flowConstraintsType = null;
      ResourceSpecifier specifier = categorizedDescriptor.getSpecifier();
      // Only an analysis engine description carries flow information. For any other specifier both
      // flow strings stay null.
      if (specifier != null && specifier instanceof AnalysisEngineDescription) {
        AnalysisEngineDescription analysisEngineDescription = (AnalysisEngineDescription) specifier;
        if (analysisEngineDescription.getFlowControllerDeclaration() != null
            && analysisEngineDescription.getFlowControllerDeclaration() instanceof FlowControllerDeclaration) {
          FlowControllerDeclaration flowControllerDeclaration = analysisEngineDescription
              .getFlowControllerDeclaration();
          FlowControllerDescription flowControllerDescription = (FlowControllerDescription) flowControllerDeclaration
              .getSpecifier();
          Import imp = flowControllerDeclaration.getImport();
          // When a flow controller is declared, the flow label becomes its import name, or null
          // when the controller is given inline without an import.
          flowConstraintsType = (imp != null) ? imp.getName() : null;

          JPanel flowControllerPanel = new JPanel();
          flowControllerPanel.setLayout(new BoxLayout(flowControllerPanel, BoxLayout.LINE_AXIS));
          JTextField flowControllerTextField = new JTextField(flowControllerType);
          flowControllerTextField.setEditable(false);
          flowControllerPanel.setVisible(false);
          flowControllerPanel.add(flowControllerTextField);
          flowControllerPanel.setBorder(BorderFactory.createTitledBorder("FlowController"));
        } else {
          AnalysisEngineMetaData aeMetaData = analysisEngineDescription.getAnalysisEngineMetaData();
          // When no controller is declared, the class of the flow constraints picks the label:
          // FixedFlow or CapabilityLanguageFlow. Any other kind leaves it null.
          if (aeMetaData.getFlowConstraints() instanceof FixedFlow) {
            flowConstraintsType = "FixedFlow";
          } else if (aeMetaData.getFlowConstraints() instanceof CapabilityLanguageFlow) {
            flowConstraintsType = "CapabilityLanguageFlow";
          }

          if (flowConstraintsType != null) {
            JList flowConstraintsList = new JList(new String[] { flowConstraintsType });
            flowConstraintsList.setBorder(BorderFactory.createTitledBorder("FlowConstraints"));
            flowConstraintsList.setVisible(false);
          }
        }
      }

      // A remote specifier gets only the web service card and returns here. This happens before
      // the capability code below, which casts the specifier to ResourceCreationSpecifier.
      if (specifier instanceof URISpecifier) {
        final URISpecifier uriSpecifier = (URISpecifier) specifier;
        JLabel serviceIconLabel = new JLabel() {
          // Time in milliseconds of the last availability check. Zero means no check has run yet,
          // so the first paint always starts one.
          private long lastChecked = 0;

          // re-checks the web service availability in the background at most once a minute
          @Override
          protected void paintComponent(Graphics g) {
            // Example: after a check at 100000 ms, a paint at 150000 ms just draws the current
            // icon, while a paint after 160000 ms starts a new check. lastChecked is updated
            // before the thread starts, so the repaint that the result triggers does not start
            // another check.
            if (lastChecked == 0 || lastChecked + 60 * 1000 < Calendar.getInstance().getTimeInMillis()) {
              lastChecked = Calendar.getInstance().getTimeInMillis();
              // The availability call runs on its own thread so that painting does not wait on the
              // network. Icon and tooltip changes go back to the event dispatch thread through
              // invokeLater.
              Thread t = new Thread() {
                public void run() {
                  if (AEDescriptionController.isWebServiceAvailable(uriSpecifier))
                    SwingUtilities.invokeLater(new Runnable() {
                      public void run() {
                        setIcon(Resources.webServiceLargeIcon);
                        setToolTipText("Web service call.");
                        repaint();
                      }
                    });
                  else
                    SwingUtilities.invokeLater(new Runnable() {
                      public void run() {
                        setIcon(Resources.noWebMediumIcon);
                        setToolTipText("Currently Unavailable Web Service.");
                        repaint();
                      }
                    });
                }
              };
              t.start();
            }

            super.paintComponent(g);
          }
        };
        serviceIconLabel.setAlignmentX(Component.CENTER_ALIGNMENT);
        serviceIconLabel.setVerticalTextPosition(SwingConstants.BOTTOM);
        serviceIconLabel.setHorizontalTextPosition(SwingConstants.CENTER);
        iconPanel.add(serviceIconLabel);

        // Until the first check reports, the label shows the service as reachable.
        serviceIconLabel.setIcon(Resources.webServiceLargeIcon);
        serviceIconLabel.setToolTipText("Web service call.");
        serviceIconLabel.setText("Web Service");

        // Removes the generic type label so that the service label stands in its place in the icon
        // column.
        iconPanel.remove(iconLabel);
        return parentPanel;
      }

      // Roles are tested in order: consumer, then reader, then aggregate, then the rest. A
      // descriptor that reports more than one role shows the first one that matches.
      if (categorizedDescriptor.isCasConsumer()) {
        iconLabel.setIcon(Resources.casConsumerLargeIcon);
        iconLabel.setToolTipText("Cas Consumer: recieves inputs (CAS), but no output generated.");
        iconLabel.setText("Consumer");
      } else if (categorizedDescriptor.isCollectionReader()) {
        iconLabel.setIcon(Resources.collectionReaderLargeIcon);
        iconLabel.setToolTipText("Collection Reader: reads collection and generates outputs (CAS).");
        iconLabel.setText("Collection Reader");
        // On reader cards the name and description fields are read-only.
        nameLabel.setEditable(false);
        descriptionField.setEditable(false);
      } else if (categorizedDescriptor.isAggregate()) {
        // An aggregate must carry an AnalysisEngineDescription, because its delegates are read
        // from it below.
        AnalysisEngineDescription analysisEngineDescription = (AnalysisEngineDescription) specifier;
        if (categorizedDescriptor.isUcompareAcceptable()) {
          iconLabel.setIcon(Resources.aggregateUcompareMediumIcon);
          iconLabel.setText("<html><center>U-Compare<br>Parallel<br>Aggregate</center></html>");
          iconLabel.setHorizontalTextPosition(SwingConstants.CENTER);
        } else {
          iconLabel.setIcon(Resources.aggregateMediumIcon);
          iconLabel.setText("Aggregate");
          iconLabel.setToolTipText("Aggregate Analysis Engine: a container to hold child components.");
        }

        JPanel childrenPanel = new JPanel();
        childrenPanel.setLayout(new BoxLayout(childrenPanel, BoxLayout.Y_AXIS));
        Collection delegateAnalysisEngineSpecifiers = analysisEngineDescription
            .getDelegateAnalysisEngineSpecifiersWithImports().values();
        // Each delegate that is a named Import is loaded as a predefined category spec, and its
        // dotted name becomes a path: a.b.Tagger becomes a/b/Tagger.xml. Inline specifiers and
        // unnamed imports are skipped.
        for (Iterator iterator = delegateAnalysisEngineSpecifiers.iterator(); iterator.hasNext();) {
          Object next = iterator.next();
          if (!(next instanceof Import) || ((Import) next).getName() == null) {
            continue;
          }
          Import elem = (Import) next;
          try {
            CategorizedDescriptor child = Category
                .loadPredefinedCategorySpecifier(elem.getName().replace('.', '/') + ".xml");
            if (child != null) {
              childrenPanel.add(AEDescriptionController.createChildComponentPanel(child, list));
            }
          } catch (ResourceInitializationException e) {
            e.printStackTrace();
          } catch (InvalidXMLException e) {
            e.printStackTrace();
          }
        }

        JPanel aggregatePanel = new JPanel(new BorderLayout());
        aggregatePanel.add(childrenPanel, BorderLayout.CENTER);

        // Labels the side panel with the constraints type when one was found, and falls back to
        // flowControllerType otherwise.
        String flowLabel = flowConstraintsType;
        if (flowLabel == null) {
          flowLabel = flowControllerType;
        }
        FlowSidePanel flowSidePanel = new FlowSidePanel(flowLabel);
        aggregatePanel.add(flowSidePanel, BorderLayout.WEST);

        centerPanel.add(aggregatePanel, BorderLayout.SOUTH);
      } else {
        if (Resources.isEvaluator(categorizedDescriptor)) {
          iconLabel.setText("Visualizer");
          iconLabel.setToolTipText("Visualizer");
          iconLabel.setIcon(Resources.visualizerMediumIcon);
        } else {
          iconLabel.setText("Primitive");
          iconLabel
              .setToolTipText("Primitive Analysis Engine: performs something, do not contain child component.");
          iconLabel.setIcon(Resources.primitiveMediumIcon);
        }
      }

      JPanel capabilitiesEditPanel = new JPanel();
      capabilitiesEditPanel.setLayout(new BoxLayout(capabilitiesEditPanel, BoxLayout.Y_AXIS));
      // Reaching this line means the specifier was not a URISpecifier. The cast requires a
      // ResourceCreationSpecifier whose metadata is ProcessingResourceMetaData.
      ProcessingResourceMetaData md = (ProcessingResourceMetaData) ((ResourceCreationSpecifier) specifier)
          .getMetaData();
      // Only the first capability is shown. With no capabilities, inputs and outputs stay null and
      // their lists come out empty.
      Capability capabilities[] = md.getCapabilities();
      TypeOrFeature[] inputs = null;
      TypeOrFeature[] outputs = null;
      if (capabilities != null && capabilities.length > 0) {
        inputs = capabilities[0].getInputs();
      }
      // Collection readers get no input section, and CAS consumers get no output section (see the
      // check further down).
      if (!categorizedDescriptor.isCollectionReader()) {
        JPanel inputPanel = new JPanel(new BorderLayout(10, 5));
        TitledBorder inPanelTitledBorder;
        inPanelTitledBorder = BorderFactory.createTitledBorder("INPUT");
        inputPanel.setBorder(inPanelTitledBorder);
        JList inputList = createInputsOutputsListUsingDefaultListModel(inputs);
        inputList.setMaximumSize(new Dimension(Integer.MAX_VALUE, inputList.getMaximumSize().height));
        DefaultListModel inputsListModel = (DefaultListModel) inputList.getModel();
        inputPanel.add(inputList, BorderLayout.CENTER);
      }

      if (capabilities != null && capabilities.length > 0) {
        outputs = capabilities[0].getOutputs();
      }

      if (!categorizedDescriptor.isCasConsumer()) {
        JPanel outputPanel = new JPanel();
        outputPanel.setLayout(new BorderLayout(10, 5));
        // U-Compare parallel aggregates label their outputs as the ones being compared.
        if (categorizedDescriptor.isAggregate() && categorizedDescriptor.isUcompareAcceptable())
          outputPanel.setBorder(BorderFactory.createTitledBorder("OUTPUT to COMPARE"));
        else
          outputPanel.setBorder(BorderFactory.createTitledBorder("OUTPUT"));
        JList outputList = createInputsOutputsListUsingDefaultListModel(outputs);
        outputList.setMaximumSize(new Dimension(Integer.MAX_VALUE, outputList.getMaximumSize().height));
        DefaultListModel outputsListModel = (DefaultListModel) outputList.getModel();
        outputPanel.add(outputList, BorderLayout.CENTER);
        capabilitiesEditPanel.add(outputPanel);
      }

      // The short capability summary built by AEDescriptionController becomes the centre of the
      // card.
      JPanel capabilitiesShortPanel = AEDescriptionController.createCapabilitiesPanel(capabilities,
          categorizedDescriptor);

      JPanel parameterPanel = new JPanel(new BorderLayout());
      parameterPanel.add(capabilitiesShortPanel, BorderLayout.CENTER);
      centerPanel.add(parameterPanel, BorderLayout.CENTER);

      return parentPanel;
    } else if (value instanceof DescriptionController) {

      final DescriptionController descController = (DescriptionController) value;
      // A hidden controller renders as an empty panel, so its row takes no visible content.
      if (!descController.isVisible())
        return new JPanel();

      // Same layout rules as getListCellRendererComponent, which describes the arrow and parameter
      // handling.
      if (descController instanceof AEDescriptionController) {
        final AEDescriptionController aeDesc = (AEDescriptionController) descController;
        if (aeDesc.isCasConsumer() || aeDesc.isCollectionReader()) {
          JPanel panel = aeDesc.getMainPanel(isSelected, false);
          if (index == list.getModel().getSize() - 1)
            return panel;

          JPanel parentPanel = new JPanel(new BorderLayout());
          parentPanel.add(panel, BorderLayout.CENTER);
          parentPanel.add(new JLabel(arrowIcon), BorderLayout.SOUTH);
          return parentPanel;
        } else {
          JPanel panel = aeDesc.getMainPanel(isSelected, false);
          JPanel parentPanel = new JPanel(new BorderLayout());
          parentPanel.add(panel, BorderLayout.CENTER);
          if (index != list.getModel().getSize() - 1
              && (cpmPanel.isTopAE() || cpmPanel.getCurrentAEController().isFixedFlow()))
            parentPanel.add(new JLabel(arrowIcon), BorderLayout.SOUTH);
          return parentPanel;
        }
      } else {
        setToolTipText(descController.getDescription());

        xmlNameLabel.setText(descController.getName());
        labelPanel.add(xmlNameLabel, BorderLayout.NORTH);

        JPanel parameterPanel = new JPanel();
        parameterPanel.setLayout(new BoxLayout(parameterPanel, BoxLayout.Y_AXIS));

        Capability capabilities[] = descController.getCapabilities();
        if (capabilities != null && capabilities.length > 0) {
          TypeOrFeature[] inputs = capabilities[0].getInputs();
          if (inputs.length > 0) {
            JList inList = createInputsOutputsList(inputs);
            inList.setBorder(BorderFactory.createTitledBorder("IN"));
            inList.setMaximumSize(new Dimension(Integer.MAX_VALUE, inList.getMaximumSize().height));
            parameterPanel.add(inList);
          }

          TypeOrFeature[] outputs = capabilities[0].getOutputs();
          if (outputs.length > 0) {
            JList outList = createInputsOutputsList(outputs);
            outList.setBorder(BorderFactory.createTitledBorder("OUT"));
            outList.setMaximumSize(new Dimension(Integer.MAX_VALUE, outList.getMaximumSize().height));
            parameterPanel.add(outList);
          }
        }

        ConfigurationParameter[] configurationParameters = descController.getConfigurationParameters();
        StringBuilder builder = new StringBuilder();
        if (configurationParameters != null && configurationParameters.length > 0) {
          for (int i = 0; i < configurationParameters.length; i++) {
            if (i > 0) {
              builder.append(", ");
            }
            builder.append(configurationParameters[i].getName());
          }

          JList configList = new JList(new String[] { builder.toString() });
          configList.setBorder(BorderFactory.createTitledBorder("PARAMETERS"));
          configList.setMaximumSize(new Dimension(Integer.MAX_VALUE, configList.getMaximumSize().height));
          parameterPanel.add(configList);
        }

        labelPanel.add(parameterPanel, BorderLayout.CENTER);

        return panel;
      }
    }

    return null;

  }

  /**
   * Creates a new panel, icon labels and label panel on each call and stores them in the fields,
   * then fills them according to the value's type. Categories give a label and analysis engine
   * controllers give their own panel. Descriptors and other controllers give the bordered card,
   * and any other value gives null.
   */
  public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected,
      boolean cellHasFocus) {
    panel = new JPanel(new BorderLayout());

    iconPanel = new JPanel();
    iconPanel.setLayout(new BoxLayout(iconPanel, BoxLayout.Y_AXIS));
    ucompareIconLabel = new JLabel();
    ucompareIconLabel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
    ucompareIconLabel.setAlignmentX(Component.CENTER_ALIGNMENT);
    iconLabel = new JLabel();
    iconLabel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
    iconLabel.setAlignmentX(Component.CENTER_ALIGNMENT);
    serviceIconLabel = new JLabel();
    serviceIconLabel.setAlignmentX(Component.CENTER_ALIGNMENT);
    // Stacks the icon column top to bottom: type icon, then service icon, then the U-Compare icon.
    iconPanel.add(iconLabel);
    iconPanel.add(serviceIconLabel);
    iconPanel.add(ucompareIconLabel);

    xmlNameLabel = new JLabel();
    labelPanel = new JPanel(new BorderLayout());

    panel.setToolTipText(null);
    panel.removeAll();
    labelPanel.removeAll();

    labelPanel.add(iconPanel, BorderLayout.WEST);
    panel.add(labelPanel, BorderLayout.NORTH);

    // Puts 5 pixels of blank space above and below and 8 pixels left and right around the rounded
    // outline. The outline turns red on the selected row.
    panel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEmptyBorder(5, 8, 5, 8),
        isSelected ? roundedSelectedBorder : roundedBorder));

    // A category row returns only a label with the category's name.
    if (value instanceof Category) {
      Category category = (Category) value;
      return new JLabel(category.getName());
    }

    if (value instanceof CategorizedDescriptor) {
      CategorizedDescriptor categorizedDescriptor = (CategorizedDescriptor) value;
      Capability capabilities[] = categorizedDescriptor.getCapabilities();

      JPanel parameterPanel = new JPanel();
      parameterPanel.setLayout(new BoxLayout(parameterPanel, BoxLayout.Y_AXIS));
      // Only the first capability is listed. An IN or OUT list is added only when it has entries,
      // so a descriptor without capabilities shows just its icons and name.
      if (capabilities != null && capabilities.length > 0) {
        TypeOrFeature[] inputs = capabilities[0].getInputs();
        if (inputs.length > 0) {
          JList inList = createInputsOutputsList(inputs);
          inList.setBorder(BorderFactory.createTitledBorder("IN"));
          // Lifts the width cap but keeps the list's current maximum height, so the vertical
          // BoxLayout can widen the list to the column without making it taller.
          inList.setMaximumSize(new Dimension(Integer.MAX_VALUE, inList.getMaximumSize().height));
          parameterPanel.add(inList);
        }

        TypeOrFeature[] outputs = capabilities[0].getOutputs();
        if (outputs.length > 0) {
          JList outList = createInputsOutputsList(outputs);
          outList.setBorder(BorderFactory.createTitledBorder("OUT"));
          outList.setMaximumSize(new Dimension(Integer.MAX_VALUE, outList.getMaximumSize().height));
          parameterPanel.add(outList);
        }
      }

      // Collection readers show the reader icon in the type slot. Every other descriptor must be a
      // CategorizedAEDescriptor for the cast below to succeed, and its type slot stays without an
      // icon.
      if (categorizedDescriptor instanceof CategorizedCRDescriptor) {
        iconLabel.setIcon(Resources.collectionReaderLargeIcon);
      } else {
        CategorizedAEDescriptor categorizedAEDescriptor = (CategorizedAEDescriptor) categorizedDescriptor;
      }
      xmlNameLabel.setText(categorizedDescriptor.getName());

      // Sets or clears the U-Compare icon explicitly on every call.
      if (categorizedDescriptor.isUcompareAcceptable()) {
        ucompareIconLabel.setIcon(Resources.aggregateUcompareMediumIcon);
        ucompareIconLabel.setToolTipText("U-Compare Special Component");
      } else
        ucompareIconLabel.setIcon(null);

      // Every descriptor card shows exactly one of two icons: the web service icon when the
      // descriptor is not local, or the local icon when it is.
      if (!categorizedDescriptor.isLocal()) {
        serviceIconLabel.setIcon(Resources.webServiceLargeIcon);
        serviceIconLabel.setToolTipText("Web service call contained.");
      } else {
        serviceIconLabel.setIcon(Resources.localMediumIcon);
        serviceIconLabel.setToolTipText("A local service.");
      }

      setToolTipText(categorizedDescriptor.getDescription());

      labelPanel.add(xmlNameLabel, BorderLayout.NORTH);
      labelPanel.add(parameterPanel, BorderLayout.CENTER);

      return panel;
    } else if (value instanceof DescriptionController) {

      final DescriptionController descController = (DescriptionController) value;
      if (!descController.isVisible())
        return new JPanel();

      if (descController instanceof AEDescriptionController) {
        final AEDescriptionController aeDesc = (AEDescriptionController) descController;
        // Readers and consumers use the controller's own panel, and every row except the last gets
        // the down arrow. Example: in a three-row list, rows 0 and 1 get arrows and row 2 (size
        // minus 1) does not.
        if (aeDesc.isCasConsumer() || aeDesc.isCollectionReader()) {
          JPanel panel = aeDesc.getMainPanel(isSelected, false);
          if (index == list.getModel().getSize() - 1)
            return panel;

          JPanel parentPanel = new JPanel(new BorderLayout());
          parentPanel.add(panel, BorderLayout.CENTER);
          parentPanel.add(new JLabel(arrowIcon), BorderLayout.SOUTH);
          return parentPanel;
        } else {
          // Other engines get the arrow only on rows that are not last, and only when cpmPanel is
          // at the top engine or the current controller's flow is fixed. Otherwise no order
          // between rows is shown.
          JPanel panel = aeDesc.getMainPanel(isSelected, false);
          JPanel parentPanel = new JPanel(new BorderLayout());
          parentPanel.add(panel, BorderLayout.CENTER);
          if (index != list.getModel().getSize() - 1
              && (cpmPanel.isTopAE() || cpmPanel.getCurrentAEController().isFixedFlow()))
            parentPanel.add(new JLabel(arrowIcon), BorderLayout.SOUTH);
          return parentPanel;
        }
      } else {
        // Any other controller gets the card: tooltip, name, IN/OUT lists from its first
        // capability, and a PARAMETERS entry.
        setToolTipText(descController.getDescription());

        xmlNameLabel.setText(descController.getName());
        labelPanel.add(xmlNameLabel, BorderLayout.NORTH);

        JPanel parameterPanel = new JPanel();
        parameterPanel.setLayout(new BoxLayout(parameterPanel, BoxLayout.Y_AXIS));

        Capability capabilities[] = descController.getCapabilities();
        if (capabilities != null && capabilities.length > 0) {
          TypeOrFeature[] inputs = capabilities[0].getInputs();
          if (inputs.length > 0) {
            JList inList = createInputsOutputsList(inputs);
            inList.setBorder(BorderFactory.createTitledBorder("IN"));
            inList.setMaximumSize(new Dimension(Integer.MAX_VALUE, inList.getMaximumSize().height));
            parameterPanel.add(inList);
          }

          TypeOrFeature[] outputs = capabilities[0].getOutputs();
          if (outputs.length > 0) {
            JList outList = createInputsOutputsList(outputs);
            outList.setBorder(BorderFactory.createTitledBorder("OUT"));
            outList.setMaximumSize(new Dimension(Integer.MAX_VALUE, outList.getMaximumSize().height));
            parameterPanel.add(outList);
          }
        }

        ConfigurationParameter[] configurationParameters = descController.getConfigurationParameters();
        // Joins parameter names with ", " into a single list row, so parameters a, b and c show as
        // "a, b, c". With no parameters, no PARAMETERS list is added.
        StringBuilder builder = new StringBuilder();
        if (configurationParameters != null && configurationParameters.length > 0) {
          for (int i = 0; i < configurationParameters.length; i++) {
            if (i > 0) {
              builder.append(", ");
            }
            builder.append(configurationParameters[i].getName());
          }

          JList configList = new JList(new String[] { builder.toString() });
          configList.setBorder(BorderFactory.createTitledBorder("PARAMETERS"));
          configList.setMaximumSize(new Dimension(Integer.MAX_VALUE, configList.getMaximumSize().height));
          parameterPanel.add(configList);
        }

        labelPanel.add(parameterPanel, BorderLayout.CENTER);

        // When Debug.enabled is set, prints the returned panel and one frame of the current stack
        // trace.
        if (Debug.enabled)
          System.out.println("panel = " + panel + " " + Thread.currentThread().getStackTrace()[1]);

        return panel;
      }
    }

    // A value of any other type yields null.
    return null;
  }

  /**
   * Null or empty text clears the panel's tooltip instead of setting an empty one.
   */
  private void setToolTipText(String text) {
    if (text == null || text.length() == 0)
      panel.setToolTipText(null);
    else
      panel.setToolTipText(text);
  }

  /**
   * Builds one list row per element, holding that element's getName(). The array is read without a
   * null check, so the caller must pass a non-null array.
   */
  static JList createInputsOutputsList(TypeOrFeature[] inputs2) {
    String[] strs = new String[inputs2.length];
    for (int i = 0; i < inputs2.length; i++) {
      strs[i] = inputs2[i].getName();
    }

    JList list = new JList(strs);
    return list;
  }

  /**
   * Backs the list with a DefaultListModel so that entries can be added or removed later. A null
   * array yields an empty list.
   */
  public static JList createInputsOutputsListUsingDefaultListModel(TypeOrFeature[] inputs) {
    DefaultListModel listModel = new DefaultListModel();
    setInputsOutputsToDefaultListModel(inputs, listModel);
    JList list = new JList(listModel);
    return list;
  }

  /**
   * Appends names to listModel without clearing it first, so calling it twice with the same array
   * lists each name twice. A null array leaves the model unchanged.
   */
  static void setInputsOutputsToDefaultListModel(TypeOrFeature[] inputs, DefaultListModel listModel) {
    if (inputs == null)
      return;
    for (int i = 0; i < inputs.length; i++) {
      listModel.addElement(inputs[i].getName());
    }
  }

}
