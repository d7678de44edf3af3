package com.liferay.portal.kernel.portlet;

import com.liferay.portal.kernel.util.Constants;
import com.liferay.portal.kernel.util.ParamUtil;

import javax.portlet.ActionRequest;
import javax.portlet.ActionResponse;
import javax.portlet.PortletConfig;

/**
 * Stands in for the portal's DefaultConfigurationAction, whose settings, permission and
 * session services do not load outside the portal: on cmd=update it stores the
 * request's portlet preferences, as the portal's does.
 */
public class DefaultConfigurationAction {

	public void processAction(
			PortletConfig portletConfig, ActionRequest actionRequest,
			ActionResponse actionResponse)
		throws Exception {

		if (Constants.UPDATE.equals(
				ParamUtil.getString(actionRequest, Constants.CMD))) {

			actionRequest.getPreferences().store();
		}
	}

}
