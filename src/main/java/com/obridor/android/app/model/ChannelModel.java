/*
 * Holds one category item and parses it from a single JSON object. parser returns false without
 * touching any field when "errorcode" is not 0, otherwise fills the category, name, displacement,
 * fee, picture, data and three fee-mode fields, and returns false on any exception. title,
 * teacher, pic, language, classType, isLive and rentMode are never set by the parser and keep
 * their defaults or whatever a caller assigns.
 */
package com.obridor.android.app.model;

import com.obridor.android.myhttplibrary.utils.BaseCheckJSON;
import com.obridor.android.myhttplibrary.utils.MyLog;

import java.io.Serializable;

import org.json.JSONObject;

public class ChannelModel extends BaseCheckJSON implements
		Serializable {
	public String title = "";
	public String teacher = "";
	public String pic = "";
	public String language = "日文";
	public int classType = 2;
	public boolean isLive = false;
	public String categoryId = "";
    public String name = "";
    public String displacement = "";
    public String rentfee_mode1 = "";
    public String rentfee_mode2 = "";
    public String rentfee_mode3= "";
    public String rentfee = "";
    public String rentfee_unit = "";
    public String rentfee2 = "";
    public String rentfee_unit2 = "";
    public String picture = "";
    public String spec_picture = "";
    public String data = "";
    public int rentMode = 0;

	public boolean parser(String jsonStr) {
        MyLog.d("-- parser-jsonStr ----: " + jsonStr);
        try {
            JSONObject root = new JSONObject(jsonStr);

            // The error check runs before any assignment, so a non-zero code leaves every field as
            // it was from defaults or an earlier call.
            if (jsonCheckInter(root, "errorcode")!=0){
                return false;
            }
            categoryId = jsonCheckString(root, "categoryId");

            name = jsonCheckString(root, "name");

            displacement = jsonCheckString(root, "displacement");

            rentfee = jsonCheckString(root, "rentfee");
            rentfee_unit = jsonCheckString(root, "rentfee_unit");

            // rentfee2 and rentfee_unit2 are read here but not by the list parser in
            // ChannelModelPraise, so entries built there keep them empty.
            rentfee2 = jsonCheckString(root, "rentfee2");
            rentfee_unit2 = jsonCheckString(root, "rentfee_unit2");

            picture = jsonCheckString(root, "picture");

            spec_picture = jsonCheckString(root, "spec_picture");

            data = jsonCheckString(root, "data");

            rentfee_mode1 = jsonCheckString(root, "rentfee_mode1");

            rentfee_mode2 = jsonCheckString(root, "rentfee_mode2");

            rentfee_mode3 = jsonCheckString(root, "rentfee_mode3");


            // true means every read completed; an exception partway through returns false with the
            // fields read before it already overwritten.
            return true;
        } catch (Exception e) {
            MyLog.e("--111 -Error parser ----: " + e.toString());
            // 오류
            return false;
        }
	}


}
