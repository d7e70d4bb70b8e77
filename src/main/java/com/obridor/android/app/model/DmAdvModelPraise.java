/*
 * Parses a JSON reply whose "data" member is an array into DmAdvModel entries in m_List, setting
 * status 1 on success and 0 when any step throws.
 */
package com.obridor.android.app.model;

import com.obridor.android.myhttplibrary.utils.BaseJSON;
import com.obridor.android.myhttplibrary.utils.MyLog;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class DmAdvModelPraise extends BaseJSON {
	public ArrayList<DmAdvModel> m_List = new ArrayList<DmAdvModel>();

	@Override
	public void parser(String jsonStr) {
		MyLog.d("--  -jsonStr ----: " + jsonStr);
		try {
			JSONObject root = new JSONObject(jsonStr);
			String listData = root.getString("data");

			JSONArray list = new JSONArray(listData);
			// Cleared only after the root and array parse, so an early failure leaves the previous
			// entries in place.
			m_List.clear();
			for (int i = 0; i < list.length(); i++) {
				JSONObject obj = list.getJSONObject(i);
				DmAdvModel abm = new DmAdvModel();
				// All four keys are required: getString throws on a missing one, so status becomes
				// 0 and m_List keeps only the entries added before the failing one.
				abm.JedaDMID = obj.getString("JedaDMID");
				abm.JedaDMName = obj.getString("JedaDMName");
				abm.JedaDMUrl = obj.getString("JedaDMUrl");
				abm.JedaDMImg = obj.getString("JedaDMImg");
				m_List.add(abm);

				MyLog.d("-- JedaDMID ----: " + abm.JedaDMID);
			}
			setParserStatus(1);
		} catch (Exception e) {
			MyLog.e("--111 -Error parser ----: " + e.toString());
			// 오류
			setParserStatus(0);
		}

	}

}
