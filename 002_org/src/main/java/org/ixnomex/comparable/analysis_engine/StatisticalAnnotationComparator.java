package org.ixnomex.comparable.analysis_engine;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Objects;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * The values of a gold-versus-test comparison of annotation groups. A result map is keyed by the
 * gold group's DerivationID, then by the test group's, and holds an F1ScoreResult (per document or
 * in total). Such maps are saved Java-serialised, as statistics.srl in a session folder.
 */
public class StatisticalAnnotationComparator {

	/**
	 * One component in a derivation, named by the component ID of the annotation groups it made
	 * (such as "name@host"). Equal by that ID.
	 */
	public static class ID implements Serializable {
		private static final long serialVersionUID = 1L;

		private final String componentID;

		public ID(String componentID) {
			this.componentID = componentID;
		}

		@Override
		public boolean equals(Object o) {
			return o instanceof ID && Objects.equals(componentID, ((ID) o).componentID);
		}

		@Override
		public int hashCode() {
			return Objects.hashCode(componentID);
		}

		@Override
		public String toString() {
			return String.valueOf(componentID);
		}
	}

	/**
	 * How an annotation group came about: the component that made it last, and the derivations of
	 * the groups it was made from. Equal by value, so it serves as a map key across serialisation.
	 */
	public static class DerivationID implements Serializable {
		private static final long serialVersionUID = 1L;

		private static final DerivationID dummyId = new DerivationID(new ID("dummy"));

		private final ID lastID;
		private final DerivationID[] derivedFrom;

		public DerivationID(ID lastID, DerivationID... derivedFrom) {
			this.lastID = lastID;
			this.derivedFrom = derivedFrom;
		}

		/**
		 * The key of annotations that were not compared, such as those of a single document shown
		 * in the viewer.
		 */
		public static DerivationID getDummyId() {
			return dummyId;
		}

		public ID getLastID() {
			return lastID;
		}

		/**
		 * A new tree of the IDs: the root holds the last ID, and each child the root of a deriving
		 * group's tree.
		 */
		public DefaultMutableTreeNode getIdRoot() {
			DefaultMutableTreeNode root = new DefaultMutableTreeNode(lastID);
			for (DerivationID derivationID : derivedFrom) {
				root.add(derivationID.getIdRoot());
			}
			return root;
		}

		/**
		 * One line of HTML for a table cell or header: the super type in bold, then the
		 * derivation, such as "<b>Token</b> tagger &larr; tokenizer"; branches are in parentheses.
		 */
		public String toHtmlSuperTypeString(String superType) {
			StringBuilder html = new StringBuilder("<html>");
			if (superType != null) {
				html.append("<b>").append(escape(superType)).append("</b> ");
			}
			appendDerivation(html, getIdRoot(), true);
			return html.append("</html>").toString();
		}

		private static void appendDerivation(StringBuilder text, DefaultMutableTreeNode node, boolean html) {
			text.append(html ? escape(node.getUserObject().toString()) : node.getUserObject());
			int childCount = node.getChildCount();
			if (childCount == 0) {
				return;
			}
			text.append(html ? " &larr; " : " <- ");
			if (childCount > 1) {
				text.append('(');
			}
			for (int i = 0; i < childCount; i++) {
				if (i > 0) {
					text.append(", ");
				}
				appendDerivation(text, (DefaultMutableTreeNode) node.getChildAt(i), html);
			}
			if (childCount > 1) {
				text.append(')');
			}
		}

		private static String escape(String text) {
			return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
		}

		@Override
		public boolean equals(Object o) {
			if (!(o instanceof DerivationID)) {
				return false;
			}
			DerivationID other = (DerivationID) o;
			return Objects.equals(lastID, other.lastID) && Arrays.equals(derivedFrom, other.derivedFrom);
		}

		@Override
		public int hashCode() {
			return 31 * Objects.hashCode(lastID) + Arrays.hashCode(derivedFrom);
		}

		@Override
		public String toString() {
			StringBuilder text = new StringBuilder();
			appendDerivation(text, getIdRoot(), false);
			return text.toString();
		}
	}

	/**
	 * The counts of one comparison: annotations in the gold group, in the test group, and those
	 * of the test group that matched gold ones. Precision is matched / test, recall matched /
	 * gold, F1 their harmonic mean, 2 * matched / (gold + test); each is 0 when its denominator
	 * is.
	 */
	public static class F1ScoreResult implements Serializable {
		private static final long serialVersionUID = 1L;

		private final int gold;
		private final int test;
		private final int matched;

		public F1ScoreResult(int gold, int test, int matched) {
			this.gold = gold;
			this.test = test;
			this.matched = matched;
		}

		public int getGold() {
			return gold;
		}

		public int getTest() {
			return test;
		}

		public int getMatched() {
			return matched;
		}

		public double getPrecision() {
			return test == 0 ? 0 : (double) matched / test;
		}

		public double getRecall() {
			return gold == 0 ? 0 : (double) matched / gold;
		}

		public double getF1() {
			return gold + test == 0 ? 0 : 2.0 * matched / (gold + test);
		}

		@Override
		public String toString() {
			return String.format("F1 %.3f, precision %.3f, recall %.3f (gold %d, test %d, matched %d)", getF1(), getPrecision(), getRecall(), gold, test, matched);
		}
	}
}
