/*
 * Parses a JSON reply whose "list" member is an array of articles into ArticleModel entries in
 * m_List. Each article's "ag_list" string is parsed again as a picture array and copied into the
 * model's fixed six-slot arrays. Status becomes 1 after the whole array parses and 0 when anything
 * throws, including a malformed picture list.
 */
package com.obridor.android.app.model;

import com.obridor.android.myhttplibrary.utils.BaseJSON;
import com.obridor.android.myhttplibrary.utils.MyLog;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ArticleModelPraise extends BaseJSON {
	public ArrayList<ArticleModel> m_List = new ArrayList<ArticleModel>();

	@Override
	public void parser(String jsonStr) {
		MyLog.d("-- PraiseQlxModel -jsonStr ----: " + jsonStr);
		try {
			JSONObject root = new JSONObject(jsonStr);
			String listData = root.getString("list");

			JSONArray list = new JSONArray(listData);
			// Cleared only after the root and array parse, so an early failure keeps the old
			// entries, while a failure inside the loop keeps only the articles added before it.
			m_List.clear();
			for (int i = 0; i < list.length(); i++) {
				JSONObject obj = list.getJSONObject(i);
				ArticleModel abm = new ArticleModel();

				abm.user_shop_name = obj.getString("user_shop_name");
				abm.user_shop_address = obj.getString("user_shop_address");
				abm.user_shop_tel = obj.getString("user_shop_tel");
				abm.ag_id = obj.getString("ag_id");
				abm.ag_title = obj.getString("ag_title");
				abm.ag_desc = obj.getString("ag_desc");
				abm.ag_private = obj.getString("ag_private");
				// ag_mask is optional and keeps its empty default when missing or JSON null; the
				// other keys are required by getString.
				if (!obj.isNull("ag_mask")) {
					abm.ag_mask = obj.getString("ag_mask");
				}
				abm.user_id = obj.getString("user_id");
				abm.user_pic = obj.getString("user_pic");
				abm.user_nickname = obj.getString("user_nickname");

				abm.al_like1 = obj.getString("al_like1");
				abm.al_like2 = obj.getString("al_like2");
				abm.al_like3 = obj.getString("al_like3");
				abm.al_like4 = obj.getString("al_like4");
				// Only the exact string "1" counts as favorite; "0", "true" or any other text
				// gives false.
				abm.al_favorite = obj.getString("al_favorite").equals("1");

				abm.ag_list = obj.getString("ag_list");

				// ag_list must itself hold a JSON array; with eight pictures indices 0 to 5 are
				// filled and the loop stops at j = 6, while with two pictures slots 2 to 5 stay
				// null.
				JSONArray listPic = new JSONArray(abm.ag_list);
				for (int j = 0; j < listPic.length(); j++) {
					// at most six pictures fit into the arrays
					if (j > 5) {
						break;
					}
					JSONObject obj1 = listPic.getJSONObject(j);
					abm.pic_af_id[j] = obj1.getString("af_id");
					abm.pic_af_title[j] = obj1.getString("af_title");
					abm.pic_af_file[j] = obj1.getString("af_file");
				}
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
