/*
 * Holds one school entry, its ID and name, as text.
 */
package com.obridor.android.app.model;

import java.io.Serializable;

public class LessonAddrModel implements Serializable {
	public String SchoolID ="";
	public String SchoolName = "";


}
