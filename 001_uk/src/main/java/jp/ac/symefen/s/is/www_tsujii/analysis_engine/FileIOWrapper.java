package jp.ac.symefen.s.is.www_tsujii.analysis_engine;

import d.D;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;

import org.apache.uima.analysis_engine.AnalysisEngineProcessException;
import org.apache.uima.jcas.JCas;

/**
 * Wrapper for command line tools which don't support standard I/O streams;
 * instead, input and output files are specified.
 * The CAS is converted to text lines written to the input file (CAS to text),
 * and the CAS is updated from the lines of the output file (text to CAS).
 */
public abstract class FileIOWrapper extends TypePrefixDefinedSimpleStdioWrapper {
	/**
	 * @return input file
	 */
	public abstract File getInputFile();

	/**
	 * @return output file
	 */
	public abstract File getOutputFile();
	/**
	 * Called every time an aggregated CAS comes
	 */
	@Override
	public void process(JCas jcas) throws AnalysisEngineProcessException {
		System.out.println("here");
		File inputFile= getInputFile();
		File outputFile= getOutputFile();
		String fileIn;
		try {
			fileIn = convertCasToTextLines(jcas);
			// A null conversion means there is nothing to send, so the tool is not started and no
			// file is written.
			if(fileIn==null) return;
			
					System.out.println(inputFile);
			BufferedWriter w=new BufferedWriter(new FileWriter(inputFile));
			
			w.write(fileIn);
			w.close();
			if (D.d) System.out.println("INPUT FILE: "+inputFile.getAbsolutePath());
			if (D.d) System.out.println("FILE IN: "+fileIn);
			// we use the os.name to execute correct command.
			String osName = System.getProperty("os.name");
			ProcessBuilder pb = new ProcessBuilder(getCommand(osName));
			pb.directory(getBaseDirectory());
			pb.redirectErrorStream(true);
			Process process= pb.start();
			if (D.d) System.out.println("PROCESS LAUNCHED: "+process.toString());
			try {
				if (D.d) System.out.println("WAITING FOR THE PROCESS TERMINATION...");
				// The tool's console output is consumed so that it can run to completion.
				InputStream toolOut= process.getInputStream();
				byte[] buf= new byte[4096];
				while (toolOut.read(buf) != -1) {
				}
				toolOut.close();
				// The tool writes the output file, so it must exit before that file is read.
				process.waitFor();
				if (D.d) System.out.println("TERMINATED.");
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
				process.destroy();
				throw new AnalysisEngineProcessException(e);
			}
			if (D.d) System.out.println("OUTPUT FILE: "+outputFile.getAbsolutePath());
			BufferedReader r=new BufferedReader(new FileReader(outputFile));
			String fileOut;
			
			// Each output line updates the CAS in file order.
			while((fileOut=r.readLine())!=null)
			{
				if (D.d) System.out.println("FILE OUT: "+fileOut);
				readLineAndUpdateCas(fileOut, jcas);
			}
			r.close();
			// Both files are removed after every call so that stale data is not read on the next
			// CAS.
			inputFile.delete();
			outputFile.delete();
		} catch (IOException e) {
			// The error is printed and rethrown; lines already applied stay in the CAS.
			e.printStackTrace();
			inputFile.delete();
			outputFile.delete();
			throw new AnalysisEngineProcessException(e);
		}
	}

}
