/*
 * Signs jar files found under the workspace's jars-tobe-signed directory by running jarsigner once
 * per file. The files come from JarMaker.getFilesRecursively with a ".jar" extension filter. The
 * executable path and store password come from system properties when set. Each command's output
 * is echoed to the console.
 */
package calbezo;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.ArrayList;

/**
 * Signs every jar file below the workspace's jars-tobe-signed directory with jarsigner.
 */
public class JarSigner {

	public static void main(String[] args) {
		File workspace = new File("c:/workspace");
		new StringBuilder();
			ArrayList<File> files = new ArrayList<File>();
			File libDir = new File(workspace, "UIMA/www/lib/jars-tobe-signed/");
			JarMaker.getFilesRecursively(files,libDir,new ExtensionFilenameFilter(".jar"),true);
			
			for(int i = 0; i < files.size(); i++){
				File jarFile = files.get(i);
				try {
					ArrayList<String> commandArray = new ArrayList<String>();
					commandArray.add(System.getProperty("calbezo.jarsigner", "c:\\Program Files\\Java\\jdk1.6.0_10\\bin\\jarsigner.exe"));
					String javaPath = "\"c:\\Program Files\\Java\\jdk1.6.0_06\\bin\\";
					commandArray.add("-keystore");
					commandArray.add(workspace.getAbsolutePath() + File.separator +"UIMA"+File.separator+"ucompareKeyStore");
					commandArray.add("-storepass");
					commandArray.add(System.getProperty("calbezo.storepass", "<KEYSTORE_PASSWORD>"));
					commandArray.add(jarFile.getAbsolutePath());
					// jarsigner takes the jar path followed by the key alias as its last two
					// arguments.
					commandArray.add("ucompare");
					// print the command with the store password masked
					ArrayList<String> printedCommand = new ArrayList<String>(commandArray);
					// Index 4 is the value after "-storepass" (executable, -keystore, keystore
					// path, -storepass, password); inserting an argument earlier would shift it
					// and print the password.
					printedCommand.set(4, "****");
					System.out.println(printedCommand);
					// Passing an array keeps each argument whole, so paths containing spaces are
					// not split.
					Process p = Runtime.getRuntime().exec(commandArray.toArray(new String[0]));	

					Reader in = new InputStreamReader(p.getInputStream());
					int c = -1;
					// Standard output is copied until the process closes it.
					while((c = in.read()) != -1){
						System.out.print((char)c);
					}
					in.close();
					System.out.println("jarsigner signed.");
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
	}
}
