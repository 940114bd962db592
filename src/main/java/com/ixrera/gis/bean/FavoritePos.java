/*
 * Immutable record of one saved position: an id, the coordinates lan and lon, a description and
 * sub-description, and a creation time, all set once by the constructor and only read through
 * getters.
 */
package com.ixrera.gis.bean;

/**
 * 收藏的位置
 */
public class FavoritePos {
    private int favoId;
    /**
     * lan and lon are stored exactly as passed; no range is checked.
     */
    private double lan;
    private double lon;
    private String desc;
    private String subDesc;
    private long createTime;

    public FavoritePos(int favoId, double lan, double lon, String desc, String subDesc, long createTime) {
        this.favoId = favoId;
        this.lan = lan;
        this.lon = lon;
        this.desc = desc;
        this.subDesc = subDesc;
        this.createTime = createTime;
    }

    public int getFavoId() {
        return favoId;
    }

    public double getLan() {
        return lan;
    }

    public double getLon() {
        return lon;
    }

    public String getDesc() {
        return desc;
    }

    public String getSubDesc() {
        return subDesc;
    }

    public long getCreateTime() {
        return createTime;
    }
}
