/*
 * Serializable record of one point-purchase order: ids, trade date, amount, points, status fields
 * and the linked lesson, all strings defaulting to empty.
 */
package com.obridor.android.app.model;

import java.io.Serializable;

public class BuyPointModel implements Serializable {
	public String OrdersID = "";
	public String OrdersNo = "";
	public String TradeDate = "";
	public String TradeAmount = "";
	public String TradePoint = "";
	public String TradeStatus_To = "";
	public String TradeStatus_Txt = "";
	public String LessonID = "";
	public String LessonTitle = "";

}
