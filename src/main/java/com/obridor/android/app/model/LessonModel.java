/*
 * Holds the details of one lesson and fills them from a single JSON object through parser, which
 * reads each key with the base class helpers and then derives a short start time and a class type.
 * parser returns true when every read finishes and false after any exception, which it logs.
 */
package com.obridor.android.app.model;

import com.obridor.android.myhttplibrary.utils.BaseCheckJSON;
import com.obridor.android.myhttplibrary.utils.MyLog;
import com.obridor.android.myhttplibrary.utils.MyUtils;

import java.io.Serializable;

import org.json.JSONObject;

public class LessonModel extends BaseCheckJSON implements Serializable {
	public String LocalName = "";
	public String LocalRoom = "";
	public String LocalAddr = "";	

	public String ClassID = "";
	public String ClassName = "";

	public String LessonLevel = "";
	public int LessonStatusNum = 0;
	/**
	 * Stays -1 until parser reads "FromTo".
	 */
	public int FromTo = -1;
	public String FromTxt = "";

	public String LessonID = "";
	public String LessonDate = "";
	public String LessonTime2 = "";
	public String LessonTime = "";
	public String LessonTitle = "";
	public String LessonAddr = "";
	public String LessonLanguage = "";
	public String LessonTeacherID = "";
	public String LessonTeacher = "";
	public String LessonStatus = "";
	public String LessonRoom = "";
	public String Photo = "";

	public int Lesson_To = 0;	
	public int VIP_flag = 0;

	
	public int Buy_To = 0;
	
	public String point = "";
	public String LessonNum = "";
	
	public String LessonNotes = "";
	
	public String LocalUser = "";	
	public String LocalPayTxt = "";
	public String LessonDetailID = "";
	/**
	 * Starts at 2, and parser changes it only to 3, when VIP_flag is 1; a later parse of the same
	 * object with another flag leaves it at 3.
	 */
	public int classType = 2;

	/**
	 * Reads keys in order; if one throws, fields set before it keep their new values, the rest
	 * keep their old ones, and the method returns false.
	 */
	public boolean parser(JSONObject obj) {

		try {
			MyLog.e("-11111--: " );

			LessonStatusNum = MyUtils.str2int(  jsonCheckString(obj, "LessonStatusNum") );
			LocalName =  jsonCheckString(obj, "LocalName");
			LocalRoom =  jsonCheckString(obj, "LocalRoom");
			LocalAddr =  jsonCheckString(obj, "LocalAddr");

			ClassID =  jsonCheckString(obj, "ClassID");
			ClassName =  jsonCheckString(obj, "ClassName");
			LessonLevel =  jsonCheckString(obj, "LessonLevel");
			MyLog.e("-2222--: " );

			LessonID =  jsonCheckString(obj, "LessonID");
			LessonDate =  jsonCheckString(obj, "LessonDate");
			// The raw time stays in LessonTime2; for example "09:30:00" gives LessonTime "09:30",
			// and "9" gives "9" followed by four spaces.
			LessonTime2 =  jsonCheckString(obj, "LessonTime");
			// padded so that short values still yield the first five characters
			LessonTime = (LessonTime2+ "        ").substring(0, 5);
			LessonTitle =  jsonCheckString(obj, "LessonTitle");
			LessonAddr =  jsonCheckString(obj, "LessonAddr");
			LessonLanguage =  jsonCheckString(obj, "LessonLanguage");
			LessonTeacherID =  jsonCheckString(obj, "LessonTeacherID");
			LessonTeacher =  jsonCheckString(obj, "LessonTeacher");
			LessonStatus =  jsonCheckString(obj, "LessonStatus");
			LessonRoom =  jsonCheckString(obj, "LessonRoom");
			Photo =  jsonCheckString(obj, "Photo");

			VIP_flag =  jsonCheckInter(obj, "VIP_flag");

			point =  jsonCheckString(obj, "point");
			LessonNum =  jsonCheckString(obj, "LessonNum");

			LessonNotes =  jsonCheckString(obj, "LessonNotes");
			LocalPayTxt =  jsonCheckString(obj, "LocalPayTxt");
			LocalUser =  jsonCheckString(obj, "LocalUser");
			
			
			Lesson_To =  jsonCheckInter(obj, "Lesson_To");
			Buy_To =  jsonCheckInter(obj, "Buy_To");
			FromTxt =  jsonCheckString(obj, "FromTxt");
			LessonDetailID =  jsonCheckString(obj, "LessonDetailID");
			LocalAddr =  jsonCheckString(obj, "LocalAddr");
			
			FromTo =  jsonCheckInter(obj, "FromTo");
			MyLog.e("===> "+LessonTitle+"-Buy_To--: " + Buy_To);

			// VIP_flag is read earlier in this call, so classType follows the value just parsed.
			if( VIP_flag == 1){
				classType = 3;
			}
			MyLog.e("-3333--: " );

			return true;
		} catch (Exception e) {
			MyLog.e("--111 -Error parser ----: " + e.toString());
			return false;
		}
	}

}
