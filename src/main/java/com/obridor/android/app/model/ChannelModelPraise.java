/*
 * Parses a JSON reply whose "data" member is an array of items into ChannelModel entries in
 * m_List, then exposes their names as an array and their category ids by position. Both lookups
 * follow m_List order, so an index picked from the name array maps straight to
 * get_categoryId_byIndex. Status is 1 after a full parse and 0 on any exception.
 */
package com.obridor.android.app.model;

import com.obridor.android.myhttplibrary.utils.BaseJSON;
import com.obridor.android.myhttplibrary.utils.MyLog;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

public class ChannelModelPraise extends BaseJSON {
    public ArrayList<ChannelModel> m_List = new ArrayList<ChannelModel>();

    @Override
    public void parser(String jsonStr) {
        MyLog.d("-- ChannelModelPraise -jsonStr ----: " + jsonStr);
        try {
            JSONObject root = new JSONObject(jsonStr);
            String listData = root.getString("data");

            JSONArray list = new JSONArray(listData);
            // Cleared only after the root and array parse, so an early failure keeps the previous
            // entries.
            m_List.clear();
            for (int i = 0; i < list.length(); i++) {
                JSONObject obj = list.getJSONObject(i);
                // Entries are filled field by field here rather than through ChannelModel.parser,
                // so no errorcode check applies to each item.
                ChannelModel abm = new ChannelModel();

                abm.categoryId = jsonCheckString(obj, "categoryId");

                abm.name = jsonCheckString(obj, "name");

                abm.displacement = jsonCheckString(obj, "displacement");

                abm.rentfee = jsonCheckString(obj, "rentfee");
                abm.rentfee_unit = jsonCheckString(obj, "rentfee_unit");

                abm.picture = jsonCheckString(obj, "picture");

                abm.spec_picture = jsonCheckString(obj, "spec_picture");

                abm.rentfee_mode1 = jsonCheckString(obj, "rentfee_mode1");

                abm.rentfee_mode2 = jsonCheckString(obj, "rentfee_mode2");

                abm.rentfee_mode3 = jsonCheckString(obj, "rentfee_mode3");

                abm.data = jsonCheckString(obj, "data");

                m_List.add(abm);
            }
            setParserStatus(1);
        } catch (Exception e) {
            MyLog.e("--111 -Error parser ----: " + e.toString());
            // 오류
            setParserStatus(0);
        }

    }

    /**
     * Returns one name per entry in list order, and an empty list gives an empty array; entries
     * named "A" then "B" give {"A", "B"}.
     */
    public String[] getCarTypeList() {
        String[] buff = new String[m_List.size()];

        Iterator<ChannelModel> iterator = m_List.iterator();
        int i = 0;
        while (iterator.hasNext()) {
            buff[i] = iterator.next().name;
            i++;
        }
        return buff;
    }

    /**
     * index must lie between 0 and size minus 1, or ArrayList.get throws
     * IndexOutOfBoundsException; with the names above, index 1 returns the categoryId of the entry
     * named "B".
     */
    public String get_categoryId_byIndex(int index) {
        return m_List.get(index).categoryId;
    }

}
