/*
 * Carries one quote with its id and author, plus a response code and message; every field is
 * public, so the getters only mirror direct field access.
 */
package com.talmenix.motherquotes.model;

public class Quotes {
     public Integer code;
     public String msg ;
     public String quote_id;

    public Integer getCode() {
        return code;
    }
    public String quote;
    public String author_name;

    public String getMsg() {
        return msg;
    }

    public String getQuote_id() {
        return quote_id;
    }

    public String getQuote() {
        return quote;
    }

    public String getAuthor_name() {
        return author_name;
    }


}
