/*
 * Keeps a per-user settings directory under the user's home and several XML property files inside
 * it. These files track saved configurations ("variations") of UIMA component descriptors, the
 * default descriptor each one belongs to, named workflow (CPE) descriptors and general key-value
 * settings. The constructor resolves and creates the directory tree and records the file
 * locations. After that, most methods reload the relevant file from disk on every call, change it
 * and write it back, so the files hold the state rather than memory. Two maps work as a pair: the
 * variation-family file maps a variation descriptor path to its default descriptor path, and the
 * variation file maps that path to a variation name. storeToPropertiesFiles updates both together.
 * Paths are slash-separated, relative to the classpath root directory, and are resolved through
 * Resources.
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
import java.io.InputStream;
import java.io.OutputStream;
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

public class PropertiesManager
{
  // This static method can delete any directories
  static public boolean deleteFileRecursively(
          File root)
  {
    // The result starts true and is ANDed with every delete. One failure anywhere makes the call
    // return false, while the remaining entries are still deleted.
    boolean deleted = true;
    // listFiles returns null when root is a plain file or cannot be listed; in that case only root
    // itself is deleted.
    File files[] = root.listFiles();
    if(files!=null) {
      for(int i=0; i<files.length; i++) {
        File file = files[i];
        if ( file.isDirectory() ) {
          // The recursion empties the directory and then deletes it.
          deleted &= deleteFileRecursively( file );
        } else {
          deleted &= file.delete();
        } // if-else
      } // for
    } // if
    // Root is deleted last, after its contents, because a directory that still has entries cannot
    // be deleted.
    deleted &= root.delete();
    return deleted;
  }


  /* // // // ====== dirs */
  static private File rootDirectory;
  
  /**
   * rootDirectory is static and is assigned by the constructor, so every instance reports the
   * directory set by the most recent construction.
   */
  public File getRootDirectory() { return rootDirectory; }

  /**
   * Creates the directory, with any missing parents, on first use, so callers can write into the
   * returned location directly.
   */
  public File getImportDirectory() {
    File importDirectory = new File(getRootDirectory(), "imports");
    if(!importDirectory.exists())  importDirectory.mkdirs();
    return importDirectory;
  }
  
  public File getTempDirectory() {
    File tempDirectory = new File(getRootDirectory(), "temp");
    if(!tempDirectory.exists())  tempDirectory.mkdirs();
    return tempDirectory;
  }

  /**
   * Creates an empty file when it is absent so callers can open it straight away. An IOException
   * is printed and the File is still returned.
   */
  public File getCustomCategorySettingFile() {
    File file = new File(rootDirectory, "component-categories.xml");
    if(!file.exists()) {
      try {
        file.createNewFile();
      } catch(IOException e) {
        e.printStackTrace();
      }
    }
    return file;
  }

  private File classpathRootDirectory;

  /**
   * Directory that holds the two variation map files named below.
   */
  private File variationsDirectory;

  /**
   * Maps a variation descriptor path to its default descriptor path. It is static and created
   * lazily by storeToPropertiesFiles, so code that reads it must cope with the file not existing.
   */
  static private File variationFamilyFile;

  /**
   * Maps a variation descriptor path to its variation name. A path with no entry here is read back
   * as the predefined default name.
   */
  static private File variationFile;

  // directory for output files

  private File outputDirectory;

  public File getOutputDirectory() {   return outputDirectory;  }

  /**
   * Uses createTempFile only to get a unique name in the outputs directory, with the argument as
   * its prefix. It then deletes that file and creates a directory of the same name. createTempFile
   * throws IllegalArgumentException for a prefix shorter than three characters, and that exception
   * is not caught here. On IOException the trace is printed and null is returned.
   */
  public File createNewSessionDirectory(
  	String extension) {
    try {
    	File outputDir = getOutputDirectory();
    	// The outputs directory may have been removed since construction, and createTempFile needs
    	// it to exist.
    	if(!outputDir.exists()) {
    		outputDir.mkdirs();
    	}
	    File sessionDir = File.createTempFile( extension, "", getOutputDirectory() );
	    // The placeholder file must be deleted before a directory of the same name can be created
	    // at that path.
	    sessionDir.delete();
	    sessionDir.mkdirs();
	    return sessionDir;
	  } catch ( IOException e ) { e.printStackTrace(); }
	  return null;
  }

  public File getClasspathRootDirectory()
  {
    return classpathRootDirectory;
  }

  private File tavernaClasspathRootDirectory;

  public File getTavernaClasspathRootDirectory()
  {
    return tavernaClasspathRootDirectory;
  }

  /**
   * Only builds the path. The file is not created here.
   */
  public File getCustomClasspathSettingsFile() {
    return new File(getRootDirectory(), "customClasspath.txt");
  }

  /**
   * All directory and file setup happens here, and the static file fields are reassigned on every
   * construction.
   */
  public PropertiesManager() {
    readRootDirectorySettings();
  }

  private void readRootDirectorySettings()
  {
    // // // create initial directories
    String userHomeDirectoryPath = System.getProperty("user.home");
    rootDirectory = new File( userHomeDirectoryPath, ".U-Compare" );
    // Older layout: a non-hidden directory with the same base name in the home directory.
    File oldRootDirectory = new File( userHomeDirectoryPath, "U-Compare" );

    // if the hidden root directory does not exist but old one exists,
    // rename the old one to the hidden one
    if( oldRootDirectory.exists() && !rootDirectory.exists() ) {
    	System.err.println("renaming " + oldRootDirectory + " to " + rootDirectory);
   	  // If the rename fails, the existence check below creates a fresh, empty root instead.
   	  oldRootDirectory.renameTo( rootDirectory );
    }

    if( !rootDirectory.exists() ) {
      // mkdir is enough here because the home directory already exists. The nested path further
      // down needs mkdirs.
      rootDirectory.mkdir();
    }
    classpathRootDirectory = new File( rootDirectory, "classpath-root" );
    if( !classpathRootDirectory.exists() ) {
      classpathRootDirectory.mkdir();
    }
    tavernaClasspathRootDirectory = new File( rootDirectory, "taverna/classpath-root" );
    if( !tavernaClasspathRootDirectory.exists() ) {
      tavernaClasspathRootDirectory.mkdirs();
    }

    variationsDirectory = new File( rootDirectory, "variations" );
    if( !variationsDirectory.exists() ) {
      variationsDirectory.mkdir();
    }
    // These two map files are only located here. storeToPropertiesFiles creates them on first
    // write.
    variationFile = new File( variationsDirectory, "variations.xml" );
    variationFamilyFile = new File( variationsDirectory, "variationFamily.xml" );

    outputDirectory = new File( rootDirectory, "outputs" );
    if( !outputDirectory.exists() ) {
      outputDirectory.mkdir();
    }

    loadProperties();
    // cpeNameMapFile maps workflow names to descriptor paths. The CPE methods below need the
    // constructor to have run first.
    cpeNameMapFile = new File(rootDirectory, "cpe-name-mapping.xml");
  }


  public static final String LANGUAGE_FONTFAMILY_PREFIX = "LanguageFontFamilyPrefix";
  public static final String LANGUAGE_FONTSIZE_PREFIX = "LanguageFontSizePrefix";
  public static final String LANGUAGE_FONTSTYLE_PREFIX = "LanguageFontStylePrefix";
  public static final String INPUTTEXTREADER_LANGUAGE = "InputTextReaderLanguage";
  public static final String sessionReportFileName = "session.srl";
  /**
   * These three names form the users' descriptor subdirectories under the classpath root, and also
   * the dotted prefix of generated names such as users.components.aggregateDescriptor123.
   */
  public static final String usersDescriptorDirectoryName = "users";
  public static final String usersComponentDescriptorDirectoryName = "components";
  public static final String usersCpeDescriptorDirectoryName = "cpes";

  /**
   * Reads properties.xml fresh on every call. A missing file gives an empty Properties object.
   * Read errors are printed, and whatever had been loaded is returned.
   */
  private Properties loadProperties()
  {
    Properties properties = new Properties();
    try {
      File propFile = new File(rootDirectory, "properties.xml");
      if(propFile.exists()) {
        InputStream is = new BufferedInputStream(new FileInputStream(propFile));
        properties.loadFromXML(is);
      } // if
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
   * Rewrites the whole file from the given object, so any key missing from it is lost on disk.
   */
  private Properties saveProperties(Properties properties)
  {
    try {
      File propFile = new File(rootDirectory, "properties.xml");
      if(!propFile.exists()) {
        propFile.createNewFile();
      } else { }
      OutputStream os = new BufferedOutputStream(new FileOutputStream(propFile));
      properties.storeToXML(os, null);
      os.close();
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
   * Goes to disk on every call and returns null when the key is absent.
   */
  public String getProperty(String key) {
    Properties properties = loadProperties();
    String languageSetting = properties.getProperty(key);
    return languageSetting;
  }
  
  /**
   * Read-modify-write: the file is reloaded first, so keys stored by other calls in the meantime
   * are kept. Returns the set that was written.
   */
  public Properties setProperty(String key, String value) {
    Properties properties = loadProperties();
    properties.setProperty(key, value);
    properties = saveProperties(properties);
    return properties;
  }

  // // // ====== deleting descriptors in the classpath root that no property file refers to
  public void deleteAllNotReferredDescriptors()
  {
    // Gathers every path that any map refers to: both keys and values of the family map, keys of
    // the variation map, and values of the CPE name map. Any file under the classpath root outside
    // this set is deleted.
    Set<Object> variationPaths = loadVariationProperties().keySet();
    Set<Object> variationFamilyPaths = loadVariationFamilyProperties().keySet();
    Collection<Object> cpePaths = loadCpeNameToPathMap().values();
    HashSet<Object> paths = new HashSet<Object>();
    paths.addAll(variationFamilyPaths);
    // Family values are default descriptor paths, so a default is kept even when it appears only
    // as the target of a variation.
    paths.addAll(loadVariationFamilyProperties().values());
    paths.addAll(variationPaths);
    paths.addAll(cpePaths);
    ArrayList<String> list = new ArrayList<String>();
    // The root's absolute path is the prefix cut from each file's absolute path, which turns it
    // into the relative form stored in the maps.
    deleteIfNotReferred(getClasspathRootDirectory(), paths, getClasspathRootDirectory().getAbsolutePath(), list);
    // Each deleted path is then removed from both maps. Null name and null default make
    // storeToPropertiesFiles drop the path as a key and drop every family entry that points to it.
    for(int i=0;i<list.size();i++) {
      String path = list.get(i);
      storeToPropertiesFiles(null, null, path);
    } // for
  }

  /**
   * Before comparing the paths, take each absolute path and make it
   * relative one by cutting the common part that is the absolute path of the classpath root 
   * directory. 
   * Then delete the file if none of the property files has the path.
   * @param dir
   */
  private void deleteIfNotReferred(File dir, Set<Object> paths, String commonPrefixToCut, ArrayList<String> list)
  {
    // A plain file passed in as dir is left alone. Only directories are walked.
    if(dir.isDirectory()) {
      File children[] = dir.listFiles();
      for(int i=0;i<children.length;i++) {
        File child = children[i];
        if(child.isDirectory()) {
          deleteIfNotReferred(child, paths, commonPrefixToCut, list);
          // Once the recursion has emptied a subdirectory, the subdirectory itself is removed.
          if(child.listFiles().length==0) {
            child.delete();
          } // if
        } else {
          String s = child.getAbsolutePath();
          // Example: with root /r/cp and file /r/cp/users/components/a.xml, the cut gives
          // "/users/components/a.xml". The two lines below turn it into "users/components/a.xml",
          // the form kept in the maps.
          String path = s.substring(commonPrefixToCut.length());

          // Separators are normalised to "/", so on Windows backslash paths still match the stored
          // keys.
          path = path.replace(File.separator, "/");
          if(path.startsWith("/"))  path = path.substring(1, path.length());
          
          // Any file not referenced is deleted, whatever its type, and its relative path is
          // recorded for the map cleanup in the caller.
          if(!paths.contains(path)) {
            list.add(path);
            child.delete();
          } else { }

        } // if-else         
      } // for                                                                                                                                                                                      
    } // if
  }

  /* ====== variation stuff */
  public URL getFileOnClasspath(String filePathOnClasspath,
                                String postfix
  ) {
    URL resource = getResourceOnClasspath(filePathOnClasspath, postfix);
    return resource;
  }

  /**
   * Creates an empty, uniquely named file in users/components and pairs it with a dotted name.
   * Returns null if the file cannot be created.
   */
  public Map.Entry<String, File> createUsersDescriptorNameToFile() {
    try {
      File file = File.createTempFile( "aggregateDescriptor", ".xml", getUsersComponentDescriptorDirectory());
      // Example: file aggregateDescriptor123.xml gives users.components.aggregateDescriptor123.
      // The substring drops the four characters of ".xml".
      String name = PropertiesManager.usersDescriptorDirectoryName + "." + PropertiesManager.usersComponentDescriptorDirectoryName + "." + file.getName().substring(0, file.getName().length() - 4);
      Map.Entry<String, File> entry = new AbstractMap.SimpleEntry<String, File>(name, file);
      if(D.d)  System.out.println("entry = " + entry + " " + Thread.currentThread().getStackTrace()[1]);
      return entry;
    } catch ( IOException e ) {
      e.printStackTrace();
    }
    return null;


  }
  
  /**
   * Same as the component case, but the file goes in users/cpes and the name uses the cpes
   * segment.
   */
  public Map.Entry<String, File> createUsersCpeDescriptorNameToFile() {
    try {
      File file = File.createTempFile( "cpeDescriptor", ".xml", getUsersCpeDescriptorDirectory());
      String name = PropertiesManager.usersDescriptorDirectoryName + "." + PropertiesManager.usersCpeDescriptorDirectoryName + "." + file.getName().substring(0, file.getName().length() - 4);
      Map.Entry<String, File> entry = new AbstractMap.SimpleEntry<String, File>(name, file);
      if(D.d)  System.out.println("entry = " + entry + " " + Thread.currentThread().getStackTrace()[1]);
      return entry;
    } catch ( IOException e ) {
      e.printStackTrace();
    }
    return null;


  }

  /**
   * Each of these directory getters creates its directory on demand, so callers always get an
   * existing path when creation succeeds.
   */
  public File getUsersComponentDescriptorDirectory() {
    File usersDescriptorDirectory = getUsersDescriptorDirectory();
    File componentDirectory = new File(usersDescriptorDirectory, PropertiesManager.usersComponentDescriptorDirectoryName);
    if(!componentDirectory.exists()) componentDirectory.mkdirs();
    return componentDirectory;
  }
  
  public File getUsersCpeDescriptorDirectory() {
    File usersDescriptorDirectory = getUsersDescriptorDirectory();
    File cpeDirectory = new File(usersDescriptorDirectory, PropertiesManager.usersCpeDescriptorDirectoryName);
    if(!cpeDirectory.exists()) cpeDirectory.mkdirs();
    return cpeDirectory;
  }

  public File getUsersDescriptorDirectory() {
    File sub = new File(getClasspathRootDirectory(), PropertiesManager.usersDescriptorDirectoryName);
    if(!sub.exists()) sub.mkdirs();
    return sub;
  }
    
  public URL getXmlResourceOnClasspath(String filePathOnClasspath) {
    URL resource = getResourceOnClasspath(filePathOnClasspath, ".xml");
    
    return resource;
  }
    
  /**
   * Path and postfix are joined with no separator. The postfix therefore carries its own dot
   * (".xml"), or is empty when the path already ends in an extension.
   */
  public URL getResourceOnClasspath(String filePathOnClasspath, String postfix)
  {
    URL resource = Resources.getURL(filePathOnClasspath + postfix);

    if(D.d)
    	System.out.println("filePathOnClasspath = " + filePathOnClasspath + " " + Thread.currentThread().getStackTrace()[1] );

    if(D.d)
    	System.out.println("resource = " + resource + " " + Thread.currentThread().getStackTrace()[1] );
    
    return resource;
  }

  /**
   * Looks the path up in the family map. A path with no entry counts as its own default. Example:
   * a key "a/Comp/variation12.xml" with value "a/Comp.xml" returns "a/Comp.xml", while
   * "a/Comp.xml" itself returns unchanged.
   */
  public String getDefaultDescriptorPath(String variationDescriptorPath) {
    Properties variationFamilyProperties = loadVariationFamilyProperties();
    // This short-circuit gives the same result as the null fallback below; it only skips the
    // lookup.
    if(variationFamilyProperties.isEmpty()) {
      return variationDescriptorPath;
    } else { }
    String defaultDescriptorPath = variationFamilyProperties.getProperty(variationDescriptorPath);
    if(defaultDescriptorPath == null) {
      defaultDescriptorPath = variationDescriptorPath;
    }
    return defaultDescriptorPath;
  }

  /**
   * Reloaded from disk on each call. A missing file gives an empty map, and parse errors are
   * printed with whatever was loaded returned.
   */
  private Properties loadVariationFamilyProperties() {
    Properties variationFamilyProperties = new Properties();
    if(!variationFamilyFile.exists())
      return variationFamilyProperties;
    try {
      InputStream is = null;
      is = new BufferedInputStream(new FileInputStream(variationFamilyFile));
      variationFamilyProperties.loadFromXML(is);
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
   * Reads the variation (path to name) file, despite the local variable's name.
   */
  private Properties loadVariationProperties() {
    Properties variationFamilyProperties = new Properties();
    if(!variationFile.exists())
      return variationFamilyProperties;
    try {
      InputStream is = null;
      is = new BufferedInputStream(new FileInputStream(variationFile));
      variationFamilyProperties.loadFromXML(is);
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

  static public final String SESSION_DIR_CLASSPATH_ROOT = "classpath-root";

  static public final String SESSION_CPEDESC_FILENAME = "cpedesc.xml";


  public static final String autowrapPrefix = "Autowrapped ";
  public static final String autosavePrefix = "autosave-";
  public static final String importPrefix = "imported-";

  public static final String setAsDefaultVariationName = "Set as Default";
  public static final String addToLibraryName = "Add to Library";
  public static final String saveAsVariationName = "Save Config as ...";
  /**
   * The users' default below differs from this name only by a trailing space. Equality checks
   * against "default" therefore never match it, and the two are stored as different variations.
   */
  public static final String defaultVariationName = "default";
  public static final String usersDefaultVariationName = "default ";
  public static final String archivedDefaultVariationName = "archived";
  /**
   * Prefix of names marking unsaved modifications. Further copies are numbered "* modified-2", "*
   * modified-3" and so on by createModifiedVariationName.
   */
  public static final String modifiedVariationName = "* modified";

  public static final String  cpeUnsavedWorkflowName = "Unsaved Workflow";

  /**
   * Rebuilds the combo box from the maps. It finds every variation whose family value equals this
   * descriptor's default, lists their names, and selects the one whose path is the controller's
   * current import.
   */
  public void initComboBox( ComponentEditButtonsPanel.ConfigNameComboBox comboBox, AEDescriptionController controller, CpmPanel cpmPanel )
  {
    comboBox.removeAllItems();

    Import imports = controller.getImports();
    // descPath is the slash path of the descriptor currently imported by the controller. Its
    // default is found through the family map.
    String descPath = Resources.convertNameToLocation( imports.getName() );
    String defaultDescriptorPath = getDefaultDescriptorPath( descPath );

    if(D.d)
    	System.out.println("descPath = " + descPath + " " + Thread.currentThread().getStackTrace()[1]);

    if(D.d)
        System.out.println("defaultDescriptorPath = " + defaultDescriptorPath + " " + Thread.currentThread().getStackTrace()[1]);

    URL variationURL = Resources.getURL( defaultDescriptorPath );

    if(D.d)
        System.out.println("variationURL = " + variationURL + " " + Thread.currentThread().getStackTrace()[1]);

    String defaultPredefinedVariationName = defaultVariationName;
    // When ComponentEditButtonsPanel.canDelete rejects the default descriptor's URL, the default
    // entry is labelled "archived" instead of "default".
    if ( !ComponentEditButtonsPanel.canDelete( variationURL ) )
      defaultPredefinedVariationName = archivedDefaultVariationName;

    comboBox.clearAndSetDefaultConfigComboBox();

    String currentVariationName = null;
    Properties variationFamilyProperties = loadVariationFamilyProperties();
    Properties variationProperties = loadVariationProperties();
    // Only paths stored as family keys are returned. The default descriptor appears only if it was
    // itself stored with a family entry. Order follows Properties iteration, so the combo entries
    // are not sorted.
    List<String> familyDescriptorPaths = getKeysOfValue( variationFamilyProperties, defaultDescriptorPath );
    for(int i = 0; i < familyDescriptorPaths.size(); i++) {
      String familyDescPath = familyDescriptorPaths.get(i);
      String variationName = variationProperties.getProperty( familyDescPath );

      if(D.d)
    	  System.out.println("variationName = " + variationName + " " + Thread.currentThread().getStackTrace()[1]);

      // A family member with no name entry shows as the predefined default. Paths saved under
      // "default" never get a name entry, so they read back this way.
      if(variationName == null) variationName = defaultPredefinedVariationName;

      // The variation whose path is the controller's own import becomes the selection.
      if(descPath.equals( familyDescPath ))      currentVariationName = variationName;

      if(D.d)
          System.out.println("variationName = " + variationName + " " + Thread.currentThread().getStackTrace()[1]);

      if(D.d)
          System.out.println("familyDescPath = " + familyDescPath + " " + Thread.currentThread().getStackTrace()[1]);

      if(D.d)
          System.out.println("descPathWithXmlExtension = " + descPath + " " + Thread.currentThread().getStackTrace()[1]);

      if(!isPredefinedDefaultVariationName( variationName )) // not to add twice "default" variation name
        comboBox.addItemWithoutEvents( variationName );
    } // for

    if(D.d)
        System.out.println("currentVariationName = " + currentVariationName + " " + Thread.currentThread().getStackTrace()[1]);

    // When no family member matches the current path, the predefined default is selected.
    if(currentVariationName == null) currentVariationName = defaultPredefinedVariationName;

    comboBox.setSelectedItemWithoutEvents( currentVariationName );

    // If the current workflow has been modified, then create a modification name here
    if ( controller.isModified() )
    {
      // Only an unnamed (default or archived) selection gets a new "* modified" entry. A named
      // variation keeps its own name while modified.
      if ( isPredefinedDefaultVariationName( currentVariationName ) )
      {
        String variationName = createModifiedVariationName( comboBox );
        comboBox.addItemWithoutEvents( variationName );
        comboBox.setSelectedItemWithoutEvents( variationName );
      }
    }
  }

  /**
   * Finds the highest number among existing modified names and returns the next one. Example:
   * items "* modified" and "* modified-3" give {0, 1, 3} and return "* modified-4". "* modified"
   * alone gives "* modified-2". No modified item returns "* modified".
   */
  public static String createModifiedVariationName( JComboBox comboBox )
  {
    TreeSet<Integer> treeSet = new TreeSet<Integer>();

    for ( int i = 0; i < comboBox.getItemCount(); i++ )
    {
      String item = comboBox.getItemAt( i ).toString();
      if ( isModifiedVariationName( item ) )
      {
        int suffix = 0; // the name without numbering counts as number 1
        // Only a name with exactly one hyphen is parsed; other shapes count as unnumbered. A
        // suffix that is not an integer makes parseInt throw NumberFormatException, which is not
        // caught here.
        String[] split = item.split( "\\-" );
        if ( split.length == 2 ) {
          suffix = Integer.parseInt( split[1] );
        }
        treeSet.add( suffix );
        if ( suffix == 0 )  treeSet.add( 1 ); 
      }
    }

    if ( treeSet.isEmpty() )
    {
      return modifiedVariationName;
    }
    else
    {
      return modifiedVariationName + "-" + ( treeSet.last() + 1 );
    }
  }

  public void deleteVariation( String variationName, AEDescriptionController controller ) {

    // The default is worked out from the controller's import, so the deletion covers every
    // variation of that default with the given name, not just the current one.
    Import imports = controller.getImports();
    String variationDescriptorPath = createVariationDescriptorPath( imports );
    String defaultDescriptorPath = getDefaultDescriptorPath( variationDescriptorPath );

    Properties variationProperties = loadVariationProperties();
    // retainAll trims the in-memory copy to this default's family, so same-named variations of
    // other components are left alone. The files change only through storeToPropertiesFiles in
    // deleteVariationsOf.
    variationProperties.keySet().retainAll(collectAllVariationsOf(defaultDescriptorPath));

    deleteVariationsOf(variationName, variationProperties);
    // The autosave copies stored for the descendants of a variation named "X" use the name
    // "autosave-X" and are deleted along with it.
    deleteVariationsOf(autosavePrefix + variationName, variationProperties);
  }

  /**
   * Matches the name among the given entries only. The map entries are dropped before the file
   * is deleted.
   */
  private void deleteVariationsOf(String variationName, Properties variationProperties) {
    // Each path with this exact name loses its entries in both maps before its file is deleted.
    List<String> variationFamily = getKeysOfValue(variationProperties, variationName);
    for(int i=0;i<variationFamily.size();i++) {
      String variationPath = variationFamily.get(i);
      storeToPropertiesFiles(null, null, variationPath);
      // Empty postfix because stored paths already end in ".xml".
      URL url = getFileOnClasspath(variationPath, "");
      // The file is deleted only when Resources.isFile accepts the URL. The map entries are
      // removed either way.
      if(Resources.isFile(url)) {
        Resources.toFile(url).delete();
      }
      if(D.d) System.out.println("Deleted variation file: " + url);
    } // for       
  }


  /**
   * Keys of the family map whose value equals the given default. The default itself is included
   * only if it was stored as a key.
   */
  public List<String> collectAllVariationsOf(String defaultDescriptorPath)
  {
    Properties propertiesToVariationNames = loadVariationFamilyProperties();
    List<String> variations = getKeysOfValue( propertiesToVariationNames, defaultDescriptorPath );
    return variations;
  }

  /**
   * Example: "a/b/Comp.xml" becomes "a/b/Comp/". Only a trailing ".xml" is stripped, and a "/" is
   * always appended.
   */
  private String createVariationDirectoryPath( String defaultDescriptorPath )
  {
    if(defaultDescriptorPath.endsWith(".xml")) {
      defaultDescriptorPath = defaultDescriptorPath.substring(0, defaultDescriptorPath.length() - 4);
    }
    defaultDescriptorPath = defaultDescriptorPath + "/";
    return defaultDescriptorPath;
  }

  public String getVariationImportPath(String variationFamilyName, AEDescriptionController controller )
  {
    Import imports = controller.getImports();
    return getVariationImportPath( variationFamilyName, imports );
  }

  /**
   * Returns the default path itself for "default". For any other name it returns the first
   * non-autosave variation of this import's default that has that name, or null when none exists.
   */
  public String getVariationImportPath(String variationFamilyName, Import imports ) {
    String variationDescriptorPath = createVariationDescriptorPath( imports );
    String defaultDescriptorPath = getDefaultDescriptorPath( variationDescriptorPath );

    if(D.d)
    	System.out.println("defaultDescriptorPath = " + defaultDescriptorPath + " " + Thread.currentThread().getStackTrace()[1]);

    String variationPath = getVariationPath( variationFamilyName, defaultDescriptorPath );
    return variationPath;
  }

  public URL getVariationFile( String variationFamilyName, AEDescriptionController controller, CpmPanel cpmPanel, boolean save )
  {
    // Same as the private overload, with the argument order changed.
    return getVariationFile(variationFamilyName, controller, save, cpmPanel);
  }

  /**
   * True when any controller in the tree has a variation name starting with the modified marker.
   */
  public boolean hasModificationMarkedDescriptors( AEDescriptionController rootController )
  {
    HashMap<String, AEDescriptionController> list = new HashMap<String, AEDescriptionController>();
    collectModificationMarkedDescriptors( rootController, list );
    return !list.isEmpty();
  }

  public void registerModificationMarkedDescriptors( AEDescriptionController rootController, String variationFamilyName )
  {
    registerModificationMarkedDescriptors( rootController, variationFamilyName, false );
  }
  
  public void registerModificationMarkedDescriptorsWithTopAsDefault( AEDescriptionController rootController, String variationFamilyName )
  {
    registerModificationMarkedDescriptors( rootController, variationFamilyName, true );
  }

  /**
   * Re-registers every modification-marked descriptor in the tree under a chosen name, so the
   * modified files are kept as a saved variation.
   */
  private void registerModificationMarkedDescriptors( AEDescriptionController rootController, String variationFamilyName, boolean topAsDefault )
  {
    String variationName = autosavePrefix + variationFamilyName;
    HashMap<String, AEDescriptionController> list = new HashMap<String, AEDescriptionController>();
    collectModificationMarkedDescriptors( rootController, list );
    for (java.util.Iterator<String> iterator = list.keySet().iterator(); iterator.hasNext();) {
      String path = iterator.next();
      AEDescriptionController controller = list.get( path );
      // The default must be read before the next line removes this path's family entry. Otherwise
      // the lookup would fall back to the path itself.
      String defaultDescriptorPath = getDefaultDescriptorPath( path );
      storeToPropertiesFiles(null, null, path);
      
      // The root controller, or a pseudo-CPE descriptor, gets the user's name, or "default" when
      // topAsDefault is set. Descendants get the "autosave-" name, which getVariationPath skips.
      // With "default", only the family entry is written and no name entry, so the path reads back
      // as the predefined default.
      if ( controller.isPseudoCpeDesc() || controller.equals( rootController ) ) {
        if(topAsDefault)
          storeToPropertiesFiles(defaultVariationName, defaultDescriptorPath, path);
        else
          storeToPropertiesFiles(variationFamilyName, defaultDescriptorPath, path);
      } else {
        storeToPropertiesFiles(variationName, defaultDescriptorPath, path);
      } 
      
    }
  }

  /**
   * Goes through every path whose name starts with the modified marker, numbered ones included.
   * For each, it drops the map entries, deletes the file, and removes its parent directory once
   * that directory is empty.
   */
  public void deleteAllModificationMarkedDescriptors() {
    List<String> modificationMarkedDescriptors = collectAllModificationMarkedDescriptors();
    for(int i=0;i<modificationMarkedDescriptors.size();i++) {
      String path = modificationMarkedDescriptors.get(i);
      storeToPropertiesFiles(null, null, path);
      URL url = Resources.getURL(path);
      File file = Resources.urlToFile(url);
      File dir = file.getParentFile();
      boolean b = file.delete();
      if(dir.listFiles().length == 0) dir.delete();
      if(D.d) System.out.println(b + " deleteing modified file = " + file + " " + Thread.currentThread().getStackTrace()[1]);
    } // for        
  }

  /**
   * Undoes modifications in one tree. Each marked controller is restored from its backup before
   * its map entries and modified file are removed.
   */
  public void deleteModificationMarkedDescriptors( AEDescriptionController rootController )
  {
    HashMap<String, AEDescriptionController> list = new HashMap<String, AEDescriptionController>();
    collectModificationMarkedDescriptors( rootController, list );
    for (java.util.Iterator<String> iterator = list.keySet().iterator(); iterator.hasNext();) {
      String path = iterator.next();
      AEDescriptionController controller = list.get( path );
  
      controller.restoreFromBackup();
      controller.resetChildPanel( false );
  
      storeToPropertiesFiles(null, null, path);
      URL url = Resources.getURL( path );
      File file = Resources.urlToFile( url );
      boolean b = file.delete();
      if(D.d) System.out.println(b + " deleteing modified file = " + file + " " + Thread.currentThread().getStackTrace()[1]);
      if(D.d) System.out.println(Arrays.deepToString(Thread.currentThread().getStackTrace()));
    } // for            
  }

  /**
   * Distinct variation names in first-seen order. list.contains keeps each name once, even when
   * many paths share it.
   */
  public List<String> collectVariationNames()
  {
    ArrayList<String> list = new ArrayList<String>();
  
    Properties variationProperties = loadVariationProperties();
    for ( Iterator iterator = variationProperties.values().iterator(); iterator.hasNext(); )
    {
      String name = (String) iterator.next();
      if ( !list.contains( name ) )
      {
        list.add( name );
      }
    }
  
    return list;
  }

  /**
   * Sorted union of every path in both maps: variation keys, family keys and family values
   * (defaults).
   */
  public Set collectAllDescriptorPaths()
  {
    TreeSet treeSet = new TreeSet();
  
    Properties variationProperties = loadVariationProperties();
    treeSet.addAll( variationProperties.keySet() );
  
    Properties loadVariationFamilyProperties = loadVariationFamilyProperties();
    treeSet.addAll( loadVariationFamilyProperties.keySet() );
    treeSet.addAll( loadVariationFamilyProperties.values() );
  
    return treeSet;
  }

  public List<String> collectAllModificationMarkedDescriptors() {
    Properties variationProperties = loadVariationProperties();
    // Prefix match, so "* modified-2" and later numbers are included.
    return getKeysOfValuePrefix(variationProperties, modifiedVariationName);
  }

  /**
   * Recursive walk. A controller is recorded when its import path has a name starting with the
   * modified marker. Keys are paths, so two controllers with the same import collapse to the last
   * one visited.
   */
  private void collectModificationMarkedDescriptors( AEDescriptionController parent, HashMap<String, AEDescriptionController> modifiedControllers )
  {
    Properties variationProperties = loadVariationProperties();
    String variationDescriptorPath = createVariationDescriptorPath( parent.getImports() );
    String family = variationProperties.getProperty( variationDescriptorPath );
  
    // A path with no name entry gives null, which isModifiedVariationName treats as not modified.
    if( isModifiedVariationName( family ) ) {
      modifiedControllers.put( variationDescriptorPath, parent );
    }
  
    if ( parent.isAggregate() )
    {
      Vector<AEDescriptionController> aggregates = parent.getAggregates();
      for ( int i = 0; i < aggregates.size(); i++ )
      {
        AEDescriptionController child = aggregates.get( i );
        collectModificationMarkedDescriptors( child, modifiedControllers );
      }
    }
  }

  public void collectDescendentDescriptors( AEDescriptionController parent, HashMap<String, AEDescriptionController> pathToControllers)
  {
    collectDescendentDescriptors(parent, pathToControllers, true);
  }
  
  /**
   * includeRoot applies only at the top level. The recursion calls the two-argument overload, so
   * every descendant is always added.
   */
  public void collectDescendentDescriptors( AEDescriptionController parent, HashMap<String, AEDescriptionController> pathToControllers, boolean includeRoot)
  {

    String location = Resources.convertNameToLocation( parent.getImport().getName() );

    if(includeRoot)
      pathToControllers.put( location, parent );

    if ( parent.isAggregate() )
    {
      Vector<AEDescriptionController> aggregates = parent.getAggregates();
      for ( int i = 0; i < aggregates.size(); i++ )
      {
        AEDescriptionController child = aggregates.get( i );
        collectDescendentDescriptors( child, pathToControllers );
      }
    }
  }

  public void saveVariation( String variationFamilyName, AEDescriptionController controller, CpmPanel cpmPanel )
  {
    // The returned URL is not needed when saving, so it is discarded.
    getVariationFile(variationFamilyName, controller, true, cpmPanel );
  }

  /**
   * Example: name "fast" with default "a/Comp.xml" returns the first path named "fast" whose
   * family value is "a/Comp.xml" and whose own name does not start with "autosave-". Map iteration
   * order decides which path is first. Returns null when there is no such path.
   */
  private String getVariationPath(String variationFamilyName, String defaultDescriptorPath)
  {
    if(variationFamilyName.equals(defaultVariationName)) {
      return defaultDescriptorPath;
    }

    Properties variationProperties = loadVariationProperties();
    List<String> variations = getKeysOfValue(variationProperties, variationFamilyName);

    if(D.d) System.out.println("variationFamilyName = " + variationFamilyName + " " + Thread.currentThread().getStackTrace()[1]);
    if(D.d) System.out.println("variationProperties = " + variationProperties + " " + Thread.currentThread().getStackTrace()[1]);
    if(D.d) System.out.println("variations = " + variations + " " + Thread.currentThread().getStackTrace()[1]);

    Properties variationFamilyProperties = loadVariationFamilyProperties();
    for(int i=0;i<variations.size();i++) {
      String variation = variations.get(i);
      if(D.d) System.out.println("variation = " + variation + " " + Thread.currentThread().getStackTrace()[1]);
      String defaultVariationPath = variationFamilyProperties.getProperty(variation);
      if(defaultDescriptorPath.equals(defaultVariationPath)) {
        if(!isAutomaticallyGenerated(variation)) {
          return variation;
        } else { } // if
      } // if
    } //for

    return null;
  }

  /**
   * Reloads the variation file on each call, so the loop in getVariationPath reads it once per
   * candidate path.
   */
  private boolean isAutomaticallyGenerated(String descriptorPath) {
    Properties variationProperties = loadVariationProperties();
    String variationName = variationProperties.getProperty(descriptorPath);
    if(variationName!=null && variationName.startsWith(autosavePrefix)) 
      return true;
    else 
      return false;
  }

  /**
   * Values are compared through toString, so this works on any Properties contents. A key is added
   * once for each matching entry.
   */
  static private List<String> getKeysOfValuePrefix( Properties properties, String valuePrefix )
  {
    ArrayList<String> list = new ArrayList<String>();
    Set<Map.Entry<Object, Object>> entrySet = properties.entrySet();
    for ( java.util.Iterator<Map.Entry<Object, Object>> iterator = entrySet.iterator(); iterator.hasNext(); )
    {
      Map.Entry<Object, Object> entry = iterator.next();
      if ( entry.getValue().toString().startsWith( valuePrefix ) )
      {
        list.add( entry.getKey().toString() );
      }
    }
    return list;
  }

  static private List<String> getKeysOfValue( Properties properties, String value )
  {
    ArrayList<String> list = new ArrayList<String>();
    Set<Map.Entry<Object, Object>> entrySet = properties.entrySet();
    for ( java.util.Iterator<Map.Entry<Object, Object>> iterator = entrySet.iterator(); iterator.hasNext(); )
    {
      Map.Entry<Object, Object> entry = iterator.next();
      if ( entry.getValue().toString().equals( value ) )
      {
        list.add( entry.getKey().toString() );
      }
    }
    return list;
  }

  /* ====== writing to files */
  private URL getVariationFile(String variationFamilyName, AEDescriptionController controller, boolean save, CpmPanel cpmPanel)
  {
    // Resolves, and when save is true writes, the file for a named variation of the controller's
    // descriptor. An existing path is reused. Otherwise a new unique file is created in a
    // directory named after the default, and the import is repointed there before the specifier is
    // serialised.
    Import imports = controller.getImports();
    String variationDescriptorPath = createVariationDescriptorPath( imports );
    String defaultDescriptorPath = getDefaultDescriptorPath( variationDescriptorPath );
    String variationPath = getVariationPath( variationFamilyName, defaultDescriptorPath );
    // No non-autosave variation with this name exists for this default, so a new file is made.
    if( variationPath == null ) { // file does not exist:

      // create dir:
      String variationDirPath = createVariationDirectoryPath( defaultDescriptorPath );
      // The directory is relative to the classpath root, matching the relative paths stored in the
      // maps.
      File variationDir = new File( classpathRootDirectory, variationDirPath );
      if(!variationDir.exists()) variationDir.mkdirs();

      // create tmpfile in dir:
      File variationFile;
      try {
        variationFile = File.createTempFile( "variation", ".xml", variationDir);

        if(D.d) System.out.println(Arrays.deepToString(Thread.currentThread().getStackTrace()));
        if(D.d) System.out.println("variationName: " + variationFamilyName
                                   + ", created variationFile = " + variationFile + " "
                                   + Thread.currentThread().getStackTrace()[1]
                                   );
        String variationFileName = variationFile.getName();
        // Example: "a/b/Comp/" plus "variation123.xml" gives "a/b/Comp/variation123.xml".
        variationPath = variationDirPath + variationFileName;

        // When save is false the new empty file is created on disk but not entered in the maps.
        if(save == true) {
          storeToPropertiesFiles(variationFamilyName, defaultDescriptorPath, variationPath);
        } else { }

      } catch ( IOException e ) { e.printStackTrace(); }
    }

    // For "default", getVariationPath returned the default path itself. This records a family
    // entry from that path to itself, with no name entry.
    if ( save && variationFamilyName.equals(defaultVariationName) ) {
      storeToPropertiesFiles(variationFamilyName, defaultDescriptorPath, variationPath);
    }

    // Keeps the ".xml" ending for the classpath lookup below.
    if(!variationPath.endsWith(".xml"))      variationPath += ".xml";
    URL url = getFileOnClasspath(variationPath, "");

    File fileOnClasspath = Resources.toFile(url);

    if(D.d) System.out.println(Arrays.deepToString(Thread.currentThread().getStackTrace()));
    if(D.d) System.out.println("variationName = " + variationFamilyName + " " + Thread.currentThread().getStackTrace()[1]);
    if(D.d) System.out.println("variationPath = " + variationPath + " " + Thread.currentThread().getStackTrace()[1]);
    if(D.d) System.out.println("save: " + save + " fileOnClasspath = " + fileOnClasspath + " " + Thread.currentThread().getStackTrace()[1]);

    // Writing happens only when saving and the URL resolves to a file. Otherwise the URL is just
    // returned.
    if(save && Resources.isFile(url)) {
      try {
        String name = Resources.convertLocationToName( variationPath );
        if(D.d) System.out.println("name = " + name + " " + Thread.currentThread().getStackTrace()[1]);
        // The controller's import now names the variation, so later lookups resolve to this file
        // instead of the old descriptor.
        imports.setName( name );
        // decode escaped spaces in the file path
        fileOnClasspath = replaceEscapes(fileOnClasspath);
        // The file is made writable before the FileOutputStreams below open it for writing.
        fileOnClasspath.setWritable(true);

        AnalysisEngineDescription analysisEngineDescription = controller.getSpecifier();
        // The serialiser is chosen in this order: pseudo-CPE (the current CPE description from
        // cpmPanel), analysis engine, CAS consumer, collection reader. If none of them applies,
        // nothing is written.
        if(controller.isPseudoCpeDesc()) {
          CpeDescription cpeDesc = cpmPanel.getCurrentCpeDesc();
          OutputStream os = new BufferedOutputStream(new FileOutputStream(fileOnClasspath));
          cpeDesc.toXML(os);
          os.close();
        } else if(analysisEngineDescription != null) {
          if(D.d) System.out.println("analysisEngineDescription = " + analysisEngineDescription + " " + Thread.currentThread().getStackTrace()[1]);
          
          OutputStream os = new BufferedOutputStream(new FileOutputStream(fileOnClasspath));
          analysisEngineDescription.toXML(os, true);
          os.close();
        } else {
          if(controller.isCasConsumer()) {
            CasConsumerDescription casConsumerSpecifier = controller.getCasConsumerSpecifier();
            OutputStream os = new BufferedOutputStream(new FileOutputStream(fileOnClasspath));
            casConsumerSpecifier.toXML(os);
            os.close();
          } else {
            if(controller.isCollectionReader()) {
              CollectionReaderDescription collectionReaderDescription = controller.getCollectionReaderDescription();
              OutputStream os = new BufferedOutputStream(new FileOutputStream(fileOnClasspath));
              collectionReaderDescription.toXML(os);
              os.close();
            } // if collectionReader

          } // if else casConsumer

        } // if else aeDesc

      } catch ( FileNotFoundException e ) {
        e.printStackTrace();
      } catch ( SAXException e ) {
        e.printStackTrace();
      } catch ( IOException e ) {
        e.printStackTrace();
      } // save2Disk

    }

    return url;
  }

  /**
   * Updates both maps for one variation path. A null default removes the path and everything
   * pointing to it from the family map; a non-null default maps the path to it. A null name
   * removes the path's name entry; a name other than "default" is stored; "default" leaves any
   * existing name entry as it is. Example: ("fast", "a/Comp.xml", "a/Comp/v1.xml") writes v1 to
   * Comp in the first map and v1 to fast in the second.
   */
  public void storeToPropertiesFiles( String variationFamilyName, String defaultDescriptorPath, String variationPath )
  {
    try {
      // // // 1.
      {
        Properties properties = new Properties();
        InputStream is = null;
        // A missing file is created empty rather than parsed. An empty file is not valid
        // properties XML.
        if(!variationFamilyFile.exists()) {
          variationFamilyFile.createNewFile();
        } else {
          is = new BufferedInputStream(new FileInputStream(variationFamilyFile));
          properties.loadFromXML(is);
          is.close();
        }
        // Besides the path's own entry, every key whose default is this path goes too, so removing
        // a default also drops its variations from the family map.
        if(defaultDescriptorPath==null) {
          properties.remove(variationPath);
          List<String> keysOfValue = getKeysOfValue(properties, variationPath);
          for(int i=0;i<keysOfValue.size();i++) {
            properties.remove(keysOfValue.get(i));
          } // for
        } else {
          properties.setProperty(variationPath, defaultDescriptorPath);
        } // if-else
        // Each map file is rewritten in full. If step 2 fails, step 1 has already been saved.
        OutputStream os = new BufferedOutputStream(new FileOutputStream(variationFamilyFile));
        properties.storeToXML(os, null);
        os.close();
      } 

      // // // 2.
      {
        Properties properties = new Properties();
        InputStream is = null;
        if(!variationFile.exists()) {
          variationFile.createNewFile();
        } else {
          is = new BufferedInputStream(new FileInputStream(variationFile));
          properties.loadFromXML(is);
          is.close();
        }

        // "default" is skipped, so default-named paths keep no name entry and read back as the
        // predefined default.
        if(variationFamilyName==null) properties.remove(variationPath);
        else if(!variationFamilyName.equals(defaultVariationName)) {
          properties.setProperty(variationPath, variationFamilyName);
        } // if

        OutputStream os = new BufferedOutputStream(new FileOutputStream(variationFile));
        properties.storeToXML(os, null);
        os.close();
      }
    } catch (InvalidPropertiesFormatException e) {
      e.printStackTrace();
    } catch (FileNotFoundException e) {
      e.printStackTrace();
    } catch (IOException e) {
      e.printStackTrace();
    }
  }

  /**
   * Only "%20" is turned back into a space; other URL escapes remain in the path.
   */
  private File replaceEscapes(File fileOnClasspath)
  {
    String absolutePath = fileOnClasspath.getAbsolutePath().replace( "%20", " " );
    fileOnClasspath = new File( absolutePath );
    return fileOnClasspath;
  }

  static private String createVariationDescriptorPath( Import imports )
  {
    // Example: import name "org.x.Comp" gives "org/x/Comp.xml". The regex "\\." matches a literal
    // dot.
    String variationDescriptorPath = imports.getName().replaceAll( "\\.", "\\/" ) + ".xml";
    return variationDescriptorPath;
  }


  static public boolean isPredefinedDefaultVariationName( String name )
  {
    // Exact comparison, so the users' default "default " and modified names are not predefined
    // defaults.
    if ( defaultVariationName.equals( name ) || archivedDefaultVariationName.equals( name ) )
      return true;
    else
      return false;
  }

  static public boolean isModifiedVariationName( String variationName )
  {
    // Prefix test, so numbered names such as "* modified-2" count as modified.
    if ( variationName == null )
      return false;
    else
      return variationName.startsWith( modifiedVariationName );
  }

  // // // CPE desc file management 
  private static File cpeNameMapFile;
  
  /**
   * Deletes a named workflow's descriptor file, then removes its name from the map and rewrites
   * the file. A missing or zero-length map file returns early, since an empty file cannot be
   * parsed as properties XML.
   */
  public void deleteCpeDescriptor(String name) {
    if(!cpeNameMapFile.exists()) return;
    if(cpeNameMapFile.length()==0L) return;
    
    Properties properties = new Properties();
    try {
      BufferedInputStream is = new BufferedInputStream(new FileInputStream(cpeNameMapFile));
      properties.loadFromXML(is);
      
      is.close();
      String path = properties.getProperty(name);
      if(path!=null) {
        URL url = Resources.getURL( path );
        if(url!=null) {
          File file = Resources.urlToFile( url );
          if(file!=null) {
            file.delete();
            if(D.d)
              System.out.println("deleted cpe desc file = " + file + " " + Thread.currentThread().getStackTrace()[1]);
          }
        }
      }
      
      // The name is removed even when it had no path or the path did not resolve to a file.
      properties.remove(name);
      
      BufferedOutputStream os = new BufferedOutputStream(new FileOutputStream(cpeNameMapFile));
      properties.storeToXML(os, null);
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
   * Inverts the name-to-path map into path-to-name. When two names share a path, the one iterated
   * last wins. Returns null for a missing or empty file, and the entries read so far if parsing
   * fails. The lock is on the class object.
   */
  synchronized
  
  public static LinkedHashMap<String, String> getCustomWorkflowPathToNameMap() {
    if(!cpeNameMapFile.exists()) return null;
    if(cpeNameMapFile.length()==0L) return null;
    
    LinkedHashMap<String, String> linkedHashMap = new LinkedHashMap<String, String>();
    Properties properties = new Properties();
    try {
      BufferedInputStream is = new BufferedInputStream(new FileInputStream(cpeNameMapFile));
      properties.loadFromXML(is);
      Set<Object> keySet = properties.keySet();
      for (Object object : keySet) {
        String name = object.toString();
        String path = properties.getProperty(name);
        linkedHashMap.put(path, name);
      }
    } catch (InvalidPropertiesFormatException e) {
      e.printStackTrace();
    } catch (FileNotFoundException e) {
      e.printStackTrace();
    } catch (IOException e) {
      e.printStackTrace();
    }
    return linkedHashMap;
  }
  
  /**
   * Adds each workflow name to the combo box and its path to the vector in the same order. Index i
   * of the new entries in one matches index i in the other, so they stay aligned only if both
   * started with the same number of items.
   */
  public void loadCpeNameToPath( JComboBox comboBox, Vector<String> cpePathDescriptions )
  {
    if(!cpeNameMapFile.exists()) return;
    if(cpeNameMapFile.length() == 0L) return;

    Properties properties = new Properties();
    try {
      BufferedInputStream is = new BufferedInputStream(new FileInputStream(cpeNameMapFile));
      properties.loadFromXML(is);

      Set<Object> keySet = properties.keySet();
      for (Object object : keySet) {
        comboBox.addItem(object.toString());
        cpePathDescriptions.add( properties.getProperty((String) object) );
      }

    } catch (InvalidPropertiesFormatException e) {
      e.printStackTrace();
    } catch (FileNotFoundException e) {
      e.printStackTrace();
    } catch (IOException e) {
      e.printStackTrace();
    }
  }

  public void deleteAllCpesNotInMap() {
    
    Properties properties = new Properties();
    try {
      if(cpeNameMapFile.length() != 0L) {
        BufferedInputStream is = new BufferedInputStream(new FileInputStream(cpeNameMapFile));
        properties.loadFromXML(is);
      }
      Collection<Object> collectionPaths = properties.values();

      Properties variationProperties = loadVariationFamilyProperties();
      
      
    } catch (InvalidPropertiesFormatException e) {
      e.printStackTrace();
    } catch (FileNotFoundException e) {
      e.printStackTrace();
    } catch (IOException e) {
      e.printStackTrace();
    }
  }

  /**
   * File.length is 0 for a missing file too, so a missing map yields an empty list with no attempt
   * to open it. Paths shared by several names appear once per name.
   */
  public List<String> collectAllCpePaths() {
    ArrayList<String> arrayList = new ArrayList<String>();
    Properties properties = new Properties();
    try {
      if(cpeNameMapFile.length() != 0L) {
        BufferedInputStream is = new BufferedInputStream(new FileInputStream(cpeNameMapFile));
        properties.loadFromXML(is);
        is.close();
      }
      Collection<Object> collectionPaths = properties.values();
      for (Object object : collectionPaths) {
        arrayList.add(object.toString());
      }
      return arrayList;
    } catch (InvalidPropertiesFormatException e) {
      e.printStackTrace();
    } catch (FileNotFoundException e) {
      e.printStackTrace();
    } catch (IOException e) {
      e.printStackTrace();
    }
    return arrayList;
  }

  public List<String> collectAllCpeNames() {
    ArrayList<String> arrayList = new ArrayList<String>();
    Properties properties = new Properties();
    try {
      if(cpeNameMapFile.length() != 0L) {
        BufferedInputStream is = new BufferedInputStream(new FileInputStream(cpeNameMapFile));
        properties.loadFromXML(is);
        is.close();
      }
      Set<Object> keySet = properties.keySet();
      for (Object object : keySet) {
        arrayList.add(object.toString());
      }
      return arrayList;
    } catch (InvalidPropertiesFormatException e) {
      e.printStackTrace();
    } catch (FileNotFoundException e) {
      e.printStackTrace();
    } catch (IOException e) {
      e.printStackTrace();
    }
    return arrayList;
  }
  
  /**
   * Returns the first name, in map iteration order, whose path equals the argument. With no match
   * it returns the unsaved-workflow label; null is returned only when reading fails.
   */
  public String getCpeName(String path) {
    Properties properties = new Properties();
    try {
      if(cpeNameMapFile.length() != 0L) {
        BufferedInputStream is = new BufferedInputStream(new FileInputStream(cpeNameMapFile));
        properties.loadFromXML(is);
        is.close();
      }
      List<String> keys = getKeysOfValue(properties, path);
      if(keys.size()==0) return cpeUnsavedWorkflowName;
      else return keys.get(0);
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
	 * Creates an empty map file if none exists. An empty map returns null, and so does a name with
	 * no entry.
	 */
	public String getCpePath( String name ) 
	{
		if(!cpeNameMapFile.exists()) {
      try {
        cpeNameMapFile.createNewFile();
      } catch(IOException ignored) { ignored.printStackTrace(); }
		}
		Properties properties = loadCpeNameToPathMap();
		if(properties.isEmpty()) return null;
		else return properties.getProperty(name);
	}

  /**
   * A zero length covers both a missing and an empty file, so parsing is attempted only when there
   * is content.
   */
  private Properties loadCpeNameToPathMap() {
    Properties properties = new Properties();
		if(cpeNameMapFile.length() != 0L) {
			try {
        BufferedInputStream is = new BufferedInputStream(new FileInputStream(cpeNameMapFile));
        properties.loadFromXML(is);
      } catch(InvalidPropertiesFormatException e) {
        e.printStackTrace();
      } catch(FileNotFoundException e) {
        e.printStackTrace();
      } catch(IOException e) {
        e.printStackTrace();
      }
		}
    return properties;
  }

  /**
   * Sets or replaces the path for this name, keeping all other entries. Several names may share
   * one path.
   */
  public void saveCpeNameToPath( String name, String path )
	{
		if(!cpeNameMapFile.exists()) {
			try {
        cpeNameMapFile.createNewFile();
      } catch(IOException e) {
        e.printStackTrace();
      }
		}
		Properties properties = new Properties();
		try {
			if(cpeNameMapFile.length() != 0L) {
          BufferedInputStream is = new BufferedInputStream(new FileInputStream(cpeNameMapFile));
          properties.loadFromXML(is);
          is.close();
			}
			properties.setProperty(name, path);
			BufferedOutputStream os = new BufferedOutputStream(new FileOutputStream(cpeNameMapFile));
			properties.storeToXML(os, null);
			os.close();
    } catch(InvalidPropertiesFormatException e) {
      e.printStackTrace();
    } catch(FileNotFoundException e) {
      e.printStackTrace();
    } catch(IOException e) {
      e.printStackTrace();
    }
	}

  /**
   * If a variation named "default " (with the trailing space) exists for the import's default, the
   * import is repointed to it. Otherwise the import is left unchanged.
   */
  public void overrideByUsersDefault(Import imports) {

    String variationImportPath = getVariationImportPath(usersDefaultVariationName, imports);
    if(D.d) System.out.println("variationImportPath = " + variationImportPath + " " + Thread.currentThread().getStackTrace()[1]);
    if(variationImportPath!=null)
      imports.setName( Resources.convertLocationToName( variationImportPath ) );
  }
  
  public static void main(String[] args) {
    if(D.d)
      System.out.println("System.getProperty(autosavePrefix) = " + System.getProperty(
        "os.name") + " " + Thread.currentThread().getStackTrace()[1]);
    File file = new File( "c:", "apache-uima/bin" );
    if(D.d)
    	System.out.println("file = " + file + " " + Thread.currentThread().getStackTrace()[1]);
    
    String OS = System.getProperty("os.name").toLowerCase();
    if (OS.indexOf("windows 9") > -1) {
    } else if ((OS.indexOf("nt") > -1) || (OS.indexOf("windows") > -1)) {
    	if(D.d)
    		System.out.println("OS = " + OS + " " + Thread.currentThread().getStackTrace()[1]);
    }
  }


}
