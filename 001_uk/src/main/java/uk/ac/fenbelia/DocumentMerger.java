/*
 * Reads every file directly inside a configured directory and joins their contents into one CAS,
 * so the whole collection becomes a single document. initialize checks the directory and fills
 * mFiles. The first getNext reads all the files, adds a Document annotation with text, path and
 * span for each, then sets the joined text and a SourceDocumentInformation annotation. After that
 * call, hasNext returns false.
 */
package uk.ac.fenbelia;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import org.apache.uima.cas.CAS;
import org.apache.uima.cas.CASException;
import org.apache.uima.collection.CollectionException;
import org.apache.uima.collection.CollectionReader_ImplBase;
import org.apache.uima.examples.SourceDocumentInformation;
import org.apache.uima.jcas.JCas;
import org.apache.uima.resource.ResourceInitializationException;
import org.apache.uima.util.FileUtils;
import org.apache.uima.util.Progress;

/**
 * Merges all files of the input directory into a single document, marking
 * each file with a Document annotation.
 * 
 */
public class DocumentMerger extends CollectionReader_ImplBase {
  /**
   * Name of configuration parameter that contains the input directory.
   */
  public static final String PARAM_INPUTDIR = "InputDirectory";

  /**
   * Holds the files in the order listFiles returns them, which is not guaranteed to be sorted.
   */
  private ArrayList<File> mFiles;

  private String inputDirectory;

  /**
   * getNext moves this index forward once per file, so it reaches mFiles.size() within one call.
   */
  private int mCurrentIndex;

  /**
   * @see org.apache.uima.collection.CollectionReader_ImplBase#initialize()
   */
  @Override
  public void initialize() throws ResourceInitializationException {
    super.initialize();
    File directory = new File(((String) getConfigParameterValue(PARAM_INPUTDIR))
            .trim());
    // Kept as given, without the trim used above, and used only to build the source URI.
    inputDirectory = (String) getConfigParameterValue(PARAM_INPUTDIR);
    if (!directory.isDirectory()) {
      throw new ResourceInitializationException(new IOException(
              "Input directory not found: " + directory.getAbsolutePath()));
    }
    mFiles = new ArrayList<File>();
    this.addFilesFromDir(directory);
  }

  private void addFilesFromDir(File dir) {
    File[] files = dir.listFiles();
    // Takes top-level entries only; subdirectories are skipped, not searched.
    for (int i = 0; i < files.length; i++)
      if (!files[i].isDirectory())
        mFiles.add(files[i]);
  }

  /**
   * @see org.apache.uima.collection.CollectionReader#hasNext()
   */
  public boolean hasNext() throws IOException, CollectionException {
    // True only before the first getNext, and never if the directory held no files.
    if (mCurrentIndex < mFiles.size()) {
      return true;
    }
    return false;
  }

  /**
   * @see org.apache.uima.collection.CollectionReader#getNext(org.apache.uima.cas.CAS)
   */
  public void getNext(CAS acas) throws IOException, CollectionException {
    JCas jcas;
    try {
      jcas = acas.getJCas();
      String documentText = "";
      int currentBegin = 0;
      int currentEnd = 0;
      String mergedDocument = "";

      for (int i = 0; i < mFiles.size(); i++) {
        // Indexes by mCurrentIndex rather than i; both start at 0 and rise together, so each picks
        // the same file.
        File file = mFiles.get(mCurrentIndex++);
        String value = FileUtils.file2String(file, null);
        String filePath = file.getAbsolutePath();
        Document document = new Document(jcas);
        document.setValue(value);
        document.setFilePath(filePath);
        // Each span ends at the running total of lengths; with files of length 5 then 3,
        // the spans are [0,5] and [5,7], as the trailing character is dropped below.
        currentEnd += value.length();
        document.setBegin(currentBegin);
        // Only the final span is shortened by one, to match the character cut from the end of the
        // merged text.
        document.setEnd(i == mFiles.size() - 1 ? currentEnd - 1 : currentEnd);
        document.addToIndexes();
        currentBegin = currentEnd;

        mergedDocument += value;
      }

      // drop the trailing character
      mergedDocument = mergedDocument.substring(0,
              mergedDocument.length() - 1);

      SourceDocumentInformation srcDocInfo = new SourceDocumentInformation(jcas);
      jcas.setDocumentText(mergedDocument);
      srcDocInfo.setUri(new File(inputDirectory).getAbsoluteFile().toURL()
              .toString());
      srcDocInfo.setOffsetInSource(0);
      srcDocInfo.setDocumentSize(mergedDocument.length());
      // Always true here, since the loop has consumed every file.
      srcDocInfo.setLastSegment(mCurrentIndex == mFiles.size());
      srcDocInfo.addToIndexes();
    } catch (CASException e) {
      throw new CollectionException(e);
    }
  }

  /**
   * @see org.apache.uima.collection.CollectionReader_ImplBase#close()
   */
  public void close() throws IOException {
  }

  /**
   * @see org.apache.uima.collection.base_cpm.BaseCollectionReader#getProgress()
   */
  public Progress[] getProgress() {
    return null;
  }
}
