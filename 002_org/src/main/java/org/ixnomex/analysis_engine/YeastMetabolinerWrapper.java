/*
 * Sends the CAS document text to a remote metabolite tagger over HTTP and turns its XML reply into
 * Metabolite annotations. initialize resolves the service address once, and process posts the text
 * as a form body, then walks the response with a StAX stream reader. Each start element whose
 * qualified name ends in METABOLITE becomes one Metabolite, whose begin, end and optional
 * confidence come from that element's attributes. I/O and XML stream failures are rethrown as
 * AnalysisEngineProcessException.
 */
package org.ixnomex.analysis_engine;

import d.D;

import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;

import javax.xml.namespace.QName;
import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;
import javax.xml.stream.events.XMLEvent;

import org.apache.uima.UimaContext;
import org.apache.uima.analysis_component.JCasAnnotator_ImplBase;
import org.apache.uima.analysis_engine.AnalysisEngineProcessException;
import org.apache.uima.jcas.JCas;
import org.apache.uima.resource.ResourceInitializationException;
import org.ixnomex.shared.AnnotationMetadata;
import org.ixnomex.shared.semantic.NamedEntity;
import org.ixnomex.shared.semantic.bio.Metabolite;

public class YeastMetabolinerWrapper extends JCasAnnotator_ImplBase {
	/** The system property naming another address of the tagger */
	public static final String URL_PROPERTY = "metaboliner.url";
	/**
	 * Set only by initialize, so process depends on initialize having run first.
	 */
	private URL url;
	
	@Override
	public void initialize(UimaContext aContext) throws ResourceInitializationException {
		super.initialize(aContext);
		
		try {
			// A value in the metaboliner.url system property replaces the built-in default, and a
			// malformed address fails initialization rather than the first document.
			url = new URL(System.getProperty(URL_PROPERTY, "http://text-mining.example/cgi-bin/metaboliner/yeast_metaboliner_demo.cgi"));
		} catch (MalformedURLException e) {
			throw new ResourceInitializationException(e);
		}
	}
	
	@Override
	public void process(JCas aJCas) throws AnalysisEngineProcessException {
		try {
			URLConnection conn = url.openConnection();
		    // setDoOutput(true) has to be called before getOutputStream, because it is what lets
		    // the connection carry a request body.
		    conn.setDoOutput(true);
		    
		    PrintStream stream = new PrintStream(conn.getOutputStream());

			String documentText = aJCas.getDocumentText();
			// The text is URL-encoded as UTF-8 so that characters such as & or = inside the
			// document cannot split the Input form field.
			stream.print("SubscriptionID=test&Input=" + (documentText == null ? null : URLEncoder.encode(documentText, "UTF-8")));
			// Closing the stream completes the request body, which must happen before the response
			// is requested on the later getInputStream call.
			stream.close();

		    XMLInputFactory factory = XMLInputFactory.newInstance();
		    // the response comes from a remote service, so do not resolve external entities
		    factory.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, Boolean.FALSE);
		    XMLStreamReader reader;
		    StringBuilder buf = new StringBuilder();
		    
		    InputStream inputStream = conn.getInputStream();
		    try {
		    reader = factory.createXMLStreamReader(inputStream);
		    
		    // The current event is handled before next() is called. The initial START_DOCUMENT
		    // event is therefore processed, and the loop stops once hasNext reports no further
		    // events.
		    while( reader.hasNext() )
		    {
		        int eventType = reader.getEventType();
		        switch(eventType)
		        {
		            case XMLEvent.CHARACTERS:
		                break;
		            case XMLEvent.START_ELEMENT:
		            	QName name = reader.getName();
		            	System.out.println("Name: " + name);
		            	// QName.toString yields "{namespace}local" when a namespace is present, so
		            	// a suffix test matches METABOLITE with or without a namespace, e.g.
		            	// "{ns}METABOLITE".
		            	if (!name.toString().endsWith("METABOLITE"))
		            		break;
		            	
		            	NamedEntity insertedNamedEntity = new Metabolite(aJCas);
		            	// The entity is indexed after its attributes are read. If sid, eid or
		            	// prob is absent, that field keeps its default.
		            	
		            	for(int i = 0; i < reader.getAttributeCount(); i++)
		            	{
		            		String attributeLocalName = reader.getAttributeLocalName(i);
		            		
		            		if(D.d) System.out.println("attributeLocalName = " + attributeLocalName + " " + Thread.currentThread().getStackTrace()[1]);
		            		if(D.d) System.out.println("reader.getAttributeValue(i) = " + reader.getAttributeValue(i) + " " + Thread.currentThread().getStackTrace()[1]);
		            		
		            		if(attributeLocalName != null) {
		            			if(attributeLocalName.equals("sid")) {
		            				// sid and eid must be decimal integers. Any other value throws
		            				// NumberFormatException, which is not wrapped by the catch
		            				// clauses below.
		            				int start = Integer.parseInt(reader.getAttributeValue(i));
		            				insertedNamedEntity.setBegin(start);
		            				
		            			} else if(attributeLocalName.equals("eid")) {
		             				int end = Integer.parseInt(reader.getAttributeValue(i));
		             				insertedNamedEntity.setEnd(end);
		            				
		            			} else if(attributeLocalName.equals("prob")) {
		            				float confidence = Float.parseFloat(reader.getAttributeValue(i));
		            				// Each entity that carries prob gets its own
		            				// AnnotationMetadata holding that value as its confidence.
		            				AnnotationMetadata metadata = new AnnotationMetadata(aJCas);
		            				metadata.addToIndexes();
		            				metadata.setConfidence(confidence);
		            				insertedNamedEntity.setMetadata(metadata);
		            			}
		            		}
		            	}
		            	insertedNamedEntity.addToIndexes();

		                break;
		        }
		        reader.next();
		    }
		    reader.close();
		    } finally {
		    	// The finally block closes the response stream even when parsing throws partway
		    	// through.
		    	inputStream.close();
		    }
		    
		} catch (IOException e) {
			throw new AnalysisEngineProcessException(e);
		} catch (XMLStreamException e) {
			throw new AnalysisEngineProcessException(e);
		}
	}
}
