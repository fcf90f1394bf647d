/*
 * Fills two pairs of parallel lists once, when the class loads: execute-state ids "1" to "4" with
 * their labels, and yes/no ids with theirs. A label sits at the same index as its id.
 */
package com.eu.exe.utils.metaData;

import java.util.ArrayList;

public class StaticKey {
	
	public static ArrayList<String>ExecuteStateId;
	public static ArrayList<String>ExecuteStateName;

	public static ArrayList<String> YES_OR_NO_ID;
	public static ArrayList<String> YES_OR_NO_NAME;
	
	

	static {
		ExecuteStateId=new ArrayList<String>();
		ExecuteStateId.add("1");
		ExecuteStateId.add("2");
		ExecuteStateId.add("3");
		ExecuteStateId.add("4");
		ExecuteStateName=new ArrayList<String>();
		ExecuteStateName.add("提前");
		ExecuteStateName.add("准时");
		ExecuteStateName.add("延迟");
		ExecuteStateName.add("严重超期");

		// "1" is added first and "0" second, so index 0 pairs with the yes label and index 1 with
		// the no label.
		YES_OR_NO_ID=new ArrayList<String>();
		YES_OR_NO_ID.add("1");
		YES_OR_NO_ID.add("0");

		YES_OR_NO_NAME=new ArrayList<String>();
		YES_OR_NO_NAME.add("是");
		YES_OR_NO_NAME.add("否");

		
		
	}

}
