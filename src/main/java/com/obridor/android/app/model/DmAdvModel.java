/*
 * Serializable record of one entry with an id, a name, a URL and an image, all strings defaulting
 * to empty.
 */
package com.obridor.android.app.model;

import java.io.Serializable;

public class DmAdvModel implements
		Serializable {
	public String JedaDMID = "";
	public String JedaDMName = "";
	public String JedaDMUrl = "";
	public String JedaDMImg = "";

}
