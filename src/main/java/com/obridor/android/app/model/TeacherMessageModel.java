/*
 * Holds one teacher-message entry, every field a string, filled by parser from an already parsed
 * JSON object. TeacherMessageModelPraise creates one per array element.
 */
package com.obridor.android.app.model;

import com.obridor.android.myhttplibrary.utils.BaseCheckJSON;
import com.obridor.android.myhttplibrary.utils.MyLog;

import java.io.Serializable;

import org.json.JSONObject;

public class TeacherMessageModel extends BaseCheckJSON implements Serializable {
    public String UserID = "";
    public String TalkID = "";
    public String TalkName = "";
    /**
     * parser does not read TeacherID, so it keeps its default unless set elsewhere.
     */
    public String TeacherID = "";
    public String Photo = "";
    public String ReadNum = "";
    public String LastTxt = "";
    public String LastTime = "";
    public String PushDataID = "";
    public String PushDataNotes = "";

    public String Speak_ID = "";
    public String Speak_Name = "";

    /**
     * Returns true once all eleven keys have been read. On an exception it logs and returns false,
     * keeping whatever fields were already assigned.
     */
    public boolean parser(JSONObject json) {
        try {
            UserID = jsonCheckString(json, "UserID");
            TalkID = jsonCheckString(json, "TalkID");
            TalkName = jsonCheckString(json, "TalkName");
            Photo = jsonCheckString(json, "Photo");
            ReadNum = jsonCheckString(json, "ReadNum");
            LastTxt = jsonCheckString(json, "LastTxt");
            LastTime = jsonCheckString(json, "LastTime");
            PushDataID = jsonCheckString(json, "PushDataID");
            PushDataNotes = jsonCheckString(json, "PushDataNotes");

            // Speak_Name and Speak_ID are read last, so they are the first to keep old values when
            // an earlier read fails.
            Speak_Name = jsonCheckString(json, "Speak_Name");
            Speak_ID = jsonCheckString(json, "Speak_ID");

            return true;
        } catch (Exception er) {
            MyLog.e("--111 -Error parser ----: " + er.toString());
            return false;
        }
    }
}
