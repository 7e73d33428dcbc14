/*
 * Holds an HPSG derivation tree whose nodes carry HPSGFeatureStructure user objects, plus an index
 * of structure-shared feature nodes keyed by integer variable. The constructor that takes a
 * feature structure walks its feature nodes breadth-first and builds a derivation node for each
 * L_TREE, R_TREE or U_TREE daughter. It places each one under the derivation node whose feature
 * node contains it, then splits the feature tree so each derivation node owns its own structure.
 * makeSharedNodeMap collects variable owners and referrers from every structure and passes both to
 * HPSGFeatureStructure.linkSharedStructures; the TreeNode constructor and readObject call it.
 * Static loaders read serialized trees by section and number.
 */
package treebank.hpsg;

import d.D;

import java.io.File;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.swing.text.html.StyleSheet;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;

import calbezo.data.CrawlScheduler;
import calbezo.gui.NavigationMenuPanel;
import calbezo.gui.ScrollTestFrame;
import calbezo.gui.TestFrame;

import treebank.DerivationNode;
import treebank.DerivationTree;
import treebank.SortedNode;

import treeviewer.DefaultTreeViewerBranchRenderer;
import treeviewer.hpsg.FeatureFilter;
import treeviewer.hpsg.FeatureListFilter;
import treeviewer.hpsg.FeatureListSelector;
import treeviewer.hpsg.HPSGFeatureStructureNodeRenderer;
import treeviewer.hpsg.HPSGTreeViewer;

public class HPSGDerivationTree extends DerivationTree implements Serializable
{
	private static final long serialVersionUID = -8468302648491545847L;

	// the shared structure map is transient, so it is rebuilt after deserialization
	private void readObject(ObjectInputStream in)
		throws IOException, ClassNotFoundException
	{
		// A Serializable class's own field initializers do not run on deserialization, so the
		// transient map is null here and must be created before makeSharedNodeMap fills it.
		in.defaultReadObject();
		sharedStructureMap = new TreeMap<Integer, DerivationNode>();
		makeSharedNodeMap();
	}

	private void writeObject(ObjectOutputStream out)
		throws IOException
	{
		// Only non-transient state is written; the shared map is rebuilt from the features
		// themselves when the tree is read back.
		out.defaultWriteObject();
	}

	/**
	 * Offset for numbering when no variable is registered yet; with 0 the first registered
	 * variable is 1.
	 */
	private int sharedStructureIndexBias = 0;
	/**
	 * Variable number to the label passed to makeVariableLink; unlike the shared map it is
	 * serialized, and getLabel gives null for an unknown variable.
	 */
	private TreeMap<Integer, String> variableToLabelMap = new TreeMap<Integer, String>();
	
	public String getLabel(int variable)
	{
		return variableToLabelMap.get(variable);
	}
	
	/**
	 * Variable number to the feature node that owns that variable, as filled by registerSharedNode
	 * and makeSharedNodeMap.
	 */
	private transient TreeMap<Integer, DerivationNode> sharedStructureMap
		= new TreeMap<Integer, DerivationNode>();

	public DefaultMutableTreeNode getSharedNode(Integer index)
	{
		return sharedStructureMap.get(index);
	}
	
	private boolean featureStructureInside = false;
	
	/**
	 * A node whose feature already owns a variable returns that variable with the map untouched,
	 * so registering twice is harmless; otherwise with keys {1, 2} the node gets 3 and is stored
	 * under it.
	 */
	public int registerSharedNode(DerivationNode sharedNode)
	{
		Feature feature = (Feature)sharedNode.getFeature();
		if(feature.isVariableAssigned())
			return feature.getReferredVariable();

		int nextUnusedVariable = getNextUnusedVariable();
		feature.setReferredVariable(nextUnusedVariable);
		sharedStructureMap.put(nextUnusedVariable, sharedNode);
		return nextUnusedVariable;
	}
	/**
	 * Returns one above the highest key, e.g. keys {1, 4} give 5; gaps are not reused.
	 * An empty map gives one above sharedStructureIndexBias.
	 */
	private int getNextUnusedVariable()
	{
		if(sharedStructureMap.isEmpty())
			return sharedStructureIndexBias + 1;
		Integer lastKey = (Integer)sharedStructureMap.lastKey();
		return lastKey.intValue() + 1;
	}

	public void makeVariableLink(DerivationNode<Feature> referringNode, DerivationNode sharedNode, String label)
	{
		// Registration happens before the checks below, so the shared node keeps its new variable
		// even when the link is then refused.
		int var = registerSharedNode(sharedNode);

		Feature feature = referringNode.getUserObject();
		if(feature.isVariableAssigned())
		{
			// Stack frame 0 is getStackTrace and 1 is this method, so index 2 names the caller in
			// the message.
			System.err.println(Thread.currentThread().getStackTrace()[2]
			  + " The specified feature already has a variable assigned to be referred by another feature.");
			return;
		}
		// The referring feature must still hold a ReferenceFeatureValue placeholder; any other
		// value means it is already filled and the link is refused.
		if(!(feature.getValue() instanceof Feature.ReferenceFeatureValue))
		{
			System.err.println(Thread.currentThread().getStackTrace()[2]
			  + " The specified feature already has a value. Referring feature cannot have a value.");
			return;
		}
		// The placeholder becomes a variable value pointing at the shared node, and the label is
		// recorded under the same variable number.
		feature.replaceValue(new Feature.HPSGVariableValue<Object>(sharedNode, var));
		variableToLabelMap.put(var, label);
	}

	public HPSGDerivationTree(TreeNode root)
	{
		super(root);
		makeSharedNodeMap();
	}
	
	public void insertRoot()
	{
		// The new root holds a null-feature structure and the old root becomes its only child, so
		// the tree gains exactly one level.
		DerivationNode<HPSGFeatureStructure> newRoot = new DerivationNode<HPSGFeatureStructure>();
		newRoot.setUserObject(new HPSGFeatureStructure(Feature.nullFeature, newRoot));
		DerivationNode root = (DerivationNode)getRoot();
		newRoot.add(root);
		setRoot(newRoot);
	}
	public void attachNullFeatureTerminals()
	{
		// The leaf list is taken before any child is added, so the new null-feature nodes are not
		// revisited in this loop.
		java.util.List leaves = ((DerivationNode)getRoot()).getLeafNodes();
		for(int i = 0; i < leaves.size(); i++)
		{
			DerivationNode node = (DerivationNode)leaves.get(i);
			node.add(new DerivationNode(Feature.nullFeature));
		}
	}
	private void makeSharedNodeMap()
	{
		// Keeps referring nodes in breadth-first order, each with the variable it points to.
		LinkedHashMap<DerivationNode, Integer> referringVaribleMap = new LinkedHashMap<DerivationNode, Integer>();
		DerivationNode root = (DerivationNode)getRoot();
		Enumeration<DerivationNode> nodes = root.breadthFirstEnumeration();
		while(nodes.hasMoreElements())
		{
			DerivationNode node = (DerivationNode)nodes.nextElement();
			Object userObject = node.getUserObject();
			// Derivation nodes holding a bare Feature rather than a feature structure have no
			// sharing to index.
			if(userObject instanceof Feature)
			{
				continue;
			}
			else
			{
				HPSGFeatureStructure featureStructure = (HPSGFeatureStructure)userObject;
				if(featureStructure == null)
					continue;
				DerivationNode fsRoot = (DerivationNode)featureStructure.getRoot();

				Enumeration<DerivationNode<Feature>> fsNodes = fsRoot.breadthFirstEnumeration();
				while(fsNodes.hasMoreElements())
				{
					DerivationNode<Feature> fsNode = (DerivationNode<Feature>)fsNodes.nextElement();
					Feature feature = fsNode.getUserObject();
					if(feature == null && D.d)
						System.out.println("fsNode = " + fsNode.isRoot()
							+ " " + Thread.currentThread().getStackTrace()[1]
						);
					if(feature == null)
						continue;
					// The owner test comes first, so a feature that owns a variable is never also
					// recorded as a referrer.
					if(feature.isVariableAssigned())
					{
						sharedStructureMap.put(feature.getReferredVariable(), fsNode);
					}
					else if(feature.getValue() != null && feature.getValue() instanceof Feature.HPSGVariableValue)
					{
						Feature.HPSGVariableValue variableValue = (Feature.HPSGVariableValue)feature.getValue();
						referringVaribleMap.put(fsNode, variableValue.getVariable());
					}
				}
			}
		}

		// Linking waits until every owner in every structure is collected, so a reference may
		// point to an owner found earlier or later in the walk.
		nodes = root.breadthFirstEnumeration();
		while(nodes.hasMoreElements())
		{
			DerivationNode node = (DerivationNode)nodes.nextElement();
			Object userObject = node.getUserObject();
			if(userObject instanceof Feature)
			{
				continue;
			}
			else
			{
				HPSGFeatureStructure featureStructure = (HPSGFeatureStructure)userObject;
				if(featureStructure == null)
					continue;
				// The call is passed the two whole-tree maps, not the current structure, and runs
				// once per non-null feature structure.
				HPSGFeatureStructure.linkSharedStructures(sharedStructureMap, referringVaribleMap);
			}
		}
	}
	
	public HPSGDerivationTree(HPSGFeatureStructure fs)
	{
		// At first the root derivation node's user object is the feature tree's root node itself,
		// not a feature structure.
		super(new DerivationNode(fs.getRoot()));
		DerivationNode derivationRoot = (DerivationNode)getRoot();
		ArrayList<DerivationNode<Feature>> nodes = fs.getRoot().getBreadthFirstEnumeratedNodes();
		// Because the walk is breadth-first, a containing daughter is always placed before the
		// daughters nested inside it.
		for(int i = 0; i < nodes.size(); i++)
		{
			DerivationNode<Feature> xmlNode = nodes.get(i);
			Feature feature = xmlNode.getUserObject();

			feature.getNonReferringValue();
			Feature.FeatureType type = feature.getType();
			String name = type.toString();

			if(name != null)
			{
				if(name.equals("L_TREE") || name.equals("R_TREE"))
				{
					processDtr(derivationRoot, xmlNode);
				}
				else if(name.equals("U_TREE"))
				{
					processUnaryDtr(derivationRoot, xmlNode);
				}
			}
		}

		// Each derivation node still holds a feature node; detaching it from its parent cuts the
		// feature tree into separate pieces, one per daughter, before each is wrapped.
		Enumeration<DerivationNode> enumeration = derivationRoot.breadthFirstEnumeration();
		while(enumeration.hasMoreElements())
		{
			DerivationNode node = enumeration.nextElement();
			SortedNode userObj = (SortedNode)node.getUserObject();
			if(userObj == null)
				continue;
			userObj.removeFromParent();
			{
				HPSGFeatureStructure hpsgfs = new HPSGFeatureStructure(userObj, node);
				node.setUserObject(hpsgfs);
			}
		}
	}
	public boolean isFeatureStructureInside()
	{
		return featureStructureInside;
	}
	public void setFeatureStructureInside(boolean featureStructureInside)
	{
		this.featureStructureInside = featureStructureInside;
	}

	/**
	 * Only current leaves are searched and the first whose feature node contains xmlNode wins;
	 * with none, the error line gives the leaf count and xmlNode's path.
	 */
	private void processUnaryDtr(DerivationNode derivationRoot, DerivationNode xmlNode)
	{
		java.util.List<DerivationNode> leaves = derivationRoot.getLeafNodes();
		for(int j = 0; j < leaves.size(); j++)
		{
			DerivationNode derivationLeaf = leaves.get(j);
			DerivationNode userObj = (DerivationNode)derivationLeaf.getUserObject();
			if(userObj.isNodeDescendant(xmlNode))
			{
				derivationLeaf.add(new DerivationNode(xmlNode));
				return;
			}
		}
		System.err.println("parent not found! " + leaves.size()
			+ Arrays.deepToString(xmlNode.getUserObjectPath()));
	}
	// attaches xmlNode under the deepest derivation node whose feature node contains it
	private void processDtr(DerivationNode derivationRoot, DerivationNode xmlNode)
	{
		java.util.List<DerivationNode> nodes = derivationRoot.getBreadthFirstEnumeratedNodes();
		DerivationNode parentCandidate = null, parentDerivationNode = null;
		for(int j = 0; j < nodes.size(); j++)
		{
			DerivationNode derivationNode = nodes.get(j);
			DerivationNode userObj = (DerivationNode)derivationNode.getUserObject();
			if(userObj.isNodeDescendant(xmlNode))
			{
				// isNodeDescendant also holds for the node itself, so a later match replaces the
				// candidate only if it lies within it: with root feature R containing daughter D
				// containing xmlNode, R matches first and D then replaces it.
				if(parentCandidate == null || parentCandidate.isNodeDescendant(userObj))
				{
					parentCandidate = userObj;
					parentDerivationNode = derivationNode;
				}
			}
		}
		parentDerivationNode.add(new DerivationNode(xmlNode));
	}
	/**
	 * Uses the same first-containing-leaf rule as processUnaryDtr.
	 */
	private void processDerivDtrs(DerivationNode derivationRoot, DerivationNode xmlNode)
	{
		java.util.List<DerivationNode> leaves = derivationRoot.getLeafNodes();
		for(int j = 0; j < leaves.size(); j++)
		{
			DerivationNode derivationLeaf = leaves.get(j);
			DerivationNode userObj = (DerivationNode)derivationLeaf.getUserObject();
			if(userObj.isNodeDescendant(xmlNode))
			{
				derivationLeaf.add(new DerivationNode(xmlNode));
				return;
			}
		}
		System.err.println("parent not found! " + leaves.size()
			+ Arrays.deepToString(xmlNode.getUserObjectPath()));
	}

	public static File hpsgTreebankBaseDirPathServer = new File("\\\\fileserver.example\\share\\treebank\\hpsg");
	public static File hpsgTreebankBaseDirPathWindowsC = new File("c:/pennderiv/hpsg/");
	public static File hpsgTreebankBaseDirPathWindowsH = new File("h:/pennderiv/hpsg/");

	/**
	 * On Windows the C drive is tried before the H drive and null is returned if neither exists;
	 * on any other system the server directory is returned without checking it.
	 */
	private static File getHPSGTreebankBaseDir()
	{
		String osname = System.getProperty("os.name");
		if(D.d)
			System.out.println("os.name = " + osname);
		if(osname.contains("Windows"))
		{
			if(D.d)
				System.out.println("Windows detected.");
			if(hpsgTreebankBaseDirPathWindowsC.exists())
			{
				if(D.d)
					System.out.println("HPSG Treebank basedir detected in C: drive.");
				return hpsgTreebankBaseDirPathWindowsC;
			}
			else if(hpsgTreebankBaseDirPathWindowsH.exists())
			{
				if(D.d)
					System.out.println("HPSG Treebank basedir detected in H: drive.");
				return hpsgTreebankBaseDirPathWindowsH;
			}
			else
			{
				return null;
			}
		}
		else
		{
			return hpsgTreebankBaseDirPathServer;
		}
	}

	public static HPSGDerivationTree loadHPSGDerivationTree(int section, int number)
	{
		// The server directory is preferred whenever it exists; with a null fallback, File treats
		// the relative name alone as the path.
		File baseDir = hpsgTreebankBaseDirPathServer;
		if(!hpsgTreebankBaseDirPathServer.exists())
			baseDir = getHPSGTreebankBaseDir();		

		// Section 2, number 15 gives the file 2/2-15.HPSGDerivationTree under the base directory.
		return (HPSGDerivationTree)CrawlScheduler.loadObject(
			new File(baseDir,
				new StringBuilder().append(section).append("/")
					.append(section).append("-").append(number)
					.append(".HPSGDerivationTree").toString())
			, true);
	}

	public static HPSGDerivationTree loadHPSGDerivationTreeWithLexicalNodesAdded(int section, int number)
	{
		File baseDir = hpsgTreebankBaseDirPathServer;
		if(!hpsgTreebankBaseDirPathServer.exists())
			baseDir = getHPSGTreebankBaseDir();		

		HPSGDerivationTree hpsgTree = (HPSGDerivationTree)CrawlScheduler.loadObject(
			new File(baseDir,
				new StringBuilder().append(section).append("/")
					.append(section).append("-").append(number)
					.append(".HPSGDerivationTree").toString())
			, true);
		// A failed load is passed on as null rather than reaching the leaf loop.
		if(hpsgTree == null)
			return null;
		
		java.util.List<DerivationNode> leafNodes
			= hpsgTree.getRoot().getLeafNodes();
		for(int i = 0; i < leafNodes.size(); i++)
		{
			DerivationNode node = leafNodes.get(i);
			HPSGFeatureStructure featureStructure
				= (HPSGFeatureStructure)node.getUserObject();
			DerivationNode<Feature> inputFeatureNode
				= featureStructure.getNodeWithFeatureType(Feature.getType("INPUT"));
			// The INPUT feature's value is added as a plain string child, so after this the leaves
			// no longer hold feature structures.
			node.add(new DerivationNode(inputFeatureNode.getUserObject().getNonReferringValue().toString()));
		}
		
		return hpsgTree;
	}
	public static void main(String[] args)
	{
		// Loads section 2, tree 0 for a viewer demo; the filter built from it is shared by the
		// renderer and the feature selector window.
		HPSGDerivationTree hpsgTree = (HPSGDerivationTree)CrawlScheduler.loadObject(new File(getHPSGTreebankBaseDir(), "2/2-0.HPSGDerivationTree"), true);

		FeatureFilter filter = new FeatureListFilter(hpsgTree);

		StyleSheet sheet = new StyleSheet();
		try
		{
			sheet.importStyleSheet(new File("C:/WorkingFiles/HPSG/manual/garralin.css").toURL());
		}
		catch(MalformedURLException e)
		{
			// If the style sheet URL is malformed the error is printed and the viewer still opens
			// with an empty sheet.
			e.printStackTrace();
		}

		HPSGTreeViewer treeViewer
			= new HPSGTreeViewer(hpsgTree
				, new HPSGFeatureStructureNodeRenderer(
					filter, sheet, true
				)
				, new DefaultTreeViewerBranchRenderer());

		NavigationMenuPanel navPanel = new NavigationMenuPanel(treeViewer);
		new TestFrame(navPanel);
		
		new ScrollTestFrame(new FeatureListSelector((FeatureListFilter)filter, treeViewer));
	}

	public Map<Integer, DerivationNode> getSharedStructureMap()
	{
		// The live map is returned, so callers' changes go straight into this tree's index.
		return sharedStructureMap;
	}
}
