package calbezo.gui;

import java.awt.Component;
import java.util.List;

import javax.swing.JComponent;

/**
 * A simple JFrame with the basic configuration for easier display of JComponents,
 * with a search panel.
 * Allows instancing with varargs JComponents, a list of JComponents, or with a title first.
 * 
 *
 */
public class SearchFrame extends TestFrame
{

	/**
	 * The component must be a JComponent, or the cast throws ClassCastException.
	 */
	public SearchFrame(Component component) {
		this((JComponent)component);
	}
	

	/**
	 * Creates a new instance of SearchFrame
	 * @param components JComponents to be displayed
	 */
	public SearchFrame(JComponent ... components)
	{
		// The untitled constructors end here, so the title is "Test Frame" and the search panel is
		// always present.
		this("Test Frame", true, components);
	}
	
	public SearchFrame(JComponent components)
	{
		this(new JComponent[]{components});
	}
	
	/**
	 * Creates a new instance of SearchFrame
	 * @param components JComponents to be displayed
	 */
	public SearchFrame(List<JComponent> components)
	{
		// The typed empty array makes toArray return a JComponent[].
		this((JComponent[])components.toArray(new JComponent[0]));
	}
		
	private SearchFrame(String title, boolean searchPanelPresent, JComponent ... components)
	{
		super(title, searchPanelPresent, components);
	}
	
	private SearchFrame(String title, int boxLayoutAxis, boolean searchPanelPresent, JComponent ... components)
	{
		super(title, boxLayoutAxis, searchPanelPresent, components);
	}
	
	/**
	 * 
	 * @param title Frame title
	 * @param components JComponents to be displayed
	 */
	public SearchFrame(String title,JComponent components)
	{
		this(title, true, components);
	}
	
	/**
	 * 
	 * @param title Frame title
	 * @param components JComponents to be displayed
	 */
	public SearchFrame(String title,List<JComponent> components)
	{
		this(title, true, (JComponent[])components.toArray(new JComponent[0]));
	}
}
