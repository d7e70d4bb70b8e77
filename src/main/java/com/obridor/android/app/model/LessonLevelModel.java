/*
 * Holds one lesson level entry, its ID and name, as text.
 */
package com.obridor.android.app.model;

import java.io.Serializable;

public class LessonLevelModel implements Serializable {
	public String LevelID ="";
	public String LevelName = "";


}
