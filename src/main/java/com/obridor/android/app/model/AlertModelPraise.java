/*
 * Reads six yes/no flags from one flat JSON object into string fields that start as "0"; there is
 * no parser status, so callers see only the field values.
 */
package com.obridor.android.app.model;

import com.obridor.android.myhttplibrary.utils.MyLog;

import org.json.JSONObject;

public class AlertModelPraise {
	public String Message_yn = "0";
	public String Sound_yn = "0";
	public String Vibration_yn = "0";
	public String System_yn = "0";
	public String Chat_yn = "0";
	public String Live_yn = "0";

	/**
	 * jsonStr must not be null, because the logging line dereferences it before the try block
	 * begins.
	 */
	public void parser(String jsonStr) {

		MyLog.d("-- AlertModelPraise ----: " + jsonStr.toString());
		try {
			JSONObject list = new JSONObject(jsonStr);

			// Keys are read in this order; a missing one throws and stops the reads, so flags
			// already read keep their new values and the later ones keep their previous values.
			Message_yn = list.getString("Message_yn");
			Sound_yn = list.getString("Sound_yn");
			Vibration_yn = list.getString("Vibration_yn");
			System_yn = list.getString("System_yn");
			Chat_yn = list.getString("Chat_yn");
			Live_yn = list.getString("Live_yn");

		} catch (Exception e) {
			MyLog.e("- Fcm ModelPraise--Error parser ----: " + e.toString());
		}

	}

}
