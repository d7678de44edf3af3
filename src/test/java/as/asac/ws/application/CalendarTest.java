/*
 * Checks the calendar and calendarBooking endpoints over HTTP, and
 * CalendarBookingUtil.getCalendarBookings directly, against site 20143's example events in a fixed
 * two-week window. Bookings are compared as id@start strings, so a recurring event shows up once
 * for each occurrence, in the order returned.
 */
package as.asac.ws.application;

import static as.asac.ws.StandIn.getJSONArray;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import as.asac.ws.StandIn;
import as.asac.ws.application.util.CalendarBookingUtil;

import com.liferay.calendar.model.CalendarBooking;
import com.liferay.portal.kernel.service.GroupLocalServiceUtil;

import java.time.Instant;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;

import org.json.JSONObject;

import org.junit.jupiter.api.Test;

public class CalendarTest {

	@Test
	public void testCalendar() throws Exception {
		JSONArray calendars = getJSONArray("/calendar?groupId=20143");

		assertEquals(3, calendars.length());
		assertEquals("Concerts", calendars.getJSONObject(0).getString("name"));
		assertEquals(
			"Europe/Madrid", calendars.getJSONObject(0).getString("timeZoneId"));
	}

	@Test
	public void testCalendarBooking() throws Exception {
		JSONArray bookings = getJSONArray(
			"/calendarBooking?groupIds=20143" + _WINDOW);

		// Booking 92001 recurs weekly inside the window, so it appears twice with each
		// occurrence's own start, and the list is ordered by start time.
		assertEquals(
			Arrays.asList(
				"92001@2026-12-15T19:00:00Z", "92002@2026-12-18T20:00:00Z",
				"92001@2026-12-22T19:00:00Z"),
			_bookings(bookings));

		JSONObject booking = bookings.getJSONObject(1);

		assertEquals(
			"/documents/20143/0/winter-poster.png/f-poster",
			booking.getString("imagePath"));
		// Gallery and document uuids from the booking's typeSettings become document paths;
		// gallery images also ask for imageThumbnail=3.
		assertEquals(
			"[\"/documents/20143/0/stage-1.jpg/f-stage-1?imageThumbnail=3\"," +
				"\"/documents/20143/0/stage-2.jpg/f-stage-2?imageThumbnail=3\"]",
			booking.getJSONArray("gallery").toString());
		assertEquals(
			"[\"/documents/20143/93100/programme.pdf/f-programme\"]",
			booking.getJSONArray("documents").toString());
		// The detail URL opens the booking in a pop-up of the theatre calendar portlet instance on
		// the site's virtual host.
		assertEquals(
			"http://culture.example.org/events?p_p_id=" + _PORTLET_ID +
				"theatre&p_r_p_calendarPath=/html/suite/displays/detail.jsp" +
					"&p_r_p_calendarBookingId=92002&p_p_state=pop_up",
			booking.getString("detailURL"));
		assertTrue(
			booking.getString(
				"shareURL"
			).matches(
				"http://culture\\.example\\.org:\\d+/events\\?p_p_id=" +
					_PORTLET_ID + "theatre&.*&p_r_p_calendarBookingId=92002"
			));
	}

	@Test
	public void testCalendarBookingFilters() throws Exception {
		// categoryIds keeps only the booking in category 30102; calendarIds keeps only calendar
		// 91001's occurrences.
		assertEquals(
			Arrays.asList("92002@2026-12-18T20:00:00Z"),
			_bookings("groupIds=20143&categoryIds=30102"));
		assertEquals(
			Arrays.asList(
				"92001@2026-12-15T19:00:00Z", "92001@2026-12-22T19:00:00Z"),
			_bookings("groupIds=20143&calendarIds=91001"));

		// Staff meeting, in the window, but its calendar's display page was deleted

		assertEquals(
			Arrays.asList(), _bookings("groupIds=20143&calendarIds=91003"));
	}

	@Test
	public void testCalendarBookingsByDay() throws Exception {
		StandIn.url();

		// Later days are searched from midnight, not from the first day's time

		assertEquals(
			Arrays.asList("92004@2026-12-16T09:00:00Z"),
			_bookings(91003, 0, "2026-12-14T11:00:00Z", "2026-12-17T00:00:00Z"));

		// Tuesday jazz, though it recurs that day, is not of the category

		assertEquals(
			Arrays.asList("92002@2026-12-18T20:00:00Z"),
			_bookings(0, 30102, "2026-12-18T00:00:00Z", "2026-12-19T00:00:00Z"));
	}

	@Test
	public void testEmptyAnswers() throws Exception {
		// An empty groupIds yields an empty array rather than an error, and site 20124 has no
		// calendars.
		assertEquals(Arrays.asList(), _bookings("groupIds="));
		assertEquals(0, getJSONArray("/calendar?groupId=20124").length());
	}

	/**
	 * Start times become UTC instants, so two occurrences of one booking are told apart.
	 */
	private List<String> _bookings(JSONArray bookings) {
		List<String> list = new ArrayList<>();

		for (Object booking : bookings) {
			JSONObject jsonObject = (JSONObject)booking;

			list.add(
				jsonObject.getString("calendarBookingId") + "@" +
					Instant.ofEpochMilli(jsonObject.getLong("startTime")));
		}

		return list;
	}

	private List<String> _bookings(
		long calendarId, long categoryId, String start, String end) {

		List<String> list = new ArrayList<>();

		// Site 20143 is passed both as the request's group and as the only group id; a calendarId
		// of 0 is sent as an empty array rather than as id 0.
		for (CalendarBooking calendarBooking :
				CalendarBookingUtil.getCalendarBookings(
					GroupLocalServiceUtil.fetchGroup(20143), new long[] {20143},
					(calendarId == 0) ? new long[0] : new long[] {calendarId},
					categoryId, null, new int[0],
					new DateTime(start, DateTimeZone.UTC),
					new DateTime(end, DateTimeZone.UTC))) {

			list.add(
				calendarBooking.getCalendarBookingId() + "@" +
					Instant.ofEpochMilli(calendarBooking.getStartTime()));
		}

		return list;
	}

	/**
	 * Every HTTP booking query gets the same fixed window.
	 */
	private List<String> _bookings(String query) throws Exception {
		return _bookings(getJSONArray("/calendarBooking?" + query + _WINDOW));
	}

	private static final String _PORTLET_ID =
		"com_liferay_calendar_web_portlet_CalendarPortlet_INSTANCE_";

	/**
	 * Two weeks, sent as epoch milliseconds, the form startTime and endTime take.
	 */
	private static final String _WINDOW =
		"&startTime=" + Instant.parse("2026-12-14T00:00:00Z").toEpochMilli() +
			"&endTime=" + Instant.parse("2026-12-28T00:00:00Z").toEpochMilli();

}
