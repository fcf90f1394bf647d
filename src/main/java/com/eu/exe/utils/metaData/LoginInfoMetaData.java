/*
 * Adds account, password and keep-password key strings to the fields inherited from
 * ActionMetaData.Login.Field.
 */
package com.eu.exe.utils.metaData;

public class LoginInfoMetaData extends ActionMetaData.Login.Field {

	public static final String ACCOUNT = "account";
	public static final String password = "password";
	public static final String ISKEEPPASSWORD = "isKeepPassword";
	
}
