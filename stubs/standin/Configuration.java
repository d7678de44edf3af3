package standin;

import as.asac.ws.web.constants.AsacWSPortletKeys;
import as.asac.ws.web.portlet.action.AsacWSAdminActionImpl;

import com.liferay.portal.kernel.portlet.LiferayPortletRequest;
import com.liferay.portal.kernel.service.GroupLocalServiceUtil;
import com.liferay.portal.kernel.service.PortletPreferencesLocalServiceUtil;
import com.liferay.portal.kernel.util.ParamUtil;
import com.liferay.portal.kernel.util.PortletKeys;

import java.lang.reflect.Proxy;

import javax.portlet.ActionRequest;
import javax.portlet.PortletPreferences;

import javax.servlet.http.HttpServletRequest;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.core.Context;

/**
 * Stands in for the portal's route of a portlet's configuration form to its
 * configuration action: a form POST to /c/portlet-configuration/AsacWSAdmin with the
 * site's groupId runs AsacWSAdminActionImpl.processAction on an ActionRequest holding
 * the form's fields, whose preferences are the site's AsacWSAdmin preferences (owned
 * by the site, on no page, as the portlet declares).
 */
@Path("/")
public class Configuration {

	@Path(AsacWSPortletKeys.ASACWS_ADMIN)
	@POST
	public void submit(@Context HttpServletRequest httpServletRequest)
		throws Exception {

		long groupId = GroupLocalServiceUtil.getGroup(
			ParamUtil.getLong(httpServletRequest, "groupId")
		).getGroupId();

		com.liferay.portal.kernel.model.PortletPreferences portletPreferences =
			PortletPreferencesLocalServiceUtil.fetchPortletPreferences(
				groupId, PortletKeys.PREFS_OWNER_TYPE_GROUP, 0,
				AsacWSPortletKeys.ASACWS_ADMIN);

		PortletPreferences preferences = Preferences.of(
			(portletPreferences == null) ? "<portlet-preferences />" :
				portletPreferences.getPreferences(),
			xml -> PortletPreferencesLocalServiceUtil.updatePreferences(
				groupId, PortletKeys.PREFS_OWNER_TYPE_GROUP, 0,
				AsacWSPortletKeys.ASACWS_ADMIN, xml));

		ActionRequest actionRequest = (ActionRequest)Proxy.newProxyInstance(
			ActionRequest.class.getClassLoader(),
			new Class<?>[] {ActionRequest.class, LiferayPortletRequest.class},
			(proxy, method, args) -> {
				if (method.getName().equals("getHttpServletRequest")) {
					return httpServletRequest;
				}
				else if (method.getName().equals("getPreferences")) {
					return preferences;
				}

				return HttpServletRequest.class.getMethod(
					method.getName(), method.getParameterTypes()
				).invoke(
					httpServletRequest, args
				);
			});

		new AsacWSAdminActionImpl().processAction(null, actionRequest, null);
	}

}
