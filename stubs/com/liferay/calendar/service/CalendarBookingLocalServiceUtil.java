package com.liferay.calendar.service;

import com.liferay.calendar.model.CalendarBooking;
import com.liferay.portal.kernel.util.OrderByComparator;

import java.util.List;

import standin.Store;

/**
 * Stands in for the portal's CalendarBookingLocalServiceUtil: the events of the
 * stand-in's data. Empty ids or statuses and -1 filter nothing; an event is in the
 * time window when it overlaps it, and with recurring a recurring event that began
 * before the window's end is kept too, for its occurrences.
 */
public class CalendarBookingLocalServiceUtil {

	public static List<CalendarBooking> getCalendarBookings(
		long calendarId, int[] statuses) {

		return Store.list(
			CalendarBooking.class,
			calendarBooking -> (calendarBooking.getCalendarId() == calendarId) &&
				Store.isIn(statuses, calendarBooking.getStatus()));
	}

	public static List<CalendarBooking> search(
		long companyId, long[] groupIds, long[] calendarIds,
		long[] calendarResourceIds, long parentCalendarBookingId,
		String keywords, long startTime, long endTime, boolean recurring,
		int[] statuses, int start, int end,
		OrderByComparator<CalendarBooking> orderByComparator) {

		return Store.page(
			Store.list(
				CalendarBooking.class,
				calendarBooking ->
					(calendarBooking.getCompanyId() == companyId) &&
					Store.isIn(groupIds, calendarBooking.getGroupId()) &&
					Store.isIn(calendarIds, calendarBooking.getCalendarId()) &&
					Store.isIn(
						calendarResourceIds,
						calendarBooking.getCalendarResourceId()) &&
					((parentCalendarBookingId < 0) ||
					 (calendarBooking.getParentCalendarBookingId() ==
						 parentCalendarBookingId)) &&
					Store.isIn(statuses, calendarBooking.getStatus()) &&
					(calendarBooking.getStartTime() <= endTime) &&
					((calendarBooking.getEndTime() >= startTime) ||
					 (recurring && calendarBooking.isRecurring()))),
			start, end, orderByComparator);
	}

}
