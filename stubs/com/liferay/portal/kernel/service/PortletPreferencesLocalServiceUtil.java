/*
 * Finds and writes preferences XML per owner, owner type, page and portlet; updatePreferences
 * replaces the XML of a matching record, or adds a record when none matches.
 */
package com.liferay.portal.kernel.service;

import com.liferay.portal.kernel.exception.NoSuchPortletPreferencesException;
import com.liferay.portal.kernel.exception.PortalException;
import com.liferay.portal.kernel.model.PortletPreferences;

import java.util.HashMap;
import java.util.Map;

import standin.Store;

/**
 * Stands in for the portal's PortletPreferencesLocalServiceUtil: the preferences XML of
 * each owner, page and portlet, kept by the stand-in.
 */
public class PortletPreferencesLocalServiceUtil {

	public static PortletPreferences fetchPortletPreferences(
		long ownerId, int ownerType, long plid, String portletId) {

		return Store.first(
			PortletPreferences.class,
			portletPreferences -> (portletPreferences.getOwnerId() == ownerId) &&
				(portletPreferences.getOwnerType() == ownerType) &&
				(portletPreferences.getPlid() == plid) &&
				portletPreferences.getPortletId().equals(portletId));
	}

	public static PortletPreferences getPortletPreferences(
			long ownerId, int ownerType, long plid, String portletId)
		throws PortalException {

		PortletPreferences portletPreferences = fetchPortletPreferences(
			ownerId, ownerType, plid, portletId);

		if (portletPreferences == null) {
			throw new NoSuchPortletPreferencesException(
				"No preferences of " + portletId + " for owner " + ownerId);
		}

		return portletPreferences;
	}

	public static PortletPreferences updatePreferences(
		long ownerId, int ownerType, long plid, String portletId, String xml) {

		PortletPreferences portletPreferences = fetchPortletPreferences(
			ownerId, ownerType, plid, portletId);

		if (portletPreferences != null) {
			portletPreferences.setPreferences(xml);

			return portletPreferences;
		}

		Map<String, Object> attributes = new HashMap<>();

		attributes.put("ownerId", ownerId);
		attributes.put("ownerType", ownerType);
		attributes.put("plid", plid);
		attributes.put("portletId", portletId);
		attributes.put("preferences", xml);

		return Store.add(PortletPreferences.class, attributes);
	}

}
