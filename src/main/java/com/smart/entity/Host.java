package com.smart.entity;

/**
 * A presenter, parsed by HostList: a news record with a digg count.
 */
public class Host extends News {

    private static final long serialVersionUID = 6905410870211525916L;

    private long diggNum;

    public long getDiggNum() {
        return diggNum;
    }

    public void setDiggNum(long diggNum) {
        this.diggNum = diggNum;
    }

}
