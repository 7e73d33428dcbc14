package org.ixnomex.workflowui.workflow;

import d.D;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.DropMode;
import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JToggleButton;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.TransferHandler;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

import org.apache.uima.UIMAFramework;
import org.apache.uima.analysis_engine.AnalysisEngineDescription;
import org.apache.uima.cas.CAS;
import org.apache.uima.collection.CollectionProcessingEngine;
import org.apache.uima.collection.EntityProcessStatus;
import org.apache.uima.collection.StatusCallbackListener;
import org.apache.uima.collection.impl.metadata.cpe.CpeDescriptorFactory;
import org.apache.uima.collection.metadata.CasProcessorConfigurationParameterSettings;
import org.apache.uima.collection.metadata.CpeCasProcessor;
import org.apache.uima.collection.metadata.CpeCasProcessors;
import org.apache.uima.collection.metadata.CpeCollectionReader;
import org.apache.uima.collection.metadata.CpeComponentDescriptor;
import org.apache.uima.collection.metadata.CpeDescription;
import org.apache.uima.collection.metadata.CpeDescriptorException;
import org.apache.uima.resource.ResourceConfigurationException;
import org.apache.uima.resource.ResourceInitializationException;
import org.apache.uima.resource.ResourceManager;
import org.apache.uima.resource.ResourceSpecifier;
import org.apache.uima.resource.metadata.ConfigurationParameter;
import org.apache.uima.resource.metadata.Import;
import org.apache.uima.resource.metadata.ResourceMetaData;
import org.apache.uima.util.InvalidXMLException;
import org.apache.uima.util.ProcessTrace;
import org.apache.uima.util.XMLInputSource;
import org.ixnomex.rmi.Workflow;
import org.ixnomex.workflowui.CpmFrame;
import org.ixnomex.workflowui.MyClassLoader;
import org.ixnomex.workflowui.PropertiesManager;
import org.ixnomex.workflowui.Resources;
import org.ixnomex.workflowui.category.CategorizedDescriptor;
import org.ixnomex.workflowui.category.Category;
import org.ixnomex.workflowui.category.CategorySelectionListCellRenderer;
import org.ixnomex.workflowui.category.CategoryTree;
import org.ixnomex.workflowui.gui.ConfigField;
import org.ixnomex.workflowui.gui.MetaDataPanel;
import org.ixnomex.workflowui.session.SessionResult;

/**
 * The workflow editor. On the left the component library (a tree of categories, and a list of
 * the selected category's contents); in the middle the workflow: its collection reader (or, when
 * there is none, an input area whose text is read), and its processors in order; on the right the
 * configuration of the selected component. Components are dragged from the library into the
 * workflow, reordered by dragging, and dropped on the trash to remove them; a double click opens
 * an aggregate to edit its children.
 * <p>
 * The workflow is a CPE descriptor, built from the editor's components whenever it is needed.
 * The workflow itself stands at the root as a "pseudo-root" component, named after the descriptor
 * file it is saved to, so that it has configurations like any component.
 */
@SuppressWarnings("serial")
public class CpmPanel extends JPanel {

	/** The reader of text typed into the input area. */
	public static final String INPUT_TEXT_READER_NAME = "descriptors.collectionReader.InputTextReader";

	/** Where the workflow being edited is kept until it is saved under a name. */
	static final String UNSAVED_WORKFLOW_NAME = "users.cpes.unsavedWorkflow";

	private static final String TEMPLATES_PATH = "/descriptors/analysisEngine/advanced/system/";

	private final PropertiesManager propertiesManager = new PropertiesManager();
	private final ComponentEditButtonsPanel editButtonsPanel;
	private final CpmListCellRenderer cpmListCellRenderer;
	private final TextAreaViewer sourceTextAreaViewer;

	private final Category libraryRoot;
	private final Category customRoot;
	private final CategoryTree categoryTree;
	private final DefaultListModel categoryListModel = new DefaultListModel();
	private final JList predefinedCategoryList = new JList(categoryListModel);
	private boolean detailedLibrary;

	private final DefaultListModel aeListModel = new DefaultListModel();
	private final JList aeList = new JList(aeListModel);
	private final JPanel collectionReaderPanel = new JPanel(new BorderLayout());
	private final JLabel trashLabel = new JLabel("Trash (drop here to remove)", Resources.removeButtonIcon, JLabel.CENTER);
	private final JLabel navigationLabel = new JLabel();
	private final JButton upButton = new JButton("Up");
	private final JPanel configPanelHolder = new JPanel(new BorderLayout());

	private final JToggleButton startButton = new JToggleButton("Run Workflow");
	private final JProgressBar progressBar = new JProgressBar();
	private final JLabel statusLabel = new JLabel(" ");

	private final JSplitPane mainSplitPane;
	private final JSplitPane workflowSplitPane;

	private JMenu workflowMenu;
	private CpeDescription currentCpeDesc;
	private AEDescriptionController psuedoRoot;
	private AEDescriptionController collectionReaderController;
	private final Vector<AEDescriptionController> navigation = new Vector<AEDescriptionController>();
	private boolean workflowModified;
	private String sourceText = "";

	private volatile CollectionProcessingEngine runningCpe;
	private volatile boolean stopRequested;
	private File sessionDirectory;

	public CpmPanel() {
		super(new BorderLayout());
		editButtonsPanel = new ComponentEditButtonsPanel(this);
		cpmListCellRenderer = new CpmListCellRenderer(this);
		sourceTextAreaViewer = new TextAreaViewer(this);

		// the library
		libraryRoot = Category.createPredefinedCategory("Library");
		customRoot = Category.loadCustomCategory(propertiesManager, "My Components");
		libraryRoot.addChildCategory(customRoot);
		categoryTree = new CategoryTree(libraryRoot, this);
		categoryTree.addTreeSelectionListener(new TreeSelectionListener() {
			public void valueChanged(TreeSelectionEvent e) {
				setCurrentCategoryListModel();
			}
		});
		categoryTree.setComponentPopupMenu(createCategoryPopupMenu());
		predefinedCategoryList.setCellRenderer(cpmListCellRenderer);
		predefinedCategoryList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		predefinedCategoryList.setDragEnabled(true);
		predefinedCategoryList.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				Object value = predefinedCategoryList.getSelectedValue();
				if (e.getClickCount() == 2 && value instanceof Category) {
					selectCategory((Category) value);
				}
			}
		});
		JPanel libraryPanel = new JPanel(new BorderLayout());
		JSplitPane librarySplitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT, new JScrollPane(categoryTree),
				new JScrollPane(predefinedCategoryList));
		librarySplitPane.setResizeWeight(0.4);
		libraryPanel.add(librarySplitPane, BorderLayout.CENTER);
		trashLabel.setBorder(BorderFactory.createEtchedBorder());
		trashLabel.setPreferredSize(new Dimension(100, 40));
		libraryPanel.add(trashLabel, BorderLayout.SOUTH);
		libraryPanel.setBorder(BorderFactory.createTitledBorder("Library"));

		// the workflow
		aeList.setCellRenderer(cpmListCellRenderer);
		aeList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		aeList.setDragEnabled(true);
		aeList.setDropMode(DropMode.INSERT);
		aeList.addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent e) {
				if (!e.getValueIsAdjusting()) {
					Object value = aeList.getSelectedValue();
					showConfiguration(value instanceof AEDescriptionController ? (AEDescriptionController) value
							: getCurrentAEController());
				}
			}
		});
		aeList.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				Object value = aeList.getSelectedValue();
				if (e.getClickCount() == 2 && value instanceof AEDescriptionController
						&& ((AEDescriptionController) value).isAggregate()) {
					openAggregate((AEDescriptionController) value);
				}
			}
		});
		aeList.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0), "removeComponent");
		aeList.getActionMap().put("removeComponent", new javax.swing.AbstractAction() {
			public void actionPerformed(ActionEvent e) {
				if (aeList.getSelectedIndex() >= 0) {
					removeAE(aeList.getSelectedIndex());
				}
			}
		});
		CpmListTransferHandler transferHandler = new CpmListTransferHandler(this, predefinedCategoryList, aeList,
				collectionReaderPanel, trashLabel);
		predefinedCategoryList.setTransferHandler(transferHandler);
		aeList.setTransferHandler(transferHandler);
		collectionReaderPanel.setTransferHandler(transferHandler);
		trashLabel.setTransferHandler(new TrashTransferHandler(transferHandler));
		collectionReaderPanel.setBorder(BorderFactory.createTitledBorder("Collection Reader (drop a reader here)"));
		upButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				gotoParentLevel();
			}
		});
		JPanel navigationPanel = new JPanel(new BorderLayout());
		navigationPanel.add(upButton, BorderLayout.WEST);
		navigationPanel.add(navigationLabel, BorderLayout.CENTER);
		JPanel aePanel = new JPanel(new BorderLayout());
		aePanel.add(navigationPanel, BorderLayout.NORTH);
		aePanel.add(new JScrollPane(aeList), BorderLayout.CENTER);
		aePanel.setBorder(BorderFactory.createTitledBorder("Workflow (drop components here)"));
		JSplitPane readerSplitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT, collectionReaderPanel, aePanel);
		readerSplitPane.setResizeWeight(0.3);

		// the configuration of the selected component
		JPanel editPanel = new JPanel(new BorderLayout());
		editPanel.add(editButtonsPanel, BorderLayout.NORTH);
		editPanel.add(new JScrollPane(configPanelHolder), BorderLayout.CENTER);
		editPanel.setBorder(BorderFactory.createTitledBorder("Configuration"));

		workflowSplitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, readerSplitPane, editPanel);
		workflowSplitPane.setResizeWeight(0.5);
		mainSplitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, libraryPanel, workflowSplitPane);
		mainSplitPane.setResizeWeight(0.3);
		add(mainSplitPane, BorderLayout.CENTER);

		// the run controls
		startButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (!startButton.isSelected()) {
					stopProcessing();
					return;
				}
				new Thread(new Runnable() {
					public void run() {
						startProcessing(null, null);
					}
				}).start();
			}
		});
		JPanel statusPanel = new JPanel(new BorderLayout(5, 0));
		statusPanel.add(startButton, BorderLayout.WEST);
		statusPanel.add(progressBar, BorderLayout.CENTER);
		statusPanel.add(statusLabel, BorderLayout.EAST);
		add(statusPanel, BorderLayout.SOUTH);

		setPreferredSize(new Dimension(1000, 700));
		setCurrentCategoryListModel();
		clearAll();
	}

	// ------------------------------------------------------------------ the library

	/**
	 * Fills the library list with the contents of the category selected in the tree (child
	 * categories, then components), and keeps the user's categories on disk.
	 */
	public void setCurrentCategoryListModel() {
		categoryListModel.clear();
		TreePath path = categoryTree.getSelectionPath();
		Object selected = path == null ? libraryRoot
				: ((DefaultMutableTreeNode) path.getLastPathComponent()).getUserObject();
		if (selected instanceof Category) {
			Category category = (Category) selected;
			if (!detailedLibrary) {
				for (Category child : category.getChildCategories()) {
					categoryListModel.addElement(child);
				}
			}
			for (CategorizedDescriptor descriptor : category.getChildDescriptors()) {
				categoryListModel.addElement(descriptor);
			}
		} else if (selected instanceof CategorizedDescriptor) {
			categoryListModel.addElement(selected);
		}
		try {
			Category.saveCustomCategory(propertiesManager, customRoot);
		} catch (IOException e) {
			displayError(e);
		}
	}

	private void selectCategory(Category category) {
		DefaultMutableTreeNode root = (DefaultMutableTreeNode) categoryTree.getModel().getRoot();
		for (java.util.Enumeration<?> e = root.depthFirstEnumeration(); e.hasMoreElements();) {
			DefaultMutableTreeNode node = (DefaultMutableTreeNode) e.nextElement();
			if (node.getUserObject() == category) {
				categoryTree.setSelectionPath(new TreePath(node.getPath()));
				return;
			}
		}
	}

	/**
	 * True when the library list's entry at index is one of the user's own categories.
	 */
	public boolean isCustomCategoryChoosed(int index) {
		if (index < 0 || index >= categoryListModel.size()) {
			return false;
		}
		Object value = categoryListModel.get(index);
		return value instanceof Category && ((Category) value).isModifiable();
	}

	private JPopupMenu createCategoryPopupMenu() {
		JPopupMenu popupMenu = new JPopupMenu();
		JMenuItem newCategoryItem = new JMenuItem("New Category");
		newCategoryItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				Category parent = customRoot;
				TreePath path = categoryTree.getSelectionPath();
				if (path != null) {
					Object selected = ((DefaultMutableTreeNode) path.getLastPathComponent()).getUserObject();
					if (selected instanceof Category && ((Category) selected).isModifiable()) {
						parent = (Category) selected;
					}
				}
				String name = JOptionPane.showInputDialog(getTopLevelAncestor(), "Name of the new category:");
				if (name != null && name.trim().length() > 0) {
					parent.addChildCategory(new Category(name.trim(), true));
					reloadCategoryTree();
				}
			}
		});
		popupMenu.add(newCategoryItem);
		JMenuItem undoItem = new JMenuItem("Undo");
		undoItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				categoryTree.undo();
				setCurrentCategoryListModel();
			}
		});
		popupMenu.add(undoItem);
		return popupMenu;
	}

	private void reloadCategoryTree() {
		DefaultTreeModel model = (DefaultTreeModel) categoryTree.getModel();
		model.setRoot(CategoryTree.createNode(libraryRoot));
		for (int i = 0; i < categoryTree.getRowCount(); i++) {
			categoryTree.expandRow(i);
		}
		setCurrentCategoryListModel();
	}

	/**
	 * Library menu: the user picks jars or folders of components; they are added to the class path
	 * (kept in customClasspath.txt) and the component descriptors found in them are put into a new
	 * category of the user's own.
	 */
	public void registerComponentToLibraryByUserOperation() {
		JFileChooser fileChooser = new JFileChooser();
		fileChooser.setDialogTitle("Select Component Jars or Folders");
		fileChooser.setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);
		fileChooser.setMultiSelectionEnabled(true);
		if (fileChooser.showOpenDialog(getTopLevelAncestor()) != JFileChooser.APPROVE_OPTION) {
			return;
		}
		List<String> failures = new ArrayList<String>();
		int found = 0;
		for (File file : fileChooser.getSelectedFiles()) {
			try {
				found += registerComponents(file, failures);
			} catch (IOException e) {
				failures.add(file + ": " + e.getMessage());
			}
		}
		Resources.getCustomClassLoader().overwriteCustomClasspathSettingFile(propertiesManager, true, getTopLevelAncestor());
		reloadCategoryTree();
		StringBuilder message = new StringBuilder(found + " component(s) registered.");
		for (String failure : failures) {
			message.append('\n').append(failure);
		}
		JOptionPane.showMessageDialog(getTopLevelAncestor(), message.toString(), "Register External Components",
				failures.isEmpty() ? JOptionPane.INFORMATION_MESSAGE : JOptionPane.WARNING_MESSAGE);
	}

	/**
	 * Puts a jar or folder on the class path and its components into a new category of the user's
	 * own, named after it. Returns how many were found; failures are added to the list.
	 */
	int registerComponents(File jarOrDirectory, List<String> failures) throws IOException {
		MyClassLoader loader = Resources.getCustomClassLoader();
		loader.addURL(jarOrDirectory.toURI().toURL());
		Category category = new Category(jarOrDirectory.getName(), true);
		int found = 0;
		for (CategorizedDescriptor descriptor : Category.searchComponents(jarOrDirectory)) {
			if (Category.isFailedDescriptor(descriptor)) {
				failures.add(descriptor.getImport().getName() + ": " + descriptor.getDescription());
				continue;
			}
			try {
				// Loaded again as the user's own, so it can be moved between categories.
				CategorizedDescriptor own = Category.loadCategorySpecifier(
						Resources.convertNameToLocation(descriptor.getImport().getName()), true);
				if (own != null) {
					category.addChildDescriptor(own);
					found++;
				}
			} catch (Exception e) {
				failures.add(descriptor.getImport().getName() + ": " + e.getMessage());
			}
		}
		if (found > 0) {
			customRoot.addChildCategory(category);
			Category.saveCustomCategory(propertiesManager, customRoot);
		}
		return found;
	}

	/**
	 * "Add to Library": puts the component, as now configured, into the user's own library.
	 */
	void addToLibrary(AEDescriptionController controller) {
		try {
			if (controller.isModified() || editButtonsPanel.getConfigComboBox().isModified()) {
				String name = org.ixnomex.workflowui.gui.WorkflowMenuItem.askFilesystemAvailableName(this, "",
						"Input a name for the configuration put into the library:", PropertiesManager.addToLibraryName);
				if (name == null) {
					return;
				}
				editButtonsPanel.saveConfig(name);
			}
			CategorizedDescriptor descriptor = Category.loadCategorySpecifier(
					Resources.convertNameToLocation(controller.getImports().getName()), true);
			if (descriptor != null) {
				customRoot.addChildDescriptor(descriptor);
				reloadCategoryTree();
			}
		} catch (Exception e) {
			displayError(e);
		}
	}

	// ------------------------------------------------------------------ the workflow model

	/**
	 * Starts a new, empty workflow that reads the input area.
	 */
	public void clearAll() {
		try {
			currentCpeDesc = CpeDescriptorFactory.produceDescriptor();
			Import imports = UIMAFramework.getResourceSpecifierFactory().createImport();
			imports.setName(UNSAVED_WORKFLOW_NAME);
			psuedoRoot = AEDescriptionController.createPseudoCpeController(this, imports,
					PropertiesManager.cpeUnsavedWorkflowName);
		} catch (Exception e) {
			displayError(e);
			return;
		}
		collectionReaderController = null;
		navigation.clear();
		navigation.add(psuedoRoot);
		propertiesManager.setResolvedCpePath(Resources.convertNameToLocation(UNSAVED_WORKFLOW_NAME));
		workflowModified = false;
		saveCpeDescriptorFromPsuedoRoot(true, false);
		refreshCollectionReaderPanel();
		refreshAEList(false);
		showConfiguration(psuedoRoot);
		setFrameTitle();
	}

	/**
	 * Opens the workflow descriptor at a classpath path (a predefined workflow, or one saved under
	 * the user's folder), with the parameter values it sets.
	 */
	public boolean openCpeDescriptor(String path) throws InvalidXMLException, ResourceConfigurationException,
			IOException, CpeDescriptorException {
		URL url = Resources.getURL(path);
		if (url == null) {
			throw new IOException("workflow descriptor not found: " + path);
		}
		if (path.startsWith("/")) {
			path = path.substring(1);
		}
		CpeDescription cpeDesc = UIMAFramework.getXMLParser().parseCpeDescription(new XMLInputSource(url));
		ResourceManager resourceManager = Resources.getDefaultResourceManager();
		AEDescriptionController reader = null;
		CpeCollectionReader[] readers = cpeDesc.getAllCollectionCollectionReaders();
		if (readers.length > 0) {
			Import readerImport = toImport(readers[0].getCollectionIterator().getDescriptor(), url);
			if (!INPUT_TEXT_READER_NAME.equals(readerImport.getName())) {
				reader = loadController(readerImport, readers[0].getConfigurationParameterSettings(), resourceManager);
			}
		}
		Vector<AEDescriptionController> processors = new Vector<AEDescriptionController>();
		CpeCasProcessor[] casProcessors = cpeDesc.getCpeCasProcessors() == null ? new CpeCasProcessor[0]
				: cpeDesc.getCpeCasProcessors().getAllCpeCasProcessors();
		for (CpeCasProcessor casProcessor : casProcessors) {
			Import processorImport = toImport(casProcessor.getCpeComponentDescriptor(), url);
			processors.add(loadController(processorImport, casProcessor.getConfigurationParameterSettings(),
					resourceManager));
		}
		Import imports = UIMAFramework.getResourceSpecifierFactory().createImport();
		imports.setName(Resources.convertLocationToName(path));
		String name = propertiesManager.getCpeName(path);
		String predefinedName = Resources.getPredefinedWorkflowPathToNameMap().get(path);
		try {
			psuedoRoot = AEDescriptionController.createPseudoCpeController(this, imports,
					predefinedName != null ? predefinedName : name);
		} catch (ResourceInitializationException e) {
			throw new ResourceConfigurationException(e);
		}
		psuedoRoot.getAggregates().addAll(processors);
		currentCpeDesc = cpeDesc;
		collectionReaderController = reader;
		navigation.clear();
		navigation.add(psuedoRoot);
		propertiesManager.setResolvedCpePath(path);
		workflowModified = false;
		refreshCollectionReaderPanel();
		refreshAEList(false);
		showConfiguration(psuedoRoot);
		setFrameTitle();
		return true;
	}

	/**
	 * The import of a CPE component: its import, or its include path (relative to the CPE) as an
	 * import by location.
	 */
	private static Import toImport(CpeComponentDescriptor descriptor, URL cpeUrl) throws IOException {
		if (descriptor.getImport() != null) {
			Import imports = (Import) descriptor.getImport().clone();
			if (imports.getName() == null && imports.getLocation() != null) {
				imports.setLocation(new URL(cpeUrl, imports.getLocation()).toString());
			}
			return imports;
		}
		Import imports = UIMAFramework.getResourceSpecifierFactory().createImport();
		imports.setLocation(new URL(cpeUrl, descriptor.getInclude().get()).toString());
		return imports;
	}

	private AEDescriptionController loadController(Import imports, CasProcessorConfigurationParameterSettings overrides,
			ResourceManager resourceManager) throws InvalidXMLException, ResourceConfigurationException {
		try {
			AEDescriptionController controller = AEDescriptionController.load(this, imports, resourceManager);
			ResourceMetaData md = controller.getMetaData();
			if (md != null && overrides != null) {
				controller.getConfigPanel().populate(md, overrides);
			}
			return controller;
		} catch (ResourceInitializationException e) {
			throw new ResourceConfigurationException(e);
		}
	}

	/**
	 * The workflow as a CPE descriptor, built from the editor's components and their parameter
	 * values (only values that differ from a component's descriptor are written).
	 */
	public CpeDescription getCurrentCpeDesc() {
		try {
			currentCpeDesc = buildCpeDescription();
		} catch (CpeDescriptorException e) {
			e.printStackTrace();
		}
		return currentCpeDesc;
	}

	private CpeDescription buildCpeDescription() throws CpeDescriptorException {
		CpeDescription cpe = CpeDescriptorFactory.produceDescriptor();
		cpe.getCpeConfiguration().setDeployment("immediate");
		cpe.getCpeConfiguration().setNumToProcess(-1);
		CpeCollectionReader reader = cpe.addCollectionReader("");
		CasProcessorConfigurationParameterSettings readerSettings;
		if (collectionReaderController != null) {
			reader.getCollectionIterator().setDescriptor(createComponentDescriptor(collectionReaderController.getImports()));
			readerSettings = createOverrides(collectionReaderController);
		} else {
			Import imports = UIMAFramework.getResourceSpecifierFactory().createImport();
			imports.setName(INPUT_TEXT_READER_NAME);
			reader.getCollectionIterator().setDescriptor(createComponentDescriptor(imports));
			readerSettings = CpeDescriptorFactory.produceCasProcessorConfigurationParameterSettings();
			readerSettings.setParameterValue("InputDirectory", getInputTextDirectory().getAbsolutePath());
			readerSettings.setParameterValue("Language", sourceTextAreaViewer.getLanguageCapabilityFieldText().trim());
		}
		reader.setConfigurationParameterSettings(readerSettings);
		CpeCasProcessors casProcessors = CpeDescriptorFactory.produceCasProcessors();
		casProcessors.setConcurrentPUCount(1);
		casProcessors.setPoolSize(2);
		cpe.setCpeCasProcessors(casProcessors);
		Set<String> names = new HashSet<String>();
		for (AEDescriptionController controller : psuedoRoot.getAggregates()) {
			String name = controller.getTitle();
			for (int n = 2; !names.add(name); n++) {
				name = controller.getTitle() + " " + n;
			}
			CpeCasProcessor casProcessor = CpeDescriptorFactory.produceCasProcessor(name);
			casProcessor.setCpeComponentDescriptor(createComponentDescriptor(controller.getImports()));
			casProcessor.setConfigurationParameterSettings(createOverrides(controller));
			cpe.addCasProcessor(casProcessor);
		}
		return cpe;
	}

	private static CpeComponentDescriptor createComponentDescriptor(Import imports) {
		CpeComponentDescriptor descriptor = CpeDescriptorFactory.produceComponentDescriptor("");
		descriptor.setInclude(null);
		descriptor.setImport((Import) imports.clone());
		return descriptor;
	}

	/**
	 * The parameter values of the component's editor that differ from its descriptor.
	 */
	private static CasProcessorConfigurationParameterSettings createOverrides(AEDescriptionController controller) {
		CasProcessorConfigurationParameterSettings settings = CpeDescriptorFactory
				.produceCasProcessorConfigurationParameterSettings();
		MetaDataPanel panel = controller.getConfigPanel();
		if (panel == null) {
			return settings;
		}
		for (Object field : panel.getValues()) {
			ConfigField configField = (ConfigField) field;
			if (configField.isModified() && configField.getFieldValue() != null) {
				settings.setParameterValue(configField.getParameterName(), configField.getFieldValue());
			}
		}
		return settings;
	}

	/**
	 * Builds the workflow descriptor again from the editor; with markModified the workflow counts
	 * as changed and is kept in the user's folder, so that it can be reloaded.
	 */
	public void updateCpeDescriptionParameterOverrides(boolean markModified) {
		getCurrentCpeDesc();
		if (markModified) {
			workflowModified = true;
			if (isUnsavedWorkflowFile()) {
				saveCpeDescriptorFromPsuedoRoot(false, false);
			}
			setFrameTitle();
		}
	}

	private boolean isUnsavedWorkflowFile() {
		return UNSAVED_WORKFLOW_NAME.equals(psuedoRoot.getImports().getName());
	}

	/**
	 * Gives the workflow a new descriptor file of its own in the user's folder, and shows its
	 * configurations. Returns true when the descriptor was replaced; the caller then saves the
	 * workflow's configuration under the new name.
	 */
	public boolean createAndReplacePsuedoRootCpeUrl() {
		gotoTopLevel(true, null);
		Map.Entry<String, File> entry = propertiesManager.createUsersCpeDescriptorNameToFile();
		if (entry == null) {
			return false;
		}
		setPsuedoRootImport(Resources.convertNameToLocation(entry.getKey()));
		saveCpeDescriptorFromPsuedoRoot(true, false);
		showConfiguration(psuedoRoot);
		return true;
	}

	/**
	 * Writes the workflow descriptor to the file of the pseudo-root, first giving it a file of its
	 * own when it has none in the user's folder. Returns its classpath location, or null after showing
	 * the error when no such file can be made.
	 *
	 * @param updateOverrides build the descriptor from the editor first
	 * @param markSaved the workflow then counts as saved
	 */
	public String saveCpeDescriptorFromPsuedoRoot(boolean updateOverrides, boolean markSaved) {
		String location = Resources.convertNameToLocation(psuedoRoot.getImports().getName());
		File file = new File(propertiesManager.getClasspathRootDirectory(), location);
		if (!location.startsWith(PropertiesManager.usersDescriptorDirectoryName + "/")) {
			Map.Entry<String, File> entry = propertiesManager.createUsersCpeDescriptorNameToFile();
			if (entry == null) {
				displayError(new IOException("cannot create a workflow descriptor file"));
				return null;
			}
			location = Resources.convertNameToLocation(entry.getKey());
			file = entry.getValue();
			setPsuedoRootImport(location);
		}
		CpeDescription cpe = updateOverrides ? getCurrentCpeDesc() : currentCpeDesc;
		try {
			file.getParentFile().mkdirs();
			OutputStream out = new BufferedOutputStream(new FileOutputStream(file));
			try {
				cpe.toXML(out);
			} finally {
				out.close();
			}
		} catch (Exception e) {
			displayError(e);
		}
		if (markSaved) {
			workflowModified = false;
			setFrameTitle();
		}
		return location;
	}

	/**
	 * Points the pseudo-root at the workflow descriptor at that classpath location.
	 */
	public void setPsuedoRootImport(String location) {
		if (location.startsWith("/")) {
			location = location.substring(1);
		}
		psuedoRoot.getImports().setName(Resources.convertLocationToName(location));
		propertiesManager.setResolvedCpePath(location);
	}

	public boolean isWorkflowUnsaved() {
		return workflowModified || isUnsavedWorkflowFile()
				|| propertiesManager.getPsuedoRootCpeLocation(propertiesManager.getCpeName(propertiesManager.getResolvedCpePath())) == null
				&& !Resources.getPredefinedWorkflowPathToNameMap().containsKey(propertiesManager.getResolvedCpePath());
	}

	/**
	 * The import name of the workflow's descriptor, e.g. "users.cpes.cpeDescriptor123".
	 */
	public String getWorkflowImportName() {
		return psuedoRoot.getImports().getName();
	}

	public void setCollectionReaderDescription(AEDescriptionController controller, boolean opening) {
		collectionReaderController = controller;
		refreshCollectionReaderPanel();
		showConfiguration(controller);
		if (!opening) {
			updateCpeDescriptionParameterOverrides(true);
		}
	}

	/**
	 * Removes the collection reader; the workflow reads the input area again.
	 */
	public void clearCollectionReader() {
		collectionReaderController = null;
		refreshCollectionReaderPanel();
		showConfiguration(getCurrentAEController());
		updateCpeDescriptionParameterOverrides(true);
	}

	private void refreshCollectionReaderPanel() {
		collectionReaderPanel.removeAll();
		if (collectionReaderController == null) {
			collectionReaderPanel.add(sourceTextAreaViewer, BorderLayout.CENTER);
		} else {
			final AEDescriptionController reader = collectionReaderController;
			JPanel readerPanel = reader.getMainPanel(false, false);
			JButton removeButton = new JButton("Remove Reader", Resources.xIcon);
			removeButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					clearCollectionReader();
				}
			});
			JButton editButton = new JButton("Configure");
			editButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					aeList.clearSelection();
					showConfiguration(reader);
				}
			});
			JPanel buttons = new JPanel();
			buttons.add(editButton);
			buttons.add(removeButton);
			collectionReaderPanel.add(readerPanel, BorderLayout.CENTER);
			collectionReaderPanel.add(buttons, BorderLayout.SOUTH);
		}
		collectionReaderPanel.revalidate();
		collectionReaderPanel.repaint();
	}

	public TextAreaViewer getSourceTextAreaViewer() {
		return sourceTextAreaViewer;
	}

	public void setSourceText(String sourceText) {
		this.sourceText = sourceText;
	}

	/**
	 * Types text into the input area, as the user would.
	 */
	public void setInputText(String text) {
		sourceTextAreaViewer.setText(text);
		setSourceText(text);
	}

	private File getInputTextDirectory() {
		return new File(propertiesManager.getTempDirectory(), "input-text");
	}

	// ------------------------------------------------------------------ processors and aggregates

	/**
	 * The component whose children the workflow list shows: the pseudo-root at the top level, or
	 * the aggregate opened.
	 */
	public AEDescriptionController getCurrentAEController() {
		return navigation.lastElement();
	}

	public boolean isTopAE() {
		return navigation.size() == 1;
	}

	/**
	 * True when the workflow holds a parallel aggregate at its top level.
	 */
	public boolean isUcompareMode() {
		for (AEDescriptionController controller : psuedoRoot.getAggregates()) {
			if (controller.isUcompareAcceptable() && controller.isAggregate()) {
				return true;
			}
		}
		return false;
	}

	public Iterator getTopLevelProcessorsIterator() {
		return psuedoRoot.getAggregates().iterator();
	}

	/**
	 * Adds the named component to the top level of the workflow at index (clamped to the list).
	 */
	public void addAE(String importName, int index) throws InvalidXMLException, ResourceConfigurationException,
			CpeDescriptorException, IOException {
		Import imports = UIMAFramework.getResourceSpecifierFactory().createImport();
		imports.setName(importName);
		propertiesManager.overrideByUsersDefault(imports);
		AEDescriptionController controller;
		try {
			controller = AEDescriptionController.load(this, imports, Resources.getDefaultResourceManager());
		} catch (ResourceInitializationException e) {
			throw new ResourceConfigurationException(e);
		}
		Vector<AEDescriptionController> processors = psuedoRoot.getAggregates();
		processors.add(Math.max(0, Math.min(index, processors.size())), controller);
		updateCpeDescriptionParameterOverrides(true);
	}

	/**
	 * Adds a component to the aggregate opened, at index, and keeps the changed aggregate as a
	 * "* modified" configuration that the workflow uses.
	 */
	public void addCurrentAggregateAE(URL url, Import imports, int index) throws InvalidXMLException,
			ResourceInitializationException, IOException {
		AEDescriptionController controller = AEDescriptionController.load(this, (Import) imports.clone(),
				Resources.getDefaultResourceManager());
		Vector<AEDescriptionController> children = getCurrentAEController().getAggregates();
		children.add(Math.max(0, Math.min(index, children.size())), controller);
		saveModifiedAggregates();
	}

	public void moveAE(int from, int to) {
		move(psuedoRoot.getAggregates(), from, to);
		updateCpeDescriptionParameterOverrides(true);
		refreshAEList(false);
	}

	public void moveCurrentAggregateAE(int from, int to) {
		move(getCurrentAEController().getAggregates(), from, to);
		saveModifiedAggregates();
		refreshAEList(false);
	}

	private static void move(Vector<AEDescriptionController> list, int from, int to) {
		AEDescriptionController controller = list.remove(from);
		list.add(Math.max(0, Math.min(to, list.size())), controller);
	}

	/**
	 * Removes the component at index of the list now shown.
	 */
	void removeAE(int index) {
		Vector<AEDescriptionController> list = getCurrentAEController().getAggregates();
		if (index < 0 || index >= list.size()) {
			return;
		}
		list.remove(index);
		if (isTopAE()) {
			updateCpeDescriptionParameterOverrides(true);
		} else {
			saveModifiedAggregates();
		}
		refreshAEList(false);
		showConfiguration(getCurrentAEController());
	}

	/**
	 * Writes every aggregate opened (innermost first) with its changed children to a "* modified"
	 * configuration, so that its parents and the workflow refer to the changed one.
	 */
	private void saveModifiedAggregates() {
		for (int i = navigation.size() - 1; i > 0; i--) {
			AEDescriptionController aggregate = navigation.get(i);
			aggregate.setStructureModified(true);
			aggregate.writeAggregatesToSpecifier();
			aggregate.updateSpecifierFromConfigPanel();
			propertiesManager.saveVariation(PropertiesManager.modifiedVariationName, aggregate, this);
		}
		updateCpeDescriptionParameterOverrides(true);
	}

	/**
	 * A user configuration was loaded or saved for the component: the workflow now refers to it.
	 */
	void componentChanged(AEDescriptionController controller) {
		if (navigation.contains(controller) && controller != psuedoRoot) {
			saveModifiedAggregates();
		} else {
			updateCpeDescriptionParameterOverrides(true);
		}
		refreshAEList(false);
	}

	/**
	 * Loads the component's configuration of that name (chosen in the combo box).
	 */
	void loadVariation(AEDescriptionController controller, String variationName) {
		if (PropertiesManager.isModifiedVariationName(variationName) || controller.isPseudoCpeDesc()) {
			if (controller.isPseudoCpeDesc() && !PropertiesManager.isModifiedVariationName(variationName)) {
				String path = propertiesManager.getVariationImportPath(variationName, controller);
				if (path != null) {
					try {
						openCpeDescriptor(path);
					} catch (Exception e) {
						displayError(e);
					}
				}
			}
			return;
		}
		String path = propertiesManager.getVariationImportPath(variationName, controller);
		if (path == null) {
			return;
		}
		try {
			controller.reload(Resources.convertLocationToName(path));
			componentChanged(controller);
			showConfiguration(controller);
		} catch (Exception e) {
			displayError(e);
		}
	}

	/**
	 * Wraps the top-level analysis engines into a new fixed-flow aggregate, put first, so that a
	 * parallel aggregate can be added after them.
	 */
	public void wrapTopLevelProcessorsToBeUcompareAggregate() throws InvalidXMLException,
			ResourceConfigurationException, CpeDescriptorException, IOException, ResourceInitializationException {
		Vector<AEDescriptionController> processors = psuedoRoot.getAggregates();
		List<AEDescriptionController> engines = new ArrayList<AEDescriptionController>();
		for (AEDescriptionController controller : processors) {
			if (!controller.isCasConsumer()) {
				engines.add(controller);
			}
		}
		if (engines.isEmpty()) {
			return;
		}
		Import imports = UIMAFramework.getResourceSpecifierFactory().createImport();
		createTemplateCopy("descriptors.analysisEngine.advanced.system.emptyAnalysisEngineDescriptor", imports,
				PropertiesManager.autowrapPrefix + psuedoRoot.getTitle());
		AEDescriptionController wrapper = AEDescriptionController.load(this, imports, Resources.getDefaultResourceManager());
		wrapper.getAggregates().addAll(engines);
		processors.removeAll(engines);
		wrapper.writeAggregatesToSpecifier();
		propertiesManager.saveVariation(PropertiesManager.defaultVariationName, wrapper, this);
		processors.add(0, wrapper);
		updateCpeDescriptionParameterOverrides(true);
	}

	/**
	 * Copies a template descriptor (e.g. the empty aggregate) to a new component file of the
	 * user's, titled title; imports is set to name it. Returns the new file's URL.
	 */
	public URL createTemplateCopy(String name, Import imports, String title) {
		try {
			URL templateUrl = Resources.getURL(Resources.convertNameToLocation(name));
			ResourceSpecifier specifier = UIMAFramework.getXMLParser().parseResourceSpecifier(
					new XMLInputSource(templateUrl));
			if (specifier instanceof AnalysisEngineDescription) {
				((AnalysisEngineDescription) specifier).getAnalysisEngineMetaData().setName(title);
			}
			Map.Entry<String, File> entry = propertiesManager.createUsersDescriptorNameToFile();
			OutputStream out = new BufferedOutputStream(new FileOutputStream(entry.getValue()));
			try {
				specifier.toXML(out);
			} finally {
				out.close();
			}
			imports.setName(entry.getKey());
			String location = Resources.convertNameToLocation(entry.getKey());
			propertiesManager.storeToPropertiesFiles(PropertiesManager.defaultVariationName, location, location);
			return entry.getValue().toURI().toURL();
		} catch (Exception e) {
			displayError(e);
			return null;
		}
	}

	private void openAggregate(AEDescriptionController aggregate) {
		navigation.add(aggregate);
		aeList.clearSelection();
		refreshAEList(false);
		showConfiguration(aggregate);
	}

	private void gotoParentLevel() {
		if (!isTopAE()) {
			navigation.remove(navigation.size() - 1);
			refreshAEList(false);
			showConfiguration(getCurrentAEController());
		}
	}

	/**
	 * Closes every aggregate opened, back to the workflow's top level, then tells the listener.
	 */
	public void gotoTopLevel(boolean refresh, GotoTopLevelListener listener) {
		while (!isTopAE()) {
			navigation.remove(navigation.size() - 1);
		}
		if (refresh) {
			refreshAEList(false);
			showConfiguration(psuedoRoot);
		}
		if (listener != null) {
			listener.topLevelReached();
		}
	}

	/**
	 * Shows the children of the component now opened; with selectLast the last one is selected.
	 */
	public void refreshAEList(boolean selectLast) {
		aeListModel.clear();
		for (AEDescriptionController controller : getCurrentAEController().getAggregates()) {
			aeListModel.addElement(controller);
		}
		StringBuilder path = new StringBuilder();
		for (AEDescriptionController controller : navigation) {
			path.append(path.length() == 0 ? "" : " > ").append(controller.getTitle());
		}
		navigationLabel.setText(path.toString());
		upButton.setEnabled(!isTopAE());
		if (selectLast && aeListModel.size() > 0) {
			aeList.setSelectedIndex(aeListModel.size() - 1);
		}
		aeList.revalidate();
		aeList.repaint();
	}

	private void showConfiguration(AEDescriptionController controller) {
		configPanelHolder.removeAll();
		if (controller != null && controller.getMainPanel() != null) {
			configPanelHolder.add(controller.getMainPanel(), BorderLayout.NORTH);
		}
		editButtonsPanel.setController(controller);
		configPanelHolder.revalidate();
		configPanelHolder.repaint();
	}

	public void dumpTopProcessorsList() {
		if (D.d) {
			for (AEDescriptionController controller : psuedoRoot.getAggregates()) {
				System.out.println("top processor: " + controller.getImports().getName() + " "
						+ Thread.currentThread().getStackTrace()[1]);
			}
		}
	}

	public void displayError(Throwable throwable) {
		throwable.printStackTrace();
		String message = throwable.getMessage();
		if (throwable.getCause() != null && throwable.getCause().getMessage() != null) {
			message += "\n" + throwable.getCause().getMessage();
		}
		if (!java.awt.GraphicsEnvironment.isHeadless()) {
			JOptionPane.showMessageDialog(getTopLevelAncestor(), message, "Error", JOptionPane.ERROR_MESSAGE);
		}
	}

	// ------------------------------------------------------------------ running

	public AbstractButton getStartButton() {
		return startButton;
	}

	/**
	 * The folder of the session now running (null before the first run); components running in
	 * the workflow may write their output there.
	 */
	public File getSessionDirectory() {
		return sessionDirectory;
	}

	/**
	 * Runs the workflow on a new session: the input text (when the workflow reads the input area)
	 * is written for the reader, the CPE is built and started, and on completion its performance
	 * report is kept in the session and shown. listener (may be null) is told of the run too; with
	 * a workflow from the RMI control, a reader with a WorkflowID parameter is given its id.
	 */
	public void startProcessing(final StatusCallbackListener listener, Workflow workflow) {
		stopRequested = false;
		try {
			String text = sourceTextAreaViewer.getTextArea().getText();
			sourceText = text;
			File inputDirectory = getInputTextDirectory();
			PropertiesManager.deleteFileRecursively(inputDirectory);
			inputDirectory.mkdirs();
			Writer writer = new OutputStreamWriter(new FileOutputStream(new File(inputDirectory, "input.txt")), "UTF-8");
			try {
				writer.write(sourceText);
			} finally {
				writer.close();
			}
			final CpeDescription cpe = getCurrentCpeDesc();
			if (workflow != null && collectionReaderController != null
					&& hasParameter(collectionReaderController, "WorkflowID")) {
				cpe.getAllCollectionCollectionReaders()[0].getConfigurationParameterSettings().setParameterValue(
						"WorkflowID", workflow.getUniqueId());
			}
			final String workflowName = psuedoRoot.getTitle();
			sessionDirectory = propertiesManager.createNewSessionDirectory("session");
			OutputStream out = new BufferedOutputStream(new FileOutputStream(new File(sessionDirectory,
					PropertiesManager.SESSION_CPEDESC_FILENAME)));
			try {
				cpe.toXML(out);
			} finally {
				out.close();
			}
			setStatus("Initializing...", true);
			final CollectionProcessingEngine engine = UIMAFramework.produceCollectionProcessingEngine(cpe,
					Resources.getDefaultResourceManager(), null);
			runningCpe = engine;
			if (stopRequested) {
				setStatus("Aborted", false);
				if (listener != null) {
					listener.aborted();
				}
				return;
			}
			final File session = sessionDirectory;
			engine.addStatusCallbackListener(new StatusCallbackListener() {
				private int documents;

				public void initializationComplete() {
					setStatus("Processing...", true);
				}

				public void entityProcessComplete(CAS cas, EntityProcessStatus status) {
					documents++;
					if (status != null && status.isException()) {
						for (Object exception : status.getExceptions()) {
							((Throwable) exception).printStackTrace();
						}
					}
					setStatus("Processed " + documents + " document(s)", true);
				}

				public void collectionProcessComplete() {
					finishSession(engine.getPerformanceReport(), documents, workflowName, session);
					setStatus("Completed: " + documents + " document(s)", false);
				}

				public void aborted() {
					setStatus("Aborted", false);
				}

				public void batchProcessComplete() {
				}

				public void paused() {
				}

				public void resumed() {
				}
			});
			if (listener != null) {
				engine.addStatusCallbackListener(listener);
			}
			engine.process();
		} catch (Exception e) {
			setStatus("Failed: " + e.getMessage(), false);
			displayError(e);
			if (listener != null) {
				listener.aborted();
			}
		}
	}

	private static boolean hasParameter(AEDescriptionController controller, String name) {
		ConfigurationParameter[] parameters = controller.getConfigurationParameters();
		if (parameters != null) {
			for (ConfigurationParameter parameter : parameters) {
				if (parameter.getName().equals(name)) {
					return true;
				}
			}
		}
		return false;
	}

	private void stopProcessing() {
		stopRequested = true;
		if (runningCpe != null && runningCpe.isProcessing()) {
			runningCpe.stop();
		}
	}

	public boolean isProcessing() {
		return runningCpe != null && runningCpe.isProcessing();
	}

	/**
	 * Keeps the run's performance report in the session folder (session.srl) and shows it in the
	 * session window.
	 */
	private void finishSession(ProcessTrace processTrace, int documents, String workflowName, File session) {
		try {
			SessionResult sessionResult = new SessionResult(processTrace, documents, workflowName);
			ObjectOutputStream out = new ObjectOutputStream(new BufferedOutputStream(new FileOutputStream(new File(
					session, PropertiesManager.sessionReportFileName))));
			try {
				out.writeObject(sessionResult);
			} finally {
				out.close();
			}
			final JComponent report = sessionResult.createPerformanceReportPanel(session, true, this);
			final CpmFrame frame = CpmFrame.getCpmFrame(false);
			if (frame != null && report != null) {
				final String title = workflowName;
				final File dir = session;
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						frame.addSessionResult(report, title, dir);
					}
				});
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void setStatus(final String status, final boolean running) {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				statusLabel.setText(status);
				progressBar.setIndeterminate(running);
				startButton.setSelected(running);
				setCursor(Cursor.getPredefinedCursor(running ? Cursor.WAIT_CURSOR : Cursor.DEFAULT_CURSOR));
			}
		});
	}

	public String getStatus() {
		return statusLabel.getText();
	}

	// ------------------------------------------------------------------ frame, menus, exit

	public void setWorkflowMenu(JMenu workflowMenu) {
		this.workflowMenu = workflowMenu;
	}

	public PropertiesManager getPropertiesManager() {
		return propertiesManager;
	}

	/**
	 * The main frame's title for a workflow of that name.
	 */
	public String getFrameTitle(String workflowName) {
		return CpmFrame.MAIN_FRAME_TITLE_BASE + " - " + workflowName;
	}

	/**
	 * Shows the open workflow's name in the frame's title, with "*" while it has unsaved changes.
	 */
	public void setFrameTitle() {
		String name = psuedoRoot == null ? PropertiesManager.cpeUnsavedWorkflowName : psuedoRoot.getTitle();
		String savedName = propertiesManager.getCpeName(propertiesManager.getResolvedCpePath());
		if (savedName != null && !savedName.equals(PropertiesManager.cpeUnsavedWorkflowName)) {
			name = savedName;
		}
		Component top = getTopLevelAncestor();
		if (top instanceof JFrame) {
			((JFrame) top).setTitle(getFrameTitle(name) + (workflowModified ? " *" : ""));
		}
	}

	/**
	 * Asks before exiting while the workflow runs or has unsaved changes; true to exit.
	 */
	public boolean confirmExit() {
		if (isProcessing()) {
			int answer = JOptionPane.showConfirmDialog(getTopLevelAncestor(),
					"The workflow is still running. Stop it and exit?", "Exit", JOptionPane.YES_NO_OPTION);
			if (answer != JOptionPane.YES_OPTION) {
				return false;
			}
			stopProcessing();
			return true;
		}
		if (workflowModified) {
			int answer = JOptionPane.showConfirmDialog(getTopLevelAncestor(),
					"The workflow has changes that are not saved. Exit anyway?", "Exit", JOptionPane.YES_NO_OPTION);
			return answer == JOptionPane.YES_OPTION;
		}
		return true;
	}

	public ComponentEditButtonsPanel getEditButtonsPanel() {
		return editButtonsPanel;
	}

	public CpmListCellRenderer getCpmCellRendererForUIUpdate() {
		return cpmListCellRenderer;
	}

	public Component getAEListForUIUpdate() {
		return aeList;
	}

	public void refreshSplitDivider() {
		mainSplitPane.setDividerLocation(0.25);
		workflowSplitPane.setDividerLocation(0.55);
	}

	/**
	 * The File menu: a new workflow, and saving the workflow descriptor to a file of the user's
	 * choice.
	 */
	public List createFileMenuItems() {
		List<JMenuItem> items = new ArrayList<JMenuItem>();
		JMenuItem clearItem = new JMenuItem("Clear All");
		clearItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				clearAll();
			}
		});
		items.add(clearItem);
		JMenuItem saveItem = new JMenuItem("Save CPE Descriptor...");
		saveItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				JFileChooser fileChooser = new JFileChooser();
				if (fileChooser.showSaveDialog(getTopLevelAncestor()) == JFileChooser.APPROVE_OPTION) {
					try {
						OutputStream out = new BufferedOutputStream(new FileOutputStream(fileChooser.getSelectedFile()));
						try {
							getCurrentCpeDesc().toXML(out);
						} finally {
							out.close();
						}
					} catch (Exception ex) {
						displayError(ex);
					}
				}
			}
		});
		items.add(saveItem);
		return items;
	}

	/**
	 * The View menu: whether the library list shows its components in detail.
	 */
	public List createViewMenuItems() {
		List<JMenuItem> items = new ArrayList<JMenuItem>();
		final JCheckBoxMenuItem detailsItem = new JCheckBoxMenuItem("Library Component Details");
		detailsItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				detailedLibrary = detailsItem.isSelected();
				predefinedCategoryList.setCellRenderer(detailedLibrary ? new CategorySelectionListCellRenderer(CpmPanel.this)
						: cpmListCellRenderer);
				setCurrentCategoryListModel();
			}
		});
		items.add(detailsItem);
		return items;
	}

	// ------------------------------------------------------------------ nested types

	/**
	 * Told when gotoTopLevel has reached the workflow's top level.
	 */
	public interface GotoTopLevelListener {
		void topLevelReached();
	}

	/**
	 * The parameter editor of a component.
	 */
	public static class ResetableMetaDataPanel extends MetaDataPanel {
		public ResetableMetaDataPanel(int nrColumns, CpmPanel cpmPanel) {
			super(nrColumns, cpmPanel);
		}
	}

	/**
	 * The trash: list entries dropped on it are removed (a workflow component, or one of the
	 * user's categories from the library list).
	 */
	private class TrashTransferHandler extends TransferHandler {
		private final CpmListTransferHandler handler;

		TrashTransferHandler(CpmListTransferHandler handler) {
			this.handler = handler;
		}

		@Override
		public boolean canImport(TransferHandler.TransferSupport support) {
			return handler.canImport(support);
		}

		@Override
		public boolean importData(TransferHandler.TransferSupport support) {
			try {
				ListSource source = (ListSource) support.getTransferable().getTransferData(ListSource.getFlavor());
				if (source.sourceList == aeList) {
					removeAE(source.sourceIndex);
				} else if (source.sourceList == predefinedCategoryList && isCustomCategoryChoosed(source.sourceIndex)) {
					Category category = (Category) source.selectedObject;
					removeCategory(libraryRoot, category);
					reloadCategoryTree();
				}
				return true;
			} catch (Exception e) {
				return false;
			}
		}
	}

	private static boolean removeCategory(Category parent, Category category) {
		if (parent.getChildCategories().remove(category)) {
			return true;
		}
		for (Category child : parent.getChildCategories()) {
			if (removeCategory(child, category)) {
				return true;
			}
		}
		return false;
	}
}
