/*
 * Holds the portlet name and panel category key shared by components.
 */
package as.asac.ws.web.constants;

public class AsacWSPortletKeys {
	public static final String ASACWS_ADMIN = "AsacWSAdmin";


	public static final String PANEL_CATEGORY ="site-apps";

}
