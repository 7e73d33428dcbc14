package org.ixnomex.workflowui.workflow;

import d.D;

import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;
import java.net.URL;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.ixnomex.workflowui.MyClassLoader;
import org.ixnomex.workflowui.PropertiesManager;
import org.ixnomex.workflowui.Resources;
import org.ixnomex.workflowui.gui.WorkflowMenuItem;

/**
 * The bar above the parameter editor: the configurations ("config sets") of the component being
 * edited in a combo box, and buttons to save the current values as a new configuration, as the
 * user's default for the component, or into the library. Editing a parameter selects a
 * "* modified" entry until the values are saved.
 */
@SuppressWarnings("serial")
public class ComponentEditButtonsPanel extends JPanel {

	private final CpmPanel cpmPanel;
	private final ConfigNameComboBox configComboBox = new ConfigNameComboBox();
	private final JLabel componentLabel = new JLabel();
	private AEDescriptionController controller;

	public ComponentEditButtonsPanel(final CpmPanel cpmPanel) {
		super(new FlowLayout(FlowLayout.LEFT));
		this.cpmPanel = cpmPanel;
		add(componentLabel);
		add(new JLabel("Config:"));
		add(configComboBox);
		JButton saveButton = new JButton(PropertiesManager.saveAsVariationName);
		saveButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (controller == null) {
					return;
				}
				String name = WorkflowMenuItem.askFilesystemAvailableName(cpmPanel, "",
						"Input a name to save the current configuration as:", PropertiesManager.saveAsVariationName);
				if (name != null) {
					saveConfig(name);
				}
			}
		});
		add(saveButton);
		JButton defaultButton = new JButton(PropertiesManager.setAsDefaultVariationName);
		defaultButton.setToolTipText("Use these values whenever the component is added to a workflow");
		defaultButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (controller != null && !controller.isPseudoCpeDesc()) {
					saveConfig(PropertiesManager.usersDefaultVariationName);
				}
			}
		});
		add(defaultButton);
		JButton libraryButton = new JButton(PropertiesManager.addToLibraryName);
		libraryButton.setToolTipText("Put the component with its current configuration into the library");
		libraryButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (controller != null && !controller.isPseudoCpeDesc()) {
					cpmPanel.addToLibrary(controller);
				}
			}
		});
		add(libraryButton);
		configComboBox.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (configComboBox.eventsEnabled && controller != null && configComboBox.getSelectedItem() != null) {
					cpmPanel.loadVariation(controller, configComboBox.getSelectedItem().toString());
				}
			}
		});
	}

	/**
	 * Shows the configurations of the given component (null: nothing).
	 */
	void setController(AEDescriptionController controller) {
		this.controller = controller;
		refresh();
	}

	AEDescriptionController getController() {
		return controller;
	}

	/**
	 * Fills the combo box again from the stored configurations of the component.
	 */
	void refresh() {
		if (controller == null || controller.getImports().getName() == null) {
			componentLabel.setText("");
			configComboBox.clearAndSetDefaultConfigComboBox();
			return;
		}
		componentLabel.setText(controller.getTitle());
		cpmPanel.getPropertiesManager().initComboBox(configComboBox, controller, cpmPanel);
	}

	public ConfigNameComboBox getConfigComboBox() {
		return configComboBox;
	}

	/**
	 * Saves the edited component, with the editor's values, as the configuration of that name and
	 * makes the workflow use it.
	 */
	public void saveConfig(String name) {
		if (controller == null) {
			return;
		}
		controller.updateSpecifierFromConfigPanel();
		controller.writeAggregatesToSpecifier();
		cpmPanel.getPropertiesManager().saveVariation(name, controller, cpmPanel);
		controller.commitBackup();
		controller.resetChildPanel(false);
		cpmPanel.componentChanged(controller);
		refresh();
		configComboBox.setSelectedItemWithoutEvents(name);
	}

	/**
	 * After an edit: when the component's values differ from its configuration (or force is set),
	 * the "* modified" entry is selected and the workflow is marked as changed.
	 */
	public void checkAndSetModified(boolean force) {
		boolean modified = force || (controller != null && controller.isModified());
		if (D.d) System.out.println("modified = " + modified + " " + Thread.currentThread().getStackTrace()[1]);
		if (!modified) {
			return;
		}
		if (!configComboBox.isModified()) {
			String modifiedName = PropertiesManager.createModifiedVariationName(configComboBox);
			configComboBox.addItemWithoutEvents(modifiedName);
			configComboBox.setSelectedItemWithoutEvents(modifiedName);
		}
		cpmPanel.updateCpeDescriptionParameterOverrides(true);
	}

	/**
	 * True when the file system accepts name as a file name (tried in the user's temp folder).
	 */
	public static boolean isPossibleAsFileName(CpmPanel cpmPanel, String name) {
		if (name.indexOf('/') >= 0 || name.indexOf('\\') >= 0 || name.trim().length() == 0) {
			return false;
		}
		File file = new File(cpmPanel.getPropertiesManager().getTempDirectory(), name);
		try {
			if (file.exists()) {
				return true;
			}
			boolean created = file.createNewFile();
			file.delete();
			return created;
		} catch (IOException e) {
			return false;
		} catch (SecurityException e) {
			return false;
		}
	}

	/**
	 * True for a descriptor of the program or of the user's own folder, whose configurations are
	 * kept beside it; false for one of a registered external jar or folder (and for null).
	 */
	public static boolean canDelete(URL url) {
		if (url == null) {
			return false;
		}
		String location = url.toExternalForm();
		MyClassLoader loader = Resources.getCustomClassLoader();
		URL[] urls = loader.getURLs();
		// The first entry is the user's own classpath-root.
		for (int i = 1; i < urls.length; i++) {
			if (location.contains(urls[i].toExternalForm())) {
				return false;
			}
		}
		return true;
	}

	/**
	 * The combo box of configuration names; changes made by the program go "without events", so
	 * that only the user's choices load a configuration.
	 */
	public static class ConfigNameComboBox extends JComboBox {

		boolean eventsEnabled = true;

		public void setSelectedItemWithoutEvents(String item) {
			eventsEnabled = false;
			try {
				if (indexOf(item) < 0) {
					addItem(item);
				}
				setSelectedItem(item);
			} finally {
				eventsEnabled = true;
			}
		}

		public void removeItemWithoutEvents(String item) {
			eventsEnabled = false;
			try {
				removeItem(item);
			} finally {
				eventsEnabled = true;
			}
		}

		public void addItemWithoutEvents(String item) {
			eventsEnabled = false;
			try {
				if (indexOf(item) < 0) {
					addItem(item);
				}
			} finally {
				eventsEnabled = true;
			}
		}

		/**
		 * Empties the box down to the "default" entry.
		 */
		public void clearAndSetDefaultConfigComboBox() {
			eventsEnabled = false;
			try {
				removeAllItems();
				addItem(PropertiesManager.defaultVariationName);
			} finally {
				eventsEnabled = true;
			}
		}

		/**
		 * True while a "* modified" entry is selected.
		 */
		public boolean isModified() {
			return getSelectedItem() != null && PropertiesManager.isModifiedVariationName(getSelectedItem().toString());
		}

		private int indexOf(String item) {
			for (int i = 0; i < getItemCount(); i++) {
				if (getItemAt(i).equals(item)) {
					return i;
				}
			}
			return -1;
		}
	}
}
