/*
 * Answers an Indexer's search over the loaded JournalArticle models whatever class getIndexer is
 * given, where the portal's registry returns the indexer registered for that class; every other
 * Indexer method throws, and each hit document holds only entryClassPK.
 */
package com.liferay.portal.kernel.search;

import com.liferay.asset.kernel.service.AssetTagLocalServiceUtil;
import com.liferay.journal.model.JournalArticle;
import com.liferay.portal.kernel.util.ArrayUtil;
import com.liferay.portal.kernel.util.GetterUtil;

import java.lang.reflect.Proxy;
import java.math.BigDecimal;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import standin.Model;
import standin.Store;

/**
 * Stands in for the portal's search engine: an index of the stand-in's web content
 * that answers Indexer.search as the portal's index would, with one document per
 * article carrying its resourcePrimKey as entryClassPK. An article's index fields are
 * its attributes (assetCategoryIds, assetTagIds, ddmStructureKey, ...).
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public class IndexerRegistryUtil {

	public static <T> Indexer<T> getIndexer(Class<T> clazz) {
		return (Indexer<T>)Proxy.newProxyInstance(
			Indexer.class.getClassLoader(), new Class<?>[] {Indexer.class},
			(proxy, method, args) -> {
				if (!method.getName().equals("search")) {
					throw new UnsupportedOperationException(method.getName());
				}

				return _search((SearchContext)args[0]);
			});
	}

	// The SearchContext keywords are never read, so a keyword search matches here as if it had no
	// keywords, unlike the portal's indexers, which query on them.
	private static boolean _matches(
		JournalArticle article, SearchContext searchContext) {

		Map<String, Object> attributes = Model.attributes(article);

		if ((article.getCompanyId() != searchContext.getCompanyId()) ||
			!Store.isIn(searchContext.getGroupIds(), article.getGroupId()) ||
			(article.getStatus() != GetterUtil.getInteger(
				searchContext.getAttribute("status"))) ||
			!ArrayUtil.contains(
				searchContext.getEntryClassNames(),
				JournalArticle.class.getName())) {

			return false;
		}

		List<String> categoryIds = _values(attributes, "assetCategoryIds");

		if (ArrayUtil.isNotEmpty(searchContext.getAssetCategoryIds()) &&
			!_containsAny(
				categoryIds,
				ArrayUtil.toStringArray(searchContext.getAssetCategoryIds()))) {

			return false;
		}

		List<String> tagNames = _values(
			attributes, "assetTagIds"
		).stream(
		).map(
			tagId -> AssetTagLocalServiceUtil.fetchAssetTag(
				Long.parseLong(tagId)
			).getName()
		).collect(
			Collectors.toList()
		);

		if (ArrayUtil.isNotEmpty(searchContext.getAssetTagNames()) &&
			!_containsAny(tagNames, searchContext.getAssetTagNames())) {

			return false;
		}

		return _matches(
			attributes, Arrays.asList(searchContext.getBooleanClauses()));
	}

	/**
	 * As a search engine's boolean query: every MUST clause matches, and at least one
	 * SHOULD clause does unless a MUST clause is there, which makes them optional.
	 */
	private static boolean _matches(
		Map<String, Object> attributes, List<BooleanClause<Query>> clauses) {

		boolean must = false;
		boolean should = false;
		boolean shouldMatch = false;

		for (BooleanClause<Query> booleanClause : clauses) {
			Query query = booleanClause.getClause();

			boolean match;

			if (query instanceof BooleanQuery) {
				match = _matches(attributes, ((BooleanQuery)query).clauses());
			}
			else {
				QueryTerm queryTerm = ((TermQuery)query).getQueryTerm();

				match = _values(
					attributes, queryTerm.getField()
				).contains(
					queryTerm.getValue()
				);
			}

			// A MUST_NOT clause takes neither branch below, so it excludes nothing here, unlike a
			// search engine, where it removes every document that matches it.
			String occur = booleanClause.getBooleanClauseOccur().getName();

			if (occur.equals(BooleanClauseOccur.MUST.getName())) {
				if (!match) {
					return false;
				}

				must = true;
			}
			else if (occur.equals(BooleanClauseOccur.SHOULD.getName())) {
				should = true;
				shouldMatch |= match;
			}
		}

		return must || !should || shouldMatch;
	}

	private static boolean _containsAny(List<String> values, String[] array) {
		return values.stream(
		).anyMatch(
			value -> ArrayUtil.contains(array, value)
		);
	}

	private static Hits _search(SearchContext searchContext) {
		List<JournalArticle> articles = Store.list(
			JournalArticle.class, article -> _matches(article, searchContext));

		Sort[] sorts = searchContext.getSorts();

		for (int i = sorts.length - 1; i >= 0; i--) {
			String field = sorts[i].getFieldName().replace("_sortable", "");

			Comparator<JournalArticle> comparator = Comparator.comparing(
				article -> {
					Object value = Model.attributes(
						article
					).getOrDefault(
						field, ""
					);

					return (value instanceof Number) ?
						(Comparable)new BigDecimal(value.toString()) :
							(Comparable)value.toString();
				});

			articles.sort(
				sorts[i].isReverse() ? comparator.reversed() : comparator);
		}

		int start = Math.max(searchContext.getStart(), 0);
		int end = searchContext.getEnd();

		if ((end < 0) || (end > articles.size())) {
			end = articles.size();
		}

		Document[] documents = new Document[Math.max(end - start, 0)];

		for (int i = 0; i < documents.length; i++) {
			documents[i] = new DocumentImpl();

			documents[i].addKeyword(
				Field.ENTRY_CLASS_PK, articles.get(start + i).getResourcePrimKey());
		}

		HitsImpl hits = new HitsImpl();

		hits.setDocs(documents);
		hits.setLength(articles.size());

		return hits;
	}

	private static List<String> _values(
		Map<String, Object> attributes, String field) {

		Object value = attributes.get(field);

		if (value == null) {
			return Collections.emptyList();
		}

		if (!(value instanceof Collection)) {
			value = Collections.singletonList(value);
		}

		return ((Collection<?>)value).stream(
		).map(
			String::valueOf
		).collect(
			Collectors.toList()
		);
	}

}
