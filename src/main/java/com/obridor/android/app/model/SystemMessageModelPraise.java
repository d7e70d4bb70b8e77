/*
 * Parses a reply whose "data" holds an array into SystemMessageModel entries, replacing what
 * m_List held. moreData is set when the page is full.
 */
package com.obridor.android.app.model;

import com.obridor.android.app.ui.main.MyApplication;
import com.obridor.android.myhttplibrary.utils.BaseJSON;
import com.obridor.android.myhttplibrary.utils.MyLog;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class SystemMessageModelPraise extends BaseJSON {
	public boolean moreData = true;
	public ArrayList<SystemMessageModel> m_List = new ArrayList<SystemMessageModel>();

	@Override
	public void parser(String jsonStr) {
		MyLog.d("-- ChannelModelPraise -jsonStr ----: " + jsonStr);
		try {
			JSONObject json = new JSONObject(jsonStr);
			String dataStr = json.getString("data");
			JSONArray dataArray = new JSONArray(dataStr);
			// Clearing happens only after "data" has parsed. A reply without it keeps the old list
			// and the old moreData, and ends with status 0.
			m_List.clear();
			for (int i = 0; i < dataArray.length(); i++) {
				JSONObject temp = dataArray.getJSONObject(i);
				SystemMessageModel mm = new SystemMessageModel();
				// The per-item result is ignored, so every element is added, even one whose fields
				// failed partway.
				mm.parser(temp);
				m_List.add(mm);
			}
			// True only when the count equals MyApplication.DATA_limit; any shorter page sets it
			// false.
			moreData = (dataArray.length() == MyApplication.DATA_limit);
			setParserStatus(1);
		} catch (Exception er) {
			MyLog.e("--111 -Error parser ----: " + er.toString());
			setParserStatus(0);
		}
	}
}
