/*
 * Provides a search bar that finds text in every component under a root container and steps
 * through the hits. Enter or a click on Search calls performSearch, which locks the inputs and
 * queues searchNewText; new input clears old results and runs searchText once per
 * whitespace-separated token. searchText compiles a pattern, walks the tree with
 * searchChildComponents and adds a colored token button showing the hit count. Hits go into
 * matchedComponentsList in walk order: editor-pane matches as HitSpan entries painted through the
 * pane's own Highlighter, other text components as HTML rewrites through the shared
 * SwingHighlighter. focusedHitComponent indexes that list, and traverseToNext scrolls to the entry
 * it names.
 */
package calbezo.gui;

import d.D;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JEditorPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.JViewport;
import javax.swing.SwingUtilities;
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultHighlighter;
import javax.swing.text.GlyphView;
import javax.swing.text.Highlighter;
import javax.swing.text.Segment;
import javax.swing.text.View;

import calbezo.PairedArrayList;

public class ComponentTextSearchPanel extends JPanel
{
	/**
	 * Compiled pattern of the token being searched; searchText replaces it per token, and its
	 * pattern string is the group ID shared by list entries, highlight groups and token buttons.
	 */
	private Pattern pattern;
	/**
	 * Each entry pairs a hit (a Component or a HitSpan) with the pattern string that found it, in
	 * the order the tree walk met them.
	 */
	private PairedArrayList matchedComponentsList = new PairedArrayList();
	//used for traversing the hits
	private int focusedHitComponent;
	/**
	 * Root of the component tree that every search walks.
	 */
	private Container rootContainer;
	private JCheckBox regexCheckButton;
	private JTextField textField;
	private JButton searchButton;
	private JPanel tokensPanel;
	
	//used for determining whether a new search is requested
	private String currentInputText;
	
	/**
	 * Keeps the HTML-rewritten text of matched non-editor components so it can be swapped back to
	 * the original.
	 */
	private SwingHighlighter swingHighlighter = new SwingHighlighter();

	/**
	 * Starts a fresh search when the field text differs from the last search, otherwise moves the
	 * focus one hit forward or back.
	 */
	public void searchNewText(boolean forward)
	{
		String text = textField.getText();
		
		// currentInputText is null before the first search, which forces a full search.
		if (currentInputText == null ||
				!text.equals(currentInputText)) {		
			//string has been modified
			
			currentInputText = text;
			
			//clear stuff
			tokensPanel.removeAll();
			// Restores the original text of every HTML-rewritten component before the hit list is
			// cleared.
			swingHighlighter.removeAllHighlights();
			//remove editor pane highlights
			for (int i = 0; i < matchedComponentsList.size(); i++) {
				// Editor-pane highlights live in each pane's Highlighter, not in swingHighlighter,
				// so they are removed pane by pane while the old spans are still listed.
				Object object = matchedComponentsList.getKey(i);
				if (object instanceof HitSpan) {
					HitSpan span = (HitSpan) object;
					span.getPane().getHighlighter().removeAllHighlights();
				}
			}
			
			matchedComponentsList.removeAll();			
			focusedHitComponent = 0;
			
			// Forgets the focused highlight so traverseToNext does not try to restore one from the
			// cleared panes.
			currentHighlight = null;
			//tokenize
			String [] tokens = text.split("\\s|\u3000");
			for (int i = 0; i < tokens.length; i ++) {
				String token = tokens[i];
				if (token.length() == 0) continue;
				searchText(token);
			}
			return;
		}

		//we are using the same text, just traverse
		if (forward){
			// Forward wraps: with 3 hits, index 2 becomes 3 and then 0.
			focusedHitComponent ++;
			if (focusedHitComponent >= matchedComponentsList.size()){
				focusedHitComponent = 0;
			} 
		}else{
			// Backward does not wrap and stays on the first hit.
			focusedHitComponent --;
			if (focusedHitComponent < 0) focusedHitComponent = 0;
		}

		traverseToNext();
	}
	
	public void acquireFocus()
	{
		textField.requestFocusInWindow();
	}
	
	private static String rightClickPreviousMatchToolTipText = "right click: previous match";
	
	/**
	 * Lays out, left to right, the regex box, the input field, the Search button and the panel
	 * that collects one button per token.
	 */
	public ComponentTextSearchPanel(Container root)
	{
		rootContainer = root;
		regexCheckButton = new JCheckBox("regex");
		regexCheckButton.setToolTipText("enable regular expression");
		textField = new JTextField(30);
		textField.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e)
			{
				// Enter in the field counts as a left click, i.e. a forward search.
				performSearch(MouseEvent.BUTTON1);
			}});
		searchButton = new JButton("Search");
		searchButton.addMouseListener(new MouseAdapter(){
			public void mouseClicked(MouseEvent e)
			{
				super.mouseClicked(e);
				final int mouseButton = e.getButton();
				performSearch(mouseButton);
			}});
		
		searchButton.setToolTipText(rightClickPreviousMatchToolTipText);
		tokensPanel = new JPanel();
		setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
		
		add(regexCheckButton);
		add(textField);
		add(searchButton);
		add(tokensPanel);
	}

	public void setText(String t)
	{
		textField.setText(t);
	}
	
	public void setSelected(boolean b)
	{
		regexCheckButton.setSelected(b);
	}
	
	/**
	 * Depth-first walk that adds this subtree's hits to hitCount and returns the new total. A
	 * container with children is never matched itself; only its children are visited.
	 */
	public int searchChildComponents(Component parent, int hitCount)
	{
		Matcher matcher = null;
		System.out.println("searchCC called for: "+ parent);
		if(parent instanceof JScrollPane) {
			// Only the viewport's view is searched, so scroll bars and headers are skipped.
			return searchChildComponents(((JScrollPane)parent).getViewport().getView(), hitCount);
		} else if(parent instanceof JEditorPane) {
			// The color is fetched with forced registration so the group exists even if no other
			// component matches.
			hitCount = findText((JEditorPane)parent, swingHighlighter.getHighlightColor(pattern.pattern(), true), hitCount);
			return hitCount;
		} else if (!(parent instanceof Container)){
			if(((matcher = findText(parent)) != null)){
				matchedComponentsList.put(parent,matcher.pattern().pattern());
				swingHighlighter.registerHighlight(matcher, parent);
				hitCount ++;
			}
			return hitCount;
		} else if ( ((Container)parent).getComponentCount() == 0){
			if((matcher = findText(parent)) != null){
				matchedComponentsList.put(parent,matcher.pattern().pattern());
				swingHighlighter.registerHighlight(matcher, parent);
				hitCount ++;
			}
			return hitCount;
		} else if (parent instanceof JTabbedPane) {
			JTabbedPane tabbedPane = (JTabbedPane) parent;
			System.out.println("tabbed pane: " + tabbedPane.getComponentCount());
			
		}
		Component[] components = ((Container)(parent)).getComponents(); 
		for(int i = 0; i < components.length; i++)
		{
			Component child = components[i];
			hitCount = searchChildComponents(child,hitCount);	
		}
		return hitCount;
	}
		
	/**
	 * Returns the component after c in depth-first order, climbing through parents when c is the
	 * last child, or null once the top is passed.
	 */
	public static Component getNextComponent(Component c)
	{
		Container parent = c.getParent();
		if (parent == null) {
			return null;
		}
		System.out.println("getnextcomp called for: "+ c);
		// A component inside a viewport is stepped past as its scroll pane.
		if (parent instanceof JViewport) {
			System.out.println("Jviewport! ");
			return getNextComponent(parent.getParent());
		} else {
			Component children[] = parent.getComponents();
			int index = -1;
			for(int i = 0; i < children.length; i ++){
				if (c == children[i]){
					index = i;
					break;
				}
			}
			if(index == -1){
				if(D.d) System.out.println("failed to get next comp");
			}
			// c is its parent's last child, so the search continues from the parent's next
			// sibling.
			if(index == (children.length - 1)){
				return getNextComponent(parent);
			} else {
				Component rightSiblingComponent = children[index + 1];
				if(rightSiblingComponent instanceof JEditorPane){
					return rightSiblingComponent;
				} else if (isLeafComponent(rightSiblingComponent)) {
					return getFirstComponent((Container)rightSiblingComponent); 
				} else {
					return rightSiblingComponent;
				}	
			}
		}
	}
	
	/**
	 * True only for a Container holding at least one child.
	 */
	public static boolean isLeafComponent(Component c)
	{
		if(c instanceof Container){
			if(((Container)c).getComponentCount() != 0) {return true;}
		}
		return false;
	}

	/**
	 * Descends through first children and scroll-pane views until it reaches an editor pane or a
	 * component for which isLeafComponent is false. c must hold at least one child, or
	 * getComponent(0) throws.
	 */
	public static Component getFirstComponent(Container c)
	{
		Component component = c;
		do{
			if(component instanceof JScrollPane) {
				component = ((JScrollPane)component).getViewport().getView();		
			} else if (component instanceof JEditorPane){
				break;
			} else {
				component = ((Container)component).getComponent(0);
			}
		} while(isLeafComponent(component) || (component instanceof JScrollPane));
		return component;
	}
	
	/**
	 * Reads the whole document and records every match as a HitSpan with its own painted
	 * highlight, returning hitCount plus the matches found. E.g. "abcab" with pattern "ab" adds
	 * spans (0,2) and (3,2) and raises hitCount by 2.
	 */
	public int findText(JEditorPane pane, Color highlightColor, int hitCount)
	{			
		try {
			String text = pane.getText(0, pane.getDocument().getLength());
			Matcher matcher = pattern.matcher(text);
			while(matcher.find())
			{
				hitCount ++;
				HitSpan span = new HitSpan(matcher.start(), matcher.end() - matcher.start(), pane); 
				matchedComponentsList.put(span, pattern.pattern());
				Highlighter highlighter = span.getPane().getHighlighter();
				try {
					highlighter.addHighlight(span.getOffset(), span.getOffset() + span.getLength(),
							new DefaultHighlighter.DefaultHighlightPainter(highlightColor));
				} catch (BadLocationException e) {
					e.printStackTrace();
				}
			}
		} catch (BadLocationException e) {
			e.printStackTrace();
		}
		return hitCount;
	}
	
	/**
	 * Walks a view tree and pairs each glyph view holding a match with its text segment, once per
	 * match.
	 */
	@Deprecated
	private void findTextFromView(View parentView)
	{
		for(int i = 0; i < parentView.getViewCount(); i++){
			View view = parentView.getView(i);
			if(view.getViewCount() == 0){
				if(view instanceof GlyphView) {
					GlyphView glyphView = (GlyphView) view;
					Segment text = glyphView.getText(glyphView.getStartOffset(), glyphView.getEndOffset());
					Matcher matcher = pattern.matcher(text.toString());
					while(matcher.find()) {
						if(D.d) System.out.println("search found in: "+ glyphView);
						matchedComponentsList.put(glyphView, text);
					}
				}
			} else {
				findTextFromView(view);
			}
			
		}	//end loop
	}
		
	/**
	 * Returns a matcher that has found at least one match in the component's text, or null when
	 * there is no public getText, the text is null, nothing matches or the reflective call fails.
	 * Callers use only its pattern.
	 */
	public Matcher findText(Component c)
	{
		//getText is looked up by reflection, Component itself does not declare it
		try
		{
			String text;
			Method getTextMethod = c.getClass().getMethod("getText", null);
			text  = (String) getTextMethod.invoke(c,null);
			//no text, no match
			if(text == null) return null;
			Matcher matcher = pattern.matcher(text);
			if(matcher.find()){
				if(D.d) System.out.println("search found in: "+ text);
				return matcher;
			}
		}
		catch(NoSuchMethodException nsme)
		{
			//component without text
			return null;
		} catch (SecurityException e) {
			e.printStackTrace();
			return null;
		} catch (IllegalAccessException iae) {
			iae.printStackTrace();
			return null;
		} catch (InvocationTargetException ite) {
			ite.printStackTrace();
			return null;
		}
		return null;
	}
	
	/**
	 * One match inside an editor pane, given by document offset and length.
	 */
	private static class HitSpan
	{
		private int offset;
		private int length;
		private JEditorPane pane;
		HitSpan(int offset, int length, JEditorPane pane)
		{
			this.offset = offset;
			this.length = length;
			this.pane = pane;
		}
		public int getLength() {
			return length;
		}
		public int getOffset() {
			return offset;
		}
		public JEditorPane getPane() {
			return pane;
		}
		
	}

	/**
	 * Visits components one by one with getFirstComponent and getNextComponent until null, testing
	 * each against the pattern.
	 */
	public void searchTextOld(String regex)
	{
		//We build a pattern
		pattern = Pattern.compile(regex);
		
		//We get the first element
		Component component = getFirstComponent(rootContainer);
		//We start traversal
		do {
			if(component instanceof JEditorPane){
				findText((JEditorPane)component);	
			} else {
				findText(component);	
			}
		} while((component = getNextComponent(component))!=null);
	}
	
	
	/**
	 * The focused span's highlight as it was before darkening, kept so its original painter can be
	 * put back.
	 */
	private Highlighter.Highlight currentHighlight = null;
	/**
	 * Tag returned by addHighlight for the darkened copy, needed to remove it later.
	 */
	private Object currentHighlightObject = null;
	private JEditorPane currentHighlightPane = null;
	
	/**
	 * Searches the whole tree for one token, adds its token button and focuses the current hit.
	 */
	private void searchText(String originalText)
	{	
		final String text;
		if(!regexCheckButton.isSelected()){
			// Without regex the token is quoted and matched case-insensitively, e.g. "a.b" matches
			// "A.B" but not "axb".
			text = "(?i)" + Pattern.quote(originalText);
		} else {
			text = new String(originalText);
		}
		//We build a pattern
		pattern = Pattern.compile(text);
		
		int hitCount;
		hitCount = searchChildComponents(rootContainer, 0);		
		// Swaps the HTML texts registered during the walk into their components.
		swingHighlighter.enableHighlight(text);
				
		// The label shows the token with its hit count as a subscript; each token counts from 0.
		JButton button = new JButton("<html>" + originalText + "<sub>" + hitCount + "</sub></html>");
		button.addMouseListener(new MouseAdapter(){
			@Override
			public void mouseClicked(MouseEvent evt) 
			{
				super.mouseClicked(evt);
				final int mouseButton = evt.getButton();
				// Left click cycles forward through this token's hits, right click backward.
				if (mouseButton == MouseEvent.BUTTON1){					
					traverseToNext(text);					
				} else if (mouseButton == MouseEvent.BUTTON3) {
					traverseToPrevious(text);					
				}
			}
		});
		button.setToolTipText(rightClickPreviousMatchToolTipText);
		button.setBorder(BorderFactory.createEmptyBorder());
		// Null means the group was never registered, which happens when nothing was registered for
		// it during the walk; the button is then white.
		Color highlightColor = swingHighlighter.getHighlightColor(text, false);
		
		if(highlightColor == null) {
			highlightColor = Color.WHITE;
		}
		
		button.setBackground(highlightColor);
		tokensPanel.add(button);		
		tokensPanel.revalidate();	
		System.out.println("hit comps: " + matchedComponentsList);
		if(matchedComponentsList.isEmpty()) {
			return;
		}
		
		// focusedHitComponent is 0 after a new search, so the view moves to the first listed hit.
		traverseToNext();
	}
	
	/**
	 * Moves to the next hit found by this token's pattern.
	 */
	public void traverseToNext(String groupID)
	{
		// Looks for this group's next hit after the focused one; -1 falls back to the group's first
		// hit, then to the first hit in the list.
		focusedHitComponent = matchedComponentsList.getNextIndex(focusedHitComponent +1, groupID);
		if(focusedHitComponent == -1)
		{
			focusedHitComponent = matchedComponentsList.getNextIndex(0, groupID);
		}
		if(focusedHitComponent == -1)
		{
			focusedHitComponent = 0;
		}
		traverseToNext();
	}
	
	/**
	 * Searches backward from the hit before the focused one for this group; with none found it
	 * falls to index 0 rather than wrapping to the end.
	 */
	public void traverseToPrevious(String groupID)
	{
		focusedHitComponent = matchedComponentsList.getPreviousIndex(focusedHitComponent-1, groupID);
		if(focusedHitComponent == -1)
		{
			focusedHitComponent = 0;
		}
		traverseToNext();
	}
	
	/**
	 * Scrolls to the focused list entry; for an editor-pane span it also darkens that span's
	 * highlight.
	 */
	public void traverseToNext()
	{		
		if(matchedComponentsList.isEmpty()) {
			return;
		}
		Object object = matchedComponentsList.getKey(focusedHitComponent);
		
		// Component hits are only scrolled to, since their highlight is already in their HTML
		// text.
		if(object instanceof Component){
			NavigationMenuPanel.moveViewToCenterOfScrollPane((Component)object);
		} else if (object instanceof HitSpan){
			HitSpan span = (HitSpan) object;
			NavigationMenuPanel.moveViewToCenterOfScrollPane(span.getOffset(), span.getPane());
			Highlighter highlighter = span.getPane().getHighlighter();
			try{
				//restore the previously focused highlight, then darken the focused one
				if(currentHighlight != null){	
					Highlighter previousHighlighter = currentHighlightPane.getHighlighter();
					// The darkened copy is removed by its tag and the original painter is re-added
					// over the same range.
					previousHighlighter.removeHighlight(currentHighlightObject);
					previousHighlighter.addHighlight(currentHighlight.getStartOffset(), currentHighlight.getEndOffset(),
						currentHighlight.getPainter());
				}
				currentHighlight = null;
				Highlighter.Highlight [] highlights = highlighter.getHighlights();
				for (int i = 0; i < highlights.length; i ++){
					Highlighter.Highlight highlight = highlights[i];
					// Picks the highlight whose range equals the span, e.g. offset 3 and length 2
					// needs start 3 and end 5.
					if (highlight.getStartOffset() == span.getOffset() && highlight.getEndOffset() == (span.getOffset() + span.getLength()) ){
						currentHighlight = highlight;
						break;
					}
				}
				if (currentHighlight != null){
					highlighter.removeHighlight(currentHighlight);
					currentHighlightPane = span.getPane();
					// The painter cast holds for highlights added by findText, which uses
					// DefaultHighlightPainter.
					currentHighlightObject = highlighter.addHighlight(currentHighlight.getStartOffset(), currentHighlight.getEndOffset(), 
							new DefaultHighlighter.DefaultHighlightPainter(((DefaultHighlighter.DefaultHighlightPainter) currentHighlight.getPainter()).getColor().darker()));
				}
			} catch (BadLocationException e) {
				e.printStackTrace();
			}
		}
	}
		
	/**
	 * Disables the inputs and shows the wait cursor, then runs the search in a later event-queue
	 * task and restores both afterward. Right button searches backward, left forward, any other
	 * button does nothing.
	 */
	private void performSearch(int mouseButton){
		searchButton.setEnabled(false);
	    textField.setEnabled(false);
	    acquireFocus();
	    getTopLevelAncestor().setCursor(Cursor.getPredefinedCursor( Cursor.WAIT_CURSOR ));
	    final int button = mouseButton;
	    
	    SwingUtilities.invokeLater(new Runnable(){

			public void run()
			{
				try {
					if(button == MouseEvent.BUTTON3){
						searchNewText(false);
					} else if (button == MouseEvent.BUTTON1) {
						searchNewText(true);
					}
				} catch (PatternSyntaxException e) {
					e.printStackTrace();
				}
				
			    searchButton.setEnabled(true);
			    textField.setEnabled(true);
		        getTopLevelAncestor().setCursor(Cursor.getDefaultCursor());
			}});
	}
}
