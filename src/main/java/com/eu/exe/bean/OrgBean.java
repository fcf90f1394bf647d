/*
 * Data holder for one organisation unit, tied to its parent through orgParentId; every field
 * starts at 0 or "".
 */
package com.eu.exe.bean;

public class OrgBean{
	public long orgId;
	public String orgCode;
	public String orgName;
	public String orgDesc;
	public String orgNote;
	public long orgParentId;
	
	{
		orgId = 0l;
		orgCode = "";
		orgName = "";
		orgDesc = "";
		orgNote = "";
		orgParentId = 0l;
	}
}
