package org.ixnomex.comparable.gui;

import java.util.Objects;

import org.ixnomex.comparable.analysis_engine.StatisticalAnnotationComparator;

/**
 * Holds the key under which the viewer groups annotations.
 */
public class AnnotationComparator {

	/**
	 * An annotation type, the super type it is shown under (or null) and the derivation of the
	 * annotation group it came from (or null). Equal by all three, as the key of a view.
	 */
	public static class TypeIdkey {
		private final String type;
		private final String superType;
		private final StatisticalAnnotationComparator.DerivationID derivationID;

		public TypeIdkey(String type, String superType, StatisticalAnnotationComparator.DerivationID derivationID) {
			this.type = type;
			this.superType = superType;
			this.derivationID = derivationID;
		}

		public String getType() {
			return type;
		}

		public String getSuperType() {
			return superType;
		}

		public StatisticalAnnotationComparator.DerivationID getDerivationID() {
			return derivationID;
		}

		@Override
		public boolean equals(Object o) {
			if (!(o instanceof TypeIdkey)) {
				return false;
			}
			TypeIdkey other = (TypeIdkey) o;
			return Objects.equals(type, other.type) && Objects.equals(superType, other.superType)
					&& Objects.equals(derivationID, other.derivationID);
		}

		@Override
		public int hashCode() {
			return Objects.hash(type, superType, derivationID);
		}
	}
}
