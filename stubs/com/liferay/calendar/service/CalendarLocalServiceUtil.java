package com.liferay.calendar.service;

import com.liferay.calendar.model.Calendar;
import com.liferay.portal.kernel.util.OrderByComparator;

import java.util.List;

import standin.Store;

/**
 * Stands in for the portal's CalendarLocalServiceUtil: the calendars of the stand-in's
 * data. Empty or null ids filter nothing.
 */
public class CalendarLocalServiceUtil {

	public static Calendar fetchCalendar(long calendarId) {
		return Store.first(
			Calendar.class, calendar -> calendar.getCalendarId() == calendarId);
	}

	public static List<Calendar> search(
		long companyId, long[] groupIds, long[] calendarResourceIds,
		String keywords, boolean andOperator, int start, int end,
		OrderByComparator<Calendar> orderByComparator) {

		// Ignores keywords and andOperator, unlike the portal, which matches keywords against
		// calendar names and descriptions.
		return Store.page(
			Store.list(
				Calendar.class,
				calendar -> (calendar.getCompanyId() == companyId) &&
					Store.isIn(groupIds, calendar.getGroupId()) &&
					Store.isIn(
						calendarResourceIds, calendar.getCalendarResourceId())),
			start, end, orderByComparator);
	}

}
