/*
 * Parses a JSON reply whose "list" member is an array of album files into AlbumModel entries in
 * m_List. Status is set to 1 once every entry parses and to 0 when any step throws.
 */
package com.obridor.android.app.model;

import com.obridor.android.myhttplibrary.utils.BaseJSON;
import com.obridor.android.myhttplibrary.utils.MyLog;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class AlbumModelPraise extends BaseJSON {
	/**
	 * Reused across calls: it is cleared only after the root object and its array parse, so a
	 * reply rejected that early leaves the previous entries in place.
	 */
	public ArrayList<AlbumModel> m_List = new ArrayList<AlbumModel>();

	@Override
	public void parser(String jsonStr) {
		MyLog.d("-- PraiseQlxModel -jsonStr ----: " + jsonStr);
		try {
			JSONObject root = new JSONObject(jsonStr);
			String listData = root.getString("list");

			JSONArray list = new JSONArray(listData);
			m_List.clear();
			for (int i = 0; i < list.length(); i++) {
				JSONObject obj = list.getJSONObject(i);
				AlbumModel abm = new AlbumModel();
				abm.user_id = obj.getString("user_id");
				abm.uf_type = obj.getString("uf_type");
				abm.uf_desc = obj.getString("uf_desc");
				abm.uf_privacy = obj.getString("uf_privacy");
				// uf_id is optional and keeps its empty default when missing or JSON null; every
				// other key goes through getString, which throws on a missing key, so the catch
				// sets status 0 while m_List keeps the entries built before the failing one.
				if (!obj.isNull("uf_id")) {
					abm.uf_id = obj.getString("uf_id");
				}
				abm.uf_file = obj.getString("uf_file");
				m_List.add(abm);

				MyLog.d("-- uf_file ----: " + abm.uf_file);
			}
			setParserStatus(1);
		} catch (Exception e) {
			MyLog.e("--111 -Error parser ----: " + e.toString());
			// 오류
			setParserStatus(0);
		}

	}

}
