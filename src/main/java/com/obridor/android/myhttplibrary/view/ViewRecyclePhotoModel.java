/*
 * Data holder for one photo item, made of public string fields that each start as an empty string
 * rather than null.
 */
package com.obridor.android.myhttplibrary.view;

public class ViewRecyclePhotoModel{

    public String id = "";
    public String linkUrl = "";
    public String picUrl = "";
    public String title = "";
    public String filename = "";
    public String StoreName = "";
    public String Date = "";
    public String StylistName = "";




}
