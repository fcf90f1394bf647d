package com.eu.exe.beans.im.parsers;

import com.eu.exe.beans.im.Body;
import com.eu.exe.beans.im.Message;

import org.json.JSONException;
import org.json.JSONObject;

public class BodyParser extends AbstractParser<Body> {
	@Override
	public Body parse(JSONObject json) throws JSONException {
		if (json.has("msg")) {
			return new MessageParser().parse(json.getJSONObject("msg"));
		} else {
			return new Body.Unknown().setJson(json);
		}
	}

	@Override
	public JSONObject toJSONObject(Body body) throws JSONException {
		JSONObject json;
		
		if (body instanceof Body.Unknown){
			final Body.Unknown unknown = (Body.Unknown) body;
			json = unknown.getJson();
		}else{
			json = new JSONObject();
			
			if (body instanceof Message) {
				json.put("msg", new MessageParser().toJSONObject((Message) body));
			}
		}

		return json;
	}

}
