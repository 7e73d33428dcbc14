/*
 * Shows a parameter's value in its editor, passing every editor except a JSpinner on to UIMA's
 * ConfigField. A spinner takes a Number as it is, or parses a non-empty string into the boxed type
 * named by getClassString(), so the spinner's value matches the parameter's declared type.
 */
package org.ixnomex.workflowui.gui;

import javax.swing.JComponent;
import javax.swing.JSpinner;

/**
 * One configuration parameter's editor, read and written through UIMA's ConfigField; spinners,
 * which UIMA's class does not know, are written here.
 */
public class ConfigField extends org.apache.uima.tools.cpm.ConfigField {

	public ConfigField(String parameterName, String classString, boolean isMultiValued, JComponent fieldComponent) {
		super(parameterName, classString, isMultiValued, fieldComponent);
	}

	@Override
	public void setFieldValue(Object fieldValue) {
		JComponent field = getFieldComponent();
		if (field instanceof JSpinner) {
			// A null or empty value leaves the spinner's current value as it is.
			if (fieldValue instanceof Number) {
				((JSpinner) field).setValue(fieldValue);
			} else if (fieldValue != null && fieldValue.toString().length() > 0) {
				((JSpinner) field).setValue(parseNumber(fieldValue.toString()));
			}
		} else {
			super.setFieldValue(fieldValue);
		}
	}

	private Number parseNumber(String value) {
		// Any type other than the five named here, "Integer" included, falls through to Integer. A
		// string that does not parse as the chosen type throws NumberFormatException out of
		// setFieldValue, for example "2.5" for an Integer parameter.
		String type = getClassString();
		if (type.equals("Float")) {
			return Float.valueOf(value);
		} else if (type.equals("Double")) {
			return Double.valueOf(value);
		} else if (type.equals("Long")) {
			return Long.valueOf(value);
		} else if (type.equals("Short")) {
			return Short.valueOf(value);
		} else if (type.equals("Byte")) {
			return Byte.valueOf(value);
		}
		return Integer.valueOf(value);
	}
}
