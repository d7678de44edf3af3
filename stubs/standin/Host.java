package standin;

import as.asac.ws.application.AsacWebServicesApplication;

import com.liferay.portal.kernel.bean.BeanProperties;
import com.liferay.portal.kernel.bean.BeanPropertiesUtil;
import com.liferay.portal.kernel.log.Jdk14LogFactoryImpl;
import com.liferay.portal.kernel.log.LogFactoryUtil;
import com.liferay.portal.kernel.model.Group;
import com.liferay.portal.kernel.model.LayoutSet;
import com.liferay.portal.kernel.theme.ThemeDisplay;
import com.liferay.portal.kernel.util.CalendarFactoryUtil;
import com.liferay.portal.kernel.util.DateFormatFactoryUtil;
import com.liferay.portal.kernel.util.Props;
import com.liferay.portal.kernel.util.PropsUtil;
import com.liferay.portal.kernel.util.StringUtil;
import com.liferay.portal.kernel.util.WebKeys;
import com.liferay.portal.util.CalendarFactoryImpl;
import com.liferay.portal.util.DateFormatFactoryImpl;

import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.logging.ConsoleHandler;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.ws.rs.container.ContainerRequestContext;
import javax.ws.rs.container.ContainerRequestFilter;
import javax.ws.rs.core.Context;

import org.apache.cxf.BusFactory;
import org.apache.cxf.jaxrs.JAXRSServerFactoryBean;
import org.apache.cxf.jaxrs.utils.ResourceUtils;

/**
 * Stands in for the portal that hosts this module: loads the stand-in's data and
 * serves the module's JAX-RS application with Apache CXF on Jetty at
 * http://localhost:port/o/asac-web-services/ws, doing per request what the
 * portal's filters do for /o/ requests, and the admin portlet's configuration form
 * at http://localhost:port/c/portlet-configuration (see Configuration). The port is
 * the system property port (default 8080); the data file is the first argument
 * (default stubs/data.json).
 */
public class Host implements ContainerRequestFilter {

	public static void main(String[] args) throws Exception {
		String url = start(
			(args.length > 0) ? args[0] : "stubs/data.json",
			Integer.getInteger("port", 8080));

		System.out.println("Stand-in portal listening on " + url);

		Thread.currentThread().join();
	}

	public static int port() {
		return _port;
	}

	public static HttpServletRequest request() {
		return _request.get();
	}

	public static String start(String dataFile, int port) throws Exception {
		LogFactoryUtil.setLogFactory(new Jdk14LogFactoryImpl());

		// Loading the portal's classes resets java.util.logging to its own settings

		Logger.getLogger("").addHandler(new ConsoleHandler());

		// The portal's BeanPropertiesImpl reads beans with jodd, which cannot open
		// the models' proxy classes: read them through their interface

		new BeanPropertiesUtil().setBeanProperties(
			(BeanProperties)Proxy.newProxyInstance(
				BeanProperties.class.getClassLoader(),
				new Class<?>[] {BeanProperties.class},
				(proxy, method, methodArgs) -> {
					// Each BeanProperties call, whatever its name, reads the named property
					// through its getter on the bean's first interface, so a default value passed
					// in is never returned, where the portal's BeanProperties returns it when the
					// property is null or cannot be read.
					Method getter = methodArgs[0].getClass(
					).getInterfaces()[0].getMethod(
						"get" +
							StringUtil.upperCaseFirstLetter(
								(String)methodArgs[1]));

					return method.getName().startsWith("getObjectType") ?
						getter.getReturnType() : getter.invoke(methodArgs[0]);
				}));
		new CalendarFactoryUtil().setCalendarFactory(new CalendarFactoryImpl());
		new DateFormatFactoryUtil().setDateFormatFactory(
			new DateFormatFactoryImpl());

		// No portal settings: DocumentImpl reads its own from PropsUtil

		PropsUtil.setProps(
			(Props)Proxy.newProxyInstance(
				Props.class.getClassLoader(), new Class<?>[] {Props.class},
				(proxy, method, methodArgs) ->
					(method.getReturnType() == String[].class) ? new String[0] :
						null));

		Store.load(dataFile);

		_port = port;

		String url = "http://localhost:" + port + "/o/asac-web-services/ws";

		JAXRSServerFactoryBean jaxrsServerFactoryBean =
			ResourceUtils.createApplication(
				new AsacWebServicesApplication(), false, false, false,
				BusFactory.getDefaultBus());

		jaxrsServerFactoryBean.setAddress(url);
		jaxrsServerFactoryBean.setProvider(new Host());

		jaxrsServerFactoryBean.create();

		JAXRSServerFactoryBean configurationServerFactoryBean =
			new JAXRSServerFactoryBean();

		configurationServerFactoryBean.setAddress(
			"http://localhost:" + port + "/c/portlet-configuration");
		configurationServerFactoryBean.setServiceBean(new Configuration());

		configurationServerFactoryBean.create();

		return url;
	}

	@Override
	public void filter(ContainerRequestContext containerRequestContext) {
		String host = _httpServletRequest.getServerName();

		LayoutSet layoutSet = Store.first(
			LayoutSet.class,
			model -> host.equalsIgnoreCase(model.getVirtualHostname()));

		if (layoutSet == null) {
			Group group = Store.all(Group.class).get(0);

			layoutSet = Store.first(
				LayoutSet.class,
				model -> (model.getGroupId() == group.getGroupId()) &&
					!model.isPrivateLayout());
		}

		ThemeDisplay themeDisplay = new ThemeDisplay();

		themeDisplay.setLayoutSet(layoutSet);
		themeDisplay.setLocale(_httpServletRequest.getLocale());
		themeDisplay.setRequest(_httpServletRequest);
		themeDisplay.setScopeGroupId(layoutSet.getGroupId());
		themeDisplay.setSiteGroupId(layoutSet.getGroupId());

		_httpServletRequest.setAttribute(
			WebKeys.COMPANY_ID, layoutSet.getCompanyId());
		_httpServletRequest.setAttribute(WebKeys.THEME_DISPLAY, themeDisplay);
		_httpServletRequest.setAttribute(
			WebKeys.VIRTUAL_HOST_LAYOUT_SET, layoutSet);

		_request.set(_httpServletRequest);
	}

	private static int _port;
	private static final ThreadLocal<HttpServletRequest> _request =
		new ThreadLocal<>();

	@Context
	private HttpServletRequest _httpServletRequest;

}
