/*
 * Registers a panel category under Site Administration at order 700, keyed by a project constant
 * and labelled from this module's language bundle.
 */
package as.asac.ws.web.portlet.panel;

import as.asac.ws.web.constants.AsacWSPortletKeys;

import com.liferay.application.list.BasePanelCategory;
import com.liferay.application.list.PanelCategory;
import com.liferay.application.list.constants.PanelCategoryKeys;
import com.liferay.portal.kernel.language.LanguageUtil;
import com.liferay.portal.kernel.util.ResourceBundleUtil;

import java.util.Locale;

import org.osgi.service.component.annotations.Component;

/**
 * The panel category site-apps under Site Administration, where AsacWSAdminPanelApp
 * lists the admin portlet.
 */
@Component(
	immediate = true,
	property = {
		"panel.category.key=" + PanelCategoryKeys.SITE_ADMINISTRATION,
		"panel.category.order:Integer=700"
	},
	service = PanelCategory.class
)
public class AsacWSPanelCategory extends BasePanelCategory {

	@Override
	public String getKey() {
		// Apps that name this key in their panel category property are listed under this category.
		return AsacWSPortletKeys.PANEL_CATEGORY;
	}

	@Override
	public String getLabel(Locale locale) {
		// Looks the label up in content.Language for the given locale, so each language file of
		// the module needs a category.site-apps entry.
		return LanguageUtil.get(
			ResourceBundleUtil.getBundle("content.Language", locale, getClass()),
			"category.site-apps");
	}

}
