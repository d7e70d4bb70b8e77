/*
 * Fills one product's fields from an already parsed JSON object and returns whether every read
 * succeeded. ProductModelPraise builds one per array element. Most values stay strings, while
 * point, ProductDayNum and Buy_To become ints.
 */
package com.obridor.android.app.model;

import com.obridor.android.myhttplibrary.utils.BaseCheckJSON;
import com.obridor.android.myhttplibrary.utils.MyLog;
import com.obridor.android.myhttplibrary.utils.MyUtils;

import java.io.Serializable;

import org.json.JSONObject;

public class ProductModel extends BaseCheckJSON implements Serializable {
	public String ProductLevel = "";
	public String ProductTeacher = "";
	public String ProductID = "";
	public String ProductTitle = "";
	public String ProductImg = "";
	public String ProductMP4 = "";
	public String ProductMp4Time = "";
	public String ProductLanguage = "";
	public String ProducTeacher = "";
	public int ProductDayNum = 0;
	public int Buy_To = 0;
	public String Photo = "";
	public int point = 0;

	/**
	 * parser never reads classType, so it stays 2 unless a caller sets it.
	 */
	public int classType = 2;

	public boolean parser(JSONObject json) {
		try {
			// point arrives as a string and is converted with MyUtils.str2int rather than read as
			// an int.
			point = MyUtils.str2int(jsonCheckString(json, "point"));
			ProductID = jsonCheckString(json, "ProductID");
			ProductTitle = jsonCheckString(json, "ProductTitle");
			ProductImg = jsonCheckString(json, "ProductImg");
			ProductMP4 = jsonCheckString(json, "ProductMP4");
			ProductLevel = jsonCheckString(json, "ProductLevel");
			ProductMp4Time = jsonCheckString(json, "ProductMp4Time");
			ProductLanguage = jsonCheckString(json, "ProductLanguage");
			// ProducTeacher and ProductTeacher are separate fields read from separate keys.
			ProducTeacher = jsonCheckString(json, "ProducTeacher");
			ProductDayNum = jsonCheckInter(json, "ProductDayNum");
			Buy_To = jsonCheckInter(json, "Buy_To");
			ProductTeacher = jsonCheckString(json, "ProductTeacher");
			Photo = jsonCheckString(json, "Photo");

			return true;
		} catch (Exception er) {
			MyLog.e("--111 -Error parser ----: " + er.toString());
			return false;
		}
	}
}
