/*
 * Keeps a per-user workspace in a hidden directory under user.home, along with the XML properties
 * files that record descriptor variations and saved workflows. A variation is a descriptor file
 * under the classpath root: variations.xml maps its slash-separated path to a variation name, and
 * variationFamily.xml maps it to the default descriptor path of its family. storeToPropertiesFiles
 * is the only method that writes those two files, and it unregisters a path when given nulls.
 * cpe-name-mapping.xml maps workflow names to descriptor paths, and properties.xml holds free
 * key/value settings. Lookups reread the files from disk on each call rather than caching them,
 * and the static file fields are assigned in the constructor, so the static map reader needs an
 * instance to have been built first.
 */
package org.ixnomex.workflowui;

import d.D;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URL;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.InvalidPropertiesFormatException;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.TreeSet;
import java.util.Vector;
import java.util.regex.Pattern;

import javax.swing.JComboBox;

import org.apache.uima.analysis_engine.AnalysisEngineDescription;
import org.apache.uima.collection.CasConsumerDescription;
import org.apache.uima.collection.CollectionReaderDescription;
import org.apache.uima.collection.metadata.CpeDescription;
import org.apache.uima.resource.metadata.Import;
import org.ixnomex.workflowui.workflow.AEDescriptionController;
import org.ixnomex.workflowui.workflow.ComponentEditButtonsPanel;
import org.ixnomex.workflowui.workflow.CpmPanel;
import org.xml.sax.SAXException;

public class PropertiesManager {
	
	/**
	 * Static and shared by every instance; each construction assigns it again from user.home, so
	 * all instances point at the same directory.
	 */
	private static File rootDirectory;
	private File classpathRootDirectory;
	private File variationsDirectory;
	private File outputDirectory;
	private File tavernaClasspathRootDirectory;
	/**
	 * These three static files are only assigned in readRootDirectorySettings, so they stay null
	 * until the first PropertiesManager is constructed.
	 */
	private static File variationFamilyFile;
	private static File variationFile;
	private static File cpeNameMapFile;
	private String resolvedCpePath;
	
	public static final String sessionReportFileName = "session.srl";
	public static final String usersDescriptorDirectoryName = "users";
	public static final String usersComponentDescriptorDirectoryName = "components";
	public static final String usersCpeDescriptorDirectoryName = "cpes";

	
	
	/**
	 * Works depth-first because File.delete fails on a non-empty directory. The flag is ANDed, so
	 * one failed delete makes the result false while the walk still goes on. For a plain file,
	 * listFiles returns null and only the file itself is removed.
	 */
	public static boolean deleteFileRecursively(File file){
		boolean flag = true;
		File[] curFiles = file.listFiles();
		if(curFiles != null){
			for(int i = 0; i < curFiles.length; i++){
				File iFile = curFiles[i];
				if(iFile.isDirectory()){
					flag &= deleteFileRecursively(iFile);
				}else{
					flag &= iFile.delete();
				}
			}
		}
		flag &= file.delete();
		return flag;
	}
	
	public File getRootDirectory(){
		return rootDirectory;
	}
	
	public File getImportDirectory(){
		File tempDir = new File(getRootDirectory(), "imports");
		if(!tempDir.exists()){
			tempDir.mkdirs();
		}
		return tempDir;
	}
	
	public File getTempDirectory(){
		File tempDir = new File(getRootDirectory(), "temp");
		if(!tempDir.exists()){
			tempDir.mkdirs();
		}
		return tempDir;
	}
	
	/**
	 * A missing file is created empty, zero bytes long; a creation failure is only printed, and
	 * the path is still returned.
	 */
	public File getCustomCategorySettingFile(){
		File file = new File(rootDirectory, "component-categories.xml");
		if(!file.exists()){
			try {
				file.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return file;
	}
	
	public File getOutputDirectory() {
		return outputDirectory;
	}
	
	/**
	 * createTempFile reserves a unique name (the prefix plus random digits) in the output
	 * directory, and that file is then replaced by a directory of the same name. The empty suffix,
	 * unlike null, keeps ".tmp" off the name. Java requires a prefix of at least three characters,
	 * and a shorter one throws IllegalArgumentException, which this catch does not handle; an
	 * IOException gives null.
	 */
	public File createNewSessionDirectory(String prefix){
		try {
			File outputDirectory = getOutputDirectory();
			if(!outputDirectory.exists()){
				outputDirectory.mkdirs();
			}
			File dir = File.createTempFile(prefix, "", getOutputDirectory());
			dir.delete();
			dir.mkdirs();
			return dir;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}
	
	public File getClasspathRootDirectory() {
		return classpathRootDirectory;
	}
	
	public File getTavernaClasspathRootDirectory() {
		return tavernaClasspathRootDirectory;
	}
	
	public File getCustomClasspathSettingsFile(){
		return new File(getRootDirectory(), "customClasspath.txt");
	}
	
	/**
	 * All directory setup and migration happen here, so constructing an instance touches the file
	 * system.
	 */
	public PropertiesManager() {
		
		
		readRootDirectorySettings();
		
	}
	
	private void readRootDirectorySettings() {
		
		String userHomeProperty = System.getProperty("user.home");
		
		rootDirectory = new File(userHomeProperty, ".U-Compare");
		
		// Migration from the older non-hidden directory happens only when the hidden one does not
		// exist yet, so an existing hidden directory is never overwritten.
		File oldRootDirectory = new File(userHomeProperty, "U-Compare");
		if(oldRootDirectory.exists() && !rootDirectory.exists()){
			System.err.println("renaming " + oldRootDirectory + " to " + rootDirectory);
			oldRootDirectory.renameTo(rootDirectory);
		}

		// The root must exist before the next steps, because they use single-level mkdir; only the
		// two-level nested classpath root needs mkdirs.
		if(!rootDirectory.exists()){
			rootDirectory.mkdir();
		}
		
		classpathRootDirectory = new File(rootDirectory, "classpath-root");
		if(!classpathRootDirectory.exists()){
			classpathRootDirectory.mkdir();
		}
		
		tavernaClasspathRootDirectory = new File(rootDirectory, "taverna/classpath-root");
		if(!tavernaClasspathRootDirectory.exists()){
			tavernaClasspathRootDirectory.mkdirs();
		}
		
		variationsDirectory = new File(rootDirectory, "variations");
		if(!variationsDirectory.exists()){
			variationsDirectory.mkdir();
		}
		
		// Both variation files are only named here; storeToPropertiesFiles creates them on first
		// write, and the loaders treat a missing file as empty.
		variationFile = new File(variationsDirectory, "variations.xml");
		variationFamilyFile = new File(variationsDirectory, "variationFamily.xml");
		
		outputDirectory = new File(rootDirectory, "outputs");
		if(!outputDirectory.exists()){
			outputDirectory.mkdir();
		}
		
		loadProperties();
		
		// Assigned last and created lazily by getCpePath or saveCpeNameToPath; readers check both
		// existence and a zero length.
		cpeNameMapFile = new File(rootDirectory, "cpe-name-mapping.xml");
		
	}
	
	
	/**
	 * A missing, unreadable or malformed file yields an empty Properties; errors are only printed.
	 */
	private Properties loadProperties() {
		Properties properties = new Properties();
		try {
			File propertiesFile = new File(rootDirectory, "properties.xml");
			if(propertiesFile.exists()){
				properties.loadFromXML(new BufferedInputStream(new FileInputStream(propertiesFile)));
			}
		} catch (InvalidPropertiesFormatException e) {
			e.printStackTrace();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return properties;
	}
	
	/**
	 * Overwrites the whole file with the given set, so callers must pass the complete set they
	 * loaded, not just the changed keys.
	 */
	private Properties saveProperties(Properties properties) {
		try {
			File propertiesFile = new File(rootDirectory, "properties.xml");
			if(!propertiesFile.exists()){
				propertiesFile.createNewFile();
			}
			BufferedOutputStream out = new BufferedOutputStream(new FileOutputStream(propertiesFile));
			properties.storeToXML(out, null);
			out.close();
		} catch (InvalidPropertiesFormatException e) {
			e.printStackTrace();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return properties;
	}
	
	/**
	 * Rereads the file on each call, so a value saved by another instance is seen at once; returns
	 * null for an unknown key.
	 */
	public String getProperty(String key){
		Properties properties = loadProperties();
		return properties.getProperty(key);
	}
	
	/**
	 * Read-modify-write of the whole file; the returned set is the one just saved.
	 */
	public Properties setProperty(String key, String value){
		Properties properties = loadProperties();
		properties.setProperty(key, value);
		saveProperties(properties);
		return properties;
	}
	
	/**
	 * Only keys of variations.xml, keys and values of variationFamily.xml and values of the CPE map
	 * count as references. The deleted paths are then unregistered from both variation files.
	 */
	public void deleteAllNotReferredDescriptors() {

		// References are compared as slash-separated paths relative to the classpath root, so a
		// file at classpath-root/users/components/x.xml survives only if "users/components/x.xml"
		// is in this set.
		Set<Object> variationPaths = loadVariationProperties().keySet();

		Set<Object> variationFamilyPaths = loadVariationFamilyProperties().keySet();

		Collection<Object> cpePaths = loadCpeNameToPathMap().values();

		HashSet<Object> paths = new HashSet<Object>();
		paths.addAll(variationFamilyPaths);
		paths.addAll(loadVariationFamilyProperties().values());
		paths.addAll(variationPaths);
		paths.addAll(cpePaths);

		ArrayList<String> list = new ArrayList<String>();
		deleteIfNotReferred(getClasspathRootDirectory(), paths, getClasspathRootDirectory().getAbsolutePath(), list);

		// Each deleted path is purged from both variation files, with a separate read and rewrite
		// per path.
		for(int i=0; i < list.size(); i++){
			String path = list.get(i);
			storeToPropertiesFiles(null, null, path);
		}

	}

	/**
	 * Recurses into subdirectories and removes any directory that is empty after its contents were
	 * processed, including one that was already empty. Only plain files are checked against the
	 * references.
	 */
	private void deleteIfNotReferred(File parentDir, Set<Object> references, String rootAbsolutePath, ArrayList<String> deletedFiles) {
		
		if(parentDir.isDirectory()){
			File[] files = parentDir.listFiles();
			for(int i=0; i < files.length; i++){
				File file = files[i];
				if(file.isDirectory()){
					deleteIfNotReferred(file, references, rootAbsolutePath, deletedFiles);
					if(file.listFiles().length == 0){
						file.delete();
					}
				}else{
					String absolutePath = file.getAbsolutePath();
					// The root's own path is stripped to leave a relative path. For example, root
					// /h/r and file /h/r/a/b.xml give "/a/b.xml", then "a/b.xml" after the
					// separator change and the leading-slash removal below.
					String path = absolutePath.substring(rootAbsolutePath.length());
					path = path.replace(File.separator, "/");
					
					if(path.startsWith("/")){
						path = path.substring(1, path.length());
					}
					
					if(!references.contains(path)){
						deletedFiles.add(path);
						file.delete();
					}
					
				}
			}
		}
		
	}

	public URL getFileOnClasspath(String filePathOnClasspath, String suffix) {
		
		URL resourceOnClasspath = getResourceOnClasspath(filePathOnClasspath, suffix);
		
		return resourceOnClasspath;
	}

	/**
	 * Creates an empty file with a unique name in users/components and pairs it with a dotted name
	 * made by cutting the four-character ".xml" off the file name. For example,
	 * aggregateDescriptor123.xml gives "users.components.aggregateDescriptor123". The file stays
	 * on disk even if nothing is written to it later; an IOException gives null.
	 */
	public Map.Entry<String, File> createUsersDescriptorNameToFile() {
		try {
			File file = File.createTempFile("aggregateDescriptor", ".xml", getUsersComponentDescriptorDirectory());
			
			String name = "users.components.".concat(file.getName().substring(0, file.getName().length() - 4));
			AbstractMap.SimpleEntry<String, File> entry = new AbstractMap.SimpleEntry<String, File>(name, file);
			if(D.d) System.out.println("entry = " + entry + " " + Thread.currentThread().getStackTrace()[1]);
			return entry;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	
	}

	/**
	 * Same scheme as the component version but in users/cpes; for example, cpeDescriptor45.xml
	 * gives "users.cpes.cpeDescriptor45".
	 */
	public Map.Entry<String, File> createUsersCpeDescriptorNameToFile() {
		try {
			File file = File.createTempFile("cpeDescriptor", ".xml", getUsersCpeDescriptorDirectory());
			
			String name = "users.cpes.".concat(file.getName().substring(0, file.getName().length() - 4));
			AbstractMap.SimpleEntry<String, File> entry = new AbstractMap.SimpleEntry<String, File>(name, file);
			if(D.d) System.out.println("entry = " + entry + " " + Thread.currentThread().getStackTrace()[1]);
			return entry;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	
	}

	
	public File getUsersComponentDescriptorDirectory() {
		
		File dir = new File(getUsersDescriptorDirectory(), usersComponentDescriptorDirectoryName);
		
		if(!dir.exists()){
			dir.mkdirs();
		}
		
		return dir;
	}
	
	public File getUsersCpeDescriptorDirectory() {
		
		File dir = new File(getUsersDescriptorDirectory(), usersCpeDescriptorDirectoryName);
		
		if(!dir.exists()){
			dir.mkdirs();
		}
		
		return dir;
	}
	
	/**
	 * Root of the per-user descriptor tree inside the classpath root; the components and cpes
	 * directories below it are created on demand through this method.
	 */
	public File getUsersDescriptorDirectory() {
		
		File dir = new File(getClasspathRootDirectory(), usersDescriptorDirectoryName);
		
		if(!dir.exists()){
			dir.mkdirs();
		}

		return dir;
	}
	 

	public URL getXmlResourceOnClasspath(String filePathOnClasspath) {

		return getResourceOnClasspath(filePathOnClasspath, ".xml");

	}
	
	/**
	 * The suffix is appended directly, so callers pass "" when the path already ends in its
	 * extension and ".xml" when it does not.
	 */
	public URL getResourceOnClasspath(String filePathOnClasspath, String suffix) {

		URL resource = Resources.getURL(filePathOnClasspath + suffix);
		
		if(D.d) System.out.println("filePathOnClasspath = " + filePathOnClasspath + " " + Thread.currentThread().getStackTrace()[1]);
		if(D.d) System.out.println("resource = " + resource + " " + Thread.currentThread().getStackTrace()[1]);
		
		return resource;

		
	}

	/**
	 * Maps a variation path to its family's default descriptor path through variationFamily.xml;
	 * any path without an entry maps to itself. For example, "a/b/variation7.xml" registered under
	 * "a/b.xml" gives "a/b.xml", while "a/b.xml" itself gives "a/b.xml". The isEmpty shortcut
	 * returns the same result as the lookup would.
	 */
	public String getDefaultDescriptorPath(String variationDescriptorPath) {

		Properties variationFamilyProperties = loadVariationFamilyProperties();

		if(variationFamilyProperties.isEmpty()){
			return variationDescriptorPath;
		}
		
		return variationFamilyProperties.getProperty(variationDescriptorPath, variationDescriptorPath);
	
	}
	
	/**
	 * Keys are variation paths and values are default descriptor paths; a missing file gives an
	 * empty set.
	 */
	private Properties loadVariationFamilyProperties() {
		Properties variationFamilyProperties = new Properties();
		
		if(!variationFamilyFile.exists()){
			return(variationFamilyProperties);
		}
		
		try {
			variationFamilyProperties.loadFromXML(new BufferedInputStream(new FileInputStream(variationFamilyFile)));
		} catch (InvalidPropertiesFormatException e) {
			e.printStackTrace();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return variationFamilyProperties;
	}

	/**
	 * Keys are variation paths and values are variation names; paths saved under the name
	 * "default" have no entry here (see storeToPropertiesFiles).
	 */
	private Properties loadVariationProperties() {
		Properties variationFamilyProperties = new Properties();
		
		if(!variationFile.exists()){
			return(variationFamilyProperties);
		}
		
		try {
			variationFamilyProperties.loadFromXML(new BufferedInputStream(new FileInputStream(variationFile)));
		} catch (InvalidPropertiesFormatException e) {
			e.printStackTrace();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return variationFamilyProperties;
	}
	
	private Pattern variationDirPattern = Pattern.compile("(.+)\\/.*?");
	
	
	public static final String SESSION_DIR_CLASSPATH_ROOT = "classpath-root";
	public static final String SESSION_CPEDESC_FILENAME = "cpedesc.xml";
	
	public static final String autowrapPrefix = "Autowrapped ";
	
	/**
	 * Variations stored under this prefix hold component edits saved along with a parent;
	 * getVariationPath skips them, and deleteVariation removes them together with the named
	 * variation.
	 */
	public static final String autosavePrefix = "autosave-";
	public static final String importPrefix = "imported-";
	public static final String setAsDefaultVariationName = "Set as Default";
	public static final String addToLibraryName = "Add to Library";
	public static final String saveAsVariationName = "Save Config as ...";
	public static final String defaultVariationName = "default";
	
	/**
	 * The trailing space makes this differ from "default", so it is treated as an ordinary stored
	 * variation name: isPredefinedDefaultVariationName returns false for it, and getVariationPath
	 * does not short-circuit it.
	 */
	public static final String usersDefaultVariationName = "default ";
	public static final String archivedDefaultVariationName = "archived";
	/**
	 * Any stored name starting with this string marks a modified descriptor, and numbered forms
	 * such as "* modified-2" match too, because checks use startsWith.
	 */
	public static final String modifiedVariationName = "* modified";
	

	/**
	 * Returned by getCpeName when no saved workflow name maps to a path.
	 */
	public static final String cpeUnsavedWorkflowName = "Unsaved Workflow";

	
	/**
	 * Rebuilds the variation choices for one component. It lists every path of the component's
	 * family with its stored name, selects the entry for the descriptor currently loaded, and, if
	 * the controller has unsaved edits on a default entry, adds and selects a fresh "* modified"
	 * name.
	 */
	public void initComboBox(ComponentEditButtonsPanel.ConfigNameComboBox cb, AEDescriptionController leafController, CpmPanel cpmPanel) {
		
		cb.removeAllItems();


		Import imports = leafController.getImports();
		
		String descPath = Resources.convertNameToLocation(imports.getName());
			
		String defaultDescPath = getDefaultDescriptorPath(descPath);
		
		if(D.d) System.out.println("descPath = " + descPath + " " + Thread.currentThread().getStackTrace()[1]);
		if(D.d) System.out.println("defaultDescriptorPath = " + defaultDescPath + " " + Thread.currentThread().getStackTrace()[1]);
		
				
		URL url = Resources.getURL(defaultDescPath);
		
		if(D.d) System.out.println("variationURL = " + url + " " + Thread.currentThread().getStackTrace()[1]);
		
		String defaultVariationName = PropertiesManager.defaultVariationName;
		
		// Picks the label that stands for the family's default when a path has no stored name.
		if(!ComponentEditButtonsPanel.canDelete(url)){
			defaultVariationName = "archived";
		}
		
		/*
		 * default variation name is "default"
		 * for predefined component descriptors,
		 * "archived" for foreign component descriptors 
		 */
		cb.clearAndSetDefaultConfigComboBox();
		
		String updatedVariationName = null;
		
		Properties variationFamilyProperties = loadVariationFamilyProperties();
		Properties variationProperties = loadVariationProperties();

		
		// All variation paths whose family default is defaultDescPath; this can include the
		// default path itself when it was saved under "default".
		List<String> familyCompDescPaths = getKeysOfValue(variationFamilyProperties, defaultDescPath);
		for(int i=0; i<familyCompDescPaths.size(); i++){
			String familyCompDescPath = familyCompDescPaths.get(i);
			
			String variationName = variationProperties.getProperty(familyCompDescPath);
			
			if(D.d) System.out.println("variationName = " + variationName + " " + Thread.currentThread().getStackTrace()[1]);
			
			
			// A null here means the path is absent from variations.xml, which is the case for
			// paths saved as "default", so they appear under the fallback label.
			if(variationName == null){
				variationName = defaultVariationName;
			}
			
			// Only the entry for the descriptor actually loaded decides the selection; if none
			// matches, the fallback label is selected below.
			if(descPath.equals(familyCompDescPath)){
				updatedVariationName = variationName; 
			}
			
			if(D.d) System.out.println("variationName = " + variationName + " " + Thread.currentThread().getStackTrace()[1]);
			
			if(D.d) System.out.println("familyDescPath = " + familyCompDescPath + " " + Thread.currentThread().getStackTrace()[1]);
			
			if(D.d) System.out.println("descPathWithXmlExtension = " + descPath + " " + Thread.currentThread().getStackTrace()[1]);
			
			
			if(!isPredefinedDefaultVariationName(variationName)){
				/*
				 * default and archived are
				 * already contained in the combo box
				 */
				cb.addItemWithoutEvents(variationName);
			}
			
		}
		
		if(D.d) System.out.println("currentVariationName = " + updatedVariationName + " " + Thread.currentThread().getStackTrace()[1]);
		

		if(updatedVariationName == null){
			updatedVariationName = defaultVariationName;
		}
		
		cb.setSelectedItemWithoutEvents(updatedVariationName);
		
		
		// Only a default or archived selection is replaced, so a modified controller that is
		// already on a named user variation keeps that name.
		if(leafController.isModified() && isPredefinedDefaultVariationName(updatedVariationName)){
			/*
			 * In order to guarantee there are no conflicts,
			 * new "modified-*" name depends on existing ones.
			 */
			String modifiedVariationName = createModifiedVariationName(cb);
			cb.addItemWithoutEvents(modifiedVariationName);
			cb.setSelectedItemWithoutEvents(modifiedVariationName);
		}

		
	}

	
	/**
	 * Collects the numbers of existing modified names and returns the next one. Unnumbered "*
	 * modified" counts as both 0 and 1. For example, items "default", "* modified" and "*
	 * modified-3" give the set {0,1,3} and the name "* modified-4"; "* modified" alone gives "*
	 * modified-2"; no modified item gives plain "* modified".
	 */
	public static String createModifiedVariationName(JComboBox cb) {
		
		TreeSet<Integer> set = new TreeSet<Integer>();

		for(int i=0; i<cb.getItemCount(); i++){
			String option = cb.getItemAt(i).toString();
			if(isModifiedVariationName(option)){
				int variationNameNumber = 0;
				// Only a name with exactly one hyphen is parsed; with more hyphens the number
				// stays 0, and a non-numeric part after the hyphen makes parseInt throw
				// NumberFormatException.
				String[] splitted = option.split("\\-");
				
				if(splitted.length == 2){
					variationNameNumber = Integer.parseInt(splitted[1]);
				}
				
				set.add(variationNameNumber);
				
				if(variationNameNumber == 0){
					/*
					 * An unnumbered modified name counts as number 1,
					 * so the next one gets at least number 2.
					 */
					set.add(1);
				}
			}
		}
				
		if(set.isEmpty()){
			String key = PropertiesManager.modifiedVariationName;
			return(key);
		}else{
			Integer lastKey = set.last();
			int newKey = lastKey + 1;
			String newVariationName = PropertiesManager.modifiedVariationName + "-" + newKey;
			return(newVariationName);
		}
	}
	
	/**
	 * Deletes every path in this component's family stored under variationName, and also those
	 * stored under the autosave form. For example, "fast" removes entries named "fast" and
	 * "autosave-fast" in this family only.
	 */
	public void deleteVariation(String variationName, AEDescriptionController aeController) {
		
		Import imports = aeController.getImports();

		String descPath = createVariationDescriptorPath(imports);		
		String defaultCompDescPath = getDefaultDescriptorPath(descPath);
		
		Properties properties = loadVariationProperties();
		
		// Narrows the in-memory copy to this family's paths, so the same name used in another
		// family is left alone; the file itself is not changed by this step.
		properties.keySet().retainAll(collectAllVariationsOf(defaultCompDescPath));
		
		deleteVariationsOf(variationName, properties);
		
		deleteVariationsOf(PropertiesManager.autosavePrefix + variationName, properties);
		
	}

	/**
	 * For each path carrying the name, the path is first unregistered from both files, then its
	 * descriptor is deleted when the classpath URL resolves to a local file. The given Properties
	 * copy is not updated by these writes.
	 */
	private void deleteVariationsOf(String variationName, Properties variationProperties) {
		List<String> variationFamily = getKeysOfValue(variationProperties, variationName);
		
		for(int i=0; i<variationFamily.size(); i++){
			String variationPath = variationFamily.get(i);
			
			/*
			 * The following method call deletes
			 * all info associated with the 
			 * given variationPath from file
			 */
			storeToPropertiesFiles(null, null, variationPath);
			
			URL fileOnClasspath = getFileOnClasspath(variationPath, "");
			
			if(Resources.isFile(fileOnClasspath)){
				Resources.toFile(fileOnClasspath).delete();
			}
			
			if(D.d) System.out.println("Deleted variation file: " + fileOnClasspath);
		}
				
	}
	
	public List<String> collectAllVariationsOf(String defaultCompDescPath) {
		List<String> variations = getKeysOfValue(loadVariationFamilyProperties(), defaultCompDescPath);
		return(variations);	
	}
	
	/**
	 * Derives the directory that holds a family's variations by dropping ".xml" and adding a
	 * slash; both "a/b.xml" and "a/b" give "a/b/".
	 */
	private String createVariationDirectoryPath(String defaultCompDescPath) {
		if(defaultCompDescPath.endsWith(".xml")){
			defaultCompDescPath = defaultCompDescPath.substring(0, defaultCompDescPath.length() - 4);
		}
		defaultCompDescPath += "/";
		return defaultCompDescPath;
	}

	public String getVariationImportPath(String variationName, AEDescriptionController aeController) {
		Import imports = aeController.getImports();
		return getVariationImportPath(variationName, imports);
	}

	/**
	 * Returns the default path itself for "default", the stored path of the first non-autosave
	 * variation of that name in the family, or null when there is none.
	 */
	public String getVariationImportPath(String variationName, Import imports) {
		String descPath = createVariationDescriptorPath(imports);		
		String defaultCompDescPath = getDefaultDescriptorPath(descPath);
		
		if(D.d) System.out.println("defaultDescriptorPath = " + defaultCompDescPath + " " + Thread.currentThread().getStackTrace()[1]);
		
		String variationPath = getVariationPath(variationName, defaultCompDescPath);
		
		return(variationPath);	
	}

	
	
	/**
	 * Public entry that reorders the arguments; createIfNeeded becomes the save flag of the
	 * private resolver.
	 */
	public URL getVariationFile(String variationName, AEDescriptionController aeController, CpmPanel cpmPanel, boolean createIfNeeded) {
		return getVariationFile(variationName, aeController, createIfNeeded, cpmPanel);
	}
	
	/**
	 * True when the controller or any descendant in its aggregate tree is registered under a "*
	 * modified" name.
	 */
	public boolean hasModificationMarkedDescriptors(AEDescriptionController aeController){
		HashMap<String, AEDescriptionController> descriptorsToSaveOrDiscard = new HashMap<String, AEDescriptionController>();
		
		collectModificationMarkedDescriptors(aeController, descriptorsToSaveOrDiscard);
		
		return (!descriptorsToSaveOrDiscard.isEmpty());
		
	}
	
	public void registerModificationMarkedDescriptors(AEDescriptionController topController, String attachedConfigName) {
		registerModificationMarkedDescriptors(topController, attachedConfigName, false);
	}

	public void registerModificationMarkedDescriptorsWithTopAsDefault(AEDescriptionController topController, String attachedConfigName) {
		registerModificationMarkedDescriptors(topController, attachedConfigName, true);
	}
	
	/**
	 * Re-registers each modification-marked path in the tree. Nested components that are not
	 * pseudo CPE descriptors get "autosave-" plus the attached name; the top controller or a
	 * pseudo CPE descriptor gets "default" or the attached name. HashMap iteration order is
	 * unspecified, but each path is handled on its own.
	 */
	private void registerModificationMarkedDescriptors(AEDescriptionController topController, String attachedConfigName, boolean setTopAsDefault) {


		String autosaveName = PropertiesManager.autosavePrefix + attachedConfigName;
		
		
		HashMap<String, AEDescriptionController> modifiedPathToController = new HashMap<String, AEDescriptionController>();
		
		collectModificationMarkedDescriptors(topController, modifiedPathToController);
		
		Iterator<String> iterator = modifiedPathToController.keySet().iterator();
		
		while(iterator.hasNext()){
			
			String path = iterator.next();
			AEDescriptionController controller = modifiedPathToController.get(path);
			
			// Must be computed before the unregister call below, because that call removes the
			// family entry and getDefaultDescriptorPath would then return the path itself.
			String compDescPath = getDefaultDescriptorPath(path);
			
			
			storeToPropertiesFiles(null, null, path);
			
			if(!controller.isPseudoCpeDesc() && !controller.equals(topController)){
				
				storeToPropertiesFiles(autosaveName, compDescPath, path);

			}else if(setTopAsDefault){
				
				// With "default", storeToPropertiesFiles writes only the family entry, and the
				// earlier unregister has removed the stored name, so the path then reads as the
				// family's default.
				storeToPropertiesFiles(PropertiesManager.defaultVariationName, compDescPath, path);
				
			}else{
				
				storeToPropertiesFiles(attachedConfigName, compDescPath, path);
				
			}
			
			
		}
	}
	
	/**
	 * Works on every path in variations.xml whose name starts with "* modified", across all
	 * families. Each path is unregistered and its file deleted, and a parent directory left empty
	 * by that delete is removed as well.
	 */
	public void deleteAllModificationMarkedDescriptors() {
		
		List<String> allModifiedDescPaths = collectAllModificationMarkedDescriptors();
		
		for(int i = 0; i < allModifiedDescPaths.size(); i++){
		
			String path = allModifiedDescPaths.get(i);
			
			storeToPropertiesFiles(null, null, path);
			
			URL url = Resources.getURL(path);
			
			File file = Resources.urlToFile(url);
			
			File parentDir = file.getParentFile();
			
			boolean deleted = file.delete();
			
			if(parentDir.listFiles().length == 0){
				parentDir.delete();
			}
			if(D.d) System.out.println(deleted + " deleteing modified file = " + file + " " + Thread.currentThread().getStackTrace()[1]);
		
		}
		
	}

	/**
	 * Rolls each marked controller in this tree back to its backup before unregistering the path
	 * and deleting its file; unlike the global version, it leaves parent directories in place.
	 */
	public void deleteModificationMarkedDescriptors(AEDescriptionController topController) {
		
		HashMap<String, AEDescriptionController> modifiedPathToController = new HashMap<String, AEDescriptionController>();
		
		collectModificationMarkedDescriptors(topController, modifiedPathToController);
		
		Iterator<String> iterator = modifiedPathToController.keySet().iterator();

		while(iterator.hasNext()){
			
			String path = iterator.next();
			AEDescriptionController controller = modifiedPathToController.get(path);

			controller.restoreFromBackup();
			
			controller.resetChildPanel(false);


			storeToPropertiesFiles(null, null, path);
			
			URL url = Resources.getURL(path);
			
			File file = Resources.urlToFile(url);
			
			boolean deleted = file.delete();
			
			if(D.d) System.out.println(deleted + " deleteing modified file = " + file + " " + Thread.currentThread().getStackTrace()[1]);

			if(D.d) System.out.println(Arrays.deepToString(Thread.currentThread().getStackTrace()));
		}
		
		
	}

	/**
	 * Distinct stored names in the order first met while iterating variations.xml, an order
	 * Hashtable leaves unspecified. The list includes autosave and modified names, but never
	 * "default", since that name is not stored.
	 */
	public List<String> collectVariationNames() {
		
		ArrayList<String> variationNames = new ArrayList<String>();
		
		Properties variationProperties = loadVariationProperties();

		
		Iterator<Object> iterator = variationProperties.values().iterator();
		while(iterator.hasNext()){
			
			String variationName = (String) iterator.next();
			
			if(! variationNames.contains(variationName)){
				variationNames.add(variationName);
			}
			
		}
		
		return variationNames;
		
	}
	
	/**
	 * Sorted union of every path the two variation files mention, both as keys and as family
	 * defaults.
	 */
	public Set collectAllDescriptorPaths() {
		
		TreeSet set = new TreeSet();
		
		Properties variationProperties = loadVariationProperties();
		set.addAll(variationProperties.keySet());

		Properties loadVariationFamilyProperties = loadVariationFamilyProperties();
		set.addAll(loadVariationFamilyProperties.keySet());
		set.addAll(loadVariationFamilyProperties.values());

		return set;
		
	}

	
	
	public List<String> collectAllModificationMarkedDescriptors() {
		
		Properties variationProperties = loadVariationProperties();
		 
		return getKeysOfValuePrefix(variationProperties, modifiedVariationName);


	}
	

	
	/**
	 * The lookup key is the import name with dots turned into slashes plus ".xml", the same form
	 * storeToPropertiesFiles writes. variations.xml is reread at every node, and a path met twice
	 * keeps the later controller.
	 */
	private void collectModificationMarkedDescriptors(AEDescriptionController aeController,
			HashMap<String, AEDescriptionController> modifiedPathToControllers) {

		Properties variationProperties = loadVariationProperties();

		String path = createVariationDescriptorPath(aeController.getImports());
		
		String variationName = variationProperties.getProperty(path);
		
		if(isModifiedVariationName(variationName)){
			modifiedPathToControllers.put(path, aeController);
		}
		
		if(aeController.isAggregate()){
			Vector<AEDescriptionController> aggregates = aeController.getAggregates();
			for(int i=0; i<aggregates.size(); i++){
				AEDescriptionController child = aggregates.get(i);
				collectModificationMarkedDescriptors(child, modifiedPathToControllers);
			}
		}
		
	}

	
	public void collectDescendentDescriptors(AEDescriptionController aeController, HashMap<String, AEDescriptionController> descPathToControllers){
		collectDescendentDescriptors(aeController, descPathToControllers, true);
	}
	
	/**
	 * The recursive call goes through the two-argument overload, so every descendant is always
	 * added; only the top controller can be left out.
	 */
	public void collectDescendentDescriptors(AEDescriptionController aeController, HashMap<String, AEDescriptionController> descPathToControllers, boolean putMainController){
		
		String path = Resources.convertNameToLocation(aeController.getImport().getName());
		
		if(putMainController){
			descPathToControllers.put(path, aeController);
		}
		
		if(aeController.isAggregate()){
			Vector<AEDescriptionController> aggregates = aeController.getAggregates();
			for(int i=0; i<aggregates.size(); i++){
				AEDescriptionController child = aggregates.get(i);
				collectDescendentDescriptors(child, descPathToControllers); 
			}
		}
	}

	/**
	 * Same as resolving the variation file with saving on; the returned URL is not needed here.
	 */
	public void saveVariation(String variationName, AEDescriptionController aeController, CpmPanel cpmPanel) {
		getVariationFile(variationName, aeController, true, cpmPanel);
	}

	/**
	 * "default" short-circuits to the default path. Otherwise the first path stored under
	 * variationName whose family default matches is returned, skipping autosave entries. Because
	 * the checked name equals variationName, a request for an "autosave-" name always yields null.
	 * When several paths qualify, which one wins follows Hashtable iteration.
	 */
	private String getVariationPath(String variationName, String defaultCompDescPath) {
		
		if(variationName.equals(PropertiesManager.defaultVariationName)){
			return defaultCompDescPath;
		}
		
		Properties variationProperties = loadVariationProperties();
		
		
		List<String> keys = getKeysOfValue(variationProperties, variationName);
		if(D.d) System.out.println("variationFamilyName = " + variationName + " " + Thread.currentThread().getStackTrace()[1]);
		if(D.d) System.out.println("variationProperties = " + variationProperties + " " + Thread.currentThread().getStackTrace()[1]);
		if(D.d) System.out.println("variations = " + keys + " " + Thread.currentThread().getStackTrace()[1]);
		Properties loadVariationFamilyProperties = loadVariationFamilyProperties();
		for(int i=0; i < keys.size(); i++){
			String variation = keys.get(i);
			if(D.d) System.out.println("variation = " + variation + " " + Thread.currentThread().getStackTrace()[1]);
			
			String compDescPath = loadVariationFamilyProperties.getProperty(variation);
			
			if(defaultCompDescPath.equals(compDescPath) && !isAutomaticallyGenerated(variation)){
				return variation;
			}
		}
		
		return null;
	}
	
	private boolean isAutomaticallyGenerated(String compDescPath) {
		
		Properties variationProperties = loadVariationProperties();
		String variationName = variationProperties.getProperty(compDescPath);
		
		
		if(variationName != null && variationName.startsWith(PropertiesManager.autosavePrefix)){
			return true;
		}else{
			return(false);
		}
	}

	/**
	 * Linear scan returning keys whose value starts with the prefix, in Properties iteration
	 * order; the result is empty when nothing matches.
	 */
	private static List<String> getKeysOfValuePrefix(Properties pro, String valuePrefix) {
		
		ArrayList<String> keys = new ArrayList<String>();
		
		Set<Map.Entry<Object, Object>> entrySet = pro.entrySet();
		for (Map.Entry<Object, Object> entry : entrySet) {
			if(entry.getValue().toString().startsWith(valuePrefix)){
				keys.add(entry.getKey().toString());
			}
		}
		
		return keys;
	}
	
	/**
	 * Same scan with an exact match, so it acts as a reverse lookup; several keys can share one
	 * value, and all of them are returned.
	 */
	private static List<String> getKeysOfValue(Properties pro, String value) {
		
		ArrayList<String> keys = new ArrayList<String>();
		
		Set<Map.Entry<Object, Object>> entrySet = pro.entrySet();
		for (Map.Entry<Object, Object> entry : entrySet) {
			if(entry.getValue().toString().equals(value)){
				keys.add(entry.getKey().toString());
			}
		}
		
		return keys;
	}

	/*
	 * Resolves the descriptor file of the given variation,
	 * creating a new variation file if none is registered.
	 * With save set, the variation is registered and the
	 * controller's descriptor is written to that file.
	 */
	private URL getVariationFile(String variationName, AEDescriptionController aeController, boolean save, CpmPanel cpmPanel) {

		Import imports = aeController.getImports();
		
		String descPath = createVariationDescriptorPath(imports);		
		String defaultCompDescPath = getDefaultDescriptorPath(descPath);
			
		
		String variationPath = getVariationPath(variationName, defaultCompDescPath);
		
		// No registered variation of this name exists, so a new file is made under the family's
		// directory. For example, default "a/b.xml" and name "fast" give directory "a/b/" and a
		// path like "a/b/variationNNN.xml". Without save, the empty file is created but not
		// registered.
		if(variationPath == null){
			String compDescDirPath = createVariationDirectoryPath(defaultCompDescPath);

			File classpathRootDir = new File(classpathRootDirectory, compDescDirPath);
			
			if(!classpathRootDir.exists()){
				classpathRootDir.mkdirs();
			}
		
			try {
				File tmpFile = File.createTempFile("variation", ".xml", classpathRootDir);
				
				if(D.d) System.out.println(Arrays.deepToString(Thread.currentThread().getStackTrace()));
				
				if(D.d) System.out.println("variationName: " + variationName + ", created variationFile = " + tmpFile + " " + Thread.currentThread().getStackTrace()[1]);
				
				String variationFile = tmpFile.getName();
				variationPath = compDescDirPath + variationFile;
				
				
				if(save){
					storeToPropertiesFiles(variationName, defaultCompDescPath, variationPath);
				}
		
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		
		// Saving the default registers the default path as its own family entry, so it shows up
		// among collectAllVariationsOf's results.
		if(save && variationName.equals(PropertiesManager.defaultVariationName)){
			storeToPropertiesFiles(variationName, defaultCompDescPath, variationPath);
		}
		
		// Stored paths may lack the extension, and the classpath lookup below uses the path as is.
		if(!variationPath.endsWith(".xml")){
			variationPath = variationPath + ".xml";
		}
		
		URL file = getFileOnClasspath(variationPath, "");
		
		File fileOnClasspath = Resources.toFile(file);
		
		if(D.d) System.out.println(Arrays.deepToString(Thread.currentThread().getStackTrace()));
		if(D.d) System.out.println("variationName = " + variationName + " " + Thread.currentThread().getStackTrace()[1]);
		if(D.d) System.out.println("variationPath = " + variationPath + " " + Thread.currentThread().getStackTrace()[1]);
		if(D.d) System.out.println("save: " + save + " fileOnClasspath = " + fileOnClasspath + " " + Thread.currentThread().getStackTrace()[1]);
		
		// Writes only when the URL resolves to a local file; otherwise the URL is returned
		// unchanged.
		if(save && Resources.isFile(file)){
			try {
				
				String name = Resources.convertLocationToName(variationPath);
				
				if(D.d) System.out.println("name = " + name + " " + Thread.currentThread().getStackTrace()[1]);
				// The import is pointed at the saved variation, so the controller refers to the
				// new file from now on.
				imports.setName(name);
				
				// A file path built from a URL can carry %20 for spaces, and it must be turned
				// back before the file is opened for writing.
				fileOnClasspath = replaceEscapes(fileOnClasspath);
				
				fileOnClasspath.setWritable(true);

				// Dispatch order matters: a pseudo CPE descriptor writes the panel's whole current
				// CPE, then an analysis engine spec, then a CAS consumer, then a collection
				// reader. If none applies, the file stays as it was.
				AnalysisEngineDescription analysisEngineDescription = aeController.getSpecifier();
				if(aeController.isPseudoCpeDesc()){
					CpeDescription cpeDesc = cpmPanel.getCurrentCpeDesc();
					BufferedOutputStream out = new BufferedOutputStream(new FileOutputStream(fileOnClasspath));
					cpeDesc.toXML(out);
					out.close();
				}else if(analysisEngineDescription != null){
					
					if(D.d) System.out.println("analysisEngineDescription = " + analysisEngineDescription + " " + Thread.currentThread().getStackTrace()[1]);
					
					BufferedOutputStream out = new BufferedOutputStream(new FileOutputStream(fileOnClasspath));
					analysisEngineDescription.toXML(out, true);
					out.close();
				}else if(aeController.isCasConsumer()){
					CasConsumerDescription casConsumerSpecifier = aeController.getCasConsumerSpecifier();
					BufferedOutputStream out = new BufferedOutputStream(new FileOutputStream(fileOnClasspath));
					casConsumerSpecifier.toXML(out); 
					out.close();
				}else if(aeController.isCollectionReader()){
					CollectionReaderDescription collectionReaderDescription = aeController.getCollectionReaderDescription();
					BufferedOutputStream out = new BufferedOutputStream(new FileOutputStream(fileOnClasspath));
					collectionReaderDescription.toXML(out);
					out.close();
				}
				
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (SAXException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		
		return file;
	}

	/**
	 * Single writer for both variation files. It maps the path to its family default and its name,
	 * or removes them when given nulls. For example, ("fast", "a/b.xml", "a/b/variation7.xml")
	 * stores variation7 → a/b.xml in the family file and variation7 → fast in the names file.
	 */
	public void storeToPropertiesFiles(String variationName, String defaultCompDescPath, String variationPath) {
		
		
		try {
			
			Properties variationFamilyProperties = new Properties();
			if(!variationFamilyFile.exists()){
				variationFamilyFile.createNewFile();	
			}else{
				BufferedInputStream bufferedInputStream = new BufferedInputStream(new FileInputStream(variationFamilyFile));
				variationFamilyProperties.loadFromXML(bufferedInputStream);
				bufferedInputStream.close();
			}
			
			// Unregistering removes the path as a key and also every key whose default is this
			// path, so unregistering a default drops its whole family's mappings.
			if(defaultCompDescPath == null){
				variationFamilyProperties.remove(variationPath);
				List<String> keysOfValue = getKeysOfValue(variationFamilyProperties, variationPath);
				for (int i = 0; i < keysOfValue.size(); i++) {
					variationFamilyProperties.remove(keysOfValue.get(i));
				}
				

			}else{

				variationFamilyProperties.setProperty(variationPath, defaultCompDescPath);
			}

			// The family file is rewritten in full before the names file is read, so the two files
			// are saved separately.
			BufferedOutputStream outputStream = new BufferedOutputStream(new FileOutputStream(variationFamilyFile));
			variationFamilyProperties.storeToXML(outputStream, null);
			outputStream.close();
			
			Properties variationProperties = new Properties();
			if(!variationFile.exists()){
				variationFile.createNewFile();	
			}else{
				BufferedInputStream bufferedInputStream = new BufferedInputStream(new FileInputStream(variationFile));
				variationProperties.loadFromXML(bufferedInputStream);
				bufferedInputStream.close();
			}
			
			// For "default" no name is written and an existing name is kept; callers that want a
			// clean default entry unregister the path first.
			if(variationName == null){
				variationProperties.remove(variationPath);
			}else if(!variationName.equals(PropertiesManager.defaultVariationName)){
				variationProperties.setProperty(variationPath, variationName);
			}


			BufferedOutputStream os = new BufferedOutputStream(new FileOutputStream(variationFile));
			variationProperties.storeToXML(os, null);
			os.close();
			
		} catch (InvalidPropertiesFormatException e) {
			e.printStackTrace();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Only %20 is turned back into a space; other percent escapes stay in the path.
	 */
	private File replaceEscapes(File fileOnClasspath) {
		
		String absolutePath = fileOnClasspath.getAbsolutePath();
		absolutePath = absolutePath.replace("%20", " ");
		fileOnClasspath = new File(absolutePath);
		return fileOnClasspath;
	}



	/**
	 * Every dot becomes a slash and ".xml" is appended, so "org.x.Comp" gives "org/x/Comp.xml";
	 * this is the key form used in both variation files.
	 */
	private static String createVariationDescriptorPath(Import imports) {
		
		String descPath = imports.getName().replaceAll("\\.", "\\/");;
		
		descPath = descPath + ".xml";

		return descPath;
	}


	/**
	 * True only for exactly "default" or "archived"; null gives false because equals is called on
	 * the constants.
	 */
	public static boolean isPredefinedDefaultVariationName(String variationName) {
		if (PropertiesManager.defaultVariationName.equals(variationName)
				|| PropertiesManager.archivedDefaultVariationName
						.equals(variationName)) {
			return true;
		} else {
			return false;
		}
	}



	

	public static boolean isModifiedVariationName(String variationName){
		if(variationName == null){
			return false;
		}
		return variationName.startsWith(modifiedVariationName);
	}

	
	/**
	 * A missing or zero-length map file leaves nothing to do. Otherwise the descriptor resolved
	 * from the stored path is deleted, and the name is removed from the map even when no path or
	 * file was found for it.
	 */
	public void deleteCpeDescriptor(String cpeName){
		
		if(!cpeNameMapFile.exists()){
			return;
		}
		
		if(cpeNameMapFile.length() == 0){
			return;
		}
		
		Properties properties = new Properties();
		
		try {
			properties.loadFromXML(new BufferedInputStream(new FileInputStream(cpeNameMapFile)));

			String cpeDescriptorOnClasspath = properties.getProperty(cpeName);
			if(cpeDescriptorOnClasspath != null){
				URL cpeDescUrl = Resources.getURL(cpeDescriptorOnClasspath);
				if(cpeDescUrl != null){
					File cpeDescFile = Resources.urlToFile(cpeDescUrl);
					
					if(cpeDescFile != null){
						cpeDescFile.delete();
						if(D.d) System.out.println("deleted cpe desc file = " + cpeDescFile + " " + Thread.currentThread().getStackTrace()[1]);
					}
				}
			}
			
			properties.remove(cpeName);
			
			BufferedOutputStream out = new BufferedOutputStream(new FileOutputStream(cpeNameMapFile));
			properties.storeToXML(out, null);
			out.close();
			
		} catch (InvalidPropertiesFormatException e) {
			e.printStackTrace();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
	}
	
	/**
	 * Returns null when the map file is missing or empty, which is different from an empty map.
	 * The result is inverted: keys are the stored paths and values are the workflow names, so when
	 * two names share one path, the one iterated later wins. Synchronized on the class.
	 */
	public static synchronized LinkedHashMap<String, String> getCustomWorkflowPathToNameMap(){
		
		if(!cpeNameMapFile.exists()){
			return null;
		}
		
		if(cpeNameMapFile.length() == 0){
			return null;
		}
		
		LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
		
		Properties properties = new Properties();
		
		try {
			properties.loadFromXML(new BufferedInputStream(new FileInputStream(cpeNameMapFile)));
			
			Set<Object> pathsOfComponents = properties.keySet();
			for(Object pathOfComponent: pathsOfComponents){
				String workflowName = pathOfComponent.toString();
				String cpeName = properties.getProperty(workflowName);
				map.put(cpeName, workflowName);
			}
			return map;
		} catch (InvalidPropertiesFormatException e) {
			e.printStackTrace();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		return map;
	}

	/**
	 * Appends to the caller's combo box and vector without clearing them, adding name and path at
	 * matching positions so index i refers to the same workflow in both.
	 */
	public void loadCpeNameToPath(JComboBox cpeNames, Vector<String> cpeDescriptions){
		
		if(!cpeNameMapFile.exists()){
			return;
		}
		
		if(cpeNameMapFile.length() == 0){
			return;
		}
		
		Properties properties = new Properties();
		
		try {
			properties.loadFromXML(new BufferedInputStream(new FileInputStream(cpeNameMapFile)));
			
			Set<Object> pathsOfComponents = properties.keySet();
			for(Object pathOfComponent: pathsOfComponents){
				String cpeName = pathOfComponent.toString();
				cpeNames.addItem(cpeName);
				String cpePathDesc = properties.getProperty(cpeName);
				cpeDescriptions.add(cpePathDesc);
			}
		} catch (InvalidPropertiesFormatException e) {
			e.printStackTrace();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public void deleteAllCpesNotInMap(){
		Properties properties = new Properties();
		try {
		
			if(cpeNameMapFile.length() != 0){
				properties.loadFromXML(new BufferedInputStream(new FileInputStream(cpeNameMapFile)));
			}
			Collection<Object> values = properties.values();

			Properties variationFamilyProperties = loadVariationFamilyProperties();
			
		} catch (InvalidPropertiesFormatException e) {
			e.printStackTrace();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * File.length is 0 for a missing file, so a missing or empty map skips parsing and gives an
	 * empty list.
	 */
	public List<String> collectAllCpePaths(){
		
		ArrayList<String> cpePaths = new ArrayList<String>();
		
		Properties properties = new Properties();

		try {
			if(cpeNameMapFile.length() != 0){
				BufferedInputStream in = new BufferedInputStream(new FileInputStream(cpeNameMapFile));
				properties.loadFromXML(in);
				in.close();
			}
			Collection<Object> values = properties.values();
			
			for(Object value: values){
				cpePaths.add(value.toString());
			}

			return cpePaths;

		} catch (InvalidPropertiesFormatException e) {
			e.printStackTrace();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		return cpePaths;
	}


	/**
	 * Same zero-length guard as collectAllCpePaths; the names come back in Properties iteration
	 * order.
	 */
	public List<String> collectAllCpeNames(){
		
		ArrayList<String> cpeNames = new ArrayList<String>();
		
		Properties properties = new Properties();

		try {
			
			if(cpeNameMapFile.length() != 0){
				BufferedInputStream in = new BufferedInputStream(new FileInputStream(cpeNameMapFile));
				properties.loadFromXML(in);
				in.close();
			}
			Set<Object> keys = properties.keySet();
			
			for(Object value: keys){
				cpeNames.add(value.toString());
			}

			return cpeNames;

		} catch (InvalidPropertiesFormatException e) {
			e.printStackTrace();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		return cpeNames;
	}



	/**
	 * Reverse lookup of a workflow path: it returns the first name mapped to the path, or the
	 * unsaved-workflow label when none is. It returns null only when reading the map fails.
	 */
	public String getCpeName(String path) {
		
		Properties properties = new Properties();

		try {
			
			if(cpeNameMapFile.length() != 0){
				BufferedInputStream in = new BufferedInputStream(new FileInputStream(cpeNameMapFile));
				properties.loadFromXML(in);
				in.close();
			}
			
			
			List<String> keysOfValue = getKeysOfValue(properties, path);
			
			if(keysOfValue.size() == 0){
				return PropertiesManager.cpeUnsavedWorkflowName;
			}else{
				return keysOfValue.get(0);
			}
			
		} catch (InvalidPropertiesFormatException e) {
			e.printStackTrace();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		return null;
	
	}

	/**
	 * The path of the workflow now open in the editor, as CpmPanel last set it; null before any.
	 */
	public String getResolvedCpePath() {
		return resolvedCpePath;
	}

	public void setResolvedCpePath(String resolvedCpePath) {
		this.resolvedCpePath = resolvedCpePath;
	}

	/**
	 * The location of the saved workflow of that name, null when no workflow is saved under it.
	 */
	public String getPsuedoRootCpeLocation(String cpeName) {
		return getCpePath(cpeName);
	}

	/**
	 * The descriptor of a workflow's variation whose name contains variationName, or of the
	 * workflow itself when it has none. An unsaved workflow is found through the path now open.
	 * Returns null when the name is unknown.
	 */
	public URL getCpeUrl(String cpeName, String variationName) {
		String path = getCpePath(cpeName);
		// Covers a workflow not saved under this name. For example, when the open path has no
		// registered name, getCpeName returns "Unsaved Workflow", so a request for that name
		// resolves to the open path.
		if (path == null && resolvedCpePath != null && cpeName.equals(getCpeName(resolvedCpePath))) {
			path = resolvedCpePath;
		}
		if (path == null) {
			return null;
		}
		Properties variationProperties = loadVariationProperties();
		for (String variationPath : collectAllVariationsOf(getDefaultDescriptorPath(path))) {
			String name = variationProperties.getProperty(variationPath);
			// A substring test, so "fast" also matches "autosave-fast"; the first hit in iteration
			// order wins.
			if (name != null && name.contains(variationName)) {
				return Resources.getURL(variationPath);
			}
		}
		return Resources.getURL(path);
	}

	/**
	 * The map file is created empty when missing, so afterwards existence checks pass while the
	 * length stays zero. The result is null for an empty map or an unknown name.
	 */
	public String getCpePath(String cpeName){
	
		if(!cpeNameMapFile.exists()){
			try {
				cpeNameMapFile.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		
		Properties properties = loadCpeNameToPathMap();
		
		if(properties.isEmpty()){
			return null;
		}
		
		return properties.getProperty(cpeName);
	
	}
	
	private Properties loadCpeNameToPathMap() {

		Properties properties = new Properties();
		
		// Zero length covers both a missing file and one just created empty, neither of which
		// loadFromXML could parse.
		if(cpeNameMapFile.length() != 0){
			try {
				properties.loadFromXML(new BufferedInputStream(new FileInputStream(cpeNameMapFile)));
			} catch (InvalidPropertiesFormatException e) {
				e.printStackTrace();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return properties;
	}

	/**
	 * Setting an existing name replaces its path; one path may still end up under several names.
	 */
	public void saveCpeNameToPath(String cpeName, String descriptorPath){
		
		if(!cpeNameMapFile.exists()){
			try {
				cpeNameMapFile.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		
		Properties properties = new Properties();
		
		try {
			if(cpeNameMapFile.length() != 0){
				properties.loadFromXML(new BufferedInputStream(new FileInputStream(cpeNameMapFile)));
			}
			properties.setProperty(cpeName, descriptorPath);
			BufferedOutputStream out = new BufferedOutputStream(new FileOutputStream(cpeNameMapFile));
			properties.storeToXML(out, null);
			out.close();
		} catch (InvalidPropertiesFormatException e) {
			e.printStackTrace();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	
	}

	/**
	 * Redirects the import to the family's variation named "default " (with a trailing space) when
	 * one is stored; otherwise the import is left unchanged.
	 */
	public void overrideByUsersDefault(Import imports) {
		
		String variationImportPath = getVariationImportPath(PropertiesManager.usersDefaultVariationName, imports);
		if(D.d) System.out.println("variationImportPath = " + variationImportPath + " " + Thread.currentThread().getStackTrace()[1]);
		if(variationImportPath != null){
			imports.setName(Resources.convertLocationToName(variationImportPath));
		}
		
	}

	/**
	 * Standalone entry that only reads os.name; it never constructs a PropertiesManager or touches
	 * the settings files.
	 */
	public static void main(String[] args){
		

		if(D.d) System.out.println("System.getProperty(autosavePrefix) = " + System.getProperty("os.name") + " " + Thread.currentThread().getStackTrace()[1]);	
		
		File file = new File("c:", "apache-uima/bin");
		
		if(D.d) System.out.println("file = " + file + " " + Thread.currentThread().getStackTrace()[1]);

		String OS = (System.getProperty("os.name")).toLowerCase();
	  if (OS.indexOf("windows 9") > -1) {
	     // win 95, 98, me, etc.
	  } else if ((OS.indexOf("nt") > -1) ||
	             (OS.indexOf("windows") > -1)) {
	  	if(D.d) System.out.println("OS = " + OS + " " + Thread.currentThread().getStackTrace()[1]);
	  }
	}
	
}
