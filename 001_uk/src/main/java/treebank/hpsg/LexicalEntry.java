/*
 * Names a feature structure by a lexeme, and toString returns that name. Static helpers load a
 * stored entry by name from lexEntryDir, find a component of a given class inside a nested Swing
 * container, and (in main) show a loaded entry in a scrolling panel. A static block creates
 * lexEntryDir when the class loads if the directory does not exist.
 */
package treebank.hpsg;

import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.io.Serializable;
import java.util.Comparator;

import calbezo.data.CrawlScheduler;
import calbezo.gui.ScrollTestFrame;

import treeviewer.hpsg.HPSGFeatureStructurePanel;

public class LexicalEntry extends HPSGFeatureStructure implements Serializable{
	private static final long serialVersionUID = 8252859868463886146L;

	private static String Lexical_Entry_For = "Lexical entry for ";
	
	private String lexemeName;

	public LexicalEntry(HPSGFeatureStructure origFS, String lexemeName) {
		super(origFS.getRoot(), null);
		this.lexemeName = lexemeName;
	}
	
	@Override
	public String toString(){
		return getLexemeName();
	}

	public String getLexemeName() {
		return lexemeName;
	}
	
	/**
	 * Depth-first search that returns the first child whose class is exactly componentClass, so
	 * subclasses do not match. Only children that are Containers are checked or searched deeper.
	 * Returns null when none matches.
	 */
	public static Component getFSPanel(Container parent, Class componentClass){
		Component[] cs = parent.getComponents();
		for(int i=0; i < cs.length; i++){
			System.out.println("class: "+cs[i].getClass());
			if(cs[i] instanceof Container){
				if(cs[i].getClass().equals(componentClass))
					return cs[i];
				Container c = (Container) cs[i];
				Component ret = getFSPanel(c, componentClass);
				if(ret != null) return ret;
			}
		}
		return null;
	}

	private static class LexicalEntryComparator implements Comparator, Serializable{
		private static final long serialVersionUID = 7540823500754634307L;

		@Override
		public int compare(Object o1, Object o2) {
			// Orders by toString text, which for a LexicalEntry is its lexeme name.
			return o1.toString().intern().compareTo(o2.toString().intern());
		}
	}

	public static File lexEntryDir = new File("c:/pennderiv/lexentries/");
	
	static {
		if(!lexEntryDir.exists()){
			lexEntryDir.mkdir();
		}	
	}
	
	/**
	 * Reads lexemeName + ".LexicalEntry" from lexEntryDir and casts the loaded object to
	 * LexicalEntry.
	 */
	public static LexicalEntry loadLexicalEntry(String lexemeName){

		File lexNamedEntryFile = new File(lexEntryDir, lexemeName+".LexicalEntry");
		
		LexicalEntry entry = (LexicalEntry)CrawlScheduler.loadObject(lexNamedEntryFile, false);
		return entry;
	}
	
	// Main entry point for application
	// s[0] names the entry, read from <name>.LexicalEntry in lexEntryDir
	public static void main(String[] s) {
		LexicalEntry entry = loadLexicalEntry(s[0]);
		new ScrollTestFrame(Lexical_Entry_For + entry.getLexemeName(), new HPSGFeatureStructurePanel(entry, null, null));
	}

}
