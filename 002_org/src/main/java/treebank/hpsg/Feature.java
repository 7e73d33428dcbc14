/*
 * Models an HPSG feature as a type and value pair stored as the user object of Swing tree nodes,
 * and keeps types, values and path-keyed features in static string-keyed maps so that one name
 * leads to one shared object. The factories getType and getValue look up an entry in typesMap or
 * valuesMap, or create and register one. The readResolve methods on the shared type and value
 * classes return the registered object after deserialization. getFeature walks a tree path, builds
 * a backslash-joined key from each node's type and the last node's value, and returns
 * SharedFeature objects from featureMap. The shared type and value classes keep Object's identity
 * equals, so two features match only when they were built from the factory objects.
 */
package treebank.hpsg;

import java.io.ObjectStreamException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.TreeMap;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;

import garralin.MoriVXHTMLEditorKit;

import treebank.DerivationNode;

/**
 * A null type or value field stands for nullType or nullValue, and getType and getValue hand those
 * back, so callers never receive null from them. Features are ordered by type text first, then by
 * value text.
 */
public class Feature implements Serializable, Comparable
{

   private static final long serialVersionUID = 2574579167915811805L;
   private FeatureType type;
   private FeatureValue value;

   /**
    * Wraps an existing collection by keeping the given reference and passing every Collection call
    * through to it, so a change made through either side shows in both. Tooltips are not kept:
    * setting one does nothing and reading one gives null.
    */
   public static class FeatureValueDynamicCollection<F extends FeatureValue> implements FeatureValueCollection<F>
   {
         private static final long serialVersionUID = -2572497843612894588L;
         private Collection<F> collection;

         @Override
         public String getTooltipText()
         {
            return null;
         }

         @Override
         public void setTooltipText(String tooltip)
         {

         }

         /**
          * A null argument is stored as it is, and any later collection call on the wrapper then
          * throws NullPointerException.
          */
         public FeatureValueDynamicCollection(Collection<F> dynamicCollection)
         {
            this.collection = dynamicCollection;
         }

         public boolean add(F o)
         {
            return this.collection.add(o);
         }

         public boolean addAll(Collection<? extends F> c)
         {
            return this.collection.addAll(c);
         }

         public void clear()
         {
            this.collection.clear();
         }

         public boolean contains(Object o)
         {
            return this.collection.contains(o);
         }

         public boolean containsAll(Collection<?> c)
         {
            return this.collection.containsAll(c);
         }

         public boolean isEmpty()
         {
            return this.collection.isEmpty();
         }

         public Iterator<F> iterator()
         {
            return this.collection.iterator();
         }

         public boolean remove(Object o)
         {
            return this.collection.remove(o);
         }

         public boolean removeAll(Collection<?> c)
         {
            return this.collection.removeAll(c);
         }

         public boolean retainAll(Collection<?> c)
         {
            return this.collection.retainAll(c);
         }

         public int size()
         {
            return this.collection.size();
         }

         public Object[] toArray()
         {
            return this.collection.toArray();
         }

         public <T> T[] toArray(T[] a)
         {
            return this.collection.toArray(a);
         }
   }

   /**
    * A value that points at another object and carries an attribute. When an element of a
    * collection value is of this kind, getFeature builds its key from the referenced object's text
    * instead of the element's own text.
    */
   public static interface ReferenceFeatureValue<A, V> extends FeatureValue
   {
      public Object getReferenceValue();

      public void setReferenceValue(V reference);

      public A getAttribute();

      public void setAttribute(A attribute);
   }

   /**
    * Lets one feature value hold several values; getFeature gives each element its own entry in
    * featureMap.
    */
   public static interface FeatureValueCollection<F extends FeatureValue> extends FeatureValue, Collection<F>, Serializable
   {
   }

   /**
    * A reference value identified by an integer variable number and optionally bound to a
    * derivation node. The node is transient, so after deserialization only the variable number is
    * left, and toString prints that number.
    */
   public static class HPSGVariableValue<A> implements ReferenceFeatureValue<A, DerivationNode>, Serializable
   {
         private static final long serialVersionUID = -2443132693870234296L;
         private int variable;
         private transient DerivationNode referredNode;
         private A attribute;

         public HPSGVariableValue(DerivationNode referredNode, int variable)
         {
            this.referredNode = referredNode;
            this.variable = variable;
         }

         @Override
         public String getTooltipText()
         {
            return null;
         }

         @Override
         public void setTooltipText(String tooltip)
         {

         }

         /**
          * Equal when the variable numbers match, or when the other value's node is non-null and
          * equal to this one's. For example, variables 3 and 5 bound to the same node are equal,
          * while 3 and 5 with no nodes are not.
          */
         public boolean equals(Object obj)
         {
            if (obj instanceof HPSGVariableValue)
            {
               HPSGVariableValue vv = (HPSGVariableValue) obj;
               if (vv.getVariable() == this.getVariable()
                     || (vv.getReferenceValue() != null && vv.getReferenceValue().equals(this.getReferenceValue())))
                  return true;
               else
                  return false;
            }
            else
               return false;
         }

         @Override
         public DerivationNode getReferenceValue()
         {
            return this.referredNode;
         }

         @Override
         public void setReferenceValue(DerivationNode reference)
         {
            this.referredNode = reference;
         }

         public String toString()
         {
            return Integer.toString(this.variable);
         }

         public int getVariable()
         {
            return variable;
         }

         public A getAttribute()
         {
            return this.attribute;
         }

         public void setAttribute(A attribute)
         {
            this.attribute = attribute;
         }

   }

   /**
    * General reference value with an attribute, any referenced object and an optional tooltip,
    * which, unlike the variable and collection values, is stored and returned.
    */
   public static class DefaultReferenceFeatureValue<A, V> implements ReferenceFeatureValue<A, V>, Serializable
   {
         private static final long serialVersionUID = 7057238243599160761L;
         private A attribute;
         private V value;
         private String tooltip;

         public DefaultReferenceFeatureValue(A attribute, V value)
         {
            super();
            this.value = value;
            this.attribute = attribute;
         }

         public DefaultReferenceFeatureValue(A attribute, V value, String tooltip)
         {
            super();
            this.value = value;
            this.attribute = attribute;
            this.tooltip = tooltip;
         }

         public String getTooltipText()
         {
            return tooltip;
         }

         public void setTooltipText(String tooltip)
         {
            this.tooltip = tooltip;
         }

         public A getAttribute()
         {
            return attribute;
         }

         public Object getReferenceValue()
         {
            return this.value;
         }

         public void setAttribute(A attribute)
         {
            this.attribute = attribute;
         }

         public void setReferenceValue(V value)
         {
            this.value = value;
         }
   }

   /**
    * An ArrayList that also counts as a collection feature value; tooltips are not kept.
    */
   public static class FeatureValueArrayList extends ArrayList<FeatureValue> implements FeatureValueCollection<FeatureValue>, Serializable
   {
         private static final long serialVersionUID = -7783996638735640086L;

         @Override
         public String getTooltipText()
         {
            return null;
         }

         @Override
         public void setTooltipText(String tooltip)
         {

         }

         /**
          * Joins the elements' text with a comma and a space, so elements a and b give "a, b".
          */
         public String toString()
         {
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < this.size(); i++)
            {
               if (i != 0)
                  builder.append(", ");
               builder.append(this.get(i).toString());
            }

            return builder.toString();
         }
   }

   /**
    * Feature.equals calls equals on the type, and compareTo and getChildFeature(String) use its
    * toString text.
    */
   public static interface FeatureType extends Serializable
   {
      public String toString();

      public String getTooltipText();

      public void setTooltipText(String tooltip);

   }

   /**
    * Named value that removes an optional wrapping tag and HTML escaping from its input in the
    * constructor. Feature.getValue creates and registers these so that one object serves each
    * normalized name.
    */
   public static class SharedFeatureValue implements FeatureValue, Serializable
   {
         private static final long serialVersionUID = 3491777268558811543L;
         private String tooltip;
         private String name;
         private OutmostTag outmostTag;

         /**
          * Tags that may wrap a value's text; each constant's name is the tag name.
          */
         public static enum OutmostTag
         {
            decimal, singlequoted, doublequoted, type;
            public String getStartTag()
            {
               return new StringBuilder("<").append(this.name()).append(">").toString();
            }

            public String getEndTag()
            {
               return new StringBuilder("</").append(this.name()).append(">").toString();
            }

            /**
             * Start tag length is the name plus the two characters < and >, so for type it is 4 +
             * 2 = 6.
             */
            public int getStartIndex()
            {
               return this.name().length() + 2;
            }

            /**
             * End tag length is the name plus </ and >, so for type it is 4 + 3 = 7. A
             * 15-character "<type>NP</type>" is cut to substring(6, 8), which is NP.
             */
            public int getEndIndex()
            {
               return this.name().length() + 3;
            }
         }

         /**
          * After deserialization, returns the object already registered under this name if there
          * is one; otherwise it registers this instance. Either way, a name maps to a single
          * object across separate reads.
          */
         Object readResolve() throws ObjectStreamException
         {
            if (this.name == null)
               return nullType;

            FeatureValue featureValue = valuesMap.get(this.name);

            if (featureValue != null)
            {
               return featureValue;
            }
            else
            {
               valuesMap.put(this.name, this);
               return this;
            }
         }

         @Override
         public String getTooltipText()
         {
            return tooltip;
         }

         @Override
         public void setTooltipText(String tooltip)
         {
            this.tooltip = tooltip;
         }

         // <singlequoted>fwwef</singlequoted>
         private static OutmostTag checkSurroundingTag(String text)
         {
            // Tries the tags in declaration order and returns the first whose start and end tags
            // both match the text, or null when no tag wraps it.
            OutmostTag[] outmostTags = OutmostTag.values();
            for (int i = 0; i < outmostTags.length; i++)
            {
               OutmostTag tag = outmostTags[i];
               if (text.startsWith(tag.getStartTag()) && text.endsWith(tag.getEndTag()))
               {
                  return tag;
               }
            }
            return null;
         }

         // <singlequoted>fwwef</singlequoted>
         private static String trimOutmostTag(String text, OutmostTag tag)
         {
            // Drops the start tag's length from the front and the end tag's length from the back.
            // Callers pass only a tag that checkSurroundingTag found on this same text.
            return text.substring(tag.getStartIndex(), text.length() - tag.getEndIndex());
         }

         public OutmostTag getOutmostTag()
         {
            return this.outmostTag;
         }

         /**
          * A null name becomes empty. The outmost tag is set only when a wrapping tag was found;
          * otherwise getOutmostTag returns null.
          */
         public SharedFeatureValue(String valueName)
         {

            if (valueName != null)
            {
               OutmostTag tag = checkSurroundingTag(valueName);
               if (tag != null)
               {
                  // The outer tag must come off before the &quot; check, because the quotes sit
                  // inside the tag.
                  valueName = trimOutmostTag(valueName, tag);
                  if (tag.equals(OutmostTag.doublequoted) && valueName.startsWith("&quot;")
                        && valueName.endsWith("&quot;"))
                  {
                     // 6 is the length of "&quot;", so one entity is dropped from each end.
                     valueName = valueName.substring(6, valueName.length() - 6);
                  }
                  // Set after trimming, so getOutmostTag reports how the input text was wrapped.
                  this.outmostTag = tag;
               }

               // În caso să se conțina în string tagurile, atunci este parse sub HTML. (unde în loc de
               // " este scris &quot;).
               if (!valueName.contains("<"))
                  valueName = MoriVXHTMLEditorKit.deEscapeHTMLSpecials(valueName).toString();
            }
            else
            {
               valueName = "";
            }
            this.name = valueName;
         }

         /**
          * Applies the same normalization as the constructor but keeps no tag, so Feature.getValue
          * can work out the map key before deciding whether to construct. The two must stay in
          * step, or a stored name would differ from its key.
          */
         protected static String getValueName(String valueName)
         {

            if (valueName != null)
            {
               OutmostTag tag = checkSurroundingTag(valueName);
               if (tag != null)
               {
                  valueName = trimOutmostTag(valueName, tag);
                  if (tag.equals(OutmostTag.doublequoted) && valueName.startsWith("&quot;")
                        && valueName.endsWith("&quot;"))
                  {
                     valueName = valueName.substring(6, valueName.length() - 6);
                  }
               }

               // În caso să se conțina în string tagurile, atunci este parse sub HTML. (unde în loc de
               // " este scris &quot;).
               if (!valueName.contains("<"))
                  valueName = MoriVXHTMLEditorKit.deEscapeHTMLSpecials(valueName).toString();
            }
            else
            {
               valueName = "";
            }

            return valueName;
         }

         public String toString()
         {
            return this.name;
         }

   }

   /**
    * A value's toString text is what getFeature puts into keys and what compareTo orders by.
    */
   public static interface FeatureValue extends Serializable
   {
      public String toString();

      public String getTooltipText();

      public void setTooltipText(String tooltip);

   }

   /**
    * Against a Feature, a null type sorts first, then type text decides; on equal types, a null
    * value sorts first, then value text decides. Against a FeatureType, only this feature's type
    * is compared. Any other argument gives -1.
    */
   public int compareTo(Object o)
   {
      if (o instanceof Feature)
      {
         Feature feature = (Feature) o;
         if (this.type == null)
         {
            if (feature.type == null)
               return 0;
            else
               return -1;
         }

         if (feature.type == null)
            return 1;

         int typeStrCompared = this.type.toString().compareTo(feature.type.toString());

         if (typeStrCompared != 0)
            return typeStrCompared;

         if (this.value == null)
         {
            if (feature.value == null)
               return 0;
            else
               return -1;
         }

         if (feature.value == null)
            return 1;

         int valueStrCompared = this.value.toString().compareTo(feature.value.toString());
         return valueStrCompared;
      }
      else if (o instanceof FeatureType)
      {
         FeatureType featureType = (FeatureType) o;
         // Uses getType, which turns a null field into nullType, so a feature with no type
         // compares as 0 against nullType before the null check below.
         if (this.getType() == featureType)
            return 0;
         if (this.type == null)
            return -1;

         int typeStrCompared = this.type.toString().compareTo(featureType.toString());

         return typeStrCompared;
      }
      return -1;
   }

   /**
    * nullVariable marks "no variable".
    */
   private int referredVariable = nullVariable;

   /**
    * Placeholder type with a null name, so its toString returns null and Feature.toString prints
    * "null" for it.
    */
   public static final FeatureType nullType = new SharedFeatureType(null);

   /**
    * Placeholder value; it is not put into valuesMap.
    */
   public static final FeatureValue nullValue = new SharedFeatureValue("");

   /**
    * Built from the two placeholders, so both of its fields stay null. getFeature returns it for a
    * null or empty path.
    */
   public static final Feature nullFeature = new Feature(Feature.nullType, Feature.nullValue);

   /**
    * Features keyed by the path string that getFeature builds, for example SYNSEM\LOCAL\noun. This
    * map and the two below are static and shared by all callers.
    */
   public static TreeMap<String, Feature> featureMap = new TreeMap<>();

   /**
    * Types keyed by the name as passed to getType, before any <type> wrapper is removed.
    */
   public static TreeMap<String, FeatureType> typesMap = new TreeMap<>();

   /**
    * Values keyed by the normalized name from SharedFeatureValue.getValueName.
    */
   public static TreeMap<String, FeatureValue> valuesMap = new TreeMap<>();

   /**
    * Compares through getType and getValue, so a null field matches the placeholder. The shared
    * type and value classes keep identity equals, so matching needs the same objects.
    */
   public boolean equals(Object obj)
   {
      if (obj instanceof Feature)
      {
         Feature feature = (Feature) obj;
         if (feature.getType().equals(this.getType()) && feature.getValue().equals(this.getValue()))
            return true;
         else
            return false;
      }
      else
         return false;
   }

   /**
    * The value must be a ReferenceFeatureValue (see valueIsReference). Otherwise the cast throws
    * ClassCastException, and a null value field leads to NullPointerException.
    */
   public void setSharedStructureNode(DerivationNode sharedStructureNode)
   {
      ((ReferenceFeatureValue) value).setReferenceValue(sharedStructureNode);
   }

   /**
    * Returns the old raw field, which is null where getType would report nullType. The new type is
    * stored as given, with no mapping of nullType to null.
    */
   public FeatureType replaceType(FeatureType newType)
   {
      FeatureType oldType = this.type;
      this.type = newType;
      return oldType;
   }

   /**
    * Returns the previous raw field, which may be null where getValue would give nullValue.
    */
   public FeatureValue replaceValue(FeatureValue newValue)
   {
      FeatureValue oldValue = this.value;
      this.value = newValue;
      return oldValue;
   }

   /**
    * Returns the feature of the first child whose type text equals the string, or null when no
    * child matches. Each child's user object must be a Feature, or the cast throws.
    */
   public static Feature getChildFeature(DerivationNode parentNode, String typeString)
   {
      for (Enumeration<DerivationNode> children = parentNode.children(); children.hasMoreElements();)
      {
         DerivationNode child = children.nextElement();
         Feature feature = (Feature) child.getUserObject();
         if (feature.getType().toString().equals(typeString))
            return feature;
      }
      return null;
   }

   /**
    * Same search, but it matches by equals on the type, which for shared types means the same
    * registered object.
    */
   public static Feature getChildFeature(DerivationNode parentNode, FeatureType type)
   {
      for (Enumeration<DerivationNode> children = parentNode.children(); children.hasMoreElements();)
      {
         DerivationNode child = children.nextElement();
         Feature feature = (Feature) child.getUserObject();
         if (feature.getType().equals(type))
            return feature;
      }
      return null;
   }

   /**
    * Like getChildFeature, but it returns the child node itself so callers can keep walking down
    * the tree.
    */
   public static DerivationNode getChildNode(DerivationNode parentNode, String typeString)
   {
      for (Enumeration<DerivationNode> children = parentNode.children(); children.hasMoreElements();)
      {
         DerivationNode child = children.nextElement();
         Feature feature = (Feature) child.getUserObject();
         if (feature.getType().toString().equals(typeString))
            return child;
      }
      return null;
   }

   public static DerivationNode getChildNode(DerivationNode parentNode, FeatureType type)
   {
      for (Enumeration<DerivationNode> children = parentNode.children(); children.hasMoreElements();)
      {
         DerivationNode child = children.nextElement();
         Feature feature = (Feature) child.getUserObject();
         if (feature.getType().equals(type))
            return child;
      }
      return null;
   }

   /**
    * Normalizes the name before the lookup, so inputs that normalize to the same text share one
    * entry. The constructor receives the raw name and normalizes it the same way, so the stored
    * name matches its key.
    */
   public static FeatureValue getValue(String valueName)
   {
      if (valueName == null)
         return nullValue;

      String name = SharedFeatureValue.getValueName(valueName);
      FeatureValue featureValue = valuesMap.get(name);

      if (featureValue != null)
      {
         return featureValue;
      }
      else
      {
         featureValue = new SharedFeatureValue(valueName);
         valuesMap.put(name, featureValue);
         return featureValue;
      }
   }

   /**
    * Returns one element for a single value, or one per member for a collection value. Each
    * element is a SharedFeature kept in featureMap, so repeated calls with the same path give the
    * same objects.
    */
   public static List<Feature> getFeature(TreeNode[] featurePath)
   {
      ArrayList<Feature> features = new ArrayList<>();
      if (featurePath == null || featurePath.length == 0)
      {
         features.add(nullFeature);
         return features;
      }

      // A backslash follows every node's type, the last node's included, so types SYNSEM and LOCAL
      // give "SYNSEM\LOCAL\".
      StringBuilder stringBuilder = new StringBuilder();
      for (int i = 0; i < featurePath.length; i++)
      {
         DefaultMutableTreeNode node = (DefaultMutableTreeNode) featurePath[i];
         Feature feature = (Feature) node.getUserObject();
         FeatureType featureType = feature.getType();

         stringBuilder.append(featureType);
         stringBuilder.append("\\");
      }

      // Only the last node's value is used; values on earlier nodes do not enter the key.
      DefaultMutableTreeNode valueNode = (DefaultMutableTreeNode) featurePath[featurePath.length - 1];
      Feature feature = (Feature) valueNode.getUserObject();
      FeatureValue featureValue = feature.getValue();
      if (featureValue instanceof FeatureValueCollection)
      {
         @SuppressWarnings("unchecked")
         FeatureValueCollection<FeatureValue> collection = (FeatureValueCollection<FeatureValue>) featureValue;

         // Each element's 1-based position is appended after its text, so equal elements stay
         // apart: values a and a under SYNSEM give SYNSEM\a1 and SYNSEM\a2.
         int index = 1;
         for (Iterator<FeatureValue> iterator = collection.iterator(); iterator.hasNext();)
         {
            String featureStr = stringBuilder.toString();
            FeatureValue fv = iterator.next();
            // For a reference element, the key uses the referenced object's text rather than the
            // element's own toString; a null reference, as a variable has after deserialization,
            // gives "null".
            if (fv instanceof ReferenceFeatureValue)
            {
               ReferenceFeatureValue referenceFeatureValue = (ReferenceFeatureValue) fv;
               featureStr = new StringBuilder(featureStr).append(String.valueOf(referenceFeatureValue.getReferenceValue())).append(index).toString();
            }
            else
            {
               featureStr = new StringBuilder(featureStr).append(fv.toString()).append(index).toString();
            }

            Feature sharedFeature = featureMap.get(featureStr);
            if (sharedFeature != null)
            {
               features.add(sharedFeature);
            }
            else
            {
               sharedFeature = new SharedFeature(featureStr);
               featureMap.put(featureStr, sharedFeature);
               features.add(sharedFeature);
            }
            index++;
         }
         return features;
      }

      // A single value is appended with no index, which gives SYNSEM\LOCAL\noun in the earlier
      // example.
      stringBuilder.append(featureValue);

      String featureStr = stringBuilder.toString();
      Feature sharedFeature = featureMap.get(featureStr);
      if (sharedFeature != null)
      {
         features.add(sharedFeature);
      }
      else
      {
         sharedFeature = new SharedFeature(featureStr);
         featureMap.put(featureStr, sharedFeature);
         features.add(sharedFeature);
      }

      return features;
   }

   /**
    * A feature identified only by its path string. Its type and value stay null, so getType and
    * getValue return the placeholders. Equality is identity, which works because getFeature keeps
    * one per key. Ordering compares the key with the other object's toString.
    */
   public static class SharedFeature extends Feature
   {
         private static final long serialVersionUID = -8006299885413946682L;
         String featureStr;

         public SharedFeature(String featureStr)
         {
            super(null, null);
            this.featureStr = featureStr;
         }

         public String toString()
         {
            return this.featureStr;
         }

         @Override
         public boolean equals(Object obj)
         {
            if (this == obj)
               return true;
            return false;
         }

         @Override
         public int compareTo(Object o)
         {
            return this.featureStr.compareTo(o.toString());
         }
   }

   /**
    * A null name gives nullType, which is never stored. Otherwise the name is looked up as given,
    * and on first use a new SharedFeatureType is registered under it; the object strips any <type>
    * wrapper from its own name, but the key keeps it.
    */
   public static FeatureType getType(String typeName)
   {
      if (typeName == null)
         return nullType;

      FeatureType type = typesMap.get(typeName);

      if (type != null)
         return type;
      else
      {

         type = new SharedFeatureType(typeName);
         typesMap.put(typeName, type);
         return type;
      }
   }

   /**
    * Looks up and registers under the given name the same way as getType(String).
    */
   public static FeatureType getType(String typeName, @SuppressWarnings("exports") Class typeClass)
   {

      FeatureType type = typesMap.get(typeName);

      if (type != null)
         return type;
      else
      {

         type = new SharedFeatureType(typeName);
         typesMap.put(typeName, type);
         return type;
      }
   }

   /**
    * The shared null type and value are never stored, so the fields stay null and getType and
    * getValue map them back. A variable of nullVariable means none is assigned.
    */
   public Feature(FeatureType type, FeatureValue value, int variable)
   {
      super();
      if (type == null || type.equals(Feature.nullType))
         type = null;
      else
         this.type = type;

      if (value == null || value.equals(Feature.nullValue))
         value = null;
      else
         this.value = value;

      this.referredVariable = variable;
   }

   /**
    * Creates a feature with no variable assigned.
    */
   public Feature(FeatureType type, FeatureValue value)
   {
      this(type, value, nullVariable);
   }

   /**
    * False when the stored value field is null, which covers features made with the placeholder
    * value.
    */
   public boolean valueIsReference()
   {
      if (this.value == null)
         return false;
      else
         return this.value instanceof ReferenceFeatureValue;
   }

   /**
    * True for any number other than nullVariable, including 0 and negative numbers.
    */
   public boolean isVariableAssigned()
   {
      if (nullVariable != this.referredVariable)
         return true;
      else
         return false;
   }

   /**
    * Named type whose text may arrive wrapped in <type> and </type>; the wrapper is removed and
    * recorded in typeTagSurrounding.
    */
   public static class SharedFeatureType implements FeatureType, Serializable
   {

         private static final long serialVersionUID = -8039969807646080089L;

         private String name;
         private String tooltip;

         @Override
         public String getTooltipText()
         {
            return tooltip;
         }

         @Override
         public void setTooltipText(String tooltip)
         {
            this.tooltip = tooltip;
         }

         /**
          * After deserialization, returns the type already registered under this name or registers
          * this one. A null name returns nullType, so the placeholder stays a single object.
          */
         Object readResolve() throws ObjectStreamException
         {
            if (this.name == null)
               return nullType;

            FeatureType featureType = typesMap.get(this.name);

            if (featureType != null)
            {
               return featureType;
            }
            else
            {
               typesMap.put(this.name, this);
               return this;
            }
         }

         private boolean typeTagSurrounding = false;
         private static final String typeStart = "<type>";
         private static final String typeEnd = "</type>";
         /**
          * These lengths cut the wrapper: a 15-character "<type>VP</type>" becomes substring(6, 15
          * - 7), which is VP.
          */
         private static final int typeStartIndex = typeStart.length();
         private static final int typeEndIndex = typeEnd.length();

         private static final String NULL = "NULL";

         public SharedFeatureType(String typeName)
         {
            this(typeName, null);
         }

         public SharedFeatureType(String typeName, String tooltip)
         {
            super();
            // A null name skips the check and is stored as null, which nullType depends on.
            if (typeName != null && typeName.startsWith(typeStart) && typeName.endsWith(typeEnd))
            {
               typeName = typeName.substring(typeStartIndex, typeName.length() - typeEndIndex);
               this.typeTagSurrounding = true;
            }
            this.name = typeName;
            this.tooltip = tooltip;
         }

         public String toString()
         {
            return this.name;
         }

         public boolean isTypeTagSurrounding()
         {
            return this.typeTagSurrounding;
         }
   }

   /**
    * Type and value text joined by a backslash, the same separator that getFeature uses in its
    * keys.
    */
   public String toString()
   {
      return getType().toString() + "\\" + getValue().toString();
   }

   public FeatureType getType()
   {
      if (this.type == null)
         return nullType;
      return type;
   }

   public FeatureValue getValue()
   {
      if (this.value == null)
         return nullValue;
      else
         return value;
   }

   /**
    * Returns the value as a reference, or null when it is not one, including when the field is
    * null. Each call that returns a reference also prints the value's class and the calling stack
    * frame to standard output. Frame 2 is the caller, because frame 0 is getStackTrace and frame 1
    * is this method.
    */
   public ReferenceFeatureValue getReferringValue()
   {
      if (value instanceof ReferenceFeatureValue)
      {
         System.out.println(new StringBuilder("value. = ").append(this.value.getClass()).append(" ").append(Thread.currentThread().getStackTrace()[2]).toString());
         return (ReferenceFeatureValue) value;
      }
      else
         return null;
   }

   /**
    * Gives the placeholder for a reference value, so callers that want plain text never receive a
    * node or a variable.
    */
   public FeatureValue getNonReferringValue()
   {
      if (value instanceof ReferenceFeatureValue)
         return nullValue;
      else
         return getValue();
   }

   public void setReferredVariable(int variable)
   {
      this.referredVariable = variable;
   }

   public int getReferredVariable()
   {
      return referredVariable;
   }

   public void setType(FeatureType type)
   {
      this.type = type;
   }

   /**
    * Integer.MIN_VALUE marks "no variable", so that number cannot serve as a real variable.
    */
   public static final int nullVariable = Integer.MIN_VALUE;
}
