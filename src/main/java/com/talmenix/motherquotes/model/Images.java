package com.talmenix.motherquotes.model;

/**
 * One entry of the images endpoint. An error reply carries only code and msg.
 */
public class Images {
    public Integer code;
    public String msg;
    public String image_id;
    public String image;

    public Integer getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public String getImage_id() {
        return image_id;
    }

    public String getImage() {
        return image;
    }
}
