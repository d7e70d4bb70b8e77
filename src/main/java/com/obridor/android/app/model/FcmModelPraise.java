/*
 * Holds push message fields copied from a string data map by parser, with sound and vibration
 * turned into flags.
 */
package com.obridor.android.app.model;

import com.obridor.android.myhttplibrary.utils.MyLog;

import java.util.Map;

public class FcmModelPraise {
	public String title = "";
	public String body  = "";
	public String ClassTo = "";
	public String LessonID = "";
	public String FromTxt = "";
	public String FromTo = "";

	public boolean Sound_yn = false;
	public boolean Vibration_yn = false;

	
	public void parser(Map<String, String> jsonStr) {
		MyLog.d("-- Fcm ModelPraise----: "+jsonStr.toString() );
		try {
			title = jsonStr.get("title");
			body = jsonStr.get("body");
			ClassTo = jsonStr.get("ClassTo");
			LessonID = jsonStr.get("LessonID");
			FromTxt = jsonStr.get("FromTxt");
			FromTo = jsonStr.get("FromTo");

			// Only the exact text "true" sets a flag; a missing key throws, the catch logs it, and
			// the values assigned before the throw remain.
			Sound_yn = jsonStr.get("sound").equals("true");
			Vibration_yn = jsonStr.get("vibration").equals("true");
		} catch (Exception e) {
			MyLog.e("- Fcm ModelPraise--Error parser ----: " + e.toString());
		}
		
	}

}
