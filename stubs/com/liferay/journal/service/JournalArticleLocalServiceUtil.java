package com.liferay.journal.service;

import com.liferay.journal.model.JournalArticle;
import com.liferay.portal.kernel.workflow.WorkflowConstants;

import java.util.Comparator;

import standin.Store;

/**
 * Stands in for the portal's JournalArticleLocalServiceUtil: the web content of the
 * stand-in's data.
 */
public class JournalArticleLocalServiceUtil {

	public static JournalArticle fetchLatestArticle(
		long resourcePrimKey, int status) {

		// With STATUS_ANY this takes the highest version of any status, unlike the portal, which
		// prefers the latest approved version.
		return Store.list(
			JournalArticle.class,
			article -> (article.getResourcePrimKey() == resourcePrimKey) &&
				((status == WorkflowConstants.STATUS_ANY) ||
				 (article.getStatus() == status))
		).stream(
		).max(
			Comparator.comparingDouble(JournalArticle::getVersion)
		).orElse(
			null
		);
	}

}
