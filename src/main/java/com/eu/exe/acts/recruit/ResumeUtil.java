/*
 * Copies a resume map returned by the service into a Bundle under fixed keys. Each value gets a
 * default when it is missing or cannot be parsed: "" for strings, 1 for gender, 0 for the other
 * numbers and an empty array for impressions. Numbers are parsed from the value's toString, and
 * failures are caught per field, so one bad field does not stop the rest.
 */
package com.eu.exe.acts.recruit;

import android.os.Bundle;

import java.util.List;
import java.util.Map;

public class ResumeUtil {
	/**
	 * Holds the same "resumeId" key that ResumeMapToBundle writes as a literal.
	 */
	public static String FILED_RESUMEID="resumeId";
	public static Bundle ResumeMapToBundle(Map<String,Object> map){
		Bundle bundle=new Bundle();
		// Null values become "" so readers of the bundle never get a null string for these keys.
		Object temp=map.get("genderDic");
		bundle.putString("genderDic", temp==null?"":temp.toString());	
		try {
			// A missing gender throws NullPointerException and a non-numeric one
			// NumberFormatException; both store 1, while "2" stores 2.
			bundle.putInt("gender", 	Integer.valueOf(map.get("gender").toString()));	
		} catch (Throwable e) {
			bundle.putInt("gender", 1);	
		}
		temp=map.get("serviceYearDic");
		bundle.putString("serviceYearDic", temp==null?"":temp.toString());
		temp=map.get("imageUrl");
		bundle.putString("imageUrl", temp==null?"":temp.toString());
		temp=map.get("name");
		bundle.putString("name", temp==null?"":temp.toString());
		try {
			bundle.putInt("age", 	Integer.valueOf(map.get("age").toString()));	
		} catch (Throwable e) {
			bundle.putInt("age", 0);	
		}
		temp=map.get("lastPosition");
		bundle.putString("lastPosition", temp==null?"":temp.toString());
		temp=map.get("lastCompany");
		bundle.putString("lastCompany", temp==null?"":temp.toString());
		temp=map.get("degreeDic");
		bundle.putString("degreeDic", temp==null?"":temp.toString());
		temp=map.get("major");
		bundle.putString("major", temp==null?"":temp.toString());
		temp=map.get("graduatedFrom");
		bundle.putString("graduatedFrom", temp==null?"":temp.toString());
		temp=map.get("email");
		bundle.putString("email", temp==null?"":temp.toString());
		temp=map.get("mobile");
		bundle.putString("mobile", temp==null?"":temp.toString());
		try {
			bundle.putLong("resumeState", Long.valueOf(map.get("resumeState").toString()));	
		} catch (Throwable e) {
			bundle.putLong("resumeState",0);	
		}
		try {
			bundle.putLong("source", Long.valueOf(map.get("source").toString()));	
		} catch (Throwable e) {
			bundle.putLong("source",0);	
		}
		
		try {//简历状态
			// stateName calls toString directly, so a missing value is caught and stored as "".
			bundle.putString("stateName", map.get("stateName").toString());	
		} catch (Throwable e) {
			bundle.putString("stateName","");	
		}
		try {//是否读取
			bundle.putInt("readState", Integer.valueOf(map.get("readState").toString()));	
		} catch (Throwable e) {
			bundle.putInt("readState",0);	
		}
		
		temp=map.get("resumeUrl");
		bundle.putString("resumeUrl", temp==null?"":temp.toString());
		
		try {
			// A missing or unparsable resumeId becomes 0.
			bundle.putLong("resumeId", Long.valueOf(map.get("resumeId").toString()));	
		} catch (Throwable e) {
			bundle.putLong("resumeId",0);	
		}
		temp=map.get("refPosName");
		bundle.putString("refPosName", temp==null?"":temp.toString());
		@SuppressWarnings("unchecked")
		List<Object> impressions=(List<Object>) map.get("impression");
		// A null impression list gives a zero-length array; otherwise each element's toString
		// fills the array in list order.
		int length=impressions==null?0:impressions.size();
		String[] impressionArray=new String[length];
		for(int i=0;i<length;i++){
			impressionArray[i]=impressions.get(i).toString();
		}
		bundle.putStringArray("impression", impressionArray);
		return bundle;
	}
}
