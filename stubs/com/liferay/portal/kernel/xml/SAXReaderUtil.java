package com.liferay.portal.kernel.xml;

import java.io.Reader;

import org.dom4j.io.SAXReader;

/**
 * Stands in for the portal's SAXReaderUtil, whose reader does not load outside the
 * portal: dom4j reads the text into the portal's own DocumentImpl.
 */
public class SAXReaderUtil {

	public static Document read(Reader reader) throws DocumentException {
		try {
			return new com.liferay.portal.xml.DocumentImpl(
				new SAXReader().read(reader));
		}
		catch (org.dom4j.DocumentException de) {
			throw new DocumentException(de.getMessage(), de);
		}
	}

}
