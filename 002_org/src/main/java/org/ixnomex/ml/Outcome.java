/*
 * Declares an empty type with no fields or methods.
 */
package org.ixnomex.ml;

public class Outcome {
}
