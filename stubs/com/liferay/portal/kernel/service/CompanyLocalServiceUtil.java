package com.liferay.portal.kernel.service;

import com.liferay.portal.kernel.model.Company;

import standin.Store;

/**
 * Stands in for the portal's CompanyLocalServiceUtil: the companies of the stand-in's
 * data.
 */
public class CompanyLocalServiceUtil {

	public static Company fetchCompany(long companyId) {
		return Store.first(
			Company.class, company -> company.getCompanyId() == companyId);
	}

}
