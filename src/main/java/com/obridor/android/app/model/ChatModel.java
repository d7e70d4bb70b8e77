/*
 * Serializable record of one chat message: lesson id, sender name and photo, message text and
 * creation date, all strings.
 */
package com.obridor.android.app.model;

import java.io.Serializable;

public class ChatModel implements
		Serializable {
	public String LessonID = "";
	public String userName = "";
	public String userPhoto = "";
	public String userNotes = "";
	public String userCreateDate = "";

}
