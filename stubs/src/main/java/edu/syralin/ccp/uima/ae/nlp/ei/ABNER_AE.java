package edu.syralin.ccp.uima.ae.nlp.ei;

/**
 * Stand-in for the CCP ABNER annotator class (outside code no registry serves). The ABNER annotator
 * uses it only as the class through which a model is loaded from the classpath.
 */
public class ABNER_AE {
}
