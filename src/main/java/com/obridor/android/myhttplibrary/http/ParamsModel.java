package com.obridor.android.myhttplibrary.http;

/**
 * One form field of an upload request.
 */
public class ParamsModel {
    public String name = "";
    public String value = "";
}
