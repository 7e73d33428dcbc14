package treeviewer.hpsg;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.regex.Pattern;

import calbezo.gui.ScrollTestFrame;

import treebank.DerivationNode;
import treebank.hpsg.Feature;
import treebank.hpsg.HPSGFeatureStructure;
import treebank.hpsg.LexicalEntry;

/**<p>
 * A class for filtering lists of Feature descendents of a HPSGFeatureStructure
 * type object according to an inclusive or exclusive set of feature names.
 *
 * Implement me!
 *
 *
 */
public class SimpleFeatureFilter implements FeatureFilter {

    boolean defaultAcceptable;
    private Pattern[][] absoluteFeaturePatterns;
    private Pattern[][] relativeFeaturePatterns;

    /**
     *
     * @param defaultAcceptable A boolean indicating whether by default features are
     * accepted (true) or denied (false).
     * @param absoluteFeatures A two-dimensional array of absolute subfeature patterns
     * to access each node in the tree of a HPSGFeatureStructure.  In other words,
     * each pattern array gives the unique regex pattern of child nodes in order
     * @param relativeFeatures Another two-dimensional array of the same format as
     * absoluteFeatures which represent features that should be identified given a
     * parent in the path specified by an absoluteFeatures array. In other words,
     * if the patterns:
     * <pre>
     *      {VP, KDAMTN},
     *      {HEAD}
     * </pre>
     * were given for absoluteFeatures and relativeFeatures respectively then this
     * would be the HEAD child of the KDAMTN node that is also a child of the VP node
     * of a HPSGFeatureStructure.  The pattern arrays don't have to actually pick
     * anything if the the key features of interest is a terminal node in the FeatureStructure
     * parse tree, but must still start from the root if key features are accessible
     * at more than one place in the tree.
     */
    public SimpleFeatureFilter(boolean defaultAcceptable,
            String[][] absoluteFeatures,
            String[][] relativeFeatures) {
        this.defaultAcceptable = defaultAcceptable;
        // Every name is compiled as a regular expression here, so a malformed pattern fails at
        // construction with PatternSyntaxException.
        absoluteFeaturePatterns = new Pattern[absoluteFeatures.length][];
        for (int f=0; f<absoluteFeatures.length; f++) {
            String[] featureNames = absoluteFeatures[f];
            Pattern[] featurePatterns = absoluteFeaturePatterns[f]
                    = new Pattern[featureNames.length];
            for (int i=0; i<featureNames.length; i++) {
                featurePatterns[i] = Pattern.compile(featureNames[i]);
            }
        }
        this.absoluteFeaturePatterns = absoluteFeaturePatterns;

        // Relative paths use the same two-level format and are compiled the same way.
        relativeFeaturePatterns = new Pattern[relativeFeatures.length][];
        for (int f=0; f<relativeFeatures.length; f++) {
            String[] featureNames = relativeFeatures[f];
            Pattern[] featurePatterns = relativeFeaturePatterns[f]
                    = new Pattern[featureNames.length];
            for (int i=0; i<featureNames.length; i++) {
                featurePatterns[i] = Pattern.compile(featureNames[i]);
            }
        }
        this.relativeFeaturePatterns = relativeFeaturePatterns;
    }

    @Override
    public boolean filterAccepts(Feature... fs) {
        return false;
    }

    @Override
    public boolean filterAccepts(DerivationNode node) {
        return false;
    }

    private static DerivationNode pickMatchedFeatureNode(DerivationNode<Feature> parent, Pattern[] path) {
        // Descends one level per pattern. An empty path returns the starting node, and any level
        // without a matching child yields null.
        for (int i=0; i<path.length; i++) {
            Pattern matcher = path[i];
            parent = getChildMatchesFeatureTypeToString(parent, matcher);
            if (parent==null) return null;
            System.out.println("matched: "+matcher.toString());
        }
        return parent;
    }

    private static DerivationNode getChildMatchesFeatureTypeToString(DerivationNode<Feature> parent, Pattern str) {
        for (int j=0; j < parent.getChildCount(); j++) {
            DerivationNode<Feature> child = parent.getChildAt(j);
            Feature f = (Feature) child.getUserObject();
            // The whole type string must match, and the first matching child in order wins.
            if (str.matcher(f.getType().toString()).matches()) {
                return (DerivationNode<Feature>) child;
            }
        }
        return null;
    }

    public ArrayList<Feature> pickAcceptedFeatures(HPSGFeatureStructure fs) {
        // this is an ugly solution -- we still need to get filterAccepts(var args)
        // working to get the generic solution
        ArrayList<DerivationNode<Feature>> rel = new ArrayList<DerivationNode<Feature>>();
        for (Pattern[] samepathpatterns : absoluteFeaturePatterns) {
            DerivationNode<Feature> match = pickMatchedFeatureNode(fs.getRoot(), samepathpatterns);
            // if the pick failed, then continue
            if (match==null) continue;
            rel.add(match);
        }
        ArrayList<Feature> accept = new ArrayList<Feature>();
        for (Enumeration<DerivationNode<Feature>> en = fs.getRoot().breadthFirstEnumeration(); en.hasMoreElements();) {
            Feature f = en.nextElement().getUserObject();
            // Starts at the default. Any hit sets the opposite value, and further hits keep it
            // there rather than toggling back.
            boolean add = defaultAcceptable;
            for (DerivationNode current : rel) {
                // first check whether the absolute path is identical
                DerivationNode ancestor = current;
                while (ancestor!=fs.getRoot()) {
                    if (f.getType().equals(ancestor.toString())) {
                        if (defaultAcceptable) add=false;
                        else add=true;
                    }
                    ancestor = (DerivationNode) ancestor.getParent();
                }
                // now check relatives
                for (Pattern[] relpath : relativeFeaturePatterns) {
                    DerivationNode rn = pickMatchedFeatureNode(current, relpath);
                    // skips a relative path that did not resolve
                    if (rn == null) continue;
                    if (f.getType().equals(rn.toString())) {
                        if (defaultAcceptable) add=false;
                        else add=true;
                    }
                }
            }
            if (add) accept.add(f);
        }
        return accept;
    }

    public static String makeDeniedGroup(String group) {
        // Matches any string except an exact whole-string alternative of group. With
        // "MOD|POSTHEAD", "MOD" is rejected while "MODI" and "RMOD" match.
        return "(?!^(?:"+group+")$).*";
    }

    public static void main(String[] args) {
        // Prints false for "MOD" and true for the other four inputs.
        Pattern p = Pattern.compile("(?!^(?:MOD|POSTHEAD)$).*");
        System.out.println(p.matcher("MOD").matches());
        System.out.println(p.matcher("MODI").matches());
        System.out.println(p.matcher("MODIF").matches());
        System.out.println(p.matcher("MOS").matches());
        System.out.println(p.matcher("RMOD").matches());
        LexicalEntry entry = LexicalEntry.loadLexicalEntry("vp[npVP]_914");
        new ScrollTestFrame(new HPSGFeatureStructurePanel(entry, null, null));
        SimpleFeatureFilter filter = new SimpleFeatureFilter(true,
                new String[][]{{"PROB_FEATURE"},{"PHON"},{"LEX_SPEC"}},
                new String[][]{{"WH"},{"CONT"},{"CONX"}});
        ArrayList<Feature> flist = filter.pickAcceptedFeatures(entry);
        System.out.println("feats: "+flist);
    }
}
