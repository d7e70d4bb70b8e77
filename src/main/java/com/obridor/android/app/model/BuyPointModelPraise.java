/*
 * Parses a JSON reply whose "data" member is an array of point orders into BuyPointModel entries
 * in m_List. Status becomes 1 when the loop completes and 0 when parsing throws.
 */
package com.obridor.android.app.model;

import com.obridor.android.myhttplibrary.utils.BaseJSON;
import com.obridor.android.myhttplibrary.utils.MyLog;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class BuyPointModelPraise extends BaseJSON {
	public ArrayList<BuyPointModel> m_List = new ArrayList<BuyPointModel>();

	@Override
	public void parser(String jsonStr) {
		MyLog.d("-- ChannelModelPraise -jsonStr ----: " + jsonStr);
		try {
			JSONObject root = new JSONObject(jsonStr);
			String listData = root.getString("data");

			JSONArray list = new JSONArray(listData);
			// Cleared only after the root and array parse, so a reply rejected before this point
			// leaves the previous entries in place.
			m_List.clear();
			for (int i = 0; i < list.length(); i++) {
				JSONObject obj = list.getJSONObject(i);
				BuyPointModel abm = new BuyPointModel();

				// Every field goes through the inherited jsonCheckString helper instead of
				// getString, so how a missing or null key is handled is decided by that helper,
				// not here.
				abm.OrdersID = jsonCheckString(obj, "OrdersID");
				abm.OrdersNo = jsonCheckString(obj, "OrdersNo");
				abm.TradeDate = jsonCheckString(obj, "TradeDate");
				abm.TradeAmount = jsonCheckString(obj, "TradeAmount");
				abm.TradePoint = jsonCheckString(obj, "TradePoint");
				abm.TradeStatus_To = jsonCheckString(obj, "TradeStatus_To");
				abm.TradeStatus_Txt = jsonCheckString(obj, "TradeStatus_Txt");
				abm.LessonID = jsonCheckString(obj, "LessonID");
				abm.LessonTitle = jsonCheckString(obj, "LessonTitle");

				m_List.add(abm);
			}
			setParserStatus(1);
		} catch (Exception e) {
			MyLog.e("--111 -Error parser ----: " + e.toString());
			// 오류
			setParserStatus(0);
		}

	}

}
