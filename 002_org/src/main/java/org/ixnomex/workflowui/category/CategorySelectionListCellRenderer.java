/*
 * Renders each CategorizedDescriptor entry of a JList as a card with a bold name, a wrapping
 * description, a "Type" icon column and, below them, either the aggregate's child components
 * beside a flow side panel or a capabilities summary. getListCellRendererComponent rebuilds one
 * shared BorderLayout panel and returns it, so every cell is painted with the same component
 * instance. The last rendered value is remembered, and a call for an equal value only swaps the
 * border between the black and red rounded outlines. URI specifiers get a label that checks
 * web-service availability on a background thread while it paints. The static helpers turn
 * TypeOrFeature arrays into JLists of their names.
 */
package org.ixnomex.workflowui.category;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.util.Calendar;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.DefaultListModel;
import javax.swing.JComponent;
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
import org.apache.uima.resource.metadata.Import;
import org.apache.uima.resource.metadata.ProcessingResourceMetaData;
import org.apache.uima.util.InvalidXMLException;
import org.ixnomex.workflowui.Resources;
import org.ixnomex.workflowui.gui.FlowSidePanel;
import org.ixnomex.workflowui.gui.RoundedBorder;
import org.ixnomex.workflowui.workflow.AEDescriptionController;
import org.ixnomex.workflowui.workflow.CpmListCellRenderer;
import org.ixnomex.workflowui.workflow.CpmPanel;

/**
 * List Cell Renderer for JList'es that use model of type CategorizedDescriptor.
 *
 */

public class CategorySelectionListCellRenderer implements ListCellRenderer {

  /**
   * Single container returned for every cell; each rebuild clears it with removeAll, so content
   * built for one value is discarded when a different value is rendered.
   */
  private JPanel panel;
  private CpmPanel cpmPanel;
  /**
   * Static, so all renderer instances share the same outline objects; black marks unselected cells
   * and red marks selected ones.
   */
  private static final RoundedBorder roundedBorder = new RoundedBorder(Color.BLACK);
  private static final RoundedBorder roundedSelectedBorder = new RoundedBorder(Color.RED);
  /**
   * Compared with equals on the next call, so an equal value reuses the panel as last built
   * instead of rebuilding it.
   */
  private Object previousValue;

  /**
   * Lets subclasses reach the shared panel that this renderer hands to the list.
   */
  protected JPanel getPanelForUIUpdate() {
    return panel;
  }

  /**
   * The panel is created once here with a BorderLayout that the build steps below rely on for
   * their NORTH, WEST, CENTER and SOUTH slots.
   */
  public CategorySelectionListCellRenderer(CpmPanel cpmPanel) {
    this.cpmPanel = cpmPanel;
    panel = new JPanel(new BorderLayout());
  }

  /**
   * Returns the shared panel for CategorizedDescriptor values and null for anything else. For
   * example, the first call stores the value and builds the card, a second call with an equal
   * value only resets the border, and a call with a different value rebuilds everything.
   */
  public Component getListCellRendererComponent(
    JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
    
    // Skip rebuilding the panel when the same value is rendered again in a row.
    if ( previousValue == null) {
      // First call: remember the value and fall through to the full build below.
      previousValue = value;
    } else if ( previousValue.equals(value) ) {
      // Don't render again; reuse the panel built for this value, refreshing only its border.
      panel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEmptyBorder(5, 8, 5, 8),
        isSelected ? roundedSelectedBorder : roundedBorder));
      // Whatever the panel held after the last build is returned unchanged apart from its border.
      return panel;
    }
    // A non-descriptor value also replaces the remembered one, and null is then returned at the
    // end of the method.
    previousValue = value;
    if (value instanceof CategorizedDescriptor) {

      CategorizedDescriptor categorizedDescriptor = (CategorizedDescriptor) value;
      // Removes the children left over from the previous value before the new card is assembled.
      panel.removeAll();

      // The empty border puts 5 pixels above and below and 8 at the sides between the cell edge
      // and the rounded outline.
      panel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEmptyBorder(5, 8, 5, 8),
        isSelected ? roundedSelectedBorder : roundedBorder));

      JPanel namePanel = new JPanel(new BorderLayout());
      JTextField nameLabel = new JTextField();
      nameLabel.setEditable(false);
      nameLabel.setText(categorizedDescriptor.getName());
      // Bold and 3 points larger than the field's default font; for example a size of 12 becomes
      // 15.
      nameLabel.setFont(nameLabel.getFont().deriveFont(Font.BOLD, nameLabel.getFont().getSize() + 3));
      namePanel.add(nameLabel, BorderLayout.CENTER);

      JTextArea descriptionField = new JTextArea();
      // Line wrap is on but word wrap is not, so long descriptions break at any character.
      descriptionField.setLineWrap(true);
      descriptionField.setText(categorizedDescriptor.getDescription());
      namePanel.add(descriptionField, BorderLayout.SOUTH);
      descriptionField.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));
      panel.add(namePanel, BorderLayout.NORTH);

      // Vertical stack of centered labels with the text under the icon; iconLabel gets the type
      // text and icon chosen further down.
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
      panel.add(iconPanel, BorderLayout.WEST);

      // Holds either the aggregate's children in its SOUTH slot or the capabilities summary in its
      // CENTER slot.
      JPanel centerPanel = new JPanel(new BorderLayout());
      panel.add(centerPanel, BorderLayout.CENTER);

      panel.validate();

      // These two labels are derived only for AnalysisEngineDescription specifiers and are only
      // read by the aggregate branch, where they feed the FlowSidePanel.
      String flowControllerType = null;
      String flowConstraintsType = null;
      ResourceSpecifier specifier = categorizedDescriptor.getSpecifier();
      if (specifier != null && specifier instanceof AnalysisEngineDescription) {
        AnalysisEngineDescription analysisEngineDescription = (AnalysisEngineDescription) specifier;
        if (analysisEngineDescription.getFlowControllerDeclaration() != null &&
          analysisEngineDescription.getFlowControllerDeclaration() instanceof FlowControllerDeclaration) {

          FlowControllerDeclaration flowControllerDeclaration =
            analysisEngineDescription.getFlowControllerDeclaration();
          // The type is the import's name; if the import has no name, it falls back to the
          // implementation name of the declared specifier, which is cast to
          // FlowControllerDescription. With no import at all the type stays null.
          Import flowControllerImport = flowControllerDeclaration.getImport();
          if (flowControllerImport != null) {
            flowControllerType = flowControllerImport.getName();
            if (flowControllerType == null) {
              FlowControllerDescription flowControllerDescription = (FlowControllerDescription)
                flowControllerDeclaration.getSpecifier();
              flowControllerType = flowControllerDescription.getImplementationName();
            }
          }
          JPanel flowControllerPanel = new JPanel();
          flowControllerPanel.setLayout(new BoxLayout(flowControllerPanel, BoxLayout.LINE_AXIS));
          JTextField flowControllerTextField = new JTextField(flowControllerType);
          flowControllerTextField.setEditable(false);
          flowControllerPanel.setVisible(false);
          flowControllerPanel.add(flowControllerTextField);
          flowControllerPanel.setBorder(BorderFactory.createTitledBorder("FlowController"));


        } else {
            // Without a flow controller declaration the kind of flow constraints picks the label;
            // any other kind leaves it null.
            AnalysisEngineMetaData aeMetaData = analysisEngineDescription.getAnalysisEngineMetaData();
            if (aeMetaData.getFlowConstraints() instanceof FixedFlow) {
                flowConstraintsType = "FixedFlow";
            } else if (aeMetaData.getFlowConstraints() instanceof CapabilityLanguageFlow) {
                flowConstraintsType = "CapabilityLanguageFlow";
            }
            
          if (flowConstraintsType != null) {
            JList flowConstraintsList = new JList(new String[]{flowConstraintsType});
            flowConstraintsList.setBorder(BorderFactory.createTitledBorder("FlowConstraints"));

            flowConstraintsList.setVisible(false);
          }
        }
      }

      // Web-service descriptors get only the service icon and return early, skipping the type
      // icon, children and capability panels.
      if (specifier instanceof URISpecifier) {
        final URISpecifier uriSpecifier = (URISpecifier) specifier;

        // Checks web service availability on repaint, at most once per minute.
        JLabel serviceIconLabel = new JLabel() {
          // Zero means no check has run yet, so the first paint always starts one.
          private long lastChecked = 0L;

          protected void paintComponent(Graphics g) {
            // A new check starts once more than 60000 ms have passed since the last one began; for
            // example, after a check at 1,000,000 ms the next paint to trigger one comes after
            // 1,060,000 ms.
            if (lastChecked == 0L || lastChecked + 60000 < Calendar.getInstance().getTimeInMillis()) {

              // The availability call runs off the event dispatch thread so painting is not
              // blocked, and the icon and tooltip updates are posted back with invokeLater because
              // Swing components are changed on that thread.
              Thread thread = new Thread() {
                public void run() {
                  lastChecked = Calendar.getInstance().getTimeInMillis();
                  if (AEDescriptionController.isWebServiceAvailable(uriSpecifier)) {
                    SwingUtilities.invokeLater(new Runnable() {
                      public void run() {
                        setIcon(Resources.webServiceLargeIcon);
                        setToolTipText("Web service call.");
                        repaint();
                      }
                    });
                  } else {
                    SwingUtilities.invokeLater(new Runnable() {
                      public void run() {
                        setIcon(Resources.noWebMediumIcon);
                        setToolTipText("Web Service Currently Unavailable.");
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

        serviceIconLabel.setAlignmentX(Component.CENTER_ALIGNMENT);
        serviceIconLabel.setVerticalTextPosition(SwingConstants.BOTTOM);
        serviceIconLabel.setHorizontalTextPosition(SwingConstants.CENTER);
        iconPanel.add(serviceIconLabel);

        // The label starts out as available until the first background check reports otherwise.
        serviceIconLabel.setIcon(Resources.webServiceLargeIcon);
        serviceIconLabel.setToolTipText("Web service call.");
        serviceIconLabel.setText("Web Service");


        // Ignore/remove irrelevant fields for this type (web service.)
        iconPanel.remove(iconLabel);

        return panel;
      } else {

        // The checks run in order: consumer, reader, aggregate, evaluator, and primitive
        // otherwise; the first match sets the type.
        if (categorizedDescriptor.isCasConsumer()) {
          iconLabel.setText("Consumer");
          iconLabel.setToolTipText("Cas Consumer: processes Inputs (CAS), but does not generate Outputs.");
          iconLabel.setIcon(Resources.casConsumerLargeIcon);
        } else if (categorizedDescriptor.isCollectionReader()) {
          iconLabel.setIcon(Resources.collectionReaderLargeIcon);
          iconLabel.setToolTipText("Collection Reader: reads collection and generates outputs (CAS).");
          iconLabel.setText("Collection Reader");

          // Ignore sub-field editability of "Component Profile".
          nameLabel.setEditable(false);
          descriptionField.setEditable(false);
        } else if (categorizedDescriptor.isAggregate()) {
          // This cast assumes aggregate descriptors carry an AnalysisEngineDescription.
          AnalysisEngineDescription analysisEngineDescription = (AnalysisEngineDescription) specifier;
          if (categorizedDescriptor.isUcompareAcceptable()) {
            iconLabel.setText("<html><center>U-Compare<br>Parallel<br>Aggregate</center></html>");
            iconLabel.setToolTipText("Parallel Aggeragate: Runs Multiple components in Parellel on the " +
              "same Input data, allowing results to be compared by U-Compare Xmi Writer Cas Consumer Component");
            iconLabel.setIcon(Resources.aggregateUcompareMediumIcon);
            iconLabel.setHorizontalTextPosition(SwingConstants.CENTER);
          } else {
            iconLabel.setText("Aggregate");
            iconLabel.setToolTipText("Aggregate Analysis Engine: a container to hold child components.");
            iconLabel.setIcon(Resources.aggregateMediumIcon);
          }

          JPanel childrenPanel = new JPanel();
          childrenPanel.setLayout(new BoxLayout(childrenPanel, BoxLayout.Y_AXIS));
          // Each value in the map is either an Import or a specifier declared inline.
          Map delegateAnalysisEngineSpecifiersWithImports = analysisEngineDescription.getDelegateAnalysisEngineSpecifiersWithImports();
          Collection delegateAnalysisEngineSpecifiers = delegateAnalysisEngineSpecifiersWithImports.values();
          for (Iterator iterator = delegateAnalysisEngineSpecifiers.iterator(); iterator.hasNext(); ) {
            Object next = iterator.next();
            if (!(next instanceof Import) || ((Import) next).getName() == null) {
              // A delegate declared inline or imported by location has no name to load from, so it
              // is left out.
              continue;
            }
            Import elem = (Import) next;
            CategorizedDescriptor ad;
            try {
              //load each child component descriptor and display it's name and description
              ad = Category.loadPredefinedCategorySpecifier(elem.getName().replace('.', '/') + ".xml");
              if (ad != null && !ad.isComparableAnalysisEngineAdapter()) {
                //Do not show the internal comparable adapter annotator.
                childrenPanel.add(AEDescriptionController.createChildComponentPanel(ad, list));
              }
            } catch (ResourceInitializationException e) {
              // A failed load prints the stack trace and skips only that child, and the loop goes
              // on with the remaining delegates.
              e.printStackTrace();
            } catch (InvalidXMLException e) {
              e.printStackTrace();
            }
          }

          JPanel aggregatePanel = new JPanel(new BorderLayout());
          aggregatePanel.add(childrenPanel, BorderLayout.CENTER);

          // FlowConstraintsType overrule flowControllerType
          String flowLabel = flowConstraintsType;
          // At most one of the two can be set above, since flowConstraintsType is only assigned
          // when no FlowControllerDeclaration exists, so the label is whichever applies, or null.
          if (flowLabel == null) {
            flowLabel = flowControllerType;
          }

          FlowSidePanel flowSidePanel = new FlowSidePanel(flowLabel);

          aggregatePanel.add(flowSidePanel, BorderLayout.WEST);
          centerPanel.add(aggregatePanel, BorderLayout.SOUTH);

        } else if (Resources.isEvaluator(categorizedDescriptor)) {
          iconLabel.setText("Evaluator");
          iconLabel.setToolTipText("Evaluation Component: creates evaluations and comparisons for annotations of specified types.");
          iconLabel.setIcon(Resources.visualizerMediumIcon);
        } else {
          iconLabel.setText("Primitive");
          iconLabel.setToolTipText("Primitive Analysis Engine: processes Inputs to produce Outputs.");
          iconLabel.setIcon(Resources.primitiveMediumIcon);
        }


        JPanel capabilitiesEditPanel = new JPanel();
        capabilitiesEditPanel.setLayout(new BoxLayout(capabilitiesEditPanel, BoxLayout.Y_AXIS));

        // Every descriptor that is not a web service reaches this cast, which expects a
        // ResourceCreationSpecifier whose metadata is ProcessingResourceMetaData.
        ProcessingResourceMetaData md = (ProcessingResourceMetaData)
          ((ResourceCreationSpecifier) specifier).getMetaData();
        Capability[] capabilities = md.getCapabilities();
        TypeOrFeature[] inputs = (TypeOrFeature[]) null;
        TypeOrFeature[] outputs = (TypeOrFeature[]) null;
        // Only the first Capability set is read; inputs stays null when there are none, and the
        // list helper then produces an empty list.
        if (capabilities != null && capabilities.length > 0) {
          inputs = capabilities[0].getInputs();
        }

        // Collection readers get no input section, just as CAS consumers get no output section
        // further down.
        if (!categorizedDescriptor.isCollectionReader()) {
          JPanel inputPanel = new JPanel(new BorderLayout(10, 5));
          TitledBorder inPanelTitledBorder = BorderFactory.createTitledBorder("INPUT");
          inputPanel.setBorder(inPanelTitledBorder);

          JList inputList = CpmListCellRenderer.createInputsOutputsListUsingDefaultListModel(inputs);
          inputList.setMaximumSize(new Dimension(Integer.MAX_VALUE, (int) inputList.getMaximumSize().getHeight()));
          DefaultListModel inputsListModel = (DefaultListModel) inputList.getModel();


          inputPanel.add(inputList, BorderLayout.CENTER);
        }

        if (capabilities != null && capabilities.length > 0) {
          outputs = capabilities[0].getOutputs();
        }


        if (!categorizedDescriptor.isCasConsumer()) {
          JPanel outputPanel = new JPanel();
          outputPanel.setLayout(new BorderLayout(10, 5));
          // Parallel U-Compare aggregates label their outputs as the ones to compare.
          if (categorizedDescriptor.isAggregate() && categorizedDescriptor.isUcompareAcceptable()) {
            outputPanel.setBorder(BorderFactory.createTitledBorder("OUTPUT to COMPARE"));
          } else {
            outputPanel.setBorder(BorderFactory.createTitledBorder("OUTPUT"));
          }

          JList outputList = CpmListCellRenderer.createInputsOutputsListUsingDefaultListModel(outputs);
          outputList.setMaximumSize(new Dimension(Integer.MAX_VALUE, (int) outputList.getMaximumSize().getHeight()));
          DefaultListModel outputsListModel = (DefaultListModel) outputList.getModel();
          outputPanel.add(outputList, BorderLayout.CENTER);
          capabilitiesEditPanel.add(outputPanel);
        }

        // The summary that is shown in the card is built by AEDescriptionController from all
        // capability sets, not just the first.
        JPanel capabilitiesShortPanel = AEDescriptionController.createCapabilitiesPanel(capabilities, categorizedDescriptor);

        JPanel parameterPanel = new JPanel(new BorderLayout());
        parameterPanel.add(capabilitiesShortPanel, BorderLayout.CENTER);
        centerPanel.add(parameterPanel, BorderLayout.CENTER);

        // Lays out the freshly added children so the size the list measures reflects the new
        // content.
        panel.validate();
        panel.doLayout();
        Dimension preferredPanelSize = panel.getPreferredSize();

        return panel;
      }
    }

    // Reached for any value that is not a CategorizedDescriptor.
    return null;
  }

  /**
   * Walks the component tree depth first, casting each child to JComponent; a plain AWT child
   * would raise a ClassCastException.
   */
  private static void setChildSizes(JComponent child) {
    for (int i = 0; i < child.getComponentCount(); i++) {
      JComponent component = (JComponent) child.getComponent(i);
      setChildSizes(component);
    }
  }

  /**
   * Sets the panel tooltip; a null or empty description clears it.
   *
   * @param description Component or build-event description.
   */
  private void setToolTipText(String description) {
    panel.setToolTipText(description == null || description.length() == 0 ? null : description);
  }

  /**
   * Unlike the model-based helper below, this one does not accept a null array.
   */
  static JList createInputsOutputsList(TypeOrFeature[] array) {

    String[] strs = new String[array.length];

    for (int i = 0; i < array.length; i++) {

      strs[i] = array[i].getName();
    }

    return new JList(strs);
  }

  /**
   * The model is kept as a DefaultListModel so callers can cast it back and add entries later, as
   * the renderer's casts expect.
   */
  static JList createInputsOutputsListUsingDefaultListModel(TypeOrFeature[] array) {
    DefaultListModel listModel = new DefaultListModel();
    setInputsOutputsToDefaultListModel(array, listModel);
    return new JList(listModel);
  }

  static void setInputsOutputsToDefaultListModel(TypeOrFeature[] array, DefaultListModel listModel) {

    // A null array, as when a descriptor declares no capabilities, leaves the model empty instead
    // of failing.
    if (array == null) {
      return;
    }

    for (int i = 0; i < array.length; i++) {

      // Only the names are added, in array order and with duplicates kept.
      listModel.addElement(array[i].getName());

    }
  }
}
