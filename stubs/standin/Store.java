/*
 * Loads a JSON data file into static per-type model lists and an in-memory H2 database, replacing
 * whatever the previous load left. Arrays are added in KINDS order, each copying its id field into
 * primaryKey. add fills in derived attributes before building the model. For example, it takes
 * companyId from the site and makes a classNameId from the className. Articles and bookings also
 * add an AssetEntry, and sites add a public and a private LayoutSet. Lookups inside add see only
 * models added earlier, so a model that depends on another has to be loaded after it. classNameId
 * numbers names in order of first use: the first is 10000, the next 10001. Then the database is
 * rebuilt from tables.sql, and each calendarData row becomes an insert whose columns are that
 * row's keys.
 */
package standin;

import com.liferay.asset.display.page.model.AssetDisplayPageEntry;
import com.liferay.asset.kernel.model.AssetCategory;
import com.liferay.asset.kernel.model.AssetEntry;
import com.liferay.asset.kernel.model.AssetTag;
import com.liferay.asset.kernel.model.AssetVocabulary;
import com.liferay.calendar.model.Calendar;
import com.liferay.calendar.model.CalendarBooking;
import com.liferay.calendar.model.CalendarResource;
import com.liferay.calendar.recurrence.RecurrenceSerializer;
import com.liferay.dynamic.data.mapping.model.DDMStructure;
import com.liferay.journal.model.JournalArticle;
import com.liferay.layout.page.template.model.LayoutPageTemplateEntry;
import com.liferay.portal.kernel.model.Company;
import com.liferay.portal.kernel.model.Group;
import com.liferay.portal.kernel.model.Layout;
import com.liferay.portal.kernel.model.LayoutSet;
import com.liferay.portal.kernel.repository.model.FileEntry;
import com.liferay.portal.kernel.util.ArrayUtil;
import com.liferay.portal.kernel.util.InfrastructureUtil;
import com.liferay.portal.kernel.util.LocaleUtil;
import com.liferay.portal.kernel.util.Validator;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.Statement;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import org.h2.jdbcx.JdbcDataSource;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stands in for the portal's database: the companies, sites, pages, web content,
 * categories, calendars and events of a JSON data file, as models (see Model).
 * Each array of the file holds one kind of model, named in KINDS with its id; the
 * array calendarData fills the table ASAC_CalendarData of an in-memory H2 database,
 * made from the module's META-INF/sql/tables.sql.
 */
@SuppressWarnings("unchecked")
public class Store {

	public static final Object[][] KINDS = {
		{"companies", Company.class, "companyId"},
		{"groups", Group.class, "groupId"},
		{"layouts", Layout.class, "plid"},
		{"vocabularies", AssetVocabulary.class, "vocabularyId"},
		{"categories", AssetCategory.class, "categoryId"},
		{"tags", AssetTag.class, "tagId"},
		{"structures", DDMStructure.class, "structureId"},
		{"pageTemplates", LayoutPageTemplateEntry.class, "layoutPageTemplateEntryId"},
		{"displayPages", AssetDisplayPageEntry.class, "assetDisplayPageEntryId"},
		{"articles", JournalArticle.class, "id"},
		{"files", FileEntry.class, "fileEntryId"},
		{"calendarResources", CalendarResource.class, "calendarResourceId"},
		{"calendars", Calendar.class, "calendarId"},
		{"bookings", CalendarBooking.class, "calendarBookingId"}
	};

	public static <T> List<T> all(Class<T> type) {
		return (List<T>)_models.computeIfAbsent(type, key -> new ArrayList<>());
	}

	public static long classNameId(String className) {
		return _classNameIds.computeIfAbsent(
			className, key -> 10000L + _classNameIds.size());
	}

	public static <T> T first(Class<T> type, Predicate<T> predicate) {
		return all(type).stream().filter(predicate).findFirst().orElse(null);
	}

	public static long id(Object value) {
		return (value == null) ? 0 : ((Number)value).longValue();
	}

	/**
	 * Whether the value passes a filter by these ids: empty or null ids filter nothing.
	 */
	public static boolean isIn(long[] ids, long value) {
		return ArrayUtil.isEmpty(ids) || ArrayUtil.contains(ids, value);
	}

	public static boolean isIn(int[] ids, int value) {
		return ArrayUtil.isEmpty(ids) || ArrayUtil.contains(ids, value);
	}

	public static <T> List<T> list(Class<T> type, Predicate<T> predicate) {
		return all(type).stream().filter(predicate).collect(Collectors.toList());
	}

	public static void load(String dataFile) throws Exception {
		JSONObject data = new JSONObject(
			new String(Files.readAllBytes(Paths.get(dataFile)), "UTF-8"));

		_models.clear();
		_classNameIds.clear();

		for (Object[] kind : KINDS) {
			JSONArray jsonArray = data.optJSONArray((String)kind[0]);

			for (int i = 0; (jsonArray != null) && (i < jsonArray.length()); i++) {
				Map<String, Object> attributes = jsonArray.getJSONObject(i).toMap();

				attributes.put("primaryKey", attributes.get(kind[2]));

				add((Class<Object>)kind[1], attributes);
			}
		}

		JdbcDataSource jdbcDataSource = new JdbcDataSource();

		jdbcDataSource.setURL("jdbc:h2:mem:portal;DB_CLOSE_DELAY=-1");

		new InfrastructureUtil().setDataSource(jdbcDataSource);

		try (Connection connection = jdbcDataSource.getConnection();
			Statement statement = connection.createStatement()) {

			statement.execute("drop all objects");
			statement.execute(
				new String(
					Store.class.getResourceAsStream(
						"/META-INF/sql/tables.sql"
					).readAllBytes(),
					StandardCharsets.UTF_8));

			JSONArray rows = data.optJSONArray("calendarData");

			for (int i = 0; (rows != null) && (i < rows.length()); i++) {
				List<String> columns = new ArrayList<>(
					rows.getJSONObject(i).keySet());

				try (PreparedStatement preparedStatement =
						connection.prepareStatement(
							"insert into ASAC_CalendarData (" +
								String.join(", ", columns) + ") values (" +
									String.join(
										", ", Collections.nCopies(columns.size(), "?")) +
										")")) {

					for (int j = 0; j < columns.size(); j++) {
						preparedStatement.setObject(
							j + 1, rows.getJSONObject(i).get(columns.get(j)));
					}

					preparedStatement.execute();
				}
			}
		}
	}

	public static <T> List<T> page(
		List<T> list, int start, int end, Comparator<T> comparator) {

		if (comparator != null) {
			list.sort(comparator);
		}

		if ((start < 0) || (end < 0)) {
			return list;
		}

		return list.subList(Math.min(start, list.size()), Math.min(end, list.size()));
	}

	public static <T> T add(Class<T> type, Map<String, Object> attributes) {
		long groupId = id(attributes.get("groupId"));

		Group group = first(Group.class, model -> model.getGroupId() == groupId);

		if ((group != null) && !attributes.containsKey("companyId")) {
			attributes.put("companyId", group.getCompanyId());
		}

		if (attributes.containsKey("className")) {
			attributes.put(
				"classNameId", classNameId((String)attributes.get("className")));
		}

		if (type == Group.class) {
			attributes.put("typeSettingsProperty", attributes.get("typeSettings"));
			attributes.put("descriptiveName", attributes.get("name"));
		}
		else if (type == Company.class) {
			attributes.put(
				"portalURL",
				_function(
					args -> "http://" + attributes.get("virtualHostname") + ":" +
						Host.port()));
		}
		else if (type == Layout.class) {
			attributes.put(
				"layoutSet",
				_function(
					args -> first(
						LayoutSet.class,
						layoutSet -> (layoutSet.getGroupId() == groupId) &&
							(layoutSet.isPrivateLayout() == Boolean.TRUE.equals(
								attributes.get("privateLayout"))))));
		}
		else if (type == JournalArticle.class) {
			Map<Locale, String> friendlyURLMap = new HashMap<>();

			((Map<String, Object>)attributes.getOrDefault(
				"friendlyURLMap", new HashMap<>())
			).forEach(
				(languageId, friendlyURL) -> friendlyURLMap.put(
					Locale.forLanguageTag(languageId.replace('_', '-')),
					(String)friendlyURL)
			);

			// content is one XML, or one by language id: that of the language
			// asked for, else of the portal's default language

			Object content = attributes.get("content");

			attributes.put(
				"contentByLocale",
				_function(
					args -> (content instanceof Map) ?
						((Map<String, Object>)content).getOrDefault(
							args[0],
							((Map<String, Object>)content).get(
								LocaleUtil.toLanguageId(LocaleUtil.getDefault()))) :
									content));
			attributes.put("friendlyURLMap", _function(args -> friendlyURLMap));

			DDMStructure structure = first(
				DDMStructure.class,
				model -> model.getStructureKey().equals(
					attributes.get("ddmStructureKey")));

			Map<String, Object> assetEntry = _assetEntry(
				attributes, JournalArticle.class, "resourcePrimKey");

			assetEntry.put(
				"classTypeId",
				(structure == null) ? 0 : structure.getStructureId());
			assetEntry.put("publishDate", attributes.get("displayDate"));

			add(AssetEntry.class, assetEntry);
		}
		else if (type == CalendarBooking.class) {
			for (String time : new String[] {"startTime", "endTime"}) {
				attributes.put(
					time,
					Instant.parse((String)attributes.get(time)).toEpochMilli());
			}

			Calendar calendar = first(
				Calendar.class,
				model -> model.getCalendarId() == id(attributes.get("calendarId")));

			TimeZone timeZone = Boolean.TRUE.equals(attributes.get("allDay")) ?
				TimeZone.getTimeZone("UTC") :
					TimeZone.getTimeZone(calendar.getTimeZoneId());
			String recurrence = (String)attributes.get("recurrence");

			attributes.put("calendarResourceId", calendar.getCalendarResourceId());
			attributes.put(
				"duration",
				id(attributes.get("endTime")) - id(attributes.get("startTime")));
			attributes.put(
				"recurrenceObj",
				_function(
					args -> RecurrenceSerializer.deserialize(recurrence, timeZone)));
			attributes.put("recurring", Validator.isNotNull(recurrence));
			attributes.put("timeZone", timeZone);

			add(
				AssetEntry.class,
				_assetEntry(attributes, CalendarBooking.class, "calendarBookingId"));
		}
		else if (type == AssetVocabulary.class) {
			attributes.put(
				"categories",
				_function(
					args -> list(
						AssetCategory.class,
						category -> category.getVocabularyId() == id(
							attributes.get("vocabularyId")))));
		}

		T model = Model.of(type, attributes);

		all(type).add(model);

		if (type == Group.class) {
			for (boolean privateLayout : new boolean[] {false, true}) {
				Map<String, Object> layoutSet = new HashMap<>();

				layoutSet.put("group", _function(args -> model));
				layoutSet.put("groupId", attributes.get("groupId"));
				layoutSet.put("privateLayout", privateLayout);

				if (!privateLayout) {
					layoutSet.put(
						"virtualHostname", attributes.get("virtualHostname"));
					layoutSet.put(
						"settingsProperties",
						attributes.getOrDefault("layoutSetSettings", new HashMap<>()));
				}

				add(LayoutSet.class, layoutSet);
			}
		}

		return model;
	}

	private static Map<String, Object> _assetEntry(
		Map<String, Object> attributes, Class<?> clazz, String classPKName) {

		Map<String, Object> assetEntry = new HashMap<>();

		assetEntry.put("categoryIds", attributes.get("assetCategoryIds"));
		assetEntry.put("className", clazz.getName());
		assetEntry.put("classUuid", attributes.get("uuid"));
		assetEntry.put("classPK", attributes.get(classPKName));
		assetEntry.put("createDate", attributes.get("createDate"));
		assetEntry.put("entryId", attributes.get("assetEntryId"));
		assetEntry.put("groupId", attributes.get("groupId"));
		assetEntry.put("modifiedDate", attributes.get("modifiedDate"));

		return assetEntry;
	}

	private static Function<Object[], Object> _function(
		Function<Object[], Object> function) {

		return function;
	}

	private static final Map<String, Long> _classNameIds = new HashMap<>();
	private static final Map<Class<?>, List<Object>> _models = new HashMap<>();

}
