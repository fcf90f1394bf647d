/*
 * Holds parameter-name strings shared across requests: company, employee and organization ids,
 * plus the paging fields for total rows, page count, current page index and rows per page.
 */
package com.eu.exe.utils.metaData;

public class PublicParams {
	/** 公司Id */
	public static final String COMPANYID = "companyId";
	/** 雇员Id */
	public static final String EMPLOYEEID = "employeeId";
	/** 组织Id */
	public static final String ORGID = "orgId";
	/** 总行数 */
	public static final String FIELD_TOTALROWS = "totalRows";
	/** 页数 */
	public static final String FIELD_PAGENUM = "pageNum";
	/** 当前页码 */
	public static final String FIELD_PAGEINDEX = "pageIndex";
	/** 一页显示多少行 */
	public static final String FIELD_PAGEROWS = "pageRows";
}
