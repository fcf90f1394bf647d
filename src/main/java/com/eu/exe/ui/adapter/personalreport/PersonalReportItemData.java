/*
 * Holds the three texts shown in one personal report row, all set by the constructor.
 */
package com.eu.exe.ui.adapter.personalreport;

public class PersonalReportItemData {
	public String headText;
	public String num;
	public String  tailText;

	public PersonalReportItemData(String headText, String num, String tailText) {
		super();
		this.headText = headText;
		this.num = num;
		this.tailText = tailText;
	}
}
