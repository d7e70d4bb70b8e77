/*
 * Holds one entry read by OrderPointModelPraise: a string ID and two whole-number counts,
 * Serializable so it can be passed whole.
 */
package com.obridor.android.app.model;

import java.io.Serializable;

public class OrderPointModel implements Serializable {
	public String PointID = "";
	public int PointNum = 0;
	public int PointPrice = 0;
}
