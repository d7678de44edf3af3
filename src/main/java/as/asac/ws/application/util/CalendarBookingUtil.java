/*
 * Builds calendar booking data: JSON views of bookings with their extra CalendarData, maps from
 * calendar ids to a display page's plid and portletId, detail URLs, and booking lists for a date
 * range. getCalendarBookings walks the range one day at a time and, when a category is given,
 * calls search, which filters the service results by asset categories, expands recurrences and
 * sorts. getCalendarBookingJSONObject and getFileEntryPath build document URLs in the same form,
 * and an empty path from getFileEntryPath means the file could not be used. Every method is static
 * and the only shared state is the class logger.
 */
package as.asac.ws.application.util;

import as.asac.calendar.data.model.CalendarData;
import as.asac.calendar.data.service.CalendarDataLocalServiceUtil;

import com.liferay.asset.kernel.model.AssetCategory;
import com.liferay.asset.kernel.model.AssetEntry;
import com.liferay.asset.kernel.service.AssetCategoryLocalServiceUtil;
import com.liferay.asset.kernel.service.AssetEntryLocalServiceUtil;
import com.liferay.calendar.model.Calendar;
import com.liferay.calendar.model.CalendarBooking;
import com.liferay.calendar.service.CalendarBookingLocalServiceUtil;
import com.liferay.calendar.service.CalendarLocalServiceUtil;
import com.liferay.calendar.util.RecurrenceUtil;
import com.liferay.document.library.kernel.service.DLAppLocalServiceUtil;
import com.liferay.portal.kernel.dao.orm.QueryUtil;
import com.liferay.portal.kernel.dao.search.SearchContainer;
import com.liferay.portal.kernel.exception.PortalException;
import com.liferay.portal.kernel.exception.SystemException;
import com.liferay.portal.kernel.json.JSONArray;
import com.liferay.portal.kernel.json.JSONFactoryUtil;
import com.liferay.portal.kernel.json.JSONObject;
import com.liferay.portal.kernel.log.Log;
import com.liferay.portal.kernel.log.LogFactoryUtil;
import com.liferay.portal.kernel.model.Group;
import com.liferay.portal.kernel.model.Layout;
import com.liferay.portal.kernel.model.LayoutSet;
import com.liferay.portal.kernel.repository.model.FileEntry;
import com.liferay.portal.kernel.search.Hits;
import com.liferay.portal.kernel.search.Indexer;
import com.liferay.portal.kernel.search.IndexerRegistryUtil;
import com.liferay.portal.kernel.search.SearchContext;
import com.liferay.portal.kernel.service.LayoutLocalServiceUtil;
import com.liferay.portal.kernel.service.LayoutSetLocalServiceUtil;
import com.liferay.portal.kernel.util.CalendarFactoryUtil;
import com.liferay.portal.kernel.util.FriendlyURLNormalizerUtil;
import com.liferay.portal.kernel.util.GetterUtil;
import com.liferay.portal.kernel.util.HttpUtil;
import com.liferay.portal.kernel.util.ListUtil;
import com.liferay.portal.kernel.util.LocaleUtil;
import com.liferay.portal.kernel.util.OrderByComparator;
import com.liferay.portal.kernel.util.PortalUtil;
import com.liferay.portal.kernel.util.StringUtil;
import com.liferay.portal.kernel.util.UnicodeProperties;
import com.liferay.portal.kernel.util.Validator;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;

import org.joda.time.DateTime;

public class CalendarBookingUtil {

	/**
	 * Runs an indexer search over Calendar entities for the given company and user with no group
	 * limit, passing the keywords as both the name and resourceName attributes; only the first
	 * SearchContainer.DEFAULT_DELTA hits, from position 0, are returned.
	 */
	protected static Hits search(long companyId, long userId, String keywords) throws Exception {
		SearchContext searchContext = new SearchContext();

		searchContext.setAttribute("name", keywords);
		searchContext.setAttribute("resourceName", keywords);
		searchContext.setCompanyId(companyId);
		searchContext.setEnd(SearchContainer.DEFAULT_DELTA);
		searchContext.setGroupIds(new long[0]);
		searchContext.setStart(0);
		searchContext.setUserId(userId);

		Indexer indexer = IndexerRegistryUtil.getIndexer(Calendar.class);

		return indexer.search(searchContext);
	}

	/**
	 * Compares only day of month, month and year of the calendars CalendarFactoryUtil builds,
	 * ignoring the time of day; for example 23:30 and 00:30 of the next day give false even though
	 * they are an hour apart.
	 */
	public static boolean isSameDay(long time1, long time2) {
		java.util.Calendar cal1 = CalendarFactoryUtil.getCalendar(time1);

		java.util.Calendar cal2 = CalendarFactoryUtil.getCalendar(time2);

		return (cal1.get(java.util.Calendar.DAY_OF_MONTH) == cal2.get(java.util.Calendar.DAY_OF_MONTH)
				&& cal1.get(java.util.Calendar.MONTH) == cal2.get(java.util.Calendar.MONTH)
				&& cal1.get(java.util.Calendar.YEAR) == cal2.get(java.util.Calendar.YEAR));

	}

	/**
	 * The true flag passed to getTitle and getDescription lets them fall back to the default
	 * language when the locale has no text.
	 */
	public static JSONObject getCalendarBookingJSONObject(CalendarBooking calendarBooking, Locale locale) {

		JSONObject objectJSON = JSONFactoryUtil.createJSONObject();

		objectJSON.put("groupId", calendarBooking.getGroupId());
		objectJSON.put("companyId", calendarBooking.getCompanyId());
		objectJSON.put("calendarBookingId", calendarBooking.getCalendarBookingId());
		objectJSON.put("calendarId", calendarBooking.getCalendarId());
		objectJSON.put("calendarResourceId", calendarBooking.getCalendarResourceId());
		objectJSON.put("parentCalendarBookingId", calendarBooking.getParentCalendarBookingId());

		objectJSON.put("title", calendarBooking.getTitle(locale, true));
		objectJSON.put("description", calendarBooking.getDescription(locale, true));
		objectJSON.put("location", calendarBooking.getLocation());

		objectJSON.put("startTime", calendarBooking.getStartTime());
		objectJSON.put("endTime", calendarBooking.getEndTime());
		objectJSON.put("allDay", calendarBooking.getAllDay());
		objectJSON.put("recurrence", calendarBooking.getRecurrence());

		// Extra data is kept per booking and group; when none is found only the core booking
		// fields are written, and the imagePath, location, gallery and documents keys are absent.
		CalendarData calendarData = CalendarDataLocalServiceUtil
				.getByCalendarBookingIdAndGroupId(calendarBooking.getCalendarBookingId(), calendarBooking.getGroupId());

		if (Validator.isNotNull(calendarData)) {
			try {
				if (Validator.isNotNull(calendarData.getImageUuid())) {
					// The main image URL has the form /documents/groupId/folderId/normalized
					// title/uuid; if the file lookup fails the error is logged, no imagePath is
					// written, and the location and address keys below are still added.
					FileEntry fileEntry = DLAppLocalServiceUtil.getFileEntryByUuidAndGroupId(
							calendarData.getImageUuid(), calendarBooking.getGroupId());
					String imagePath = "/documents/" + fileEntry.getGroupId() + "/" + fileEntry.getFolderId() + "/"
							+ FriendlyURLNormalizerUtil.normalize(fileEntry.getTitle()) + "/" + fileEntry.getUuid();
					objectJSON.put("imagePath", imagePath);

				}
			} catch (PortalException e) {
				_log.error(e);
			} catch (SystemException e) {
				_log.error(e);
			}
			objectJSON.put("latitude", calendarData.getLatitude());
			objectJSON.put("logitude", calendarData.getLongitude());

			objectJSON.put("address", calendarData.getAddress());
			objectJSON.put("addressName", calendarData.getAddressName());
			objectJSON.put("addressDescription", calendarData.getAddressDescription());

			try {
				UnicodeProperties calendarProperties = new UnicodeProperties(true);

				// typeSettings is read as properties text; gallery and documents hold
				// comma-separated file uuids that StringUtil.split turns into arrays.
				calendarProperties.load(calendarData.getTypeSettings());

				String[] galleryUuids = StringUtil.split(calendarProperties.get("gallery"));
				String[] documentsUuids = StringUtil.split(calendarProperties.get("documents"));

				JSONArray galleryJSONArray = JSONFactoryUtil.createJSONArray();

				for (String fileUuid : galleryUuids) {
					String imagePath = getFileEntryPath(fileUuid, calendarBooking.getGroupId());

					if (Validator.isNotNull(imagePath)) {
						// Each resolved gallery path gets the query parameter imageThumbnail=3
						// appended; uuids that cannot be resolved return an empty path and are
						// left out, so the array can be shorter than the uuid list.
						imagePath = HttpUtil.addParameter(imagePath, "imageThumbnail", 3);

						galleryJSONArray.put(imagePath);
					}
				}

				objectJSON.put("gallery", galleryJSONArray);

				JSONArray documentsJSONArray = JSONFactoryUtil.createJSONArray();

				for (String fileUuid : documentsUuids) {
					String documentPath = getFileEntryPath(fileUuid, calendarBooking.getGroupId());

					if (Validator.isNotNull(documentPath)) {
						documentsJSONArray.put(documentPath);
					}
				}

				objectJSON.put("documents", documentsJSONArray);

			} catch (IOException e) {
				_log.error(e);
			}
		}

		return objectJSON;
	}

	/**
	 * Merges the per-group maps in array order; when two groups configure the same calendar id,
	 * the later group's entry replaces the earlier one.
	 */
	public static Map<Long, Properties> getCalendarURLs(long[] groupIds) throws PortalException {
		Map<Long, Properties> calendarURLs = new HashMap<Long, Properties>();

		for (long groupId : groupIds) {
			calendarURLs.putAll(getCalendarURLs(groupId));
		}

		return calendarURLs;
	}

	/**
	 * Reads the group's public layout set and maps each configured calendar id to the portletId
	 * and plid of its display page. A setting is skipped when its calendar or its page does not
	 * exist or its value does not split into exactly two parts.
	 */
	public static Map<Long, Properties> getCalendarURLs(long groupId) throws PortalException {

		Map<Long, Properties> calendarURLs = new HashMap<Long, Properties>();

		// false selects the public layout set, so isPrivateLayout() passed to the page lookup
		// below is false as well.
		LayoutSet layoutSet = LayoutSetLocalServiceUtil.fetchLayoutSet(groupId, false);

		if (Validator.isNotNull(layoutSet)) {

			UnicodeProperties layoutSetTypeSettings = layoutSet.getSettingsProperties();

			Set<Map.Entry<String, String>> setSettings = layoutSetTypeSettings.entrySet();

			for (Map.Entry<String, String> entry : setSettings) {

				// Settings keyed "calendar-<calendarId>" hold "<layoutUuid>|<portletId>"
				if (entry.getKey().startsWith("calendar-")) {

					// For the key calendar-1234 this leaves 1234; text that is not a number
					// becomes 0 through GetterUtil.getLong.
					String calendarIdStr = entry.getKey().replaceAll("calendar-", "");

					long configCalendarId = GetterUtil.getLong(calendarIdStr);

					try {
						Calendar calendar = CalendarLocalServiceUtil.fetchCalendar(configCalendarId);
						if (Validator.isNotNull(calendar)) {

							String[] valueArray = StringUtil.split(entry.getValue(), "|");

							String portletId = "";

							if (valueArray.length == 2) {
								String uuid = valueArray[0];

								// The page is looked up by uuid inside the same group and layout
								// set, and its plid is what gets stored.
								Layout displayLayout = LayoutLocalServiceUtil
										.getLayoutByUuidAndGroupId(uuid, groupId, layoutSet.isPrivateLayout());

								if (Validator.isNotNull(displayLayout)) {

									portletId = valueArray[1];
									Properties property = new Properties();

									property.setProperty("portletId", portletId);
									property.setProperty("plid", String.valueOf(displayLayout.getPlid()));

									calendarURLs.put(configCalendarId, property);

								}
							}

						}
					} catch (PortalException e) {
						// A page that no longer exists is logged and its setting skipped.
						_log.error(e);
					}

				}
			}

		}

		return calendarURLs;
	}

	/**
	 * Collects bookings from dateIteratorStartTime up to dateMaxTime in one-day windows: the first
	 * runs from the given start to 23:59:59.999 of that day, each later one covers a whole day.
	 * For example, start day 1 10:00 and max day 3 00:00 give windows on day 1 and day 2 only,
	 * since day 3 midnight is not before the max. Recurring bookings are added again in every
	 * window they occur in, so one series can contribute one entry per day.
	 */
	public static List<CalendarBooking> getCalendarBookings(Group scopeGroup, long[] groupIds, long[] calendarIds,
			long categoryId, OrderByComparator orderByComparator, int[] statuses, DateTime dateIteratorStartTime,
			DateTime dateMaxTime) {

		List<CalendarBooking> calendarBookings = new ArrayList<CalendarBooking>();

		// Searches day by day, skipping non-recurring bookings already collected
		while (dateIteratorStartTime.isBefore(dateMaxTime.getMillis())) {

			DateTime dateIteratorEndTime = dateIteratorStartTime.withTime(23, 59, 59, 999);

			List<CalendarBooking> list = null;

			List<CalendarBooking> listPrepared = new ArrayList<CalendarBooking>();

			// This branch filters by the category and orders through search, which also expands
			// the recurring bookings into their occurrences of the day.
			if (categoryId != 0) {
				_log.debug("Search by category");
				// The empty category id array skips the any/all category filter, leaving only the
				// single categoryId check; the day window's bounds are also the bounds used for
				// recurrence expansion.
				list = search(scopeGroup.getCompanyId(), groupIds, calendarIds, new long[0], -1L, null,
						dateIteratorStartTime.getMillis(), dateIteratorEndTime.getMillis(), true, statuses,
						new String[0], categoryId, false, orderByComparator);

			} else {
				_log.debug("Search normal");
				if (_log.isDebugEnabled()) {
					_log.debug("Params companyID:" + scopeGroup.getCompanyId() + ", groupIds: "
							+ ListUtil.toList(groupIds) + ", calendarIds" + ListUtil.toList(calendarIds)
							+ ", calendarResourceIds:" + ListUtil.toList(new long[] {})
							+ ", parenCalendarBookingId:-1, keywords: " + null + ", startTime: "
							+ dateIteratorStartTime.getMillis() + ", endTime: " + dateIteratorEndTime.getMillis()
							+ ", recurring: " + true + ", statuses: " + ListUtil.toList(statuses) + ", start: "
							+ QueryUtil.ALL_POS + ", end: " + QueryUtil.ALL_POS + ", OrderByComparator: "
							+ orderByComparator);
				}

				// Without a category the service search is called directly with the same day
				// window, recurring set to true and no paging.
				list = CalendarBookingLocalServiceUtil.search(scopeGroup.getCompanyId(), groupIds, calendarIds,
						new long[] {}, -1L, null, dateIteratorStartTime.getMillis(),
						dateIteratorEndTime.getMillis(), true, statuses, QueryUtil.ALL_POS, QueryUtil.ALL_POS,
						orderByComparator);

			}

			listPrepared.addAll(list);

			if (_log.isDebugEnabled()) {
				_log.debug("ListPrepared before: " + listPrepared);
			}
			// Bookings from earlier days are matched by CalendarBooking equality; a non-recurring
			// booking spanning day 1 and day 2 is found in both windows but kept only once, from
			// day 1. Removal is done on the copy listPrepared because removing from list while
			// iterating it would throw ConcurrentModificationException.
			for (CalendarBooking calBook : list) {
				if (!calBook.isRecurring()) {
					if (calendarBookings.contains(calBook)) {
						listPrepared.remove(calBook);
					}
				}
			}

			if (_log.isDebugEnabled()) {
				_log.debug("ListPrepared after: " + listPrepared);
			}

			calendarBookings.addAll(listPrepared);

			// Every later window starts at midnight.
			dateIteratorStartTime = dateIteratorStartTime.plusDays(1).withMillisOfDay(0);

			if (_log.isDebugEnabled()) {
				_log.debug("calendarBookings: " + calendarBookings);
			}
		}

		return calendarBookings;

	}

	/**
	 * Fetches every booking matching the service criteria, keeps those passing the category
	 * filters, expands recurring ones between startTime and endTime, and sorts when a comparator
	 * is given. Filtering happens before expansion, so categories are checked on the stored
	 * booking, not on each occurrence.
	 */
	public static List<CalendarBooking> search(long companyId, long[] groupIds, long[] calendarIds,
			long[] calendarResourceIds, long parentCalendarBookingId, String keywords, long startTime, long endTime,
			boolean recurring, int[] statuses, String[] categoryIds, long categoryId, boolean categoryAndOperator, OrderByComparator orderByComparator) throws SystemException {

		List<CalendarBooking> results = new ArrayList<CalendarBooking>();

		if (_log.isDebugEnabled()) {
			_log.debug("companyId: " + companyId);
			_log.debug("groupIds: " + ListUtil.toList(groupIds));
			_log.debug("calendarIds: " + ListUtil.toList(calendarIds));
			_log.debug("calendarResourceIds: " + ListUtil.toList(calendarResourceIds));
			_log.debug("parentCalendarBookingId: " + parentCalendarBookingId);
			_log.debug("keywords: " + keywords);
			_log.debug(startTime);
			_log.debug(endTime);
			_log.debug("recurring: " + recurring);
			_log.debug("statuses: " + ListUtil.toList(statuses));
			_log.debug("orderByComparator: " + orderByComparator);
		}

		// QueryUtil.ALL_POS for start and end fetches every match without paging.
		List<CalendarBooking> calendarBookings = CalendarBookingLocalServiceUtil.search(companyId, groupIds,
				calendarIds, calendarResourceIds, parentCalendarBookingId, keywords, startTime, endTime, recurring,
				statuses, QueryUtil.ALL_POS, QueryUtil.ALL_POS, orderByComparator);
		if (_log.isDebugEnabled()) {
			_log.debug("CalendarIds:" + ListUtil.toList(calendarIds) + " Date: " + new Date(startTime));
			_log.debug("search with categories:" + ListUtil.toList(categoryIds));
			String calendarBookingsSTR = "";
			for (CalendarBooking calendarBooking : calendarBookings) {

				calendarBookingsSTR += calendarBooking.getTitle(LocaleUtil.getDefault()) + " ("
						+ calendarBooking.getCalendarBookingId() + "), ";

			}
			_log.debug("search calendarBookings:" + calendarBookingsSTR);
		}

		try {

			// With categoryAndOperator true a booking must hold every id in categoryIds, otherwise
			// any one of them is enough. Ids are parsed with Long.valueOf, so a non-numeric id
			// throws NumberFormatException, which the PortalException catch below does not handle.
			if (categoryIds.length > 0) {

				for (CalendarBooking calendarbooking : calendarBookings) {

					// A booking without an asset entry has no categories and is left out.
					AssetEntry asset = AssetEntryLocalServiceUtil.fetchEntry(CalendarBooking.class.getName(),
							calendarbooking.getCalendarBookingId());
					if (Validator.isNull(asset)) {
						continue;
					}

					if (_log.isDebugEnabled()) {
						String assetCategoriesSTR = "";
						for (AssetCategory assetCategory : AssetCategoryLocalServiceUtil.getAssetEntryAssetCategories(asset.getEntryId())) {
							assetCategoriesSTR += assetCategory.getCategoryId() + ", ";
						}
						_log.debug("categorias de " + calendarbooking.getCalendarBookingId() + ": " + assetCategoriesSTR);
					}

					if (categoryAndOperator) {
						boolean hasCategories = true;
						for (String catId : categoryIds) {
							if (!AssetCategoryLocalServiceUtil.hasAssetEntryAssetCategory(asset.getEntryId(),
									Long.valueOf(catId))) {
								hasCategories = false;
								// One missing category is enough to reject the booking.
								break;
							}
						}

						if (hasCategories) {
							_log.debug("El evento" + calendarbooking.getTitle(LocaleUtil.getDefault())
									+ " tiene todas las categorias");

							results.add(calendarbooking);
						}

					} else {
						for (String catId : categoryIds) {
							if (AssetCategoryLocalServiceUtil.hasAssetEntryAssetCategory(asset.getEntryId(),
									Long.valueOf(catId))) {

								_log.debug("El evento" + calendarbooking.getTitle(LocaleUtil.getDefault())
										+ " tiene la categoria");

								results.add(calendarbooking);
								// Stopping at the first match adds a booking once even when it
								// holds several of the listed ids.
								break;
							}
						}
					}

				}
			} else {
				// With no category ids, every booking found is kept.
				for (CalendarBooking calendarbooking : calendarBookings) {
					results.add(calendarbooking);
				}
			}

			// The single categoryId filter runs after the list filter, so a booking must pass
			// both. Here the asset entry is found by group and uuid rather than by class name and
			// booking id as above, and bookings without an entry are dropped.
			if (categoryId != 0) {
				List<CalendarBooking> calendarBookingsFiltrado = new ArrayList<CalendarBooking>();
				// If this category does not exist getAssetCategory throws, the catch prints the
				// trace, and results stays as it was after the list filter, so no categoryId
				// filtering is applied.
				AssetCategory filtCat = AssetCategoryLocalServiceUtil.getAssetCategory(categoryId);
				AssetEntry assetEntry = null;
				List<AssetCategory> categories = Collections.emptyList();
				for (CalendarBooking cb : results) {
					assetEntry = AssetEntryLocalServiceUtil.fetchEntry(cb.getGroupId(), cb.getUuid());
					if (Validator.isNull(assetEntry)) {
						continue;
					}
					categories = AssetCategoryLocalServiceUtil.getAssetEntryAssetCategories(assetEntry.getEntryId());
					if (categories.contains(filtCat)) {
						_log.debug("El evento" + cb.getTitle(LocaleUtil.getDefault()) + " tiene la categoria de filtro");
						calendarBookingsFiltrado.add(cb);
					}
				}

				results = calendarBookingsFiltrado;

			}

		} catch (PortalException e) {
			e.printStackTrace();
		}

		if (recurring) {

			// Each recurring booking becomes its occurrences between startTime and endTime, so the
			// result can hold more entries than the filtered list.
			results = RecurrenceUtil.expandCalendarBookings(results, startTime, endTime);
		}

		if (Validator.isNotNull(orderByComparator)) {
			// Sorting runs after expansion so occurrences are ordered among the other bookings;
			// with a null comparator the service order is kept.
			Collections.sort(results, orderByComparator);
		}

		if (_log.isDebugEnabled()) {
			String calendarBookingsSTR = "";
			for (CalendarBooking calendarBooking : results) {

				calendarBookingsSTR += calendarBooking.getTitle(LocaleUtil.getDefault()) + " ("
						+ calendarBooking.getCalendarBookingId() + "), ";

			}
			_log.debug("results calendarBookings:" + calendarBookingsSTR);
		}
		return results;

	}

	/**
	 * Appends to the page URL from LayoutUtil a query with the portlet id and two public render
	 * parameters, calendarPath holding the encoded path of detail.jsp and calendarBookingId. For
	 * booking 42 and portlet P the tail reads
	 * ?p_p_id=P&p_r_p_calendarPath=...&p_r_p_calendarBookingId=42.
	 */
	public static String getPortletDetailURL(long calendarBookingId, String portletId, Layout layout,
			HttpServletRequest httpServletRequest) throws PortalException {

		String portletFullURL = LayoutUtil.getLayoutURL(layout, httpServletRequest);

		portletFullURL += "?p_p_id=" + portletId + "&" + "p_r_p_calendarPath="
				+ HttpUtil.encodePath("/html/suite/displays/detail.jsp") + "&" + "p_r_p_calendarBookingId="
				+ calendarBookingId;

		return portletFullURL;
	}

	@Deprecated
	public static String getPortletDetailURL(long groupId, String portletId, long calendarBookingId)
			throws PortalException {

		// The page is resolved by asking PortalUtil for the group's page holding portletId, then
		// the same query as in the layout-based variant is appended.
		String portletFullURL = PortalUtil.getLayoutFullURL(groupId, portletId);

		portletFullURL += "?p_p_id=" + portletId + "&" + "p_r_p_calendarPath="
				+ HttpUtil.encodePath("/html/suite/displays/detail.jsp") + "&" + "p_r_p_calendarBookingId="
				+ calendarBookingId;

		return portletFullURL;
	}

	/**
	 * Returns the /documents/groupId/folderId/normalized title/uuid path of the file with this
	 * uuid in the group, or an empty string when the uuid is empty or the lookup fails; callers
	 * test the result with Validator.isNotNull and skip such files.
	 */
	public static String getFileEntryPath(String uuid, long groupId) {
		if (Validator.isNotNull(uuid)) {
			try {
				FileEntry fileEntry = DLAppLocalServiceUtil.getFileEntryByUuidAndGroupId(uuid, groupId);

				return "/documents/" + fileEntry.getGroupId() + "/" + fileEntry.getFolderId() + "/"
						+ FriendlyURLNormalizerUtil.normalize(fileEntry.getTitle()) + "/" + fileEntry.getUuid();

			} catch (PortalException e) {
				_log.error("");
			} catch (SystemException e) {
				_log.error("Error al recuperar el fileEntry con uuid: " + uuid + " groupId: " + groupId);
			}
		}

		return "";
	}


	private static Log _log = LogFactoryUtil.getLog(CalendarBookingUtil.class);

}
