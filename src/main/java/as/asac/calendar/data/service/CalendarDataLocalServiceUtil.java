/*
 * Looks up one row of ASAC_CalendarData by booking and site with plain JDBC and turns its seven
 * columns into a CalendarData, or null when no row matches.
 */
package as.asac.calendar.data.service;

import as.asac.calendar.data.model.CalendarData;

import com.liferay.portal.kernel.dao.jdbc.DataAccess;
import com.liferay.portal.kernel.exception.SystemException;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Reads the table ASAC_CalendarData (META-INF/sql/tables.sql) of the portal's
 * database.
 */
public class CalendarDataLocalServiceUtil {

	/**
	 * Returns the booking's extra data in the site, or null when it has none.
	 */
	public static CalendarData getByCalendarBookingIdAndGroupId(
		long calendarBookingId, long groupId) {

		// Try-with-resources closes the connection and statement on every exit, including the
		// early null return.
		try (Connection connection = DataAccess.getConnection();
			PreparedStatement preparedStatement = connection.prepareStatement(
				"select imageUuid, latitude, longitude, address, addressName, " +
					"addressDescription, typeSettings from ASAC_CalendarData " +
						"where calendarBookingId = ? and groupId = ?")) {

			preparedStatement.setLong(1, calendarBookingId);
			preparedStatement.setLong(2, groupId);

			try (ResultSet resultSet = preparedStatement.executeQuery()) {
				// Only the first matching row is read, so any further row with the same ids is
				// ignored.
				if (!resultSet.next()) {
					return null;
				}

				// Column indexes follow the select list, which matches the constructor's argument
				// order; a NULL latitude or longitude reads as 0 through getDouble.
				return new CalendarData(
					resultSet.getString(1), resultSet.getDouble(2),
					resultSet.getDouble(3), resultSet.getString(4),
					resultSet.getString(5), resultSet.getString(6),
					resultSet.getString(7));
			}
		}
		catch (SQLException sqle) {
			// The method declares no checked exception, so SQL errors leave wrapped in
			// SystemException.
			throw new SystemException(sqle);
		}
	}

}
