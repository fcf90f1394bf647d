/*
 * Parses JSON text into nested Java maps. getData turns its argument's string form into a
 * JSONObject, and retreatMapFromJSONObj walks its keys. Array values become lists, and the objects
 * inside those lists become maps in turn. Every other value, including an object that is not
 * inside an array, is kept as the JSONObject returns it.
 */
package com.eu.exe.utils.resolver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JSONResolver implements Resolver {

	@Override
	public Map<String, Object> getData(Object s) throws JSONException {

		// Malformed text makes the JSONObject constructor throw JSONException to the caller.
		String jsonStr = s.toString();
		
		JSONObject jo = new JSONObject(jsonStr);

		Map<String,Object> result = retreatMapFromJSONObj(jo);
		
		return result;
	}

	private Map<String,Object> retreatMapFromJSONObj(JSONObject jo) throws JSONException {
		Map<String, Object> map = new HashMap<String, Object>();


		Iterator keys = jo.keys();
		Map<String,Object> m = new HashMap<String,Object>(); 
		
		while(keys.hasNext()){
			String key = keys.next().toString();
			Object o = null;
			try{
				// getJSONArray throws when the value is not an array, so the catch handles scalars
				// and nested objects.
				JSONArray array = jo.getJSONArray(key);
				List obj = new ArrayList(array.length());
				for (int j = 0; j < array.length(); j++) {
					// Only objects directly inside the array are converted; an array inside an
					// array is added as a JSONArray.
					if(array.get(j) instanceof JSONObject){
						Map<String,Object> temp = retreatMapFromJSONObj((JSONObject) array.get(j));
						obj.add(temp);
					}else{
						obj.add(array.get(j));
					}
				}
			
				o = obj;
			}catch(Throwable t){
				// not an array: keep the raw value
				o = jo.get(key);
			}
			
			m.put(key, o);
			
		}
		
		return m;
	}
}
