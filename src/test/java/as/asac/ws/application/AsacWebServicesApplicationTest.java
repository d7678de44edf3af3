package as.asac.ws.application;

import static as.asac.ws.StandIn.get;
import static as.asac.ws.StandIn.getJSONArray;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.net.http.HttpResponse;

import org.json.JSONArray;
import org.json.JSONObject;

import org.junit.jupiter.api.Test;

public class AsacWebServicesApplicationTest {

	@Test
	public void testAssetCategory() throws Exception {
		// Id 999 names no category, so only two of the three come back, with titles in Spanish for
		// the es-ES request.
		JSONArray categories = getJSONArray(
			"/assetCategory?categoryId=30101,999,30103", "es-ES");

		assertEquals(2, categories.length());
		assertEquals("Música", categories.getJSONObject(0).getString("title"));
		assertEquals(
			"30101", categories.getJSONObject(1).getString("parentCategoryId"));
	}

	@Test
	public void testAssetVocabulary() throws Exception {
		JSONObject vocabulary = getJSONArray(
			"/assetVocabulary?vocabularyId=30100").getJSONObject(0);

		assertEquals("Topics", vocabulary.getString("title"));
		assertEquals(
			"Theatre",
			vocabulary.getJSONArray("categories").getJSONObject(1).getString("title"));
	}

	@Test
	public void testHello() throws Exception {
		HttpResponse<String> response = get("/hello");

		assertEquals(200, response.statusCode());
		assertEquals("", response.body());
	}

	@Test
	public void testRedirect() throws Exception {
		// A publicador path is rewritten to the asset publisher form, its two segments moving into
		// the instance and content places.
		assertEquals(
			"http://localhost/web/culture/-/asset_publisher/abc123/content/my-article",
			_location(
				"http://localhost/web/culture/-/publicador/my-article/abc123",
				"localhost"));
		// Document paths of group 20124 come back with group 20143 in the location, keeping the
		// file name and uuid.
		assertEquals(
			"http://culture.example.org/documents/20143/0/report.pdf/4f1e-uuid",
			_location(
				"http://culture.example.org/documents/20124/0/report.pdf/4f1e-uuid",
				"culture.example.org"));
		// A plus in the file name comes back as a space.
		assertEquals(
			"http://culture.example.org/documents/20143/0/Winter Poster.png/f-poster",
			_location(
				"http://culture.example.org/documents/20124/0/Winter+Poster.png/f-poster",
				"culture.example.org"));
	}

	@Test
	public void testRedirectRefusesOtherHosts() throws Exception {
		// Absolute and protocol-relative paths to a host other than the request's get 204 and no
		// Location header.
		for (String path :
				new String[] {"http://evil.example.com/x", "//evil.example.com/x"}) {

			HttpResponse<String> response = get("/redirect?path=" + path);

			assertEquals(204, response.statusCode());
			assertFalse(response.headers().firstValue("Location").isPresent());
		}
	}

	private String _location(String path, String host) throws Exception {
		HttpResponse<String> response = get(
			"/redirect?path=" + path, "Host", host);

		assertEquals(302, response.statusCode());

		return response.headers().firstValue("Location").get();
	}

}
