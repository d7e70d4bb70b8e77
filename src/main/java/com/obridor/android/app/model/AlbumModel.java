/*
 * Serializable record of one album file: server fields as strings defaulting to empty, a local
 * selection flag, and an optional Uri, URL string and name that all start null.
 */
package com.obridor.android.app.model;

import android.net.Uri;

import java.io.Serializable;

public class AlbumModel implements Serializable {
	public String user_id = "";
	public String uf_id = "";
	public String uf_type = "";
	public String uf_desc = "";
	public String uf_privacy = "";
	public String name = "";
	public String uf_file = "";
	public String localFile = "";
	public boolean chose = false;
	public Uri mUrls = null;
	public String strUrls = null;
	public String mNames = null;

}
