/*
 * Builds a CAS from the description only to get its committed TypeSystem. It then mirrors the type
 * hierarchy, from the top type down, into a JTree whose nodes hold type names. Each selection
 * writes the type's name, supertype and features into the text area and passes the type to the
 * listener. getSelectedType and selectType map between tree nodes and types by name. If the
 * description is missing or fails to build, the constructor returns early with typeSystem and
 * typeTree still null, and the frame is never shown.
 */
package org.ixnomex.workflowui.gui;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.util.Iterator;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextArea;
import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;

import org.apache.uima.cas.CAS;
import org.apache.uima.cas.Feature;
import org.apache.uima.cas.TypeSystem;
import org.apache.uima.resource.ResourceInitializationException;
import org.apache.uima.resource.metadata.TypeSystemDescription;
import org.apache.uima.util.CasCreationUtils;
import org.ixnomex.workflowui.Resources;

/**
 * A window that shows the type hierarchy of a type system description, with the features of the
 * selected type, and tells its listener which type was picked. The constructor asks
 * createTypeSystemDescription() for the description and shows itself; with none, no window
 * appears.
 */
@SuppressWarnings("serial")
public class TypeSystemBrowser extends JFrame {

	private final TypeSystemSelectionListener listener;
	private TypeSystem typeSystem;
	private JTree typeTree;

	public TypeSystemBrowser(TypeSystemSelectionListener listener) {
		super("Type System Browser");
		this.listener = listener;
		// This call runs inside the constructor, so a subclass supplies the description by
		// overriding the method. The default null ends construction here.
		TypeSystemDescription description = createTypeSystemDescription();
		if (description == null) {
			return;
		}
		try {
			// No type priorities, index descriptions or performance properties are given. Only the
			// resulting type system is kept.
			CAS cas = CasCreationUtils.createCas(description, null, null, null, Resources.getDefaultResourceManager());
			typeSystem = cas.getTypeSystem();
		} catch (ResourceInitializationException e) {
			JOptionPane.showMessageDialog(null, "The type system could not be built: " + e.getMessage(),
					"Type System Browser", JOptionPane.ERROR_MESSAGE);
			return;
		}
		setTitle("Type System Browser: " + (description.getName() == null ? "" : description.getName()));
		final JTextArea featureArea = new JTextArea();
		featureArea.setEditable(false);
		typeTree = new JTree(createTypeNode(typeSystem.getTopType()));
		typeTree.addTreeSelectionListener(new TreeSelectionListener() {
			public void valueChanged(TreeSelectionEvent e) {
				// Clearing the selection also fires valueChanged, with no path, so in that case
				// the text area and the listener are left alone.
				org.apache.uima.cas.Type type = getSelectedType();
				if (type == null) {
					return;
				}
				featureArea.setText(describe(type));
				featureArea.setCaretPosition(0);
				// The listener is told on every selection, including those made through
				// selectType.
				TypeSystemBrowser.this.listener.typeSelected(type, TypeSystemBrowser.this);
			}
		});
		JSplitPane splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, new JScrollPane(typeTree),
				new JScrollPane(featureArea));
		splitPane.setDividerLocation(350);
		getContentPane().add(splitPane, BorderLayout.CENTER);
		setPreferredSize(new Dimension(800, 500));
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		pack();
		setLocationRelativeTo(null);
		setVisible(true);
	}

	/**
	 * The description to show; null (the default) shows nothing.
	 */
	public TypeSystemDescription createTypeSystemDescription() {
		return null;
	}

	public TypeSystem getTypeSystem() {
		return typeSystem;
	}

	/**
	 * The type selected in the tree, or null.
	 */
	public org.apache.uima.cas.Type getSelectedType() {
		if (typeTree == null || typeTree.getSelectionPath() == null) {
			return null;
		}
		DefaultMutableTreeNode node = (DefaultMutableTreeNode) typeTree.getSelectionPath().getLastPathComponent();
		// Each node's user object is the full type name set in createTypeNode, so the node is
		// turned back into a Type by looking up that name.
		return typeSystem.getType((String) node.getUserObject());
	}

	/**
	 * Selects the named type in the tree, as if the user had picked it.
	 */
	public void selectType(String typeName) {
		DefaultMutableTreeNode root = (DefaultMutableTreeNode) typeTree.getModel().getRoot();
		// Walks every node depth-first and selects the first one whose name matches. An unknown
		// name changes nothing.
		for (java.util.Enumeration<?> e = root.depthFirstEnumeration(); e.hasMoreElements();) {
			DefaultMutableTreeNode node = (DefaultMutableTreeNode) e.nextElement();
			if (typeName.equals(node.getUserObject())) {
				typeTree.setSelectionPath(new javax.swing.tree.TreePath(node.getPath()));
				typeTree.scrollPathToVisible(typeTree.getSelectionPath());
				return;
			}
		}
	}

	private DefaultMutableTreeNode createTypeNode(org.apache.uima.cas.Type type) {
		// Recursion depth equals the depth of the type hierarchy. Subtypes are added in the order
		// the type system returns them.
		DefaultMutableTreeNode node = new DefaultMutableTreeNode(type.getName());
		List<org.apache.uima.cas.Type> subtypes = typeSystem.getDirectSubtypes(type);
		for (org.apache.uima.cas.Type subtype : subtypes) {
			node.add(createTypeNode(subtype));
		}
		return node;
	}

	private String describe(org.apache.uima.cas.Type type) {
		StringBuilder builder = new StringBuilder(type.getName()).append('\n');
		org.apache.uima.cas.Type parent = typeSystem.getParent(type);
		if (parent != null) {
			builder.append("supertype: ").append(parent.getName()).append('\n');
		}
		builder.append('\n');
		// getFeatures includes inherited features, and those declared on another type are marked.
		// For example, begin on a subtype of uima.tcas.Annotation shows as "begin :
		// uima.cas.Integer  (from uima.tcas.Annotation)".
		for (Iterator<Feature> it = type.getFeatures().iterator(); it.hasNext();) {
			Feature feature = it.next();
			builder.append(feature.getShortName()).append(" : ").append(feature.getRange().getName());
			if (!feature.getDomain().equals(type)) {
				builder.append("  (from ").append(feature.getDomain().getName()).append(')');
			}
			builder.append('\n');
		}
		return builder.toString();
	}
}
