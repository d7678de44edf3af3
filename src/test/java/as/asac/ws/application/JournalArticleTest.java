/*
 * Checks the journalArticle endpoint over HTTP against the example web content of sites 20143 and
 * 20124: category and structure filters, paging, content formats, detail URLs and
 * language-dependent fields. Most queries set contentFormat=none and compare article ids in the
 * order returned.
 */
package as.asac.ws.application;

import static as.asac.ws.StandIn.getJSONArray;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import as.asac.ws.StandIn;

import java.net.URI;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import org.junit.jupiter.api.Test;

public class JournalArticleTest {

	@Test
	public void testCategories() throws Exception {
		// Categories are ANDed by default, so only A-1 has both 30101 and 30103;
		// andCategoryIds=false returns articles with either.
		assertEquals(
			Arrays.asList("A-1"), _articleIds("assetCategoryIds=30101,30103"));
		assertEquals(
			Arrays.asList("A-1", "C-3", "D-4"),
			_articleIds("assetCategoryIds=30101,30103&andCategoryIds=false"));
	}

	@Test
	public void testContentFormats() throws Exception {
		// Without contentFormat the content is a JSON object whose tagName is root; json gives it
		// as a string, and xml as a single line with no newlines or tabs.
		assertEquals(
			"root",
			_article("").getJSONObject("content").getString("tagName"));
		assertEquals(
			"en_US",
			new JSONObject(
				_article("&contentFormat=json").getString("content")
			).getJSONObject(
				"root"
			).getString(
				"default-locale"
			));

		String xml = _article("&contentFormat=xml").getString("content");

		assertTrue(xml.startsWith("<?xml version=\"1.0\"?><root "));
		assertFalse(xml.contains("\n") || xml.contains("\t"));
	}

	@Test
	public void testDetailURLs() throws Exception {
		String portalURL = "http://localhost:" + URI.create(StandIn.url()).getPort();

		JSONArray articles = getJSONArray(
			"/journalArticle?groupIds=20143,20124&contentFormat=none");

		// The first two articles resolve to asset publisher URLs on the culture site's virtual
		// host.
		assertEquals(
			"http://culture.example.org/news/-/asset_publisher/newsAP/content/jazz-night",
			articles.getJSONObject(0).getString("detailURL"));
		assertEquals(
			"http://culture.example.org/agenda/-/asset_publisher/agendaAP/content/winter-play",
			articles.getJSONObject(1).getString("detailURL"));
		assertEquals(
			portalURL + "/web/guest/home",
			articles.getJSONObject(2).getString("detailURL"));

		// Its own display page was deleted: its default display page

		assertEquals(
			portalURL + "/-/open-day",
			articles.getJSONObject(3).getString("detailURL"));

		// No friendly URL in French: its URL title

		articles = getJSONArray(
			"/journalArticle?groupIds=20124&contentFormat=none", "fr-FR");

		assertEquals(
			portalURL + "/-/open-day",
			articles.getJSONObject(1).getString("detailURL"));
	}

	@Test
	public void testJournalArticle() throws Exception {
		JSONArray articles = getJSONArray(
			"/journalArticle?groupIds=20143,20124&fields=city,date,notes");

		// Four articles across both sites; fields holds city and date only, though notes was asked
		// for too.
		assertEquals(4, articles.length());

		JSONObject article = articles.getJSONObject(0);

		assertEquals("Jazz night", article.getString("title"));
		// Dates are formatted as yyyyMMddHHmmss.
		assertEquals("20261102090000", article.getString("createDate"));
		assertEquals("20261102110000", article.getString("publishDate"));
		assertFalse(article.getString("detailURL").isEmpty());
		assertTrue(
			new JSONObject(
				"{\"city\": \"Madrid\", \"date\": \"2026-12-20\"}"
			).similar(
				article.getJSONObject("fields")
			));

		// In the language of the request

		article = getJSONArray(
			"/journalArticle?groupIds=20143&fields=notes&delta=1", "es-ES"
		).getJSONObject(
			0
		);

		assertEquals(
			"Entrada libre", article.getJSONObject("fields").getString("notes"));
	}

	@Test
	public void testPaging() throws Exception {
		// cur counts pages from 0 with delta articles each, so four articles fill pages 0 and 1
		// and page 2 is empty.
		assertEquals(
			Arrays.asList("A-1", "B-2", "C-3"), _articleIds("delta=3&cur=0"));
		assertEquals(Arrays.asList("D-4"), _articleIds("delta=3&cur=1"));
		assertEquals(Arrays.asList(), _articleIds("delta=3&cur=2"));
	}

	@Test
	public void testStructureKeys() throws Exception {
		// Several structure keys match any of them, and they combine with a category filter.
		assertEquals(Arrays.asList("B-2"), _articleIds("ddmStructureKeys=EVENT"));
		assertEquals(
			Arrays.asList("A-1", "B-2", "C-3", "D-4"),
			_articleIds("ddmStructureKeys=EVENT,NEWS"));
		assertEquals(
			Arrays.asList("B-2"),
			_articleIds("ddmStructureKeys=EVENT&assetCategoryIds=30102"));
	}

	/**
	 * Returns the first article of site 20143 in the format the query asks for.
	 */
	private JSONObject _article(String query) throws Exception {
		return getJSONArray(
			"/journalArticle?groupIds=20143&delta=1" + query
		).getJSONObject(
			0
		);
	}

	/**
	 * Collects article ids of both sites in the order returned, without content.
	 */
	private List<String> _articleIds(String query) throws Exception {
		List<String> articleIds = new ArrayList<>();

		for (Object article : getJSONArray(
				"/journalArticle?groupIds=20143,20124&contentFormat=none&" +
					query)) {

			articleIds.add(((JSONObject)article).getString("articleId"));
		}

		return articleIds;
	}

}
