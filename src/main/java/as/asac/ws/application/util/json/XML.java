package as.asac.ws.application.util.json;

import org.json.JSONException;

/**
 * The project's name for the json.org <code>XML</code> conversion between XML text
 * and JSON.
 */
public class XML {

	/**
	 * Converts an XML text into a JSONObject: elements become keys, attributes and
	 * content become their values, and repeated elements become arrays.
	 */
	public static JSONObject toJSONObject(String string) throws JSONException {
		return new JSONObject(org.json.XML.toJSONObject(string));
	}
}
