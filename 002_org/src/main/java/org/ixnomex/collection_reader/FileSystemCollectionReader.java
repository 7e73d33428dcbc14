/*
 * Reads files the way its parent collection reader does, then sets the end of every
 * SourceDocumentInformation in the CAS to the length of the document text.
 */
package org.ixnomex.collection_reader;

import java.io.IOException;

import org.apache.uima.cas.CAS;
import org.apache.uima.cas.FSIterator;
import org.apache.uima.collection.CollectionException;
import org.apache.uima.examples.SourceDocumentInformation;

/**
 * Extend the parent class so that
 * it will set the initial end-of-document value automatically.
 */
public class FileSystemCollectionReader
    extends org.apache.uima.examples.cpe.FileSystemCollectionReader {
    public FileSystemCollectionReader() {
	super();
    }

    @Override
    public void getNext(CAS acas) throws IOException,
					 CollectionException {
	// The parent reads the file and fills the CAS before the end values are set here.
	super.getNext(acas);
	FSIterator ifs =
	    acas.getIndexRepository()
	    .getAllIndexedFS(acas.getTypeSystem()
			     .getType(SourceDocumentInformation.class.getName()));
			
	// Every indexed SourceDocumentInformation gets the same end; an empty document text gives end
	// 0.
	while (ifs.hasNext()) {
	    SourceDocumentInformation dinfo =
		(SourceDocumentInformation) ifs.next();
	    int end = acas.getDocumentText().length();
	    dinfo.setEnd(end);
	}
    }
}
