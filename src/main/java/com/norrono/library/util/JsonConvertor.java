package com.norrono.library.util;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Turns response JSON into maps and lists. Nested arrays and objects stay as values whose
 * toString() is their JSON, so the screens can parse them again; JSON null becomes null. Text that
 * doesn't parse gives an empty map or list.
 */
public class JsonConvertor {

	/** The object's members as text, sorted by name: the request parameters. */
	public static Map<String, String> getTreeMap(String json) {
		Map<String, String> map = new TreeMap<String, String>();
		for (Map.Entry<String, Object> e : getMap(json).entrySet()) {
			map.put(e.getKey(), Util.getString(e.getValue()));
		}
		return map;
	}

	public static Map<String, Object> getMap(String json) {
		Map<String, Object> map = new LinkedHashMap<String, Object>();
		try {
			JSONObject obj = new JSONObject(json);
			Iterator<String> keys = obj.keys();
			while (keys.hasNext()) {
				String key = keys.next();
				Object value = obj.get(key);
				map.put(key, value == JSONObject.NULL ? null : value);
			}
		} catch (Exception e) {
		}
		return map;
	}

	/** The objects of the array under key in the object json. */
	public static List<Map<String, Object>> getList(String json, String key) {
		try {
			return jsonArray2List(new JSONObject(json).getJSONArray(key).toString());
		} catch (Exception e) {
			return new ArrayList<Map<String, Object>>();
		}
	}

	/** The objects of the array json, each as a map. */
	public static List<Map<String, Object>> jsonArray2List(String json) {
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		try {
			JSONArray array = new JSONArray(json);
			for (int i = 0; i < array.length(); i++) {
				list.add(getMap(array.getJSONObject(i).toString()));
			}
		} catch (Exception e) {
		}
		return list;
	}

	/** The items of the array json as text. */
	public static List<String> getStringList(String json) {
		List<String> list = new ArrayList<String>();
		try {
			JSONArray array = new JSONArray(json);
			for (int i = 0; i < array.length(); i++) {
				list.add(Util.getString(array.get(i)));
			}
		} catch (Exception e) {
		}
		return list;
	}

	/** An object whose members are arrays of objects (records grouped by a key such as a day), in its order. */
	public static Map<String, List<Map<String, Object>>> searchJsonConvertor(String json) {
		Map<String, List<Map<String, Object>>> map = new LinkedHashMap<String, List<Map<String, Object>>>();
		for (Map.Entry<String, Object> e : getMap(json).entrySet()) {
			map.put(e.getKey(), jsonArray2List(Util.getString(e.getValue())));
		}
		return map;
	}
}
