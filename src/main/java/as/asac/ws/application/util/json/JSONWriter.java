package as.asac.ws.application.util.json;

import java.io.Writer;

/**
 * The project's name for the json.org <code>JSONWriter</code>, which writes JSON text
 * to a writer; <code>mode</code> and <code>writer</code> come from it.
 *
 * @see JSONStringer
 */
public class JSONWriter extends org.json.JSONWriter {

	public JSONWriter(Writer writer) {
		super(writer);
	}
}
