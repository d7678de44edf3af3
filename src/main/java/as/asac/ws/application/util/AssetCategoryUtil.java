/*
 * Converts asset categories to JSON. getJSONArrayAssetCategories runs each category of a list
 * through getJSONObjectAssetCategory and collects the resulting objects in list order.
 */
package as.asac.ws.application.util;

import com.liferay.asset.kernel.model.AssetCategory;
import com.liferay.portal.kernel.json.JSONArray;
import com.liferay.portal.kernel.json.JSONFactoryUtil;
import com.liferay.portal.kernel.json.JSONObject;

import java.util.List;
import java.util.Locale;

public class AssetCategoryUtil {

	public static JSONObject getJSONObjectAssetCategory(AssetCategory assetCategory, Locale locale) {

		JSONObject entryJSON = JSONFactoryUtil.createJSONObject();

		entryJSON.put("categoryId", assetCategory.getCategoryId());
		entryJSON.put("primaryKey", assetCategory.getPrimaryKey());
		entryJSON.put("parentCategoryId", assetCategory.getParentCategoryId());
		entryJSON.put("name", assetCategory.getName());
		// Title and description are read for the given locale, while name is the category's plain
		// name.
		entryJSON.put("title", assetCategory.getTitle(locale));
		entryJSON.put("description", assetCategory.getDescription(locale));

		// colorFont, colorBackground, priority and image are always written, as empty strings and
		// 0, so every object carries the same set of keys.
		String colorFont = "";

		String colorBackground = "";

		int extraPriority = 0;
		
		String imagePathThumbnail = "";

		entryJSON.put("colorFont", colorFont);
		entryJSON.put("colorBackground", colorBackground);
		entryJSON.put("priority", extraPriority);
		entryJSON.put("image", imagePathThumbnail);

		return entryJSON;
	}

	public static JSONArray getJSONArrayAssetCategories(List<AssetCategory> assetCategories, Locale locale) {

		JSONArray jsonArray = JSONFactoryUtil.createJSONArray();

		// An empty list gives an empty array.
		for (AssetCategory assetCategory : assetCategories) {
			jsonArray.put(getJSONObjectAssetCategory(assetCategory, locale));
		}

		return jsonArray;

	}

}
