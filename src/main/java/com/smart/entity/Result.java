package com.smart.entity;

import org.json.JSONObject;

/**
 * A plain answer read with org.json: {"status":1} or {"status":0,"msg":"..."}.
 */
public class Result extends BaseResult {

    private static final long serialVersionUID = -5829186637745934436L;

    /**
     * A null object or a missing status gives status 0.
     */
    public static Result parse(JSONObject obj) {
        Result result = new Result();
        try {
            if (obj != null) {
                result.setStatus(obj.getInt("status"));
                if (obj.has("msg"))
                    result.setMsg(obj.getString("msg"));
            }
        } catch (Exception e) {
        }
        return result;
    }

}
