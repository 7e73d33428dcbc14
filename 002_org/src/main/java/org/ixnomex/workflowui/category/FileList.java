/*
 * Collects CategorizedDescriptor entries for component descriptors found in a jar or under a
 * directory. Each name ending in ".xml" is loaded through
 * Category.loadPredefinedCategorySpecifier. Invalid XML is dropped silently, while a resource
 * initialization failure becomes a DummyCategorizedDescriptor that keeps the error. Directory
 * search recurses with path names relative to the start directory and keeps a stack of open
 * directories to stop loops.
 */
package org.ixnomex.workflowui.category;

import d.D;

import java.io.File;
import java.io.IOException;
import java.net.JarURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.LinkedList;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

import org.apache.uima.UIMAFramework;
import org.apache.uima.resource.ResourceInitializationException;
import org.apache.uima.resource.metadata.Import;
import org.apache.uima.util.InvalidXMLException;
import org.ixnomex.workflowui.Resources;

class FileList {
  /**
   * The URL must open a JarURLConnection. Entry names are paths inside the jar and are passed to
   * the loader unchanged.
   */
  public static ArrayList<CategorizedDescriptor> searchJARFile(URL location) throws IOException {
    ArrayList<CategorizedDescriptor> ret = new ArrayList<CategorizedDescriptor>();             
    JarURLConnection con = (JarURLConnection)location.openConnection();
    JarFile jar = con.getJarFile();
    Enumeration<JarEntry> e = jar.entries();
    while (e.hasMoreElements()) {
      JarEntry entry = e.nextElement();
      String name = entry.getName();
      addIfComponentDescriptor(ret, name);
    }
    return ret;
  }
  private static void addIfComponentDescriptor(ArrayList<CategorizedDescriptor> ret, String name) {
    if (!name.endsWith(".xml")) {
      return;
    }
    CategorizedDescriptor cd = null;
    try {
      cd = Category.loadPredefinedCategorySpecifier(name);
      // A null result from the loader adds nothing.
      if (cd != null) {
        ret.add(cd);
      }
    } catch (InvalidXMLException e) {
    } catch (ResourceInitializationException e) {
      // On failure it builds an Import named after the location, so the broken descriptor still
      // appears in the list with its exception.
      Import imp = UIMAFramework.getResourceSpecifierFactory().createImport();
      String fullName = Resources.convertLocationToName(name);
      imp.setName(fullName);
      CategorizedDescriptor dummyCategorizedDescriptor = new DummyCategorizedDescriptor(imp, e);
      ret.add(dummyCategorizedDescriptor);
    }
  }
  public static ArrayList<CategorizedDescriptor> searchDirectory(File base) {
    return searchDirectory(base, null, new LinkedList<File>());
  }
  /**
   * name is the path relative to the first base and is null at the top level. searchPath holds
   * only the directories currently being descended.
   */
  private static ArrayList<CategorizedDescriptor> searchDirectory(File base, String name, LinkedList<File> searchPath) { 
    ArrayList<CategorizedDescriptor> ret = new ArrayList<CategorizedDescriptor>();
    if (base.isFile()) {
      addIfComponentDescriptor(ret, name);
    }
    else if (base.isDirectory()) {
      try {
        // Canonical form makes a symlinked directory compare equal to its target. If that fails,
        // the path is kept as given.
        base = base.getCanonicalFile();
      }
      catch (IOException ex) {
      }
      if (D.d) {        
        System.out.println("searchPath = " + searchPath + " " + Thread.currentThread().getStackTrace()[1]);
      }
      // skip directories already on the current search path (symlink loops)
      for (File ff : searchPath) {
        if (ff.getAbsolutePath().equals(base.getAbsolutePath())) {
          return ret;
        }
      }
      searchPath.push(base);
      File[] files = base.listFiles();
      // listFiles returns null on an I/O error. That is treated as an empty directory.
      if (files == null) {
        files = new File[0];
      }
      for (File f : files){
        ArrayList<CategorizedDescriptor> tmp = 
            searchDirectory(f, name == null ? f.getName() : String.format("%s%s%s", name, File.separator, f.getName()), searchPath);
        for (CategorizedDescriptor p : tmp) {
          ret.add(p);
        }
      }
      // Popping keeps the stack to the current branch only, so sibling directories are not
      // mistaken for loops.
      searchPath.pop();
    }
    return ret;
  }
}
