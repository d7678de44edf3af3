package standin;

import com.liferay.asset.kernel.model.AssetCategory;
import com.liferay.asset.kernel.model.AssetVocabulary;
import com.liferay.portal.kernel.model.Company;
import com.liferay.portal.kernel.model.Group;
import com.liferay.portal.kernel.model.LayoutSet;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stands in for the portal's database: the companies, sites, pages, web content,
 * categories, calendars and events of a JSON data file, as models (see Model).
 * Each array of the file holds one kind of model, named in KINDS with its id.
 */
@SuppressWarnings("unchecked")
public class Store {

	public static final Object[][] KINDS = {
		{"companies", Company.class, "companyId"},
		{"groups", Group.class, "groupId"},
		{"vocabularies", AssetVocabulary.class, "vocabularyId"},
		{"categories", AssetCategory.class, "categoryId"}
	};

	public static <T> List<T> all(Class<T> type) {
		return (List<T>)_models.computeIfAbsent(type, key -> new ArrayList<>());
	}

	public static <T> T first(Class<T> type, Predicate<T> predicate) {
		return all(type).stream().filter(predicate).findFirst().orElse(null);
	}

	public static long id(Object value) {
		return (value == null) ? 0 : ((Number)value).longValue();
	}

	public static <T> List<T> list(Class<T> type, Predicate<T> predicate) {
		return all(type).stream().filter(predicate).collect(Collectors.toList());
	}

	public static void load(String dataFile) throws Exception {
		JSONObject data = new JSONObject(
			new String(Files.readAllBytes(Paths.get(dataFile)), "UTF-8"));

		_models.clear();

		for (Object[] kind : KINDS) {
			JSONArray jsonArray = data.optJSONArray((String)kind[0]);

			for (int i = 0; (jsonArray != null) && (i < jsonArray.length()); i++) {
				Map<String, Object> attributes = jsonArray.getJSONObject(i).toMap();

				attributes.put("primaryKey", attributes.get(kind[2]));

				add((Class<Object>)kind[1], attributes);
			}
		}
	}

	public static <T> T add(Class<T> type, Map<String, Object> attributes) {
		long groupId = id(attributes.get("groupId"));

		Group group = first(Group.class, model -> model.getGroupId() == groupId);

		if ((group != null) && !attributes.containsKey("companyId")) {
			attributes.put("companyId", group.getCompanyId());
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

	private static Function<Object[], Object> _function(
		Function<Object[], Object> function) {

		return function;
	}

	private static final Map<Class<?>, List<Object>> _models = new HashMap<>();

}
