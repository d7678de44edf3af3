package com.liferay.portal.kernel.json;

import com.liferay.portal.json.JSONArrayImpl;
import com.liferay.portal.json.JSONObjectImpl;

/**
 * Stands in for the portal's JSONFactoryUtil, whose factory does not load outside the
 * portal: it makes the portal's own JSONObjectImpl and JSONArrayImpl.
 */
public class JSONFactoryUtil {

	public static JSONArray createJSONArray() {
		return new JSONArrayImpl();
	}

	public static JSONObject createJSONObject() {
		return new JSONObjectImpl();
	}

}
