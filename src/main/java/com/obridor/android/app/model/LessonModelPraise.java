/*
 * Parses a page of lessons from the "data" array, handing each object to LessonModel.parser and
 * appending the results to m_List.
 */
package com.obridor.android.app.model;

import com.obridor.android.app.ui.main.MyApplication;
import com.obridor.android.myhttplibrary.utils.BaseJSON;
import com.obridor.android.myhttplibrary.utils.MyLog;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class LessonModelPraise extends BaseJSON {
	public ArrayList<LessonModel> m_List = new ArrayList<LessonModel>();
	public boolean moreData = true;

	@Override
	public void parser(String jsonStr) {
		MyLog.d("-- ChannelModelPraise -jsonStr ----: " + jsonStr);
		try {
			JSONObject object = new JSONObject(jsonStr);
			String data = object.getString("data");

			JSONArray jsonArray = new JSONArray(data);
			// m_List is never cleared here, so repeated calls append pages; each entry is added
			// whatever its own parser returns.
			for (int i = 0; i < jsonArray.length(); i++) {
				object = jsonArray.getJSONObject(i);
				LessonModel item = new LessonModel();
				item.parser(object);
				m_List.add(item);
			}
			// True only when this page has exactly DATA_limit entries; if parsing fails earlier,
			// moreData keeps its previous value.
			moreData =  jsonArray.length() == MyApplication.DATA_limit;
			setParserStatus(1);
		} catch (Exception e) {
			MyLog.e("--111 -Error parser ----: " + e.toString());
			setParserStatus(0);
		}
	}

}
