/*
 * Reads the "data" array of a reply into m_List, one OrderPointModel per element, filling its
 * three fields directly, and reports the outcome through setParserStatus.
 */
package com.obridor.android.app.model;

import com.obridor.android.myhttplibrary.utils.BaseJSON;
import com.obridor.android.myhttplibrary.utils.MyLog;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class OrderPointModelPraise extends BaseJSON {
	public ArrayList<OrderPointModel> m_List = new ArrayList<OrderPointModel>();

	@Override
	public void parser(String jsonStr) {
		MyLog.d("-- ChannelModelPraise -jsonStr ----: " + jsonStr);
		try {
			JSONObject json = new JSONObject(jsonStr);
			String dataStr = json.getString("data");
			JSONArray dataArray = new JSONArray(dataStr);
			// The list is cleared only after "data" has parsed as an array, so a reply without it
			// keeps the previous list. A failure inside the loop leaves a partial list with status
			// 0.
			m_List.clear();
			for (int i = 0; i < dataArray.length(); i++) {
				JSONObject temp = dataArray.getJSONObject(i);
				OrderPointModel mm = new OrderPointModel();
				mm.PointID = jsonCheckString(temp, "PointID");
				mm.PointNum = jsonCheckInter(temp, "PointNum");
				mm.PointPrice = jsonCheckInter(temp, "PointPrice");

				m_List.add(mm);
			}
			setParserStatus(1);
		} catch (Exception er) {
			MyLog.e("--111 -Error parser ----: " + er.toString());
			setParserStatus(0);
		}
	}
}
