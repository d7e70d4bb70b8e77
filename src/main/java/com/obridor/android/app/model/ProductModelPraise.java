/*
 * Turns a page of "data" items into ProductModel entries appended to m_List, and sets moreData
 * from the number of items.
 */
package com.obridor.android.app.model;

import com.obridor.android.app.ui.main.MyApplication;
import com.obridor.android.myhttplibrary.utils.BaseJSON;
import com.obridor.android.myhttplibrary.utils.MyLog;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ProductModelPraise extends BaseJSON {
	public boolean moreData = true;
	public ArrayList<ProductModel> m_List = new ArrayList<ProductModel>();

	@Override
	public void parser(String jsonStr) {
		MyLog.d("-- ChannelModelPraise -jsonStr ----: " + jsonStr);
		try {
			JSONObject json = new JSONObject(jsonStr);
			String dataStr = json.getString("data");
			JSONArray dataArray = new JSONArray(dataStr);
			// m_List is not cleared, so each call appends to the entries left by earlier calls.
			for (int i = 0; i < dataArray.length(); i++) {
				JSONObject temp = dataArray.getJSONObject(i);
				ProductModel mm = new ProductModel();
				// The boolean from parser is not checked, so an item that failed partway is still
				// added.
				mm.parser(temp);
				m_List.add(mm);
			}
			// moreData is true only when the count equals MyApplication.DATA_limit exactly. If
			// that limit were 10, ten items give true and four give false.
			moreData = (dataArray.length() == MyApplication.DATA_limit);
			setParserStatus(1);
		} catch (Exception er) {
			MyLog.e("--111 -Error parser ----: " + er.toString());
			setParserStatus(0);
		}
	}
}
