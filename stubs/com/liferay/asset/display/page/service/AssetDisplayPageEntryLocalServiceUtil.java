package com.liferay.asset.display.page.service;

import com.liferay.asset.display.page.model.AssetDisplayPageEntry;

import standin.Store;

/**
 * Stands in for the portal's AssetDisplayPageEntryLocalServiceUtil: the display page
 * entries of the stand-in's data.
 */
public class AssetDisplayPageEntryLocalServiceUtil {

	public static AssetDisplayPageEntry fetchAssetDisplayPageEntry(
		long groupId, long classNameId, long classPK) {

		return Store.first(
			AssetDisplayPageEntry.class,
			entry -> (entry.getGroupId() == groupId) &&
				(entry.getClassNameId() == classNameId) &&
				(entry.getClassPK() == classPK));
	}

}
