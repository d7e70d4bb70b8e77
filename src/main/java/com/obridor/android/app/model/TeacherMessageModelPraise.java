/*
 * Turns the "data" array of a reply into TeacherMessageModel entries in m_List. moreData is set
 * when the entry count matches MyApplication.DATA_limit. Status becomes 1 on success and 0 on any
 * exception.
 */
package com.obridor.android.app.model;

import com.obridor.android.app.ui.main.MyApplication;
import com.obridor.android.myhttplibrary.utils.BaseJSON;
import com.obridor.android.myhttplibrary.utils.MyLog;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class TeacherMessageModelPraise extends BaseJSON {
    public boolean moreData = true;
    public ArrayList<TeacherMessageModel> m_List = new ArrayList<TeacherMessageModel>();

    @Override
    public void parser(String jsonStr) {
        MyLog.d("-- ChannelModelPraise -jsonStr ----: " + jsonStr);
        try {
            JSONObject json = new JSONObject(jsonStr);
            String dataStr = json.getString("data");
            JSONArray dataArray = new JSONArray(dataStr);
            // m_List is not cleared here, so a second call appends to the first call's entries.
            for (int i = 0; i < dataArray.length(); i++) {
                JSONObject temp = dataArray.getJSONObject(i);
                TeacherMessageModel mm = new TeacherMessageModel();
                // The parser result is ignored, so partly read items are still added.
                mm.parser(temp);
                m_List.add(mm);
            }
            // With a limit of 20, twenty entries leave moreData true and twelve set it false. On
            // failure moreData keeps its earlier value.
            moreData = (dataArray.length() == MyApplication.DATA_limit);
            setParserStatus(1);
        } catch (Exception er) {
            MyLog.e("--111 -Error parser ----: " + er.toString());
            setParserStatus(0);
        }
    }
}
