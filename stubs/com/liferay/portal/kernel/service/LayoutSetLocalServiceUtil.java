package com.liferay.portal.kernel.service;

import com.liferay.portal.kernel.exception.NoSuchLayoutSetException;
import com.liferay.portal.kernel.exception.PortalException;
import com.liferay.portal.kernel.model.LayoutSet;

import standin.Store;

/**
 * Stands in for the portal's LayoutSetLocalServiceUtil: the public and private page
 * sets that the stand-in makes for each site.
 */
public class LayoutSetLocalServiceUtil {

	public static LayoutSet getLayoutSet(long groupId, boolean privateLayout)
		throws PortalException {

		LayoutSet layoutSet = Store.first(
			LayoutSet.class,
			model -> (model.getGroupId() == groupId) &&
				(model.isPrivateLayout() == privateLayout));

		if (layoutSet == null) {
			throw new NoSuchLayoutSetException(
				"No layout set exists for group " + groupId);
		}

		return layoutSet;
	}

}
