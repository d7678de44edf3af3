package as.asac.ws.application.util.json;

/**
 * The project's name for the json.org <code>JSONObject</code>, an unordered collection
 * of name/value pairs.
 */
public class JSONObject extends org.json.JSONObject {

	/**
	 * Holds the same name/value pairs as the given json.org object.
	 */
	public JSONObject(org.json.JSONObject jsonObject) {
		super(jsonObject.toMap());
	}
}
