package com.eu.exe.beans.im.parsers;

import com.eu.exe.beans.im.User;

import org.json.JSONException;
import org.json.JSONObject;

public class UserParser extends AbstractParser<User> {
	@Override
	public User parse(JSONObject json) throws JSONException {
		return new User().setId(json.optLong("id")).setOid(json.optString("oid"))
				.setAvatar(json.optString("avatar"))
				.setName(json.optString("name"));

	}

	@Override
	public JSONObject toJSONObject(User from) throws JSONException {
		return new JSONObject().put("id", from.getId()).put("oid", from.getOid())
				.put("avatar", from.getAvatar())
				.put("name", from.getName());

	}
}
