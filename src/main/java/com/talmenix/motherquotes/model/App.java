/*
 * Holds an app's settings plus a response code and message as plain fields read through getters.
 * Apart from code and msg, the fields are package-private with no setters, so only classes in this
 * package or reflection can assign them. Every getter returns its field unchanged and gives null
 * if nothing set it.
 */
package com.talmenix.motherquotes.model;

public class App {


     /**
      * Public, unlike the other fields, so any code can write them directly; code is a boxed
      * Integer and stays null until assigned.
      */
     public Integer code;
     public String msg ;
     String app_id;
    String app_name;
    String app_type_name;
    String app_account_name;
    String app_store_status;
     String app_version;
     String app_ad;
    String app_ad_frequency;
     String app_google_app_id;
     String app_custom_ad;
    String app_custom_ad_image;
    String app_custom_ad_url;
    String app_privacy_url;
    String app_status;
    public String getApp_ad_frequency() {return app_ad_frequency;}

    public Integer getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public String getApp_id() {
        return app_id;
    }

    public String getApp_name() {
        return app_name;
    }

    public String getApp_type_name() {
        return app_type_name;
    }

    public String getApp_account_name() {
        return app_account_name;
    }

    public String getApp_store_status() {
        return app_store_status;
    }

    public String getApp_version() {
        return app_version;
    }

    public String getApp_ad() {
        return app_ad;
    }

    public String getApp_google_app_id() {
        return app_google_app_id;
    }

    public String getApp_custom_ad() {
        return app_custom_ad;
    }

    public String getApp_custom_ad_image() {
        return app_custom_ad_image;
    }

    public String getApp_custom_ad_url() {
        return app_custom_ad_url;
    }

    public String getApp_privacy_url() {
        return app_privacy_url;
    }
    public String getApp_status() { return app_status; }
}
