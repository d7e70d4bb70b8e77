/*
 * Serializable record of one article post: author and shop details, title and text, four like
 * fields, a favorite flag, the raw picture-list JSON, and up to six pictures held in parallel
 * arrays.
 */
package com.obridor.android.app.model;

import java.io.Serializable;

public class ArticleModel implements Serializable {
	public String user_shop_name = "";
	public String user_shop_address = "";
	public String user_shop_tel = "";
	public String ag_id = "";
	public String user_nickname = "";
	public String user_pic = "";
	public String user_id = "";
	public String ag_datetime = "";
	public String ag_title = "";
	public String ag_desc = "";
	public String ag_private = "";
	public String ag_mask = "";

	public String al_like1 = "";
	public String al_like2 = "";
	public String al_like3 = "";
	public String al_like4 = "";
	public boolean al_favorite = false;

	public String ag_list = "";
	/**
	 * The three arrays share one index per picture; slots that receive no picture stay null rather
	 * than empty.
	 */
	public String pic_af_id[] = new String[6];
	public String pic_af_title[] = new String[6];
	public String pic_af_file[] = new String[6];
}
