// Stand-in for the outside ML framework (org.valrotec): the base of annotators that label a
// sequence of candidates per CAS. The items of a sequence are written and classified one by one,
// with the modes and members of ValrotecAnnotator.
package org.valrotec.classifier;

public abstract class ValrotecSequentialAnnotator<O> extends ValrotecAnnotator<O> {
}
