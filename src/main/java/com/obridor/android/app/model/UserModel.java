/*
 * Holds a user's profile, filled by parser from JSON text. Most values stay strings; account_type
 * is an int, and the three Binding flags are derived as booleans from numbers.
 */
package com.obridor.android.app.model;

import com.obridor.android.myhttplibrary.utils.BaseCheckJSON;
import com.obridor.android.myhttplibrary.utils.MyLog;

import java.io.Serializable;

import org.json.JSONObject;

public class UserModel extends BaseCheckJSON implements Serializable {
	public String userId = "";
	public String account = "";
	public String name = "";
	public String nickname = "";
	public String content = "";
	public String sex = "";
	public String birthday = "";
	public String mobile = "";
	public String email = "";
	public String contactEmail = "";
	public String ssn = "";
	public String point = "";
	public int account_type = 0;
	public String userPhoto = "";
	public String auth_id_google = "";
	public String auth_id_fb = "";

	/**
	 * parser does not touch alertON, email or the two auth_id fields, so they keep their defaults
	 * unless set elsewhere.
	 */
	public boolean alertON = true;
	public boolean BindingGoogle = false;
	public boolean BindingFaceBook = false;
	public boolean BindingLine = false;

	/**
	 * No status is reported. On an exception the error is logged, and fields assigned before the
	 * failing key keep their new values.
	 */
	public void parser(String jsonStr) {
		try {
			JSONObject json = new JSONObject(jsonStr);
			userId = jsonCheckString(json, "userId");
			account = jsonCheckString(json, "account");
			name = jsonCheckString(json, "name");
			nickname = jsonCheckString(json, "nickname");
			content = jsonCheckString(json, "content");
			ssn = jsonCheckString(json, "ssn");
			sex = jsonCheckString(json, "sex");
			birthday = jsonCheckString(json, "birthday");
			mobile = jsonCheckString(json, "mobile");
			// The key read is "contactEmail"; the email field is not filled from it.
			contactEmail = jsonCheckString(json, "contactEmail");
			point = jsonCheckString(json, "point");
			account_type = jsonCheckInter(json, "account_type");
			userPhoto = jsonCheckString(json, "userPhoto");

			// Each flag is true only for the number 1. A value of 1 makes BindingFaceBook true,
			// while 0 or 2 make it false.
			BindingFaceBook = (jsonCheckInter(json, "BindingFaceBook") == 1);
			BindingGoogle = (jsonCheckInter(json, "BindingGoogle") == 1);
			BindingLine = (jsonCheckInter(json, "BindingLine") == 1);
		} catch (Exception er) {
			MyLog.e("-- -Error parser UserModel----: " + er.toString());
		}
	}
}
