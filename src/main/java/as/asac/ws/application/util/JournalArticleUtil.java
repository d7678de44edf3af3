/*
 * Builds JSON descriptions of journal articles for a web service. Most of the work is in
 * getJournalArticleJSON: it resolves a public detail URL for each article by trying several
 * sources in turn, then attaches the article's content in a caller-chosen format and selected
 * structure field values. getDefaultAssetPublisherId reads a page's default asset publisher
 * portlet id from its type settings. getJournalArticleViewURL builds an asset publisher content
 * URL on the article's own page, and LayoutUtil.getLayoutURL supplies the absolute page address
 * that both paths rely on. getAssetPublisherPortletURL and getAssetViewURL build render URLs aimed
 * at a page's default asset publisher.
 */
package as.asac.ws.application.util;

import as.asac.ws.application.util.json.XML;

import com.liferay.asset.display.page.constants.AssetDisplayPageConstants;
import com.liferay.asset.display.page.model.AssetDisplayPageEntry;
import com.liferay.asset.display.page.service.AssetDisplayPageEntryLocalServiceUtil;
import com.liferay.asset.kernel.model.AssetEntry;
import com.liferay.asset.kernel.model.AssetRenderer;
import com.liferay.asset.kernel.model.AssetRendererFactory;
import com.liferay.asset.kernel.service.AssetEntryLocalServiceUtil;
import com.liferay.dynamic.data.mapping.model.DDMStructure;
import com.liferay.dynamic.data.mapping.service.DDMStructureLocalServiceUtil;
import com.liferay.journal.model.JournalArticle;
import com.liferay.journal.service.JournalContentSearchLocalServiceUtil;
import com.liferay.layout.page.template.model.LayoutPageTemplateEntry;
import com.liferay.layout.page.template.service.LayoutPageTemplateEntryLocalServiceUtil;
import com.liferay.layout.page.template.service.LayoutPageTemplateEntryServiceUtil;
import com.liferay.petra.string.StringPool;
import com.liferay.portal.kernel.exception.NoSuchLayoutException;
import com.liferay.portal.kernel.exception.PortalException;
import com.liferay.portal.kernel.exception.SystemException;
import com.liferay.portal.kernel.json.JSONArray;
import com.liferay.portal.kernel.json.JSONException;
import com.liferay.portal.kernel.json.JSONFactoryUtil;
import com.liferay.portal.kernel.json.JSONObject;
import com.liferay.portal.kernel.log.Log;
import com.liferay.portal.kernel.log.LogFactoryUtil;
import com.liferay.portal.kernel.model.Group;
import com.liferay.portal.kernel.model.Layout;
import com.liferay.portal.kernel.portlet.LiferayPortletURL;
import com.liferay.portal.kernel.portlet.PortletURLFactoryUtil;
import com.liferay.portal.kernel.service.ClassNameLocalServiceUtil;
import com.liferay.portal.kernel.service.GroupLocalServiceUtil;
import com.liferay.portal.kernel.service.LayoutLocalServiceUtil;
import com.liferay.portal.kernel.util.ArrayUtil;
import com.liferay.portal.kernel.util.GetterUtil;
import com.liferay.portal.kernel.util.HttpUtil;
import com.liferay.portal.kernel.util.LocaleUtil;
import com.liferay.portal.kernel.util.PortalUtil;
import com.liferay.portal.kernel.util.StringUtil;
import com.liferay.portal.kernel.util.UnicodeProperties;
import com.liferay.portal.kernel.util.Validator;
import com.liferay.portal.kernel.xml.Document;
import com.liferay.portal.kernel.xml.DocumentException;
import com.liferay.portal.kernel.xml.Node;
import com.liferay.portal.kernel.xml.SAXReaderUtil;

import java.io.StringReader;
import java.text.DateFormat;
import java.util.List;
import java.util.Locale;

import javax.portlet.PortletURL;
import javax.servlet.http.HttpServletRequest;

public class JournalArticleUtil {

	/**
	 * Returns one article's JSON with ids, localized title and description, small image URL, dates
	 * formatted by df, version, detailURL and, depending on contentFormat, content and fields.
	 * detailURL starts blank and each later source is tried only while it is still blank, so the
	 * first source that yields a URL wins; if none does, detailURL is sent as an empty string.
	 * groupId is the scope group whose settings and pages are searched.
	 */
	public static JSONObject getJournalArticleJSON(HttpServletRequest request,long groupId, JSONArray jsonArray, DateFormat df,
			String[] fieldsArray, String contentFormat, JournalArticle journalArticle, Locale locale) throws PortalException, JSONException {
		// The asset entry is looked up by the article's resource primary key, so all versions of
		// the article share it; it supplies the dates and the ids used by the display page lookup
		// below.
		AssetEntry assetEntry = AssetEntryLocalServiceUtil.getEntry(JournalArticle.class.getName(), journalArticle.getResourcePrimKey());
		String detailURL = StringPool.BLANK;
			JSONObject entryJSON = JSONFactoryUtil.createJSONObject();
			entryJSON.put("assetEntryId", assetEntry.getEntryId());
			entryJSON.put("articleId", journalArticle.getArticleId());

			entryJSON.put("title", journalArticle.getTitle(locale));
			entryJSON.put("description", journalArticle.getDescription(locale));
			entryJSON.put("image", journalArticle.getSmallImageURL());

			entryJSON.put("createDate", df.format(assetEntry.getCreateDate()));
			entryJSON.put("modifiedDate", df.format(assetEntry.getModifiedDate()));
			entryJSON.put("publishDate", df.format(assetEntry.getPublishDate()));
			entryJSON.put("version", journalArticle.getVersion());

			String layoutUuid = journalArticle.getLayoutUuid();
			_log.debug("layoutUuid: "+layoutUuid);
			if(Validator.isNotNull(layoutUuid)) {
				// Looks only among public pages of the article's own group; a uuid that matches
				// no such page falls through to the next source.
				try {
					// Builds "<page URL>/-/asset_publisher/<instance id>/content/<url title>" on
					// the page the article names; a failed lookup leaves detailURL blank.
					detailURL = getJournalArticleViewURL(journalArticle, false, request);
				} catch (NoSuchLayoutException e) {
					_log.debug(e);
				}
			}
			
			if(Validator.isNull(detailURL)) {
				//Recuperamos la página de despliegue por defecto de la propiedad asociada a la estructura 
				Group scopeGroup = GroupLocalServiceUtil.fetchGroup(groupId);
				// The scope group's type settings may map a structure to a display page uuid under
				// the key "ddmStructure-<structure key>-DisplayPage"; a missing key gives a blank
				// value and skips the page lookup.
				String displaylayoutUuid = scopeGroup.getTypeSettingsProperty("ddmStructure-"+journalArticle.getDDMStructureKey()+"-DisplayPage");
				Layout journalStructureLayout = null;
				if(Validator.isNotNull(displaylayoutUuid)) {
					journalStructureLayout = LayoutLocalServiceUtil.fetchLayoutByUuidAndGroupId(displaylayoutUuid, groupId, false);
				}
				_log.debug("displaylayoutUuid es null, recuperando a partir de la estructura ("+ journalArticle.getDDMStructureKey() +") del contenido: "+displaylayoutUuid+" y layout: "+journalStructureLayout);
				if(Validator.isNotNull(journalStructureLayout)) {
					String defaultAssetPublisherId = getDefaultAssetPublisherId(journalStructureLayout.getPlid());
					// Strips the asset publisher portlet name prefix so that only the instance id
					// goes into the URL path.
					String defaultAssetPublisherInstanceId = defaultAssetPublisherId.replace("com_liferay_asset_publisher_web_portlet_AssetPublisherPortlet_INSTANCE_", StringPool.BLANK);
					detailURL = LayoutUtil.getLayoutURL(journalStructureLayout, request);
					detailURL = detailURL + "/-/asset_publisher/" + defaultAssetPublisherInstanceId + StringPool.SLASH + "content"
							+ StringPool.SLASH + journalArticle.getUrlTitle();
					
					_log.debug(detailURL);
					
				} else {
				
					//in which asset publisher is used
					List<Long> hitLayoutIds = JournalContentSearchLocalServiceUtil.getLayoutIds(groupId, false, journalArticle.getArticleId());
	
					// These are public pages of the scope group that show this article, according
					// to the journal content search records; the first one that still exists gives
					// a plain page URL with no asset publisher path.
					if(Validator.isNotNull(hitLayoutIds)) {
						for(Long hitLayoutId : hitLayoutIds) {
							Layout hitlayout = LayoutLocalServiceUtil.fetchLayout(groupId, false, hitLayoutId);
							if(Validator.isNotNull(hitlayout)) {
								//Debemos componer la url amigable
								detailURL = LayoutUtil.getLayoutURL(hitlayout, request);
								_log.debug(detailURL);
								break;
							}
						}
					}
					if(Validator.isNull(detailURL)) {
						
						//Recuperamos las vistas de contenido que se han asignado mediante un contenido
	 					AssetDisplayPageEntry assetDisplayPageEntry = AssetDisplayPageEntryLocalServiceUtil.fetchAssetDisplayPageEntry(assetEntry.getGroupId(), assetEntry.getClassNameId(), assetEntry.getClassPK());
	 					_log.debug("Comprobamos assetDisplayPageEntry: "+assetDisplayPageEntry);
	 					// 1: vista de contenido por defecto
	 					if(Validator.isNotNull(assetDisplayPageEntry)
	 							&& assetDisplayPageEntry.getType() == AssetDisplayPageConstants.TYPE_DEFAULT) {
	 						//Default es una vista de contenido por defecto uqe es la que se ha asociado a un tipo de contenido y puede tener una identificador de plantilla asociada
	 						//Cargamos la plantilla por defecto asociado al layoutTemplate
	 						LayoutPageTemplateEntry layoutPageTemplateEntry = LayoutPageTemplateEntryServiceUtil.fetchDefaultLayoutPageTemplateEntry(assetEntry.getGroupId(), assetEntry.getClassNameId(), assetEntry.getClassTypeId());
	 						
	 						if(Validator.isNull(layoutPageTemplateEntry)) {
	 							//recuperamos por el tipo de asset
	 							//Comprobamos la existencia de la vista por defecto del contenido:
	 							DDMStructure ddmStructure = DDMStructureLocalServiceUtil.fetchStructure(groupId, ClassNameLocalServiceUtil.getClassNameId(JournalArticle.class), journalArticle.getDDMStructureKey());
	 							if(Validator.isNotNull(ddmStructure)) {
	 							
	 								layoutPageTemplateEntry = LayoutPageTemplateEntryServiceUtil.fetchDefaultLayoutPageTemplateEntry(groupId, PortalUtil.getClassNameId(JournalArticle.class), ddmStructure.getStructureId());
	 							}
	 						}
	 						if(Validator.isNotNull(layoutPageTemplateEntry)) {
	 							detailURL = PortalUtil.getPortalURL(request);
	 							// Uses the article's friendly URL for the requested locale, else its URL title.
	 							detailURL = detailURL + "/-/" + GetterUtil.getString(journalArticle.getFriendlyURLMap().get(locale), journalArticle.getUrlTitle());
	 							_log.debug("detailURL: "+detailURL);
	 						}
	 					}
	 					// 2: vista de contenido específica
	 					if(Validator.isNotNull(assetDisplayPageEntry) && assetDisplayPageEntry.getType() == AssetDisplayPageConstants.TYPE_SPECIFIC) {
	 						
	 						_log.debug("Display page specific: "+assetDisplayPageEntry.getLayoutPageTemplateEntryId());
	 						LayoutPageTemplateEntry defaultLayoutPageTemplateEntry = LayoutPageTemplateEntryLocalServiceUtil.fetchLayoutPageTemplateEntry(assetDisplayPageEntry.getLayoutPageTemplateEntryId());
	 						
	 						if(Validator.isNotNull(defaultLayoutPageTemplateEntry)) {
	 							detailURL = PortalUtil.getPortalURL(request);
	 							// Unlike the default case, this uses the localized URL title
	 							// directly, with no friendly URL map lookup.
	 							detailURL = detailURL + "/-/" +  journalArticle.getUrlTitle(locale);
	 						}
	 						
	
	 					}
					}
				}
			}
			

			// Content uses the request's locale, not the locale argument used for title and
			// description.
			String xmlContent = journalArticle.getContentByLocale(LocaleUtil.toLanguageId(request.getLocale()));
			// A null or "serialized" format gives a JSONML object, "json" gives a JSON string from
			// the package's own XML converter, and "xml" gives the raw XML with newlines and tabs
			// removed; any other value leaves out the content key.
			if(Validator.isNull(contentFormat) || Validator.equals(contentFormat, "serialized")) {
				String content = JSONFactoryUtil.convertXMLtoJSONMLObject(xmlContent);
				JSONObject jsonContent = JSONFactoryUtil.createJSONObject(content);
				entryJSON.put("content", jsonContent);
			}
			if(Validator.equals(contentFormat, "json")) {
				as.asac.ws.application.util.json.JSONObject xmlJSONObj = XML.toJSONObject(xmlContent);
				String jsonContent = xmlJSONObj.toString();
				entryJSON.put("content", jsonContent);
			}
			if(Validator.equals(contentFormat, "xml")) {
				//Eliminar saltos de línea y tabuladores
				xmlContent = StringUtil.replace(xmlContent, "\n", StringPool.BLANK);
				xmlContent = StringUtil.replace(xmlContent, "\t", StringPool.BLANK);
				entryJSON.put("content", xmlContent);
			}
			
			// Drops the control panel category and p_p_auth parameters if they appear in the built
			// URL.
			detailURL = HttpUtil.removeParameter(detailURL, "controlPanelCategory");
			detailURL = HttpUtil.removeParameter(detailURL, "p_p_auth");
			entryJSON.put("detailURL", detailURL);
			// When field names are requested, their values are read from the article XML; with
			// format "xml" the parser sees the copy already stripped of newlines and tabs.
			if(ArrayUtil.isNotEmpty(fieldsArray)) {
				try {
					/*
					<root available-locales="en_US" default-locale="en_US">
						<dynamic-element dataType="date" indexType="text" instanceId="wesY" language="0" name="pub_date" readOnly="false" required="false" showLabel="true" type="ddm-date" width="25">
							<dynamic-content>
				
							</dynamic-content>
						</dynamic-element>
					*/
					JSONObject jsonObjectFields = JSONFactoryUtil.createJSONObject();
					
					Document document = SAXReaderUtil.read(new StringReader(xmlContent));
					if (_log.isDebugEnabled()) {
						_log.debug(document.asXML());
					}
	
					Node root = document.selectSingleNode("root");
					for(String field : fieldsArray) {
						_log.debug("Field: "+field);
						// A quote would break out of the XPath string literal
						if(field == null || field.indexOf('\'') >= 0) {
							continue;
						}
						// Searches the whole document for the first dynamic element with that
						// name, nested ones included, and takes the text of its dynamic content;
						// e.g. "pub_date" with non-empty text adds {"pub_date": text}, while a
						// missing or empty value adds nothing.
						Node node = root.selectSingleNode("//*/dynamic-element[@name='"+field+"']/dynamic-content");
	
						if(Validator.isNotNull(node) && Validator.isNotNull(node.getText()) && node.getText().length() > 0) {
							jsonObjectFields.put(field, node.getText());
						}
						
					}
					
					// The fields object is added even when no field matched; a parse failure
					// leaves the key out, and the rest of the entry is still returned.
					entryJSON.put("fields", jsonObjectFields);
				} catch(DocumentException e) {
					_log.error(e);
				}
			}
		return entryJSON;
	}
    
	/**
	 * Returns a render phase URL to the default asset publisher on a public page of the group
	 * found by uuid. It returns null when the uuid is blank or the page cannot be found; errors
	 * are printed rather than thrown.
	 */
	public static PortletURL getAssetPublisherPortletURL(HttpServletRequest request,String linkToLayoutUuid, long groupId) {
		LiferayPortletURL portletURL = null;
		if(Validator.isNotNull(linkToLayoutUuid)) {
			
			try {
				Layout linkToLayout = LayoutLocalServiceUtil.getLayoutByUuidAndGroupId(linkToLayoutUuid, groupId, false);
				long linkLayoutPlid = linkToLayout.getPlid();
				String linkAssetPublisherPortletId = getDefaultAssetPublisherId(linkLayoutPlid);
				portletURL = PortletURLFactoryUtil.create(
	    				request, 
					    linkAssetPublisherPortletId, 
					    linkLayoutPlid, 
					    "RENDER_PHASE"
					);
				
				_log.debug("portletURL: "+portletURL);
			} catch (NoSuchLayoutException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
					
		}
		return portletURL;
	}
	/**
	 * Returns the portlet id stored under "default-asset-publisher-portlet-id" in the page's type
	 * settings, or an empty string when the page or the property is missing, so callers can call
	 * replace on the result without a null check.
	 */
	public static String getDefaultAssetPublisherId(long plid) {
    	String instanceId = StringPool.BLANK;
    	try {
			Layout layout = LayoutLocalServiceUtil.getLayout(plid);
			UnicodeProperties typeSettingsProperties = layout.getTypeSettingsProperties();
			
			instanceId = typeSettingsProperties.getProperty("default-asset-publisher-portlet-id", StringPool.BLANK);
    	} catch(Exception e) {
    		_log.debug("plid no encontrado");
    	}
    	return instanceId;
    }
    
    /**
     * Sets render parameters on the caller's viewURL, so the passed object is changed, and returns
     * its string form; groupId and urlTitle are added only when the asset renderer has a URL
     * title.
     */
    public static String getAssetViewURL(
            AssetEntry assetEntry, PortletURL viewURL) {
   
        viewURL.getRenderParameters().setValue("struts_action", "/asset_publisher/view_content");
        
        viewURL.getRenderParameters().setValue("assetEntryId", String.valueOf(assetEntry.getEntryId()));
        AssetRendererFactory assetRendererFactory =
            assetEntry.getAssetRendererFactory();

            AssetRenderer assetRenderer =
                assetEntry.getAssetRenderer();

            viewURL.getRenderParameters().setValue("type", assetRendererFactory.getType());

            if (Validator.isNotNull(assetRenderer.getUrlTitle())) {
            	viewURL.getRenderParameters().setValue("groupId", String.valueOf(assetRenderer.getGroupId()));
            	viewURL.getRenderParameters().setValue("urlTitle", assetRenderer.getUrlTitle());
                        }

        return viewURL.toString();
    }
    
	public static String getJournalArticleViewURL(JournalArticle journalArticle, boolean privateLayout, HttpServletRequest httpServletRequest) throws SystemException, PortalException {
		
		String layoutUuid = journalArticle.getLayoutUuid();
		Layout layout = LayoutLocalServiceUtil.getLayoutByUuidAndGroupId(layoutUuid, journalArticle.getGroupId(), privateLayout);
	
		String defaultAssetPublisherId = getDefaultAssetPublisherId(layout.getPlid());
		String defaultAssetPublisherInstanceId = defaultAssetPublisherId.replace("com_liferay_asset_publisher_web_portlet_AssetPublisherPortlet_INSTANCE_", StringPool.BLANK);

		String viewFullContentURL = LayoutUtil.getLayoutURL(layout, httpServletRequest);
		viewFullContentURL = viewFullContentURL + "/-/asset_publisher/" + defaultAssetPublisherInstanceId + StringPool.SLASH + "content" + StringPool.SLASH + journalArticle.getUrlTitle();
		
		_log.debug("viewFullContentURL: "+viewFullContentURL);
		return viewFullContentURL;
	}

    private static Log _log = LogFactoryUtil.getLog(JournalArticleUtil.class);

}
