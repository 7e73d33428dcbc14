/*
 * Assigns each search pattern a color and rewrites the text of components that expose getText and
 * setText into HTML with every match wrapped in a background-colored font tag. Groups are keyed by
 * pattern string; each group maps a component to the text it is not showing now, the HTML while
 * the group is off and the original while it is on, so switchHighlight swaps the two.
 * registerHighlight builds the HTML, enableHighlight and disableHighlight flip a whole group, and
 * removeAllHighlights puts originals back before clearing. Each new group takes the next hue, 0.13
 * further on.
 */
package calbezo.gui;

import d.D;

import java.awt.Color;
import java.awt.Component;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Iterator;
import java.util.TreeMap;
import java.util.regex.Matcher;

import javax.swing.JLabel;

public class SwingHighlighter
{
	private static float hueIncrement = 0.13f;

	/**
	 * Stateless variant: steps the given hue and uses saturation 0.4 and brightness 1.
	 */
	public static Color getNextColor(float previousHue)
	{
		previousHue += hueIncrement;
		if (D.d)
			System.out.println("created color with hue: " + previousHue);
		return Color.getHSBColor(previousHue, 0.4f, 1f);
	}

	private float saturation = 0.4f;
	private float brightness = 1f;
	/**
	 * Starts below zero so the first color has hue 0.03, then 0.16, 0.29 and so on; getHSBColor
	 * uses only the fractional part, so hues past 1 wrap.
	 */
	private float hue = -0.1f;

	public Color getNextColor()
	{
		hue += hueIncrement;
		if (D.d)
			System.out.println("created color with hue: " + hue);
		return Color.getHSBColor(hue, saturation, brightness);
	}

	public Color getNextColor(float saturation, float brightness)
	{
		hue += hueIncrement;
		if (D.d)
			System.out.println("created color with hue: " + hue);
		return Color.getHSBColor(hue, saturation, brightness);
	}

	private TreeMap<String, HighlightMap> highlightGroupMap = new TreeMap<String, HighlightMap>();

	public SwingHighlighter()
	{
	}

	/**
	 * Component-to-text map for one group, with the group's color and whether its HTML is shown.
	 */
	private static class HighlightMap extends HashMap<Component, String>
	{
		Color highlightColor;
		boolean highlighted = false;

		HighlightMap(Color highlightColor)
		{
			this.highlightColor = highlightColor;
		}

		public Color getHighlightColor()
		{
			return highlightColor;
		}

		public void setHighlightColor(Color highlightColor)
		{
			this.highlightColor = highlightColor;
		}

		public boolean isHighlighted()
		{
			return highlighted;
		}

		public void setHighlighted(boolean highlighted)
		{
			this.highlighted = highlighted;
		}
	}

	/**
	 * 
	 * @param groupID
	 *            the pattern string identifying the highlight group
	 * @param forceRegistration
	 *            in case no high light has been registered yet. If false will
	 *            return null if group not found
	 * @return the group's color or null if group is not registered and
	 *         forceRegistration is false
	 */
	public Color getHighlightColor(String groupID, boolean forceRegistration)
	{
		HighlightMap highlights = highlightGroupMap.get(groupID);
		if (highlights == null) {
			if (!forceRegistration)
				return null;
			highlights = new HighlightMap(getNextColor());
			highlightGroupMap.put(groupID, highlights);
		}
		return highlights.getHighlightColor();
	}

	/**
	 * Stores the HTML version of the component's text under the matcher's pattern, creating the
	 * group if needed.
	 */
	public void registerHighlight(Matcher matcher, Component highlight)
	{
		String groupID = matcher.pattern().pattern();
		HighlightMap highlights = highlightGroupMap.get(groupID);
		if (highlights == null) {
			highlights = new HighlightMap(getNextColor());
			highlightGroupMap.put(groupID, highlights);
		}
		Color color = highlights.getHighlightColor();

		try {
			Method getTextMethod = highlight.getClass().getMethod("getText", null);
			String text = (String) getTextMethod.invoke(highlight, null);
			// Each match is wrapped in a font tag with the group color packed as
			// red*65536+green*256+blue, e.g. (255,153,153) gives ff9999. $0 inserts the text of
			// each match in turn.
			String highlightText = matcher.replaceAll(fontStartTag
					+ Integer.toHexString(color.getRed() * 256 * 256 + color.getGreen() * 256 + color.getBlue())
					+ "\">$0" + fontEndTag);
			//only add html tags if they aren't already present
			if(!highlightText.startsWith(htmlStartTag)){
				highlightText = htmlStartTag + highlightText + htmlEndTag;
			}
			// On a shown group an existing entry is first swapped back so the component shows its
			// original text, then the new HTML is stored and swapped in, which leaves the original
			// in the map.
			if (highlights.isHighlighted() && highlights.containsKey(highlight))
				switchHighlight(groupID, highlight);
			// On a hidden group the HTML is only stored; enableHighlight swaps it in later.
			highlights.put(highlight, highlightText);
			if (highlights.isHighlighted())
				switchHighlight(groupID, highlight);
		} catch (NoSuchMethodException nsme) {
			return;
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}

	}

	public void enableSelectedHighlight(String groupID, Component highlight, Color color)
	{
		HighlightMap highlights = highlightGroupMap.get(groupID);
		if (highlights == null) {
			return;
		}
	}

	private static final String fontStartTag = "<font bgcolor=\"#";
	private static final String fontEndTag = "</font>";

	private static final String htmlStartTag = "<html>";
	private static final String htmlEndTag = "</html>";
	
	
	/**
	 * Swaps the text of a component with the text stored for it in the group,
	 * so calling it twice restores the original text.
	 * 
	 * getText and setText are looked up by reflection.
	 */
	private void switchHighlight(String groupID, Component highlight)
	{
		// A component missing from the group gets a null swapped in.
		HighlightMap highlights = highlightGroupMap.get(groupID);
		if (highlights == null) {
			highlights = new HighlightMap(getNextColor());
			highlightGroupMap.put(groupID, highlights);
		}
		
		try {
			Method getTextMethod = highlight.getClass().getMethod("getText", null);
			String text = (String) getTextMethod.invoke(highlight, null);

			// store the current text in the map and get the substitute back
			String oldText = highlights.put(highlight, text);

			Method setTextMethod = highlight.getClass().getMethod("setText", new Class[] { String.class });
			setTextMethod.invoke(highlight, new String[] { oldText });

			highlight.repaint();
			System.out.println("replacing " + text + " by " + getTextMethod.invoke(highlight, null));
		} catch (NoSuchMethodException nsme) {
			return;
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}
	}

	public void enableHighlight(String groupID)
	{
		HighlightMap highlights = highlightGroupMap.get(groupID);
		if (highlights == null) {
			return;
		} else if (highlights.isHighlighted()) {
			return;
		} else {
			highlights.setHighlighted(true);
		}
		// Only values are replaced during the loop, no keys added or removed, so iterating the key
		// set stays valid.
		for (Iterator<Component> highlightIt = highlights.keySet().iterator(); highlightIt.hasNext();) {
			Component c = highlightIt.next();
			switchHighlight(groupID, c);
		}
	}

	public void disableHighlight(String groupID)
	{
		HighlightMap highlights = highlightGroupMap.get(groupID);
		if (highlights == null) {
			return;
		} else if (!highlights.isHighlighted()) {
			return;
		} else {
			highlights.setHighlighted(false);
		}
		for (Iterator<Component> highlightIt = highlights.keySet().iterator(); highlightIt.hasNext();) {
			Component c = highlightIt.next();
			switchHighlight(groupID, c);
		}
	}

	public void removeAllHighlights()
	{
		for (Iterator<String> groupIDs = highlightGroupMap.keySet().iterator(); groupIDs.hasNext();) {
			String groupID = groupIDs.next();
			// Disabling first puts the original texts back into the components before the maps are
			// cleared.
			disableHighlight(groupID);
			HighlightMap highlights = highlightGroupMap.get(groupID);
			highlights.clear();
		}
		highlightGroupMap.clear();
	}

	public static void main(String[] args)
	{
		// Shows a label with a red background inside a font tag.
		new TestFrame(new JLabel("<html><font bgcolor=red>red</font></html>"));
	}

	public float getBrightness()
	{
		return brightness;
	}

	public void setBrightness(float brightness)
	{
		this.brightness = brightness;
	}

	public float getSaturation()
	{
		return saturation;
	}

	public void setSaturation(float saturation)
	{
		this.saturation = saturation;
	}
	
	/**
	 * Saturation and brightness apply to every color made by getNextColor().
	 */
	public SwingHighlighter(float saturation, float brightness)
	{
		this.saturation = saturation;
		this.brightness = brightness;
	}
}
