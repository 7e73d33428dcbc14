/*
 * Orders annotation feature structures by subtracting their hash codes; the referring-groups set
 * given to the constructor is stored in a field.
 */
package org.ixnomex.comparable.gui;

import java.util.Comparator;

class ReferringGroupsSetComparator implements Comparator<AnnotationFeatureStructure> 
{
	final AnnotationPool.ReferringGroupsSet referringGroupsSet;

	ReferringGroupsSetComparator(AnnotationPool.ReferringGroupsSet referringGroupsSet)
	{
		this.referringGroupsSet = referringGroupsSet;
	}

	@Override
	public int compare(AnnotationFeatureStructure o1, AnnotationFeatureStructure o2)
	{
		return o1.hashCode() - o2.hashCode();
	}
}
