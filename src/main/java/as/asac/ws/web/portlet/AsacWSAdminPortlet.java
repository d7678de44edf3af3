package as.asac.ws.web.portlet;

import as.asac.ws.web.constants.AsacWSPortletKeys;

import com.liferay.portal.kernel.portlet.bridges.mvc.MVCPortlet;

import javax.portlet.Portlet;

import org.osgi.service.component.annotations.Component;

/**
 * The site administration portlet whose configuration (AsacWSAdminActionImpl) stores
 * the site's key/value pairs; its preferences belong to the site, not to a page.
 */
@Component(
	immediate = true,
	property = {
		"com.liferay.portlet.display-category=category.hidden",
		"com.liferay.portlet.preferences-owned-by-group=true",
		"com.liferay.portlet.preferences-unique-per-layout=false",
		"javax.portlet.init-param.view-template=/asacwsadmin/view.jsp",
		"javax.portlet.name=" + AsacWSPortletKeys.ASACWS_ADMIN,
		"javax.portlet.resource-bundle=content.Language",
		"javax.portlet.security-role-ref=administrator"
	},
	service = Portlet.class
)
public class AsacWSAdminPortlet extends MVCPortlet {
}
