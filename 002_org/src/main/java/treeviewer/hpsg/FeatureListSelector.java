/*
 * A Swing panel for editing a FeatureListFilter's type maps, in two tabs: "+" shows only the
 * approved types, and "-" hides the excluded ones. Each tab has a column of toggle buttons, one
 * per registered type, and a collapsible column for the matching block map. Toggling a button
 * writes straight into the map shared with the filter and then calls fireFeatureSelectionChanged,
 * which reapplies the filter to whichever viewer was supplied. Switching tabs switches the
 * filter's defaultAcceptable mode. The constructor registers this panel with the filter so the
 * filter can trigger rebuildPanels after it reloads its types.
 */
package treeviewer.hpsg;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JToggleButton;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.plaf.metal.MetalTabbedPaneUI;
import javax.swing.plaf.metal.MetalToggleButtonUI;
import javax.swing.tree.DefaultTreeModel;

import calbezo.gui.ExpandablePanel;
import calbezo.gui.ScrollTestFrame;

import treebank.hpsg.Feature.FeatureType;

import treeviewer.TreeViewer;

public class FeatureListSelector extends JPanel {
	/**
	 * Held as Object. fireFeatureSelectionChanged chooses how to refresh it by testing its runtime
	 * type.
	 */
	private Object viewer;
	private FeatureListFilter filter;


	private FeatureListSelectorPanel approvablePanel;
	private FeatureListSelectorPanel excludePanel;
	private FeatureListSelectorPanel approvableBlockPanel;
	private FeatureListSelectorPanel excludeBlockPanel;

	/**
	 * Shows the type's text as its label. The overridden getSelectColor makes the pressed state
	 * use the owning panel's colour instead of the Metal default.
	 */
	static class TypeToggleButton extends JToggleButton {
		FeatureType type;
		FeatureListFilter.TypesTreeMap typesTreeMap;
		FeatureListSelector selector;

		Color selectedBackground = Color.BLUE;

		private TypeToggleButton(FeatureType type, final FeatureListFilter.TypesTreeMap typesTreeMap, Color selectedBackground,
								 FeatureListSelector selector) {
			super(type.toString());
			this.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));

			this.selectedBackground = selectedBackground;
			this.setBackground(Color.WHITE);
			setFont(getFont().deriveFont(Font.BOLD, 10f));
			MetalToggleButtonUI ui = new MetalToggleButtonUI() {
				@Override
				protected Color getSelectColor() {
					return TypeToggleButton.this.selectedBackground;
				}
			};
			super.setUI(ui);
			this.type = type;
			this.typesTreeMap = typesTreeMap;
			this.selector = selector;
			// Only user clicks and doClick fire this listener; setSelected does not. The panel can
			// therefore set the initial state without triggering a viewer refresh.
			super.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// Writes into the very map the filter reads, so the new flag takes effect on
					// the refresh that follows.
					typesTreeMap.put(type, ((JToggleButton) e.getSource()).isSelected());
					TypeToggleButton.this.selector.fireFeatureSelectionChanged();
				}
			});
		}

	}

	/**
	 * Indexed by tab position: entry 0 belongs to "+" and entry 1 to "-". paintTabBackground looks
	 * colours up by tab index, so entries must be appended in the same order as the tabs are
	 * added.
	 */
	private ArrayList<Color> tabColorList = new ArrayList<Color>();
	private static final Color unselectedTabBackgroundColor = Color.LIGHT_GRAY;
	private static final String approvableTitle = "+";
	private static final String exclusiveTitle = "-";
	private JTabbedPane tabbedPane;


	/**
	 * Reads the four panel fields and the filter, so both must be assigned before this is called.
	 */
	private JTabbedPane makeTabbedPane() {
		JPanel approveOuterPanel = new JPanel();
		approveOuterPanel.setLayout(new BoxLayout(approveOuterPanel, BoxLayout.X_AXIS));

		JPanel excludeOuterPanel = new JPanel();
		excludeOuterPanel.setLayout(new BoxLayout(excludeOuterPanel, BoxLayout.X_AXIS));

		JPanel approveMiddlePanel = new JPanel(new BorderLayout());
		JPanel excludeMiddlePanel = new JPanel(new BorderLayout());

		approveMiddlePanel.add(approvablePanel);
		excludeMiddlePanel.add(excludePanel);

		approveOuterPanel.add(approveMiddlePanel);
		// The block panel sits beside the main column, inside an ExpandablePanel.
		approveOuterPanel.add(new ExpandablePanel(approvableBlockPanel, false));

		excludeOuterPanel.add(excludeMiddlePanel);
		excludeOuterPanel.add(new ExpandablePanel(excludeBlockPanel, false));
		tabbedPane = new JTabbedPane();
		tabbedPane.addTab(approvableTitle, approveOuterPanel);
		// getTabCount() - 1 addresses the tab that was just added.
		tabbedPane.setToolTipTextAt(tabbedPane.getTabCount() - 1, "Default: Hide All, Select to Show");
		tabbedPane.setForegroundAt(tabbedPane.getTabCount() - 1, Color.WHITE);
		tabbedPane.setBackgroundAt(tabbedPane.getTabCount() - 1, unselectedTabBackgroundColor);
		tabColorList.add(approvablePanel.getTabColor());

		tabbedPane.addTab(exclusiveTitle, excludeOuterPanel);
		tabbedPane.setToolTipTextAt(tabbedPane.getTabCount() - 1, "Default: Show All, Select to Hide");
		tabbedPane.setForegroundAt(tabbedPane.getTabCount() - 1, Color.WHITE);
		tabbedPane.setBackgroundAt(tabbedPane.getTabCount() - 1, unselectedTabBackgroundColor);
		tabColorList.add(excludePanel.getTabColor());
		// Opens on the tab that matches the filter's current mode: show-all opens "-", show-only
		// opens "+".
		if (filter.isDefaultAcceptable()) {
			tabbedPane.setSelectedComponent(excludeOuterPanel);
		} else {
			tabbedPane.setSelectedComponent(approveOuterPanel);
		}

		// Added only after the tabs exist and the initial tab is chosen. Building the pane
		// therefore never calls setDefaultAcceptable, and the mode set by the filter's constructor
		// survives.
		tabbedPane.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				int selectedIndex = tabbedPane.getSelectedIndex();
				String title = tabbedPane.getTitleAt(selectedIndex);
				if (title.equals(approvableTitle)) {
					filter.setDefaultAcceptable(false);
				} else {
					filter.setDefaultAcceptable(true);
				}
			}
		});
		tabbedPane.setUI(new MetalTabbedPaneUI() {

			@Override
			protected void paintTabBackground(Graphics g, int tabPlacement, int tabIndex, int x, int y, int w, int h, boolean isSelected) {
				// selectColor is the Metal UI field used to paint a selected tab. Setting it
				// before each tab is painted gives the selected tab its panel's colour, while
				// unselected tabs keep their own background.
				selectColor = tabColorList.get(tabIndex);


				super.paintTabBackground(g, tabPlacement, tabIndex, x, y, w, h, isSelected);
			}
		});
		return tabbedPane;
	}


	/**
	 * A vertical column: "SELECT ALL", "CANCEL ALL", then one toggle per key of the given map, in
	 * the map's sorted order.
	 */
	static class FeatureListSelectorPanel extends JPanel {
		private Color tabColor;

		public Color getTabColor() {
			return tabColor;
		}

		ArrayList<TypeToggleButton> typeToggleButtons = new ArrayList<TypeToggleButton>();

		private FeatureListSelectorPanel(Color labelBackground,
										 final FeatureListFilter.TypesTreeMap typesTreeMap, FeatureListSelector selector) {
			BoxLayout layout = new BoxLayout(this, BoxLayout.Y_AXIS);
			super.setLayout(layout);

			// Example: Color.BLUE (0,0,255) has hue 2/3, so tabColor becomes (77,77,255). RED
			// gives (255,77,77), and both block panels share GREEN's hue.
			float[] fs = Color.RGBtoHSB(
					labelBackground.getRed(),
					labelBackground.getGreen(),
					labelBackground.getBlue(), null);

			// same hue as the label background, with fixed saturation and brightness.
			tabColor = Color.getHSBColor(fs[0], 0.7f, 1.0f);

			final JButton selectAllButton = new JButton("SELECT ALL");

			selectAllButton.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
			selectAllButton.setBackground(Color.YELLOW);
			selectAllButton.setFont(getFont().deriveFont(Font.BOLD, 10f));
			selectAllButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// Clicks only the buttons that need to change. Each click runs that button's
					// listener, so the map and the viewer are updated once per changed type.
					for (int i = 0; i < typeToggleButtons.size(); i++) {
						if (typeToggleButtons.get(i).isSelected() == false) {
							typeToggleButtons.get(i).doClick();
						}
					}
				}
			});
			add(selectAllButton);

			JButton disSelectAllButton = new JButton("CANCEL ALL");

			disSelectAllButton.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
			disSelectAllButton.setBackground(Color.ORANGE);
			disSelectAllButton.setFont(getFont().deriveFont(Font.BOLD, 10f));
			disSelectAllButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					for (int i = 0; i < typeToggleButtons.size(); i++) {
						if (typeToggleButtons.get(i).isSelected()) {
							typeToggleButtons.get(i).doClick();
						}
					}
				}
			});
			add(disSelectAllButton);
			Iterator<FeatureType> siterator = typesTreeMap.keySet().iterator();
			while (siterator.hasNext()) {
				FeatureType type = siterator.next();
				TypeToggleButton toggleButton = new TypeToggleButton(type, typesTreeMap, labelBackground, selector);
				// Mirrors the map's current flag, so a rebuilt panel shows the selections the
				// filter already holds.
				toggleButton.setSelected(typesTreeMap.get(type).booleanValue());
				add(toggleButton);
				typeToggleButtons.add(toggleButton);
			}
		}

	}


	/**
	 * The four panels are built before makeTabbedPane runs, which reads them and their tab
	 * colours. The filter field must also be set first, because makeTabbedPane calls
	 * filter.isDefaultAcceptable().
	 */
	public FeatureListSelector(final FeatureListFilter filter, Object viewer) {
		super.setLayout(new BoxLayout(this, BoxLayout.X_AXIS));


		approvablePanel = new FeatureListSelectorPanel(Color.BLUE, filter.getApprobableFeatureTypes(), this);
		excludePanel = new FeatureListSelectorPanel(Color.RED, filter.getExcludeFeatureTypes(), this);
		approvableBlockPanel = new FeatureListSelectorPanel(Color.GREEN, filter.getApprovableBlockFeatureTypes(), this);
		excludeBlockPanel = new FeatureListSelectorPanel(Color.GREEN, filter.getExcludeBlockFeatureTypes(), this);

		this.viewer = viewer;
		this.filter = filter;


		// Links the filter back to this panel so that its clearAndRegisterFeature can call
		// rebuildPanels.
		filter.setFilterSelector(this);
		add(makeTabbedPane());

	}

	/**
	 * Called after the filter's maps are refilled. New panels are built from the current keys, and
	 * the old tabbed pane is replaced so buttons for stale types disappear.
	 */
	public void rebuildPanels() {
		approvablePanel = new FeatureListSelectorPanel(Color.BLUE, filter.getApprobableFeatureTypes(), this);
		excludePanel = new FeatureListSelectorPanel(Color.RED, filter.getExcludeFeatureTypes(), this);
		approvableBlockPanel = new FeatureListSelectorPanel(Color.GREEN, filter.getApprovableBlockFeatureTypes(), this);
		excludeBlockPanel = new FeatureListSelectorPanel(Color.GREEN, filter.getExcludeBlockFeatureTypes(), this);

		removeAll();
		add(makeTabbedPane());
	}

	/**
	 * The branches are tested in this order and only the first match runs; a viewer of any other
	 * type is left unchanged.
	 */
	public void fireFeatureSelectionChanged() {
		// Applies the filter's expansion and recomputes bounds before revalidating the enclosing
		// scroll pane, so scrolling reflects the new size.
		if (viewer instanceof NullLayoutFeatureStructureViewer) {
			NullLayoutFeatureStructureViewer leavesViewer = (NullLayoutFeatureStructureViewer) viewer;
			leavesViewer.applyExpansion(filter);
			leavesViewer.resetBounds();
			ScrollTestFrame.revalidateNearestScrollPane(leavesViewer);
			leavesViewer.validateNavigationMenuPanel();
			leavesViewer.revalidate();
			leavesViewer.repaint();
		} else if (viewer instanceof HPSGTreeViewer) {
			System.out.println("featureSelectionChanged for HPSGTreeViewer.");
			HPSGTreeViewer hpsgTreeViewer = ((HPSGTreeViewer) viewer);
			hpsgTreeViewer.applyExpansion(filter);
			ScrollTestFrame.revalidateNearestScrollPane(hpsgTreeViewer);
			hpsgTreeViewer.validateNavigationMenuPanel();
			hpsgTreeViewer.revalidate();
			hpsgTreeViewer.repaint();
		} else if (viewer instanceof TreeViewer) {
			TreeViewer treeViewer = (TreeViewer) viewer;
			// Requires the viewer's current renderer to be an HPSGFeatureStructureNodeRenderer,
			// since it is cast to that type. A new renderer is built around this filter and the
			// existing CSS.
			treeViewer.setTreeViewerNodeRenderer(new HPSGFeatureStructureNodeRenderer(
					filter, ((HPSGFeatureStructureNodeRenderer) treeViewer.getTreeViewerNodeRenderer()).getCss(),
					true
			));

			// Sets the viewer's own model again so it redraws with the new renderer.
			treeViewer.setTree((DefaultTreeModel) treeViewer.getTreeModel());
			System.out.println("set tree. ");
		}
	}


}
