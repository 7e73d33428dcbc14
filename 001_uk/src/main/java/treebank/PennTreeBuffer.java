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

/** 
 * This class enables to read trees from Penn treebank data and save to an external file in a Java serialized format,
 * and to load already read trees from such a file.
 * 
 * An instance of this class keeps arrays of {@code DerivationTree} objects, one array per section.
 * 
 * In the current implementation of the Penn treebank data reading part, a tree is assumed to begin with a separate "(",
 * and crosses lines.  
 * A sequence consisting of a root symbol (e.g., "S") and a list of subtrees is enclosed by outer parentheses, and the root symbol is not enclosed by separate parentheses.  
 * A symbol of the root node may have a tag attached to the node after the symbol, such as "-LRB-",
 * followed by a space and a subtree, followed by a separate ")" consists the tree.
 */
public class PennTreeBuffer<R extends RuleSet> implements Serializable{
	/**
	 * Changing this value makes buffers saved by saveTo unreadable by loadFrom, which then prints
	 * an InvalidClassException and returns null.
	 */
	private static final long serialVersionUID = 9215515011185802606L;
	/** Tag type constant for a combined file (already parsed version)*/
	public static int COMBINED = 0;
	
	/** Tag type constant for a tagged file in which trees are not yet parsed. */
	public static int TAGGED = 1;

	/** Tag type constant for a file that contains trees in "Evalb" tool format. */
	public static int EVALB = 2;

	/**
	 * Holds the tree array most recently built or loaded. After the directory constructor this is
	 * only the last section's trees, while pennTreesArray holds all of them.
	 */
	private DerivationTree[] pennTrees;
	/** Array of sections, each of which is an array of DerivationTree objects. */
	private DerivationTree[][] pennTreesArray;
	
	/** initial section number of the corpus. */
	private int startSection;

	/** final section number of the corpus. */
	private int endSection;

	/** initial file number for each section. */
	private int startFileNumber = 0;

	/** final file number for each section. */
	private int endFileNumber = 99;
	
	/** current section number. */
	private int currSecNum;
	
	/** current file number. */
	private int currFileNum;
	
	/** current tree number. */
	private int currTreeNum;
	
	/** pathname of directory for penn treebank corpora. */
	private String pennDirName;
	
	/**
	 * Despite its name, this holds the full path of the file currently being read, e.g.
	 * "<pennDir>PARSED/MRG/WSJ/02/WSJ_0205.MRG".
	 */
	private String inputDirName;
	
	/** pathname of directory for the serialized files. */
	private String saveDirName;
	
		
	/** pathname of directory for the output */
	private String outputDirName;

	/** suffix of directory name for the trees that are already tagged. */
	private String taggedDirName = "tagged/wsj/";

	/** suffix of directory name for the trees that are already parsed. */
	private String combinedDirName = "PARSED/MRG/WSJ/";

	/** prefix of section directory name. */
	private String wsjFilePrefix = "/WSJ_";

	private String combinedFileExtension = ".MRG";

	private String serializedFileExtension = ".srl";

	private static String pennDirWindows = "c:/corpora/penn/";
	private static String pennDirServer = "/home/users/corpus/penn3/";
	private R ruleSet;
	
	/**
	 * Chooses pennDirWindows when os.name contains "Windows", otherwise pennDirServer.
	 */
	private static String getPennDir() {
		String osname = System.getProperty("os.name");
		System.out.println("os.name = " + osname);
		if (osname.contains("Windows")) {
			System.out.println("Windows detected.");
			return pennDirWindows;
		}
		else
			return pennDirServer;
		
	}
	
	/** constructor.  This program does not create a pennTreeBuffer. */
	public PennTreeBuffer(boolean isDummy) {
		
	}

	/**
	 * Returns null unless tagType is COMBINED and the file is readable. When eliminateHiphenX is
	 * true, hyphen suffixes are stripped from node labels.
	 */
	public static DerivationTree[] makeDerivationTrees(int tagType, File file, boolean eliminateHiphenX, RuleSet ruleSet) {
		DerivationTree[] pennTrees = null;
		if (tagType == COMBINED && file.canRead()) {
			pennTrees = (DerivationTree[]) readCombinedTreesFromFile(file.getPath(), tagType, eliminateHiphenX, ruleSet).toArray(new DerivationTree[0]);
		}
		return pennTrees;
	}

	/** constructor that initializes the {@link PennTreeBuffer} object without specifying the corpus directory.
	 * The directory is chosen according to the operating system.
	 *
	 * @param tagType file type number: currently only {@code PennTreeBuffer.COMBINED} is valid.
	 * @param startSec start section number (inclusive)
	 * @param endSec end section number (inclusive)
	 */
	public PennTreeBuffer(int tagType, int startSec, int endSec, boolean eliminateHiphenX, R ruleSet) {
		// Reads file numbers 0 through 99 of every section.
		this(tagType, startSec, endSec, 0, 99, eliminateHiphenX, ruleSet);
	}

	/** constructor that initializes the {@link PennTreeBuffer} object without specifying the corpus directory.
	 * The directory is chosen according to the operating system.
	 *
	 * @param tagType file type number: currently only {@code PennTreeBuffer.COMBINED} is valid.
	 * @param startSec start section number (inclusive)
	 * @param endSec end section number (inclusive)
	 * @param startFileNum start file number (inclusive)
	 * @param endFileNum end file number (inclusive)
	 */
	public PennTreeBuffer(int tagType, int startSec, int endSec, int startFileNum, int endFileNum, boolean eliminateHiphenX, R ruleSet) {
		this(tagType, startSec, endSec, startFileNum, endFileNum, getPennDir(), eliminateHiphenX, ruleSet);
	}
	
	/** constructor that initializes the {@link PennTreeBuffer} object with the specified corpus directory.
	 *
	 * @param tagType file type number: currently only {@code PennTreeBuffer.COMBINED} is valid.
	 * @param startSec start section number (inclusive)
	 * @param endSec end section number (inclusive)
	 * @param pennDirectoryName directory name of the file.
	 */
	public PennTreeBuffer(int tagType, int startSec, int endSec, String pennDirectoryName, boolean eliminateHiphenX, R ruleSet) {
		this(tagType, startSec, endSec, 0, 99, pennDirectoryName, eliminateHiphenX, ruleSet);
	}

	/** constructor that reads derivation trees for the specified sections (start and end sections inclusive) from the specified
	 * penn treebank corpus directory.
	 *
	 * @param tagType type number specifying the type of penn treebank corpus. Currently only {@code PennTreeBuffer.COMBINED} is valid.
	 * @param startSec start section number inclusive
	 * @param endSec end section number inclusive
	 * @param startFileNum start file number inclusive
	 * @param endFileNum end file number inclusive
	 * @param pennDirectoryName directory name in which penn treebank files are located.
	 */
	public PennTreeBuffer(int tagType, int startSec, int endSec, int startFileNum, int endFileNum, String pennDirectoryName, boolean eliminateHiphenX, R ruleSet) {
		this.ruleSet = ruleSet;
		this.pennDirName = pennDirectoryName;
		this.saveDirName = "e:/pennSerialized/";
		this.startSection = startSec;
		this.endSection = endSec;
		// One slot per section, indexed by section minus startSec: sections 2..22 give 21 slots,
		// with section 2 at index 0. Slots stay null unless tagType is COMBINED.
		pennTreesArray = new DerivationTree[endSec - startSec + 1][];
		if (tagType == COMBINED) {
			for (int i = startSec; i <= endSec; i++) {
				ArrayList<DerivationTree> pennTreesArrayList = new ArrayList<DerivationTree>();
				for (int fileNum = startFileNum; fileNum <= endFileNum; fileNum++) {
					// Example: section 2, file 5 gives pennDir + "PARSED/MRG/WSJ/02/WSJ_0205.MRG".
					// A section outside 0..24 becomes an empty string in the path.
					this.inputDirName = this.pennDirName + this.combinedDirName
										+ intToSectionNumber(i, false) + this.wsjFilePrefix
										+ intToSectionNumber(i, false) + intToSectionNumber(fileNum, true) + this.combinedFileExtension;
					// Missing or unreadable files are reported and skipped, so a section may hold
					// fewer files' trees or none at all.
					if ((new File(inputDirName)).canRead()) {
						pennTreesArrayList.addAll(readCombinedTreesFromFile(inputDirName, tagType, eliminateHiphenX, ruleSet));
					}
					else
						System.out.println("cannot read file : " + inputDirName);
				}
				// pennTrees is overwritten for each section and ends up holding the last one.
				pennTrees = pennTreesArrayList.toArray(new DerivationTree[0]);
				pennTreesArray[i - startSec] = pennTrees;
			}
	
		}
	}

	
	/** Creates a PennTreeBuffer object for given string representation of trees instead of reading from penn treebank data file.
	 * Trees in input string should have the same form as trees in a penn treebank data file.
	 * 
	 * @param input string containing the trees in the text format.
	 * @param tagType type number specifying the type of penn treebank corpus. Currently only {@code PennTreeBuffer.COMBINED} is valid.
	 * @param ruleSet the instance of the {@link RuleSet}
	 * 
	 */
	public PennTreeBuffer(String input, int tagType, boolean eliminateHiphenX, R ruleSet) {
		this.ruleSet = ruleSet;
		// A buffer built from a string has a single section numbered 1, so its trees come from
		// getTrees(1).
		this.startSection = 1;
		this.endSection = startSection;
		pennTreesArray = new DerivationTree[1][];
				
		// Unlike the directory constructor, EVALB is accepted here. For other types the only slot
		// stays null.
		if (tagType == COMBINED || tagType == EVALB) {
			ArrayList<DerivationTree> pennTreesArrayList = new ArrayList<DerivationTree>();
			pennTreesArrayList.addAll(readCombinedTreesFromString(input, tagType, eliminateHiphenX, ruleSet));
			pennTrees = pennTreesArrayList.toArray(new DerivationTree[0]);
			pennTreesArray[0] = pennTrees;
		}
	}
	
	
	/**
	 * @return the ruleSet
	 */
	public R getRuleSet() {
		return ruleSet;
	}
	
	public int getStartSection() {
		return startSection;
	}
	
	public int getEndSection() {
		return endSection;
	}
	
	
	/**
	 * Returns the buffered trees.
	 * 
	 * @param section the section number of trees to be returned.
	 * @return the array of trees.
	 */
	public DerivationTree[] getTrees(int section) {
		// section must lie within startSection..endSection, or the array index throws.
		return pennTreesArray[section - startSection];
	}
	
	public ArrayList<DerivationTree> getAllTrees() {
		ArrayList<DerivationTree> trees = new ArrayList<DerivationTree>();
		// Trees are concatenated in section order.
		for (int section = 0; section <= endSection - startSection; section++) {
			trees.addAll(Arrays.asList(pennTreesArray[section]));
		}
		return trees;
	}
	
	private static Collection readCombinedTreesFromString(String input, int format, boolean eliminateHiphenX, RuleSet ruleSet) {
		Reader reader = new BufferedReader(new StringReader(input));
		return readCombinedTrees(reader, format, eliminateHiphenX, ruleSet);
	}

	/**
	 * Returns null when the file cannot be opened.
	 */
	public static Collection readCombinedTreesFromFile(String filename, int format, boolean eliminateHiphenX, RuleSet ruleSet) {
		try {
			Reader reader = new BufferedReader(new FileReader(filename));
			return readCombinedTrees(reader, format, eliminateHiphenX, ruleSet);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * <p>UserObjectGenerator for converting {@link String} objects for {@link DerivationNode} to symbols and returning symbols interned.
	 * Used in created {@link DerivationTree} objects for reading trees.
	 */
	public static class SyntacticSymbolUserObjectGenerator implements UserObjectGenerator {
		private boolean eliminateHiphenX;
		private RuleSet ruleSet;
		
		/** Constructs this {@code SyntacticSymbolUserObjectGenerator} object. */
		public SyntacticSymbolUserObjectGenerator(boolean eliminateHiphenX, RuleSet ruleSet) {
			this.eliminateHiphenX = eliminateHiphenX;
			this.ruleSet = ruleSet;
		}

		/** Returns the {@link SyntacticSymbol} object corresponding to the argument.
		 * If the argument equals the string of {@code SyntacticSymbol.epsilonSymbol}, then {@code SyntacticSymbol.epsilonSymbol} is returned.
		 */
		public Object generateNodeUserObject(String sval, DerivationNode node) {
			// The epsilon marker is returned as the shared constant rather than being interned
			// through the rule set.
			if (sval.equals(SyntacticSymbol.epsilonSymbol.toString()))
				return SyntacticSymbol.epsilonSymbol;
			else {
				// With eliminateHiphenX, node labels lose their suffix, e.g. "NP-SBJ" becomes
				// "NP".
				if (eliminateHiphenX)
					return SyntacticSymbol.getSymbol(PennTreeBuffer.eliminateHiphenX(sval), ruleSet, true);
				else
					return SyntacticSymbol.getSymbol(sval, ruleSet, true);
			}
		}

		/**
		 * Leaf words are interned as read; eliminateHiphenX has no effect on them.
		 */
		public Object generateLeafUserObject(String sval, DerivationNode node) {
			if (sval.equals(SyntacticSymbol.epsilonSymbol.toString()))
				return SyntacticSymbol.epsilonSymbol;
			else {
				if (eliminateHiphenX)
					return SyntacticSymbol.getSymbol(sval, ruleSet, true);
				else
					return SyntacticSymbol.getSymbol(sval, ruleSet, true);
			}
		}
		
	}
	
	/** reads multiple derivation trees by using java.io.StreamTokenizer */
	private static Collection<DerivationTree> readCombinedTrees(Reader reader, int format, boolean eliminateHiphenX, RuleSet ruleSet) {
		// Symbols are always marked as terminal or preterminal on this path.
		return readCombinedTrees(reader, format, new SyntacticSymbolUserObjectGenerator(eliminateHiphenX, ruleSet), true);
	}
	
	/** reads multiple derivation trees by using java.io.StreamTokenizer */
	public static Collection<DerivationTree> readCombinedTrees(Reader reader, int format, UserObjectGenerator userObjectGenerator, boolean markSymbols) {
		DerivationTree tree = null;
		ArrayList<DerivationTree> trees = new ArrayList<DerivationTree>();
		try {
			StreamTokenizer st = new StreamTokenizer(reader);
			// resetSyntax makes every character ordinary. Only the characters made word characters
			// below join into TT_WORD tokens.
			st.resetSyntax();		
			//使う文字の種類の指定
			//以下の指定が甘いと読み込まれないトークンが発生する。
			st.wordChars(0x41, 0x5a);   	// A-Z
			st.wordChars(0x61, 0x7a);  		// a-z
			// Latin-1 characters 160 to 255 join words. StreamTokenizer treats characters above
			// 255 as word characters regardless.
			st.wordChars(160, 255);			// users unicode range
			// Control characters and space separate tokens.
			st.whitespaceChars(0, 0x20);	// skip whitespace
			// Parentheses stay ordinary, so each one comes back alone with its own code as ttype.
			st.ordinaryChar(0x28);			// left parenthesis
			st.ordinaryChar(0x29);			// right parenthesis
			// Each pair below first clears a character and then makes it a word character.
			// Punctuation and digits therefore stay inside words and no numbers are parsed, so
			// "-NONE-" and "1.5" are single words. Unlisted characters (DEL and 128 to 159) stay
			// ordinary and are skipped by the switch.
			st.ordinaryChars(0x30, 0x39);   // 0-9
			st.wordChars(0x30, 0x39);   	// 0-9
			st.ordinaryChar(0x2e);		// . period
			st.wordChars(0x2e, 0x2e);// . period
			st.ordinaryChar(0x2D);			// hyphen (for node)		
			st.wordChars(0x2D, 0x2D);			// hyphen
			st.ordinaryChar(0x27);			// '			
			st.wordChars(0x27, 0x27);			// '
			st.ordinaryChar(0x22);			// "			
			st.wordChars(0x22, 0x22);			// "
			st.ordinaryChar(0x60);			// `			
			st.wordChars(0x60, 0x60);			// `
			st.ordinaryChar(0x24);			// $			
			st.wordChars(0x24, 0x24);			// $
			st.ordinaryChar(0x2C);			// ,			
			st.wordChars(0x2C, 0x2C);			// ,
			st.ordinaryChar(0x26);			// &			
			st.wordChars(0x26, 0x26);			// &
			st.ordinaryChar(0x25);			// %			
			st.wordChars(0x25, 0x25);			// %
			st.ordinaryChar(0x23);			// #			
			st.wordChars(0x23, 0x23);			// #
			st.ordinaryChar(0x21);			// !			
			st.wordChars(0x21, 0x21);			// !
			st.ordinaryChar(0x3f);			// ?			
			st.wordChars(0x3f, 0x3f);			// ?
			st.ordinaryChar(0x3d);			// =			
			st.wordChars(0x3d, 0x3d);			// =
			st.ordinaryChar(0x5e);			// ^			
			st.wordChars(0x5e, 0x5e);			// ^
			st.ordinaryChar(0x7e);			// ~			
			st.wordChars(0x7e, 0x7e);			// ~
			st.ordinaryChar(0x7c);			// |			
			st.wordChars(0x7c, 0x7c);			// |
			st.ordinaryChar(0x40);			// @			
			st.wordChars(0x40, 0x40);			// @
			st.ordinaryChar(0x5b);			// [			
			st.wordChars(0x5b, 0x5b);			// [
			st.ordinaryChar(0x5d);			// ]			
			st.wordChars(0x5d, 0x5d);			// ]
			st.ordinaryChar(0x3c);			// <			
			st.wordChars(0x3c, 0x3c);			// <
			st.ordinaryChar(0x3e);			// >			
			st.wordChars(0x3e, 0x3e);			// >
			st.ordinaryChar(0x7b);			// {			
			st.wordChars(0x7b, 0x7b);			// {
			st.ordinaryChar(0x7d);			// }			
			st.wordChars(0x7d, 0x7d);			// }
			st.ordinaryChar(0x3a);			// :			
			st.wordChars(0x3a, 0x3a);			// :
			st.ordinaryChar(0x3b);			// ;			
			st.wordChars(0x3b, 0x3b);			// ;
			st.ordinaryChar(0x2A);			// *			
			st.wordChars(0x2A, 0x2A);			// *
			st.ordinaryChar(0x2B);			// +			
			st.wordChars(0x2B, 0x2B);			// +
			st.ordinaryChar(0x5F);			// _			
			st.wordChars(0x5F, 0x5F);			// _
			st.ordinaryChar(0x2F);			// /							
			st.wordChars(0x2F, 0x2F);			// /
			st.ordinaryChar(0x5C);			// \
			st.wordChars(0x5C, 0x5C);			// \
			
			boolean isRoot = true;
			boolean insideIgnoreWhiteSpaces = false;
			// Starts as a non-word type so the first word read becomes a node, not a leaf.
			// TT_NUMBER is never produced here because numbers are not parsed.
			int prevType = StreamTokenizer.TT_NUMBER;
			do {
				//ルートノードの読み込み
				DerivationNode parentNode;
				// In EVALB format there is no synthetic root; the first label read becomes the
				// tree root via setRoot.
				if (format == EVALB) //特にルートノードの設定は行わない。
					parentNode = null;
				else
					parentNode = new DerivationNode<>(SyntacticSymbol.rootSymbol);
				tree = new DerivationTree(parentNode);
				// isRoot becomes true again only when a ")" closes the root node, which ends this
				// tree.
				isRoot = false;
				do {
					st.nextToken();
					switch (st.ttype) {
					case StreamTokenizer.TT_WORD:
						DerivationNode child = new DerivationNode<>();
						String str = st.sval;
						Object userObject;
						//前トークンがワードでなければ、非終端記号と判断する。
						if (prevType != st.TT_WORD)
							userObject = userObjectGenerator.generateNodeUserObject(str, child);
						else
							userObject = userObjectGenerator.generateLeafUserObject(str, child);
						// Example "(NN dog)": "NN" follows "(" and becomes the new parent, while
						// "dog" follows a word and becomes a leaf that allows no children.
						child.setUserObject(userObject);
						if (parentNode == null)
							tree.setRoot(child);
						else
							tree.insertNodeInto(child, parentNode, parentNode.getChildCount());
						if (prevType != st.TT_WORD) //ワードでなければ、新しい親を設定する
							parentNode = child;
						else
							child.setAllowsChildren(false);
						break;
					// A ")" climbs one level, and at the root it finishes the tree. In "( (S (NN
					// dog)) )" the third ")" closes the synthetic root.
					case 0x29:	//右の丸括弧を読み込んだ時
						if (parentNode.isRoot()) //次のルートが出現
							isRoot = true;
						else
							parentNode = (DerivationNode)parentNode.getParent();
						break;
					}
					// Every token, including "(", updates prevType, and this is what separates
					// labels from leaves.
					prevType = st.ttype;
				} while (!isRoot && prevType != st.TT_EOF);
				// The tree is added even when the input ends before its root closes, so a
				// truncated last tree is still returned.
				trees.add(tree);
				
				if (markSymbols) {
					markSymbols(tree);
				}
				// Together with the call in the loop condition, this discards two tokens before
				// the next tree; in the combined layout these are the "( (" that open it. Reaching
				// the end of input stops the outer loop.
				if (format != EVALB)
					st.nextToken();
			} while (st.nextToken() != st.TT_EOF);

		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// The reader is closed in every case. An IOException is printed and the trees
			// read so far are returned.
			try {
				reader.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return trees;
	}

	//TODO DerivationTreeの代わりに抽象DerivationTreeを使うように直す。
	private static Pattern pennBracketPattern = Pattern.compile("(.*?)(?:(\\s*\\(\\s*)|(\\s*\\)\\s*)|(\\s+))");

	/**
	 * Each of these helpers tells which delimiter ended the current match.
	 */
	private static boolean endWithWhitespaces(Matcher matcher) {
		if (matcher.group(4) != null && !matcher.group(4).equals(""))
			return true;
		else {
			return false;
		}
	}
	
	private static boolean endWithRightRoundBracket(Matcher matcher) {
		if (matcher.group(3) != null && !matcher.group(3).equals(""))
			return true;
		else {
			return false;
		}
	}
	
	private static boolean endWithLeftRoundBracket(Matcher matcher) {
		if (matcher.group(2) != null && !matcher.group(2).equals(""))
			return true;
		else {
			return false;
		}
	}

	
	/** reads multiple derivation trees by using java.util.regex.Pattern and java.util.regex.Matcher */
	public static Collection<DerivationTree> readCombinedTrees(CharSequence charSequence, Object rootUserObject, UserObjectGenerator userObjectGenerator, boolean markSymbols, char startIgnoreChar, char endIgnoreChar) {
		DerivationTree tree = null;
		ArrayList<DerivationTree> trees = new ArrayList<DerivationTree>();
		boolean insideIgnoreWhiteSpaces = false;
		
		Matcher matcher = pennBracketPattern.matcher(charSequence);
		do {
			//ルートノードの読み込み
			DerivationNode parentNode;
			parentNode = new DerivationNode<>(rootUserObject);
			// With no root object, the root label is generated from the text "[]".
			if (rootUserObject == null) {
				parentNode.setUserObject(userObjectGenerator.generateNodeUserObject("[]", parentNode));
			}
			tree = new DerivationTree(parentNode);
			
			// Text before "(" becomes a new inner node and the current parent. Text before ")"
			// becomes a leaf and closes the current node. Text before whitespace becomes a leaf.
			// Closing the root ends this tree.
			while (matcher.find()) {
				DerivationNode child = new DerivationNode<>();
				String str = matcher.group(1);
				System.out.println("str = " + str + " in PennTreeBuffer.readCombinedTrees");//TODO 後で消す
				Object userObject;
//TODO startIgnoreChar, endIgnoreCharの値に基づいて空白制御を行う。

				if (endWithLeftRoundBracket(matcher)) {
					//左の丸括弧「(」を読み込んだ時
					parentNode.add(child);
					userObject = userObjectGenerator.generateNodeUserObject(str, child);
					parentNode = child;
				}
				else if (endWithRightRoundBracket(matcher)) {
					//右の丸括弧「)」を読み込んだ時
					//直前に何もなければ一つ上の階層にある親ノードに戻る
					if (str.equals("")) {
						// An empty ")" only climbs one level and adds no node; at the root it ends
						// the tree.
						if (parentNode.isRoot())
							break;
						else
							parentNode = (DerivationNode)parentNode.getParent();
						continue;
					} else {
						
						//文法記号を読み込んだ場合
						userObject = userObjectGenerator.generateLeafUserObject(str, child);
						child.setUserObject(userObject);
						parentNode.add(child);
						if (parentNode.isRoot())
							break;
						else
							parentNode = (DerivationNode)parentNode.getParent();
					}
				} 
				else {
					userObject = userObjectGenerator.generateLeafUserObject(str, child);
					parentNode.add(child);
				}
				child.setUserObject(userObject);
			}
			// parentNode may still be deep inside the tree when the input ends, so the root is
			// taken from it.
			tree.setRoot(parentNode.getRoot());
			trees.add(tree);
			if (markSymbols)
				markSymbols(tree);
		// find() looks for a further tree; region() (never null) rewinds the matcher to that match,
		// so the inner loop reads it again as the next tree's first token.
		} while (matcher.find() && matcher.region(matcher.start(), charSequence.length()) != null);

		return trees;
	}
	
	/**
	 * <p>Returns the {@link String} object without hiphen with following letters.  Assumed to be used for reading parts of speech tags in text format trees.
	 * 
	 * @param str {@link String} corresponding to a tag of a node.
	 * @return {@link String} object for removed version.
	 *
	 */
	private static Pattern hiphenXPattern = Pattern.compile("([^\\-][^\\-\\=]*?)[\\-\\=].*[^\\-]$");
	/**
	 * Example: "NP-SBJ-1" gives "NP" and "PP=2" gives "PP". "-NONE-" is unchanged because the
	 * match requires a last character other than "-".
	 */
	private static String eliminateHiphenX(String str) {
		Matcher matcher = hiphenXPattern.matcher(str);
		if (matcher.find()) {
			str = matcher.group(1);
		}
		return str;
	}
	
	/** 葉ノード（文法記号ノード）と葉ノードの親ノード（品詞ノード）の種類を指定する。*/
	private static void markSymbols(DerivationTree tree) {
		// Every leaf is marked terminal and its parent preterminal. Each leaf needs a parent, and
		// both must hold SyntacticSymbol objects.
		List<DerivationNode> leaves = ((DerivationNode)tree.getRoot()).getLeafNodes();
		for (int i = 0; i < leaves.size(); i++) {
			DerivationNode leaf = leaves.get(i);
			DerivationNode preLeaf = (DerivationNode)leaf.getParent();
			SyntacticSymbol sym = (SyntacticSymbol)leaf.getUserObject();
			SyntacticSymbol preSym = (SyntacticSymbol)preLeaf.getUserObject();
			preSym.setPreterminal();
			sym.setTerminal();
		}
	}
	
	/**
	 * Serializes the whole buffer, including the rule set. Errors, including a
	 * NotSerializableException, are printed rather than thrown.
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
	 * Returns null on I/O or class-loading errors. A stream holding another type fails the cast
	 * with an uncaught ClassCastException.
	 */
	public static PennTreeBuffer loadFrom(File file) {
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

	/** オブジェクトのシリアライズ保存 */
	private static void saveTo(String filename, DefaultTreeModel[] models) {
		try {
			FileOutputStream ostream = new FileOutputStream(filename);
			ObjectOutputStream out = new ObjectOutputStream(ostream);
			System.out.println(models.length);
			// clone copies only the array, so listeners are detached from the caller's models
			// themselves, and those same models are written below.
			DefaultTreeModel[] pennTreesClone = (DefaultTreeModel[])models.clone();
			for (int i = 0; i < pennTreesClone.length; i++) {
				TreeModelListener listeners[] = pennTreesClone[i].getTreeModelListeners();
				for (int j = 0; j < listeners.length; j++)
					pennTreesClone[i].removeTreeModelListener(listeners[j]);
			}
			out.writeObject(models);
			out.flush();
			ostream.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	
	/**
	 * Unlike loadFrom(File), this reads a bare DerivationTree array into pennTrees and leaves
	 * pennTreesArray unchanged.
	 */
	private void loadFrom(String filename) {
		try {
			FileInputStream istream = new FileInputStream(filename);
			ObjectInputStream in = new ObjectInputStream(istream);
			pennTrees = (DerivationTree[])in.readObject();
			istream.close();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
	}

	private String cdToCombined(String pennDir) {
		return pennDir + combinedDirName;
	}
	
	private String cdToTagged(String pennDir) {
		return pennDir + taggedDirName;
	}
	
	/**
	 * Returns two zero-padded digits: 3 gives "03" and 17 gives "17". Sections outside 0..24 and
	 * file numbers outside 0..99 give "".
	 */
	private String intToSectionNumber(int n, boolean isFileNum) {
		if (((!isFileNum && (n < 0 || n > 24)) || (isFileNum && (n < 0 || n > 99))))
			return "";
		if (n < 10)
			return "0" + Integer.toString(n);
		else
			return Integer.toString(n);
	}

	public static File serializedWSJ2_22 = new File("c:/penn/pennTreeBuffer2-22_PCFGRuleSet.srl");

	/**
	 * Reads WSJ sections 2 to 22 with hyphen suffixes stripped and saves the buffer to
	 * serializedWSJ2_22.
	 */
	public static void main(String[] args) {
		PennTreeBuffer<PCFGRuleSet> pennTreeBuffer = new PennTreeBuffer<PCFGRuleSet>(COMBINED, 2, 22, true, new PCFGRuleSet());
		pennTreeBuffer.saveTo(serializedWSJ2_22);
	}
}
