/*
 * Defines an annotation type that specializes DocumentClassAnnotation and adds no features. The
 * class registers with JCasRegistry when it loads, and getTypeIndexID returns that id so instances
 * map to this type rather than to the superclass.
 */
package org.ixnomex.shared.japanese.document;

import org.apache.uima.jcas.JCas;
import org.apache.uima.jcas.JCasRegistry;
import org.apache.uima.jcas.cas.TOP_Type;
import org.ixnomex.shared.document.DocumentClassAnnotation;

public class Sample extends DocumentClassAnnotation {

    public static final int typeIndexID = JCasRegistry.register(Sample.class);
    public static final int type = Sample.typeIndexID;

    @Override
    public int getTypeIndexID() {

        return typeIndexID;

    }

    protected Sample() {

    }

    public Sample(final int addr, TOP_Type type) {
        super(addr, type);
        readObject();
    }

    public Sample(final JCas jcas) {
        super(jcas);
        readObject();
    }

    /**
     * The structure is created first, so that setBegin and setEnd have something to write into.
     */
    public Sample(final JCas jcas, final int begin, final int end) {
        super(jcas);
        setBegin(begin);
        setEnd(end);
        readObject();
    }

    private void readObject() {
        /* default - does nothing empty block */
    }

}
