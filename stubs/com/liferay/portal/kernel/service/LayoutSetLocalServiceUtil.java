package com.liferay.portal.kernel.service;

import com.liferay.portal.kernel.model.LayoutSet;

import standin.Store;

/**
 * Stands in for the portal's LayoutSetLocalServiceUtil: the public and private page
 * sets that the stand-in makes for each site.
 */
public class LayoutSetLocalServiceUtil {

	public static LayoutSet fetchLayoutSet(long groupId, boolean privateLayout) {
		return Store.first(
			LayoutSet.class,
			model -> (model.getGroupId() == groupId) &&
				(model.isPrivateLayout() == privateLayout));
	}

}
