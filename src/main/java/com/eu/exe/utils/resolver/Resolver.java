/*
 * Declares one method that turns raw input into parsed data.
 */
package com.eu.exe.utils.resolver;

public interface Resolver {

	public Object getData(Object s) throws Exception;
}
