/*
 * Answers category lookups from Store's records; an entry's categories are those whose ids appear
 * in that entry's categoryIds, and an unknown entry has none.
 */
package com.liferay.asset.kernel.service;

import com.liferay.asset.kernel.exception.NoSuchCategoryException;
import com.liferay.asset.kernel.model.AssetCategory;
import com.liferay.asset.kernel.model.AssetEntry;
import com.liferay.portal.kernel.exception.PortalException;
import com.liferay.portal.kernel.util.ArrayUtil;

import java.util.List;

import standin.Store;

/**
 * Stands in for the portal's AssetCategoryLocalServiceUtil: the categories of the
 * stand-in's data.
 */
public class AssetCategoryLocalServiceUtil {

	public static AssetCategory fetchAssetCategory(long categoryId) {
		return Store.first(
			AssetCategory.class, category -> category.getCategoryId() == categoryId);
	}

	public static AssetCategory getAssetCategory(long categoryId)
		throws PortalException {

		AssetCategory assetCategory = fetchAssetCategory(categoryId);

		if (assetCategory == null) {
			throw new NoSuchCategoryException(
				"No category exists with the primary key " + categoryId);
		}

		return assetCategory;
	}

	public static List<AssetCategory> getAssetEntryAssetCategories(long entryId) {
		AssetEntry assetEntry = Store.first(
			AssetEntry.class, entry -> entry.getEntryId() == entryId);

		return Store.list(
			AssetCategory.class,
			category -> (assetEntry != null) &&
				ArrayUtil.contains(
					assetEntry.getCategoryIds(), category.getCategoryId()));
	}

	public static boolean hasAssetEntryAssetCategory(
		long entryId, long categoryId) {

		return getAssetEntryAssetCategories(
			entryId
		).stream(
		).anyMatch(
			category -> category.getCategoryId() == categoryId
		);
	}

}
