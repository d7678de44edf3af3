package com.liferay.portal.kernel.json;

import com.liferay.portal.json.JSONArrayImpl;
import com.liferay.portal.json.JSONObjectImpl;

import org.json.JSONML;

/**
 * Stands in for the portal's JSONFactoryUtil, whose factory does not load outside the
 * portal: it makes the portal's own JSONObjectImpl and JSONArrayImpl, and converts
 * XML with org.json.
 */
public class JSONFactoryUtil {

	public static String convertXMLtoJSONMLObject(String xml) {
		return JSONML.toJSONObject(xml).toString();
	}

	public static JSONArray createJSONArray() {
		return new JSONArrayImpl();
	}

	public static JSONObject createJSONObject() {
		return new JSONObjectImpl();
	}

	public static JSONObject createJSONObject(String json) throws JSONException {
		return new JSONObjectImpl(json);
	}

}
