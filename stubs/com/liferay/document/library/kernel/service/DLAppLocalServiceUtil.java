/*
 * Finds a file by uuid and group, throwing NoSuchFileEntryException when none matches.
 */
package com.liferay.document.library.kernel.service;

import com.liferay.document.library.kernel.exception.NoSuchFileEntryException;
import com.liferay.portal.kernel.exception.PortalException;
import com.liferay.portal.kernel.repository.model.FileEntry;

import standin.Store;

/**
 * Stands in for the portal's DLAppLocalServiceUtil: the files of the stand-in's data.
 */
public class DLAppLocalServiceUtil {

	public static FileEntry getFileEntryByUuidAndGroupId(String uuid, long groupId)
		throws PortalException {

		FileEntry fileEntry = Store.first(
			FileEntry.class,
			model -> model.getUuid().equals(uuid) &&
				(model.getGroupId() == groupId));

		if (fileEntry == null) {
			throw new NoSuchFileEntryException(
				"No file entry exists with uuid " + uuid + " in group " + groupId);
		}

		return fileEntry;
	}

}
