/*
 * Builds TeacherModel entries from the "data" array of a reply and sets moreData from the entry
 * count. It fills three fields per entry directly instead of calling TeacherModel.parser.
 */
package com.obridor.android.app.model;

import com.obridor.android.app.ui.main.MyApplication;
import com.obridor.android.myhttplibrary.utils.BaseJSON;
import com.obridor.android.myhttplibrary.utils.MyLog;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class TeacherModelPraise extends BaseJSON {
    public boolean moreData = true;
    public ArrayList<TeacherModel> m_List = new ArrayList<TeacherModel>();

    @Override
    public void parser(String jsonStr) {
        MyLog.d("-- PraiseQlxModel -jsonStr ----: " + jsonStr);
        try {
            JSONObject json = new JSONObject(jsonStr);
            String dataStr = json.getString("data");
            JSONArray dataArray = new JSONArray(dataStr);
            // Entries are appended to m_List without clearing it first.
            for (int i = 0; i < dataArray.length(); i++) {
                JSONObject temp = dataArray.getJSONObject(i);
                TeacherModel mm = new TeacherModel();
                mm.TeacherID = jsonCheckString(temp, "TeacherID");
                mm.TeacherName = jsonCheckString(temp, "TeacherName");
                // The photo comes from the key "TeacherPhoto", not "Photo" as in
                // TeacherModel.parser. TeacherStyle and Notes are not read here, so they stay at
                // their defaults.
                mm.Photo = jsonCheckString(temp, "TeacherPhoto");
                m_List.add(mm);
                MyLog.d("-- TeacherName ----: " + mm.TeacherName);
            }
            // True only when the count equals MyApplication.DATA_limit; a shorter page sets it
            // false. A failed parse leaves it unchanged and sets status 0.
            moreData = (dataArray.length() == MyApplication.DATA_limit);
            setParserStatus(1);
        } catch (Exception er) {
            MyLog.e("--111 -Error parser ----: " + er.toString());
            setParserStatus(0);
        }
    }
}
