/*
 * An empty public class with no fields, methods or constructors.
 */
package as.asac.ws.application.util;

public class DLUtil {

}
