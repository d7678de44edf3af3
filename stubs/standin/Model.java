package standin;

import com.liferay.portal.kernel.util.LocaleUtil;
import com.liferay.portal.kernel.util.UnicodeProperties;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.time.Instant;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Function;

/**
 * Stands in for the portal's model implementations (Group, Layout, JournalArticle,
 * CalendarBooking, ...): one generic model, a proxy of the model's interface that
 * holds attributes. getX() and isX() read the attribute x (getDDMStructureKey()
 * reads ddmStructureKey), setX(v) writes it, a function attribute is called with the
 * arguments, a map attribute read with a Locale gives the text of that language (else
 * the first one), read with a key gives that key's value.
 */
@SuppressWarnings("unchecked")
public class Model implements InvocationHandler {

	public static <T> T of(Class<T> type, Map<String, Object> attributes) {
		return type.cast(
			Proxy.newProxyInstance(
				Model.class.getClassLoader(), new Class<?>[] {type},
				new Model(type, attributes)));
	}

	public static Map<String, Object> attributes(Object model) {
		return ((Model)Proxy.getInvocationHandler(model))._attributes;
	}

	/**
	 * Whether the model's list attribute holds the value.
	 */
	public static boolean lists(Object model, String name, Object value) {
		return ((List<?>)attributes(
			model
		).getOrDefault(
			name, Collections.emptyList()
		)).contains(
			value
		);
	}

	@Override
	public Object invoke(Object proxy, Method method, Object[] args) {
		String name = method.getName();

		// Equality and hash code go by proxy identity, where the portal's models compare primary
		// keys, so two models holding the same primary key are unequal here.
		if (name.equals("equals")) {
			return proxy == args[0];
		}
		else if (name.equals("hashCode")) {
			return System.identityHashCode(proxy);
		}
		else if (name.equals("toString")) {
			return _type.getSimpleName() + _attributes;
		}
		else if (name.equals("clone")) {
			return of(_type, new HashMap<>(_attributes));
		}
		else if (name.startsWith("set") && (args != null) && (args.length == 1)) {
			_attributes.put(_property(name.substring(3)), args[0]);

			return null;
		}

		String property = name;

		if (name.startsWith("get")) {
			property = _property(name.substring(3));
		}
		else if (name.startsWith("is")) {
			property = _property(name.substring(2));
		}

		Object value = _attributes.get(property);

		if (value instanceof Function) {
			value = ((Function<Object[], Object>)value).apply(args);
		}
		else if ((value instanceof Map) && (args != null) && (args.length > 0)) {
			Map<String, Object> map = (Map<String, Object>)value;

			// A language that is missing falls back to another variant of the same language, then
			// to the map's first entry, where the portal's models fall back to the text of the
			// default language.
			if (args[0] instanceof Locale) {
				value = _localized(map, (Locale)args[0]);
			}
			else {
				value = map.get(String.valueOf(args[0]));
			}
		}

		return _convert(value, method.getReturnType());
	}

	private static Object _convert(Object value, Class<?> type) {
		if ((type == long.class) || (type == Long.class)) {
			if (value instanceof String) {
				return Instant.parse((String)value).toEpochMilli();
			}

			return (value == null) ? 0L : ((Number)value).longValue();
		}
		else if ((type == int.class) || (type == Integer.class)) {
			return (value == null) ? 0 : ((Number)value).intValue();
		}
		else if (type == double.class) {
			return (value == null) ? 0D : ((Number)value).doubleValue();
		}
		else if (type == boolean.class) {
			return Boolean.TRUE.equals(value);
		}
		else if (type == String.class) {
			return (value == null) ? "" : String.valueOf(value);
		}
		else if ((type == long[].class) && (value instanceof List)) {
			return ((List<?>)value).stream(
			).mapToLong(
				Store::id
			).toArray();
		}
		else if ((type == Date.class) && (value instanceof String)) {
			return Date.from(Instant.parse((String)value));
		}
		else if ((type == UnicodeProperties.class) && (value instanceof Map)) {
			UnicodeProperties unicodeProperties = new UnicodeProperties(true);

			((Map<String, Object>)value).forEach(
				(key, text) -> unicodeProperties.put(key, String.valueOf(text)));

			return unicodeProperties;
		}

		return value;
	}

	private static Object _localized(Map<String, Object> map, Locale locale) {
		Object value = map.get(LocaleUtil.toLanguageId(locale));

		for (Map.Entry<String, Object> entry : map.entrySet()) {
			if ((value == null) &&
				entry.getKey().startsWith(locale.getLanguage())) {

				value = entry.getValue();
			}
		}

		return (value != null) ? value : map.values().iterator().next();
	}

	private static String _property(String name) {
		int i = 1;

		while ((i < (name.length() - 1)) &&
			   Character.isUpperCase(name.charAt(i)) &&
			   Character.isUpperCase(name.charAt(i + 1))) {

			i++;
		}

		return name.substring(0, i).toLowerCase() + name.substring(i);
	}

	private Model(Class<?> type, Map<String, Object> attributes) {
		_type = type;
		_attributes = attributes;
	}

	private final Map<String, Object> _attributes;
	private final Class<?> _type;

}
