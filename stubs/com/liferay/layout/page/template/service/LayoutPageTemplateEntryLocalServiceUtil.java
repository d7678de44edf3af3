package com.liferay.layout.page.template.service;

import com.liferay.layout.page.template.model.LayoutPageTemplateEntry;

import standin.Store;

/**
 * Stands in for the portal's LayoutPageTemplateEntryLocalServiceUtil: the page
 * templates of the stand-in's data.
 */
public class LayoutPageTemplateEntryLocalServiceUtil {

	public static LayoutPageTemplateEntry fetchLayoutPageTemplateEntry(
		long layoutPageTemplateEntryId) {

		return Store.first(
			LayoutPageTemplateEntry.class,
			entry -> entry.getLayoutPageTemplateEntryId() ==
				layoutPageTemplateEntryId);
	}

}
