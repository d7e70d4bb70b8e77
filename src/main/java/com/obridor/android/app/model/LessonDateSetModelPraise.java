/*
 * Parses a response whose "data" string holds a JSON array of lesson dates into m_List, then wraps
 * each date as a choosable item.
 */
package com.obridor.android.app.model;

import com.obridor.android.myhttplibrary.utils.BaseJSON;
import com.obridor.android.myhttplibrary.utils.MyLog;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class LessonDateSetModelPraise extends BaseJSON {
	public ArrayList<LessonDateSetModel> m_List = new ArrayList<LessonDateSetModel>();
	@Override
	public void parser(String jsonStr) {
		MyLog.d("-- ChannelModelPraise -jsonStr ----: "+jsonStr );
		try {
			JSONObject object = new JSONObject(jsonStr);
			String data = object.getString("data");

			JSONArray jsonArray =  new JSONArray(data);
			// Cleared only once both parses succeed, so malformed input keeps earlier dates; an
			// error inside the loop leaves a partial list.
			m_List.clear();
			for (int i = 0; i < jsonArray.length(); i++) {
				object = jsonArray.getJSONObject(i);
				LessonDateSetModel item = new LessonDateSetModel();
				item.LessonDate = jsonCheckString(object, "LessonDate");

				m_List.add(item);
			}
			setParserStatus(1);
		} catch (Exception e) {
			MyLog.e("--111 -Error parser ----: " + e.toString());
			setParserStatus(0);
		}
	}


	/**
	 * Keeps m_List order; the date text is both the label and, through ob, the attached model.
	 */
	public ArrayList<ItemChoseModel> getChoseList() {
		ArrayList<ItemChoseModel> items = new ArrayList<ItemChoseModel>();
		for (LessonDateSetModel item : m_List) {
			ItemChoseModel item2 = new ItemChoseModel();
			item2.item = item.LessonDate;
			item2.ob = item;
			items.add(item2);
		}
		return items;
	}

}
