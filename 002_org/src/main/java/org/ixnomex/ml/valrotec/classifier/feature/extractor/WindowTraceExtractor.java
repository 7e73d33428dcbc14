/*
 * Window extractor contract that maps each extracted feature to the annotation it comes from; the
 * sequential annotator records that annotation as the feature's source when tracing.
 */
package org.ixnomex.ml.valrotec.classifier.feature.extractor;

import java.util.LinkedHashMap;

import org.apache.uima.jcas.JCas;
import org.apache.uima.jcas.cas.TOP;
import org.apache.uima.jcas.tcas.Annotation;
import org.valrotec.classifier.Feature;

public abstract interface WindowTraceExtractor
{
  public abstract LinkedHashMap<Feature, TOP> extractTrace(
      JCas aView, Annotation windowAnnotation, Annotation focusAnnotation);
}
