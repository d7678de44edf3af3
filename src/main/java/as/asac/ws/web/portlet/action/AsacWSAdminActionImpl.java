/*
 * Saves a portlet's configuration form as a JSON list of key/value pairs. processAction reads
 * numbered request fields, keeps only complete pairs, writes them to the jsonConfig preference,
 * then hands off to the inherited configuration handling. The component property ties it to the
 * admin portlet name, and getJspPath names the form page.
 */
package as.asac.ws.web.portlet.action;

import as.asac.ws.web.constants.AsacWSPortletKeys;

import com.liferay.portal.kernel.json.JSONArray;
import com.liferay.portal.kernel.json.JSONFactoryUtil;
import com.liferay.portal.kernel.json.JSONObject;
import com.liferay.portal.kernel.log.Log;
import com.liferay.portal.kernel.log.LogFactoryUtil;
import com.liferay.portal.kernel.portlet.ConfigurationAction;
import com.liferay.portal.kernel.portlet.DefaultConfigurationAction;
import com.liferay.portal.kernel.util.ParamUtil;
import com.liferay.portal.kernel.util.Validator;

import javax.portlet.ActionRequest;
import javax.portlet.ActionResponse;
import javax.portlet.PortletConfig;
import javax.portlet.PortletPreferences;
import javax.servlet.http.HttpServletRequest;

import org.osgi.service.component.annotations.Component;

@Component(
	immediate = true,
	property = {
		"javax.portlet.name=" + AsacWSPortletKeys.ASACWS_ADMIN
	},
	service = ConfigurationAction.class
)
public class AsacWSAdminActionImpl extends DefaultConfigurationAction {
	
	private static Log _log = LogFactoryUtil.getLog(AsacWSAdminActionImpl.class);

	// Points the configuration screen at the form whose fields processAction reads.
	public String getJspPath(HttpServletRequest httpServletRequest) {
		return "/asacwsadmin/configuration.jsp";
	}
	
	@Override
	public void processAction(
	PortletConfig portletConfig, ActionRequest actionRequest,
	ActionResponse actionResponse) throws Exception {
		PortletPreferences preferences = actionRequest.getPreferences();
		
		JSONArray finalArray = JSONFactoryUtil.createJSONArray();  
		// rowIndexes is an array of counter of the key/values entered so far 
        int[] rowIndexes = ParamUtil.getIntegerValues(actionRequest, "rowIndexes", new int[0]);  
        // Each listed index i names one pair of fields, key_i and value_i; for indexes [0, 2] only
        // key_0/value_0 and key_2/value_2 are read.
        for (int i : rowIndexes) {  
            String key = ParamUtil.getString(actionRequest, "key_" + i);  
            String value = ParamUtil.getString(actionRequest, "value_" + i);  
            // A row with a blank key or value is dropped, so key_2 = "" yields no entry.
            if (Validator.isNotNull(key) && Validator.isNotNull(value)) {   // they could be empty with empty form values
             
            	JSONObject iteratedObj = JSONFactoryUtil.createJSONObject();
        		iteratedObj.put("key", key);
        		iteratedObj.put("value", value);
        		finalArray.put(iteratedObj);
                
            }  
            _log.debug(key + " " + value);
        }  
        // The whole list is rewritten each time; with no indexes the stored value becomes an empty
        // array, replacing earlier entries.
        preferences.setValue("jsonConfig", finalArray.toJSONString());
		// Runs after setValue so the new jsonConfig is already on the preferences when the
		// inherited handling proceeds.
		super.processAction(portletConfig, actionRequest, actionResponse);
	}
}
