/*
 * Holds lookup tables between Penn Treebank label strings and the annotation classes for
 * part-of-speech tags, phrase brackets, null elements and function tags, plus helpers that create
 * those annotations in a UIMA JCas. A static initializer fills each name-to-class map in a fixed
 * order and then derives its class-to-name reverse map from that order. getPosInstance and
 * getConstituentLabelInstance look a label up, build the matching annotation through its JCas
 * constructor and add it to the indexes. getPosString goes the other way, from a POS annotation
 * back to a tag string. inside tests whether one annotation's span contains another's.
 */
package jp.ac.symefen.s.is.www_tsujii.utils;

import d.D;

import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.apache.uima.jcas.JCas;
import org.apache.uima.jcas.tcas.Annotation;
import org.ixnomex.shared.label.ConstituentLabel;
import org.ixnomex.shared.label.penn.bracket.release.ADJ;
import org.ixnomex.shared.label.penn.bracket.release.ADJP;
import org.ixnomex.shared.label.penn.bracket.release.ADVP;
import org.ixnomex.shared.label.penn.bracket.release.CONJP;
import org.ixnomex.shared.label.penn.bracket.release.FRAG;
import org.ixnomex.shared.label.penn.bracket.release.INTJ;
import org.ixnomex.shared.label.penn.bracket.release.LST;
import org.ixnomex.shared.label.penn.bracket.release.NAC;
import org.ixnomex.shared.label.penn.bracket.release.NP;
import org.ixnomex.shared.label.penn.bracket.release.NX;
import org.ixnomex.shared.label.penn.bracket.release.PARN;
import org.ixnomex.shared.label.penn.bracket.release.PP;
import org.ixnomex.shared.label.penn.bracket.release.PRT;
import org.ixnomex.shared.label.penn.bracket.release.QP;
import org.ixnomex.shared.label.penn.bracket.release.RRC;
import org.ixnomex.shared.label.penn.bracket.release.S;
import org.ixnomex.shared.label.penn.bracket.release.SBAR;
import org.ixnomex.shared.label.penn.bracket.release.SBARQ;
import org.ixnomex.shared.label.penn.bracket.release.SINV;
import org.ixnomex.shared.label.penn.bracket.release.SQ;
import org.ixnomex.shared.label.penn.bracket.release.UCP;
import org.ixnomex.shared.label.penn.bracket.release.VP;
import org.ixnomex.shared.label.penn.bracket.release.WHADJP;
import org.ixnomex.shared.label.penn.bracket.release.WHADVP;
import org.ixnomex.shared.label.penn.bracket.release.WHNP;
import org.ixnomex.shared.label.penn.bracket.release.WHPP;
import org.ixnomex.shared.label.penn.bracket.release.X;
import org.ixnomex.shared.label.penn.coindex.EXP;
import org.ixnomex.shared.label.penn.coindex.ICH;
import org.ixnomex.shared.label.penn.coindex.NONE;
import org.ixnomex.shared.label.penn.coindex.PPA;
import org.ixnomex.shared.label.penn.coindex.Q;
import org.ixnomex.shared.label.penn.coindex.RNR;
import org.ixnomex.shared.label.penn.coindex.T;
import org.ixnomex.shared.label.penn.coindex.ZERO;
import org.ixnomex.shared.label.penn.function.FunctionLabel;
import org.ixnomex.shared.label.penn.function.grammatical.ADV;
import org.ixnomex.shared.label.penn.function.grammatical.CLF;
import org.ixnomex.shared.label.penn.function.grammatical.CLR;
import org.ixnomex.shared.label.penn.function.grammatical.DTV;
import org.ixnomex.shared.label.penn.function.grammatical.LGS;
import org.ixnomex.shared.label.penn.function.grammatical.NOM;
import org.ixnomex.shared.label.penn.function.grammatical.PRD;
import org.ixnomex.shared.label.penn.function.grammatical.PUT;
import org.ixnomex.shared.label.penn.function.grammatical.SBJ;
import org.ixnomex.shared.label.penn.function.grammatical.TPC;
import org.ixnomex.shared.label.penn.function.semantic.BNF;
import org.ixnomex.shared.label.penn.function.semantic.DIR;
import org.ixnomex.shared.label.penn.function.semantic.LOC;
import org.ixnomex.shared.label.penn.function.semantic.MNR;
import org.ixnomex.shared.label.penn.function.semantic.TMP;
import org.ixnomex.shared.label.penn.function.semantic.VOC;
import org.ixnomex.shared.label.penn.function.text.HLN;
import org.ixnomex.shared.label.penn.function.text.TTL;
import org.ixnomex.shared.label.penn.pos.UnknownPOS;
import org.ixnomex.shared.label.penn.pos.bioie.AFX;
import org.ixnomex.shared.label.penn.pos.bioie.HYPH;
import org.ixnomex.shared.label.penn.pos.general.Bracket;
import org.ixnomex.shared.label.penn.pos.release.CC;
import org.ixnomex.shared.label.penn.pos.release.CD;
import org.ixnomex.shared.label.penn.pos.release.COLON;
import org.ixnomex.shared.label.penn.pos.release.COMMA;
import org.ixnomex.shared.label.penn.pos.release.DOLLAR;
import org.ixnomex.shared.label.penn.pos.release.DT;
import org.ixnomex.shared.label.penn.pos.release.EX;
import org.ixnomex.shared.label.penn.pos.release.FW;
import org.ixnomex.shared.label.penn.pos.release.IN;
import org.ixnomex.shared.label.penn.pos.release.JJ;
import org.ixnomex.shared.label.penn.pos.release.JJR;
import org.ixnomex.shared.label.penn.pos.release.JJS;
import org.ixnomex.shared.label.penn.pos.release.LDQ;
import org.ixnomex.shared.label.penn.pos.release.LRB;
import org.ixnomex.shared.label.penn.pos.release.LS;
import org.ixnomex.shared.label.penn.pos.release.MD;
import org.ixnomex.shared.label.penn.pos.release.NN;
import org.ixnomex.shared.label.penn.pos.release.NNP;
import org.ixnomex.shared.label.penn.pos.release.NNPS;
import org.ixnomex.shared.label.penn.pos.release.NNS;
import org.ixnomex.shared.label.penn.pos.release.PDT;
import org.ixnomex.shared.label.penn.pos.release.PERIOD;
import org.ixnomex.shared.label.penn.pos.release.POS;
import org.ixnomex.shared.label.penn.pos.release.POUND;
import org.ixnomex.shared.label.penn.pos.release.PRP;
import org.ixnomex.shared.label.penn.pos.release.PRPS;
import org.ixnomex.shared.label.penn.pos.release.RB;
import org.ixnomex.shared.label.penn.pos.release.RBR;
import org.ixnomex.shared.label.penn.pos.release.RBS;
import org.ixnomex.shared.label.penn.pos.release.RDQ;
import org.ixnomex.shared.label.penn.pos.release.RP;
import org.ixnomex.shared.label.penn.pos.release.RRB;
import org.ixnomex.shared.label.penn.pos.release.SYM;
import org.ixnomex.shared.label.penn.pos.release.TO;
import org.ixnomex.shared.label.penn.pos.release.UH;
import org.ixnomex.shared.label.penn.pos.release.VB;
import org.ixnomex.shared.label.penn.pos.release.VBD;
import org.ixnomex.shared.label.penn.pos.release.VBG;
import org.ixnomex.shared.label.penn.pos.release.VBN;
import org.ixnomex.shared.label.penn.pos.release.VBP;
import org.ixnomex.shared.label.penn.pos.release.VBZ;
import org.ixnomex.shared.label.penn.pos.release.WDT;
import org.ixnomex.shared.label.penn.pos.release.WP;
import org.ixnomex.shared.label.penn.pos.release.WPS;
import org.ixnomex.shared.label.penn.pos.release.WRB;
import org.ixnomex.shared.syntactic.NullElement;

public class AnnotatorUtil {
	/**
	 * Several spellings can share one class here (for example "PRPS", "PRPP" and "PRP$" all map to
	 * PRPS), and the LinkedHashMap keeps insertion order so that the reverse map built from it is
	 * predictable.
	 */
	public static final Map<String,Class> posNameToClassMap = new LinkedHashMap<String,Class>();
	/**
	 * Filled only by the static initializer; for a class with several spellings it holds the
	 * spelling inserted last, so PRPS maps back to "PRP$", POUND to "#" and LRB to "-LRB-".
	 */
	public static final Map<Class,String> posClassToNameMap = new HashMap<Class,String>();
	
	/**
	 * Phrase bracket names to classes; the only aliasing is "PRN", which maps to PARN.
	 */
	public static final Map<String, Class> bracketNameToClassMap = new LinkedHashMap<String,Class>();
	/**
	 * Derived from bracketNameToClassMap, so PARN maps back to "PRN".
	 */
	public static final Map<Class,String> bracketClassToNameMap = new HashMap<Class,String>();
	
	/**
	 * Null-element names to classes, with word and symbol aliases such as "ZERO" and "0" for the
	 * same class.
	 */
	public static final Map<String, Class> nullElementNameToClassMap = new LinkedHashMap<String, Class>();
	/**
	 * Derived from nullElementNameToClassMap; the later alias wins, so ZERO gives "ZERO", NONE
	 * gives "-NONE-" and Q gives "?".
	 */
	public static final Map<Class,String> nullElementClassToNameMap = new HashMap<Class,String>();
	
	/**
	 * Kept apart from the POS and bracket maps because "PRP" and "LST" appear here too but resolve
	 * to different function-label classes.
	 */
	public static final Map<String, Class> functionNameToClassMap = new LinkedHashMap<String, Class>();
	/**
	 * Derived from functionNameToClassMap; each function class has exactly one name, so this
	 * reverse map loses nothing.
	 */
	public static final Map<Class,String> functionClassToNameMap = new HashMap<Class,String>();

	
	static {
		// Progress messages print only when D.d is true; the map contents are the same either way.
		if (D.d) System.out.println("Start initializing POS map...");
		
		// POS annotations
		posNameToClassMap.put("CC", CC.class);
		posNameToClassMap.put("CD", CD.class);
		posNameToClassMap.put("DT", DT.class);
		posNameToClassMap.put("EX", EX.class);
		posNameToClassMap.put("FW", FW.class);
		posNameToClassMap.put("IN", IN.class);
		posNameToClassMap.put("JJ", JJ.class);
		posNameToClassMap.put("JJR", JJR.class);
		posNameToClassMap.put("JJS", JJS.class);
		posNameToClassMap.put("LS", LS.class);
		posNameToClassMap.put("MD", MD.class);
		posNameToClassMap.put("NN", NN.class);
		posNameToClassMap.put("NNS", NNS.class);
		posNameToClassMap.put("NNP", NNP.class);
		posNameToClassMap.put("NNPS", NNPS.class);
		posNameToClassMap.put("PDT", PDT.class);
		posNameToClassMap.put("POS", POS.class);
		posNameToClassMap.put("PRP", PRP.class);
		posNameToClassMap.put("PRPS", PRPS.class);
		// Three spellings reach PRPS; the last one, "PRP$", is the name getPosString returns for a
		// PRPS annotation.
		posNameToClassMap.put("PRPP", PRPS.class);
		posNameToClassMap.put("PRP$", PRPS.class);
		posNameToClassMap.put("RB", RB.class);
		posNameToClassMap.put("RBR", RBR.class);
		posNameToClassMap.put("RBS", RBS.class);
		posNameToClassMap.put("RP", RP.class);
		posNameToClassMap.put("SYM", SYM.class);
		posNameToClassMap.put("TO", TO.class);
		posNameToClassMap.put("UH", UH.class);
		posNameToClassMap.put("VB", VB.class);
		posNameToClassMap.put("VBD", VBD.class);
		posNameToClassMap.put("VBG", VBG.class);
		posNameToClassMap.put("VBN", VBN.class);
		posNameToClassMap.put("VBP", VBP.class);
		posNameToClassMap.put("VBZ", VBZ.class);
		posNameToClassMap.put("WDT", WDT.class);
		posNameToClassMap.put("WP", WP.class);
		posNameToClassMap.put("WPS", WPS.class);
		// Same pattern as PRPS: "WPS", "WPP" and "WP$" all give WPS, and WP$ is what the reverse
		// map keeps.
		posNameToClassMap.put("WPP", WPS.class);
		posNameToClassMap.put("WP$", WPS.class);
		posNameToClassMap.put("WRB", WRB.class);
		
		// additional tags
		posNameToClassMap.put("POUND", POUND.class);
		posNameToClassMap.put("DOLLAR", DOLLAR.class);
		// Each symbol is put after its word form, so the reverse map returns the symbol: "#" for
		// POUND, "$" for DOLLAR, "." for PERIOD, "," for COMMA and ":" for COLON.
		posNameToClassMap.put("#", POUND.class);
		posNameToClassMap.put("$", DOLLAR.class);
		posNameToClassMap.put("PERIOD", PERIOD.class);
		posNameToClassMap.put("COMMA", COMMA.class);
		posNameToClassMap.put("COLON", COLON.class);
		posNameToClassMap.put(".", PERIOD.class);
		posNameToClassMap.put(",", COMMA.class);
		posNameToClassMap.put(":", COLON.class);
		posNameToClassMap.put("LRB", LRB.class);
		posNameToClassMap.put("RRB", RRB.class);
		posNameToClassMap.put("(", LRB.class);
		posNameToClassMap.put(")", RRB.class);
		// The bracket tokens have three spellings each; "-LRB-" and "-RRB-" come last and become
		// the names written back for LRB and RRB.
		posNameToClassMap.put("-LRB-", LRB.class);
		posNameToClassMap.put("-RRB-", RRB.class);
		posNameToClassMap.put("LDQ", LDQ.class);
		posNameToClassMap.put("RDQ", RDQ.class);
		posNameToClassMap.put("LQT", LDQ.class);
		posNameToClassMap.put("RQT", RDQ.class);
		// The quote tokens come after LDQ/LQT and RDQ/RQT, so the reverse map gives "``" and "''".
		posNameToClassMap.put("``", LDQ.class);
		posNameToClassMap.put("''", RDQ.class);
		
		// biomedical
		posNameToClassMap.put("HYPH", HYPH.class);
		posNameToClassMap.put("AFX", AFX.class);
		
		// phrase tag
		// bracket labels
		bracketNameToClassMap.put("ADJ", ADJ.class);
		bracketNameToClassMap.put("ADJP", ADJP.class);
		bracketNameToClassMap.put("ADVP", ADVP.class);
		bracketNameToClassMap.put("CONJP", CONJP.class);
		bracketNameToClassMap.put("FRAG", FRAG.class);
		bracketNameToClassMap.put("INTJ", INTJ.class);
		bracketNameToClassMap.put("LST", LST.class);
		bracketNameToClassMap.put("NAC", NAC.class);
		bracketNameToClassMap.put("NP", NP.class);
		bracketNameToClassMap.put("NX", NX.class);
		// The key "PRN" differs from the class name PARN; lookups must use "PRN".
		bracketNameToClassMap.put("PRN", PARN.class);
		bracketNameToClassMap.put("PP", PP.class);
		bracketNameToClassMap.put("PRT", PRT.class);
		bracketNameToClassMap.put("QP", QP.class);
		bracketNameToClassMap.put("RRC", RRC.class);
		bracketNameToClassMap.put("S", S.class);
		bracketNameToClassMap.put("SBAR", SBAR.class);
		bracketNameToClassMap.put("SBARQ", SBARQ.class);
		bracketNameToClassMap.put("SINV", SINV.class);
		bracketNameToClassMap.put("SQ", SQ.class);
		bracketNameToClassMap.put("UCP", UCP.class);
		bracketNameToClassMap.put("VP", VP.class);
		bracketNameToClassMap.put("WHADJP", WHADJP.class);
		bracketNameToClassMap.put("WHADVP", WHADVP.class);
		bracketNameToClassMap.put("WHNP", WHNP.class);
		bracketNameToClassMap.put("WHPP", WHPP.class);
		bracketNameToClassMap.put("X", X.class);
		
		// null elements
		nullElementNameToClassMap.put("EXP", EXP.class);
		nullElementNameToClassMap.put("ICH", ICH.class);
		nullElementNameToClassMap.put("PPA", PPA.class);
		nullElementNameToClassMap.put("RNR", RNR.class);
		nullElementNameToClassMap.put("T", T.class);
		// "0" is added before "ZERO", so the reverse map yields "ZERO" for the ZERO class.
		nullElementNameToClassMap.put("0", ZERO.class);
		nullElementNameToClassMap.put("ZERO", ZERO.class);
		nullElementNameToClassMap.put("NONE", NONE.class);
		nullElementNameToClassMap.put("-NONE-", NONE.class);
		// "?" is added after "QSTN", so Q maps back to "?".
		nullElementNameToClassMap.put("QSTN", Q.class);
		nullElementNameToClassMap.put("?", Q.class);
		
		// function labels
		functionNameToClassMap.put("ADV", ADV.class);
		functionNameToClassMap.put("CLF", CLF.class);
		functionNameToClassMap.put("CLR", CLR.class);
		functionNameToClassMap.put("DTV", DTV.class);
		functionNameToClassMap.put("LGS", LGS.class);
		functionNameToClassMap.put("NOM", NOM.class);
		functionNameToClassMap.put("PRD", PRD.class);
		functionNameToClassMap.put("PUT", PUT.class);
		functionNameToClassMap.put("SBJ", SBJ.class);
		functionNameToClassMap.put("TPC", TPC.class);
		functionNameToClassMap.put("BNF", BNF.class);
		functionNameToClassMap.put("DIR", DIR.class);
		functionNameToClassMap.put("LOC", LOC.class);
		functionNameToClassMap.put("MNR", MNR.class);
		// Fully qualified because PRP here is the semantic function class, not the POS class
		// imported above.
		functionNameToClassMap.put("PRP", org.ixnomex.shared.label.penn.function.semantic.PRP.class);
		functionNameToClassMap.put("TMP", TMP.class);
		functionNameToClassMap.put("VOC", VOC.class);
		functionNameToClassMap.put("HLN", HLN.class);
		// Fully qualified to tell the text function label apart from the imported LST bracket
		// class.
		functionNameToClassMap.put("LST", org.ixnomex.shared.label.penn.function.text.LST.class);
		functionNameToClassMap.put("TTL", TTL.class);

		if (D.d) System.out.println("Generating inversed map...");		
		// Walks the keys in insertion order and overwrites on each shared class, which is what
		// makes the last alias the one kept in posClassToNameMap.
		for (String posName: posNameToClassMap.keySet()) {
			Class posClass = posNameToClassMap.get(posName);	
			posClassToNameMap.put(posClass, posName);
		}
		
		if (D.d) System.out.println("POS map created.");
		
		// Same inversion for bracket labels; this runs after the POS maps are complete but does
		// not depend on them.
		for (String bracketName: bracketNameToClassMap.keySet()) {
			Class bracketClass = bracketNameToClassMap.get(bracketName);
			bracketClassToNameMap.put(bracketClass, bracketName);	
		}
		
		if (D.d) System.out.println("bracket label map created.");

		// Inverts the null-element map with the same last-alias-wins rule.
		for (String nullElementName: nullElementNameToClassMap.keySet()) {
			Class nullElementClass = nullElementNameToClassMap.get(nullElementName);
			nullElementClassToNameMap.put(nullElementClass, nullElementName);
		}
		
		if (D.d) System.out.println("null element label map created.");
		
		// Inverts the function-label map; no class is shared here, so every name survives.
		for (String functionName: functionNameToClassMap.keySet()) {
			Class functionClass = functionNameToClassMap.get(functionName);
			functionClassToNameMap.put(functionClass, functionName);
		}
		
		if (D.d) System.out.println("function label map created.");
	}
	
	/**
	 * Containment is inclusive at both ends and looks only at offsets, so an annotation with the
	 * same begin and end as parent counts as inside; for parent 10..20, a child at 10..20 is
	 * inside, and a child at 9..15 or 12..21 is not.
	 */
	public static boolean inside(Annotation parent, Annotation annotation) {
		if (parent.getBegin() <= annotation.getBegin() && annotation.getEnd() <= parent.getEnd()) return true;
		else return false;
	}
	
	/**
	 * main for test
	 */
	public static void main(String[] args) {
		
		// Sets up a sample label string and three null label holders; nothing is parsed or
		// printed.
		String originalNonterminalLabel = "NP-SBJ-1";
		Bracket bracketLabel = null;
		FunctionLabel functionLabel = null;
		NullElement nullElementLabel = null;
		

	}
	
	/**
	 * Returns the tag string for a POS annotation, using the stored raw tag for UnknownPOS and the
	 * reverse map for every other class.
	 */
	public static String getPosString(org.ixnomex.shared.label.POS pos) {
		// This check can come before the null test because instanceof is false for null, so a null
		// pos falls through to return null.
		if (pos instanceof UnknownPOS) {
			UnknownPOS unknownPOS = (UnknownPOS)pos;
			return unknownPOS.getPosType();
		}
		// For a known class this gives the last alias, so an annotation built from "PRPP" comes
		// back as "PRP$"; a class that is not a key in the map, including any subclass, yields
		// null.
		if (pos == null) return null;
		else return posClassToNameMap.get(pos.getClass());	
		
	}
	
	/**
	 * Always returns an indexed annotation: either an instance of the class mapped to label, or an
	 * UnknownPOS carrying the label text.
	 */
	public static org.ixnomex.shared.label.POS getPosInstance(JCas jCas, String label) throws InstantiationException, IllegalAccessException, InvocationTargetException, NoSuchMethodException {
		// The lookup is exact and case-sensitive, so "nn" or "NN " is not found and goes down the
		// UnknownPOS path.
		Class c = posNameToClassMap.get(label);
		// Unmapped tags are kept rather than rejected, and getPosString can return the same text
		// later.
		if (c == null) {
			UnknownPOS unknownPOS = new UnknownPOS(jCas);
			unknownPOS.setPosType(label);
			unknownPOS.addToIndexes();
			
			return unknownPOS;
		}
		// The class is instantiated reflectively through its constructor that takes a JCas; a
		// mapped class without one makes getConstructor throw NoSuchMethodException to the caller.
		org.ixnomex.shared.label.POS posInstance = (org.ixnomex.shared.label.POS)c.getConstructor(JCas.class).newInstance(jCas);
		// The new annotation is added to the JCas indexes before it is returned.
		posInstance.addToIndexes();
		return posInstance;
	}
	
	/**
	 * Looks only in bracketNameToClassMap and uses the whole string, so a compound label such as
	 * "NP-SBJ-1" finds no entry and gives null, as does any function or null-element name.
	 */
	public static ConstituentLabel getConstituentLabelInstance(JCas jCas, String label) throws InstantiationException, IllegalAccessException, InvocationTargetException, NoSuchMethodException {
		Class c = bracketNameToClassMap.get(label);
		// Unlike getPosInstance, an unknown label yields null instead of a placeholder annotation,
		// so callers must handle null.
		if (c == null) return null;
		// Created reflectively through the JCas constructor, as in getPosInstance, and added to
		// the indexes before being returned.
		ConstituentLabel posInstance = (ConstituentLabel)c.getConstructor(JCas.class).newInstance(jCas);
		posInstance.addToIndexes();
		
		return posInstance;
	}
		
}
