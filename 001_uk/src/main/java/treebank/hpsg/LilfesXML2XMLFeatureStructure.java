/*
 * Converts HPSG feature-structure text, one tree per line, into stored objects and links each HPSG
 * derivation to the Penn treebank tree with the same words. main either batches lines from an XML
 * file through createXMLFeatureStructure into numbered files, or with -xml2hpsg runs
 * searchHPSGTree. searchHPSGTree walks the XML lines and the Penn sections in step: findTreeNumber
 * compares each HPSG tree's leaf INPUT values with the cleaned leaves of the cached Penn trees,
 * and saveHPSGTree stores each match under a per-section directory. changePennSectionTo sets the
 * shared pennBuffer, trees and hpsgSectionDir, so it must run before any search or save.
 */
package treebank.hpsg;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import calbezo.data.CrawlScheduler;

import treebank.DerivationNode;
import treebank.DerivationTree;
import treebank.LCRuleSet;
import treebank.PennTreeBuffer;

public class LilfesXML2XMLFeatureStructure {
	
	/**
	 * toString gives the text that the load methods use as both subdirectory and file prefix; for
	 * example, Section2_21 gives "02-21".
	 */
	public enum SectionGroup {
		Section2_21("02-21"),
		Section22("22"),
		Section23("23");
		private final String text;
		
		private SectionGroup(String text) {
			this.text = text;
		}
		
		public String toString() {
			return this.text;
		}
	}
	
	/**
	 * Number of structures per stored file: main reads this many lines per batch, and the loaders
	 * map tree n to file n / treesPerFile + 1. With 1, tree 0 is file 1; with 100, tree 150 would
	 * be file 2.
	 */
	private static int treesPerFile = 1;
	
	private File hpsgBaseDir;
	private File hpsgSectionDir;
	
	/**
	 * Set only by changePennSectionTo; its start section is read back as the current section, and
	 * trees holds that same buffer's trees for findTreeNumber to scan.
	 */
	private PennTreeBuffer pennBuffer;
	private ArrayList<DerivationTree> trees;
	
	private static final String escapedDoubleQuotation = "&quot;";
	
	/**
	 * Writes to hpsgSectionDir as "<section>-<treeNumber>.HPSGDerivationTree"; for example,
	 * section 5 and tree 17 give 5-17.HPSGDerivationTree under hpsgBaseDir/5. An existing file is
	 * kept unless overwrite is true.
	 */
	public void saveHPSGTree(int treeNumber, HPSGDerivationTree hpsgTree, boolean overwrite) {
		File hpsgTreeFile = new File(hpsgSectionDir, pennBuffer.getStartSection() + "-" + treeNumber + ".HPSGDerivationTree");
		if (!hpsgTreeFile.exists() || overwrite) {
			CrawlScheduler.saveObject(hpsgTreeFile, hpsgTree, true); 
		}
	}
	
	
	//XMLFeature構造をすべて読み込んでHPSG木にして探索中の木に一致するものを保存する
	public void searchHPSGTree(boolean overwrite) {
		File xmlFile = new File("/home/users/researcher/pennderiv/02-21.new.xml");
		// Sections only move forward, from 2 up to 21, so the XML lines must come in Penn order.
		// An HPSG tree that is found neither in the current section nor in any later one ends the
		// run at section 21, and the remaining lines are never read.
		changePennSectionTo(2);
		BufferedReader bin = null;
		try {
			bin = new BufferedReader(new FileReader(xmlFile));
			System.out.println("reading " + xmlFile.getAbsolutePath() + " ...");
			HPSGFeatureStructure xmlfs = null;
			xmlfs = createSingleXMLFeatureStructure(bin);
			HPSGDerivationTree hpsgTree = new HPSGDerivationTree(xmlfs);
			int treeNum = 0;
			while(true) {
				// The search resumes at the index of the last match, not one past it, and restarts
				// at 0 after a section change.
				treeNum = findTreeNumber(treeNum, hpsgTree);
				if (treeNum != -1) {
					saveHPSGTree(treeNum, hpsgTree, overwrite); //treeNumが見つかったので保存
					xmlfs = createSingleXMLFeatureStructure(bin);
					if (xmlfs == null) {
						break; //xmlfsファイルすべて終了
					}
					hpsgTree = new HPSGDerivationTree(xmlfs);
				} else if (pennBuffer.getStartSection() == 21){
					break; //21番セクションの時点で処理終了
				} else {
					changePennSectionTo(pennBuffer.getStartSection() + 1);
					treeNum = 0;
				}
			}
		} catch (Exception e) {
			// Any exception stops the whole walk; the finally block still closes the reader.
			e.printStackTrace();
		} finally {
			if (bin != null) {
				try {
					bin.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	/**
	 * Rebuilds the buffer for this one section only (start and end both set to it), reloads trees
	 * from it and points hpsgSectionDir at hpsgBaseDir/<section>; that directory is not created
	 * here.
	 */
	private void changePennSectionTo(int section) {
		pennBuffer = new PennTreeBuffer(PennTreeBuffer.COMBINED, section, section, true, new LCRuleSet());
		trees = pennBuffer.getAllTrees();
		hpsgSectionDir = new File(hpsgBaseDir, Integer.toString(section));
		System.out.println("section changed to: " + section);
	}
	
	@SuppressWarnings({ "unchecked" })
	public LilfesXML2XMLFeatureStructure() {
		int section = 2;
		// Chooses hpsgBaseDir by whether os.name contains "Windows"; mkdir creates only the last
		// directory level. No Penn trees are loaded here, which is why searchHPSGTree sets the
		// section first.
		boolean windows = System.getProperty("os.name").contains("Windows");
		File xmlBaseDir;
		if (windows) {
			xmlBaseDir = new File("\\\\fileserver.example\\home\\researcher\\pennderiv\\new\\");
		}
		
		if (windows) {
			hpsgBaseDir = new File("\\\\fileserver.example\\home\\researcher\\pennderiv\\hpsg\\");
		} else {
			hpsgBaseDir = new File("/works/compute.example/researcher/hpsg/");
		}
		if (!hpsgBaseDir.exists()) {
			hpsgBaseDir.mkdir();
		}
		System.out.println("initialized. ");
		System.out.println("hpsg tree made.");
	}
	
	
	
	@Deprecated
	@SuppressWarnings({ "unchecked" })
	public LilfesXML2XMLFeatureStructure(boolean deprecated) {
		int section = 2;
		
		PennTreeBuffer pennBuffer;
		ArrayList<DerivationTree> trees;
		pennBuffer = new PennTreeBuffer(PennTreeBuffer.COMBINED, section, section, true, new LCRuleSet());

		trees = pennBuffer.getAllTrees();
		
				
		File xmlBaseDir;
		
		boolean windows = System.getProperty("os.name").contains("Windows");
		if (windows) {
			xmlBaseDir = new File("\\\\fileserver.example\\home\\researcher\\pennderiv\\new\\");
		} else {
			xmlBaseDir = new File("/home/users/researcher/pennderiv/new/02-21/");
		}
		
		if (!xmlBaseDir.exists()) {
			xmlBaseDir.mkdir();
		}
		new File(xmlBaseDir, "02-21");
		
		File hpsgBaseDir;
		if (windows) {
			hpsgBaseDir = new File("\\\\fileserver.example\\home\\researcher\\pennderiv\\hpsg\\");
		} else {
			hpsgBaseDir = new File("/home/users/researcher/pennderiv/hpsg/");
		}
		if (!hpsgBaseDir.exists()) {
			hpsgBaseDir.mkdir();
		}
		File hpsgSectionDir = new File(hpsgBaseDir, Integer.toString(section));
		
		// Each file is loaded as a list and only its first structure is searched. The section and
		// trees carry over from file to file, so a later file is searched only in the current
		// section and those after it, each time from tree 0.
		File[] files = xmlBaseDir.listFiles();
		for (int i = 0; i < files.length; i++) {
			File file = files[i];
			ArrayList<HPSGFeatureStructure> fs = 
					(ArrayList<HPSGFeatureStructure>) 
					CrawlScheduler.loadObject(file, true, false);
			HPSGDerivationTree tree = new HPSGDerivationTree(fs.get(0));
			while (true) {
				int treeNumber = findTreeNumber(trees, 0, tree);
				if (treeNumber == -1) {
					// Moves to the next section until section 21 has been searched without a
					// match.
					if (section >= 21) {
						break;
					} else {
						section++;
						System.out.println("section changed to: " + section);
						pennBuffer = new PennTreeBuffer(PennTreeBuffer.COMBINED, section, section, true, new LCRuleSet());
						trees = pennBuffer.getAllTrees();
						hpsgSectionDir = new File(hpsgBaseDir, Integer.toString(section));
					}
				} else {
					CrawlScheduler.saveObject(new File(hpsgSectionDir, section + "-" + treeNumber + ".HPSGDerivationTree"), tree, false);
					break;
				}
			}
			System.out.println("tree not found in penn treebank: #" + i);
		}

		System.out.println("feature structures loaded.");
		
		System.out.println("hpsg tree made.");
	}
	
	//if value starts and ends with "&quot;", returns the value trimmed.
	//otherwise returns null
	public static String trimDoubleQuotations(String value) {
		// Removes 6 characters, the marker's length, from each end: "&quot;abc&quot;" gives "abc",
		// while "abc" and "&quot;abc" give null.
		if (value.startsWith(escapedDoubleQuotation)&& value.endsWith(escapedDoubleQuotation)) {
			return value.substring(escapedDoubleQuotation.length(), value.length() - escapedDoubleQuotation.length());
		}
		return null;
	} 
	
	@SuppressWarnings({ "unchecked" })
	private int findTreeNumber(int startTreeNum, HPSGDerivationTree tree) {
		return findTreeNumber(trees, startTreeNum, tree);
	}


	@SuppressWarnings({ "unchecked" })
	private int findTreeNumber(ArrayList<DerivationTree> trees, int startTreeNum, HPSGDerivationTree hpsgTree) {
		// Collects the INPUT feature value of each HPSG leaf, in leaf order, as the word sequence
		// to match.
		ArrayList<String> inputs = new ArrayList<String>();
		List<DerivationNode<HPSGFeatureStructure>> leveas = hpsgTree.getRoot().getLeafNodes();
		System.out.print("input: ");
		for (int i = 0; i < leveas.size(); i++) {
			DerivationNode<HPSGFeatureStructure> leaf = leveas.get(i);
			HPSGFeatureStructure xmlfs = leaf.getUserObject();
			Feature inputFeature = xmlfs.searchFeature("INPUT");
			System.out.print(" " + inputFeature.getNonReferringValue());
			String valueStr = inputFeature.getNonReferringValue().toString();
			inputs.add(valueStr);
		}
		System.out.println("");
		
		{
			int failed = 0;
			// Returns the first index at or after startTreeNum whose cleaned leaves equal the
			// inputs, or -1; terminal lists are printed only for the first ten misses.
			for (int i = startTreeNum; i < trees.size(); i++) {
				DerivationTree tree = trees.get(i);
				// Each candidate gets these removals before its leaves are read. The trees come
				// from the cached list, so the same objects are cleaned again on every later scan.
				tree.deleteEpsilonBranches();
				tree.deleteEmptyNodes();
				tree.deleteAllExclamationsAndQuestions();
				tree.deleteLastPeriodKinds();
				tree.deletePeriodKindsBeforeQuotation();
				List<DerivationNode<Object>> terminals = tree.getRoot().getLeafNodes();
				if (failed < 10) {
					System.out.println("terminals: " + terminals);
				}
				if (listStringEquals(terminals, inputs)) {
					return i;
				}
				failed++;
			}
		}
		return -1;
	}
	
	@SuppressWarnings("unchecked")
	private static boolean listStringEquals(List<DerivationNode<Object>> l1, List l2) {
		// i walks l2 and j walks l1. When the entries differ and l1 holds ".", that single dot is
		// skipped and the next l1 entry must match. For example, inputs [A, B] match terminals [A,
		// ., B], but not [A, ., ., B], because the retry meets a second dot. A dot in l2 is never
		// skipped, and two empty lists match.
		int i = 0; 
		int j = 0;
		while (i < l2.size() && j < l1.size()) {
			if (i != 0) {
				System.out.print((i) + "/" + l2.get(i) + "==" + l1.get(i) + " ");
			}
			String l2str = l2.get(i).toString();
			String l1str = l1.get(j).getUserObject().toString();

			if (!l2str.equals(l1str)) {
				if (l1str.equals(".")) {
					j++;
					// When the dot is the last l1 entry, l1str becomes null and the comparison
					// fails.
					l1str = j < l1.size() ? l1.get(j).getUserObject().toString() : null;
					if (l2str.equals(l1str)) {
						//continue comparing i/j+1
					} else {
						return false;
					}
				} else {
					return false;
				}
			}
			i++;
			j++;
		}
		// Both lists must be fully used up, so [A, B] against [A, B, .] is rejected because j
		// stops at 2, not 3.
		if (i != l2.size() || j != l1.size()) {
			return false;
		}
		System.out.println("match found! ");
		return true;
	}
	
	
	public static ArrayList<XHTMLFeatureStructure> createXHTMLFeatureStructure(BufferedReader reader, int maxTreeCount) {
		ArrayList<XHTMLFeatureStructure> structures = new ArrayList<XHTMLFeatureStructure>();
		
		String line;
		int count = 0;
		try {
			// Parses one structure per line until maxTreeCount lines have been read or the input
			// ends; the reader stays after the last line read, so repeated calls continue. An
			// IOException stops reading and returns what was parsed so far.
			while (count < maxTreeCount && (line = reader.readLine()) != null) {
				structures.add(XHTMLFeatureStructure.makeXMLFeatureStructure(line));
				count++;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return structures;
	}
	
	public static ArrayList<HPSGFeatureStructure> createXMLFeatureStructure(BufferedReader reader, int maxTreeCount) {
		ArrayList<HPSGFeatureStructure> structures = new ArrayList<HPSGFeatureStructure>();
		
		String line;
		int count = 0;
		try {
			// main treats an empty result here as the end of input and a result shorter than the
			// batch size as the last batch.
			while (count < maxTreeCount && (line = reader.readLine()) != null) {
				structures.add(new HPSGFeatureStructure(line));
				count++;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return structures;
	}
	
	/**
	 * Reads the structure on the next line; null at the end of the input or on IOException.
	 */
	public static HPSGFeatureStructure createSingleXMLFeatureStructure(BufferedReader reader) {
		try {
			// Each call consumes exactly one line, so searchHPSGTree advances one HPSG tree per
			// call.
			String line = reader.readLine();
			if (line != null) {
				return new HPSGFeatureStructure(line);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * 
	 * @param baseDir data directoty
	 * @param startTreeNum loaded the standard files that treeNum is equal orextend startTreeNum. treeNum is zero-origin. 
	 * @param endTreeNum loaded the standard files that treeNum is equal or lower than endTreeNum. treeNum is zero-origin. 
	 */
	@SuppressWarnings("unchecked")
	public static ArrayList<XHTMLFeatureStructure> loadXHTMLFeatureStructure(File baseDir, SectionGroup sectionGroup, int startTreeNum, int endTreeNum) {
		ArrayList<XHTMLFeatureStructure> structures = new ArrayList<XHTMLFeatureStructure>();
		
		// Returns null rather than an empty list; files that load as null are skipped.
		if (!baseDir.isDirectory()) {
			return null;
		}
		
		// File numbers start at 1, as main's count does, and both ends are inclusive: with
		// treesPerFile 1, trees 0 to 4 of Section2_21 read baseDir/02-21/02-21-01 through
		// 02-21-05.
		for (int i = startTreeNum / treesPerFile + 1;
					i <= endTreeNum / treesPerFile + 1;
					i++) {
			File file = new File(baseDir.getAbsolutePath() + File.separator + sectionGroup.toString() + File.separator + makeFileName(sectionGroup.toString(), i));
			System.out.println("file: " + file.getAbsolutePath());
			ArrayList<XHTMLFeatureStructure> fs = 
					(ArrayList<XHTMLFeatureStructure>) 
						CrawlScheduler.loadObject(file, true);
			if (fs != null) {
				structures.addAll(fs);
			}
		}
		
		return structures;
	}
	
	/**
	 * 
	 * @param baseDir data directoty
	 * @param startTreeNum loaded the standard files that treeNum is equal orextend startTreeNum. treeNum is zero-origin. 
	 * @param endTreeNum loaded the standard files that treeNum is equal or lower than endTreeNum. treeNum is zero-origin. 
	 */
	@SuppressWarnings("unchecked")
	public static ArrayList<HPSGFeatureStructure> loadXMLFeatureStructure(File baseDir, SectionGroup sectionGroup, int startTreeNum, int endTreeNum) {
		ArrayList<HPSGFeatureStructure> structures = new ArrayList<HPSGFeatureStructure>();
		
		if (!baseDir.isDirectory()) {
			System.err.println("baseDir is not directory: " + baseDir.getAbsolutePath());
			return null;
		}
		
		for (int i = startTreeNum / treesPerFile + 1;
					i <= endTreeNum / treesPerFile + 1;
					i++) {
			File file = new File(baseDir.getAbsolutePath() + File.separator + sectionGroup.toString() + File.separator + makeFileName(sectionGroup.toString(), i));
			System.out.println("file: " + file.getAbsolutePath());
			// main stores a bare structure when treesPerFile is 1 and a list otherwise, so both
			// forms are accepted here.
			Object loaded = CrawlScheduler.loadObject(file, true);
			if (loaded instanceof HPSGFeatureStructure) {
				structures.add((HPSGFeatureStructure) loaded);
				continue;
			}
			ArrayList<HPSGFeatureStructure> fs = 
					(ArrayList<HPSGFeatureStructure>) 
						loaded;
			if (fs != null) {
				structures.addAll(fs);
			}
		}
		
		return structures;
	}
	
	
	private static String makeFileName(String prefix, int count) {
		// %02d pads to at least two digits: ("22", 3) gives "22-03" and ("22", 100) gives
		// "22-100".
		return prefix + "-" + String.format("%02d", count);
	}
	
	
	@SuppressWarnings("deprecation")
	public static void main (String[] args) {
		// -xml2hpsg runs the Penn matching; otherwise exactly two arguments are needed, the input
		// file and the output path prefix.
		if (args.length == 1 &&
			args[0].equals("-xml2hpsg")) {
			LilfesXML2XMLFeatureStructure converter = new LilfesXML2XMLFeatureStructure();
			converter.searchHPSGTree(true);
			return;
		}
		
		if (args.length != 2) {
			System.err.println("usage: java treebank.hpsg.LilfesXML2XMLFeatureStructure xmlFilePath serializedFilePath");
			System.err.println("example: java treebank.hpsg.LilfesXML2XMLFeatureStructure h:/pennderiv/22.xml h:/pennderiv/22/22");
			return;
		}
		File xmlFile = new File(args[0]);
		
		try {
			BufferedReader bin = new BufferedReader(new FileReader(xmlFile));
			System.out.println("reading " + xmlFile.getAbsolutePath() + " ...");
			int count = 1;
			ArrayList<HPSGFeatureStructure> structures;
			// Each batch becomes <prefix>-NN.zip, numbered from 01; with treesPerFile 1 the single
			// structure is stored on its own, otherwise the list. The loop ends on an empty batch
			// or on one shorter than treesPerFile.
			do {
				structures = LilfesXML2XMLFeatureStructure.createXMLFeatureStructure(bin, treesPerFile);
				if (structures.isEmpty()) {
					break; //入力終了
				}
				if (treesPerFile == 1) {
					CrawlScheduler.saveObject(new File(makeFileName(args[1], count) + ".zip"), structures.get(0), true);
				} else {
					CrawlScheduler.saveObject(new File(makeFileName(args[1], count) + ".zip"), structures, true);
				}
				count++;
			} while (treesPerFile == structures.size());
			bin.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException ioe) {
			ioe.printStackTrace();
		}
	}
}
