/*
 * Plain holder for an item's title, picture, link, source object and local file location.
 */
package com.obridor.android.app.view;

public class MyScrollViewModel
{
	public String a_title = "";
	public String a_pic = "";
	public String a_url = "";
	public Object sourceModel = "";

	public String fileName = "";
	public String localFolderPath = "";
}
