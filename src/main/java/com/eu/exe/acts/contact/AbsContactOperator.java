/*
 * Contract for a contact view that is bound to a shared DataProvider, exposes its visible rows and
 * filters them by text.
 */
package com.eu.exe.acts.contact;

import java.util.List;

public interface AbsContactOperator
{
	
	public abstract DataProvider getDataProvider();
	
	public abstract void setDataProvider(DataProvider dp);
	
	
	public abstract List getVisbileData();

	public abstract void setStringFilter(String marchinfo);

}
