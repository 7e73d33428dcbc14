/*
 * Wraps the Stanford lexicalized parser as a UIMA annotator. initialize loads the English PCFG
 * model into lexParser. process then passes each shared Sentence's covered text and begin offset
 * to getDependencies. That method parses the text and makes one indexed POSToken per parse leaf,
 * with a POS label taken from the leaf's preterminal and character offsets rebuilt by scanning the
 * sentence text. It then turns the parse's typed dependencies into StanfordDependency annotations
 * that link those tokens by word position. createNode builds a Constituent tree from a parse Tree,
 * recursing over nonterminal children.
 */
package jp.ac.symefen.s.is.www_tsujii.analysis_engine;

import d.D;

import edu.stanford.nlp.ling.Label;
import edu.stanford.nlp.parser.lexparser.LexicalizedParser;
import edu.stanford.nlp.trees.GrammaticalStructure;
import edu.stanford.nlp.trees.GrammaticalStructureFactory;
import edu.stanford.nlp.trees.PennTreebankLanguagePack;
import edu.stanford.nlp.trees.Tree;
import edu.stanford.nlp.trees.TreeGraphNode;
import edu.stanford.nlp.trees.TreebankLanguagePack;
import edu.stanford.nlp.trees.TypedDependency;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.lang.reflect.InvocationTargetException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.GZIPInputStream;

import jp.ac.symefen.s.is.www_tsujii.utils.AnnotatorUtil;

import org.apache.uima.UimaContext;
import org.apache.uima.analysis_component.JCasAnnotator_ImplBase;
import org.apache.uima.analysis_engine.AnalysisEngineProcessException;
import org.apache.uima.jcas.JCas;
import org.apache.uima.jcas.cas.FSArray;
import org.apache.uima.jcas.cas.TOP;
import org.apache.uima.resource.ResourceConfigurationException;
import org.apache.uima.resource.ResourceInitializationException;
import org.ixnomex.shared.label.ConstituentLabel;
import org.ixnomex.shared.label.POS;
import org.ixnomex.shared.label.stanford.StanfordDependencyLabel;
import org.ixnomex.shared.syntactic.Constituent;
import org.ixnomex.shared.syntactic.POSToken;
import org.ixnomex.shared.syntactic.Sentence;
import org.ixnomex.shared.syntactic.StanfordDependency;
import org.ixnomex.shared.syntactic.Token;
import org.ixnomex.workflowui.Resources;

public class StanfordParserWrapper extends JCasAnnotator_ImplBase {

	/**
	 * Set once in initialize and used for every sentence parsed afterwards.
	 */
	private LexicalizedParser lexParser = null;
	private HashMap<Class,POS> posClasstoInstanceMap
	   = new HashMap<Class,POS>();
	
 	private HashMap<String,StanfordDependencyLabel> stringToStanfordDependencyLabelMap = new HashMap<String,StanfordDependencyLabel>();

	public void initialize(UimaContext aContext)
			throws ResourceInitializationException {
		super.initialize(aContext);

		// The grammar is read as a gzipped, Java-serialized object. If loading fails, initialization
		// fails with a ResourceInitializationException.
		try {
			// the English PCFG of the parser's models jar, looked up on the classpath
			URL mappingFileUrl = Resources.getURL("edu/stanford/nlp/models/lexparser/englishPCFG.ser.gz");
			// The nested finally blocks close the inner stream first and then the raw stream, so
			// both are closed even when loadModel throws.
			InputStream is = mappingFileUrl.openStream();
			try {
				ObjectInputStream in = new ObjectInputStream(
						new GZIPInputStream(
								new BufferedInputStream(
										is)));
				try {
					lexParser = LexicalizedParser.loadModel(in);
				} finally {
					in.close();
				}
			} finally {
				is.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
			throw new ResourceInitializationException(e);
		}
	}
	
	public void reconfigure() 
			throws ResourceConfigurationException, ResourceInitializationException {

		super.reconfigure();
	
	}
	
	/**
	 * Matches a backslash followed by any one character, for example the \/ inside a leaf.
	 */
	private static final Pattern escapePattern = Pattern.compile("\\\\.");	
	
	/**
	 * offset_sentence is the sentence's begin in the document and is added to every position found
	 * in the sentence text, so token spans are document offsets. The sentence argument must be
	 * exactly the text the offset refers to, since spans are found by scanning it.
	 */
	public void getDependencies(JCas cas, String sentence, int offset_sentence) {
		Tree t = lexParser.parse(sentence);

		if(D.d)
			System.out.println("sentence.length() = "+sentence.length()+" "+Thread.currentThread().getStackTrace()[1]);

		// Leaves come in sentence order, so the i-th entry of posTokens is the word numbered i+1
		// in the dependency node strings below.
		List<Tree> words = t.getLeaves();
		ArrayList<POSToken> posTokens = new ArrayList<POSToken>();
		int index = 0;
		for (Tree tree : words) {
			POSToken posToken = new POSToken(cas);
			posToken.addToIndexes();
			// A leaf's parent in t is its preterminal, whose value is the POS tag such as NN.
			String wordPOS = tree.parent(t).value();
			
			if(D.d)
				System.out.println("wordPOS = "+wordPOS+" "+Thread.currentThread().getStackTrace()[1]);
			
			try {
				// The tag picks a POS class that is built through its JCas constructor. If a
				// reflection exception is thrown, the trace is printed and the token stays indexed
				// without a POS.
				Class c = AnnotatorUtil.posNameToClassMap.get(wordPOS);
				POS posInstance  = (POS) c.getConstructor(JCas.class).newInstance(cas);
				posInstance.addToIndexes();
				
				if(D.d)
					System.out.println("posInstance = "+posInstance+" " +
							Thread.currentThread().getStackTrace()[1]);
				
				posToken.setPos(posInstance);
			} catch (InstantiationException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			} catch (NoSuchMethodException e) {
				e.printStackTrace();
			}
			
			if(D.d) {
				System.out.println("index = "+index+" " +
						Thread.currentThread().getStackTrace()[1]);
				System.out.println("tree = "+tree.value()+" " +
						Thread.currentThread().getStackTrace()[1]);
				System.out.println("tree.label() = "+tree.label()+" " +
						Thread.currentThread().getStackTrace()[1]);
			}
			
			// Offsets are rebuilt by walking the sentence text. All whitespace before each token
			// is skipped.
			while (Character.isWhitespace(sentence.charAt(index)))
				index++;

			// index is a position in the sentence text; offset_sentence moves it into document
			// coordinates.
			posToken.setBegin(index+offset_sentence);
		
			index+=tree.value().length();
			
			// escaped characters are one character longer in the parse tree than in the text
			Matcher matcher = escapePattern.matcher(tree.value());
			// For a leaf 1\/2 of length 4 there is one match, so the span shrinks to the three
			// characters 1/2.
			while(matcher.find())
				index--;
			
			// A bracket leaf (-LRB-, -RRB-, -LSB-, -RSB-, -LCB-, -RCB-) is five characters standing
			// for one character of text. For "a (b)", "-LRB-" gets begin 2, then index becomes
			// 2+5-4 = 3, so its end is 3.
			if(tree.value().matches("-[LR][RSC]B-"))
			{
				index-=4;
			}
			else if((tree.value().equals("``") || tree.value().equals("''"))
					&& !sentence.startsWith(tree.value(), posToken.getBegin()-offset_sentence))
			{
				// The parser writes a double quote as `` or ''. When the text at begin does not
				// start with those two characters, the token stands for one character of text, so
				// its span drops from 2 to 1.
				index-=1;
			}
			
			posToken.setEnd(index+offset_sentence);
			
			if(D.d)
				System.out.println("sentence.substring(index, index) = " +
						sentence.substring(posToken.getBegin()-offset_sentence,posToken.getEnd()-offset_sentence)+" "+Thread.currentThread().getStackTrace()[1]);
			
			posTokens.add(posToken);
		}

		// The dependencies come from the same tree t, so their word numbers refer to the leaves
		// that posTokens was built from.
		TreebankLanguagePack tlp = new PennTreebankLanguagePack();
		GrammaticalStructureFactory gsf = tlp.grammaticalStructureFactory();
		GrammaticalStructure gs = gsf.newGrammaticalStructure(t);
		Collection<TypedDependency> tdl = gs.typedDependencies();

		for(TypedDependency td : tdl) {
			TreeGraphNode dependency = td.dep();
			TreeGraphNode governor = td.gov();
			Object relation = td.reln();			

			if(D.d)
				System.out.println(relation.toString() + "(" +
						governor.toOneLineString() + ", " +
								dependency.toOneLineString() + ")");
			
			// node strings end with "-<1-based word index>"
			int governorToken = Integer.parseInt(governor.toOneLineString().substring(governor.toOneLineString().lastIndexOf("-")+1)) -1;
			// For a node string like saw-2 this gives 2 - 1 = 1, the second POSToken.
			int dependencyToken = Integer.parseInt(dependency.toOneLineString().substring(dependency.toOneLineString().lastIndexOf("-")+1)) -1;
	
			String relationString = td.reln().getShortName();
			// the root dependency's governor is ROOT, index -1: it has no token
			Token src = governorToken < 0 ? null : posTokens.get(governorToken);
			Token dest = posTokens.get(dependencyToken);

			StanfordDependency sd = new StanfordDependency(cas);
			StanfordDependencyLabel sdl = null;
			try {
				// The label class for the relation aux is looked up under the name auxiliary.
				if(relationString.equals("aux")){
					relationString = "auxiliary";
				}
				// The label class is found by name from the relation's short name. If that fails,
				// sdl stays null and the dependency is still indexed, without a label.
				sdl = (StanfordDependencyLabel)Class.forName("org.ixnomex.shared.label.stanford." + relationString).getConstructor(JCas.class).newInstance(cas);
				sdl.addToIndexes();
			}
			catch(ClassNotFoundException e)
			{
				System.err.println("Attemping to instantiate non-existant relation " + relation);
				e.printStackTrace();
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
			sd.setLabel(sdl);
			sd.setSource(src);
			sd.setTarget(dest);

			System.out.println("relation from "+relationString +" - " + (src == null ? "ROOT" : src.getCoveredText()) + "," + dest.getCoveredText() );
			cas.addFsToIndexes(sd);
			
		}		
		
		// posTokens is local, so clearing it only empties the list; the tokens stay in the CAS
		// indexes.
		posTokens.clear();
	}

  /**
   * creates a new Constituent annotation using the given tree information
   * and creates all children annotations if needed (inserting them into the 
   * cas).
   */
  private Constituent createNode(Tree tree, JCas jcas) {
  	// The constituent and its label are indexed as soon as they are created, before any children
  	// are attached.
  	Constituent constituent = new Constituent(jcas);
  	constituent.addToIndexes();
  	
  	Label label = tree.label();
  	
  	// The class is chosen by the label's string, such as NP. A reflection exception is printed and
  	// leaves the constituent without a label.
  	Class c = AnnotatorUtil.bracketNameToClassMap.get(label.toString());
  	
  	ConstituentLabel bracket;
		try {
			bracket = (ConstituentLabel) c.getConstructor(JCas.class).newInstance(jcas);
	  	bracket.addToIndexes();
	  	constituent.setLabel(bracket);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		}

  	
  	if (D.d)
  		System.out.println("label = "+label+" "+Thread.currentThread().getStackTrace()[1]);
  	
  	if (D.d)
  		System.out.println("c = "+c+" "+Thread.currentThread().getStackTrace()[1]);
  	
  	ArrayList<TOP> arrayList = new ArrayList<TOP>();
  	Tree[] children = tree.children();
  	// Leaves and preterminals get no Constituent. For (S (NP (DT the) (NN dog)) (VP ...)), S gets
  	// children NP and VP, while NP gets none because DT and NN are preterminals.
  	for (int i=0;i<children.length;i++) {
  		Tree child = children[i];
  		if (!child.isLeaf()
  				&&
  				!child.isPreTerminal()) {
  			Constituent node = createNode(child, jcas);
  			node.setParent(constituent);
  			arrayList.add(node);
  		}
  	}
  	// A node with no nonterminal children gets no children array at all rather than an empty one.
  	if (!arrayList.isEmpty()) {
      FSArray array = new FSArray(jcas, arrayList.size());    
      array.addToIndexes();
      constituent.setChildren(array);
      for (int i=0;i<arrayList.size();i++) {
      	TOP child = arrayList.get(i);
      	array.set(i, child);
      }
  	}
  	
  	return constituent;
  }
  
	public void process(JCas cas) throws AnalysisEngineProcessException {
  	// VERIFY WE HAVE SOME SENTENCE ANNOTATIONS
      int numSentenceAnnotations = cas.getJFSIndexRepository()
      		.getAnnotationIndex(Sentence.type).size();          
      // With no Sentence annotations nothing is parsed and no annotations are added.
      if (numSentenceAnnotations > 0) {
          Iterator sentIter = cas.getJFSIndexRepository()
          		.getAnnotationIndex(Sentence.type).iterator();
          while(sentIter.hasNext()){
          	Object possibleSent = sentIter.next();
          	Sentence ccpSentAnnot = (Sentence) possibleSent;
          	// The covered text and its begin are passed together so that positions within the text
          	// map back onto the document.
          	String sentenceText = ccpSentAnnot.getCoveredText();
          	int spanOffset = ccpSentAnnot.getBegin();
          	System.err.println("PARSING SENTENCE: " + sentenceText);
          	
        		getDependencies(cas, sentenceText, spanOffset);
			
          }
      
      }
	}
}
