package com.liferay.dynamic.data.mapping.service;

import com.liferay.dynamic.data.mapping.model.DDMStructure;

import standin.Store;

/**
 * Stands in for the portal's DDMStructureLocalServiceUtil: the structures of the
 * stand-in's data.
 */
public class DDMStructureLocalServiceUtil {

	public static DDMStructure fetchStructure(
		long groupId, long classNameId, String structureKey) {

		return Store.first(
			DDMStructure.class,
			structure -> (structure.getGroupId() == groupId) &&
				(structure.getClassNameId() == classNameId) &&
				structure.getStructureKey().equals(structureKey));
	}

}
