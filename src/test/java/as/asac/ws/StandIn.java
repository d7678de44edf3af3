/*
 * Every request method reaches url(), so whichever test runs first starts the host and later tests
 * reuse the cached base URL.
 */
package as.asac.ws;

import java.net.ServerSocket;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;

import org.json.JSONArray;

import standin.Host;

/**
 * Starts the stand-in portal once, on the example data, and calls it over HTTP.
 */
public class StandIn {

	public static HttpResponse<String> get(String path, String... headers)
		throws Exception {

		return send(HttpRequest.newBuilder(URI.create(url() + path)), headers);
	}

	public static JSONArray getJSONArray(String path) throws Exception {
		return getJSONArray(path, "en-US");
	}

	public static JSONArray getJSONArray(String path, String language)
		throws Exception {

		return new JSONArray(get(path, "Accept-Language", language).body());
	}

	public static HttpResponse<String> send(
			HttpRequest.Builder builder, String... headers)
		throws Exception {

		// HttpRequest.Builder.headers rejects an empty array, so it is called only when headers
		// were given.
		if (headers.length > 0) {
			builder.headers(headers);
		}

		return HttpClient.newHttpClient().send(
			builder.build(), HttpResponse.BodyHandlers.ofString());
	}

	/**
	 * Synchronized, so tests running at the same time cannot start the host twice.
	 */
	public static synchronized String url() throws Exception {
		if (_url == null) {
			// Lets tests send their own Host header, which the JDK client otherwise refuses to
			// set.
			System.setProperty("jdk.httpclient.allowRestrictedHeaders", "host");

			// Binding to port 0 picks a free port, which is released again so the host can bind
			// it.
			ServerSocket serverSocket = new ServerSocket(0);

			serverSocket.close();

			_url = Host.start("stubs/data.json", serverSocket.getLocalPort());
		}

		return _url;
	}

	private static String _url;

}
