package com.liferay.asset.kernel.service;

import com.liferay.asset.kernel.model.AssetTag;

import standin.Store;

/**
 * Stands in for the portal's AssetTagLocalServiceUtil: the tags of the stand-in's data.
 */
public class AssetTagLocalServiceUtil {

	public static AssetTag fetchAssetTag(long tagId) {
		return Store.first(AssetTag.class, tag -> tag.getTagId() == tagId);
	}

}
