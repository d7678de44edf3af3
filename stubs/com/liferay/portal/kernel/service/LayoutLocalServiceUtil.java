/*
 * Finds pages by plid, by site, privacy and layout id, or by uuid; each get method throws
 * NoSuchLayoutException where its fetch gives null.
 */
package com.liferay.portal.kernel.service;

import com.liferay.portal.kernel.exception.NoSuchLayoutException;
import com.liferay.portal.kernel.exception.PortalException;
import com.liferay.portal.kernel.model.Layout;

import standin.Store;

/**
 * Stands in for the portal's LayoutLocalServiceUtil: the pages of the stand-in's data.
 */
public class LayoutLocalServiceUtil {

	public static Layout fetchLayout(long plid) {
		return Store.first(Layout.class, layout -> layout.getPlid() == plid);
	}

	public static Layout fetchLayout(
		long groupId, boolean privateLayout, long layoutId) {

		return Store.first(
			Layout.class,
			layout -> (layout.getGroupId() == groupId) &&
				(layout.isPrivateLayout() == privateLayout) &&
				(layout.getLayoutId() == layoutId));
	}

	public static Layout fetchLayoutByUuidAndGroupId(
		String uuid, long groupId, boolean privateLayout) {

		return Store.first(
			Layout.class,
			layout -> layout.getUuid().equals(uuid) &&
				(layout.getGroupId() == groupId) &&
				(layout.isPrivateLayout() == privateLayout));
	}

	public static Layout getLayout(long plid) throws PortalException {
		return _get(fetchLayout(plid), "plid " + plid);
	}

	public static Layout getLayoutByUuidAndGroupId(
			String uuid, long groupId, boolean privateLayout)
		throws PortalException {

		return _get(
			fetchLayoutByUuidAndGroupId(uuid, groupId, privateLayout),
			"uuid " + uuid + " in group " + groupId);
	}

	private static Layout _get(Layout layout, String key)
		throws PortalException {

		if (layout == null) {
			throw new NoSuchLayoutException("No layout exists with " + key);
		}

		return layout;
	}

}
