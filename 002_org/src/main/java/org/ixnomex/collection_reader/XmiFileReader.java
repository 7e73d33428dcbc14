/*
 * Reads the file named by the InputFile parameter as a collection of exactly one document.
 * initialize must run first to resolve the path, hasNext stays true until getNext has filled a
 * CAS, and getProgress reports 0 or 1 of 1 from the same flag.
 */
package org.ixnomex.collection_reader;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.uima.cas.CAS;
import org.apache.uima.cas.impl.XmiCasDeserializer;
import org.apache.uima.collection.CollectionException;
import org.apache.uima.collection.CollectionReader_ImplBase;
import org.apache.uima.resource.ResourceInitializationException;
import org.apache.uima.util.Progress;
import org.apache.uima.util.ProgressImpl;
import org.xml.sax.SAXException;

/**
 * Reads one XMI file into a CAS. Types that the CAS's type system lacks are left out.
 */
public class XmiFileReader extends CollectionReader_ImplBase {

	public static final String PARAM_INPUTFILE = "InputFile";

	private File inputFile;

	private boolean read;

	@Override
	public void initialize() throws ResourceInitializationException {
		inputFile = new File((String) getConfigParameterValue(PARAM_INPUTFILE));
	}

	public boolean hasNext() {
		return !read;
	}

	public void getNext(CAS aCAS) throws IOException, CollectionException {
		InputStream in = new BufferedInputStream(new FileInputStream(inputFile));
		try {
			XmiCasDeserializer.deserialize(in, aCAS, true);
		} catch (SAXException e) {
			// Parse errors are wrapped so getNext throws only its declared exception types.
			throw new CollectionException(e);
		} finally {
			in.close();
		}
		// Set only after deserialization succeeds, so a failed read leaves hasNext true and the
		// file can be read again.
		read = true;
	}

	public Progress[] getProgress() {
		return new Progress[] { new ProgressImpl(read ? 1 : 0, 1, Progress.ENTITIES) };
	}

	public void close() throws IOException {
	}
}
