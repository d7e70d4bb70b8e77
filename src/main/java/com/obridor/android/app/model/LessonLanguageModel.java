/*
 * Holds a language entry with LengID and LengName as text.
 */
package com.obridor.android.app.model;

import java.io.Serializable;

public class LessonLanguageModel implements Serializable {
	public String LengID = "";
	public String LengName = "";
}
