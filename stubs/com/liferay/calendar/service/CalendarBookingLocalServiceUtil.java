package com.liferay.calendar.service;

import com.liferay.calendar.model.CalendarBooking;
import com.liferay.portal.kernel.util.ArrayUtil;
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
				(ArrayUtil.isEmpty(statuses) ||
				 ArrayUtil.contains(statuses, calendarBooking.getStatus())));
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
					(ArrayUtil.isEmpty(groupIds) ||
					 ArrayUtil.contains(groupIds, calendarBooking.getGroupId())) &&
					(ArrayUtil.isEmpty(calendarIds) ||
					 ArrayUtil.contains(
						 calendarIds, calendarBooking.getCalendarId())) &&
					(ArrayUtil.isEmpty(calendarResourceIds) ||
					 ArrayUtil.contains(
						 calendarResourceIds,
						 calendarBooking.getCalendarResourceId())) &&
					((parentCalendarBookingId < 0) ||
					 (calendarBooking.getParentCalendarBookingId() ==
						 parentCalendarBookingId)) &&
					(ArrayUtil.isEmpty(statuses) ||
					 ArrayUtil.contains(statuses, calendarBooking.getStatus())) &&
					(calendarBooking.getStartTime() <= endTime) &&
					((calendarBooking.getEndTime() >= startTime) ||
					 (recurring && calendarBooking.isRecurring()))),
			start, end, orderByComparator);
	}

}
