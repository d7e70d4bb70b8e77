package com.obridor.android.myhttplibrary.utils;

/**
 * Base of the list parsers. Subclasses set the status to 1 after a full parse and to 0 when the
 * parse fails.
 */
public abstract class BaseJSON extends BaseCheckJSON {

    private int parserStatus = 0;

    public abstract void parser(String jsonStr);

    protected void setParserStatus(int status) {
        parserStatus = status;
    }
}
