package com.smart.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * A list answer filled by Gson: {"status":1,"list":[...]}.
 */
public class Results<T> extends BaseResult {

    private static final long serialVersionUID = -1209735286941245436L;

    private List<T> list = new ArrayList<T>();

    public List<T> getList() {
        return list;
    }

}
