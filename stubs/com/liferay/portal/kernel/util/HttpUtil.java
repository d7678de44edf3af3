/*
 * Edits URLs; addParameter appends after any '#' anchor, where the portal's HttpUtil keeps it at
 * the end.
 */
package com.liferay.portal.kernel.util;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Stands in for the portal's HttpUtil, whose implementation does not load outside the
 * portal.
 */
public class HttpUtil {

	public static String addParameter(String url, String name, int value) {
		return url + ((url.indexOf('?') < 0) ? "?" : "&") + name + "=" + value;
	}

	public static String encodePath(String path) {
		List<String> segments = new ArrayList<>();

		for (String segment : path.split("/", -1)) {
			segments.add(
				URLEncoder.encode(
					segment, StandardCharsets.UTF_8
				).replace(
					"+", "%20"
				));
		}

		return String.join("/", segments);
	}

	public static String removeParameter(String url, String name) {
		int index = url.indexOf('?');

		if (index < 0) {
			return url;
		}

		List<String> parameters = new ArrayList<>();

		for (String parameter : StringUtil.split(url.substring(index + 1), '&')) {
			if (!parameter.startsWith(name + "=")) {
				parameters.add(parameter);
			}
		}

		return url.substring(0, index) +
			(parameters.isEmpty() ? "" : "?" + String.join("&", parameters));
	}

}
