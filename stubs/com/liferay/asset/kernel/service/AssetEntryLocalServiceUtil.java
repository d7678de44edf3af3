/*
 * Finds asset entries among Store's records, by group and class uuid or by class name and key.
 */
package com.liferay.asset.kernel.service;

import com.liferay.asset.kernel.exception.NoSuchEntryException;
import com.liferay.asset.kernel.model.AssetEntry;
import com.liferay.portal.kernel.exception.PortalException;

import standin.Store;

/**
 * Stands in for the portal's AssetEntryLocalServiceUtil: the asset entries that the
 * stand-in makes for its web content and events.
 */
public class AssetEntryLocalServiceUtil {

	public static AssetEntry fetchEntry(long groupId, String classUuid) {
		return Store.first(
			AssetEntry.class,
			entry -> (entry.getGroupId() == groupId) &&
				entry.getClassUuid().equals(classUuid));
	}

	public static AssetEntry fetchEntry(String className, long classPK) {
		return Store.first(
			AssetEntry.class,
			entry -> (entry.getClassNameId() == Store.classNameId(className)) &&
				(entry.getClassPK() == classPK));
	}

	public static AssetEntry getEntry(String className, long classPK)
		throws PortalException {

		return _get(fetchEntry(className, classPK), className + " " + classPK);
	}

	private static AssetEntry _get(AssetEntry assetEntry, String key)
		throws PortalException {

		if (assetEntry == null) {
			throw new NoSuchEntryException("No asset entry exists for " + key);
		}

		return assetEntry;
	}

}
