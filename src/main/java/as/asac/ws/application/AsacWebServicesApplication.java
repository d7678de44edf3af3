/*
 * Exposes read-only GET endpoints as a JAX-RS application registered as an OSGi component, and
 * returns JSON built from portal data: a site's stored configuration, web content found through
 * the search index, asset categories and vocabularies, a site's calendars, and calendar bookings
 * within a date window. A separate redirect endpoint rewrites an incoming path before redirecting
 * to it. Each endpoint stands alone. It splits comma-separated id lists from query parameters,
 * looks entities up through the static local service utilities, and serialises them with helper
 * classes or inline JSON objects. When companyId is absent, the company of the first listed group
 * is used. Requests share no state beyond the logger and the injected service reference.
 */
package as.asac.ws.application;

import as.asac.ws.application.util.AssetCategoryUtil;
import as.asac.ws.application.util.CalendarBookingUtil;
import as.asac.ws.application.util.JournalArticleUtil;

import com.liferay.asset.kernel.model.AssetCategory;
import com.liferay.asset.kernel.model.AssetTag;
import com.liferay.asset.kernel.model.AssetVocabulary;
import com.liferay.asset.kernel.service.AssetCategoryLocalServiceUtil;
import com.liferay.asset.kernel.service.AssetTagLocalServiceUtil;
import com.liferay.asset.kernel.service.AssetVocabularyLocalServiceUtil;
import com.liferay.calendar.model.Calendar;
import com.liferay.calendar.model.CalendarBooking;
import com.liferay.calendar.model.CalendarResource;
import com.liferay.calendar.service.CalendarBookingLocalServiceUtil;
import com.liferay.calendar.service.CalendarLocalServiceUtil;
import com.liferay.calendar.service.CalendarResourceLocalServiceUtil;
import com.liferay.calendar.util.comparator.CalendarNameComparator;
import com.liferay.journal.model.JournalArticle;
import com.liferay.journal.service.JournalArticleLocalServiceUtil;
import com.liferay.journal.service.JournalArticleService;
import com.liferay.petra.string.StringPool;
import com.liferay.portal.kernel.dao.orm.QueryUtil;
import com.liferay.portal.kernel.exception.PortalException;
import com.liferay.portal.kernel.exception.SystemException;
import com.liferay.portal.kernel.json.JSONArray;
import com.liferay.portal.kernel.json.JSONFactoryUtil;
import com.liferay.portal.kernel.json.JSONObject;
import com.liferay.portal.kernel.log.Log;
import com.liferay.portal.kernel.log.LogFactoryUtil;
import com.liferay.portal.kernel.model.Group;
import com.liferay.portal.kernel.model.Layout;
import com.liferay.portal.kernel.model.LayoutSet;
import com.liferay.portal.kernel.model.PortletPreferences;
import com.liferay.portal.kernel.model.Role;
import com.liferay.portal.kernel.model.RoleConstants;
import com.liferay.portal.kernel.model.User;
import com.liferay.portal.kernel.portlet.LiferayWindowState;
import com.liferay.portal.kernel.portlet.PortletPreferencesFactoryUtil;
import com.liferay.portal.kernel.search.BooleanClause;
import com.liferay.portal.kernel.search.BooleanClauseFactoryUtil;
import com.liferay.portal.kernel.search.BooleanClauseOccur;
import com.liferay.portal.kernel.search.BooleanQuery;
import com.liferay.portal.kernel.search.Document;
import com.liferay.portal.kernel.search.Hits;
import com.liferay.portal.kernel.search.Indexer;
import com.liferay.portal.kernel.search.IndexerRegistryUtil;
import com.liferay.portal.kernel.search.SearchContext;
import com.liferay.portal.kernel.search.Sort;
import com.liferay.portal.kernel.search.generic.BooleanQueryImpl;
import com.liferay.portal.kernel.service.GroupLocalServiceUtil;
import com.liferay.portal.kernel.service.LayoutLocalServiceUtil;
import com.liferay.portal.kernel.service.PortletPreferencesLocalServiceUtil;
import com.liferay.portal.kernel.service.RoleLocalServiceUtil;
import com.liferay.portal.kernel.service.UserLocalServiceUtil;
import com.liferay.portal.kernel.theme.ThemeDisplay;
import com.liferay.portal.kernel.util.ArrayUtil;
import com.liferay.portal.kernel.util.DateFormatFactoryUtil;
import com.liferay.portal.kernel.util.GetterUtil;
import com.liferay.portal.kernel.util.ListUtil;
import com.liferay.portal.kernel.util.LocaleUtil;
import com.liferay.portal.kernel.util.OrderByComparator;
import com.liferay.portal.kernel.util.OrderByComparatorFactoryUtil;
import com.liferay.portal.kernel.util.ParamUtil;
import com.liferay.portal.kernel.util.PortalUtil;
import com.liferay.portal.kernel.util.PortletKeys;
import com.liferay.portal.kernel.util.StringUtil;
import com.liferay.portal.kernel.util.Validator;
import com.liferay.portal.kernel.util.WebKeys;
import com.liferay.portal.kernel.workflow.WorkflowConstants;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.ws.rs.GET;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.QueryParam;
import javax.ws.rs.core.Application;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.MediaType;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.osgi.service.component.annotations.Component;
import org.osgi.service.component.annotations.Reference;

@Component(
	property = {
       "auth.verifier.guest.allowed=true",
		"oauth2.scopechecker.type=none",
       "osgi.jaxrs.application.base=/asac-web-services/ws",
       "osgi.jaxrs.name=Webservices.Rest"
   },
	service = Application.class
)
@SuppressWarnings("all")
public class AsacWebServicesApplication extends Application {

	// Rewrites two kinds of path and then redirects only if PortalUtil.escapeRedirect accepts the
	// result. The method returns nothing, and every exception is caught and logged, so a failure
	// gives a response with no redirect and no error status.
	@GET
   @Path("/redirect")
   @Produces(MediaType.TEXT_PLAIN)
   public void redirect(
   		@QueryParam("path") String path,
   		@Context HttpServletRequest request,
   		@Context HttpServletResponse response) {
		try {
			if (_log.isDebugEnabled()) {
				_log.debug("path: " + path);
			}
			
			if (Validator.isNotNull(path)) {
				// Friendly asset publisher URLs become the plain asset_publisher form. Example:
				// "/web/s/publicador/art/X1" gives instanceId "X1", then
				// "/web/s/asset_publisher/X1/content/art/X1", and after removing the last "/X1" it
				// becomes "/web/s/asset_publisher/X1/content/art".
				if (path.indexOf("/publicador/") > -1) {
					// conviertimos la url en caso de uso que estemos empleando
					// la URL bonita del publicador
					String instanceId = StringUtil.extractLast(path, StringPool.SLASH);
					
					path = StringUtil.replace(path, "publicador", "asset_publisher/" + instanceId + "/content");
					path = StringUtil.replaceLast(path, StringPool.SLASH + instanceId, StringPool.BLANK);
				}
				
				if (path.indexOf("/documents/") > -1) {
					ThemeDisplay themeDisplay = (ThemeDisplay)request.getAttribute(WebKeys.THEME_DISPLAY);
					
					long companyId = GetterUtil.getLong(request.getAttribute(WebKeys.COMPANY_ID));
					LayoutSet layoutSet = (LayoutSet)request.getAttribute(WebKeys.VIRTUAL_HOST_LAYOUT_SET);
					// The layout set must be present as a request attribute, or this throws.
					// companyId and groupId are only written to the debug log.
					long groupId = layoutSet.getGroupId();
	            
					
					String[] url = StringUtil.split(path, "/documents/");
					String domain = url[0];
					String pathFile = url[1];
					
					String[] pathFileParams = StringUtil.split(pathFile, StringPool.SLASH);
					String fileGroupId = pathFileParams[0];
					String fileFolderId = pathFileParams[1];
					String fileTitle = pathFileParams[2];
	            
					if (_log.isDebugEnabled()) {
						_log.debug("themeDisplay: " + themeDisplay);
						_log.debug("domain: " + domain);
						_log.debug("pathFile: " + pathFile);
						_log.debug("fileGroupId: " + fileGroupId);
						_log.debug("fileFolderId: " + fileFolderId);
						_log.debug("fileTitle: " + fileTitle);
						_log.debug("companyId: " + companyId);
						_log.debug("groupId: " + groupId);
					}
					
					// sacamos el scopeGroupId del themeDisplay de la peticion
					path = domain + "/documents/" + themeDisplay.getScopeGroupId() + pathFile.substring(fileGroupId.length());
				}
				
				if (_log.isDebugEnabled()) {
					_log.debug("path: " + path);
				}
				
				// escapeRedirect returns null or blank for a target the portal does not allow, and
				// in that case no redirect is sent.
				String redirectPath = PortalUtil.escapeRedirect(path);
				
				if (Validator.isNotNull(redirectPath)) {
					response.sendRedirect(redirectPath);
				}
				else if (_log.isDebugEnabled()) {
					_log.debug("redirect not allowed: " + path);
				}
				
			}
		} catch (Exception e) {
			// Only the exception is logged; the response stays untouched.
			_log.error(e);
		}
		
		
  	}
	
	// Writes request details, every parameter and every attribute, the response and the theme
	// display to the log, and always returns an empty string. Parameter names go to debug level,
	// while their values go to info level.
	@GET
    @Path("/hello")
    @Produces(MediaType.TEXT_PLAIN)
    public String  hello(
    		@Context HttpServletRequest request,
    		@Context HttpServletResponse response) {
		
			_log.info("hello Service joder");
			
			_log.info("request: "+ request);
			_log.info("getContextPath: "+request.getContextPath());
			_log.info("getLocale: "+request.getLocale());
			_log.info("getProtocol: "+request.getProtocol());
			_log.info("getRemoteAddr: "+request.getRemoteAddr());
			_log.info("getRemoteHost: "+request.getRemoteHost());
			_log.info("getServerName: "+request.getServerName());
			_log.info("getServerPort: "+request.getServerPort());
			_log.info("getContextPath: "+request.getContextPath());
			_log.info("getServletContext: "+request.getServletContext());
			_log.info("getRequestURL: "+ request.getRequestURL());
			
			
			Enumeration<String> parameterNames = request.getParameterNames();
			while (parameterNames.hasMoreElements()) {
				String paramName = parameterNames.nextElement();
				_log.debug(paramName);
				_log.debug(" ");
				
				String[] paramValues = request.getParameterValues(paramName);
				// Each value is logged with a literal "t" prefix, followed by a separate blank
				// line entry.
				for (int i = 0; i < paramValues.length; i++) {
					String paramValue = paramValues[i];
					
					_log.info("t" + paramValue);
					_log.info(" ");
				}
			}
			
			Enumeration<String> attributeNames = request.getAttributeNames();
			while (attributeNames.hasMoreElements()) {
				String paramName = attributeNames.nextElement();
				_log.info(paramName);
				_log.info(" ");
				
				Object paramValue = request.getAttribute(paramName);
				
				_log.info(paramName + " : " + paramValue);
			}
			
			_log.info("response: "+response);
			ThemeDisplay themeDisplay = (ThemeDisplay)request.getAttribute(WebKeys.THEME_DISPLAY);
			_log.info("themeDisplay: "+themeDisplay);
			
		   return "";
    }
	
	// Returns the raw jsonConfig preference stored for the group as owner under the portlet id
	// "AsacWSAdmin" with plid 0. The value is returned as text and is not parsed here, so whatever
	// JSON was saved is passed through.
	@GET
   @Path("/config")
   @Produces(MediaType.APPLICATION_JSON)
   public String  config(@QueryParam("groupId") long groupId) throws PortalException {
		// getGroup throws PortalException for an unknown id, which propagates out of the endpoint.
		Group group = GroupLocalServiceUtil.getGroup(groupId);
		
		if (Validator.isNotNull(group)) {
			long ownerId= groupId;
			int ownerType=PortletKeys.PREFS_OWNER_TYPE_GROUP;
			
			// Group-scoped preferences are keyed by owner id, owner type and portlet id. plid 0 is
			// used because they are not tied to a page.
			PortletPreferences lfrPortletPreferences = PortletPreferencesLocalServiceUtil.getPortletPreferences(ownerId, ownerType, 0L, "AsacWSAdmin");
			
			// If jsonConfig was never stored, getValue falls back to the blank default and the
			// endpoint returns an empty body.
			javax.portlet.PortletPreferences portletPreferences = PortletPreferencesFactoryUtil.fromDefaultXML(lfrPortletPreferences.getPreferences());
			
			String jsonString = portletPreferences.getValue("jsonConfig", StringPool.BLANK);
			return jsonString;
		}
		
	   return StringPool.BLANK;
   }
	
	
	// Searches the index for approved, non-expired web content in the given groups. It filters by
	// categories, tags and structure keys, pages the hits with cur and delta, and then loads the
	// latest approved version behind each hit. Each article is serialised by JournalArticleUtil
	// into one JSON array, in hit order.
	@GET
	@Path("/journalArticle")
	@Produces(MediaType.APPLICATION_JSON)
		public String journalArticle(
				@Context HttpServletRequest request,
				@Context HttpServletResponse response,
				@QueryParam("companyId") long companyId,
				@QueryParam("groupIds") String groupIds,
				@QueryParam("fields") String fields,
				@QueryParam("ddmStructureKeys") String ddmStructureKeys,
				@QueryParam("assetCategoryIds") String categoryIds,
				@QueryParam("andCategoryIds") String andCategoryIds,
				@QueryParam("assetTagIds") String tagIds,
				@QueryParam("andTagIds") String andTagIds,
				@QueryParam("contentFormat") String contentFormat,
				@QueryParam("cur") int cur,
				@QueryParam("delta") int delta,
				@QueryParam("order") String order,
				@QueryParam("orderReverse") boolean orderReverse
				) throws PortalException {
			
			_log.debug("JournalArticle");

			JSONArray jsonArray = JSONFactoryUtil.createJSONArray();
			
			DateFormat df = DateFormatFactoryUtil.getSimpleDateFormat("yyyyMMddHHmmss");
			// Ids arrive comma-separated. An entry that is not a number becomes 0 through
			// GetterUtil's default.
			long[] assetCategoryIds = GetterUtil.getLongValues(StringUtil.split(categoryIds));
			String[] ddmStructureKeyArray = StringUtil.split(ddmStructureKeys);
			_log.debug("ddmStructureKeyArray: "+ListUtil.toList(ddmStructureKeyArray));
			long[] groupIdsArray = GetterUtil.getLongValues(StringUtil.split(groupIds));
			_log.debug("groupId: "+ListUtil.toList(groupIdsArray));
			
			// companyId 0 counts as null, so the company of the first group id is used. If that
			// group does not exist, companyId stays 0.
			if (Validator.isNull(companyId) && groupIdsArray.length > 0) {
				long firstGroupId = groupIdsArray[0];
				Group group = GroupLocalServiceUtil.fetchGroup(firstGroupId);
				if (Validator.isNotNull(group)) {
					companyId = group.getCompanyId();
				}
			}
			// Tag ids are resolved to names because the search context's own tag filter takes
			// names. Ids with no tag are dropped silently.
			long[] assetTagIds = GetterUtil.getLongValues(StringUtil.split(tagIds));
			String[] assetTagNames = new String[0];
			for (long assetTagId : assetTagIds) {
				AssetTag assetTag = AssetTagLocalServiceUtil.fetchAssetTag(assetTagId);
				if (Validator.isNotNull(assetTag)) {
					assetTagNames = ArrayUtil.append(assetTagNames, assetTag.getName());
				}
			}
			
			_log.debug("fields: "+fields);
			String[] fieldsArray = StringUtil.split(fields);
			
			boolean andCategorySearch = false; 
			// An absent value or "true" (in any case) selects AND matching. Any other value, such
			// as "false", selects the search context filters instead. Example:
			// andCategoryIds=false hands the category ids to setAssetCategoryIds below.
			if (Validator.isNull(andCategoryIds) || "true".equalsIgnoreCase(andCategoryIds)) { 
				andCategorySearch = true;
			}
			
			boolean andTagSearch = false; 
			if (Validator.isNull(andTagIds) || "true".equalsIgnoreCase(andTagIds)) { 
				andTagSearch = true;
			}
			
			if (_log.isDebugEnabled()) {
				_log.debug("fields: "+ListUtil.toList(fieldsArray));
			}
			

			if (Validator.isNotNull(groupIdsArray)) {

				if(cur < 0){
					cur = 0;
				}

				// delta is forced into 1..300, falling back to 10, and cur is zero-based. Example:
				// cur=2 and delta=20 give start 40 and end 60, while delta=0 or delta=500 becomes
				// 10.
				if(delta > 300 || delta < 1){
					delta = 10;
				}

				int start =  (delta * cur);
				int end = (delta * cur) + delta;
				
				List<JournalArticle> journalArticles = Collections.emptyList();
				
				BooleanClause[] clauses = new BooleanClause[0];
				Sort[] sorts = new Sort[0];
				
				SearchContext searchContext = new SearchContext();
				
				// Restricts hits to approved content and asks the indexer to leave out expired
				// articles.
				searchContext.setAttribute("status", WorkflowConstants.STATUS_APPROVED);
				searchContext.setAttribute("filterExpired", "true");
				
				searchContext.setCompanyId(companyId);
				searchContext.setGroupIds(groupIdsArray);
				// Regular pagination uses start and end as hit positions, so only the requested
				// page comes back from the index.
				searchContext.setAttribute("paginationType", "regular"); 
				searchContext.setStart(start);
				searchContext.setEnd(end);
				
				searchContext.setEntryClassNames(new String[] { JournalArticle.class.getName() });
							
				// In non-AND mode the ids and names go to the search context's own filters, and no
				// explicit clauses are built for them.
				if (!andCategorySearch) {
					searchContext.setAssetCategoryIds(assetCategoryIds);
				}
				if (!andTagSearch) {
					searchContext.setAssetTagNames(assetTagNames);
				}
				
				// A sort is added only when order is given, with orderReverse as the reverse flag.
				// Without it the indexer's default ranking applies.
				if (Validator.isNotNull(order)) {
					Sort sort = new Sort(order, orderReverse);
					sorts = ArrayUtil.append(sorts, sort);
				}
				searchContext.setSorts(sorts);
				
				// Each category id becomes its own MUST clause, so a hit has to carry every listed
				// category. Example: ids 5 and 7 need both 5 and 7 on the article.
				if (andCategorySearch) {
					for (long assetCategoryId: assetCategoryIds) {
						BooleanQuery booleanQuerySearchAssetCategoryId	= new BooleanQueryImpl();
						booleanQuerySearchAssetCategoryId.addExactTerm("assetCategoryIds", assetCategoryId);
						
						BooleanClause booleanClauseCategoryId= BooleanClauseFactoryUtil.create(booleanQuerySearchAssetCategoryId, BooleanClauseOccur.MUST.getName());
						
						clauses =  ArrayUtil.append(clauses, booleanClauseCategoryId);
					} 
				}
				
				if (andTagSearch) {
					// Unlike the name-based filter above, the AND mode matches the raw tag ids,
					// including ids whose tag was not found.
					for (long assetTagId: assetTagIds) {
						BooleanQuery booleanQuerySearchAssetTagId	= new BooleanQueryImpl();
						booleanQuerySearchAssetTagId.addExactTerm("assetTagIds", assetTagId);
						
						BooleanClause booleanClauseTagId= BooleanClauseFactoryUtil.create(booleanQuerySearchAssetTagId, BooleanClauseOccur.MUST.getName());
						
						clauses =  ArrayUtil.append(clauses, booleanClauseTagId);
					} 
				}
					
				// An empty ddmStructureKeys parameter splits to an empty array, so this query
				// stays without clauses and the hasClauses check leaves structures unrestricted.
				BooleanQuery booleanQuerySearchDDMStructureKey	= new BooleanQueryImpl();
				
				for (String ddmStructureKey: ddmStructureKeyArray) {
					booleanQuerySearchDDMStructureKey.addExactTerm("ddmStructureKey", ddmStructureKey);
				}
				
				if (booleanQuerySearchDDMStructureKey.hasClauses()) {
					// Any of the structures, as one clause that must hold beside the others
					BooleanClause booleanClauseStructureKey= BooleanClauseFactoryUtil.create(booleanQuerySearchDDMStructureKey, BooleanClauseOccur.MUST.getName());
					
					clauses =  ArrayUtil.append(clauses, booleanClauseStructureKey);
				}
				
				// All MUST clauses are combined with the status, group, company and class name
				// restrictions already set on the context.
				searchContext.setBooleanClauses(clauses);
				
				Indexer<JournalArticle> journalArticleIndexer = IndexerRegistryUtil.getIndexer(JournalArticle.class);
				
				Hits hits = journalArticleIndexer.search(searchContext);
				if (_log.isDebugEnabled()) {
					_log.debug("Start: "+start);
					_log.debug("End: "+end);
					_log.debug("hits (" + hits.getLength() + "): "+hits);
				}
				// When start is at or past the total hit count, the page is beyond the results and
				// an empty array is returned.
				if (start < hits.getLength()) {
					
					journalArticles = new ArrayList<JournalArticle>();
					
					List<Document> docs = hits.toList();
			   	for (Document doc : docs) { 
			   		// Each hit's entryClassPK is used as the key for fetchLatestArticle with
			   		// approved status. A hit with no approved article is logged and skipped, so a
			   		// page can hold fewer than delta entries.
			   		long classPK = Long.parseLong(doc.get("entryClassPK")); 
			   		
			   		JournalArticle journalArticle = JournalArticleLocalServiceUtil.fetchLatestArticle(classPK, WorkflowConstants.STATUS_APPROVED);
			   		
			   		if (Validator.isNotNull(journalArticle)) {
			   			journalArticles.add(journalArticle);
			   		}
			   		else {
			   			_log.error("No se ha encontrado el journalArticle publicado para " + doc);
			   			continue;
			   		}
			   		
			   	}
					
					_log.debug("journalArticles:" + journalArticles.size());

					// The browser locale is used when the request has one, and the portal default
					// locale otherwise.
					Locale locale = Validator.isNotNull(request.getLocale()) ? request.getLocale() : LocaleUtil.getDefault();
					
			
					for (JournalArticle journalArticle : journalArticles) {
						
						// The helper receives the article's own group id, the yyyyMMddHHmmss date
						// format, the requested fields and content format. Its result is appended
						// in hit order, so the array keeps the search sort.
						JSONObject entryJSON = JournalArticleUtil.getJournalArticleJSON(request, journalArticle.getGroupId(), jsonArray,df, fieldsArray, contentFormat, journalArticle, locale);
						
						jsonArray.put(entryJSON);
					}
				}
				
			}
			
			return jsonArray.toJSONString();
			
	}
	
	// Returns one JSON object per existing category, in the order the comma-separated ids were
	// given. Unknown ids are skipped, and repeated ids are output again.
	@GET
	@Path("/assetCategory")
	@Produces(MediaType.APPLICATION_JSON)
		public String getAssetCategory(
				@Context HttpServletRequest request,
				@Context HttpServletResponse response,
				@QueryParam("categoryId") String categoryId
				) throws SystemException, PortalException {
			
			Locale locale = Validator.isNotNull(request.getLocale()) ? request.getLocale() : LocaleUtil.getDefault();
			JSONArray jsonArray = JSONFactoryUtil.createJSONArray();
			
			long[] categoryIds = GetterUtil.getLongValues(StringUtil.split(categoryId));
			
			// An absent or empty categoryId parameter splits to an empty array, so the endpoint
			// returns "[]".
			if (ArrayUtil.isNotEmpty(categoryIds)) {
				
				for (long c : categoryIds) {
					AssetCategory assetCategory = AssetCategoryLocalServiceUtil.fetchAssetCategory(c);
					if (Validator.isNotNull(assetCategory)) {
						jsonArray.put(
							AssetCategoryUtil.getJSONObjectAssetCategory(
								assetCategory, locale));
					}				
				}
			}
			
			return jsonArray.toJSONString();
			
	}
	
	// Builds one object per existing vocabulary, in input order. Each object holds its id, key,
	// name, its title and description in the request locale, and all of its categories serialised
	// by AssetCategoryUtil. Unknown ids are skipped.
	@GET
    @Path("/assetVocabulary")
    @Produces(MediaType.APPLICATION_JSON)
	public String  getAssetVocabulary(
			@Context HttpServletRequest request,
			@Context HttpServletResponse response,
			@QueryParam("vocabularyId") String vocabularyId) throws SystemException, PortalException {
			
			Locale locale = Validator.isNotNull(request.getLocale()) ? request.getLocale() : LocaleUtil.getDefault();
			JSONArray jsonArray = JSONFactoryUtil.createJSONArray();
			
			long[] vocabularyIds = GetterUtil.getLongValues(StringUtil.split(vocabularyId));
			
			if (ArrayUtil.isNotEmpty(vocabularyIds)) {
				
				for (long v : vocabularyIds) {
					AssetVocabulary assetVocabulary = AssetVocabularyLocalServiceUtil.fetchAssetVocabulary(v);
					
					if (Validator.isNotNull(assetVocabulary)) {
						JSONObject entryJSON = JSONFactoryUtil.createJSONObject();
						
						entryJSON.put("vocabularyId", assetVocabulary.getVocabularyId());
						
						entryJSON.put("primaryKey", assetVocabulary.getPrimaryKey());
						entryJSON.put("name", assetVocabulary.getName());
						entryJSON.put("title", assetVocabulary.getTitle(locale));
						entryJSON.put("description", assetVocabulary.getDescription(locale));
						
						List<AssetCategory> assetCategories = assetVocabulary.getCategories();
						
						JSONArray assetCategoriesJsonArray = AssetCategoryUtil.getJSONArrayAssetCategories(assetCategories, locale);
						
						entryJSON.put("categories", assetCategoriesJsonArray);
						
						jsonArray.put(entryJSON);
					}
					
				}
			}
			
		   return jsonArray.toJSONString();
   }
	
	// Lists the calendars owned by a site's calendar resource. If the group id is 0 or unknown, or
	// the site has no calendar resource, the result is an empty array.
	@GET
    @Path("/calendar")
    @Produces(MediaType.APPLICATION_JSON)
	public String getCalendar(
			@Context HttpServletRequest request,
			@Context HttpServletResponse response,
			@QueryParam("groupId") long groupId
			) throws PortalException, SystemException {
		JSONArray jsonArray = JSONFactoryUtil.createJSONArray();
		
		Locale locale = Validator.isNotNull(request.getLocale()) ? request.getLocale() : LocaleUtil.getDefault();
		
		
		Group scopeGroup = null;
		// groupId 0 counts as null here, so no group lookup is made and scopeGroup stays null.
		if (Validator.isNotNull(groupId)) {
			scopeGroup = GroupLocalServiceUtil.fetchGroup(groupId);
		}
		
		if (Validator.isNotNull(scopeGroup)) {
			// A site's calendar resource is keyed by the Group class name id and the group id.
			CalendarResource calendarResource = CalendarResourceLocalServiceUtil.fetchCalendarResource(PortalUtil.getClassNameId(Group.class), groupId);
			
			if (Validator.isNotNull(calendarResource)) {
				// ALL_POS on both ends disables paging, and the null comparator leaves ordering to
				// the service.
				List<Calendar> calendars = CalendarLocalServiceUtil.search(scopeGroup.getCompanyId(), null, new long[]{calendarResource.getCalendarResourceId()}, null, true, QueryUtil.ALL_POS, QueryUtil.ALL_POS, (OrderByComparator<Calendar>) null);			
				
				for (Calendar calendar: calendars) {
				
					JSONObject jsonObject = JSONFactoryUtil.createJSONObject();
					
					jsonObject.put("calendarId", calendar.getCalendarId());
					jsonObject.put("calendarResourceId", calendar.getCalendarResourceId());
					// The true flag lets name and description fall back to the default language
					// when the request locale has no translation.
					jsonObject.put("name",calendar.getName(locale, true));
					jsonObject.put("description", calendar.getDescription(locale, true));
					jsonObject.put("timeZoneId", calendar.getTimeZoneId());
					jsonObject.put("defaultCalendar", calendar.isDefaultCalendar());
					jsonObject.put("color", calendar.getColor());
								
					jsonArray.put(jsonObject);
				 }
			
			}
		
		}
		
		
		return jsonArray.toJSONString();
	}
	
	// Returns the bookings of the given groups and calendars that fall within a date window. Each
	// booking is enriched with detail and share URLs taken from the page where its calendar is
	// shown. Bookings whose calendar has no entry in the URL map are left out of the output.
	@GET
    @Path("/calendarBooking")
    @Produces(MediaType.APPLICATION_JSON)
	public String getCalendarBooking(
			@Context HttpServletRequest request,
			@Context HttpServletResponse response,
			@QueryParam("companyId") long companyId,
			@QueryParam("groupIds") String groupIds,
			@QueryParam("calendarIds") String calendarIds,
			@QueryParam("categoryIds") String categoryIds,
			@QueryParam("order") String order,
			@QueryParam("orderReverse") boolean orderReverse
			) throws PortalException, SystemException {
		
		Locale locale = Validator.isNotNull(request.getLocale()) ? request.getLocale() : LocaleUtil.getDefault();

		JSONArray calendarBookingsJSONArray = JSONFactoryUtil.createJSONArray();
		
		// groupIds is required. Without it the endpoint returns "[]" before any lookup.
		if (Validator.isNull(groupIds)) {
			return calendarBookingsJSONArray.toJSONString();
		}
		
		long[] groupIdsArray = GetterUtil.getLongValues(StringUtil.split(groupIds));
		
		if (Validator.isNull(companyId) && groupIdsArray.length > 0) {
			long firstGroupId = groupIdsArray[0];
			Group group = GroupLocalServiceUtil.fetchGroup(firstGroupId);
			if (Validator.isNotNull(group)) {
				companyId = group.getCompanyId();
			}
		}
		
		long[] calendarIdsArray = new long[0];
		// Explicit calendar ids are used as given. Otherwise every calendar in the groups is
		// collected, sorted by name in ascending order.
		if (Validator.isNotNull(calendarIds)) {
			calendarIdsArray = GetterUtil.getLongValues(StringUtil.split(calendarIds));
		}
		else {
			List<Calendar> manageableCalendars = CalendarLocalServiceUtil.search(companyId, groupIdsArray, null, null, true, QueryUtil.ALL_POS, QueryUtil.ALL_POS, new CalendarNameComparator(true));
			
			for (Calendar manageableCalendar : manageableCalendars) {
				_log.debug("manageableCalendar: " + manageableCalendar);
				calendarIdsArray = ArrayUtil.append(calendarIdsArray, manageableCalendar.getCalendarId());  
			}
		}
		
		String[] assetCategoryIdsArray = StringUtil.split(categoryIds);
		
		// OrderByComparatorFactoryUtil reads the pair as a column name and an ascending flag, so
		// orderReverse=true sorts ascending. With no order given, the default is startTime
		// ascending.
		if (Validator.isNull(order)) {
			order = "startTime";
			orderReverse = true;
		}
		
		OrderByComparator orderByComparator = OrderByComparatorFactoryUtil.create("CalendarBooking", new Object[] { order, orderReverse});
		
		int[] statuses = new int[0];
		
		if (_log.isDebugEnabled()) {
			_log.debug(ListUtil.toList(groupIdsArray));
			_log.debug(ListUtil.toList(calendarIdsArray));
			_log.debug(ListUtil.toList(assetCategoryIdsArray));
			for (long calId: calendarIdsArray) {
				_log.debug("N\u00famero de eventos para el calendario :" +  calId + ": "+CalendarBookingLocalServiceUtil.getCalendarBookings(calId, statuses).size());
			}
		}
		
		// The default window runs from today at midnight UTC to the same time one month later.
		DateTime dateIteratorStartTime = new DateTime().withZone(DateTimeZone.UTC).withTime(0, 0, 0, 0);
		DateTime dateMaxTime = dateIteratorStartTime.plusMonths(1);
		
		long startTime = ParamUtil.getLong(request, "startTime", 0);
		long endTime = ParamUtil.getLong(request, "endTime", 0);
		
		_log.debug("StartTime: " +  new Date(startTime));
		_log.debug("endTime: " +  new Date(endTime));
		
		
		// The caller's window replaces the default only when both startTime and endTime are
		// nonzero and their span is under Time.MONTH. Both ends are cut back to midnight UTC.
		// Example: startTime 90000000 becomes 86400000.
		if (Validator.isNotNull(startTime) && Validator.isNotNull(endTime) && ((endTime - startTime) < com.liferay.portal.kernel.util.Time.MONTH)) {
			dateIteratorStartTime = new DateTime().withZone(DateTimeZone.UTC)
											.withMillis(startTime).withMillisOfDay(0);
			dateMaxTime = new DateTime().withZone(DateTimeZone.UTC)
											.withMillis(endTime).withMillisOfDay(0);
			
			_log.debug("dateIteratorStartTime: " +  dateIteratorStartTime);
			_log.debug("dateMaxTime: " +  dateMaxTime);
		}
		
		// Maps each calendar id to properties that hold the plid and portletId of the page showing
		// that calendar. Later steps use the map both to build URLs and to decide which bookings
		// are output.
		Map<Long, Properties> calendarURLs = CalendarBookingUtil.getCalendarURLs(groupIdsArray);
		_log.debug("calendarURLs: "+calendarURLs);
		_log.debug("dateIteratorStartTime: "+dateIteratorStartTime.toDate());
		_log.debug("dateMaxTime: "+dateMaxTime.toDate());
		// The window is passed in epoch millis, together with the company, groups, calendar ids,
		// empty statuses, category ids and the comparator, so the returned list already follows
		// the requested order.
		List<CalendarBooking> calendarBookings = CalendarBookingUtil.search(companyId, groupIdsArray, calendarIdsArray, new long[0], -1, null, dateIteratorStartTime.getMillis(), dateMaxTime.getMillis(), true, statuses, assetCategoryIdsArray, 0, false, orderByComparator);
		if (_log.isDebugEnabled()) {
			_log.debug("calendarBookings: "+calendarBookings);
		}
		for (CalendarBooking calendarBooking : calendarBookings) {
			
			JSONObject calendarBookingJSONObject = CalendarBookingUtil.getCalendarBookingJSONObject(calendarBooking, locale);
			
			Properties properties = calendarURLs.get(calendarBooking.getCalendarId());
			
			_log.debug("properties: "+properties);
			// A booking whose calendar is not in the map is skipped entirely. One whose page no
			// longer exists is still output, but without URLs.
			if (Validator.isNotNull(properties)) {

				long plidCalendar = GetterUtil.getLong(properties.getProperty("plid"));
				String portletId = properties.getProperty("portletId");
				
				Layout layout = LayoutLocalServiceUtil.fetchLayout(plidCalendar);
				_log.debug("plidCalendar: "+plidCalendar);
				_log.debug("portletId: "+portletId);
				
				if (Validator.isNotNull(layout)) {
					String detailURL = CalendarBookingUtil.getPortletDetailURL(calendarBooking.getCalendarBookingId(), portletId, layout, request);
					// The pop-up window state is appended with an ampersand onto the URL the
					// helper built.
					detailURL = detailURL + "&p_p_state="+LiferayWindowState.POP_UP.toString();
					
					String shareURL = CalendarBookingUtil.getPortletDetailURL(calendarBooking.getGroupId(), portletId, calendarBooking.getCalendarBookingId());
					
					calendarBookingJSONObject.put("detailURL", detailURL);
					calendarBookingJSONObject.put("shareURL", shareURL);
				}
				
				_log.debug("calendarBookingJSONObject: "+calendarBookingJSONObject);
				
				calendarBookingsJSONArray.put(calendarBookingJSONObject);
			}		
		}
		
		
		
		return calendarBookingsJSONArray.toJSONString();
	}
	
	// Returns the first user holding the company's Administrator role. getRole throws if that role
	// is missing, and a SystemException is raised when no user holds it.
	private static User getAdministratorUser(long companyId) throws PortalException, SystemException {
		Role administratorRole = RoleLocalServiceUtil.getRole(companyId, RoleConstants.ADMINISTRATOR);
		
		List<User> administratorUsers= UserLocalServiceUtil.getRoleUsers(administratorRole.getRoleId());
		
		if ((administratorUsers != null) && (administratorUsers.size() > 0)) {
			return administratorUsers.get(0);
		}
		else {
			throw new SystemException("Unable to find a user with the Administrator role! Impossible!");
		}
	
	} 
	
	// Returning this makes JAX-RS serve every request with the OSGi-managed instance, so the
	// injected reference is available to the endpoints.
	public Set<Object> getSingletons() {
    	return Collections.<Object>singleton(this);
    }
	
	// unbind "-" declares that there is no unbind method, and the service is set when the
	// component activates.
	@Reference(unbind = "-")
   protected void setJournalArticleService(JournalArticleService journalArticleService) {

   	_journalArticleService = journalArticleService;
   }

   private JournalArticleService _journalArticleService;
   
   // One static logger is shared by all endpoints. Most output here is guarded by isDebugEnabled
   // or logged at debug level.
   private static Log _log = LogFactoryUtil.getLog(AsacWebServicesApplication.class);
   
}
