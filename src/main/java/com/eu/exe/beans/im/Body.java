package com.eu.exe.beans.im;

import org.json.JSONObject;

public class Body implements BaseType {
	
	public static class Unknown extends Body{
		public JSONObject getJson() {
			return json;
		}
		public Unknown setJson(JSONObject json) {
			this.json = json;
			return this;
		}
		JSONObject json;
	}
}
