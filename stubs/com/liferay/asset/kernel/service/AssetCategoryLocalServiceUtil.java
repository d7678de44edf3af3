package com.liferay.asset.kernel.service;

import com.liferay.asset.kernel.model.AssetCategory;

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

}
