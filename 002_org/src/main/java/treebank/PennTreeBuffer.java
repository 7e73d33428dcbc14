/*
 * Reads bracketed parse trees from files or strings into DerivationTree objects and keeps them
 * grouped by section, with Java serialization to save and reload a whole buffer. The section
 * constructors build one file path per section and file number, parse each readable file with the
 * tokenizer-based reader and store the resulting array in that section's slot. The string
 * constructor fills a single slot. Both readers create node contents through a
 * UserObjectGenerator; the default generator turns labels into SyntacticSymbol objects and can
 * strip suffixes after "-" or "=". markSymbols then flags each leaf as terminal and its parent as
 * preterminal.
 */
package treebank;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Reader;
import java.io.Serializable;
import java.io.StreamTokenizer;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.event.TreeModelListener;
import javax.swing.tree.DefaultTreeModel;

public class PennTreeBuffer <R extends RuleSet> implements Serializable{
	private static final long serialVersionUID = 9215515011185802606L;

	/**
	 * Builds an empty buffer: no field is set, so ruleSet, section bounds and tree arrays keep
	 * their default values.
	 */
	public PennTreeBuffer(boolean isDummy){
	}
	
	/**
	 * Returns null unless type is COMBINED and the file is readable; otherwise every tree in the
	 * file is parsed by the tokenizer reader.
	 */
	public static DerivationTree[] makeDerivationTrees(int type, File input, boolean eliminateHiphenX, RuleSet ruleSet) {
		DerivationTree[] pennTrees = null;
		if(type == COMBINED) { 
			if(input.canRead()) {
				pennTrees =
					((ArrayList<DerivationTree>)readCombinedTreesFromFile(input.getPath(), type, eliminateHiphenX, ruleSet)).toArray(new DerivationTree[0]);
			}
		}
	
		return pennTrees;
	}

	/**
	 * Reads files 0 to 99 of each section from the directory chosen by getPennDir.
	 */
	public PennTreeBuffer(int tagType, int startSection, int endSection, boolean eliminateHiphenX,
			R ruleSet) {
		this(tagType, startSection, endSection, 0, 99, eliminateHiphenX, ruleSet);
	}

	public PennTreeBuffer(int tagType, int startSection, int endSection, int startFileNum,
			int endFileNum, boolean eliminateHiphenX, R ruleSet) {
		this(tagType, startSection, endSection, startFileNum, endFileNum, getPennDir(),
				eliminateHiphenX, ruleSet);
	}

	/**
	 * Same file range 0 to 99, but read from the given directory.
	 */
	public PennTreeBuffer(int tagType, int startSection, int endSection, String pennDirectoryName,
			boolean eliminateHiphenX, R ruleSet) {
		this(tagType, startSection, endSection, 0, 99, pennDirectoryName, eliminateHiphenX, ruleSet);
	}

	/**
	 * For each section from startSection to endSection, joins the trees of every readable file
	 * numbered startFileNum to endFileNum into one array. Unreadable files are reported on
	 * standard output and skipped, so a section with no files yields an empty array rather than an
	 * error. Only the COMBINED tag type is read; for any other type every slot stays null.
	 */
	public PennTreeBuffer(int tagType, int startSection, int endSection, int startFileNum,
			int endFileNum, String pennDirectoryName, boolean eliminateHiphenX, R ruleSet) {
		this.ruleSet = ruleSet;
		this.pennDirName = pennDirectoryName;
		this.saveDirName = "e:/pennSerialized/";
		this.startSection = startSection;
		this.endSection = endSection;
		// One slot per section, both ends included; getTrees maps section s to slot s -
		// startSection.
		this.pennTreesArray = new DerivationTree[endSection - startSection + 1][];
		if (tagType == COMBINED) {
			for (int i = startSection; i <= endSection; i++) {
				
				ArrayList pennTreesArrayList = new ArrayList<DerivationTree>();
				for (int fileNum = startFileNum; fileNum <= endFileNum; fileNum++) {
					// Worked path: with directory "d/", section 2 and file 5 the parts give
					// "d/PARSED/MRG/WSJ/02/WSJ_0205.MRG", both numbers padded to two digits by
					// intToSectionNumber.
					this.inputDirName = this.pennDirName + this.combinedDirName + intToSectionNumber(i, false)
							+ this.wsjFilePrefix + intToSectionNumber(i, false)
							+ intToSectionNumber(fileNum, true) + this.combinedFileExtension;
					if (new File(this.inputDirName).canRead()) {
						pennTreesArrayList.addAll(readCombinedTreesFromFile(this.inputDirName, tagType,
								eliminateHiphenX, ruleSet));
					} else {
						System.out.println("cannot read file : " + this.inputDirName);
					}
				} // for fileNum
				// pennTrees is overwritten on every section, so it ends up holding only the last
				// section's trees.
				this.pennTrees = (DerivationTree[])pennTreesArrayList.toArray(new DerivationTree[0]);
				this.pennTreesArray[i - startSection] = pennTrees;
			} // for section
		} 
	}

	
	/**
	 * Parses trees held in a string as a single section numbered 1; COMBINED and EVALB are
	 * accepted, and any other format leaves the slot null.
	 */
	public PennTreeBuffer(String input, int tagType,
			boolean eliminateHiphenX, R ruleSet) {
		this.ruleSet = ruleSet;
		this.startSection = 1;
		this.endSection = 1;
		this.pennTreesArray = new DerivationTree[1][];
		if (tagType == COMBINED || tagType == EVALB) {
			ArrayList pennTreesArrayList = new ArrayList<DerivationTree>();
			pennTreesArrayList.addAll(readCombinedTreesFromString(
					input, tagType, eliminateHiphenX, ruleSet));
			this.pennTrees = (DerivationTree[])pennTreesArrayList.toArray(new DerivationTree[0]);
			this.pennTreesArray[0] = pennTrees;
		}
	}

	public R getRuleSet() {
		return this.ruleSet;
	}

	public int getStartSection() {
		return this.startSection;
	}

	public int getEndSection() {
		return this.endSection;
	}

	/**
	 * section must lie between startSection and endSection, or the array index is out of range.
	 */
	public DerivationTree[] getTrees(int section) {
		return this.pennTreesArray[section - this.startSection];
	}

	/**
	 * Concatenates the sections in order, from startSection to endSection.
	 */
	public ArrayList<DerivationTree> getAllTrees() {
		ArrayList<DerivationTree> trees = new ArrayList();
		for (int section = 0; section <= this.endSection - this.startSection; section++) {
			trees.addAll(Arrays.asList(this.pennTreesArray[section]));
		}
		return trees;
	}

	private static Collection readCombinedTreesFromString(String input,
			int format, boolean eliminateHiphenX, RuleSet ruleSet) {
		Reader r = new BufferedReader(new StringReader(input));
		return readCombinedTrees(r, format, eliminateHiphenX, ruleSet);
	}

	/**
	 * If the file cannot be opened, the error is printed and null is returned instead of a
	 * collection.
	 */
	public static Collection readCombinedTreesFromFile(String filename, int format,
			boolean eliminateHiphenX, RuleSet ruleSet) {
		Collection trees = null;
		Reader r;
		try {
			r = new BufferedReader(new FileReader(filename));
			trees = readCombinedTrees(r, format, eliminateHiphenX, ruleSet);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return trees;
	}

	/**
	 * Turns token text into SyntacticSymbol user objects through the given rule set; text equal to
	 * the epsilon symbol's string maps to the shared epsilonSymbol instead.
	 */
	public static class  SyntacticSymbolUserObjectGenerator implements UserObjectGenerator {
		private boolean eliminateHiphenX;
		private RuleSet ruleSet;
		public SyntacticSymbolUserObjectGenerator(boolean eliminateHiphenX, RuleSet ruleSet) {
			this.eliminateHiphenX = eliminateHiphenX;
			this.ruleSet = ruleSet;
		}
		
		@Override
		public Object generateNodeUserObject(final String sval, DerivationNode node) {
			if (sval.equals(SyntacticSymbol.epsilonSymbol.toString())){
				return SyntacticSymbol.epsilonSymbol;
			} else if (eliminateHiphenX) {
				return SyntacticSymbol.getSymbol(eliminateHiphenX(sval), ruleSet, true);
			} else {
				return SyntacticSymbol.getSymbol(sval, ruleSet, true);
			}
		}
		@Override
		public Object generateLeafUserObject(final String sval, DerivationNode node) {
			if (sval.equals(SyntacticSymbol.epsilonSymbol.toString())) {
				return SyntacticSymbol.epsilonSymbol;
			} else if (eliminateHiphenX) {
				return SyntacticSymbol.getSymbol(sval, ruleSet, true);
			} else {
				return SyntacticSymbol.getSymbol(sval, ruleSet, true);
			}
		}
	}
	
	private static Collection<DerivationTree> readCombinedTrees(Reader r, int format,
			boolean eliminateHiphenX, RuleSet ruleSet) {
		return readCombinedTrees(r, format, new SyntacticSymbolUserObjectGenerator(eliminateHiphenX,ruleSet), true);
	}

	/**
	 * A word that follows a non-word token, normally "(", opens an inner node and becomes the new
	 * parent. A word directly after another word is a leaf that may not have children. ")" climbs
	 * to the parent, and the ")" that closes the root ends the current tree. In COMBINED format
	 * each tree gets an extra root node holding rootSymbol; in EVALB the first word becomes the
	 * root. The reader is closed before returning, and an I/O error is printed, keeping the trees
	 * read so far.
	 */
	public static Collection<DerivationTree> readCombinedTrees(Reader r, int format,
			UserObjectGenerator userObjectGenerator, boolean markSymbols) {
		ArrayList<DerivationTree> trees = new ArrayList<DerivationTree>();
		try {
			StreamTokenizer st = new StreamTokenizer(r);
			// resetSyntax makes every character ordinary. The lines below make letters, digits,
			// 160 to 255 and the listed punctuation word characters, so labels such as "NP-SBJ" or
			// "PRP$" come back as single words while "(" and ")" stay separate tokens. Unlisted
			// characters arrive as ordinary tokens that the parse loop ignores.
			st.resetSyntax();
			st.wordChars('A', 'Z');
			st.wordChars('a', 'z');
			st.wordChars(160, 255);
			st.whitespaceChars(0, ' ');
			st.ordinaryChar('(');
			st.ordinaryChar(')');

			st.ordinaryChars('0', '9');
			st.wordChars('0', '9');
			st.ordinaryChar('.');
			st.wordChars('.', '.');
			st.ordinaryChar('-');
			st.wordChars('-', '-');
			st.ordinaryChar('\'');
			st.wordChars('\'', '\'');
			st.ordinaryChar('\"');
			st.wordChars('\"', '\"');
			st.ordinaryChar('`');
			st.wordChars('`', '`');
			st.ordinaryChar('$');
			st.wordChars('$', '$');
			st.ordinaryChar(',');
			st.wordChars(',', ',');
			st.ordinaryChar('&');
			st.wordChars('&', '&');
			st.ordinaryChar('%');
			st.wordChars('%', '%');
			st.ordinaryChar('#');
			st.wordChars('#', '#');
			st.ordinaryChar('!');
			st.wordChars('!', '!');
			st.ordinaryChar('?');
			st.wordChars('?', '?');
			st.ordinaryChar('=');
			st.wordChars('=', '=');

			// ^
			st.ordinaryChar('^');
			st.wordChars('^', '^');

			// ~
			st.ordinaryChar('~');
			st.wordChars('~', '~');

			// | (char(124))
			st.ordinaryChar('|');
			st.wordChars('|', '|');

			// @ (char(64))
			st.ordinaryChar('@');
			st.wordChars('@', '@');

			// [ and ] (char(91), (char(93))
			st.ordinaryChar('[');
			st.wordChars('[', '[');
			st.ordinaryChar(']');
			st.wordChars(']', ']');

			// < and > , char(60) and char(62)
			st.ordinaryChar('<');
			st.wordChars('<', '<');
			st.ordinaryChar('>');
			st.wordChars('>', '>');

			// { and }, char(123) and char(125)
			st.ordinaryChar('{');
			st.wordChars('{', '{');
			st.ordinaryChar('}');
			st.wordChars('}', '}');

			// :
			st.ordinaryChar(':');
			st.wordChars(':', ':');

			// ;
			st.ordinaryChar(';');
			st.wordChars(';', ';');

			// * char(42)
			st.ordinaryChar('*');
			st.wordChars('*', '*');

			// + char(43)
			st.ordinaryChar('+');
			st.wordChars('+', '+');

			// _ char(95)
			st.ordinaryChar('_');
			st.wordChars('_', '_');

			// / char(47)
			st.ordinaryChar('/');
			st.wordChars('/', '/');

			// \ char(92)
			st.ordinaryChar('\\');
			st.wordChars('\\', '\\');

			boolean isRoot = true;
			boolean insideIgnoreWhiteSpaces = false;
			// Starts at a value other than TT_WORD, so the first word is read as a node label.
			int prevType = -2;
			do {
				DerivationNode parentNode;
				if (format == EVALB) {
					parentNode = null;
				} else {
					parentNode = new DerivationNode(SyntacticSymbol.rootSymbol);
				}
				DerivationTree tree = new DerivationTree(parentNode);
				// Cleared for each tree so the inner loop runs until this tree's root bracket
				// closes or input ends.
				isRoot = false;
				// COMBINED example: for "( (S (DT the) ) )" both "(" are ignored, S opens a node
				// under the root, DT opens one under S, and "the" follows a word so it becomes a
				// leaf; the three ")" climb from DT to S, then to the root, and the last ends the
				// tree.
				do {
					st.nextToken();
					switch (st.ttype) {
					case StreamTokenizer.TT_WORD:
						DerivationNode child = new DerivationNode();
						String str = st.sval;
						Object userObject;

						// a word directly after another word is a leaf, otherwise it opens a node
						if (prevType != StreamTokenizer.TT_WORD) {
							userObject = userObjectGenerator.generateNodeUserObject(str,
									child);
						} else {
							userObject = userObjectGenerator.generateLeafUserObject(str,
									child);
						}
						child.setUserObject(userObject);
						// parentNode is null only before the first word of an EVALB tree, so that
						// word becomes the root.
						if (parentNode == null) {
							tree.setRoot(child);
						} else {
							tree.insertNodeInto(child, parentNode, parentNode
									.getChildCount());
						}
						if (prevType != StreamTokenizer.TT_WORD) {
							parentNode = child;
						} else {
							child.setAllowsChildren(false);
						}
						break;

					case ')':
						if (parentNode.isRoot()) {
							isRoot = true;
						} else {
							parentNode = (DerivationNode) parentNode
									.getParent();
						}
						break;

					default:
						break;
					}
					// Every token, ignored ones included, updates prevType, so a word is a leaf
					// only when the token right before it was also a word.
					prevType = st.ttype;
				} while (!isRoot && prevType != StreamTokenizer.TT_EOF);
				trees.add(tree);
				if (markSymbols) {
					markSymbols(tree);
				}
				// Two tokens are skipped between COMBINED trees; in the "( (S" layout these are the
				// next tree's two opening brackets. EVALB trees skip only their single opening
				// bracket. After end of input, the reads return TT_EOF again, so the loop stops.
				if (format != EVALB) {
					st.nextToken();
				}
			} while (st.nextToken() != StreamTokenizer.TT_EOF);
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				r.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return trees;
	}

	/**
	 * Group 1 is the shortest text before the first "(" (group 2), ")" (group 3) or run of
	 * whitespace (group 4), each bracket taking its surrounding whitespace along; the helpers
	 * below report which group ended a match.
	 */
	private static Pattern pennBracketPattern = Pattern.compile("(.*?)(?:(\\s*\\(\\s*)|(\\s*\\)\\s*)|(\\s+))");
	private static boolean endWithWhitespaces(Matcher m){
		if(m.group(4)!=null && !m.group(4).equals("")){
			return true;
		} else {
			return false;
		}
	}
	private static boolean endWithRightRoundBracket(Matcher m){
		if(m.group(3)!=null && !m.group(3).equals("")){
			return true;
		} else {
			return false;
		}
	}
	private static boolean endWithLeftRoundBracket(Matcher m){
		if(m.group(2)!=null && !m.group(2).equals("")){
			return true;
		} else {
			return false;
		}
	}
	
	
	/**
	 * Reads trees written with the label before its "(": text ending at "(" adds a node under the
	 * current parent and descends into it, text ending at whitespace adds a leaf, text ending at
	 * ")" adds a last leaf and climbs one level, and a bare ")" only climbs. A ")" reached while
	 * the parent is the root ends the tree. Example: "S(NP(the))" gives root, S, NP and leaf
	 * "the"; "the)" climbs to S and the final ")" to the root. Every match is printed to standard
	 * output.
	 */
	public static Collection<DerivationTree> readCombinedTrees(CharSequence charSequence, 
			Object rootUserObject,
			UserObjectGenerator userObjectGenerator, 
			boolean markSymbols, 
			char startIgnoreChar, char endIgnoreChar) {
		ArrayList<DerivationTree> trees = new ArrayList<DerivationTree>();
		boolean insideIgnoreWhiteSpaces = false;
		Matcher matcher;
		matcher = pennBracketPattern.matcher(charSequence);
		do {
			DerivationNode parentNode;
			parentNode = new DerivationNode(rootUserObject);
			// With a null rootUserObject, the generator builds the root's object from the text
			// "[]".
			if (rootUserObject == null) {
				parentNode.setUserObject(userObjectGenerator.generateNodeUserObject("[]", parentNode));
			}
			DerivationTree tree = new DerivationTree(parentNode);
			while (matcher.find()){
				DerivationNode child = new DerivationNode();
				String str = matcher.group(1);
				Object userObject;
				System.out.println("str = " + str + " in PennTreeBuffer.readCombinedTrees");
				if(endWithLeftRoundBracket(matcher)){
					parentNode.add(child);
					userObject = userObjectGenerator.generateNodeUserObject(str, child);
					parentNode = child;
				} else if(endWithRightRoundBracket(matcher)){
					if(str.equals("")){
						if(parentNode.isRoot()){
							break;
						} else {
							parentNode = (DerivationNode) parentNode.getParent();
							continue;
						}
					} else {
						userObject = userObjectGenerator.generateLeafUserObject(str, child);
						child.setUserObject(userObject);
						parentNode.add(child);
						if(parentNode.isRoot()){
							break;
						} else {
							parentNode = (DerivationNode) parentNode.getParent();
						}
					}
				} else {
					userObject = userObjectGenerator.generateLeafUserObject(str, child);
					parentNode.add(child);
				}
				child.setUserObject(userObject);				
			}
			// getRoot covers input that ends before every node is closed, when parentNode is still
			// an inner node.
			tree.setRoot(parentNode.getRoot());
			trees.add(tree);
			if (markSymbols) {
				markSymbols(tree);
			}
			
		// find() looks for a further tree; region() (never null) rewinds the matcher to that match,
		// so the inner loop reads it again as the next tree's first token.
		} while(matcher.find() && matcher.region(matcher.start(), matcher.regionEnd()) != null);
		return trees;
	}
	
	/**
	 * Group 1 is the text before the first "-" or "=" that is not the first character, and the
	 * label must end in a character other than "-". Examples: "NP-SBJ-1" and "NP=2" give "NP"; a
	 * label ending in "-", or with no "-" or "=" after its first character, is returned unchanged.
	 */
	private static Pattern hiphenXPattern = Pattern.compile("([^\\-][^\\-\\=]*?)[\\-\\=].*[^\\-]$");
	private static String eliminateHiphenX(String str){
		Matcher m = hiphenXPattern.matcher(str);
		if(m.find()){
			str = m.group(1);
		}
		return str;
	}
	/**
	 * Every leaf needs a parent, and both user objects must be SyntacticSymbol instances or the
	 * casts fail.
	 */
	private static void markSymbols(DerivationTree tree) {
		List<DerivationNode> leaves = tree.getRoot().getLeafNodes();
		for (int i = 0; i < leaves.size(); i++) {
			DerivationNode leaf = (DerivationNode) leaves.get(i);
			DerivationNode preLeaf = (DerivationNode) leaf.getParent();
			SyntacticSymbol sym = (SyntacticSymbol)leaf.getUserObject();
			SyntacticSymbol preSym = (SyntacticSymbol)preLeaf.getUserObject();
			preSym.setPreterminal();
			sym.setTerminal();
		}
		
	}

	/**
	 * Format codes passed as tagType or format; none of the readers in this class branch on
	 * TAGGED.
	 */
	static public int COMBINED = 0;
	static public int TAGGED = 1;
	static public int EVALB = 2;
	private int startSection;
	private int endSection;
	private int startFileNumber = 0;
	private int endFileNumber = 99;
	private int currSecNum;
	private int currFileNum;
	private int currTreeNum;
	private DerivationTree[] pennTrees;
	private DerivationTree[][] pennTreesArray;
	private String pennDirName;
	private String inputDirName;
	private String saveDirName;
	private String outputDirName;
	private String taggedDirName = "tagged/wsj/";
	private String combinedDirName = "PARSED/MRG/WSJ/";
	private String wsjFilePrefix = "/WSJ_";
	private String combinedFileExtension = ".MRG";
	private String serializedFileExtension = ".srl";
	static private String pennDirWindows = "c:/corpora/penn/";
	static private String pennDirServer = "/home/users/corpus/penn3/";
	private R ruleSet;

	/**
	 * Chooses the corpus directory by whether the os.name system property contains "Windows".
	 */
	private static String getPennDir() {
		String osname = System.getProperty("os.name");
		System.out.println("os.name = " + osname);
		if (osname.contains("Windows")) {
			System.out.println("Windows detected.");
			return pennDirWindows;
		} else {
			return pennDirServer;
		}
	}

	/**
	 * Serializes the whole buffer, rule set and trees included, so every field's type must be
	 * Serializable; errors are printed, not thrown.
	 */
	public void saveTo(File file) {
		try (FileOutputStream ostream = new FileOutputStream(file)) {
			ObjectOutputStream out = new ObjectOutputStream(ostream);

			out.writeObject(this);
			out.flush();
			ostream.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Returns null when the file cannot be read or names a class that cannot be found.
	 */
	public static PennTreeBuffer loadFrom(File file){
		try (FileInputStream istream = new FileInputStream(file)) {
			ObjectInputStream in = new ObjectInputStream(istream);
			PennTreeBuffer ptb = (PennTreeBuffer)in.readObject();
			istream.close();
			return ptb;
		} catch (IOException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Listeners are removed so they are not written with the models; the array clone shares the
	 * same model objects, so the caller's models lose their listeners too.
	 */
	private static void saveTo(String filename, DefaultTreeModel[] treeModels) {
		try {
			FileOutputStream ostream = new FileOutputStream(filename);
			ObjectOutputStream out = new ObjectOutputStream(ostream);
			System.out.println(treeModels.length);
			DefaultTreeModel[] pennTreesClone = (DefaultTreeModel[]) treeModels.clone();
			for (int i = 0; i < pennTreesClone.length; i++) {
				TreeModelListener[] listeners = pennTreesClone[i]
						.getTreeModelListeners();
				for (int j = 0; j < listeners.length; j++) {
					pennTreesClone[i].removeTreeModelListener(listeners[j]);
				}
			}
			out.writeObject(treeModels);
			out.flush();
			ostream.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Replaces only pennTrees; pennTreesArray and the section bounds keep their previous values.
	 */
	private void loadFrom(String filename) {
		try {
			FileInputStream istream = new FileInputStream(filename);
			ObjectInputStream in = new ObjectInputStream(istream);
			this.pennTrees = (DerivationTree[]) in.readObject();
			istream.close();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
	}

	private String cdToCombined(String pennDir) {
		return pennDir + this.combinedDirName;
	}

	private String cdToTagged(String pennDir) {
		return pennDir + this.taggedDirName;
	}

	/**
	 * Pads to two digits: 7 gives "07" and 15 gives "15". Sections outside 0 to 24, or file
	 * numbers outside 0 to 99, give an empty string.
	 */
	private String intToSectionNumber(int section, boolean isFileNum) {
		if (!isFileNum && (section < 0 || section > 24)
				|| isFileNum && (section < 0 || section > 99))
			return "";
		if (section < 10) {
			return "0" + Integer.toString(section);
		} else {
			return Integer.toString(section);
		}
	}
	public static File serializedWSJ2_22 = new File("c:/penn/pennTreeBuffer2-22_PCFGRuleSet.srl");
	public static void main(String[] args) {
		// Reads sections 2 to 22 with suffixes stripped from node labels, then saves the buffer to
		// serializedWSJ2_22.
		PennTreeBuffer<PCFGRuleSet> pennTreeBuffer = new PennTreeBuffer<PCFGRuleSet>(COMBINED, 2, 22, true, new PCFGRuleSet());
		pennTreeBuffer.saveTo(serializedWSJ2_22);
	}

}
