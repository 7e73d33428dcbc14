/*
 * Builds a vertical control panel with All Off and All On buttons above one check box per key in
 * the annotation pool. Each key's view is shown in the viewer as its box is created, and the box
 * starts selected to match. Toggling a box shows or hides that view and repaints the viewer; the
 * bulk buttons go through doClick so the same per-box listener does the work.
 */
package org.ixnomex.comparable.gui;

import d.D;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JPanel;

public class TypeGroupedAnnotationsControlPanel extends JPanel {

	private AnnotationViewer annotationViewer;
	private AnnotationPool annotationPool;
	
	public static class AnnotationPattern {
		
	}
	
	private JPanel viewsPanel = new JPanel();
	private Map<AnnotationPattern, List<AnnotationFeatureStructure>> patternToAnnotations = new HashMap<AnnotationPattern, List<AnnotationFeatureStructure>>();
	
	public TypeGroupedAnnotationsControlPanel(final AnnotationViewer annotationViewer, AnnotationPool annotationPool) {
		super();
		this.annotationViewer = annotationViewer;
		this.annotationPool = annotationPool;
		JPanel typeSelectorPanel = new JPanel();
		BoxLayout layout = new BoxLayout(typeSelectorPanel, BoxLayout.PAGE_AXIS);
		typeSelectorPanel.setLayout(layout);
		// Shared by the bulk-button listeners; it is filled later in the constructor, which works
		// because the listeners only read it when clicked.
		final ArrayList<JCheckBox> checkBoxes = new ArrayList<JCheckBox>();

		JPanel checkAllPanel = new JPanel();
		checkAllPanel.setLayout(new BoxLayout(checkAllPanel, BoxLayout.LINE_AXIS));
		JButton checkAllOn = new JButton("All On");
		checkAllOn.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				for (int i = 0; i < checkBoxes.size(); i++) {
					JCheckBox jCheckBox = checkBoxes.get(i);
					// Clicks only boxes that are off, so each one's listener runs once and shows
					// its view.
					if (!jCheckBox.isSelected())
						jCheckBox.doClick();					
				}
			}
			
		});
		JButton checkAllOff = new JButton("All Off");
		checkAllOff.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				for (int i = 0; i < checkBoxes.size(); i++) {
					JCheckBox jCheckBox = checkBoxes.get(i);
					if (jCheckBox.isSelected())
						jCheckBox.doClick();					
				}
			}
			
		});
		checkAllPanel.add(checkAllOff);
		checkAllPanel.add(checkAllOn);
		typeSelectorPanel.add(checkAllPanel);
		
		// Each key is cast to AnnotationComparator.TypeIdkey, so the pool must hold only such
		// keys.
		for (Object type : annotationPool.keySet()) {
			if (D.d) System.out.println("type adding to view = "+type+" "+Thread.currentThread().getStackTrace()[1]);
			AnnotationViewer.View view = annotationPool.getAnnotations(type);
			annotationViewer.showView(view);
			TypeButton typeButton = new TypeButton(annotationViewer, (AnnotationComparator.TypeIdkey)type, view);
			JPanel buttonPanel = new JPanel();
			BoxLayout buttonBoxLayout = new BoxLayout(buttonPanel, BoxLayout.LINE_AXIS);
			buttonPanel.setLayout(buttonBoxLayout);
			// A bottom-only matte border draws the type's underline color under the row, with the
			// viewer's underline thickness.
			buttonPanel.setBorder(BorderFactory.createMatteBorder(0, 0, annotationViewer.getUnderlineThickness(), 0, typeButton.getUnderlineColor()));
			buttonPanel.add(typeButton);
			buttonPanel.add(Box.createHorizontalGlue());
			typeSelectorPanel.add(buttonPanel);
			checkBoxes.add(typeButton);
		}
		this.add(typeSelectorPanel);
	}
	
	static class TypeButton extends JCheckBox {
		
		Color highlightColor;
		private Color underlineColor;
		AnnotationViewer annotationViewer;
		AnnotationViewer.View view;
		public Color getUnderlineColor() {
			return underlineColor;
		}
		private TypeButton(AnnotationViewer annotationViewer, AnnotationComparator.TypeIdkey typeAndIdKey, AnnotationViewer.View view) {
			// The label is the text after the last dot of the type, e.g. "a.b.Token" gives
			// "Token"; a type with no dot keeps its whole name, since lastIndexOf gives -1. The
			// second argument starts the box selected.
			super(typeAndIdKey.getType().substring(typeAndIdKey.getType().lastIndexOf(".")+1), true);
			this.annotationViewer = annotationViewer;
			this.view=view;
			String type = typeAndIdKey.getType();
			setToolTipText(type);
			this.underlineColor = annotationViewer.getUnderlineColor(view);
			this.highlightColor = annotationViewer.getHighlightColor(view);
			addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {

					// Reads the state after the click, so a box just turned on shows its view and
					// one turned off hides it.
					if (TypeButton.this.isSelected()) {
						TypeButton.this.annotationViewer.showView(TypeButton.this.view);
						TypeButton.this.annotationViewer.repaint();
	                    if (D.d) System.out.println("Ty = "+highlightColor+ " "+Thread.currentThread().getStackTrace()[1]);
					} else {
						TypeButton.this.annotationViewer.hideView(TypeButton.this.view);
						TypeButton.this.annotationViewer.repaint();
					}					
				}
				
			});
		}
	}
}
