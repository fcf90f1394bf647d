package com.eu.exe.beans.im.parsers;

import com.eu.exe.beans.im.Authorization;

import org.json.JSONException;
import org.json.JSONObject;

public class AuthorizationParser extends AbstractParser<Authorization> {
	@Override
	public Authorization parse(JSONObject json) throws JSONException {
		return new Authorization().setToken(json.optString("token"));
	}

	@Override
	public JSONObject toJSONObject(Authorization from) throws JSONException {
		return new JSONObject().put("token", from.getToken());
	}
}
