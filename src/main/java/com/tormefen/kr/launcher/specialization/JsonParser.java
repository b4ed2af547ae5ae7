package com.tormefen.kr.launcher.specialization;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.tormefen.kr.launcher.dialog.Logger;

import java.util.ArrayList;

/**
 * 위치 서비스 응답 파서
 * 
 * Reads the location service's answers: a "status" named as in StatusCode and, when it is OK, the
 * places ("results" of locationSearch.do, "result" of locationDetail.do).
 */
final class JsonParser {

	/**
	 * 검색 결과를 파싱한다. Any status but OK, or an answer that can't be read, gives an empty list.
	 */
	final ArrayList parseResults(String json) {
		ArrayList results = new ArrayList();
		try {
			JSONObject root = readAnswer(json);
			if (root == null) {
				return results;
			}
			JSONArray places = root.getJSONArray("results");
			for (int i = 0; i < places.length(); i++) {
				SearchDataInfo info = new SearchDataInfo();
				readPlace(places.getJSONObject(i), info);
				info.setAddress(places.getJSONObject(i).optString("vicinity"));
				results.add(info);
			}
		} catch (JSONException e) {
			Logger.error("JsonParser", "parseResults: " + e);
			results.clear();
		}
		return results;
	}

	/**
	 * 상세 정보를 파싱한다. The detail text is the place's phone number; null unless the status is OK.
	 */
	static SearchDataDetailInfo parseDetail(String json) {
		try {
			JSONObject root = readAnswer(json);
			if (root == null) {
				return null;
			}
			JSONObject place = root.getJSONObject("result");
			SearchDataDetailInfo info = new SearchDataDetailInfo();
			readPlace(place, info);
			info.setAddress(place.optString("formatted_address"));
			info.setPhone(place.optString("formatted_phone_number"));
			info.setDetailText(place.optString("formatted_phone_number"));
			return info;
		} catch (JSONException e) {
			Logger.error("JsonParser", "parseDetail: " + e);
			return null;
		}
	}

	private static JSONObject readAnswer(String json) throws JSONException {
		if (json == null) {
			return null;
		}
		JSONObject root = new JSONObject(json);
		StatusCode status;
		try {
			status = StatusCode.valueOf(root.optString("status"));
		} catch (IllegalArgumentException e) {
			status = StatusCode.UNKNOWN_ERROR;
		}
		if (status != StatusCode.OK) {
			Logger.debug("location service status = " + status);
			return null;
		}
		return root;
	}

	private static void readPlace(JSONObject place, SearchDataInfo info) throws JSONException {
		info.setTitle(place.getString("name"));
		info.setReference(place.getString("reference"));
		JSONObject location = place.getJSONObject("geometry").getJSONObject("location");
		info.setLatitude(location.getDouble("lat"));
		info.setLongitude(location.getDouble("lng"));
	}
}
