/*
 * Pairs display text and a chosen flag with its source object.
 */
package com.obridor.android.app.model;

import java.io.Serializable;

public class ItemChoseModel implements Serializable {
	public String item = "";
	public boolean chose = false;
	public Object ob;
}
