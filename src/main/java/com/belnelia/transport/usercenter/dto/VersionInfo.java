/*
 * Holds the details of one available update: a version kind, an update kind, a package size, a
 * checksum string, a download address, a version label and a release text. It is a plain
 * Serializable carrier. Values arrive either all at once through the seven-argument constructor,
 * or one by one through the setters after the empty constructor. Nothing is validated or derived
 * from them.
 */
package com.belnelia.transport.usercenter.dto;

import java.io.Serializable;

public class VersionInfo implements Serializable {
    private int versiontype;
    private long packagesize;
    private int updatetype;
    private String updatemd5;
    private String updateurl;
    private String updateversion;
    private String updatedetail;


    /**
     * The parameters follow a different order from the field declarations: md5 and url come before
     * updatetype and packagesize. Positional callers must match this signature, not the field
     * list.
     */
    public VersionInfo(int versiontype, String updatemd5, String updateurl, int updatetype, long packagesize,
                       String updateversion, String updatedetail) {
        this.versiontype = versiontype;
        this.updatemd5 = updatemd5;
        this.updateurl = updateurl;
        this.updatetype = updatetype;
        this.packagesize = packagesize;
        this.updateversion = updateversion;
        this.updatedetail = updatedetail;
    }

    public VersionInfo() {
    }

    public int getVersiontype() {
        return versiontype;
    }

    public String getUpdatemd5() {
        return updatemd5;
    }

    public String getUpdateurl() {
        return updateurl;
    }

    public int getUpdatetype() {
        return updatetype;
    }

    public long getPackagesize() {
        return packagesize;
    }

    public String getUpdateversion() {
        return updateversion;
    }

    public String getUpdatedetail() {
        return updatedetail;
    }

    public void setVersiontype(int versiontype) {
        this.versiontype = versiontype;
    }

    public void setUpdatemd5(String updatemd5) {
        this.updatemd5 = updatemd5;
    }

    public void setUpdateurl(String updateurl) {
        this.updateurl = updateurl;
    }

    public void setUpdatetype(int updatetype) {
        this.updatetype = updatetype;
    }

    public void setPackagesize(long packagesize) {
        this.packagesize = packagesize;
    }

    public void setUpdateversion(String updateversion) {
        this.updateversion = updateversion;
    }

    public void setUpdatedetail(String updatedetail) {
        this.updatedetail = updatedetail;
    }

    /**
     * Every value is wrapped in single quotes, numeric ones included; for example, versiontype 2
     * prints as versiontype='2'.
     */
    @Override
    public String toString() {
        return "VersionInfo{" +
                "versiontype='" + versiontype + '\'' +
                ", updatemd5='" + updatemd5 + '\'' +
                ", updateurl='" + updateurl + '\'' +
                ", updatetype='" + updatetype + '\'' +
                ", packagesize='" + packagesize + '\'' +
                ", updateversion='" + updateversion + '\'' +
                ", updatedetail='" + updatedetail + '}';
    }
}
