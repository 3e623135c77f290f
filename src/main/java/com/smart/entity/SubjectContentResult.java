/*
 * Holds a special's page: the special's header record and its article list, next to the status and
 * message of BaseResult.
 */
package com.smart.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * A page of a special, filled by Gson:
 * {"status":1,"special":{"title":...,"picurl":...},"atclist":[...]}.
 */
public class SubjectContentResult<T> extends BaseResult {

    private static final long serialVersionUID = -2853364580434409937L;

    /**
     * Both start non-null, so an answer without these keys yields an empty special and an empty
     * list.
     */
    private SubjectContent special = new SubjectContent();
    private List<T> atclist = new ArrayList<T>();

    public SubjectContent getSpecial() {
        return special;
    }

    public List<T> getAtclist() {
        return atclist;
    }

}
