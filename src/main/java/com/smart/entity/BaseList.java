package com.smart.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * Status and items of a list answer. The list is an ArrayList, so a whole list can go into a Bundle.
 */
public class BaseList<T> extends Base {

    private static final long serialVersionUID = -7431954386296417233L;

    private int status;
    private List<T> dataList = new ArrayList<T>();

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public List<T> getDataList() {
        return dataList;
    }

    public Integer size() {
        return dataList.size();
    }

}
