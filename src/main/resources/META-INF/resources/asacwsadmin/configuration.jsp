<%@ taglib uri="http://java.sun.com/portlet_2_0" prefix="portlet" %>
<%@ taglib uri="http://liferay.com/tld/aui" prefix="aui" %>
<%@ taglib uri="http://liferay.com/tld/portlet" prefix="liferay-portlet" %>

<%@ page import="com.liferay.portal.kernel.json.JSONArray" %>
<%@ page import="com.liferay.portal.kernel.json.JSONFactoryUtil" %>
<%@ page import="com.liferay.portal.kernel.json.JSONObject" %>
<%@ page import="com.liferay.portal.kernel.util.Constants" %>
<%@ page import="com.liferay.portal.kernel.util.StringUtil" %>

<portlet:defineObjects />

<%
JSONArray jsonConfig = JSONFactoryUtil.createJSONArray(portletPreferences.getValue("jsonConfig", "[]"));

int[] rowIndexes = new int[Math.max(jsonConfig.length(), 1)];

for (int i = 0; i < rowIndexes.length; i++) {
	rowIndexes[i] = i;
}
%>

<liferay-portlet:actionURL portletConfiguration="<%= true %>" var="configurationActionURL" />

<aui:form action="<%= configurationActionURL %>" method="post" name="fm">
	<aui:input name="<%= Constants.CMD %>" type="hidden" value="<%= Constants.UPDATE %>" />
	<aui:input name="rowIndexes" type="hidden" value="<%= StringUtil.merge(rowIndexes) %>" />

	<div id="<portlet:namespace />fields">

		<%
		for (int i : rowIndexes) {
			JSONObject row = jsonConfig.getJSONObject(i);
		%>

			<div class="lfr-form-row lfr-form-row-inline">
				<aui:input label="key" name='<%= "key_" + i %>' value='<%= (row != null) ? row.getString("key") : "" %>' />
				<aui:input label="value" name='<%= "value_" + i %>' value='<%= (row != null) ? row.getString("value") : "" %>' />
			</div>

		<%
		}
		%>

	</div>

	<aui:button-row>
		<aui:button type="submit" />
	</aui:button-row>
</aui:form>

<aui:script use="liferay-auto-fields">
	new Liferay.AutoFields(
		{
			contentBox: '#<portlet:namespace />fields',
			fieldIndexes: '<portlet:namespace />rowIndexes'
		}
	).render();
</aui:script>
