/*
 * Builds an absolute URL for a page from its layout set, group, company and the current request.
 * If the layout set has a virtual host, the URL is protocol, host, locale path and the page's
 * friendly URL. Otherwise it is the company portal URL for the group, the locale path, "/web" or
 * "/group", the group's friendly URL and the page's friendly URL.
 */
package as.asac.ws.application.util;

import com.liferay.petra.string.StringPool;
import com.liferay.portal.kernel.exception.PortalException;
import com.liferay.portal.kernel.log.Log;
import com.liferay.portal.kernel.log.LogFactoryUtil;
import com.liferay.portal.kernel.model.Company;
import com.liferay.portal.kernel.model.Group;
import com.liferay.portal.kernel.model.Layout;
import com.liferay.portal.kernel.model.LayoutSet;
import com.liferay.portal.kernel.service.CompanyLocalServiceUtil;
import com.liferay.portal.kernel.util.LocaleUtil;
import com.liferay.portal.kernel.util.Validator;

import javax.servlet.http.HttpServletRequest;

public class LayoutUtil {

	
	public static String getLayoutURL(Layout layout, HttpServletRequest request) throws PortalException {
		String layoutURL = StringPool.BLANK;
		LayoutSet layoutSet = layout.getLayoutSet();
		Company company = CompanyLocalServiceUtil.fetchCompany(layout.getCompanyId());
		Group group = layoutSet.getGroup();
		
		boolean privateLayoutSet =layoutSet.getPrivateLayout();
		// Adds "/" plus the language code only when the request locale differs from the portal
		// default; e.g. es_ES under an en_US default gives "/es", and the country part is dropped.
		String localePath = Validator.equals(request.getLocale(), LocaleUtil.getDefault())?StringPool.BLANK:StringPool.SLASH+request.getLocale().getLanguage();
		String privateLayoutSetPath = privateLayoutSet?"/group":"/web";
		
		String virtualHost = layoutSet.getVirtualHostname();

		// The scheme follows whether the request is secure, and it is used only in the virtual
		// host branch.
		String protocol = request.isSecure()?"https://":"http://";
		
		
		company.getVirtualHostname();
		if(_log.isDebugEnabled()) {
			_log.debug("protocol: "+request.getProtocol());
			_log.debug("isSecure: "+request.isSecure());
			_log.debug("layout groupId: "+layout.getGroupId());
			_log.debug("layoutSet groupId: "+layoutSet.getGroupId());
			_log.debug("group: "+group.getDescriptiveName());
			_log.debug("privateLayoutSet: "+privateLayoutSet);
			_log.debug("localePath: "+localePath);
			_log.debug("privateLayoutSetPath: "+privateLayoutSetPath);
			_log.debug("virtualHost: "+virtualHost);
			_log.debug("companyVirtualHost: "+company.getVirtualHostname());
			_log.debug("company.getPortalURL(groupId): "+company.getPortalURL(layout.getGroupId()));
		}
		if(Validator.isNotNull(virtualHost)) {
			layoutURL = protocol + virtualHost + localePath +layout.getFriendlyURL();
		} else {
			layoutURL = company.getPortalURL(layout.getGroupId()) + localePath + privateLayoutSetPath + group.getFriendlyURL() + layout.getFriendlyURL();
		}
		
		
		return layoutURL;
	}
	
	private static Log _log = LogFactoryUtil.getLog(LayoutUtil.class);
}
