package com.smart.entity;

/**
 * Status and message of an answer. Gson fills the subclasses, so the names are the JSON keys.
 */
public class BaseResult extends Base {

    private static final long serialVersionUID = 2195016317526458810L;

    private int status;
    private String msg = "";

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

}
