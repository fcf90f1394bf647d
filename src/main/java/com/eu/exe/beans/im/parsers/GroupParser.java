/*
 * Applies a single-object Parser to each element of a JSON array and back, building or reading a
 * Group.
 */
package com.eu.exe.beans.im.parsers;

import com.eu.exe.beans.im.BaseType;
import com.eu.exe.beans.im.Group;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 用单个对象的解析器解析数组
 */
public class GroupParser<T extends BaseType> {
	private final Parser<T> parser;

	public GroupParser(Parser<T> parser) {
		this.parser = parser;
	}

	/**
	 * 数组为null时得到空的Group
	 */
	public Group<T> parse(JSONArray json) throws JSONException {
		Group<T> group = new Group<T>();
		if (json != null) {
			for (int i = 0; i < json.length(); i++) {
				// Every element must be an object; any other element makes getJSONObject throw
				// JSONException.
				group.add(parser.parse(json.getJSONObject(i)));
			}
		}
		return group;
	}

	public JSONArray toJSONArray(Group<T> group) throws JSONException {
		JSONArray json = new JSONArray();
		// A null group gives an empty array, matching parse's handling of a null array.
		if (group != null) {
			for (T it : group) {
				json.put(parser.toJSONObject(it));
			}
		}
		return json;
	}
}
