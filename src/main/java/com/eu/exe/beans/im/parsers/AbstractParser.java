/*
 * Base for parsers of a single object: both array methods always throw
 * UnsupportedOperationException, so subclasses implement only the object methods.
 */
package com.eu.exe.beans.im.parsers;

import com.eu.exe.beans.im.BaseType;

import org.json.JSONArray;

/**
 * 单个对象的解析器；数组由 {@link GroupParser} 解析
 */
public abstract class AbstractParser<T extends BaseType> implements Parser<T> {

	@Override
	public T parse(JSONArray json) {
		throw new UnsupportedOperationException("use GroupParser for arrays");
	}

	@Override
	public JSONArray toJSONArray(T it) {
		throw new UnsupportedOperationException("use GroupParser for arrays");
	}
}
