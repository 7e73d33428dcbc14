/*
 * Builds one AnnotationGroup per CAS that records the configured type names and super-type names
 * and lists feature structures gathered from the whole index. initialize reads the three
 * configuration parameters into fields, and process depends on them, so it must run first. process
 * copies both name arrays into new indexed StringArrays and creates the group, marked as generated
 * by the collection reader. It then walks every indexed feature structure, collecting results into
 * one list, and chains that list into an FS list whose first node becomes the group's annotations.
 */
package org.ixnomex.comparable.analysis_engine;

import d.D;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.apache.uima.UimaContext;
import org.apache.uima.analysis_component.JCasAnnotator_ImplBase;
import org.apache.uima.analysis_engine.AnalysisEngineProcessException;
import org.apache.uima.cas.FSIterator;
import org.apache.uima.cas.Feature;
import org.apache.uima.cas.FeatureStructure;
import org.apache.uima.cas.Type;
import org.apache.uima.cas.TypeSystem;
import org.apache.uima.jcas.JCas;
import org.apache.uima.jcas.cas.FSArray;
import org.apache.uima.jcas.cas.NonEmptyFSList;
import org.apache.uima.jcas.cas.StringArray;
import org.apache.uima.jcas.cas.TOP;
import org.apache.uima.resource.ResourceInitializationException;
import org.ixnomex.comparable.utils.FSListIterator;
import org.ixnomex.shared.comparable.AnnotationGroup;

public class AnnotationGrouper extends JCasAnnotator_ImplBase {

  public static final String PARAM_COMPONENT_I_D = "ComponentID";

  public static final String PARAM_CASCADED_SUPER_TYPES = "CascadedSuperTypes";
  
  public static final String PARAM_CASCADED_TYPES = "CascadedTypes";  

  /**
   * Type names from the CascadedTypes parameter; process copies them, in order, into the group's
   * types feature.
   */
  private String[] cascadedTypes;

  private String[] cascadedSuperTypes;

  private String componentID;

  @Override
  public void initialize(UimaContext aContext) throws ResourceInitializationException {
    super.initialize(aContext);
    // The values are cast straight to String[] and String; process reads the length of both
    // arrays, so both array parameters must be set before a CAS is processed.
    cascadedTypes = (String[]) aContext.getConfigParameterValue(PARAM_CASCADED_TYPES);
    if (D.d)
      System.out.println("Cascaded Types read: " + Arrays.deepToString(cascadedTypes));
    cascadedSuperTypes = (String[]) aContext.getConfigParameterValue(PARAM_CASCADED_SUPER_TYPES);
    if (D.d)
      System.out.println("Cascaded Super Types read: " + Arrays.deepToString(cascadedSuperTypes));
    componentID = (String) aContext.getConfigParameterValue(PARAM_COMPONENT_I_D);
    if (D.d)
      System.out.println(
          "componentID = " + componentID + " " + Thread.currentThread().getStackTrace()[1]);
  }

  public void process(JCas aJCas) throws AnalysisEngineProcessException {
    TypeSystem typeSystem = aJCas.getTypeSystem();
    Type annotationGroupType = typeSystem.getType(AnnotationGroup.class.getName());
    Feature typesFeature = annotationGroupType.getFeatureByBaseName("types");
    // Each StringArray is sized to its parameter array, so an empty parameter yields an empty,
    // still indexed, array.
    StringArray cascadedTypesArray = new StringArray(aJCas, cascadedTypes.length);
    cascadedTypesArray.addToIndexes();
    for (int i = 0; i < cascadedTypes.length; i++) {
        String cascadedType = cascadedTypes[i];
      typeSystem.getType(cascadedType); // debug
      cascadedTypesArray.set(i, cascadedType);
      if (D.d)
        System.out.println("cascadedType = " + cascadedType + " " + Thread.currentThread().getStackTrace()[1]);
    }
    StringArray cascadedSuperTypesArray = new StringArray(aJCas, cascadedSuperTypes.length);
    cascadedSuperTypesArray.addToIndexes();
    for(int i = 0; i < cascadedSuperTypes.length; i++){
    	String cascadedType = cascadedSuperTypes[i];
    	typeSystem.getType(cascadedType); // debug
        cascadedSuperTypesArray.set(i, cascadedType);
        if (D.d)
          System.out.println("cascadedSuperType = " + cascadedType + " " + Thread.currentThread().getStackTrace()[1]);
        
    }
      
    AnnotationGroup annotationGroupAnnot = new AnnotationGroup(aJCas);
    annotationGroupAnnot.addToIndexes();
    annotationGroupAnnot.setCollectionReaderGenerated(true);
    // Wrapping in new String gives the feature its own String instance with the same characters.
    annotationGroupAnnot.setComponentID(new String(componentID));
    annotationGroupAnnot.setTypes(cascadedTypesArray);
    annotationGroupAnnot.setSuperTypes(cascadedSuperTypesArray);
    NonEmptyFSList head = null;
    boolean firstHead = true;
    ArrayList toBeChecked = new ArrayList();
    HashMap<TOP, TOP> visitedMap = new HashMap<TOP, TOP>();
    // Iterating from the top type visits every indexed feature structure, including the group and
    // the two StringArrays just added to the indexes.
    FSIterator i = aJCas.getFSIndexRepository().getAllIndexedFS(aJCas.getTypeSystem().getTopType());
    while (i.hasNext()) {
      TOP currentAnnot = (TOP) i.next();
      // The same list and visited map are passed on every call, so results from all indexed
      // structures accumulate in toBeChecked, which is written only here.
      ComparableAnalysisEngineAdapter.registerReferredAnnotationsRecursively(toBeChecked, currentAnnot, typeSystem, visitedMap, false);
    }
    for (int k = 0; k < toBeChecked.size(); k++) {
      TOP annot = (TOP) toBeChecked.get(k);
      // The last argument is true for every element but the final one; with three collected
      // structures it is true, true, false.
      head = FSListIterator.setHeadAndGetNextTail(aJCas, head, annot, k < toBeChecked.size() - 1);
      // Only the head returned for k = 0 is stored on the group; if toBeChecked is empty, the
      // annotations feature is left unset.
      if (firstHead) {
        annotationGroupAnnot.setAnnotations(head);
        firstHead = false;
      }
    }
  }

  private NonEmptyFSList addFeatureInstances(JCas aJCas, Type type, NonEmptyFSList head, TOP fs) {
    if (fs instanceof FSArray) {
      FSArray array = (FSArray) fs;
      for (int k = 0; k < array.size(); k++) {
        FeatureStructure element = array.get(k);
        if (element != null && !element.getType().isPrimitive()) {
          head = FSListIterator.setHeadAndGetNextTail(aJCas, head, (TOP) element, true);
          addFeatureInstances(aJCas, element.getType(), head, (TOP) element);
        }
      }
    } else {
      List<Feature> features = type.getFeatures();
      for (int j = 0; j < features.size(); j++) {
        Feature feature = features.get(j);
        if (!feature.getRange().isPrimitive()) {
          FeatureStructure fsVal = fs.getFeatureValue(feature);
          if (fsVal != null) {
            head = FSListIterator.setHeadAndGetNextTail(aJCas, head, (TOP) fsVal, true);
            addFeatureInstances(aJCas, fsVal.getType(), head, (TOP) fsVal);
          }
        }
      }
    }
    return head;
  }
}
