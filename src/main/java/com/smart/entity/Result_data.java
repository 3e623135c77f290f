package com.smart.entity;

/**
 * A plain answer filled by Gson: {"status":1,"msg":"..."}.
 */
public class Result_data extends BaseResult {

    private static final long serialVersionUID = 4960934451512830121L;

}
