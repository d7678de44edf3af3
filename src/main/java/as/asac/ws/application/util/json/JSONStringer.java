package as.asac.ws.application.util.json;

import java.io.StringWriter;

/**
 * A JSONStringer instance provides a <code>toString</code> method 
 * for "easy" writing of syntactically correct JSON text.
 * <p>
 * The texts produced strictly conform to JSON syntax rules. 
 * No whitespace is added, so the results are ready for transmission 
 * or storage. Each instance of JSONStringer can produce one JSON text.
 * <p>
 * A JSONStringer instance provides a <code>value</code> method for appending 
 * values to the text, and a <code>key</code> method for adding keys before values 
 * in objects. There are <code>array</code> and <code>endArray</code> 
 * methods that make and bound array values, and 
 * <code>object</code> and <code>endObject</code> methods which 
 * make and bound object values. All of these methods return 
 * the JSONWriter instance, permitting cascade style. 
 *  
 * This can be used to write strict JSON expressions, 
 * without any unnecessary whitespace, for example, as follows: 
 * <pre>
 * JSONStringer jsonStringer = new JSONStringer(); 
 * jsonStringer.object()
 * 	  .key("JSON")
 *    .value("Hello, World!")
 *    .endObject();  
 * System.out.println(jsonStringer); 
 * </pre>
 * which produces the string <code>{"JSON":"Hello, World!"}</code>.
 * <p>
 * The <code>toString()</code> method returns null 
 * if the object scopes are still open.
 *
 * @see JSONWriter
 */
public class JSONStringer extends JSONWriter {

	/**
	 * Creates a new empty JSONStringer.
	 */
	public JSONStringer() {
		// The StringWriter buffers the whole text in memory, and toString reads it back from
		// there.
		super(new StringWriter());
	}

	/**
	 * Return the JSON text. This method is used to obtain the product of the JSONWriter 
	 * instance. It will return <code>null</code> if there was a problem in the 
	 * construction of the JSON text (such as the calls to <code>array</code> were not 
	 * properly balanced with calls to <code>endArray</code>).
	 * 
	 * @return The JSON text.
	 */
	@Override
	public String toString() {
		// Any mode other than 'd' yields null instead of a partial text, so callers must check for
		// null before using the result.
		return mode == 'd' ? this.writer.toString() : null;
	}
} // public class JSONStringer
