/*
 * Status codes stored under statusCode in NetWorkService result maps; the negative ones mark
 * exceptions thrown before any HTTP status arrived.
 */
package com.eu.exe.service.net;

public class ErrorCodes {
	public static final int CORRECTREMOTEINVOKE = 200;
	public static final int UNCORRECTJSONSTRING = 999;
	public static final int TIMEOUTEXCEPTION = 500;
	
	public static final int ClientProtocolException = -101;
	public static final int REMOTEIOEXCEPTION = -102;
	public static final int CONNECTTIMEOUTEXCEPTION = -103;
}
