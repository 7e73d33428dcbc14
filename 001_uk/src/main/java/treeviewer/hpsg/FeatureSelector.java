/*
 * Panel for picking feature types, whose labels act as toggles. A TypeToggleButton flips its
 * selected state on each click, repaints its background, copies the state to its
 * FeatureStructureFilter.SelectableFeatureType and asks the renderer's selector to fire a
 * selection-changed notice. XMLFeatureStructureButtonRenderer carries the back-reference to the
 * FeatureSelector that the toggles notify, set through setSelector.
 */
package treeviewer.hpsg;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.text.html.StyleSheet;

import treebank.DerivationNode;

import treeviewer.TreeViewer;

/**
 * Feature structure panel whose feature labels are toggle buttons for selecting feature types.
 */

public class FeatureSelector
		extends HPSGFeatureStructurePanel
{
	/**
	 * A JLabel that behaves as a toggle, tied to one selectable feature type.
	 */
	static class TypeToggleButton
			extends JLabel
	{
		FeatureStructureFilter.SelectableFeatureType sft;
		XMLFeatureStructureButtonRenderer renderer;
		/**
		 * Background when unselected; selectedBackground has no initializer here, so selecting
		 * passes whatever it holds to setBackground.
		 */
		private Color backgournd = Color.WHITE;
		private Color selectedBackground;
		boolean selected;
		
		public boolean isSelected(){ return selected;}
		/**
		 * Changes only the flag and colour; telling the feature type and the selector happens in
		 * the click handler.
		 */
		public void setSelected(boolean selected){
			this.selected = selected;
			if(selected)
				setBackground(selectedBackground);
			else
				setBackground(backgournd);
		}
		
		/**
		 * Label text is the type's toString.
		 */
		private TypeToggleButton(FeatureStructureFilter.SelectableFeatureType type,
				XMLFeatureStructureButtonRenderer render){
			super(type.toString());
			System.out.println("typetogglecreated! ");
			// No border and opaque, since a JLabel paints its background colour only when opaque.
			setBorder(BorderFactory.createEmptyBorder(0,0,0,0));
			setOpaque(true);
			setBackground(backgournd);
			setFont(getFont().deriveFont(9));
			renderer = render;
			sft = type;
			addMouseListener(new MouseAdapter(){
				// Flips local state first, then copies it to the type, then notifies, so listeners
				// read the new selection; renderer.selector must be set before the first click or
				// this throws NullPointerException.
				public void mouseClicked(MouseEvent e){
					setSelected(!selected);
					sft.setSelected(isSelected());
					renderer.selector.fireFeatureSelectionChanged();
				}
			});
		}
	}
	
	/**
	 * Renderer holding the FeatureSelector that its toggle labels notify.
	 */
	static class XMLFeatureStructureButtonRenderer
			extends HPSGFeatureStructureLabelRenderer
	{
		FeatureSelector selector;
		
		private XMLFeatureStructureButtonRenderer(){
			super(false);
			throw new Error("Unresolved compilation problems: \n\tImplicit super constructor HPSGFeatureStructureLabelRenderer() is undefined. Must explicitly invoke another constructor\n\tThe method getFeatureLabel(DerivationNode, String, String, StyleSheet) of type FeatureSelector.XMLFeatureStructureButtonRenderer must override or implement a supertype method\n\ttype cannot be resolved or is not a field\n\tThe constructor HPSGFeatureStructurePanel(HPSGFeatureStructure, null, StyleSheet, new FeatureSelector.XMLFeatureStructureButtonRenderer(){}) is undefined\n\tThe constructor HPSGFeatureStructureNodeRenderer(FeatureStructureFilter, StyleSheet) is undefined\n");
		}
		
		/**
		 * Must be called before any toggle is clicked.
		 */
		public void setSelector(FeatureSelector selector){ this.selector = selector;}
		
		public Component getFeatureLabel(DerivationNode node, final String featurename, final String value, StyleSheet sheet){
			throw new Error("Unresolved compilation problems: \n\tThe method getFeatureLabel(DerivationNode, String, String, StyleSheet) of type FeatureSelector.XMLFeatureStructureButtonRenderer must override or implement a supertype method\n\ttype cannot be resolved or is not a field\n");
		}
	}

//---------- constructor ----------
	public FeatureSelector(FeatureStructureFilter filter,
			StyleSheet sheet, TreeViewer viewer){
		super(null, null, null);
		throw new Error("Unresolved compilation problems: \n\tImplicit super constructor HPSGFeatureStructureLabelRenderer() is undefined. Must explicitly invoke another constructor\n\tThe method getFeatureLabel(DerivationNode, String, String, StyleSheet) of type FeatureSelector.XMLFeatureStructureButtonRenderer must override or implement a supertype method\n\ttype cannot be resolved or is not a field\n\tThe constructor HPSGFeatureStructurePanel(HPSGFeatureStructure, null, StyleSheet, new FeatureSelector.XMLFeatureStructureButtonRenderer(){}) is undefined\n\tThe constructor HPSGFeatureStructureNodeRenderer(FeatureStructureFilter, StyleSheet) is undefined\n");
	}

	private FeatureStructureFilter filter;
	private TreeViewer treeViewer;
	

	public void fireFeatureSelectionChanged(){
		throw new Error("Unresolved compilation problem: \n\tThe constructor HPSGFeatureStructureNodeRenderer(FeatureStructureFilter, StyleSheet) is undefined\n");
	}
}
