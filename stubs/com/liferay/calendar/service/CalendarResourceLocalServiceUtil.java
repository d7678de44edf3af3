package com.liferay.calendar.service;

import com.liferay.calendar.model.CalendarResource;

import standin.Store;

/**
 * Stands in for the portal's CalendarResourceLocalServiceUtil: the calendar resources
 * of the stand-in's data.
 */
public class CalendarResourceLocalServiceUtil {

	public static CalendarResource fetchCalendarResource(
		long classNameId, long classPK) {

		return Store.first(
			CalendarResource.class,
			calendarResource ->
				(calendarResource.getClassNameId() == classNameId) &&
				(calendarResource.getClassPK() == classPK));
	}

}
