package com.liferay.layout.page.template.service;

import com.liferay.layout.page.template.model.LayoutPageTemplateEntry;

import standin.Store;

/**
 * Stands in for the portal's LayoutPageTemplateEntryServiceUtil: the default display
 * page templates of the stand-in's data.
 */
public class LayoutPageTemplateEntryServiceUtil {

	public static LayoutPageTemplateEntry fetchDefaultLayoutPageTemplateEntry(
		long groupId, long classNameId, long classTypeId) {

		return Store.first(
			LayoutPageTemplateEntry.class,
			entry -> entry.isDefaultTemplate() &&
				(entry.getGroupId() == groupId) &&
				(entry.getClassNameId() == classNameId) &&
				(entry.getClassTypeId() == classTypeId));
	}

}
