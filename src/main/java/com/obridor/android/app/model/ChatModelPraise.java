/*
 * Parses a JSON reply whose "data" member is an array of chat messages into ChatModel entries in
 * m_List; status becomes 1 when all entries parse and 0 on any exception.
 */
package com.obridor.android.app.model;

import com.obridor.android.myhttplibrary.utils.BaseJSON;
import com.obridor.android.myhttplibrary.utils.MyLog;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ChatModelPraise extends BaseJSON {
	public ArrayList<ChatModel> m_List = new ArrayList<ChatModel>();

    @Override
    public void parser(String jsonStr) {
        MyLog.d("-- ChatModelPraise -jsonStr ----: " + jsonStr);
        try {
            JSONObject root = new JSONObject(jsonStr);
            String listData = root.getString("data");

            JSONArray list = new JSONArray(listData);
            // Cleared only after the root and array parse, so a reply rejected before this point
            // leaves the previous messages in place.
            m_List.clear();
            for (int i = 0; i < list.length(); i++) {
                JSONObject obj = list.getJSONObject(i);
                ChatModel abm = new ChatModel();
                // All five keys are required: getString throws on a missing one, so the catch sets
                // status 0 and m_List keeps only the messages before the failing entry.
                abm.LessonID = obj.getString("LessonID");
                abm.userName = obj.getString("userName");
                abm.userPhoto = obj.getString("userPhoto");
                abm.userNotes = obj.getString("userNotes");
                abm.userCreateDate = obj.getString("userCreateDate");

                m_List.add(abm);

                MyLog.d("-- uf_file ----: " + abm.userName);
            }
            setParserStatus(1);
        } catch (Exception e) {
            MyLog.e("--111 -Error parser ----: " + e.toString());
            // 오류
            setParserStatus(0);
        }

    }

}
