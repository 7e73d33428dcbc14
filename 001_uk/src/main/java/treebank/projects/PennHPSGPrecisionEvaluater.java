/*
 * Evaluates HPSG derivation trees against Penn Treebank trees loaded with PennTreeBuffer. For each
 * of the first testsize trees, it strips empty nodes and certain punctuation from the Penn tree in
 * place, loads the HPSG tree with the same index, and scores the pair with EvalbK. It can show
 * both trees side by side, adds each score to an EvalbList, and has calcResult compute the totals.
 */
package treebank.projects;

import java.util.ArrayList;

import calbezo.data.DataBaseIO;

import treebank.DerivationTree;
import treebank.DualTreeReferenceResolver;
import treebank.EvalbK;
import treebank.EvalbList;
import treebank.LCRuleSet;
import treebank.PennTreeBuffer;
import treebank.hpsg.HPSGDerivationTree;

import treeviewer.EvalbReferencePainter;
import treeviewer.MultipleTreeViewerController;
import treeviewer.TreeViewerGenerator;

public class PennHPSGPrecisionEvaluater {

	public PennHPSGPrecisionEvaluater() {
	}
	
	public static void main(String[] args) {
		PennTreeBuffer pennTreeBuffer = new PennTreeBuffer(PennTreeBuffer.COMBINED, 2, 2, true, new LCRuleSet());
		ArrayList<DerivationTree> allTrees = pennTreeBuffer.getAllTrees();
		DataBaseIO dataBaseIO = new DataBaseIO();
		EvalbList evalbList = new EvalbList(dataBaseIO);
		// Only this many leading trees are compared, so getAllTrees must return at least two.
		int testsize = 2;

		for(int i=0; i<testsize; i++){
			DerivationTree tree = allTrees.get(i);
			tree.deleteEmptyNodes();
			tree.deleteLastPeriodKinds();
			tree.deletePeriodKindsBeforeQuotation();
			tree.deleteAllExclamationsAndQuestions();
			// A null result means no HPSG tree exists for this index, and the pair is skipped and
			// left out of the totals.
			HPSGDerivationTree hpsgTree = HPSGDerivationTree.loadHPSGDerivationTreeWithLexicalNodesAdded(2, i);
			if(hpsgTree!=null){
				System.out.println("tree no. " + i);
				ArrayList<String> deleteLabels = new ArrayList<String>();
				deleteLabels.add(",");
				// Comma nodes are listed as labels to delete, so they are not compared.
				EvalbK evalbk = new EvalbK(hpsgTree, tree, deleteLabels, new ArrayList(), new ArrayList(), false);
				// With this fixed to true, a viewer showing both trees with
				// EvalbReferencePainter's markings opens for each pair.
				boolean showTree = true;
				if(showTree){
					EvalbReferencePainter evalbReferencePainter = new EvalbReferencePainter(evalbk);
					MultipleTreeViewerController multipleTreeViewerController = new MultipleTreeViewerController(new DualTreeReferenceResolver(hpsgTree, tree), new TreeViewerGenerator(), evalbReferencePainter);
					evalbReferencePainter.setTreeViewers(multipleTreeViewerController.generateTreeViewer(hpsgTree), multipleTreeViewerController.generateTreeViewer(tree));
					evalbReferencePainter.enableRendererBorders();
				}
				evalbList.add(evalbk);
			}
		}
		System.out.println("processed all trees. ");
		evalbList.calcResult();
	}
}
