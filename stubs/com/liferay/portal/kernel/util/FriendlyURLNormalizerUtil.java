package com.liferay.portal.kernel.util;

import com.liferay.portal.util.FriendlyURLNormalizerImpl;

/**
 * Stands in for the portal's FriendlyURLNormalizerUtil, whose service tracker does not
 * load outside the portal: it hands on to the portal's own FriendlyURLNormalizerImpl.
 */
public class FriendlyURLNormalizerUtil {

	public static String normalize(String friendlyURL) {
		return _friendlyURLNormalizer.normalize(friendlyURL);
	}

	private static final FriendlyURLNormalizer _friendlyURLNormalizer =
		new FriendlyURLNormalizerImpl();

}
