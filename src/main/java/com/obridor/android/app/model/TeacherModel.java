/*
 * Holds one teacher's ID, name, style, photo and notes, filled by parser from JSON text.
 */
package com.obridor.android.app.model;

import com.obridor.android.myhttplibrary.utils.BaseCheckJSON;
import com.obridor.android.myhttplibrary.utils.MyLog;

import java.io.Serializable;

import org.json.JSONObject;

public class TeacherModel extends BaseCheckJSON implements Serializable {
    public String TeacherID = "";
    public String TeacherName = "";
    public String TeacherStyle = "";
    public String Photo = "";
    public String Notes = "";

    /**
     * Unlike the list parsers, this takes raw text, reports no status and returns nothing. A
     * failure is only logged, and the fields read so far stay updated.
     */
    public void parser(String jsonStr) {
        try {
            JSONObject json = new JSONObject(jsonStr);
            TeacherID = jsonCheckString(json, "TeacherID");
            TeacherName = jsonCheckString(json, "TeacherName");
            TeacherStyle = jsonCheckString(json, "TeacherStyle");
            Notes = jsonCheckString(json, "Notes");
            Photo = jsonCheckString(json, "Photo");
        } catch (Exception er) {
            MyLog.e("-- -Error parser UserModel----: " + er.toString());
        }
    }
}
