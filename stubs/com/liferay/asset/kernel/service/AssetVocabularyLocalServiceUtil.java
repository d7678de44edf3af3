package com.liferay.asset.kernel.service;

import com.liferay.asset.kernel.model.AssetVocabulary;

import standin.Store;

/**
 * Stands in for the portal's AssetVocabularyLocalServiceUtil: the vocabularies of the
 * stand-in's data.
 */
public class AssetVocabularyLocalServiceUtil {

	public static AssetVocabulary fetchAssetVocabulary(long vocabularyId) {
		return Store.first(
			AssetVocabulary.class,
			vocabulary -> vocabulary.getVocabularyId() == vocabularyId);
	}

}
