/*
 * Builds the display pieces for HPSG feature-structure nodes in a tree viewer. A static helper
 * turns a node's feature value into a short variable label, preferring the feature's referred
 * variable, then a label held by the owning search-pattern or derivation tree, then the bare
 * variable number. The renderer instance picks a CSS style for a node and wraps its text in either
 * a value panel or a type panel.
 */
package treeviewer.hpsg;

import java.awt.Component;

import javax.swing.text.Style;
import javax.swing.text.html.StyleSheet;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

import treebank.DerivationNode;
import treebank.hpsg.Feature;
import treebank.hpsg.HPSGDerivationTree;
import treebank.search.SearchPatternTree;
import treeviewer.hpsg.HPSGFeaturePanel.HPSGFeatureTypePanel;
import treeviewer.hpsg.HPSGFeaturePanel.HPSGFeatureValuePanel;
import treeviewer.hpsg.XMLFeatureStructurePanelSettings.FeatureKind;

public class HPSGFeatureStructureLabelRenderer {
    
    public HPSGFeatureStructureLabelRenderer(boolean plainTextAsType){
        this.plainTextAsType=plainTextAsType;
    }
    
    /**
     * When true, Predefined values take the stylesheet's "type" rule, so they look like types
     * unless a shared-value tag overrides it.
     */
    private boolean plainTextAsType;
    
    
    /**
     * If featureValue is null, it falls back to the node's own feature value, but only when the
     * user object is a Feature; otherwise a null value yields the single-space placeholder.
     */
    static public String getVariableString(DefaultMutableTreeNode node,Feature.FeatureValue featureValue){
        DefaultTreeModel tree=null;
        if(node instanceof DerivationNode){
            DerivationNode derivationNode=(DerivationNode)node;
            tree=derivationNode.getTree();
        }
        Object userObject=node.getUserObject();
        if(userObject instanceof Feature){
            Feature feature=(Feature)userObject;
            if(featureValue==null)
                featureValue=feature.getValue();
            int referredVariable=feature.getReferredVariable();
            // Integer.MIN_VALUE means no referred variable; a referred variable of 3 returns "3"
            // whatever featureValue holds.
            if(referredVariable!=Integer.MIN_VALUE)
                return Integer.toString(referredVariable);
        }

        if(featureValue!=null && featureValue instanceof Feature.ReferenceFeatureValue){
            Feature.ReferenceFeatureValue referenceFeatureValue=(Feature.ReferenceFeatureValue)featureValue;
            if(referenceFeatureValue instanceof Feature.HPSGVariableValue){
                Feature.HPSGVariableValue variableValue = (Feature.HPSGVariableValue)referenceFeatureValue;
                int variable = variableValue.getVariable();
                // The tree is only known for DerivationNode instances, so other nodes always fall
                // through to the numeric id.
                if(tree != null) {
                    if(tree instanceof SearchPatternTree) {
                        SearchPatternTree searchTree = (SearchPatternTree) tree;
                        String variableLabel = searchTree.getVariableLabel(variable);
                        if(variableLabel != null)return variableLabel;
                    }else{
                        if(tree instanceof HPSGDerivationTree){
                            HPSGDerivationTree derivationTree=(HPSGDerivationTree)tree;
                            String label=derivationTree.getLabel(variable);
                            if(label!=null)
                                return label;
                        }
                    }
                }
                //no label found in the tree, return variable id
                return Integer.toString(variable);
            }else{
                // A reference that is not a variable shows its attribute's string form instead.
                return referenceFeatureValue.getAttribute().toString();
            }
        }else{
            //placeholder: a single space
            return " ";
        }
    }
    
    /**
     * The "type" rule is set first and then replaced by the outmost tag's rule, so a Predefined
     * shared value tagged X ends up styled by rule X.
     */
    public Component getFeatureLabel(DerivationNode node,String string,FeatureKind kind,StyleSheet css,Feature.ReferenceFeatureValue labelledBy){
        Style style=null;
        if(plainTextAsType&&kind==FeatureKind.Predefined)
            style=css.getRule("type");
        // The cast requires the node's user object to be a Feature.
        Feature feature=(Feature)node.getUserObject();
        if(!(kind==FeatureKind.Type||kind==FeatureKind.Variable)){
            if(feature.getValue() instanceof Feature.SharedFeatureValue){
                Feature.SharedFeatureValue value=(Feature.SharedFeatureValue)feature.getValue();
                Feature.SharedFeatureValue.OutmostTag tag=value.getOutmostTag();
                if(tag!=null){
                    style=css.getRule(tag.name());
                }
            }
        }
        // Only Predefined kinds get a value panel; every other kind gets a type panel.
        if(kind==FeatureKind.Predefined){
            return new HPSGFeatureValuePanel(node,string,css,style,kind,labelledBy);
        }else{
            return new HPSGFeatureTypePanel(node,string,css,style,kind,labelledBy);
        }
    }
    
}
