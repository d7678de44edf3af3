package com.liferay.portal.kernel.util;

import com.liferay.portal.kernel.exception.PortalException;
import com.liferay.portal.kernel.model.Layout;
import com.liferay.portal.kernel.model.LayoutSet;
import com.liferay.portal.kernel.portlet.LiferayPortletRequest;
import com.liferay.portal.kernel.service.CompanyLocalServiceUtil;
import com.liferay.portal.kernel.service.GroupLocalServiceUtil;

import java.net.MalformedURLException;
import java.net.URL;

import javax.portlet.PortletRequest;

import javax.servlet.http.HttpServletRequest;

import standin.Host;
import standin.Model;
import standin.Store;

/**
 * Stands in for the portal's PortalUtil, whose implementation does not load outside
 * the portal.
 */
public class PortalUtil {

	public static long getClassNameId(Class<?> clazz) {
		return Store.classNameId(clazz.getName());
	}

	public static HttpServletRequest getHttpServletRequest(
		PortletRequest portletRequest) {

		return ((LiferayPortletRequest)portletRequest).getHttpServletRequest();
	}

	/**
	 * The full URL of the site's page that holds the portlet, or null when none does.
	 */
	public static String getLayoutFullURL(long groupId, String portletId)
		throws PortalException {

		Layout layout = Store.first(
			Layout.class,
			model -> (model.getGroupId() == groupId) &&
				Model.lists(model, "portletIds", portletId));

		if (layout == null) {
			return null;
		}

		LayoutSet layoutSet = layout.getLayoutSet();

		if (Validator.isNotNull(layoutSet.getVirtualHostname())) {
			return "http://" + layoutSet.getVirtualHostname() + ":" + Host.port() +
				layout.getFriendlyURL();
		}

		return CompanyLocalServiceUtil.fetchCompany(
			layout.getCompanyId()
		).getPortalURL(
			groupId
		) + (layoutSet.isPrivateLayout() ? "/group" : "/web") +
			GroupLocalServiceUtil.fetchGroup(groupId).getFriendlyURL() +
				layout.getFriendlyURL();
	}

	public static String getPortalURL(HttpServletRequest httpServletRequest) {
		String portalURL =
			httpServletRequest.getScheme() + "://" +
				httpServletRequest.getServerName();

		if (httpServletRequest.getServerPort() != 80) {
			portalURL += ":" + httpServletRequest.getServerPort();
		}

		return portalURL;
	}

	/**
	 * The portal's rule against open redirects: a path on this server is kept, an
	 * absolute URL only when its host is the request's or a site's virtual host.
	 */
	public static String escapeRedirect(String url) {
		if (Validator.isBlank(url) || url.startsWith("//")) {
			return null;
		}

		if (url.startsWith("/")) {
			return url;
		}

		String host;

		try {
			host = new URL(url).getHost();
		}
		catch (MalformedURLException malformedURLException) {
			return null;
		}

		if (Validator.isNull(host) ||
			(!host.equalsIgnoreCase(Host.request().getServerName()) &&
			 (Store.first(
				 LayoutSet.class,
				 layoutSet -> host.equalsIgnoreCase(
					 layoutSet.getVirtualHostname())) == null))) {

			return null;
		}

		return url;
	}

}
