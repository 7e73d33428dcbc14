/*
 * Delivers a single document, joined from the strings that RmiServer.getInputFromTransmitter
 * returns for the configured workflow id. initialize settles the encoding and the workflow id. The
 * first getNext builds the text and a SourceDocumentInformation and sets endOfStream, so hasNext
 * is false from then on.
 */
package org.ixnomex.collection_reader;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Map;

import jp.ac.symefen.s.is.www_tsujii.analysis_engine.SimpleStdioWrapper;

import org.apache.uima.cas.CAS;
import org.apache.uima.cas.CASException;
import org.apache.uima.cas.Type;
import org.apache.uima.cas.TypeSystem;
import org.apache.uima.collection.CollectionException;
import org.apache.uima.collection.CollectionReader_ImplBase;
import org.apache.uima.examples.SourceDocumentInformation;
import org.apache.uima.jcas.JCas;
import org.apache.uima.resource.ResourceInitializationException;
import org.apache.uima.util.Progress;
import org.ixnomex.rmi.RmiServer;

public class StringObjectCollectionReader extends CollectionReader_ImplBase {

  public static final String PARAM_ENCODING = "Encoding";
  
  public static final String PARAM_LANGUAGE = "Language";
  
  public static final String PARAM_INPUT_AS_RAW_TEXT = "InputAsRawText";
  
  public static final String PARAM_WORKFLOW_ID = "WorkflowID";
  
  /**
   * False until getNext is called; only getNext sets it to true.
   */
  private boolean endOfStream;

  private String mEncoding;
  
  private int workflowId;

  private boolean inputAsRawText;
  
  @Override
  public void initialize() throws ResourceInitializationException {
    this.endOfStream = false;
    this.inputAsRawText = ((Boolean) getConfigParameterValue(PARAM_INPUT_AS_RAW_TEXT)).booleanValue();
    this.mEncoding = (String) getConfigParameterValue(PARAM_ENCODING);
    if (this.mEncoding == null || this.mEncoding.length() == 0) {
        // An empty encoding falls back on the language: "ja" or "ja-JP" gives UTF-8, and anything
        // else US-ASCII. Language must then be set, since a null value throws here.
        this.mEncoding = ((String) getConfigParameterValue(PARAM_LANGUAGE)).startsWith("ja") ? "UTF-8" : "US-ASCII";
    }
    Integer workflowId = (Integer) getConfigParameterValue(PARAM_WORKFLOW_ID);
    if (workflowId != null) {
    	// Without the parameter the id keeps its default 0.
    	this.workflowId = workflowId.intValue();
    }
  }

  public void getNext(CAS aCAS) throws IOException, CollectionException {

    // The flag is set before the input is read, so a call that throws still ends the stream.
    this.endOfStream = true;
    Object[] texts = RmiServer.getInputFromTransmitter(workflowId);

    JCas jCas;
    try {
      jCas = aCAS.getJCas();
    } catch (CASException e) {
      throw new CollectionException(e);
    }

    StringBuilder buf = new StringBuilder();

    // Every element must be a String. Each one ends in a newline, so {"a", "b"} gives "a\nb\n".
    for (int i = 0; i < texts.length; i++) {
      buf.append((String) texts[i]).append("\n");
    }

    jCas.setDocumentText(buf.toString());

    SourceDocumentInformation srcDocInfo = new SourceDocumentInformation(jCas);
    String utf8Name = null;
    try {
      // The class name is encoded in mEncoding and decoded as UTF-8; for the two fallback
      // encodings an ASCII name comes back unchanged.
      utf8Name = new String(this.getClass().getName().getBytes(this.mEncoding), "UTF-8");
    } catch (UnsupportedEncodingException e) {
      throw new CollectionException(e);
    }
    srcDocInfo.setUri(utf8Name);
    srcDocInfo.addToIndexes();
    endOfStream = true;
  }

  public Map<Type, SimpleStdioWrapper.TypeAndFeatureNameMap> getRequiredTypeAndFeatures(TypeSystem typeSystem) {
    return null;
  }

  @Override
  public void close() throws IOException {
  }

  @Override
  public Progress[] getProgress() {
    return null;
  }

  @Override
  public boolean hasNext() throws IOException, CollectionException {
    return !this.endOfStream;
  }

}
