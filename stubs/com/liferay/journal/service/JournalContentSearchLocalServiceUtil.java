package com.liferay.journal.service;

import com.liferay.portal.kernel.model.Layout;

import java.util.List;
import java.util.stream.Collectors;

import standin.Model;
import standin.Store;

/**
 * Stands in for the portal's JournalContentSearchLocalServiceUtil: the pages of the
 * stand-in's data whose articleIds name the article they show.
 */
public class JournalContentSearchLocalServiceUtil {

	public static List<Long> getLayoutIds(
		long groupId, boolean privateLayout, String articleId) {

		return Store.list(
			Layout.class,
			layout -> (layout.getGroupId() == groupId) &&
				(layout.isPrivateLayout() == privateLayout) &&
				Model.lists(layout, "articleIds", articleId)
		).stream(
		).map(
			Layout::getLayoutId
		).collect(
			Collectors.toList()
		);
	}

}
