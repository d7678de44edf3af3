package com.liferay.portal.kernel.service;

import standin.Store;

/**
 * Stands in for the portal's ClassNameLocalServiceUtil: one id per class name.
 */
public class ClassNameLocalServiceUtil {

	public static long getClassNameId(Class<?> clazz) {
		return Store.classNameId(clazz.getName());
	}

}
