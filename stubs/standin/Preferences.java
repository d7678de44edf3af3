/*
 * Builds a PortletPreferences proxy over the name-to-values map read from preferences XML; store()
 * writes the map back to the consumer as XML, without the validation the portal runs.
 */
package standin;

import com.liferay.portal.kernel.exception.SystemException;

import java.lang.reflect.Proxy;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Consumer;

import javax.portlet.PortletPreferences;

import org.dom4j.DocumentException;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.dom4j.Node;

/**
 * Stands in for the portal's javax.portlet.PortletPreferences: the values of a
 * preferences XML text (portlet-preferences/preference/name and value), whose store()
 * hands the new XML text to where it is kept.
 */
public class Preferences {

	public static PortletPreferences of(String xml, Consumer<String> store) {
		Map<String, String[]> map = new LinkedHashMap<>();

		for (Element preference : _parse(xml).elements("preference")) {

			map.put(
				preference.elementText("name"),
				preference.elements(
					"value"
				).stream(
				).map(
					Node::getText
				).toArray(
					String[]::new
				));
		}

		return (PortletPreferences)Proxy.newProxyInstance(
			PortletPreferences.class.getClassLoader(),
			new Class<?>[] {PortletPreferences.class},
			(proxy, method, args) -> {
				String name = method.getName();

				if (name.equals("getMap")) {
					return Collections.unmodifiableMap(map);
				}
				else if (name.equals("getValue")) {
					String[] values = map.get(args[0]);

					return ((values == null) || (values.length == 0)) ? args[1] :
						values[0];
				}
				else if (name.equals("getValues")) {
					return map.getOrDefault(args[0], (String[])args[1]);
				}
				else if (name.equals("setValue")) {
					map.put((String)args[0], new String[] {(String)args[1]});
				}
				else if (name.equals("setValues")) {
					map.put((String)args[0], (String[])args[1]);
				}
				else if (name.equals("store")) {
					store.accept(_toXML(map));
				}
				else {
					// Other methods, such as reset or getNames, throw here, while real portlet
					// preferences support them.
					throw new UnsupportedOperationException(name);
				}

				return null;
			});
	}

	private static Element _parse(String xml) {
		try {
			return DocumentHelper.parseText(xml).getRootElement();
		}
		catch (DocumentException de) {
			throw new SystemException(de);
		}
	}

	private static String _toXML(Map<String, String[]> map) {
		Element root = DocumentHelper.createElement("portlet-preferences");

		map.forEach(
			(name, values) -> {
				Element preference = root.addElement("preference");

				preference.addElement("name").setText(name);

				for (String value : values) {
					preference.addElement("value").setText(value);
				}
			});

		return root.asXML();
	}

}
