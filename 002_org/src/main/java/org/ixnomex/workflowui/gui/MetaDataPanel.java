/*
 * Builds a form of labelled editors for the configuration parameters of a UIMA resource, then
 * reports their values and edit state. populate reads the parameter declarations and current
 * settings from the metadata. It asks the static createEditorComponent for one editor per
 * parameter, adds each as a row and wraps it in a ConfigField kept in fieldsList. Optional
 * override settings are then written into the matching fields by name. Apart from the
 * feature-extractor selector, each editor built here posts a checkAndSetModified(false) call on
 * the CpmPanel's edit buttons panel when it changes. isModified, isDirty and clearDirty walk
 * fieldsList, so they see only the fields from the latest populate call.
 */
package org.ixnomex.workflowui.gui;

import d.D;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.apache.uima.collection.metadata.CasProcessorConfigurationParameterSettings;
import org.apache.uima.collection.metadata.NameValuePair;
import org.apache.uima.resource.metadata.ConfigurationParameter;
import org.apache.uima.resource.metadata.ConfigurationParameterDeclarations;
import org.apache.uima.resource.metadata.ConfigurationParameterSettings;
import org.apache.uima.resource.metadata.ResourceMetaData;
import org.ixnomex.workflowui.workflow.CpmPanel;

public class MetaDataPanel extends GroupLayoutPanel {
	private static final long serialVersionUID = 2002216386886772644L;
	/**
	 * Metadata from the most recent populate call; stays null until populate runs.
	 */
	ResourceMetaData metaData;
	/**
	 * One ConfigField per parameter row, in declaration order; setValue and the state checks
	 * search this list.
	 */
	ArrayList<ConfigField> fieldsList = new ArrayList<ConfigField>();
	private CpmPanel cpmPanel;

	public MetaDataPanel(int nrColumns, CpmPanel cpmPanel) {
		super(nrColumns);
		this.cpmPanel = cpmPanel;
	}

	/**
	 * Returns false for every parameter, so populate disables no field unless this method is
	 * overridden.
	 */
	public boolean isHiddenField(ConfigurationParameter configurationParameter) {
		return false;
	}

	public void populate(ResourceMetaData md,
			CasProcessorConfigurationParameterSettings overrides) {
		metaData = md;
		// Clears the old rows and field wrappers before building new ones, so repeated calls don't
		// stack duplicate rows.
		removeAll();
		init();
		clearAll();
		clearDirty();

		ConfigurationParameterDeclarations cpd = metaData
				.getConfigurationParameterDeclarations();
		ConfigurationParameter[] parameters = cpd.getConfigurationParameters();
		ConfigurationParameterSettings cps = metaData
				.getConfigurationParameterSettings();
		// With no declared parameters or no settings, the panel stays empty and the overrides are
		// not applied.
		if (parameters == null || cps == null)
			return;
		// Each parameter gets a label, with its description as tooltip, and an editor placed in
		// one row, plus a ConfigField that reads that editor.
		for (int i = 0; i < parameters.length; i++) {
			String name = parameters[i].getName();
			String type = parameters[i].getType();
			boolean multiValued = parameters[i].isMultiValued();
			String description = parameters[i].getDescription();
			String caption = getCaptionFromName(name);

			JLabel label = new JLabel(caption);
			label.setToolTipText(description);
			JComponent field = createEditorComponent(cps, name, type,
					multiValued, caption, cpmPanel);
			super.addRow(label, field);
			ConfigField configField = new ConfigField(name, type, multiValued,
					field) {
				@Override
				public Object getFieldValue() {
					Object fieldValue = super.getFieldValue();
					JComponent field = super.getFieldComponent();
					// Spinners report their current model value
					if (field instanceof JSpinner) {
						JSpinner spinner = (JSpinner) field;
						fieldValue = spinner.getValue();
					}
					// A Boolean list reports its values as strings
					if (fieldValue instanceof String[] && getClassString().equals("Boolean")) {
						String[] strings = (String[]) fieldValue;
						Boolean[] booleans = new Boolean[strings.length];
						for (int j = 0; j < strings.length; j++)
							booleans[j] = Boolean.valueOf(strings[j]);
						fieldValue = booleans;
					}
					if (field instanceof FileSelector && D.d)
						System.out.println("fieldValue = " + fieldValue + " "
								+ Thread.currentThread().getStackTrace()[1]);
					return fieldValue;
				}
			};
			// The wrapper is registered before the optional disable, so disabled fields still
			// count in setValue and the state checks.
			fieldsList.add(configField);
			if (isHiddenField(parameters[i])) {
				field.setEnabled(false);
			}
		}
		// Overrides run after every field exists; setValue ignores names with no matching field.
		if (overrides != null) {
			NameValuePair[] nvps = overrides.getParameterSettings();
			for (int i = 0; i < nvps.length; i++) {
				setValue(nvps[i].getName(), nvps[i].getValue());
			}
		}
	}

	/**
	 * Chooses the editor from the parameter's name and type in this order: single-valued Boolean
	 * checkbox, then single-valued file selector, feature-extractor selector, numeric spinner or
	 * text field, and otherwise a list editor. The method is static, so cpmPanel may be null;
	 * every callback checks for that.
	 */
	public static JComponent createEditorComponent(
			ConfigurationParameterSettings cps, String name, String type,
			boolean multiValued, String caption, CpmPanel cpmPanel) {
		// These three flags match only the exact parameter names with String type, and they pick
		// the feature-extraction script selector below.
		boolean simpleFeatureExtractor = false;
		if (name.equals("SimpleFeatureExtractors") && type.equals("String"))
			simpleFeatureExtractor = true;
		boolean windowFeatureExtractor = false;
		if (name.equals("WindowFeatureExtractors") && type.equals("String"))
			windowFeatureExtractor = true;
		boolean annotationPairFeatureExtractor = false;
		if (name.equals("AnnotationPairFeatureExtractors")
				&& type.equals("String"))
			annotationPairFeatureExtractor = true;

		// One trailing "s" is dropped so plural names match too: "OutputDirs" becomes "OutputDir".
		String singularName = name;
		if (singularName.endsWith("s"))
			singularName = singularName.substring(0, singularName.length() - 1);
		boolean requiresFileSelector = false;
		// "InputFiles" becomes "InputFile", which contains "File", so with String type it gets a
		// file selector; "Dir" or "Directory" endings make it directories-only below.
		if ((singularName.endsWith("Dir")
				|| singularName.endsWith("Directory")
				|| singularName.endsWith("Descriptor") || singularName
					.indexOf("File") != -1) && type.equals("String"))
			requiresFileSelector = true;

		boolean justDirectories = false;
		if (requiresFileSelector
				&& (singularName.endsWith("Dir") || singularName
						.endsWith("Directory")))
			justDirectories = true;

		boolean requiresTypeSelector = false;
		if (singularName.endsWith("Type") || singularName.endsWith("Types"))
			requiresTypeSelector = true;

		JComponent field = null;
		Object parameterValue = null;
		// With null settings the value stays null, so each editor starts empty, zero or unchecked.
		if (cps != null) {
			parameterValue = cps.getParameterValue(name);
		}

		// A single-valued Boolean parameter gets a checkbox; a multi-valued one gets the list
		// below.
		if (type.equals("Boolean") && !multiValued) {
			// A null value shows unchecked; any other value is cast to Boolean.
			field = new JCheckBox((String) null, parameterValue == null ? false
					: (Boolean) parameterValue);
			JCheckBox checkBox = (JCheckBox) field;
			checkBox.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// The modified check is posted to the event queue so it runs after the current
					// event has been handled and the component holds its new state.
					SwingUtilities.invokeLater(new Runnable() {
						public void run() {
							if (cpmPanel != null)
								cpmPanel.getEditButtonsPanel()
										.checkAndSetModified(false);
						}
					});
				}
			});
		} else if (!multiValued) {
			// File selectors take precedence over the feature-extractor and numeric editors for
			// single-valued parameters.
			if (requiresFileSelector) {
				String filePath;
				if (parameterValue == null) {
					filePath = "";
				} else {
					File file = new File((String) parameterValue);
					filePath = file.getPath();
				}
				// Directory-style names allow only directories; other file parameters allow files
				// and directories.
				int selectionMode = justDirectories ? JFileChooser.DIRECTORIES_ONLY
						: JFileChooser.FILES_AND_DIRECTORIES;
				FileSelector fileSelector = new FileSelector(filePath, caption,
						selectionMode, cpmPanel, name) {

					@Override
					public void setSelected(String s) {
						super.setSelected(s);
						if (D.d)
							System.out.println("s = " + s + " "
									+ Thread.currentThread().getStackTrace()[1]);
						SwingUtilities.invokeLater(new Runnable() {
							public void run() {
								if (cpmPanel != null)
									cpmPanel.getEditButtonsPanel()
											.checkAndSetModified(false);
							}
						});
					}

					public void focusLost(FocusEvent aEvent) {
						super.focusLost(aEvent);
						SwingUtilities.invokeLater(new Runnable() {
							public void run() {
								if (cpmPanel != null)
									cpmPanel.getEditButtonsPanel()
											.checkAndSetModified(false);
							}
						});
					}
				};
				fileSelector.getField().addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						SwingUtilities.invokeLater(new Runnable() {
							public void run() {
								if (cpmPanel != null)
									cpmPanel.getEditButtonsPanel()
											.checkAndSetModified(false);
							}
						});
					}
				});
				field = fileSelector;
			} else if (simpleFeatureExtractor || windowFeatureExtractor
					|| annotationPairFeatureExtractor) {
				// The feature-extractor selector starts with an empty value rather than the stored
				// parameter value.
				field = new FeatureExtractionScriptSelector("",
						"Feature Extractor Script Setting", name, cpmPanel);
			} else {
				// The stored value is passed through its string form, so each numeric branch
				// re-parses it; a non-numeric string throws NumberFormatException from the parse
				// call.
				String stringValue = parameterValue == null ? ""
						: parameterValue.toString();
				if (D.d)
					System.out.println("type = " + type + " "
							+ Thread.currentThread().getStackTrace()[1]);
				JSpinner spinner = new JSpinner();
				field = spinner;
				// Each numeric type gets a model spanning its type's full range, starting at 0
				// with step 1; the Float and Double models use step 0.01.
				if (type.equals("Integer")) {
					SpinnerNumberModel model = new SpinnerNumberModel(0,
							Integer.MIN_VALUE, Integer.MAX_VALUE, 1);
					spinner.setModel(model);
					if (stringValue != null && !stringValue.equals("")) {
						model.setValue(Integer.parseInt(stringValue));
					}
				} else if (type.equals("Float")) {
					if (D.d)
						System.out.println("stringValue = " + stringValue + " "
								+ Thread.currentThread().getStackTrace()[1]);
					// The lower bound is -Float.MAX_VALUE, the most negative finite float, not
					// Float.MIN_VALUE, which is the smallest positive value.
					SpinnerNumberModel model = new SpinnerNumberModel(Float.valueOf(0),
							Float.valueOf(-Float.MAX_VALUE), Float.valueOf(Float.MAX_VALUE), Float.valueOf(0.01f));
					if (D.d)
						System.out.println("stringValue = " + stringValue + " "
								+ Thread.currentThread().getStackTrace()[1]);
					spinner.setModel(model);
					if (D.d)
						System.out.println("stringValue = " + stringValue + " "
								+ Thread.currentThread().getStackTrace()[1]);
					if (stringValue != null && !stringValue.equals("")) {
						model.setValue(Float.parseFloat(stringValue));
					}
				} else if (type.equals("Double")) {
					SpinnerNumberModel model = new SpinnerNumberModel(0.0,
							-Double.MAX_VALUE, Double.MAX_VALUE, 0.01);
					spinner.setModel(model);
					if (stringValue != null && !stringValue.equals("")) {
						model.setValue(Double.parseDouble(stringValue));
					}
				} else if (type.equals("Byte")) {
					SpinnerNumberModel model = new SpinnerNumberModel(0,
							Byte.MIN_VALUE, Byte.MAX_VALUE, 1);
					spinner.setModel(model);
					if (stringValue != null && !stringValue.equals("")) {
						model.setValue(Byte.parseByte(stringValue));
					}
				} else if (type.equals("Short")) {
					SpinnerNumberModel model = new SpinnerNumberModel(0,
							Short.MIN_VALUE, Short.MAX_VALUE, 1);
					spinner.setModel(model);
					if (stringValue != null && !stringValue.equals("")) {
						model.setValue(Short.parseShort(stringValue));
					}
				} else if (type.equals("Long")) {
					SpinnerNumberModel model = new SpinnerNumberModel(Long.valueOf(0),
							Long.valueOf(Long.MIN_VALUE), Long.valueOf(Long.MAX_VALUE), Long.valueOf(1));
					spinner.setModel(model);
					if (stringValue != null && !stringValue.equals("")) {
						model.setValue(Long.parseLong(stringValue));
					}
				} else {
					// Any type without a numeric model, such as String, gets a 20-column text
					// field that replaces the spinner as the returned editor.
					field = new JTextField(stringValue, 20);
					JTextField textField = (JTextField) field;
					textField.addKeyListener(new KeyAdapter() {
						@Override
						public void keyTyped(KeyEvent e) {
							SwingUtilities.invokeLater(new Runnable() {
								public void run() {
									if (cpmPanel != null)
										cpmPanel.getEditButtonsPanel()
												.checkAndSetModified(false);
								}
							});
						}
					});
				}
				spinner.addChangeListener(new ChangeListener() {

					@Override
					public void stateChanged(ChangeEvent e) {
						SwingUtilities.invokeLater(new Runnable() {
							public void run() {
								if (cpmPanel != null)
									cpmPanel.getEditButtonsPanel()
											.checkAndSetModified(false);
							}
						});
					}

				});
			}
		} else {
			// A stored array fills the list editor; a null or non-array value gives an empty list.
			if (parameterValue instanceof Object[]) {
				field = new ListSelector((Object[]) parameterValue, type,
						name, cpmPanel) {
					@Override
					public void actionPerformed(ActionEvent e) {
						super.actionPerformed(e);
						SwingUtilities.invokeLater(new Runnable() {
							public void run() {
								if (cpmPanel != null)
									cpmPanel.getEditButtonsPanel()
											.checkAndSetModified(false);
							}
						});
					}
				};
			} else {
				field = new ListSelector(new Object[] {}, type, name, cpmPanel) {
					@Override
					public void actionPerformed(ActionEvent e) {
						super.actionPerformed(e);
						SwingUtilities.invokeLater(new Runnable() {
							public void run() {
								if (cpmPanel != null)
									cpmPanel.getEditButtonsPanel()
											.checkAndSetModified(false);
							}
						});
					}
				};
			}
		}
		return field;
	}

	public ResourceMetaData getMetaData() {
		return metaData;
	}

	/**
	 * Returns fieldsList itself, not a copy, so changes a caller makes to the list affect this
	 * panel.
	 */
	public List getValues() {
		return fieldsList;
	}

	/**
	 * Only the first field with the given parameter name is set; an unknown name changes nothing.
	 */
	public void setValue(String fieldName, Object fieldValue) {
		for (int i = 0; i < fieldsList.size(); i++) {
			ConfigField field = (ConfigField) fieldsList.get(i);
			if (field.getParameterName().equals(fieldName)) {
				field.setFieldValue(fieldValue);
				return;
			}
		}
	}

	/**
	 * Resets the parent's componentIndex to 0 and empties fieldsList, so the next rows start again
	 * from the first position.
	 */
	public void clearAll() {
		super.componentIndex = 0;
		fieldsList.clear();
	}

	/**
	 * Stops at the first modified field; an empty panel reports false.
	 */
	public boolean isModified() {
		List fields = getValues();
		for (Iterator iterator = fields.iterator(); iterator.hasNext();) {
			ConfigField fld = (ConfigField) iterator.next();
			if (fld.isModified())
				return true;
		}
		return false;
	}

	/**
	 * Same scan as isModified but using each field's dirty flag; an empty panel reports false.
	 */
	public boolean isDirty() {
		List fields = getValues();
		for (Iterator iterator = fields.iterator(); iterator.hasNext();) {
			ConfigField fld = (ConfigField) iterator.next();
			if (fld.isDirty())
				return true;
		}
		return false;
	}

	/**
	 * Clears the dirty flag on every current field, so isDirty reports false until a field becomes
	 * dirty again.
	 */
	public void clearDirty() {
		List fields = getValues();
		for (Iterator iterator = fields.iterator(); iterator.hasNext();) {
			ConfigField configField = (ConfigField) iterator.next();
			configField.clearDirty();
		}
	}

}
