package com.liferay.portal.kernel.portlet;

import javax.portlet.PortletPreferences;

import standin.Preferences;

/**
 * Stands in for the portal's PortletPreferencesFactoryUtil, whose factory does not load
 * outside the portal: it reads the portal's preferences XML.
 */
public class PortletPreferencesFactoryUtil {

	public static PortletPreferences fromDefaultXML(String xml) {
		return Preferences.of(xml, null);
	}

}
