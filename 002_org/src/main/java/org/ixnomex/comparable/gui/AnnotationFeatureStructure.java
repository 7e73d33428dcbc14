/*
 * Holds an HPSG feature structure together with a text span (begin, end), a selection flag, an
 * underline colour and a list of linked structures with a matching list of link labels. A
 * structure built with both bounds at zero or below is not a spanned annotation, and each addLink
 * moves its span to the average midpoint of its links. When a dependency label is set and two
 * links exist, addLinkLabel instead centres the span on one link and moves the labels around.
 * addLink must run before addLinkLabel, because only addLink creates the label list.
 */
package org.ixnomex.comparable.gui;

import d.D;

import java.awt.Color;
import java.util.ArrayList;

import treebank.DerivationNode;
import treebank.SortedNode;
import treebank.hpsg.Feature;
import treebank.hpsg.HPSGFeatureStructure;

public class AnnotationFeatureStructure extends HPSGFeatureStructure
{
	/**
	 * The span bounds are the offsets that AnnotationTable passes to the viewer's addHighlight and
	 * editorPaneModelToView.
	 */
	private int begin;
	private int end;

	private Color underlineColor;

	private boolean selected = false;
	
	String depLabel = null;

	private ArrayList<AnnotationFeatureStructure> links;

	private ArrayList<String> linkLabels;

	/**
	 * Fixed in the constructor: true when begin or end is positive.
	 */
	private boolean isAnnotation;

	/**
	 * Builds a one-line HTML label: the span in bold as "begin-end", then the root node's feature
	 * in red.
	 */
	public String toHtmlString()
	{
		SortedNode<Feature> root = getRoot();
		{
			return new StringBuilder()
				.append("<html>")
				.append("<b>")
				.append(begin)
				.append("-")
				.append(end)
				.append("</b>")
				.append("  ")
				.append("<font color=\"red\">")
				.append(root.getFeature())
				.append("</font>")
				.append("</html>")
				.toString();
		}
	}

	public void addLink(AnnotationFeatureStructure linkedAnnotation)
	{
		if (links == null)
		{
			links = new ArrayList<AnnotationFeatureStructure>();
		}

		links.add(linkedAnnotation);
		// The label list is created here, so addLinkLabel depends on at least one earlier addLink.
		if (linkLabels == null)
		{
			linkLabels = new ArrayList<String>();
		}
		
		// without a span of its own, place this structure at the mean midpoint of its links
		if(!isAnnotation)
		{
			int pos = 0;
			for(int i = 0; i < links.size(); i++)
			{
				AnnotationFeatureStructure annotationFeatureStructure = links.get(i);
				int middleDoubled = annotationFeatureStructure.getBegin() + annotationFeatureStructure.getEnd();
				pos += middleDoubled;
			}
			// Integer division truncates. For example, links spanning 10-14 and 20-30 give (24 +
			// 50) / 4 = 18, so the span becomes 17-19.
			pos /= 2*links.size();
			begin = pos -1;
			end = pos +1;
		}

		if (D.d)
		{
			System.out.println("linkedAnnotation = " + linkedAnnotation + " " + Thread.currentThread().getStackTrace()[1]);
		}
	}

	public boolean hasLink()
	{
		return links != null && !links.isEmpty();
	}

	public boolean isSpannedAnnotation()
	{
		return isAnnotation;
	}

	public ArrayList<String> getLinkLabels()
	{
		return linkLabels;
	}

	public void addLinkLabel(String label)
	{
		linkLabels.add(label);
		
		// Repositioning happens only when this structure carries a dependency label and has
		// exactly two links. Both label slots 0 and 1 are overwritten, so two labels are expected
		// to be present already.
		if(depLabel != null && links.size() ==2)
		{
			// get annotation being pointed to
			AnnotationFeatureStructure structure;
			// The link labelled "Source" loses its label and becomes the position anchor; the
			// dependency label goes to the other link.
			if(linkLabels.get(0).equals("Source"))
			{
				linkLabels.set(0, null);
				structure = links.get(0);
				linkLabels.set(1, depLabel);
			}
			else
			{
				linkLabels.set(1, null);
				structure = links.get(1);
				linkLabels.set(0, depLabel);
			}
			// A target at 10-14 gives middle 12, so the span becomes 11-13.
			int middle = (structure.getBegin() + structure.getEnd()) / 2;
			begin = middle - 1;
			end = middle + 1;
		}
	}

	/**
	 * @return the links
	 */
	public ArrayList<AnnotationFeatureStructure> getLinks()
	{
		return links;
	}

	/**
	 * @return the selected
	 */
	public boolean isSelected()
	{
		return selected;
	}

	/**
	 * @param selected
	 *            the selected to set
	 */
	public void setSelected(boolean selected)
	{
		this.selected = selected;
	}

	/**
	 * @return the underlineColor
	 */
	public Color getUnderlineColor()
	{
		return underlineColor;
	}

	/**
	 * @param underlineColor
	 *            the underlineColor to set
	 */
	public void setUnderlineColor(Color underlineColor)
	{
		this.underlineColor = underlineColor;
	}

	/**
	 * Passing 0 for both bounds marks a structure that is placed only by its links.
	 */
	public AnnotationFeatureStructure(SortedNode<Feature> root, DerivationNode outerSkeletonNode, int begin, int end,String depLabel )
	{
		super(root, outerSkeletonNode);
		this.begin = begin;
		this.end = end;
		this.depLabel=depLabel;
		this.isAnnotation = begin > 0 || end > 0;
		if (D.d)
		{
			System.out.println("isAnnotation = " + isAnnotation + " " + Thread.currentThread().getStackTrace()[1]);
		}

		if (D.d)
		{
			System.out.println("this = " + this + " " + Thread.currentThread().getStackTrace()[1]);
		}
	}

	public int getBegin()
	{
		return begin;
	}

	public int getEnd()
	{
		return end;
	}
}
