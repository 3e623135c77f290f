/*
 * Holds one custom permission name as a string constant.
 */
package com.smart.zjk;

public final class Manifest {
    public static final class permission {
        public static final String zjk = "baidu.push.permission.WRITE_PUSHINFOPROVIDER.com.smart.zjk";
    }
}
