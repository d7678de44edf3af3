/*
 * Finds a site by id; getGroup throws where fetchGroup gives null.
 */
package com.liferay.portal.kernel.service;

import com.liferay.portal.kernel.exception.NoSuchGroupException;
import com.liferay.portal.kernel.exception.PortalException;
import com.liferay.portal.kernel.model.Group;

import standin.Store;

/**
 * Stands in for the portal's GroupLocalServiceUtil: the sites of the stand-in's data.
 */
public class GroupLocalServiceUtil {

	public static Group fetchGroup(long groupId) {
		return Store.first(Group.class, group -> group.getGroupId() == groupId);
	}

	public static Group getGroup(long groupId) throws PortalException {
		Group group = fetchGroup(groupId);

		if (group == null) {
			throw new NoSuchGroupException("No group exists with the primary key " + groupId);
		}

		return group;
	}

}
