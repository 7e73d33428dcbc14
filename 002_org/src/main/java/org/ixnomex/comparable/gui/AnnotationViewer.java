/*
 * Displays a plain-text document in a read-only editor pane and draws one band of coloured
 * underlines under every text line for each visible view, where a view is a keyed group of
 * annotations taken from the annotation pool. To make room for the bands, the component reports
 * itself taller than the text by the underline bias for each line. paint draws the editor pane one
 * line strip at a time, moving each later line further down, then draws that line's underlines and
 * finally the arcs between linked annotations. Views enter through addView and are toggled by
 * showView and hideView, which keep hiddenViews, highlights and panel borders in step; the
 * hiddenViews count feeds every bias calculation. Mouse moves select the annotations under the
 * pointer together with their links, and clicks open floating panels built from the per-annotation
 * components made in the constructor.
 */
package org.ixnomex.comparable.gui;

import d.D;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.LinearGradientPaint;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.font.FontRenderContext;
import java.awt.font.GlyphVector;
import java.awt.geom.Arc2D;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.SortedSet;
import java.util.TreeMap;
import java.util.TreeSet;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JToggleButton;
import javax.swing.Scrollable;
import javax.swing.SwingUtilities;
import javax.swing.ToolTipManager;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultHighlighter;
import javax.swing.text.Highlighter;
import javax.swing.tree.DefaultMutableTreeNode;

import calbezo.gui.Box;
import calbezo.gui.ExpandablePanel;
import calbezo.gui.GraphicsUtilities;
import calbezo.gui.NavigationMenuPanel;
import calbezo.gui.SwingHighlighter;

import org.apache.uima.UIMAFramework;
import org.apache.uima.collection.CollectionProcessingEngine;
import org.apache.uima.collection.metadata.CasProcessorConfigurationParameterSettings;
import org.apache.uima.collection.metadata.CpeCollectionReader;
import org.apache.uima.collection.metadata.CpeDescription;
import org.apache.uima.collection.metadata.CpeDescriptorException;
import org.apache.uima.jcas.JCas;
import org.apache.uima.jcas.cas.TOP;
import org.apache.uima.resource.ResourceInitializationException;
import org.apache.uima.util.InvalidXMLException;
import org.apache.uima.util.XMLInputSource;
import org.ixnomex.comparable.analysis_engine.StatisticalAnnotationComparator;
import org.xml.sax.SAXException;

import treebank.DerivationNode;

import treeviewer.hpsg.HPSGFeatureLabel;
import treeviewer.hpsg.HPSGFeatureStructurePanel;
import treeviewer.hpsg.NullLayoutFeatureStructureViewer;
import treeviewer.hpsg.ReferenceViewer;

/**
 * Shows annotation structure in the raw text by partially underlining them with
 * unique color.
 */
public class AnnotationViewer extends NullLayoutFeatureStructureViewer implements
		AnnotationGroupSelectionListener, Scrollable, Printable, ReferenceViewer {

	/**
	 * Grey level shared by the three RGB channels of BACKGROUND, giving a near-white colour.
	 */
	private static final int rgb = 250;

	/**
	 * A group of annotations identified by a key, such as a type key or a derivation id from the
	 * pool. Identity comes only from the key, so two Views with different contents but equal keys
	 * count as the same view in contains, remove and hiddenViews lookups.
	 */
	public static class View extends ArrayList<AnnotationFeatureStructure>
					implements Comparable<View> {

		/**
		 * Only the colour-overriding views read this flag, through getOverrideColorView and
		 * shouldColorOverriden. Hiding a view from the underline bands goes through the viewer's
		 * hiddenViews list instead, so this flag has no effect on ordinary views.
		 */
		private boolean visible = true;

		public boolean isVisible() {
			return visible;
		}

		public void setVisible(boolean visible) {
			this.visible = visible;
		}

		// Do not forget to revise the equals method when modifying this
		// attribute.
		private Object key;

		public View(Object key) {
			super();

			this.key = key;
		}

		public Object getKey() {
			return key;
		}

		/**
		 * Equal keys make two Views equal whatever annotations they hold. Any other argument falls
		 * back to ArrayList's element-by-element comparison.
		 */
		@Override
		public boolean equals(Object o) {
			// A View is supposed to be unique.
			if (o instanceof View) {
				View anotherView = (View) o;

				return key.equals(anotherView.key);
			} else {
				return super.equals(o);
			}
		}

		/**
		 * Gives an ordering so that Views can serve as TreeMap keys in viewToUnderlineColorMap.
		 * Views with equal keys compare as 0. Otherwise they are ordered by key hashCode, and when
		 * the hash codes match, by System.identityHashCode of the keys, so the result does not
		 * depend on list contents.
		 */
		@Override
		public int compareTo(View o) {
			if (key.equals(o.key)) {
				return 0;
			} else {
				int h1 = key.hashCode(), h2 = o.key.hashCode();
				if (h1 == h2) {
					h1 = System.identityHashCode(key);
					h2 = System.identityHashCode(o.key);
				}
				return h1 < h2 ? -1 : (h1 == h2 ? 0 : 1);
			}
		}
	}

	/**
	 * Alpha 165 of 255 makes this backdrop partly see-through.
	 */
	public static final Color BACKGROUND = new Color(rgb, rgb, rgb, 165);

	/**
	 * Supplies view colours keyed by derivation id or type. It is null when the shorter
	 * constructors are used, and showAnnotation then falls back to the highlighter's colour
	 * sequence.
	 */
	private ComparisonListTabbedPane comparisonListTabbedPane;

	/**
	 * Prints only page 0. Later indexes return NO_SUCH_PAGE, so a print job always gets one page.
	 * The flag is cleared first so that paint measures against the whole component instead of the
	 * visible scroll window.
	 */
	@Override
	public int print(Graphics g, PageFormat pageFormat, int pageIndex) throws PrinterException
	{
		considerAncestorScrollPaneWhenPaint = false;
		Graphics2D g2d = (Graphics2D)g;
		
        int x = (int)pageFormat.getImageableX();
        int y = (int)pageFormat.getImageableY();
        int w = (int)pageFormat.getImageableWidth();
        int h = (int)pageFormat.getImageableHeight();

		g2d.translate(x,y);
        // Uniform scaling keeps the aspect ratio. For a 500x700 imageable area and a 1000x800
        // component, 500/700 = 0.71 is below 1000/800 = 1.25, so width governs and the scale is
        // 0.5, giving 500x400.
        if (pageIndex == 0) {
			g2d.setClip(0, 0, w, h);

			// get the size of this component
			AnnotationViewer viewer = this;
			int cw = viewer.getWidth(), ch = viewer.getHeight();

			// scale to fit the whole panel on the page while
			// keeping its relative proportions
			if ((double)w/h < (double)cw/ch) {
				g2d.scale((double)w/cw, (double)w/cw);
			} else {
				g2d.scale((double)h/ch, (double)h/ch);
			}
			viewer.printAll(g2d);
			return Printable.PAGE_EXISTS;
		}
		return Printable.NO_SUCH_PAGE;
	}

	/**
	 * Called when a view's check box is toggled. getPreferredSize is called for its side effects:
	 * it re-measures the lines and resizes this component and the editor pane, which is needed
	 * because the number of visible views changes the underline bias.
	 */
	@Override
	public void annotationGroupSelectionChanged(
					AnnotationComparator.TypeIdkey typeIdkey, boolean selected) {
		if (selected)
			showView(annotationPool.getAnnotations(typeIdkey));
		else
			hideView(annotationPool.getAnnotations(typeIdkey));
		getPreferredSize();
	}

	/**
	 * Toggles the visible flag of the first colour-overriding view whose key equals the given id.
	 * Each colour-overriding view's key is cast to DerivationID, so those views must be keyed that
	 * way. Only views registered with addColorOverridingView are searched.
	 */
	@Override
	public void highlightMatchedSelectionChanged(
					StatisticalAnnotationComparator.DerivationID annotationGroupID, boolean selected) {
		for (View view : this.colorOverridingViews) {
			StatisticalAnnotationComparator.DerivationID viewId =
							(StatisticalAnnotationComparator.DerivationID) view.getKey();
			if (viewId.equals(annotationGroupID)) {
				// shouldColorOverriden represents this method's argument
				// `selected`
				view.setVisible(selected);
				break;
			}
		}
		getPreferredSize();
	}

	@Override
	public void resetBounds() {
	}

	/**
	 * Returns the live internal list. Its order sets the stacking order of underline bands, and
	 * its indexes stay parallel to sortedViews.
	 */
	public List<View> getViews() {
		return views;
	}

	/**
	 * Holds underline colours given explicitly to addView. getUnderlineColor reads it only after
	 * the override and derivation-id checks fail.
	 */
	private TreeMap<View, Color> viewToUnderlineColorMap = new TreeMap<View, Color>();

	private EditorPaneLines editorPaneLines;

	/**
	 * One wrapper panel per annotation, built in the constructor from the pool's feature
	 * structures. Annotations the pool iterator did not yield have no entry here, and lookups for
	 * them return null.
	 */
	private Map<AnnotationFeatureStructure, JComponent> annotationToComponentMap =
					new HashMap<AnnotationFeatureStructure, JComponent>();

	/**
	 * Reverse lookup done by a linear scan over all entries. It returns the first annotation whose
	 * component equals the argument, or null when none does.
	 */
	public AnnotationFeatureStructure getAnnotationFeatureStructure(
					JComponent component) {
		for (Map.Entry<AnnotationFeatureStructure, JComponent> entry : 
            annotationToComponentMap.entrySet()) {
			if (entry.getValue().equals(component)) {
				return entry.getKey();
			}
		}
		return null;
	}

	/**
	 * Collects the annotations of visible views whose span contains the text offset pos, checking
	 * both ends inclusively. An annotation over [3,5] is therefore picked at pos 5. Keys are the
	 * annotations' components, so any annotations without a component share the single null key,
	 * and the last one found wins. Insertion order follows view order.
	 */
	private LinkedHashMap<JComponent, AnnotationFeatureStructure> pickAnnotationComponents(
					int pos) {
		LinkedHashMap<JComponent, AnnotationFeatureStructure> components =
						new LinkedHashMap<JComponent, AnnotationFeatureStructure>();
		for (Iterator<View> viewsIterator = views.iterator(); viewsIterator
						.hasNext();) {
			View view = viewsIterator.next();
			if (this.hiddenViews.contains(view)) {
				continue;
			}
			for (Iterator<AnnotationFeatureStructure> annotationIt = view
							.iterator(); annotationIt.hasNext();) {
				AnnotationFeatureStructure structure =
								(AnnotationFeatureStructure) annotationIt.next();
				int begin = structure.getBegin();
				int end = structure.getEnd();
				if (begin <= pos && pos <= end)
					components.put(annotationToComponentMap.get(structure),
									structure);
			}
		}
		return components;
	}

	/**
	 * Pixel height of one view's band. The stroke fields further down read it during construction.
	 */
	private int underlineThickness = 3;

	private float underlineBorderThickness = 1f;

	public int getUnderlineThickness() {
		return this.underlineThickness;
	}

	public float getUnderlineBorderThickness() {
		return this.underlineBorderThickness;
	}

	/**
	 * Extra vertical pixels reserved under each text line: thickness times the number of visible
	 * views. With thickness 3, five views and one hidden, this is 3 * 4 = 12.
	 */
	public int getUnderlineBias() {
		return getUnderlineThickness()
						* (views.size() - this.hiddenViews.size());
	}

	/**
	 * Width left inside the band once the border is taken off both sides: 3 - 2 * 1 = 1.
	 */
	public float getUnderlineInnerThickness() {
		return this.underlineThickness - underlineBorderThickness * 2;
	}

	/**
	 * Always white, whatever background has been set. paint fills the whole component with this
	 * colour before drawing the text strips.
	 */
	public Color getBackground() {
		return Color.white;
	}

	/**
	 * When true, paint limits its work to the part visible in the enclosing scroll pane. print
	 * clears it, and the stack check at the top of paint clears it too. paint sets it back to true
	 * at the end, so each clearing lasts for one paint pass.
	 */
	boolean considerAncestorScrollPaneWhenPaint = true;

	/**
	 * Paints in three stages: the background, then for each text line a clipped strip of the
	 * editor pane shifted down by the accumulated underline bias together with its underlines,
	 * then the link arcs in unshifted coordinates. The Graphics translation and clip are restored
	 * between stages, and the arcs rely on that.
	 */
	public void paint(Graphics g) {
		{
			// A print call anywhere on the current stack, for example printAll from print,
			// switches off the scroll-pane limits for this pass so that the whole component is
			// drawn instead of just the visible window.
			StackTraceElement[] stackTrace =
							Thread.currentThread().getStackTrace();
			for (int i = 0; i < stackTrace.length; i++) {
				StackTraceElement stackTraceElement = stackTrace[i];
				if (stackTraceElement.getMethodName().contains("print")) {
					considerAncestorScrollPaneWhenPaint = false;
					break;
				}
			}
		}
		super.paint(g);

		g.setColor(this.getBackground());

		g.fillRect(0, 0, getWidth(), getHeight());
		// Saved so that it can be restored before drawing the link arcs. Its bounds serve as the
		// reference for deciding which lines lie inside the area being repainted.
		Shape originalClip = g.getClip();

		// --------------------
		int originalClipHeight = g.getClipBounds().height;
		// --------------------

		int xBias = 0;
		{
			// 1. Compensate with Insets of viewport(this component)
			Insets insets = this.getInsets();
			// The insets and border reduce the usable height and push content to the right. xBias
			// later lengthens underline segments that run on past a wrap point.
			if (insets != null) {
				originalClipHeight -= insets.bottom + insets.top;
				xBias += insets.left;
			}
			Border border = this.getBorder();
			if (border != null) {
				Insets borderInsets = border.getBorderInsets(this);
				originalClipHeight -= borderInsets.bottom + borderInsets.top;
				xBias += borderInsets.left;
			}
		}

		// Scrolling treatment
		int yScrollBias = 0;
		{
			// The loop does not stop at the first JScrollPane. Each enclosing scroll pane
			// reassigns yScrollBias and, while the flag is set, originalClipHeight, and each one
			// adds its left insets to xBias.
			Container anscestor = this;
			while ((anscestor = anscestor.getParent()) != null) {
				if (anscestor instanceof JScrollPane) {
					JScrollPane scrollPane = (JScrollPane) anscestor;
					yScrollBias =
									scrollPane.getViewport().getViewPosition().y;

					// When the scroll window counts, the usable height becomes everything from the
					// top of the component to the bottom of the visible window: the pane height
					// plus the scroll offset, minus the pane's insets.
					if (considerAncestorScrollPaneWhenPaint) {
						originalClipHeight =
										scrollPane.getHeight() + yScrollBias;
						{
							// 2. Compensate with Insets from JScrollPane
							Insets insets2 = scrollPane.getInsets();
							if (insets2 != null) {
								originalClipHeight -=
												insets2.bottom + insets2.top;
								xBias += insets2.left;
							}
							Border border = scrollPane.getBorder();
							if (border != null) {
								Insets borderInsets =
												border.getBorderInsets(scrollPane);
								originalClipHeight -=
												borderInsets.bottom
																+ borderInsets.top;
								// Taking off the top border lines the offset up with the
								// viewport's content area instead of the outside of the scroll
								// pane.
								yScrollBias -= borderInsets.top;
								xBias += borderInsets.left;
							}
						}
					}

				}
			}
		}

		if (D.d) System.out.println(new StringBuilder("g.getClipBounds() = ")
						.append(g.getClipBounds()).append(" ").append(
										Thread.currentThread().getStackTrace()[1]));
		if (D.d) System.out.println(new StringBuilder("getBounds() = ").append(
						this.getBounds()).append(" ").append(
										Thread.currentThread().getStackTrace()[1]));
		if (D.d) System.out.println(new StringBuilder(
						"editorPane.getBounds() = ").append(
										this.editorPane.getBounds()).append(" ").append(
										Thread.currentThread().getStackTrace()[1]));
		// lineInterval is the shift to add before drawing the next line, and verticalBias is the
		// shift built up so far. The first line gets no shift. Each later line moves down by one
		// underline bias, so line i sits i * bias below its position in the editor pane.
		int lineInterval = 0;
		int verticalBias = 0;
		int thickness = underlineThickness;
		// editorPaneLines supplies y, height and start and end text offsets for each line,
		// measured in the unshifted editor pane. Everything below adds the accumulated bias to
		// these values.
		for (int i = 0; i < this.editorPaneLines.size(); i++) {
			int height = this.editorPaneLines.getHeight(i);
			int y = this.editorPaneLines.getYPosition(i);
			int lineBegin = this.editorPaneLines.getBegin(i);
			int lineEnd = this.editorPaneLines.getEnd(i);

			// Both branches move the origin down by the same amount, because lineInterval equals
			// the underline bias after the first line. The split only decides how lines above the
			// clip are handled.
			if (y + height - originalClip.getBounds().y > 1)
				g.translate(0, lineInterval);
			else if (i != 0) g.translate(0, this.getUnderlineBias());

			verticalBias = verticalBias + lineInterval;

			int editorPaneLineHeight = height;
			if (verticalBias + height < originalClipHeight - y - 1
							+ yScrollBias)
				editorPaneLineHeight = height;
			else
				editorPaneLineHeight =
								originalClipHeight - y - 1 - verticalBias
												+ yScrollBias;
			// ----------------Paint lines of editorPane----------------

			editorPaneLineHeight = height;
			// Keeps a later subtraction from leaving a negative clip height.
			if (editorPaneLineHeight < 0)
				editorPaneLineHeight = 0;
			// Remove ugly underline caused by just before line
			int clipY = y + 1;
			// When scrolling counts, a line that lies wholly above the component's top is skipped
			// for text drawing but still gets its underline work and its share of the shift.
			if (!considerAncestorScrollPaneWhenPaint || clipY + height >= 0) {
				// fix the height according to the space available.
				// This is needed when the top of the component is out
				// of
				// top of the scroll pane.
				if (clipY + verticalBias + editorPaneLineHeight > originalClipHeight)
					editorPaneLineHeight =
									originalClipHeight - clipY - verticalBias;

				// Check if the original clip includes this line.

				if (considerAncestorScrollPaneWhenPaint
								&& (clipY + this.getUnderlineBias() < originalClip
												.getBounds().y
												- this.getUnderlineBias() * i || clipY
												+ this.getUnderlineBias() > originalClip
												.getBounds().y
												- this.getUnderlineBias()
												* i + originalClipHeight)) {
					// Not contained in the redraw area. Skip this line.
					lineInterval =
									(views.size() - this.hiddenViews.size())
													* thickness;
					if (D.d) System.out.println(new StringBuilder(
									"skipping... ").append(
													Thread.currentThread().getStackTrace()[1]));
					continue;
				}

				// Drawing the whole editor pane through a clip one line high, while the Graphics
				// is shifted down by verticalBias, places just this line's text at its shifted
				// position. Repeating this for every line spreads the text apart with band-sized
				// gaps.
				g.setClip(0, clipY, g.getClip().getBounds().width,
								editorPaneLineHeight - 1);
				// The text is drawn only when this line's clip top lies at or below the repaint
				// top, adjusted by i biases. When scrolling is ignored it is always drawn.
				if (!considerAncestorScrollPaneWhenPaint || clipY >= originalClip
								.getBounds().y
								- this.getUnderlineBias() * i)
					this.editorPane.paintAll(g);
			}
			// ----------------Paint underlines----------------
			int underlineClipY = y + editorPaneLineHeight - 2;

			int underlineHeight =
							this.getUnderlineBias();

			// Shortens the underline strip so that it does not run past the bottom of the usable
			// area.
			if (considerAncestorScrollPaneWhenPaint
							&& underlineClipY + verticalBias
											+ this.getUnderlineBias() > originalClipHeight)
				underlineHeight =
								originalClipHeight - underlineClipY
												- verticalBias - this.getUnderlineBias();

			// The clip covers the gap just under the line's text, starting 2 px above its bottom,
			// where the bands for all visible views are drawn.
			g.setClip(0, underlineClipY, g.getClip().getBounds().width,
							underlineHeight + 1);
			if (considerAncestorScrollPaneWhenPaint
							&& underlineClipY < originalClip.getBounds().y
											+ verticalBias) {
				if (D.d) System.out.println(new StringBuilder(
								"underlineClipY = ").append(underlineClipY).append(" ")
								.append(Thread.currentThread().getStackTrace()[1]));
			}

			// Band index among visible views only. It goes up after each visible view and not for
			// hidden ones, so hidden views leave no empty band.
			Integer level = 0;
			// Caches editorPane.modelToView results per text offset for this line. A
			// BadLocationException leaves that offset unstored and returns null, and callers skip
			// null rectangles. A fresh cache is built for every line.
			TreeMap<Integer, Rectangle> modelToViewMap =
							new TreeMap<Integer, Rectangle>() {
								private static final long serialVersionUID =
												-2118223093090623624L;

								@Override
								public Rectangle get(Object key) {
									Rectangle rectangle = super.get(key);
									if (rectangle == null)
										try {
											rectangle =
															editorPane
																			.modelToView((Integer) key);
											super
															.put((Integer) key,
																			rectangle);
										} catch (BadLocationException e) {
										}
									return rectangle;
								}
							};
			for (int j = 0; j < views.size(); j++) {
				View view =
								(View) views.get(j);
				// Skipping hidden views before the level increment keeps band positions consistent
				// with getUnderlineBias, which counts only visible views.
				if (this.hiddenViews.contains(view)) continue;
				Color color =
								this.getUnderlineColor(view);
				Color selectedColor =
								this
												.getSelectedColor(color);
				for (int k = 0; k < view.size(); k++) {
					AnnotationFeatureStructure annotation =
									(AnnotationFeatureStructure) view
													.get(k);
					// Offsets are read through reflection, so any annotation class with public
					// getBegin and getEnd methods works.
					Integer begin = getBegin(annotation);
					Integer end = getEnd(annotation);
					// Lets through any annotation that starts before the line's end or ends after
					// its start. The per-character walk below then draws only the segments whose
					// rectangles share this line's y coordinate.
					if (!overlaps(begin, end, lineBegin, lineEnd)) {
						// Colour precedence: a visible colour-overriding view containing the
						// annotation first, then the darker selected colour, then the view's own
						// colour. This sets the fill of the underline, and drawUnderline adds the
						// outline.
						Color override =
										this.shouldColorOverriden(annotation);
						if (override != null)
							g.setColor(override);
						else
							if (annotation.isSelected())
								g.setColor(selectedColor);
							else
								g.setColor(color);

						// A null rectangle for either end means an offset the editor pane cannot
						// map. That annotation is skipped on this line.
						Rectangle rectangleBegin =
										(Rectangle) modelToViewMap.get(begin);
						Rectangle rectangleEnd =
										(Rectangle) modelToViewMap.get(end);

						if (rectangleBegin == null
										|| rectangleEnd == null) {
							continue;
						}

						// Walks the span one character at a time. A change in rectangle y marks a
						// wrap point, where the segment built so far ends. For [10,25] wrapping at
						// 18, the line at y 0 draws from x(10) to the right edge of char 17, while
						// the line at y 20 gets only the closing segment from x(18) to x(25).
						int previousY = rectangleBegin.y;
						Rectangle previousRectangle = rectangleBegin;
						for (int l = begin; l <= end; l++) {
							Rectangle rectangle =
											(Rectangle) modelToViewMap
															.get(l);
							if (rectangle == null) continue;
							// A segment is drawn only when it started on the line being painted.
							// Segments on other visual lines are drawn when the loop reaches those
							// lines.
							if (rectangle.y != previousY) {
								// Draw line
								if (previousY == y) // Draw on the first
								// view of this line.
								this.drawUnderline(g, level,
												rectangleBegin.x,
												previousRectangle.x
																+ previousRectangle.width
																+ xBias,
												rectangleBegin.y,
												rectangleBegin.height,
												thickness, 0,
												annotation
																.isSpannedAnnotation(),
												getOverrideColorView(view,
																annotation));
								// The next segment starts at the first character after the wrap.
								rectangleBegin = rectangle;
								previousY = rectangleBegin.y;
							}
							previousRectangle = rectangle;
						}
						// The closing segment ends at rectangleEnd.x, the left edge of the end
						// offset. That offset is exclusive, so no width is added, unlike the
						// wrapped segments above.
						if (previousY == y) {
							// Draw line
							this.drawUnderline(g, level, rectangleBegin.x,
											rectangleEnd.x,
											rectangleBegin.y,
											rectangleBegin.height,
											thickness, 0, annotation
																.isSpannedAnnotation(),
											getOverrideColorView(view,
															annotation));
						}
					} // if
				} // for

				level++;
			}

			// Shift for the next line: one band per visible view. Lines skipped above set the same
			// value, so the accumulated shift stays correct for lines that are skipped.
			lineInterval =
							(views.size() - hiddenViews.size()) * thickness;
		} // for
		// Undoes the accumulated line shift and restores the clip, so that drawLinks works in
		// unshifted coordinates and applies its own bias through makeBias.
		g.translate(0, -verticalBias);
		g.setClip(originalClip);
		try {
			drawLinks(g);
		} catch (BadLocationException e) {
			e.printStackTrace();
		}
		if (D.d) System.out.println(new StringBuilder("End of paint. ")
						.append(Thread.currentThread().getStackTrace()[1]));

		// Restores the default so that a print pass, which cleared the flag, does not affect later
		// screen paints.
		if (!considerAncestorScrollPaneWhenPaint)
			considerAncestorScrollPaneWhenPaint = true;
	}

	/**
	 * Draws an arrowed arc from the middle of each linked annotation in a visible view to the
	 * middle of each of its targets. The arc colours follow the same override and selection rules
	 * as the underlines, made translucent with alpha 140. Offsets the editor pane cannot map throw
	 * BadLocationException to paint, which catches it.
	 */
	private void drawLinks(Graphics g) throws BadLocationException {
		if (D.d) System.out
						.println(Arrays.deepToString(Thread.currentThread()
										.getStackTrace()));
		for (int j = 0; j < views.size(); j++) {
			View view = (View) views.get(j);
			if (this.hiddenViews.contains(view)) continue;
			Color color = this.getUnderlineColor(view);
			Color selectedColor = this.getSelectedColor(color);

			for (int k = 0; k < view.size(); k++) {
				AnnotationFeatureStructure annotation =
								(AnnotationFeatureStructure) view.get(k);
				// Annotations without links are skipped.
				if (annotation.hasLink()) {
					if (D.d) System.out
									.println(new StringBuilder("annotation = ")
													.append(annotation).append(" ")
													.append(
																	Thread.currentThread().getStackTrace()[1]));
				} else {
					continue;
				}
				Integer begin = getBegin(annotation);
				Integer end = getEnd(annotation);

				// color is swapped for the override colour here and put back through backup below,
				// so the view's own colour is restored for the next annotation in the loop.
				Color override = shouldColorOverriden(annotation);
				Color backup = color;
				if (override != null) color = override;
				int alpha = 140;
				if (annotation.isSelected()) {
					selectedColor =
									new Color(selectedColor.getRed(),
													selectedColor.getGreen(),
													selectedColor.getBlue(), alpha);
					g.setColor(selectedColor);
				} else {
					color =
									new Color(color.getRed(), color.getGreen(),
													color.getBlue(), alpha);
					g.setColor(color);
				}

				if (backup != null) color = backup;

				this.editorPane.modelToView(begin);
				this.editorPane.modelToView(end);
				// Arcs attach to the middle character. For begin 10 and end 15, integer division
				// gives 12.
				int middle = (begin + end) / 2;
				Rectangle middleRectangle =
								this.editorPane.modelToView(middle);

				// Moves the rectangle down to match the shifted line it sits on, so that the arc
				// attaches near the view's underline band and not at the unshifted text.
				this.makeBias(annotation, middle, middleRectangle);

				ArrayList<AnnotationFeatureStructure> links =
								annotation.getLinks();
				for (int l = 0; l < links.size(); l++) {
					AnnotationFeatureStructure linkedStructure =
									links.get(l);

					// Draw arcs
					int linkedMiddle =
									(linkedStructure.getBegin() + linkedStructure.getEnd()) / 2;
					Rectangle linkedMiddleRectangle =
									this.editorPane.modelToView(linkedMiddle);
					this.makeBias(linkedStructure, linkedMiddle,
									linkedMiddleRectangle);
					if (D.d) System.out.println(new StringBuilder(
									"linkedStructure = ").append(linkedStructure).append(
									" ").append(
													Thread.currentThread().getStackTrace()[1]));

					// getLinkLabels is read in parallel with getLinks, so index l of both lists
					// describes the same link.
					String label =
									(String) annotation.getLinkLabels().get(l);
					paintArc(g, middleRectangle,
									linkedMiddleRectangle, g.getColor(),
									underlineStroke, label, annotation.isSelected());
				}
			}
		} // for
	}

	/**
	 * Shifts the rectangle by row * bias, the same shift paint gives that line, plus viewIndex *
	 * thickness - bias. With thickness 3, four visible views (bias 12), row 2 and view index 1, it
	 * moves 24 + (3 - 12) = 15 px down. The row comes from editorPaneLines for the given offset.
	 */
	private void makeBias(AnnotationFeatureStructure annotation, int middle,
					Rectangle middleRectangle) {
		// Line bias
		int row = editorPaneLines.getRowOf(middle);
		int viewIndex = getViewIndex(annotation);
		int bias =
						viewIndex * this.getUnderlineThickness()
										- this.getUnderlineBias();
		middleRectangle.translate(0, row * this.getUnderlineBias() + bias);
	}

	/**
	 * Draws the arc between the bottom-left corners of the two rectangles, an arrowhead at the
	 * start point and, when the toggle is on, the label at the arc's midpoint. Any labelled link
	 * gets a gradient from its label colour to the arc colour.
	 */
	private void paintArc(Graphics g, Rectangle fromComponent,
					Rectangle toComponent, Color color, Stroke stroke,
					String label, boolean selected) {
		Point location = new Point(0, 0);
		Point referringPoint = fromComponent.getLocation();
		Point popupLocation = toComponent.getLocation();
		Arc2D arc2d =
						GraphicsUtilities.createArc2d(referringPoint.x
										- location.x, referringPoint.y
										+ fromComponent.height - location.y,
										popupLocation.x - location.x, popupLocation.y
														+ toComponent.height
														- location.y, 30);

		Graphics2D g2 = (Graphics2D) g;
		Color labelColor = null;
		// Each label gets one colour, stored in linkLabelToColorMap, so a given label keeps the
		// same colour on every arc and in every repaint.
		if (label != null) {
			float[] hsbColor =
							Color.RGBtoHSB(color.getRed(), color.getGreen(),
											color.getBlue(), null);
			{
				labelColor = (Color) linkLabelToColorMap.get(label);
				if (labelColor == null) {
					float[] hsbLabelColor = null;
					// Pick the next label color whose hue differs from the arc color.
					while (true) {
						// Draws colours from the label highlighter until one's hue differs from
						// the arc's hue by at least 0.01. An arc hue of 0.50 rejects candidates
						// between 0.49 and 0.51. The chosen colour is made partly transparent with
						// alpha 180 and stored.
						labelColor = linkLabelSwingHighlighter.getNextColor();
						hsbLabelColor =
										Color.RGBtoHSB(labelColor.getRed(),
														labelColor.getGreen(), labelColor
																		.getBlue(), null);
						if (D.d) System.out
										.println(new StringBuilder("hsbColor[0] = ")
														.append(hsbColor[0]).append(" ")
														.append(
																		Thread.currentThread().getStackTrace()[1]));
						if (D.d) System.out
										.println(new StringBuilder(
														"hsbLabelColor[0] = ").append(
														hsbLabelColor[0]).append(" ").append(
														Thread.currentThread()
																		.getStackTrace()[1]));
						if (hsbColor[0] - 0.01 < hsbLabelColor[0]
										&& hsbColor[0] + 0.01 > hsbLabelColor[0]) continue;
						labelColor =
										new Color(labelColor.getRed(), labelColor
														.getGreen(), labelColor.getBlue(),
														180);
						linkLabelToColorMap.put(label, labelColor);
						break;
					}
				}
			}
			// Selected links darken only the label end of the gradient. The arc colour was already
			// darkened by the caller.
			if (selected) labelColor = getSelectedColor(labelColor);

			// The gradient keeps the label colour for the first 60 percent of the distance from
			// start to end, then blends into the arc colour by the end point.
			float[] dist = {0.6f, 1.0f};
			Color[] colors = {labelColor, color};
			LinearGradientPaint p =
							new LinearGradientPaint(arc2d.getStartPoint(),
											arc2d.getEndPoint(), dist, colors);
			g2.setPaint(p);
		} else
			g2.setColor(color);
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
						RenderingHints.VALUE_ANTIALIAS_ON);
		g2.setStroke(stroke);

		// paint the arc
		g2.draw(arc2d);

		// paint the arrow
		final int length = 10, arrowAngle = 30;
		// Direction of the arrowhead at the start point: the start angle turned by 90 degrees,
		// then moved back by length / width * 180 degrees toward zero, with copySign taking the
		// sign from the start angle. For a 100 px wide arc this is 10 / 100 * 180 = 18 degrees.
		final double startAngle = arc2d.getAngleStart() - 90
						- Math.copySign(length / arc2d.getWidth() * 180
										* 2 / 2, arc2d.getAngleStart());
		int[] xpoints;
		int[] ypoints;
		double startX = arc2d.getStartPoint().getX(), startY =
						arc2d.getStartPoint().getY();
		// The two barbs lie 10 px from the tip at 30 degrees either side of startAngle. The y
		// values subtract the sine because screen y grows downward while arc angles are measured
		// counter-clockwise.
		xpoints =
						new int[] {(int) startX,
										(int) (startX + length
														* Math.cos(Math.toRadians(startAngle
																		- arrowAngle))),
										(int) (startX + length
														* Math.cos(Math.toRadians(startAngle
																		+ arrowAngle)))};
		ypoints =
						new int[] {(int) startY,
										(int) (startY - length
														* Math.sin(Math.toRadians(startAngle
																		- arrowAngle))),
										(int) (startY - length
														* Math.sin(Math.toRadians(startAngle
																		+ arrowAngle)))};
		Polygon polygon = new Polygon(xpoints, ypoints, xpoints.length);
		g2.fill(polygon);

		g2.setPaint(null);

		// put the link label
		if (label != null && showLinkArcButton.isSelected()) {
			// The label sits on the arc at half its angular extent, at distance width / 2 from the
			// centre, using the ellipse's width in both axes.
			double angle =
							arc2d.getAngleStart() + arc2d.getAngleExtent()
											/ 2.;
			double distance = arc2d.getWidth() / 2.;
			double x =
							arc2d.getCenterX()
											+ distance
											* Math.cos(angle * 3.141592653589793
															/ 180);
			double y =
							arc2d.getCenterY()
											- distance
											* Math.sin(angle * 3.141592653589793
															/ 180);

			Font font = g2.getFont();
			Font derivedFont =
							font.deriveFont(Font.BOLD, font.getSize() - 2);
			g2.setFont(derivedFont);

			Rectangle2D stringBounds =
							g2.getFontMetrics().getStringBounds(label, g2);

			// Moves the text left by half its width and down by half its height so that it is
			// centred on the arc point.
			x -= stringBounds.getWidth() / 2;
			y += stringBounds.getHeight() / 2;
			FontRenderContext render = g2.getFontRenderContext();
			GlyphVector glyph = derivedFont.createGlyphVector(render, label);
			Shape shape = glyph.getOutline((float) x, (float) y);
			Color backupColor = g2.getColor();
			// The glyph outline is stroked in the opaque label colour, then filled with the dark
			// backgroundColor, which gives dark text with a coloured edge. The font and colour are
			// restored afterwards for the caller.
			Color drawColor =
							new Color(labelColor.getRed(), labelColor.getGreen(),
											labelColor.getBlue(), 255);
			g2.setColor(drawColor);
			g2.draw(shape);
			// fill
			{
				Color color1 =
								backgroundColor;

				g2.setColor(color1);
			}
			g2.fill(shape);
			g2.setColor(backupColor);
			g2.setFont(font);
		}

	}

	/**
	 * Dark fill for the glyphs of link labels.
	 */
	private static final Color backgroundColor = new Color(20, 20, 20, 255);

	private static final String getBegin = "getBegin";

	private static final String getEnd = "getEnd";

	/**
	 * Resolves a view's underline colour in order: overrideColor for colour-overriding views, then
	 * the comparison pane's colour when the key is a TypeIdkey with a derivation id, then an
	 * explicit colour from addView, then a colour built from the view's highlight colour. It
	 * returns null when none applies.
	 */
	public Color getUnderlineColor(View view) {
		if (this.colorOverridingViews.contains(view)) return overrideColor;

		Object key = view.getKey();
		if (key instanceof AnnotationComparator.TypeIdkey) {
			AnnotationComparator.TypeIdkey typeIdkey = (AnnotationComparator.TypeIdkey) key;
			StatisticalAnnotationComparator.DerivationID derivationID = typeIdkey.getDerivationID();
			if (derivationID != null) {
				Color color =
								comparisonListTabbedPane.getColor(derivationID);
				return color;
			}
		}

		Color color = (Color) viewToUnderlineColorMap.get(view);
		if (color == null) {
			Color highlightColor = this.getHighlightColor(view);
			if (highlightColor == null) {
				return null;
			}
			// Keeps the highlight's hue and raises saturation and brightness to full, then sets
			// alpha 180. The result is not stored, so it is rebuilt on every call.
			color = createColor(highlightColor, 1f, 1f);
			color = new Color(color.getRed(), color.getGreen(), color
							.getBlue(), 180);
		}
		return color;
	}

	public Color getSelectedColor(Color color) {
		return color.darker();
	}

	/**
	 * Returns a colour with the given colour's hue and the given saturation and brightness. Pale
	 * pink, for example, keeps hue 0 and with both values 1 becomes pure red. Alpha is always
	 * opaque.
	 */
	public static Color createColor(Color highlightColor, float saturation, float brightness) {
		float[] hsbvals = new float[3];
		Color.RGBtoHSB(highlightColor.getRed(), highlightColor.getGreen(),
						highlightColor.getBlue(), hsbvals);
		Color color = Color.getHSBColor(hsbvals[0], saturation, brightness);
		return color;
	}

	/**
	 * Draws the band for one segment twice: first filled with the current Graphics colour, using
	 * round caps for annotations that are not spanned and square ends for spanned ones, then
	 * outlined with borderStroke in the underline colour of the given view. The Graphics colour is
	 * restored afterwards, but the stroke is left changed.
	 */
	private void drawUnderline(Graphics g, Integer level, int xBegin,
					int xEnd, int y, int height, int thickness, int verticalBias,
					boolean isSpannedAnnotation, View view) {
		Graphics2D g2d = (Graphics2D) g;
		if (isSpannedAnnotation)
			g2d.setStroke(underlineStroke);
		else
			g2d.setStroke(nonSpannedStroke);
		// The band's y is the text line's top plus its height plus level * thickness. With
		// rectangle y 40, height 17, thickness 3 and level 2, it is 63.
		g2d
						.draw(new Line2D.Float(xBegin, y + level * thickness
										+ height + verticalBias, xEnd, y + level
										* thickness + height + verticalBias));
		view.getKey();
		Color backupColor = g.getColor();
		// Passing the colour-overriding view here makes the outline overrideColor, even when the
		// fill used the selected colour.
		Color color = this.getUnderlineColor(view);
		g2d.setColor(color);
		g2d.setStroke(borderStroke);
		g2d
						.draw(new Line2D.Float(xBegin, y + level * thickness
										+ height + verticalBias, xEnd, y + level
										* thickness + height + verticalBias));
		g2d.setColor(backupColor);
	}

	/**
	 * Cache of getter lists per annotation class, shared by all viewers through the static field.
	 * Entries are added by getAnnotationGetterMethods and never removed.
	 */
	private static HashMap<Class, List<Method>> annotationClassToGetMethodsMap =
					new HashMap<Class, List<Method>>();

	/**
	 * Gets the previously saved list of 'get' methods. This may be null.
	 */
	public static List<Method> getMethods(Class annotationClass) {
		return (List<Method>) annotationClassToGetMethodsMap
						.get(annotationClass);
	}

	/**
	 * Gets the list of 'get' methods, getting from the map. If it is not found,
	 * it tries to add the list to the map.
	 * 
	 * @param annotationClass
	 * @return The returned list may be null.
	 */
	public static List<Method> getAnnotationGetterMethodFromMap(
					Class<?> annotationClass) {
		// A class whose getters cannot be listed is not stored, so each later call looks it up
		// again and again gets null.
		List<Method> getMethods =
						(List<Method>) annotationClassToGetMethodsMap
										.get(annotationClass);
		if (getMethods == null) getMethods =
						getAnnotationGetterMethods(annotationClass);
		return getMethods;
	}

	/**
	 * Builds the getter list for a class. getBegin and getEnd always occupy indexes 0 and 1, which
	 * showAnnotation depends on, followed by every other public no-argument method whose name
	 * starts with get. A class without both methods gets null unless it extends UIMA's TOP, in
	 * which case the first two entries are null.
	 */
	private static List<Method> getAnnotationGetterMethods(
					Class<?> annotationClass) {
		Method getBeginMethod = null;
		Method getEndMethod = null;
		try {
			getBeginMethod = getBeginMethod(annotationClass);
			getEndMethod = getEndMethod(annotationClass);
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			if (D.d) System.out
							.println(new StringBuilder(
											"No getBegin or getEnd has found for class: ")
											.append(annotationClass));
		}
		if ((getBeginMethod == null || getEndMethod == null)
						&& !TOP.class.isAssignableFrom(annotationClass))
			return null;

		List<Method> getMethods = new ArrayList<Method>();
		getMethods.add(getBeginMethod);
		getMethods.add(getEndMethod);
		// getMethods lists public methods only, inherited ones included, so getters from
		// superclasses appear too.
		Method[] methods = annotationClass.getMethods();
		for (int j = 0; j < methods.length; j++) {
			Method method = methods[j];
			if (method.getParameterTypes().length != 0
							|| method.getReturnType() == null
							|| method.getName().equals("getClass")) continue;
			// For CAS-backed types, the getters that expose internal CAS plumbing rather than
			// annotation features are dropped from the list.
			if (TOP.class.isAssignableFrom(annotationClass)) {
				if (method.getName().equals("getStart")
								|| method.getName().equals("getAddress")
								|| method.getName().equals("getCAS")
								|| method.getName().equals("getCASImpl")
								|| method.getName().equals("getLowLevelCas")
								|| method.getName().equals("getSofa")
								|| method.getName().equals("getTypeIndexID")
								|| method.getName().equals("getView")) continue;
			}

			if (method.getName().startsWith("get")
							&& !method.equals(getBeginMethod)
							&& !method.equals(getEndMethod))
				getMethods.add(method);
		}
		// Only complete lists reach the cache, since the null return above comes before this
		// point.
		annotationClassToGetMethodsMap.put(annotationClass, getMethods);
		return getMethods;
	}

	private static Method getEndMethod(Class<?> annotationClass)
					throws NoSuchMethodException {
		Method getEndMethod = annotationClass.getMethod("getEnd", null);
		return getEndMethod;
	}

	/**
	 * Reads the end offset by reflection, looking the method up again on every call. Any
	 * reflection failure is printed and null is returned.
	 */
	private static Integer getEnd(Object annotationFeatureStructure) {
		try {
			Integer end =
							(Integer) getEndMethod(annotationFeatureStructure
											.getClass()).invoke(
											annotationFeatureStructure, null);
			return end;
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Same as getEnd but for the begin offset. Callers that unbox the result need the annotation
	 * to have a public getBegin.
	 */
	private static Integer getBegin(Object annotationFeatureStructure) {
		try {
			Integer begin =
							(Integer) getBeginMethod(annotationFeatureStructure
											.getClass()).invoke(
											annotationFeatureStructure, null);
			return begin;
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		}
		return null;
	}

	public static Method getBeginMethod(Class<?> annotationClass)
					throws NoSuchMethodException {
		Method getBeginMethod = annotationClass.getMethod(getBegin, null);
		return getBeginMethod;
	}

	/**
	 * Orders annotations by begin offset, then by end offset. In the TreeSets built by
	 * addViewToList, two annotations with identical begin and end compare as equal, so only one of
	 * them is kept.
	 */
	private static Comparator offsetComparator = new Comparator() {

		@Override
		public int compare(Object o1, Object o2) {
			Integer begin1 = getBegin(o1);
			Integer begin2 = getBegin(o2);
			Integer end1 = getEnd(o1);
			Integer end2 = getEnd(o2);
			{
				int beginComparison = begin1.compareTo(begin2);
				if (beginComparison == 0) {
					return end1.compareTo(end2);
				} else
					return beginComparison;
			}
		}

	};

	/**
	 * Half-open overlap test: [0,5) and [5,8) do not overlap because 5 < 5 is false, while [0,6)
	 * and [5,8) do.
	 */
	private static boolean overlaps(Object a1, Object a2) {
		Integer begin1 = getBegin(a1);
		Integer begin2 = getBegin(a2);
		Integer end1 = getEnd(a1);
		Integer end2 = getEnd(a2);
		return begin1 < end2 && begin2 < end1;
	}

	private static boolean overlaps(int begin1, int end1, int begin2, int end2) {
		if (begin1 < end2 || begin2 < end1) return false;
		return true;
	}

	/**
	 * Filled only by assignUnderlineLevels. getDeepestLevelOverlap reads the entries of earlier
	 * annotations from it.
	 */
	private HashMap<AnnotationFeatureStructure, Integer> annotationToUnderlineLevelMap =
					new HashMap<AnnotationFeatureStructure, Integer>();

	/**
	 * The text shown in the editor pane. Annotation offsets index into it.
	 */
	private String rawText;

	private AnnotationPool annotationPool;

	/**
	 * Walks views in list order until it reaches the annotation itself. Its level is one more than
	 * the highest level among the earlier annotations that overlap it, or 0 when none do. Those
	 * earlier annotations must already be in the level map, which the matching traversal order in
	 * assignUnderlineLevels ensures.
	 */
	private int getDeepestLevelOverlap(AnnotationFeatureStructure annotation) {
		int level = 0;
		for (int i = 0; i < views.size(); i++) {
			List<AnnotationFeatureStructure> view =
							(List<AnnotationFeatureStructure>) views.get(i);
			for (int j = 0; j < view.size(); j++) {
				AnnotationFeatureStructure object =
								(AnnotationFeatureStructure) view.get(j);
				// Identity comparison: the walk stops at this exact object, not at an equal one.
				if (object == annotation) {
					return level;
				} else {
					if (overlaps(annotation, object)) {
						Integer counterpartLevel =
										(Integer) annotationToUnderlineLevelMap
														.get(object);
						if (level <= counterpartLevel)
							level = counterpartLevel + 1;
					}

				}
			}
		}
		return level;
	}

	/**
	 * Clears the level map and fills it in view order, so that each lookup in
	 * getDeepestLevelOverlap finds the levels of annotations already processed.
	 */
	@Deprecated
	private void assignUnderlineLevels() {
		if (D.d) System.out.println(new StringBuilder("assignUL called. ")
						.append(Thread.currentThread().getStackTrace()[1]));
		this.annotationToUnderlineLevelMap.clear();
		for (int i = 0; i < views.size(); i++) {
			List<AnnotationFeatureStructure> view =
							(List<AnnotationFeatureStructure>) views.get(i);
			for (int j = 0; j < view.size(); j++) {
				AnnotationFeatureStructure object = view.get(j);
				annotationToUnderlineLevelMap.put(object,
								getDeepestLevelOverlap(object));
			}
		}
		if (D.d) {
			System.out.println(new StringBuilder("annotationToUnderlineLevelMap = ").append(
							this.annotationToUnderlineLevelMap).append(" ").append(
							Thread.currentThread().getStackTrace()[1]));
		}
	}

	private java.util.ArrayList<AnnotationFeatureStructure> linkingAnnotationFeatureStructures =
					new java.util.ArrayList<AnnotationFeatureStructure>();

	/**
	 * Views in band order. sortedViews at the same index holds that view's annotations sorted by
	 * offset.
	 */
	private List<View> views;

	private List<SortedSet<AnnotationFeatureStructure>> sortedViews;

	private JEditorPane editorPane;

	/**
	 * Views whose annotations are drawn in overrideColor while visible. Their keys must be
	 * DerivationIDs for highlightMatchedSelectionChanged.
	 */
	private List<View> colorOverridingViews = new ArrayList<View>();

	/**
	 * Public, static and mutable, so a change applies to every viewer instance.
	 */
	public static Color overrideColor = Color.black;

	/**
	 * Returns the first visible colour-overriding view that contains the annotation, or the
	 * annotation's own view otherwise. drawUnderline takes its outline colour from the returned
	 * view.
	 */
	private View getOverrideColorView(View originalView,
					AnnotationFeatureStructure annotation) {
		for (int i = 0; i < colorOverridingViews.size(); i++) {
			View view = this.colorOverridingViews.get(i);
			if ((view.isVisible()) && view.contains(annotation)) {
				return view;
			}
		}
		return originalView;
	}

	/**
	 * Returns overrideColor when some visible colour-overriding view contains the annotation,
	 * otherwise null. A null result tells callers to use the view's own or selected colour.
	 */
	public Color shouldColorOverriden(AnnotationFeatureStructure annotation) {
		for (int i = 0; i < colorOverridingViews.size(); i++) {
			View view = this.colorOverridingViews.get(i);
			if ((view.isVisible()) && view.contains(annotation)) {
				return overrideColor;
			}
		}
		return null;
	}

	public boolean addColorOverridingView(View e) {
		return this.colorOverridingViews.add(e);
	}

	/**
	 * Appends to views and sortedViews together so that their indexes stay aligned. The sorted
	 * copy is a separate set, so later changes to the view do not show in it.
	 */
	private boolean addViewToList(View view) {
		SortedSet<AnnotationFeatureStructure> sortedSet =
						new TreeSet<AnnotationFeatureStructure>(offsetComparator);
		sortedSet.addAll(view);
		sortedViews.add(sortedSet);
		return this.views.add(view);
	}

	/**
	 * The sortedViews entry is removed by the view's index before the view itself leaves views,
	 * since the index could not be found afterwards. removeAll drops every copy of the view from
	 * hiddenViews, so a repeated hideView leaves no stale count in the bias.
	 */
	private boolean removeViewFromList(View view) {
		if (!views.contains(view)) return false;
		this.removeAnnotationPanelColor(view, viewToUnderlineColorMap
						.get(view));
		viewToUnderlineColorMap.remove(view);
		sortedViews.remove(views.indexOf(view));
		this.hiddenViews.removeAll(Arrays.asList(view));
		return views.remove(view);
	}

	private JCheckBox showAllAnnotationsButton = new JCheckBox("Show All");

	/**
	 * When false, showAnnotation skips adding editor-pane highlights and only underlines are
	 * drawn.
	 */
	private boolean showHighlight = false;

	public AnnotationTableTabbedPane getAnnotationTableTabbedPane() {
		return annotationTableTabbedPane;
	}

	public void setAnnotationTableTabbedPane(
					AnnotationTableTabbedPane annotationTableTabbedPane) {
		this.annotationTableTabbedPane = annotationTableTabbedPane;
	}

	private AnnotationTableTabbedPane annotationTableTabbedPane;
	/**
	 * Highlighter tags keyed by annotation, kept so that hideAnnotation can remove the exact
	 * highlight it added.
	 */
	private HashMap<AnnotationFeatureStructure, Object> annotationToHighlighterTagMap =
					new HashMap<AnnotationFeatureStructure, Object>();
	/**
	 * One painter per view. Its colour also becomes the source hue for underline colours in
	 * getUnderlineColor.
	 */
	private HashMap<List<AnnotationFeatureStructure>, Highlighter.HighlightPainter> viewToHighlightPainterMap =
					new HashMap<List<AnnotationFeatureStructure>, Highlighter.HighlightPainter>();
	/**
	 * Supplies the colour sequence for views that get no colour from the comparison pane.
	 */
	private SwingHighlighter swingHighlighter = new SwingHighlighter(0.3f, 1f);
	/**
	 * Supplies a separate colour sequence for link labels, independent of the view colours.
	 */
	private SwingHighlighter linkLabelSwingHighlighter =
					new SwingHighlighter(0.5f, 1f);

	private HashMap<String, Color> linkLabelToColorMap =
					new HashMap<String, Color>();

	/**
	 * Creates a viewer without a comparison pane and without initially shown views, so every view
	 * starts hidden.
	 */
	public AnnotationViewer(String rawText, URL url,
					AnnotationPool annotationPool, boolean showHighlight, 
					JCas jcas) {
		this(rawText, url, annotationPool, showHighlight, null, null, jcas);
	}

	public AnnotationViewer(String rawText, URL url,
					AnnotationPool annotationPool, boolean showHighlight,
					ComparisonListTabbedPane comparisonListTabbedPane, JCas jcas) {
		this(rawText, url, annotationPool, showHighlight, comparisonListTabbedPane, null, jcas);
	}

	/**
	 * Removes a highlight by the tag that addHighlight returned.
	 */
	public void removeHighlight(Object tag) {
		editorPane.getHighlighter().removeHighlight(tag);
	}

	/**
	 * Returns the highlighter's tag, or null when either offset lies outside the document.
	 */
	public Object addHighlight(int startPos, int endPos,
					Highlighter.HighlightPainter highlightPainter) {
		try {
			return editorPane.getHighlighter().addHighlight(startPos, endPos,
							highlightPainter);
		} catch (BadLocationException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * editorPane is null until the constructor assigns it, so calls made before that fall back to
	 * the inherited font.
	 */
	public Font getFont() {
		if (editorPane == null) return super.getFont();
		return editorPane.getFont();
	}

	/**
	 * Total extra height the underline bands add: bias times line count, so 12 * 5 lines = 60 px.
	 */
	private int getHeightBias() {
		return this.getUnderlineBias() * editorPaneLines.size();
	}

	/**
	 * Returns the position of the annotation's view among visible views only, matching the level
	 * used by paint. With views A (hidden), B and C, an annotation in C gets 1. It returns -1 when
	 * the annotation's view is hidden or absent.
	 */
	public int getViewIndex(AnnotationFeatureStructure annotationFeatureStructure) {
		int index = 0;
		for (int i = 0; i < views.size(); i++) {
			View view = (View) views.get(i);
			if (this.hiddenViews.contains(view)) {
				continue;
			} else if (view.contains(annotationFeatureStructure))
				return index;
			index++;
		}
		return -1;
	}

	/**
	 * Returns an iterator over the referring labels collected from the panels
	 * of all feature structures.
	 */
	public Iterator<HPSGFeatureLabel> referringPanelIterator() {
		return referringPanels.iterator();
	}

	/**
	 * Looks up a panel recorded from the feature structure panels built in the constructor.
	 */
	public JComponent getPanel(DefaultMutableTreeNode node) {
		return nodeToPanelMap.get(node);
	}

	private ArrayList<HPSGFeatureLabel> referringPanels =
					new ArrayList<HPSGFeatureLabel>();
	private HashMap<DerivationNode, JPanel> nodeToPanelMap =
					new HashMap<DerivationNode, JPanel>();

	/**
	 * Builds one wrapper panel per pool feature structure, sets up the transparent editor pane and
	 * its mouse handlers, then adds every pool view hidden and shows those listed in viewsToShow.
	 * The component map must be complete before the views are added, because showView's border
	 * colouring looks components up in it.
	 */
	public AnnotationViewer(String rawText, URL url, AnnotationPool annotationPool,
					boolean showHighlight, ComparisonListTabbedPane comparisonListTabbedPane,
					List<View> viewsToShow, JCas jcas) {
		this.rawText = rawText;
		this.annotationPool = annotationPool;
		this.comparisonListTabbedPane = comparisonListTabbedPane;
		this.showHighlight = showHighlight;
		{
			// Initializing annotationToComponentMap
			Iterator<AnnotationFeatureStructure> fsIt =
							annotationPool.featureStructureIterator();
			while (fsIt.hasNext()) {
				AnnotationFeatureStructure structure =
								(AnnotationFeatureStructure) fsIt.next();
				if (structure.hasLink()) {
					this.linkingAnnotationFeatureStructures.add(structure);
				}
				// Each structure gets its own feature-structure panel. The expand buttons inside
				// are hidden, and the panel's referring labels and node panels are merged into
				// this viewer's lists.
				HPSGFeatureStructurePanel panel =
								new HPSGFeatureStructurePanel(structure, structure
												.getOuterSkeletonDerivationNode(), null,
												false);
				this.referringPanels.addAll(panel.getReferringPanels());
				HashMap<DerivationNode, JPanel> nodePanelMap =
								panel.getNodeToPanelMap();
				nodeToPanelMap.putAll(nodePanelMap);
				ExpandablePanel
								.setVisibleToAllDescestorComponents(
												ExpandablePanel.ExpandedButton.class,
												false, panel);
				// The horizontal glue pushes the panel to the left edge. addAnnotationPanelColor
				// relies on the feature panel being child 0 of this wrapper.
				JPanel outerPanel = new JPanel();

				BoxLayout boxLayout =
								new BoxLayout(outerPanel, BoxLayout.X_AXIS);
				outerPanel.setLayout(boxLayout);
				outerPanel.add(panel);
				outerPanel.add(Box.createHorizontalGlue());
				outerPanel.setOpaque(false);

				annotationToComponentMap.put(structure, outerPanel);
			}
		}

		this.showAllAnnotationsButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				AnnotationViewer.this.showAllAnnotationsButton.isSelected();
			}
		});

		this.views = new ArrayList<View>();
		this.sortedViews = new ArrayList<SortedSet<AnnotationFeatureStructure>>();
		TreeMap<View, Color> underlineColor = new TreeMap<View, Color>();

		// Reports a size taller than the text by the total band height, so that the layout
		// reserves room for the line shifts paint applies.
		this.editorPane = new JEditorPane() {
			private static final long serialVersionUID = 1L;

			public Dimension getPreferredSize() {
				Dimension preferredSize = super.getPreferredSize();
				preferredSize
								.setSize(preferredSize.width, preferredSize.height
												+ AnnotationViewer.this.getHeightBias());
				if (D.d) System.out
								.println(new StringBuilder("get preferredSize = ")
												.append(preferredSize).append(" ")
												.append(
																Thread.currentThread().getStackTrace()[1]));
				return preferredSize;
			}

			public Dimension getSize() {
				Dimension size = super.getSize();
				if (D.d) System.out.println(new StringBuilder("size = ").append(size)
								.append(" ").append(
												Thread.currentThread().getStackTrace()[1]));

				size
								.setSize(size.width, size.height
												+ AnnotationViewer.this.getHeightBias());
				return size;
			}

			public int getScrollableBlockIncrement(Rectangle visibleRect, int orientation, int direction) {
				return super.getScrollableBlockIncrement(visibleRect, orientation, direction);
			}

		};
		// Transparent so that the white background painted by paint shows through and the lines
		// drawn strip by strip do not cover each other.
		this.editorPane.setEditable(false);
		this.editorPane.setContentType("text/plain");
		this.editorPane.setFont(new Font("Courier New", Font.PLAIN, 14));
		this.editorPane.setText(this.rawText);

		this.editorPane.setOpaque(false);
		this.add(this.editorPane);
		// The line tracker needs a reference back to this viewer. getPreferredSize and paint read
		// line positions from it.
		this.editorPaneLines = new EditorPaneLines();
		this.editorPaneLines.setLineBrokenEditorPanePanel(this);
		editorPane.addMouseMotionListener(new MouseAdapter() {

			long lastMoved = 0;

			// Annotations selected by the previous mouse move. They are deselected on the next
			// move unless their component is still shown in a floating panel.
			private LinkedHashMap<JComponent, AnnotationFeatureStructure> selectedComponents;

			@Override
			public void mouseMoved(MouseEvent e) {
				Point point = (Point) e.getPoint().clone();
				// make all hovered annotation components unselected.

				if (this.selectedComponents != null) {

					// A component whose parent is still attached to a grandparent is still shown
					// in a floating panel, so its annotation stays selected. The others are
					// deselected.
					for (Map.Entry<JComponent, AnnotationFeatureStructure> entry : this.selectedComponents
									.entrySet()) {
						JComponent key = (JComponent) entry.getKey();
						if (key == null) {

							if (D.d) System.out.println(new StringBuilder(
											"entry.getValue() = ").append(entry.getValue())
											.append(" ").append(
															Thread.currentThread()
																			.getStackTrace()[1]));
							continue;
						}

						Container parent = key.getParent();
						if (D.d) System.out.println(new StringBuilder(
										"entry.getKey() = ").append(key).append(" ")
										.append(
														Thread.currentThread().getStackTrace()[1]));
						if (D.d) System.out.println(new StringBuilder("parent = ")
										.append(parent).append(" ").append(
														Thread.currentThread().getStackTrace()[1]));
						// Still floated.
						if (parent != null && parent.getParent() != null)
							continue;

						if (D.d) System.out.println(new StringBuilder("displayable ")
										.append(Thread.currentThread().getStackTrace()[1]));
						entry.getValue().setSelected(false);
					}
				}

				// Converts the pointer's position, with lines shifted, back to a text offset, then
				// selects every visible annotation at that offset plus everything reachable
				// through links.
				int pos = getPositionInEditorPane(point);
				selectedComponents = pickAnnotationComponents(pos);

				collectAllReferringComponents(selectedComponents);

				Collection<AnnotationFeatureStructure> values =
								selectedComponents.values();
				for (AnnotationFeatureStructure annotationFeatureStructure : values) {
					annotationFeatureStructure.setSelected(true);
					if (D.d) System.out.println(new StringBuilder("moved!!! ")
									.append(Thread.currentThread().getStackTrace()[1]));
				}

				// Repaints the enclosing navigation panel so that the new selection shows, if
				// there is one.
				NavigationMenuPanel navigationMenuPanel =
								NavigationMenuPanel
												.getAnscestorNavigationMenuPanel(AnnotationViewer.this);
				if (navigationMenuPanel != null)
					navigationMenuPanel.repaint();
			}

		});
		editorPane.addMouseListener(new MouseAdapter() {

			@Override
			public void mouseClicked(MouseEvent e) {

				// The middle button clicks the transparency toggle when it exists. The right
				// button closes every floating panel. Neither goes on to pick annotations.
				if (SwingUtilities.isMiddleMouseButton(e)) {
					if (transparentButton != null) transparentButton.doClick();
					return;
				}

				if (SwingUtilities.isRightMouseButton(e)) {
					// deletes all floating panels.
					if (innerPanel == null) return;
					removeAllFloatingPanels();
					innerPanel.validate();
					innerPanel.repaint();
					return;
				}
				Point point = (Point) e.getPoint().clone();

				int pos = getPositionInEditorPane(point);
				LinkedHashMap<JComponent, AnnotationFeatureStructure> components =
								pickAnnotationComponents(pos);

				// The left click picks annotations as a hover does, then replaces any open
				// floating panels with one panel for each picked component.
				collectAllReferringComponents(components);

				// Floating panel attaching starts here.

				NavigationMenuPanel navigationMenuPanel =
								NavigationMenuPanel
												.getAnscestorNavigationMenuPanel(AnnotationViewer.this);

				if (navigationMenuPanel != null) {
					{
						Point p = e.getPoint();
						Point navPanelLocationOnScreen =
										navigationMenuPanel.getLocationOnScreen();
						// The floating-panel container is created once, and only after the
						// navigation panel has content.
						if (navigationMenuPanel.getContentPane()
										.getComponentCount() != 0
										&& innerPanel == null) {
							innerPanel =
											new FloatingPanelContainer(
															navigationMenuPanel,
															AnnotationViewer.this);
						}
						Point point2 =
										new Point(
														navPanelLocationOnScreen.x + p.x,
														navPanelLocationOnScreen.y
																		+ p.y
																		+ editorPane.getFont()
																						.getSize());

						removeAllFloatingPanels();

						if (D.d) System.out.println(new StringBuilder("innerpanel e = ")
										.append(e).append(" ").append(
														Thread.currentThread().getStackTrace()[1]));
					}

					// One modelToView cache shared by every floating panel placed for this click.
					// Offsets that cannot be mapped return null and are not stored.
					final TreeMap<Integer, Rectangle> modelToViewMap =
									new TreeMap<Integer, Rectangle>() {
										private static final long serialVersionUID =
														-6910140788158605475L;

										public Rectangle get(Object key) {
											Rectangle rectangle = super.get(key);
											if (rectangle == null) try {
												rectangle =
																editorPane.modelToView(
																				(Integer) key);
												super.put((Integer) key,
																rectangle);
											} catch (BadLocationException e) {
											}
											return rectangle;
										}
									};
					// Null keys stand for annotations without a wrapper component and get no
					// floating panel.
					for (JComponent component : components.keySet()) {
						if (component == null) continue;
						AnnotationFeatureStructure annotationFeatureStructure =
										(AnnotationFeatureStructure) components
														.get(component);
						annotationFeatureStructure.setSelected(true);
						component.setOpaque(false);
						FloatingPanel floatingPanel =
										new FloatingPanel(innerPanel, component,
														annotationFeatureStructure,
														navigationMenuPanel,
														AnnotationViewer.this);
						innerPanel.add(floatingPanel);
						innerPanel.locatePanel(floatingPanel, modelToViewMap);

						if (D.d) System.out.println(new StringBuilder(
										"floatingPanel = ").append(floatingPanel)
										.append(" ").append(
														Thread.currentThread().getStackTrace()[1]));
					}

					innerPanel.validate();
					innerPanel.repaint();
				}
			}

			// Lets each floating panel detach its parts from this viewer before the container is
			// emptied.
			private void removeAllFloatingPanels() {
				Component[] previousComponents = innerPanel.getComponents();
				for (int i = 0; i < previousComponents.length; i++) {
					Component component = previousComponents[i];
					if (component instanceof FloatingPanel) {
						FloatingPanel floatingPanel =
										(FloatingPanel) component;
						floatingPanel.removeEverything(AnnotationViewer.this);
					}
				}
				innerPanel.removeAll();
			}
		});

		// Every pool group is registered hidden first, so that the band order follows the pool's
		// key order whatever viewsToShow contains.
		for (Iterator it = annotationPool.keySet().iterator(); it.hasNext();) { // An
			// annotation
			// group
			Object key = it.next();
			View view =
							(View) annotationPool.getAnnotations(key);
			this.addView(view, false);
		}

		// Only views that were registered above can be shown, since showView ignores views not in
		// the list.
		if (viewsToShow != null) {
			if (D.d) System.out
							.println(new StringBuilder("viewsToShow.size() = ")
											.append(viewsToShow.size()).append(" ").append(
															Thread.currentThread().getStackTrace()[1]));
			for (int i = 0; i < viewsToShow.size(); i++) {
				View view =
								(View) viewsToShow.get(i);
				this.showView(view);
			}
		}

	}

	/**
	 * Created on first use by getShowLinkArcButtonPanel. Until then paintArc and the selection
	 * accessors have no button to read.
	 */
	private JToggleButton showLinkArcButton = null;

	public JToggleButton getShowLinkArcButton() {
		return showLinkArcButton;
	}

	private JPanel showLinkArcButtonPanel = new JPanel();

	public JPanel getShowLinkArcButtonPanel() {
		// The first call builds the toggle, wires it to repaint and titles the panel. Later calls
		// return the same panel.
		if (showLinkArcButton == null) {
			showLinkArcButton =
							new JToggleButton("Relation Labels[SPACE]", true);
			showLinkArcButton
							.setToolTipText("<html>Toggle show/hide relation labels attached to the link arcs. <br>Hit [SPACE] key for shortcut.</html>");
			showLinkArcButton.addItemListener(new ItemListener() {
				public void itemStateChanged(ItemEvent e) {
					AnnotationViewer.this.repaint();
				}
			});
			showLinkArcButtonPanel.add(showLinkArcButton);

			showLinkArcButtonPanel.setBorder(BorderFactory
							.createTitledBorder("Show/Hide"));
		}
		return showLinkArcButtonPanel;
	}

	private JPanel transparentButtonPanel = new JPanel();

	private JToggleButton transparentButton;

	public JToggleButton getTransparentButton() {
		return transparentButton;
	}

	public void setShowLinkArcButtonSelected(boolean b) {
		showLinkArcButton.setSelected(b);
	}

	public boolean isShowLinkArcButtonSelected() {
		return showLinkArcButton.isSelected();
	}

	public JPanel getTransparentButtonPanel() {
		return transparentButtonPanel;
	}

	/**
	 * Returns the nearest enclosing JScrollPane, or null when there is none.
	 */
	JScrollPane getAncestorScrollPane() {
		JScrollPane scrollPane = null;

		Container anscestor = this;
		while ((anscestor = anscestor.getParent()) != null) {
			if (anscestor instanceof JScrollPane) {
				scrollPane = (JScrollPane) anscestor;
				break;
			}
		}
		return scrollPane;
	}

	/**
	 * Iterates over a copy of the values, because the recursion puts new entries into the map
	 * while it runs.
	 */
	public void collectAllReferringComponents(
					LinkedHashMap<JComponent, AnnotationFeatureStructure> map) {
		ArrayList<AnnotationFeatureStructure> values =
						new ArrayList<AnnotationFeatureStructure>(map.values());
		for (AnnotationFeatureStructure annotationFeatureStructure : values) {
			collectReferringComponentsRecursively(map,
							annotationFeatureStructure);
		}
	}

	/**
	 * Follows links transitively, depth first. The containsValue check stops the recursion at
	 * annotations already present, so cycles of links end. Linked annotations without a component
	 * are added under the null key.
	 */
	private void collectReferringComponentsRecursively(
					LinkedHashMap<JComponent, AnnotationFeatureStructure> map,
					AnnotationFeatureStructure annotationFeatureStructure) {
		if (annotationFeatureStructure.hasLink()) {
			ArrayList<AnnotationFeatureStructure> links =
							annotationFeatureStructure.getLinks();
			for (int i = 0; i < links.size(); i++) {
				AnnotationFeatureStructure featureStructure =
								(AnnotationFeatureStructure) links.get(i);
				if (!map.containsValue(featureStructure)) {
					map.put(annotationToComponentMap.get(featureStructure),
									featureStructure);
					collectReferringComponentsRecursively(map, featureStructure);
				}
			}
		}
	}

	/**
	 * Adds every member of each cluster that contains an annotation already in the map. The
	 * clusters are gathered first and the map is changed only afterwards, so the values view is
	 * not changed while being read.
	 */
	public void collectAllMembersFromCluster(
					LinkedHashMap<JComponent, AnnotationFeatureStructure> map) {
		Collection<AnnotationFeatureStructure> values = map.values();
		HashSet<HashSet<AnnotationFeatureStructure>> clusters =
						new HashSet<HashSet<AnnotationFeatureStructure>>();
		for (AnnotationFeatureStructure annotationFeatureStructure : values) {
			HashSet annotationCluster =
							annotationPool
											.getAnnotationCluster(annotationFeatureStructure);
			if (annotationCluster != null) {
				clusters.add(annotationCluster);
			} else if (D.d) System.out.println(new StringBuilder(
							"cluster null for annotationFeatureStructure = ").append(
							annotationFeatureStructure).append(" ").append(
							Thread.currentThread().getStackTrace()[1]));
		}
		for (HashSet<AnnotationFeatureStructure> arrayList : clusters) {
			for (AnnotationFeatureStructure annotationFeatureStructure : arrayList) {

				if (D.d) System.out.println(new StringBuilder(
								"annotationFeatureStructure = ").append(
								annotationFeatureStructure).append(" ").append(
								Thread.currentThread().getStackTrace()[1]));

				JComponent component =
								annotationToComponentMap
												.get(annotationFeatureStructure);
				map.put(component, annotationFeatureStructure);
			}
		}
	}

	/**
	 * Stacks a feature-structure panel for each independent non-span structure from the pool,
	 * separated by 10 px struts. It returns null when the pool supplies no list or an empty one.
	 */
	public JPanel createIndependentNonspanAnnotationsPanel() {
		JPanel panel = new JPanel();
		panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
		ArrayList<AnnotationFeatureStructure> independentNonSpanFeatureStructures =
						annotationPool.getIndependentNonSpanFeatureStructures();
		if (independentNonSpanFeatureStructures == null) return null;
		for (int i = 0; i < independentNonSpanFeatureStructures.size(); i++) {
			AnnotationFeatureStructure featureStructure =
							(AnnotationFeatureStructure) independentNonSpanFeatureStructures
											.get(i);
			HPSGFeatureStructurePanel component =
							new HPSGFeatureStructurePanel(featureStructure,
											featureStructure.getOuterSkeletonDerivationNode(),
											null, false);
			ExpandablePanel.setVisibleToAllDescestorComponents(
							ExpandablePanel.ExpandedButton.class, false,
							component);
			registerTooltipComponents(component);
			component.setOpaque(true);
			component.setBackground(Color.white);
			panel.add(component);
			// A strut is added only between panels, not after the last one.
			if (i + 1 < independentNonSpanFeatureStructures.size())
				panel.add(Box.createVerticalStrut(10));
		}
		if (independentNonSpanFeatureStructures.isEmpty()) return null;
		return panel;
	}

	/**
	 * Walks the component tree and registers every component that has tooltip text with the shared
	 * ToolTipManager.
	 */
	public static void registerTooltipComponents(final JComponent parent) {
		String toolTipText = parent.getToolTipText();
		if (toolTipText != null)
			ToolTipManager.sharedInstance().registerComponent(parent);

		if (parent instanceof Container) {
			Container container = (Container) parent;
			Component[] components = container.getComponents();
			for (int i = 0; i < components.length; i++) {
				Component component = components[i];
				registerTooltipComponents((JComponent) component);
			}
		}
	}

	private Map<JComponent, Border> panelToOriginalBorderMap =
					new HashMap<JComponent, Border>();

	/**
	 * Adds a bottom matte border as thick as one band, in the given colour, around each
	 * annotation's feature panel, and stores the colour on the annotation. The original border is
	 * recorded on first use, so repeated calls replace the colour band instead of nesting one
	 * border inside another.
	 */
	public void addAnnotationPanelColor(
					List<AnnotationFeatureStructure> view, Color color) {
		for (int i = 0; i < view.size(); i++) {
			AnnotationFeatureStructure structure =
							(AnnotationFeatureStructure) view.get(i);
			JComponent component =
							(JComponent) annotationToComponentMap.get(structure);
			// Child 0 of the wrapper is the feature panel that the constructor added first.
			component = (JComponent) component.getComponent(0);
			if (!panelToOriginalBorderMap.containsKey(component))
				panelToOriginalBorderMap.put(component, component.getBorder());
			Border border = panelToOriginalBorderMap.get(component);
			Border newBorder =
							BorderFactory.createMatteBorder(0, 0,
											this.underlineThickness, 0, color);
			CompoundBorder compoundBorder =
							BorderFactory.createCompoundBorder(newBorder, border);
			component.setBorder(compoundBorder);
			structure.setUnderlineColor(color);
		}
	}

	public void removeAnnotationPanelColor(
					List<AnnotationFeatureStructure> view, Color color) {
		for (int i = 0; i < view.size(); i++) {
			AnnotationFeatureStructure structure =
							(AnnotationFeatureStructure) view.get(i);
			JComponent component = annotationToComponentMap.get(structure);
		}
	}

	public Rectangle editorPaneModelToView(int pos) {
		try {
			return this.editorPane.modelToView(pos);
		} catch (BadLocationException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Maps an offset to its shifted on-screen rectangle by adding row * bias to y. The rectangle
	 * comes from the given cache when one is passed, otherwise straight from the editor pane. It
	 * returns null when the offset cannot be mapped.
	 */
	public Rectangle getLocationOf(int pos, Map<Integer, Rectangle> map) {
		try {
			Rectangle rectangle;
			if (map == null)
				rectangle = this.editorPane.modelToView(pos);
			else
				rectangle = map.get(pos);
			int row = editorPaneLines.getRowOf(pos);
			rectangle
							.setBounds(rectangle.x, rectangle.y
											+ this.getUnderlineBias() * row, rectangle.width,
											rectangle.height);
			return rectangle;
		} catch (BadLocationException e) {
			e.printStackTrace();
		}
		return null;
	}

	public int getPositionInEditorPane(Point point) {
		return getPositionInEditorPane(point.x, point.y);
	}

	public int getPositionInEditorPane(int x, int y) {
		int bias = 0;
		int prevYPosition = 0;
		int i;
		for (i = 0; i < editorPaneLines.size(); i++) {
			int yPosition = editorPaneLines.getYPosition(i);
			int height = editorPaneLines.getHeight(i);
			prevYPosition = yPosition;
			if (yPosition < y && y <= yPosition + height + bias) {
				break;
			}

			bias += this.getUnderlineBias();
		}

		int pos =
						this.editorPane.viewToModel(new Point(x, y - bias));

		return pos;
	}

	private int widthMargin = 4;

	private Frame frame;

	/**
	 * Resizing or showing the frame schedules a deferred re-measure and repaint, so that the
	 * underline layout follows the new width.
	 */
	public void setFrame(JFrame frame) {
		this.frame = frame;
		final JFrame aFrame = frame;
		frame.addComponentListener(new ComponentAdapter() {
			public void componentShown(ComponentEvent e) {
				super.componentShown(e);

				confirmRepaint();
			}

			@Override
			public void componentResized(ComponentEvent e) {
				super.componentResized(e);
				confirmRepaint();
			}
		});
	}

	private void confirmRepaint() {
		// Deferred with invokeLater so that the work runs after the current layout pass.
		// getPreferredSize is called here for its resizing side effects.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				// call repaint
				getPreferredSize();
				getBounds();
				NavigationMenuPanel.getAnscestorNavigationMenuPanel(AnnotationViewer.this);
				repaint();
				if (D.d) System.out.println(new StringBuilder("repainting... ")
								.append(Thread.currentThread().getStackTrace()[1]));
			}
		});
	}

	/**
	 * The maximum size equals the preferred size, so layouts do not stretch the viewer beyond its
	 * measured height.
	 */
	public Dimension getMaximumSize() {
		if (D.d) System.out.println(new StringBuilder("getPreferredSize() = ")
						.append(this.getPreferredSize()).append(" ").append(
										Thread.currentThread().getStackTrace()[1]));
		return this.getPreferredSize();
	}

	public Rectangle getBounds() {
		if (D.d) System.out.println(new StringBuilder("getbounds here ").append(
						Thread.currentThread().getStackTrace()[1]));
		return super.getBounds();
	}

	/**
	 * Measures line heights again and resizes both this component and the editor pane on every
	 * call, then revalidates the enclosing scroll pane. Several callers invoke it only for these
	 * side effects.
	 */
	public Dimension getPreferredSize() {
		editorPaneLines.analyzeLineHeights(editorPane);
		// Text height plus one band. paint adds the bands under the other lines through the editor
		// pane's enlarged size.
		int height = editorPaneLines.getHeight() + this.getUnderlineBias();
		// Inside a scroll pane the width is the pane's width minus the vertical scrollbar.
		// Otherwise it is the editor width minus widthMargin. A height of 0 falls back to the
		// viewport height.
		int ancestorWidth = this.editorPane.getWidth() - widthMargin;

		JScrollPane scrollPane = null;
		{
			Container anscestor = this;
			while ((anscestor = anscestor.getParent()) != null) {
				if (anscestor instanceof JScrollPane) {
					scrollPane = (JScrollPane) anscestor;
					if (height == 0)
						height = scrollPane.getViewport().getHeight();
					ancestorWidth =
									scrollPane.getWidth()
													- scrollPane.getVerticalScrollBar()
																	.getWidth();
					break;
				}
			}
		}
		Dimension preferredSize = new Dimension(ancestorWidth, height);
		this.setSize((Dimension) preferredSize.clone());
		this.editorPane.setSize((Dimension) preferredSize.clone());
		if (scrollPane != null) {
			scrollPane.revalidate();
		}
		if (D.d) System.out.println(new StringBuilder("preferredSize = ").append(
						preferredSize).append(" ").append(
										Thread.currentThread().getStackTrace()[1]));
		return preferredSize;
	}

	public Dimension getPreferredScrollableViewportSize() {
		return this.getPreferredSize();
	}

	public int getScrollableBlockIncrement(Rectangle visibleRect,
					int orientation, int direction) {
		int scrollableBlockIncrement =
						editorPane.getScrollableBlockIncrement(visibleRect,
										orientation, direction);
		return scrollableBlockIncrement;
	}

	/**
	 * Height does not follow the viewport, so tall content scrolls vertically. Width does follow
	 * it, so the text wraps at the visible width.
	 */
	public boolean getScrollableTracksViewportHeight() {
		return false;
	}

	public boolean getScrollableTracksViewportWidth() {
		return true;
	}

	public int getScrollableUnitIncrement(Rectangle visibleRect,
					int orientation, int direction) {
		int scrollableUnitIncrement =
						editorPane.getScrollableUnitIncrement(visibleRect,
										orientation, direction);

		return scrollableUnitIncrement;
	}

	/**
	 * Returns the first view that contains the annotation by equals, or null when no view does.
	 */
	public List<AnnotationFeatureStructure> getViewOf(
					AnnotationFeatureStructure annotation) {
		for (int i = 0; i < views.size(); i++) {
			List<AnnotationFeatureStructure> view =
							(List<AnnotationFeatureStructure>) views.get(i);
			if (view.contains(annotation)) return view;
		}
		return null;
	}

	/**
	 * Views currently hidden. Its size is subtracted from the view count in every bias and band
	 * calculation.
	 */
	private List<List<AnnotationFeatureStructure>> hiddenViews =
					new ArrayList<List<AnnotationFeatureStructure>>();

	private FloatingPanelContainer innerPanel;

	/**
	 * Unknown views are ignored. Otherwise the view leaves hiddenViews, its highlights are added
	 * and its panels get a border in the darker form of its underline colour, followed by a
	 * deferred repaint.
	 */
	public void showView(View view) {
		if (!views.contains(view)) return;

		this.hiddenViews.remove(view);

		for (int i = 0; i < view.size(); i++) {
			AnnotationFeatureStructure annotation =
							(AnnotationFeatureStructure) view.get(i);
			this.showAnnotation(annotation, view);
		}
		this.addAnnotationPanelColor(view, this.getSelectedColor(getUnderlineColor(view)));

		this.confirmRepaint();
	}

	/**
	 * Appends the view to hiddenViews and removes its highlights. Panel borders are left as they
	 * are.
	 */
	public void hideView(View view) {
		if (!views.contains(view)) return;

		this.hiddenViews.add(view);

		for (int i = 0; i < view.size(); i++) {
			AnnotationFeatureStructure annotation =
							(AnnotationFeatureStructure) view.get(i);
			this.hideAnnotation(annotation);
		}

		confirmRepaint();
	}

	public void showAnnotations(List<AnnotationFeatureStructure> annotations) {
		for (int i = 0; i < annotations.size(); i++) {
			AnnotationFeatureStructure annotation =
							(AnnotationFeatureStructure) annotations.get(i);
			this.showAnnotation(annotation);
		}
	}

	public void showAnnotation(AnnotationFeatureStructure annotation) {
		this.showAnnotation(annotation, getViewOf(annotation));
	}

	public static final Highlighter.HighlightPainter selectionHighlightPainter =
					new DefaultHighlighter.DefaultHighlightPainter(
									Color.LIGHT_GRAY);

	private BasicStroke underlineStroke =
					new BasicStroke(this.getUnderlineThickness());

	private BasicStroke nonSpannedStroke =
					new BasicStroke(this.getUnderlineThickness(),
									BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND);

	private CompositeStroke borderStroke =
					new CompositeStroke(new BasicStroke(this
									.getUnderlineThickness()
									- this.getUnderlineBorderThickness()),
									new BasicStroke(this
													.getUnderlineBorderThickness() / 2f));

	public BasicStroke getUnderlineStroke() {
		return underlineStroke;
	}

	public CompositeStroke getBorderStroke() {
		return borderStroke;
	}

	public static class CompositeStroke implements Stroke {
		private Stroke stroke1;

		private Stroke stroke2;

		public CompositeStroke(Stroke stroke1, Stroke stroke2) {
			this.stroke1 = stroke1;
			this.stroke2 = stroke2;
		}

		@Override
		public Shape createStrokedShape(Shape shape) {
			if (D.d) System.out.println(new StringBuilder("shape = ").append(
							shape.getBounds2D()).append(" ").append(
											Thread.currentThread().getStackTrace()[1]));
			Shape createStrokedShape = this.stroke1.createStrokedShape(shape);
			if (D.d) System.out.println(new StringBuilder(
							"createStrokedShape = ").append(
							createStrokedShape.getBounds2D()).append(" ").append(
							Thread.currentThread().getStackTrace()[1]));
			Shape createStrokedShape2 =
							this.stroke2.createStrokedShape(createStrokedShape);
			if (D.d) System.out.println(new StringBuilder(
							"createStrokedShape2.getBounds2D() = ").append(
							createStrokedShape2.getBounds2D()).append(" ").append(
							Thread.currentThread().getStackTrace()[1]));

			return createStrokedShape2;
		}
	}

	public Color getHighlightColor(List<AnnotationFeatureStructure> view) {
		DefaultHighlighter.DefaultHighlightPainter highlightPainter =
						(DefaultHighlighter.DefaultHighlightPainter) viewToHighlightPainterMap
										.get(view);
		if (highlightPainter == null) return null;
		return highlightPainter.getColor();
	}

	/**
	 * Gives the view a highlight painter on first use. Its colour comes from the comparison pane
	 * when one is set, keyed by a derivation id directly, by a type key's super type or else its
	 * type, or by any other key as it is; without a pane it is the next colour from the
	 * highlighter. The highlight itself is added only when showHighlight is set.
	 */
	private void showAnnotation(AnnotationFeatureStructure annotation,
					List<AnnotationFeatureStructure> view) {
		DefaultHighlighter.DefaultHighlightPainter highlightPainter =
						(DefaultHighlighter.DefaultHighlightPainter) viewToHighlightPainterMap
										.get(view);
		if (highlightPainter == null) {
			Color nextColor = swingHighlighter.getNextColor();
			if (this.comparisonListTabbedPane != null) {
				Object key = annotationPool.getKey(view);
				Object colorKey = key;
				if (!(key instanceof StatisticalAnnotationComparator.DerivationID)) {
					if (key instanceof AnnotationComparator.TypeIdkey) {
						AnnotationComparator.TypeIdkey typeIdkey = (AnnotationComparator.TypeIdkey) key;
						colorKey = typeIdkey.getSuperType();
						if (colorKey == null) {
							colorKey = typeIdkey.getType();
						}
					}
				}
				if (colorKey != null) {
					nextColor = comparisonListTabbedPane.getColor(colorKey);
				}
			}
			highlightPainter =
							new DefaultHighlighter.DefaultHighlightPainter(nextColor) {};
			viewToHighlightPainterMap.put(view, highlightPainter);
		}
		if (this.showHighlight) {

			Highlighter highlighter = editorPane.getHighlighter();

			try {
				List<Method> annotationGetterMethods =
								getAnnotationGetterMethodFromMap(annotation
												.getClass());
				// Indexes 0 and 1 hold getBegin and getEnd by the ordering built in
				// getAnnotationGetterMethods.
				Object begin =
								annotationGetterMethods.get(0).invoke(annotation,
												null);
				Object end =
								annotationGetterMethods.get(1).invoke(annotation,
												null);
				// The tag is stored so that hideAnnotation can remove this highlight later.
				// Showing the same annotation again replaces the stored tag.
				annotationToHighlighterTagMap.put(annotation, highlighter.addHighlight((Integer) begin,
								(Integer) end, highlightPainter));
			} catch (BadLocationException e1) {
				e1.printStackTrace();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			}
		}

	}

	public void hideAnnotations(List<AnnotationFeatureStructure> annotations) {
		for (int i = 0; i < annotations.size(); i++) {
			AnnotationFeatureStructure annotation =
							(AnnotationFeatureStructure) annotations.get(i);
			this.hideAnnotation(annotation);
		}
	}

	/**
	 * The tag is always taken out of the map, but the highlight is removed only when highlights
	 * are enabled.
	 */
	public void hideAnnotation(AnnotationFeatureStructure annotation) {
		Highlighter highlighter = editorPane.getHighlighter();
		Object tag = annotationToHighlighterTagMap.remove(annotation);
		if (this.showHighlight && tag != null)
			highlighter.removeHighlight(tag);
	}

	public boolean addView(View view, boolean showImmediately) {
		return this.addView(view, showImmediately, null, null);
	}

	/**
	 * An explicit background colour becomes the view's highlight painter, so showAnnotation will
	 * not choose a colour for it. An explicit underline colour goes into the colour map. The view
	 * is then appended and immediately shown or hidden, so every added view ends up in exactly one
	 * of the two states.
	 */
	public boolean addView(View view, boolean showImmediately,
					Color backgroundColor, Color underlineColor) {
		if (backgroundColor != null)
			viewToHighlightPainterMap.put(view,
							new DefaultHighlighter.DefaultHighlightPainter(
											backgroundColor));
		if (underlineColor != null)
			viewToUnderlineColorMap.put(view, underlineColor);
		boolean added = this.addViewToList(view);

		// Use hide method instead of calling hideAnnotations directly.
		if (showImmediately)
			showView(view);
		else
			hideView(view);
		return added;
	}

	/**
	 * Hiding first removes the highlights. removeViewFromList then takes the view back out of
	 * hiddenViews along with the other per-view state.
	 */
	public boolean removeView(View view) {
		// Use hide method instead of calling hideAnnotations directly.
		this.hideView(view);
		return this.removeViewFromList(view);
	}

	/**
	 * Minimal annotation type whose public getBegin and getEnd satisfy the reflective offset
	 * lookup used by this viewer.
	 */
	public static class SampleAnnotation {
		private int begin;

		private int end;

		private String pos;

		public SampleAnnotation(int begin, int end, String pos) {
			super();
			this.begin = begin;
			this.end = end;
			this.pos = pos;
		}

		public int getBegin() {
			return begin;
		}

		public int getEnd() {
			return end;
		}

		public String getPos() {
			return pos;
		}

		/**
		 * Renders as begin/end, so an annotation from 3 to 7 prints as 3/7.
		 */
		public String toString() {
			return new StringBuilder().append(begin).append("/").append(
							end).toString();
		}

	}

	/**
	 * Loads a collection-processing descriptor from the class path, points every collection
	 * reader's InputFile parameter at one XMI file, prints the resulting XML and runs the engine
	 * with a listener that reports status callbacks. Parse, I/O and setup failures are printed,
	 * not rethrown.
	 */
	public static void main(String[] args) {
		try
		{
			URL xmiReaderStatisticsDesc = AnnotationViewer.class.getClassLoader()
				.getResource("descriptors/collectionProcessingEngine-system/XmiFileReader-AnnotationViewer.xml");
			CpeDescription cpeDesc = UIMAFramework.getXMLParser()
				.parseCpeDescription(
					new XMLInputSource(xmiReaderStatisticsDesc));
			CpeCollectionReader[] allCollectionCollectionReaders = cpeDesc
							.getAllCollectionCollectionReaders();
			for (int i = 0; i < allCollectionCollectionReaders.length; i++) {
				CpeCollectionReader reader = allCollectionCollectionReaders[i];
				CasProcessorConfigurationParameterSettings consumerParamSettings =
								reader.getConfigurationParameterSettings();
				consumerParamSettings
					.setParameterValue("InputFile", 
						"C:\\Users\\sampleuser\\U-Compare\\outputs\\Unsaved Workflow-default-27449\\pubmed abstract 11780382.xmi");
				reader.toXML(System.out);
			}
	
			cpeDesc.toXML(System.out);
	
			CollectionProcessingEngine mCPE =
							UIMAFramework.produceCollectionProcessingEngine(cpeDesc);
			mCPE
							.addStatusCallbackListener(new ErrorDumpingStatusCallbackListener() {
							});
			mCPE.process();
		}
		catch (InvalidXMLException e) {
			e.printStackTrace();
		}
		catch (IOException e) {
			e.printStackTrace();
		}
		catch (ResourceInitializationException e) {
			e.printStackTrace();
		}
		catch (CpeDescriptorException e) {
			e.printStackTrace();
		}
		catch (SAXException e) {
			e.printStackTrace();
		}

	}

}
