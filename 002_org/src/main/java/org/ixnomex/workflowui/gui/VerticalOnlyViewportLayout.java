package org.ixnomex.workflowui.gui;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.Point;

import javax.swing.JViewport;
import javax.swing.ViewportLayout;

/**
 * A viewport layout that keeps the view as wide as the viewport, so that its content wraps and
 * only scrolls vertically.
 */
@SuppressWarnings("serial")
public class VerticalOnlyViewportLayout extends ViewportLayout {

	@Override
	public void layoutContainer(Container parent) {
		JViewport viewport = (JViewport) parent;
		if (viewport.getView() == null) {
			return;
		}
		Dimension extent = viewport.getExtentSize();
		Dimension preferred = viewport.getView().getPreferredSize();
		int height = Math.max(preferred.height, extent.height);
		viewport.setViewSize(new Dimension(extent.width, height));
		Point position = viewport.getViewPosition();
		int maxY = Math.max(0, height - extent.height);
		viewport.setViewPosition(new Point(0, Math.min(position.y, maxY)));
	}
}
