<%@ taglib uri="http://java.sun.com/portlet_2_0" prefix="portlet" %>
<%@ taglib uri="http://liferay.com/tld/ui" prefix="liferay-ui" %>

<%@ page import="com.liferay.portal.kernel.json.JSONArray" %>
<%@ page import="com.liferay.portal.kernel.json.JSONFactoryUtil" %>
<%@ page import="com.liferay.portal.kernel.json.JSONObject" %>
<%@ page import="com.liferay.portal.kernel.util.HtmlUtil" %>

<portlet:defineObjects />

<%
JSONArray jsonConfig = JSONFactoryUtil.createJSONArray(portletPreferences.getValue("jsonConfig", "[]"));
%>

<table class="table">
	<tr>
		<th><liferay-ui:message key="key" /></th>
		<th><liferay-ui:message key="value" /></th>
	</tr>

	<%
	for (int i = 0; i < jsonConfig.length(); i++) {
		JSONObject row = jsonConfig.getJSONObject(i);
	%>

		<tr>
			<td><%= HtmlUtil.escape(row.getString("key")) %></td>
			<td><%= HtmlUtil.escape(row.getString("value")) %></td>
		</tr>

	<%
	}
	%>

</table>
