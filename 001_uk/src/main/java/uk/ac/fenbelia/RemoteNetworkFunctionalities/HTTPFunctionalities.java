/*
 * Talks to a remote server over HTTP. One static method checks whether a named web service
 * answers: it posts a small form and tries to open the reply. The other method uploads two files
 * and a description as a multipart POST to the host's "/LinkWithUCompare" path. The status code it
 * gets back decides which Swing dialog the user sees.
 */
package uk.ac.fenbelia.RemoteNetworkFunctionalities;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpStatus;
import org.apache.commons.httpclient.methods.MultipartPostMethod;

import uk.ac.fenbelia.commons.GUIFunctionalities;

public class HTTPFunctionalities {
	String hostName;

	
	/**
	 * Returns true only if connecting, writing the form and opening the response all succeed. Any
	 * exception at those steps makes it return false, so a missing service and an unreachable host
	 * look the same.
	 */
	public static boolean checkIfWebServiceIsUploaded(String hostname,String webServiceName){
		boolean isOK=false;
		try{
			 
			String text="Hello Mr. John Smith !";
			String mode="workflowExists";
			
	      // Construct data
	      String data = "text=" + URLEncoder.encode(text, "UTF-8");
	      data +="&mode="+mode;
	      
	      
	      // Send data
	      URL url = new URL(hostname+webServiceName);
	      URLConnection conn = url.openConnection();
	      // Output must be enabled before getOutputStream is called, and writing a body makes an
	      // HTTP request a POST.
	      conn.setDoOutput(true);
	      OutputStreamWriter wr = new OutputStreamWriter(conn.getOutputStream());
	      wr.write(data);
	      wr.flush();
	      wr.close();
	 
	      // Opening the response fails if the web service does not exist
	      new BufferedReader(new InputStreamReader(conn.getInputStream(),"UTF-8")).close();
	      return true;
	      
		}
		catch(Exception e){
			return false;
		}
		
	}
	
	/**
	 * Returns true only for status 200; every other outcome shows a dialog and returns false. The
	 * hostName parameter shadows the field of the same name.
	 */
	public boolean postWebService(String hostName,String pathToPearFile,String pathToDocumentationFile,String webServiceDescription,String nameOfTheWebService){
		boolean uploaded=false;
		MultipartPostMethod filePost=null;
		try{
		String urlForController=hostName+"/LinkWithUCompare";
		
		
		filePost = new MultipartPostMethod(urlForController);
		filePost.addRequestHeader("Content-type", "multipart/form-data");
		File pearFile=new File(pathToPearFile);
		filePost.addParameter("pearFile", pearFile.getName(), pearFile);
		
		File documentationFile=new File(pathToDocumentationFile);
		filePost.addParameter("webServiceDocumentation", documentationFile.getName(), documentationFile);
		
		filePost.addParameter("webServiceDescription", webServiceDescription);
		
		filePost.addParameter("mode", "postWebService");

		HttpClient client = new HttpClient();
		int status = client.executeMethod(filePost);
		
		if(status == HttpStatus.SC_OK){
			JOptionPane.showMessageDialog(null, "Web Service was successfuly created", "", JOptionPane.INFORMATION_MESSAGE);

			uploaded=true;
		}else if(status==-1){
			String errorMsg="A web service already exists with the name : "+nameOfTheWebService;
			String link=hostName+nameOfTheWebService;
			GUIFunctionalities.displayMessageWithLink(errorMsg, link, "visit existing web service");
		}else{
			if(status==-2){
				String answer=filePost.getResponseBodyAsString();
			
				// For the reply "...$$$svc1", this takes the text after the last "$$$", giving
				// "svc1".
				int startPosition=answer.lastIndexOf("$$$");
				String existingWebService=answer.substring(startPosition+3, answer.length());
				System.out.println(existingWebService);
				GUIFunctionalities.displayMessageWithLink("A workflow with the same components and the same parameter settings already exists", hostName+existingWebService, "visit existing web service");
				
			}
			else
				JOptionPane.showMessageDialog(null, filePost.getStatusLine(), "Error", JOptionPane.ERROR_MESSAGE);
		}
		}
		catch (Exception e) {
			e.printStackTrace();
			String message=e.getMessage();
			JOptionPane.showMessageDialog(null, message, "Error", JOptionPane.ERROR_MESSAGE);
		}
		finally {
			// Runs on success, on failure and on exceptions; the null check covers the case where
			// the method object was never created.
			if(filePost!=null)
				filePost.releaseConnection();
		}
		return uploaded;
	}

}
