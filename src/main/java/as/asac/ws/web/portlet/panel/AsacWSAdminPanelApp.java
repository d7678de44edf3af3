/*
 * Adds the admin portlet as an entry in the site-apps panel category, binding it by portlet name
 * through the injected reference; visibility follows the inherited permission check.
 */
package as.asac.ws.web.portlet.panel;

import as.asac.ws.web.constants.AsacWSPortletKeys;

import com.liferay.application.list.BasePanelApp;
import com.liferay.application.list.PanelApp;
import com.liferay.portal.kernel.exception.PortalException;
import com.liferay.portal.kernel.model.Group;
import com.liferay.portal.kernel.model.Portlet;
import com.liferay.portal.kernel.security.permission.PermissionChecker;

import org.osgi.service.component.annotations.Component;
import org.osgi.service.component.annotations.Reference;

@Component(
	immediate = true,
	property = {
		"panel.category.key=" + AsacWSPortletKeys.PANEL_CATEGORY,
		"panel.app.order:Integer=10000"
	},
	service = PanelApp.class
)
public class AsacWSAdminPanelApp extends BasePanelApp {
    
    @Override
    public String getPortletId() {
        return AsacWSPortletKeys.ASACWS_ADMIN;
    }

    // Only the portlet whose javax.portlet.name matches the admin key is injected; unbind "-"
    // declares no unbind method.
    @Override
    @Reference(target = "(javax.portlet.name=" + AsacWSPortletKeys.ASACWS_ADMIN + ")", unbind = "-")
    public void setPortlet(Portlet portlet) {
        super.setPortlet(portlet);
    }
    
    @Override
    public boolean isShow(PermissionChecker permissionChecker, Group group) throws PortalException {
        return super.isShow(permissionChecker, group);
    }

}
