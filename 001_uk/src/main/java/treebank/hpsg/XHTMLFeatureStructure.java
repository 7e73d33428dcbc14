/*
 * Parses a one-line XML feature structure into a tree of DerivationNode objects holding
 * FeatureProperties. MoriVXMLParserEngine scans the input with one regular expression, one tag per
 * findNext call, and keeps the current edge, the one before it and the last shared_id. node and
 * branch call each other recursively to follow nested fs/tree and feat/dtr tags, and setProperties
 * copies the engine's state into a node. That state changes with every match, so each node's
 * properties must be read right after the tag that concerns it.
 */
package treebank.hpsg;

import java.io.Serializable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.tree.DefaultMutableTreeNode;

import garralin.MoriVXHTMLEditorKit;

import treebank.DerivationNode;

public class XHTMLFeatureStructure extends FeatureStructure implements Serializable  {
	
	private static final long serialVersionUID = 7297036851781488074L;
	private static final String NODE_TAGS = "(?:fs|tree)";
	private static final String BRANCH_TAGS = "(?:feat|dtr)";
	private static final String FS_START = "\\<"+NODE_TAGS+"(?:\\s+shared_id\\=\\\"(\\d+?)\\\")?\\>";
	private static final String FS_END = "\\<\\/"+NODE_TAGS+"\\>";
	private static final String FEAT_START = "\\<"+BRANCH_TAGS+"(?:\\s+edge\\=\\\"(.+?)\\\")?\\>";
	private static final String FEAT_END = "\\<\\/"+BRANCH_TAGS+"\\>";
	
	/**
	 * Group numbers in TAG_END: 1 is the text before the tag, 2 an fs/tree start with 3 its
	 * shared_id, 4 an fs/tree end, 5 a feat/dtr start with 6 its edge, and 7 a feat/dtr end; the
	 * TAGTYPE constants reuse these numbers.
	 */
	private static final String ALL_TAGS_INDEXED = "(?:(" + FS_START + ")|(" + FS_END + ")|" +
			"(" + FEAT_START + ")|(" + FEAT_END + "))";
	
	/**
	 * The lazy (.*?) stops at the first following tag, so each match holds one tag plus the text
	 * just before it.
	 */
	private static final String TAG_END = "(.*?)" + ALL_TAGS_INDEXED;
	
	public static final int psuedoType = 9;
	
	private XHTMLFeatureStructure(DerivationNode<FeatureProperties> root, FeatureStructurePanelSettings settings) {
		super(root, settings);
	}
	
	public static XHTMLFeatureStructure makeXMLFeatureStructure(String input) {
		input = MoriVXHTMLEditorKit.deEscapeDoubleQuotationDeeply(input);
		DerivationNode<FeatureProperties> root = new DerivationNode<FeatureProperties>();
		MoriVXMLParserEngine engine = new MoriVXMLParserEngine(input);
		// If the input does not begin with an fs or tree tag, the root is returned without
		// properties.
		if (MoriVXMLParserEngine.TAGTYPE_FS_START == engine.findNext()) {
			node(engine, root);
		}
		return new XHTMLFeatureStructure(root, new FeatureStructurePanelSettings());
	}
	
	private static void branch(MoriVXMLParserEngine engine, DerivationNode<FeatureProperties> node) {
		DerivationNode<FeatureProperties> child = new DerivationNode<FeatureProperties>();
		node.add(child);
		node = child;
		// Runs just after a feat/dtr start. A direct feat end means the feature holds plain text,
		// stored with the feat's own edge; an fs start leads to a nested structure built by node.
		switch (engine.findNext()) {
			case MoriVXMLParserEngine.TAGTYPE_FEAT_END: {
				setProperties(engine, node);
				return;
			}
			case MoriVXMLParserEngine.TAGTYPE_FS_START: {
				node(engine, node);
				break;
			}
		}
	}
	
	private static void node(MoriVXMLParserEngine engine, DerivationNode<FeatureProperties> node) {
		// Runs after an fs start. An immediate end makes a leaf holding the text and current edge.
		// A feat start means the text just read is this fs's own, but that match already replaced
		// edge, so the edge that led here comes from previousEdge. Properties are set before
		// branch so that the shared_id still belongs to this fs.
		switch (engine.findNext()) {
			case MoriVXMLParserEngine.TAGTYPE_FS_END:
				setProperties(engine, node);
				return;
			case MoriVXMLParserEngine.TAGTYPE_FEAT_START:
				setProperties(engine, node, true); //まえのタグのプロパティでよい
				branch(engine, node);
		}
		
		// Later feat starts become further children; feat ends of finished branches fall through,
		// and an fs end or end of input (-1) closes this node.
		while (true) {
			switch(engine.findNext()) {
				case -1:
				case MoriVXMLParserEngine.TAGTYPE_FS_END:
					return;
				case MoriVXMLParserEngine.TAGTYPE_FEAT_START:
					branch(engine, node);
			}
		}
	}
	
	private static <N extends DefaultMutableTreeNode> void setProperties(MoriVXMLParserEngine engine, N node) {
		setProperties(engine, node, false);
	}
	
	private static <N extends DefaultMutableTreeNode> void setProperties(MoriVXMLParserEngine engine, N node, boolean usePreviousEdge) {
		String shared_id = engine.getShared_id();
		String edge;
		if (usePreviousEdge) {
			edge = engine.getPreviousEdge();
		} else {
			edge = engine.getEdge();
		}
		
		FeatureProperties internalFeatureProperties;
		// A shared_id adds a third property of type 8; getShared_id clears it, so it goes to one
		// node only.
		if (shared_id != null) {
			internalFeatureProperties = 
				new FeatureProperties(
						new FeatureProperty(psuedoType, edge, true),
						new FeatureProperty(psuedoType, engine.getText(), false),
						new FeatureProperty(8, shared_id, false));
		} else {
			internalFeatureProperties = 
				new FeatureProperties(
						new FeatureProperty(psuedoType, edge, true),
						new FeatureProperty(psuedoType, engine.getText(), false));
		}
		node.setUserObject(internalFeatureProperties);
	}
	
	
	public static class MoriVXMLParserEngine {
		final static int TAGTYPE_TEXT = 1; //内部使用用
		final static int TAGTYPE_FS_START = 2;
		final static int TAGTYPE_FS_SHARED_ID = 3; //内部使用用
		final static int TAGTYPE_FS_END = 4;
		final static int TAGTYPE_FEAT_START = 5;
		final static int TAGTYPE_FEAT_EDGE = 6; //内部使用用
		final static int TAGTYPE_FEAT_END = 7;
		String edge;
		String shared_id;
		String previousEdge;
		Pattern pattern;
		Matcher matcher;
		
		public MoriVXMLParserEngine(String input) {
			pattern = Pattern.compile(TAG_END);
			matcher = pattern.matcher(input);
		}
		
		public String toString() {
			return "edge= " + edge + ", " + "shared_id=" + shared_id + ", " + "text= " + getText();
		}
		
		public int findNext() {
			if (matcher.find()) {
				return getTagType();
			} else {
				return -1;
			}
		}
		
		public String getText() {
			return matcher.group(1);
		}
		
		private int getTagType() {
			int tagType = 0;
			// Returns the number of the matched tag group. A feat start shifts edge into
			// previousEdge, and an fs start overwrites shared_id, with null when that tag has
			// none.
			for (int i = 1; i <= matcher.groupCount(); i++) {
				if (matcher.group(i) != null){
					if (i == 2 || i == 4 || i == 5 || i == 7) {
						tagType = i;
					}
					if (i == 5) {
						previousEdge = edge;
						edge = matcher.group(6);
					} else if (i == 2) {
						shared_id = matcher.group(3); //shared_idだけセットする
					}
				}
			}
			return tagType;
		}

		public String getPreviousEdge() {
			return previousEdge;
		}
		
		public String getEdge() {
			return edge;
		}
		
		//各ノードにつき1回だけ呼び出す。
		//同じid値が再度呼ばれた時にnullを返す。
		public String getShared_id() {
			String id = shared_id;
			shared_id = null;
			return id;
		}
	}
	

	@SuppressWarnings("unused")
	public static void main(String[] args) {
		// Trace: the outer fs reaches its first feat while previousEdge is still null, so the
		// root's edge property is null. Both fs tags with shared_id 1 set the id again, so both of
		// those leaves get it.
		String input = "<fs>型1<feat edge=\"素性1\"><fs>型2<feat edge=\"素性2\">型3</feat></fs></feat><feat edge=\"素性4\"><fs shared_id=\"1\">型4</fs></feat><feat edge=\"素性5\"><fs shared_id=\"1\"></fs></feat></fs>";
		System.out.println(input);
		DerivationNode<FeatureProperties> root = new DerivationNode<FeatureProperties>();
		MoriVXMLParserEngine engine = new MoriVXMLParserEngine(input);
		if (MoriVXMLParserEngine.TAGTYPE_FS_START == engine.findNext()) {
			node(engine, root);
		}
	}
}
