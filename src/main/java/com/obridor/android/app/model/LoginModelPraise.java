/*
 * Parses the login reply into static fields of MyApplication rather than into this object, so the
 * values are shared app-wide and replace those of any earlier parse. errorcode, piclist and news
 * are required. The profile under "list" is copied only for codes 0, 3 and 4. news is then
 * narrowed to the text of its first entry.
 */
package com.obridor.android.app.model;

import com.obridor.android.app.ui.main.MyApplication;
import com.obridor.android.myhttplibrary.utils.BaseJSON;
import com.obridor.android.myhttplibrary.utils.MyLog;

import org.json.JSONArray;
import org.json.JSONObject;

public class LoginModelPraise extends BaseJSON {

	public int errorcode = -1;

	@Override
	public void parser(String jsonStr) {
		MyLog.d("-- LoginModelPraise -jsonStr ----: " + jsonStr);
		try {
			JSONObject json = new JSONObject(jsonStr);
			// getInt and getString throw when a key is missing. That skips straight to status 0,
			// and errorcode stays unchanged if it was the missing key.
			errorcode = json.getInt("errorcode");
			MyApplication.piclist = json.getString("piclist");
			MyApplication.m_news = json.getString("news");
			// Failures in this inner block are only logged, so the status still ends at 1. For
			// example, with errorcode 3 and no "list" object, both the profile copy and the news
			// step are skipped, and m_news keeps the raw array text.
			try{
				if (errorcode == 0 || errorcode == 3 || errorcode == 4) {
					JSONObject listObject = json.getJSONObject("list");
					MyApplication.m_id = listObject.getString("m_id");
					MyApplication.m_date = listObject.getString("m_date");
					MyApplication.m_name = listObject.getString("m_name");
					MyApplication.m_nickname = listObject.getString("m_nickname");
					MyApplication.m_phone = listObject.getString("m_phone");
					MyApplication.m_expiry_date = listObject.getString("m_expiry_date");
					MyApplication.m_address = listObject.getString("m_address");
					MyApplication.m_email = listObject.getString("m_email");
					MyApplication.m_pic_path = listObject.getString("m_pic_path");

				}
				// news must hold a JSON array. An empty array makes getJSONObject(0) throw, which
				// also leaves m_news as the raw text.
				JSONArray newsarr = new JSONArray(MyApplication.m_news);
				JSONObject tmpObj = newsarr.getJSONObject(0);
				MyApplication.m_news = tmpObj.getString("sm_text");

				MyLog.d("-- m_name ----: " + MyApplication.m_name);
				MyLog.d("-- m_expiry_date ----: " + MyApplication.m_expiry_date);
			} catch (Exception er) {
				MyLog.e("--111 -Error parser ----: " + er.toString());
			}
			setParserStatus(1);
		} catch (Exception er) {
			MyLog.e("--111 -Error parser ----: " + er.toString());
			setParserStatus(0);
		}
	}

}
