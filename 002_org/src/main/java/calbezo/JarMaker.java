/*
 * Builds a runnable jar. Starting from a main class, it follows class references through the
 * system class loader to collect each reachable class file that is not under an excluded package
 * prefix. It then writes those classes, and any optional resource files, into one JarOutputStream
 * under a generated manifest. The constructor does the resolution, opens the stream held in jarOut
 * and writes the first entries. The public addFiles overloads append more entries from maps,
 * directory trees or filtered directories, and closeJar must be called last to finish the archive.
 * I/O failures are printed, and only the failing entry, or the rest of that directory, is skipped.
 */
package calbezo;

import d.D;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.TreeMap;
import java.util.jar.Attributes;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;
import java.util.regex.Pattern;
import java.util.zip.CRC32;

public class JarMaker
{
	public static final boolean debug = true;
	/**
	 * The one open archive stream. The constructor sets it, every addFiles overload writes to it,
	 * and closeJar ends it, so entries can only be added between construction and closeJar.
	 */
	private JarOutputStream jarOut;
	/**
	 * Kept only so that closeJar can print where the archive was written.
	 */
	private File jarFile;
	
	/**
	 * Resolves from the main class into the given path, using the default java/javax exclusions
	 * and adding no resource files.
	 */
	public JarMaker(String mainClassName, String jarPath)
	{
		this(mainClassName, new File(jarPath), null, null, null, null, null);
	}
	/**
	 * Names the jar after the part of the class name after the last slash and writes it to the
	 * working directory, with no resources.
	 */
	public JarMaker(String mainClassName)
	{
		this(mainClassName, null, null, null);
	}
	public JarMaker(String mainClassName, File resourceDir, List<File> excludeDirs, ExtensionFilenameFilter filter)
	{
		// The greedy pattern strips everything up to the last slash, so "garralin/GarraLinFrame"
		// gives "GarraLinFrame.jar".
		this(
			mainClassName,
			new File(mainClassName.replaceFirst(".*\\/","")+".jar"),
			null,
			resourceDir,
			excludeDirs,
			filter,
			null);
	}
	public JarMaker(String mainClassName, File jarFile, List<String> excludePackages, File resourceDir, List<File> excludeDirs, ExtensionFilenameFilter filter, String classPath)
	{
		this(mainClassName, jarFile, excludePackages, null, resourceDir, excludeDirs, filter, classPath);
	}
	
	/**
	 * Does all the packaging work except closing. It resolves the dependency graph of
	 * mainClassName, opens the jar with the manifest, and writes the resolved classes first.
	 * Resource files follow only when both resourceDir and filter are given. The jar is left open,
	 * so the caller may add more entries and must finish with closeJar.
	 */
	public JarMaker(String mainClassName, File jarFile, List<String> excludePackages, List<File> excludeFiles, File resourceDir, List<File> excludeDirs, ExtensionFilenameFilter filter, String classPath)
	{
		this.jarFile = jarFile;
		// Exclusions are plain string prefixes of slash-separated class names. So "java" already
		// matches "java/lang/String", "javax/swing/JList" and any other name that begins with
		// those letters.
		if(excludePackages == null)
		{
			excludePackages = new ArrayList<String>();
			excludePackages.add("java");
			excludePackages.add("javax");
		}
		// Keyed by slash-separated class name without ".class". Being a TreeMap, it also makes the
		// classes get written in name order.
		TreeMap<String,URL> memories = new TreeMap<String,URL>();
		try{
			// If resolution fails part way, the classes found up to that point are still written.
			resolve(mainClassName,memories,excludePackages);
		}
		catch(IOException e)
		{
			e.printStackTrace();
		}
		try{
			Manifest manifest = makeManifest(mainClassName,classPath);
			FileOutputStream out = new FileOutputStream(jarFile);
			// The JarOutputStream constructor writes the manifest as the first entry, so it has to
			// be built before any class is added.
			jarOut = new JarOutputStream(out,manifest);
			addFiles(memories);
			if(resourceDir != null && filter != null)
			{
				if(excludeFiles == null){
					addFiles(resourceDir, excludeDirs, filter, true);
				}
				else{
					addFiles(resourceDir, excludeDirs, filter, true, excludeFiles);
				}
			}
		}
		catch(IOException e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * Adds the class graph of another root class to the already open jar. The map is fresh, so
	 * classes the constructor already wrote are resolved again. The stream then rejects them as
	 * duplicate entries, which are printed and skipped. excludePackages must not be null, because
	 * resolve iterates it.
	 */
	public void resolveAndAddFiles(String mainClassName, List<String> excludePackages)
	{
		TreeMap<String,URL> memories = new TreeMap<String,URL>();
		try{
			resolve(mainClassName,memories,excludePackages);
		}
		catch(IOException e)
		{
			e.printStackTrace();
		}
		addFiles(memories);
	}
	
	/**
	 * closeEntry finishes the last entry, and close writes the archive's central directory;
	 * without this the file is not a readable jar. Any addFiles call made afterwards fails on the
	 * closed stream, and that failure is only printed.
	 */
	public void closeJar()
	{
		try {
			jarOut.closeEntry();
			jarOut.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		System.out.println("Jarfile made: "+jarFile.getAbsolutePath());
	}
	private Manifest makeManifest(String mainClassName)
	{
		return makeManifest(mainClassName,null);
	}
	/**
	 * Main-Class expects a dot-separated binary name, so "garralin/GarraLinFrame" becomes
	 * "garralin.GarraLinFrame". The splash image attribute is always set. Class-Path is added only
	 * when one is given, and it is expected as a space-separated list.
	 */
	private Manifest makeManifest(String mainClassName, String classPath)
	{
		mainClassName = mainClassName.replace('/','.');
		Manifest manifest = new Manifest();
		Attributes attrs = manifest.getMainAttributes();
		attrs.put(Attributes.Name.MANIFEST_VERSION,"1.0");
		attrs.put(Attributes.Name.MAIN_CLASS,mainClassName);
		attrs.put(Attributes.Name.IMPLEMENTATION_VENDOR,"Example Vendor");
		attrs.put(new Attributes.Name("SplashScreen-Image"),"org/ixnomex/resources/logo1.jpg");
		if(classPath != null){
			attrs.put(Attributes.Name.CLASS_PATH,classPath);
		}
		return manifest;
	}
	
	/**
	 * resolve class dependancy recursively
	 */
	private static void resolve(String classPath,TreeMap<String,URL> map,List<String> excludePackages) throws IOException
	{
		// Array descriptors are reduced to their element class first. A primitive array returns
		// null here, since it has no class file.
		classPath = deleteArrayChars(classPath);
		if(classPath == null) return;
		// This check stops cycles. Because a class is put in the map before its references are
		// followed, a reference from B back to A returns here instead of recursing forever.
		if(map.containsKey(classPath))
		{
			return;
		}
		for(String excluded : excludePackages)
		{
			if(classPath.startsWith(excluded))
			{
				return;
			}
		}
		System.out.println("resolved: "+classPath);
		// Lookup goes through the system class loader's class path. A class that cannot be found
		// there is silently left out of the map and the jar.
		URL url = ClassLoader.getSystemResource(classPath+".class");
		if(url == null) return;
		map.put(classPath,url);

		// Each class name that ClassRefFinder.getDependancies reports from this class's bytes is
		// resolved in turn. So the map ends up holding the transitive closure, minus excluded and
		// unfound classes.
		List<String> classNameList = ClassRefFinder.getDependancies(ClassLoader.getSystemResourceAsStream(classPath+".class"));
		for(String className : classNameList)
		{
			resolve(className,map,excludePackages);
		}
	}
	
	private static Pattern prefix = Pattern.compile("\\[L");
	private static Pattern squareBrace = Pattern.compile("\\[");
	/**
	 * Trace for "[[Lfoo/Bar;": removing "[L" leaves "[foo/Bar;", removing the remaining "[" leaves
	 * "foo/Bar;", and dropping ";" gives "foo/Bar". "[I" contains "[" but not "[L", so it returns
	 * null. A name without "[" comes back unchanged.
	 */
	private static String deleteArrayChars(String s)
	{
		if(!squareBrace.matcher(s).find())
		{
			return s;
		}
		else if(prefix.matcher(s).find()){
			s = prefix.matcher(s).replaceAll("");
			s = squareBrace.matcher(s).replaceAll("");
			s = s.replaceAll("\\;","");
			return s;
		}
		else{
			// primitive arrays have no class file to resolve
			return null;
		}
	}
	
	public void addFiles(TreeMap<String,URL> resourceMap)
	{
		addFiles(resourceMap,true);
	}
	
	/**
	 * With addExtension true, a key such as "a/B" becomes the entry "a/B.class". With false, the
	 * key is used verbatim, which lets callers map full entry names such as "x/Types.xml" to any
	 * URL.
	 */
	public void addFiles(TreeMap<String,URL> resourceMap, boolean addExtension)
	{
		// The try is per entry, so one IOException skips only that entry.
		Iterator<String> keys = resourceMap.keySet().iterator();
		while(keys.hasNext())
		{
			String className = keys.next();
			try{
				URL url = resourceMap.get(className);
				URLConnection conn = url.openConnection();
				// The buffer is sized from the connection's reported content length, which for a
				// file URL is the file size. The whole file is held in memory.
				long length = conn.getContentLength();
				byte[] data = new byte[(int)length];
				InputStream in = conn.getInputStream();
				in.read(data);
				in.close();
				if(addExtension)
					System.out.println("writing: "+className + ".class"+" from "+url);
				else
					System.out.println("writing: "+className+" from "+url);
				JarEntry jarEntry;
				if(addExtension)
					jarEntry = new JarEntry(className + ".class");
				else
					jarEntry = new JarEntry(className);
				CRC32 crc = new CRC32();
				crc.update(data);
				// With CRC and size set before putNextEntry, the stream checks them against the
				// written bytes when the entry is closed. Each putNextEntry closes the previous
				// entry, so no explicit closeEntry is needed between entries.
				jarEntry.setCrc(crc.getValue());
				jarEntry.setSize(data.length);
				// A name that is already in the jar makes putNextEntry throw a ZipException. That
				// is caught below, so the later copy is dropped and the first one written wins.
				jarOut.putNextEntry(jarEntry);
				jarOut.write(data);
			}
			catch(IOException e)
			{
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Walks baseDir and adds every ".class" file under its path relative to baseDir. ignoredDirs
	 * holds relative directory prefixes to skip.
	 */
	public void addFiles(File baseDir, ArrayList<String> ignoredDirs)
	{
		addFiles(baseDir,ignoredDirs, baseDir.getAbsolutePath()+File.separatorChar, ".class", null);
	}
	
	/**
	 * Same as the two-argument form, but also drops files whose relative entry name exactly
	 * matches an entry of ignoredClassPaths.
	 */
	public void addFiles(File baseDir, ArrayList<String> ignoredDirs, List<String> ignoredClassPaths)
	{
		addFiles(baseDir,ignoredDirs, baseDir.getAbsolutePath()+File.separatorChar, ".class", ignoredClassPaths);
	}
	
	public void addFiles(File baseDir, String extension, ArrayList<String> ignoredDirs)
	{
		addFiles(baseDir,ignoredDirs,baseDir.getAbsolutePath()+File.separatorChar,extension, null);
	}

	/**
	 * basePath is the root's absolute path plus a separator and stays the same through the
	 * recursion. Entry names are therefore relative to the original root, not to the current
	 * subdirectory.
	 */
	private void addFiles(File baseDir, ArrayList<String> ignoredDirs, String basePath, String extension, List<String> ignoredClassList)
	{
		File[] files = baseDir.listFiles();
		if(files == null)
		{
			return;
		}
		for(int i=0;i<files.length;i++)
		{
			File file = files[i];
			String filePath = file.getAbsolutePath();
			// For root "/w/bin/" and file "/w/bin/org/x/A.class" this gives "org/x/A.class".
			// Backslashes are turned into slashes so that names built on Windows are valid jar
			// entry names.
			String classPath = filePath.substring(basePath.length()).replace('\\','/');
			if(file.isDirectory())
			{
				boolean ignored = false;
				for(int j=0;j<ignoredDirs.size();j++)
				{
					String dirName = ignoredDirs.get(j);
					// This is a prefix test on the relative path, so "org/bootstrep" also skips a
					// sibling such as "org/bootstrepX".
					if(classPath.startsWith(dirName))
					{
						ignored = true;
						break;
					}
				}
				if(!ignored)
				{
					addFiles(file,ignoredDirs, basePath, extension, ignoredClassList);
				}
			}
			// Excluded classes must be given as full relative entry names, e.g.
			// "org/ixnomex/UCLoaderLauncher.class".
			if(ignoredClassList != null && ignoredClassList.contains(classPath)){
				System.out.println("excluded: "+classPath);
				continue;
			}
			if(!file.getName().endsWith(extension))continue;
			try{
				URL url = file.toURL();
				URLConnection conn = url.openConnection();
				long length = conn.getContentLength();
				byte[] data = new byte[(int)length];
				InputStream in = url.openStream();
				in.read(data);
				in.close();
				System.out.println("writing: "+classPath+" from "+url);
				JarEntry jarEntry = new JarEntry(classPath);
				CRC32 crc = new CRC32();
				crc.update(data);
				jarEntry.setCrc(crc.getValue());
				jarEntry.setSize(data.length);
				jarOut.putNextEntry(jarEntry);
				jarOut.write(data);
			}
			catch(MalformedURLException mue)
			{
				mue.printStackTrace();
			}
			catch(IOException ioe)
			{
				ioe.printStackTrace();
			}
		}	
	}
	
	/**
	 * Returns baseDir followed by all its subdirectories, each parent before its children. An
	 * excluded directory's whole subtree is skipped.
	 */
	public static List<File> getDirectoriesRecursively(File baseDir, List<File> excludeDirs)
	{
		List<File> list = new ArrayList<File>();
		list.add(baseDir);
		getDirectoriesRecursively(baseDir,excludeDirs,list);
		return list;
	}
	
	private static void getDirectoriesRecursively(File baseDir, List<File> excludeDirs, List<File> list)
	{
		File[] files = baseDir.listFiles();
		for(int i=0;i<files.length;i++)
		{
			// Exclusion uses File.equals, which compares pathnames. An excluded File must
			// therefore be spelled the way listFiles builds the child path, not merely point to
			// the same place.
			if(files[i].isDirectory() && (excludeDirs == null || !excludeDirs.contains(files[i])))
			{
				list.add(files[i]);
				getDirectoriesRecursively(files[i],excludeDirs,list);
			}
		}
	}
	
	/**
	 * returns the "relative" file path name in "/" separated style,
	 * which can be used as the entry name of java .jar or .zip format.
	 * @param baseDir the absolute path is left trimmed in the result.
	 * @return the "relative" file path name in specialized style, "/" separated. Returns null if baseDir is not a directory.
	 */
	public static String getRelativeFilenameInZipEntryStyle(File baseDir, File file)
	{
		if(!baseDir.isDirectory()) return null;
		String filename = file.getAbsolutePath();
		// Every occurrence of the base path plus a separator is removed, not only a leading one. A
		// file outside baseDir keeps its absolute path. For base "C:\w" and file "C:\w\a\b.png"
		// the result is "a/b.png".
		filename = filename.replace(baseDir.getAbsolutePath() + File.separator, "");
		if(!File.separator.equals("/")){
			filename = filename.replace(File.separatorChar, '/');
		}
		return filename;
	}
	
	public void addFiles(File baseDir,  List<File> excludeDirs, ExtensionFilenameFilter filter, boolean preserveRelativePath)
	{
		addFiles(baseDir, excludeDirs, filter, preserveRelativePath, null);
	}
	/**
	 * Adds each file accepted by filter in baseDir and its non-excluded subdirectories. Entries
	 * are named by relative path or bare file name, and files in excludeFiles (compared with
	 * File.equals) are left out.
	 */
	public void addFiles(File baseDir,  List<File> excludeDirs, ExtensionFilenameFilter filter, boolean preserveRelativePath, List<File> excludeFiles)
	{
		if(!baseDir.isDirectory())
		{
			System.out.println(baseDir + " is not a directory! skipped");
			return;
		}
		
		List<File> dirs = getDirectoriesRecursively(baseDir,excludeDirs);
		
		Iterator<File> iterator = dirs.iterator();
		while(iterator.hasNext())
		{
			File dir = iterator.next();
			// The try covers a whole directory. One failing file, including a duplicate entry
			// name, abandons the remaining files of that directory.
			try{
				// The filter is used as a FilenameFilter, so the ExtensionFilenameFilter passed in
				// has to be one, or this cast throws.
				File[] files = dir.listFiles((FilenameFilter)filter);
				for(int i=0;i<files.length;i++)
				{
					if(excludeFiles != null && excludeFiles.contains(files[i])){
						continue;
					}
					URL url = files[i].toURI().toURL();
					URLConnection conn = url.openConnection();
					long length = conn.getContentLength();
					byte[] data = new byte[(int)length];
					InputStream in = conn.getInputStream();
					in.read(data);
					in.close();
					
					String name;
					if(preserveRelativePath)
					{
						name = files[i].getAbsolutePath();
						// The +1 drops the separator after the base path. For base "/w/res" and
						// file "/w/res/img/a.png" the name is "img/a.png".
						name = name.substring(baseDir.getAbsolutePath().length()+1);
						name = name.replaceAll("\\\\","/");
					}
					else{
						// With bare names, files with the same name in different directories
						// collide. The second one raises a duplicate-entry exception.
						name = files[i].getName();
					}

					System.out.println("writing: "+name +" from "+url);
					JarEntry jarEntry = new JarEntry(name);
					CRC32 crc = new CRC32();
					crc.update(data);
					jarEntry.setCrc(crc.getValue());
					jarEntry.setSize(data.length);
					jarOut.putNextEntry(jarEntry);
					jarOut.write(data);
				}
			}
			catch(IOException e)
			{
				e.printStackTrace();
			}
		}
		
	}
	
	/**
	 * The argument picks a packaging recipe. No arguments means the default desktop jar, three
	 * exact flags pick fixed recipes, and any other single argument or pair of arguments is taken
	 * as a main class and optional jar path. Three or more arguments do nothing. The flag branches
	 * come before the generic one-argument branch so a flag is never treated as a class name.
	 */
	public static void main(String[] args) {
		System.out.println("classpath : \n" + System.getProperty("java.class.path"));
		File workspace = new File("c:/workspace");
		if(args.length == 0)
		{
				System.out.println("no argument, starting with default settings...");
				System.out.println("generating GarraLin.jar ...");
				List<String> filterList = new ArrayList<String>();
				filterList.add(".html");
				filterList.add(".css");
				filterList.add(".png");
				filterList.add(".gif");
				
				List<File> excludeDirs = new ArrayList<File>();
				excludeDirs.add(new File(workspace,"/GarraLin/src/CVS/"));
				excludeDirs.add(new File(workspace,"/CalbeZo/lib/garralin-resources/crystal-icons/CVS/"));
				
				File jarFile = new File("\\\\fileserver.example\\share\\MoriV.jar");
				try{
				// delete also returns false when the file does not exist. The local fallback path
				// is used whenever the first target cannot be removed first.
				if(!jarFile.delete()){
					jarFile = new File(workspace ,"CalbeZo/GarraLin.jar");
				}
				}catch(SecurityException se){
					jarFile = new File(workspace ,"CalbeZo/GarraLin.jar");
				}
				// resourceDir is null here, so the constructor adds only classes. The resource
				// tree is added by the explicit call below.
				JarMaker jarMaker = new JarMaker(
						"garralin/GarraLinFrame",
						jarFile,
						null,
						null,
						excludeDirs,
						new ExtensionFilenameFilter(filterList),null);
				jarMaker.addFiles(
						new File(workspace,"CalbeZo/lib/garralin-resources/"),
						new ArrayList<File>(), 
						new ExtensionFilenameFilter(filterList),
						true);
				// The jar must be closed before signing so the signer sees a complete archive.
				jarMaker.closeJar();
				
				try {
					String storePass = System.getProperty("calbezo.storepass", "KEYSTORE_PASSWORD");
					String cmd = System.getProperty("calbezo.jarsigner", "\"c:\\Program Files\\Java\\jdk1.5.0_09\\bin\\jarsigner.exe\"")+" -keystore "+workspace.getAbsolutePath()+File.separator+"CalbeZo"+File.separator+"garralinKeyStore -storepass \""+storePass+"\" "+jarFile.getAbsolutePath()+" garralin";
					// exec(String) splits the command on whitespace, so the quotes in the string
					// are not treated as grouping. Only standard output is echoed, read character
					// by character until the process closes it.
					Process p = Runtime.getRuntime().exec(cmd);
					// The password is masked before the command is printed.
					System.out.println(cmd.replace(storePass, "****"));
					
					Reader in = new InputStreamReader(p.getInputStream());
					int c = -1;
					while((c = in.read()) != -1){
						System.out.print((char)c);
					}
					in.close();
					
					System.out.println("jarsigner signed.");
				} catch (IOException e) {
					e.printStackTrace();
				}
		} else if(args.length==1 && args[0].equals("-uima-soapclient")){
			System.out.println("-uima-soapclient detected, creating the uima package for garralin ...");
			List<String> filterList = new ArrayList<String>();
			filterList.add(".html");
			filterList.add(".css");
			filterList.add(".png");
			filterList.add(".gif");
			
			List<File> excludeDirs = new ArrayList<File>();
			
			ArrayList<String> excludePackages = new ArrayList<String>();
			excludePackages.add("java");
			excludePackages.add("javax");
			excludePackages.add("org/apache/uima");
			
			File jarFile = new File(workspace, "KUima/garralin-uima.jar");
			// Here the resource directory is passed to the constructor, so those files are written
			// with relative paths right after the resolved classes.
			JarMaker jarMaker = new JarMaker(
					"jp/ac/symefen/s/is/www_tsujii/GarraLinAnalysisEngine",
					jarFile,
					excludePackages,
					new File(workspace, "CalbeZo/lib/garralin-resources/"),
					excludeDirs,
					new ExtensionFilenameFilter(filterList),
					null);
			TreeMap<String, URL> typeSystemFiles = new TreeMap<String, URL>();
			try {
				typeSystemFiles.put("jp/ac/symefen/s/is/www_tsujii/TsujiiLabTypes.xml", new File(workspace, "UIMA/src/jp/ac/symefen/s/is/www_tsujii/TsujiiLabTypes.xml").toURL());
				typeSystemFiles.put("org/apache/uima/examples/opennlp/OpenNLPExampleTypes.xml", new File(workspace, "KUima/opennlp_wrappers/src/org/apache/uima/examples/opennlp/OpenNLPExampleTypes.xml").toURL());
			} catch (MalformedURLException e1) {
				e1.printStackTrace();
			}
			// The keys already carry ".xml", so addExtension is false and the keys become the
			// entry names unchanged.
			jarMaker.addFiles(
				typeSystemFiles,
					false);
			
			// Classes already written by resolution are rejected as duplicates here. The walk
			// mainly adds the remaining classes from the tree.
			jarMaker.addFiles(
					new File(workspace, "UIMA/bin"),
					new ArrayList<String>());
			// Closed before zipping, so the archive handed to ZipOutput.zip is complete on disk.
			jarMaker.closeJar();
			
			ArrayList<File> zipFiles = new ArrayList<File>();
			zipFiles.add(jarFile);
			zipFiles.add(new File(workspace, "UIMA/desc"));
			zipFiles.add(new File(workspace, "KUima/tsujiilabDocumentAnalyzer.sh"));
			zipFiles.add(new File(workspace, "KUima/tsujiilabDocumentAnalyzer.bat"));
			zipFiles.add(new File(workspace, "KUima/catalina_home"));
			File zippedFile = new File(workspace, "KUima/TsujiilabSOAPClient.zip");
			ZipOutput zipOutput = new ZipOutput();
			try {
				zipOutput.zip(zipFiles, zippedFile);
				System.out.println(zippedFile.getAbsolutePath() + " has created.");
			} catch (IOException e) {
				e.printStackTrace();
			}
			
		} else if(args.length==1 && args[0].equals("-uima-webstart")){
			System.out.println("-uima-webstart detected, creating the uima package for garralin ...");
			List<String> filterList = new ArrayList<String>();
			filterList.add(".html");
			filterList.add(".css");
			filterList.add(".png");
			filterList.add(".gif");
			
			List<File> excludeDirs = new ArrayList<File>();
			
			ArrayList<String> excludePackages = new ArrayList<String>();
			excludePackages.add("java");
			excludePackages.add("javax");
			excludePackages.add("org/apache/uima");
			String wwwTsujiiCommon = "jp/ac/symefen/s/is/www_tsujii/common";
			excludePackages.add(wwwTsujiiCommon);
			
			File jarFile = new File(workspace, "KUima/tsujiilab-uima.jar");
			JarMaker jarMaker = new JarMaker(
					"jp/ac/symefen/s/is/www_tsujii/CustomizedDocumentAnalyzer",
					jarFile,
					excludePackages,
					new File(workspace, "CalbeZo/lib/garralin-resources/"),
					excludeDirs,
					new ExtensionFilenameFilter(filterList),
					null);
			excludePackages.remove(wwwTsujiiCommon);

			jarMaker.addFiles(
					new File(workspace, "UIMA/bin"),
					new ArrayList<String>());
			// Uses the overload that takes an extension, so descriptor files are added under their
			// paths relative to the desc directory.
			jarMaker.addFiles(
					new File(workspace, "UIMA/desc"),
					".xml",
					new ArrayList<String>());
			
			TreeMap<String, URL> typeSystemFiles = new TreeMap<String, URL>();
			try {
				typeSystemFiles.put("jp/ac/symefen/s/is/www_tsujii/TsujiiLabTypes.xml", new File(workspace, "UIMA/src/jp/ac/symefen/s/is/www_tsujii/TsujiiLabTypes.xml").toURL());
				typeSystemFiles.put("org/apache/uima/examples/opennlp/OpenNLPExampleTypes.xml", new File(workspace, "KUima/opennlp_wrappers/src/org/apache/uima/examples/opennlp/OpenNLPExampleTypes.xml").toURL());
				// These keys include ".class" themselves, because addExtension is false for this
				// map.
				typeSystemFiles.put("org/apache/uima/examples/opennlp/Sentence.class", new File(workspace, "UIMA/bin/org/apache/uima/examples/opennlp/Sentence.class").toURL());
				typeSystemFiles.put("org/apache/uima/examples/opennlp/Sentence_Type.class", new File(workspace, "UIMA/bin/org/apache/uima/examples/opennlp/Sentence_Type.class").toURL());
				typeSystemFiles.put("org/apache/uima/examples/opennlp/Token.class", new File(workspace, "UIMA/bin/org/apache/uima/examples/opennlp/Token.class").toURL());
			} catch (MalformedURLException e1) {
				e1.printStackTrace();
			}
			jarMaker.addFiles(typeSystemFiles, false);
			jarMaker.closeJar();
			
			try {
				String storePass = System.getProperty("calbezo.storepass", "KEYSTORE_PASSWORD");
				String cmd = System.getProperty("calbezo.jarsigner", "\"c:\\Program Files\\Java\\jdk1.5.0_09\\bin\\jarsigner.exe\"")+" -keystore "+workspace.getAbsolutePath()+File.separator+"CalbeZo"+File.separator+"garralinKeyStore -storepass \""+storePass+"\" "+jarFile.getAbsolutePath()+" garralin";
				Process p = Runtime.getRuntime().exec(cmd);
				System.out.println(cmd.replace(storePass, "****"));
				
				Reader in = new InputStreamReader(p.getInputStream());
				int c = -1;
				while((c = in.read()) != -1){
					System.out.print((char)c);
				}
				in.close();
				
				System.out.println("jarsigner signed.");
			} catch (IOException e) {
				e.printStackTrace();
			}
			
		} else if(args.length==1 && (args[0].equals("-ucompare") || args[0].equals("-ucompare-devel"))){
			File jarFile = new File(workspace, "UIMA/www/lib/u-compare-devel.jar");
			
			// change dirs
			if(args[0].equals("-ucompare")){
				jarFile = new File(workspace, "UIMA/www/lib/u-compare.jar");
				File dir1 = new File(workspace, "UIMA/descriptors");
				File dir2 = new File(workspace, "UIMA/bin/descriptors");
				File dir3 = new File(workspace, "UIMA/descriptors-temp");
				boolean r2 = dir2.renameTo(dir3);
				boolean r = dir1.renameTo(dir2);
				if(D.d)System.out.println("renameToTemp = " + r2 + " " + Thread.currentThread().getStackTrace()[1]);
				if(D.d)System.out.println("renameToDevel = " + r + " " + Thread.currentThread().getStackTrace()[1]);
			}
			
			System.out.println("-ucompare detected, creating jar package for u-compare startup ...");
			
			ArrayList<String> excludeAllPackages = new ArrayList<String>();
			excludeAllPackages.add("org/apache");
			excludeAllPackages.add("sun");
			excludeAllPackages.add("bsh");
			excludeAllPackages.add("java");
			excludeAllPackages.add("javax");
			excludeAllPackages.add("org/valrotec");
			
			// The directory walk compares these as exact relative entry names. That is why each
			// numbered inner class is listed separately.
			ArrayList<String> excludeClassNames = new ArrayList<String>();
			excludeClassNames.add("UCLoader.class");
			excludeClassNames.add("org/ixnomex/UCLoaderLauncher.class");
			excludeClassNames.add("org/ixnomex/UCLoaderLauncher$1.class");
			excludeClassNames.add("org/ixnomex/UCLoaderLauncher$2.class");
			excludeClassNames.add("org/ixnomex/UCLoaderLauncher$3.class");
			excludeClassNames.add("org/ixnomex/UCLoaderLauncher$4.class");
			excludeClassNames.add("org/ixnomex/UCLoaderLauncher$5.class");
			excludeAllPackages.add("UCLoader.class");
			// The resolver matches by prefix, so this single entry also covers the launcher's "$1"
			// to "$5" inner classes.
			excludeAllPackages.add("org/ixnomex/UCLoaderLauncher");
			
			StringBuilder jarList = new StringBuilder();
			{
				String[] dirs = {
					"apache-uima-2.2.2/",
					"soap-axis/",
					"syralin/",
					"fenbelia/",
					"bionlp09/",
					"stanfordparser/"
				};
				ArrayList<File> jarList2 = new ArrayList<File>();
				File libDir = new File(workspace, "UIMA/www/lib/");
				for(int j = 0; j < dirs.length; j++){
					String relativePath = dirs[j];
					File dir = new File(libDir, relativePath);
					getFilesRecursively(jarList2, dir, new ExtensionFilenameFilter(".jar"), true);
				}
				
				for(int i = 0; i < jarList2.size(); i++){
					File file = jarList2.get(i);
					try {
						// The canonical path of the lib directory plus one separator is cut off,
						// and a space follows each jar. For lib "/w/lib" and
						// "/w/lib/syralin/x.jar" this appends "syralin/x.jar ".
						jarList.append(file.getCanonicalPath().substring(libDir.getCanonicalPath().length()+1)+" ");
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
			System.out.println("Class-Path: "+jarList.toString());
			// With null resource arguments the constructor writes only resolved classes and the
			// manifest, including the Class-Path built above.
			JarMaker jarMaker = new JarMaker(
					"jp/ac/symefen/s/is/www_tsujii/analysis_engine/GarraLinAnalysisEngine",
					jarFile,
					excludeAllPackages,
					null,
					null,
					null,
					jarList.toString()
			);
			
			ArrayList<String> excludePackages = new ArrayList<String>();
			excludePackages.add("org/bootstrep");
			
			// Here "org/bootstrep" is a relative directory prefix to skip, while excludeClassNames
			// are exact entry names to drop.
			jarMaker.addFiles(
					new File(workspace, "UIMA/bin"),
					excludePackages,
					excludeClassNames);
			
			List<File> excludeDirs = new ArrayList<File>();
			ArrayList<String> resourceExtensions = new ArrayList<String>();
			resourceExtensions.add(".xml");
			resourceExtensions.add(".png");
			resourceExtensions.add(".jpg");
			resourceExtensions.add(".ico");
			resourceExtensions.add(".so");
			resourceExtensions.add(".txt");
			resourceExtensions.add(".gif");
			resourceExtensions.add("policy");
			jarMaker.addFiles(
					new File(workspace, "UIMA/bin"),
					excludeDirs,
					new ExtensionFilenameFilter(resourceExtensions),
					true);
			
			List<String> filterList = new ArrayList<String>();
			filterList.add(".html");
			filterList.add(".css");
			filterList.add(".png");
			filterList.add(".gif");
			jarMaker.addFiles(
					new File(workspace, "CalbeZo/lib/garralin-resources/"),
					new ArrayList<File>(), 
					new ExtensionFilenameFilter(filterList),
					true);
			
			TreeMap<String, URL> typeSystemFiles = new TreeMap<String, URL>();
			try {
				typeSystemFiles.put("jp/ac/symefen/s/is/www_tsujii/TsujiiLabTypesV2.xml", new File(workspace, "UIMA/src/jp/ac/symefen/s/is/www_tsujii/TsujiiLabTypesV2.xml").toURL());
				typeSystemFiles.put("org/apache/uima/examples/opennlp/OpenNLPExampleTypes.xml", new File(workspace, "KUima/opennlp_wrappers/src/org/apache/uima/examples/opennlp/OpenNLPExampleTypes.xml").toURL());
			} catch (MalformedURLException e1) {
				e1.printStackTrace();
			}
			jarMaker.addFiles(typeSystemFiles, false);
			jarMaker.closeJar();
			
			try {
				String javaPath = "\"c:\\Program Files\\Java\\jdk1.6.0_20\\bin\\";
				String storePass = System.getProperty("calbezo.storepass", "KEYSTORE_PASSWORD");
				ArrayList<String> commandArray = new ArrayList<String>();
				// Passing a String array to exec hands each argument over as-is, with no
				// whitespace splitting. So paths containing spaces need no quoting.
				commandArray.add(System.getProperty("calbezo.jarsigner", "c:\\Program Files\\Java\\jdk1.6.0_20\\bin\\jarsigner.exe"));
				commandArray.add("-keystore");
				commandArray.add(workspace.getAbsolutePath()+File.separator+"UIMA"+File.separator+"ucompareKeyStore");
				commandArray.add("-storepass");
				commandArray.add(storePass);
				commandArray.add(jarFile.getAbsolutePath());
				commandArray.add("ucompare");
				
				System.out.println(commandArray.toString().replace(storePass, "****"));
				Process p = Runtime.getRuntime().exec(
						commandArray.toArray(new String[0])
				);
				
				Reader in = new InputStreamReader(p.getInputStream());
				int c = -1;
				while((c = in.read()) != -1){
					System.out.print((char)c);
				}
				in.close();
				
				System.out.println("jarsigner signed.");
			} catch (IOException e) {
				e.printStackTrace();
			}
			
			// re-change dirs
			if(args[0].equals("-ucompare")){
				File dir1 = new File(workspace, "UIMA/descriptors");
				File dir2 = new File(workspace, "UIMA/bin/descriptors");
				File dir3 = new File(workspace, "UIMA/descriptors-temp");
				boolean r = dir2.renameTo(dir1);
				boolean r2 = dir3.renameTo(dir2);
				if(D.d)System.out.println("renameToDevel = " + r2 + " " + Thread.currentThread().getStackTrace()[1]);
				if(D.d)System.out.println("renameToRelease = " + r + " " + Thread.currentThread().getStackTrace()[1]);
			}
			
			
		} else if(args.length==1) {
			// An arbitrary single argument is taken as a slash-separated main class name, with
			// default exclusions and no resources.
			JarMaker jarMaker = new JarMaker(args[0]);
			jarMaker.closeJar();
		} else if(args.length==2) {
			JarMaker maker = new JarMaker(args[0], args[1]);
			maker.closeJar();
		}
	}
	
	/**
	 * Appends to the caller's list rather than returning a new one. With includeSrcDir false,
	 * files directly in srcDir are skipped but its subdirectories are still searched.
	 */
	public static void getFilesRecursively(List<File> files, File srcDir, FilenameFilter filter, boolean includeSrcDir){
		List<File> dirs = JarMaker.getDirectoriesRecursively(srcDir,null);
		
		Iterator iterator = dirs.iterator();
		while(iterator.hasNext())
		{
			File dir = (File)iterator.next();
			if(!includeSrcDir && dir.equals(srcDir)){
				continue;
			}
			File[] libJarFiles = dir.listFiles(filter);
			for(int i = 0; i < libJarFiles.length; i++){
				File file = libJarFiles[i]; 
				files.add(file);
			}
		}
	}
	
}
