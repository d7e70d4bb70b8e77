/*
 * Turns one JSON object text into the lesson and stream fields below. Each field is read as a
 * string under a key spelled exactly like the field, including the lowercase "point". Callers
 * learn the outcome from setParserStatus; no exception reaches them.
 */
package com.obridor.android.app.model;

import com.obridor.android.myhttplibrary.utils.BaseJSON;
import com.obridor.android.myhttplibrary.utils.MyLog;

import org.json.JSONObject;

public class LiveDataPraise extends BaseJSON {
	public String LessonID = "";
	public String LiveNo = "";

	public String Pushflow = "";
	public String RTMPflow = "";
	public String ClassID = "";
	public String ClassName = "";

	public String LessonNotes = "";
	public String LessonLanguage = "";
	public String LessonTime = "";
	public String LessonTitle = "";
	public String LessonLevel = "";
	public String LessonTeacherID = "";
	public String Photo = "";
	public String point = "";
	public String LessonNum = "";

	/**
	 * Fields are read in a fixed order. If a read throws partway, the earlier fields already hold
	 * new values and the later ones keep what they held before.
	 */
	@Override
	public void parser(String jsonStr) {
		MyLog.d("-- LiveDataPraise -jsonStr ----: " + jsonStr);
		try {
			JSONObject json = new JSONObject(jsonStr);
			LessonID = jsonCheckString(json, "LessonID");
			LessonTeacherID = jsonCheckString(json, "LessonTeacherID");
			LiveNo = jsonCheckString(json, "LiveNo");

			Pushflow = jsonCheckString(json, "Pushflow");
			RTMPflow = jsonCheckString(json, "RTMPflow");

			ClassID = jsonCheckString(json, "ClassID");
			ClassName = jsonCheckString(json, "ClassName");

			LessonNotes = jsonCheckString(json, "LessonNotes");
			LessonLanguage = jsonCheckString(json, "LessonLanguage");
			LessonTime = jsonCheckString(json, "LessonTime");
			LessonTitle = jsonCheckString(json, "LessonTitle");
			LessonLevel = jsonCheckString(json, "LessonLevel");
			Photo = jsonCheckString(json, "Photo");
			point = jsonCheckString(json, "point");
			LessonNum = jsonCheckString(json, "LessonNum");
			// Status 1 is set only after every field has been read. Text that is not a JSON object
			// makes the JSONObject constructor throw and ends in status 0.
			setParserStatus(1);
		} catch (Exception er) {
			MyLog.e("--111 -Error parser ----: " + er.toString());
			setParserStatus(0);
		}
	}
}
