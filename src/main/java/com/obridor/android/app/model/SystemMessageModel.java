/*
 * Copies seven string fields of one system message from a parsed JSON object. Returns true when
 * every read succeeds, or false after logging the exception.
 */
package com.obridor.android.app.model;

import com.obridor.android.myhttplibrary.utils.BaseCheckJSON;
import com.obridor.android.myhttplibrary.utils.MyLog;

import java.io.Serializable;

import org.json.JSONObject;

public class SystemMessageModel extends BaseCheckJSON implements Serializable {
	public String SystemID = "";
	public String SystemDataID = "";
	public String SystemName = "";
	public String ReadNum = "";
	public String LastTime = "";
	public String SystemDataNotes = "";
	public String LastTxt = "";

	/**
	 * Reads happen in the listed order, so a failure leaves earlier fields updated and later ones
	 * at their previous values.
	 */
	public boolean parser(JSONObject json) {
		try {
			SystemID = jsonCheckString(json, "SystemID");
			SystemName = jsonCheckString(json, "SystemName");
			ReadNum = jsonCheckString(json, "ReadNum");
			LastTime = jsonCheckString(json, "LastTime");
			SystemDataID = jsonCheckString(json, "SystemDataID");
			SystemDataNotes = jsonCheckString(json, "SystemDataNotes");
			LastTxt = jsonCheckString(json, "LastTxt");

			return true;
		} catch (Exception er) {
			MyLog.e("--111 -Error parser ----: " + er.toString());
			return false;
		}
	}
}
