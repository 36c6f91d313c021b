/*
 * Carries version prompt data as a BaseJsonResponseData subclass; every field is an int or a
 * String reached only through a plain getter and setter.
 */
package com.fennelix.p2p.zuche.bean;

/**
 * 版本信息的提示
 */
public class VersionMessage extends BaseJsonResponseData {

    private int id;

    private int versions;

    private String dowurl;

    private String descstr;

    /**
     * An int here, while the other beans keep crtime as a String.
     */
    private int crtime;

    /**
     * An int rather than a boolean; this class gives its values no meaning.
     */
    private int force;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getVersions() {
        return versions;
    }

    public void setVersions(int versions) {
        this.versions = versions;
    }

    public String getDowurl() {
        return dowurl;
    }

    public void setDowurl(String dowurl) {
        this.dowurl = dowurl;
    }

    public String getDescstr() {
        return descstr;
    }

    public void setDescstr(String descstr) {
        this.descstr = descstr;
    }

    public int getCrtime() {
        return crtime;
    }

    public void setCrtime(int crtime) {
        this.crtime = crtime;
    }

    public int getForce() {
        return force;
    }

    public void setForce(int force) {
        this.force = force;
    }
}
