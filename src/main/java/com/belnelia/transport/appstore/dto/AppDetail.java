/*
 * Serializable app detail record of the app store, holding identity, names and descriptions, logo
 * and screenshot URL arrays, and package and APK data. It also holds version, size and tags, a
 * launch command, an operation mode with its file, and the category, subject and panel an app was
 * reached from. Some fields have only a getter and others only a setter. A caller can read the
 * download URL, images, version name, size and tags, but can only write the memo, opMode,
 * opFileUrl and resourceFile.
 */
package com.belnelia.transport.appstore.dto;

import java.io.Serializable;

/**
 * @apiNote 应用详情
 */
public class AppDetail implements Serializable {
    private String appId;
    private String name;
    private String appDesc;
    private String description;
    private String memo;
    /**
     * The arrays are stored and returned as the same reference, so changing an array obtained from
     * a getter also changes this record.
     */
    private String[] appLogos;
    private String[] appImages;
    private String appFilePackage;
    private String apkFileUrl;
    private String version;
    /**
     * The numeric version is kept apart from the version name string in version; this class does
     * not tie the two together.
     */
    private int versionCode;
    private int size;
    private String tags;
    private String command;
    private int opMode;
    private String opFileUrl;
    /**
     * ResourceFile declares no fields, so this serializes as an empty object when set and is left
     * out when null.
     */
    private ResourceFile resourceFile;
    /**
     * Category, subject, panel ID and panel type are plain strings, each with a getter and a
     * setter, so they can be filled in after the record is loaded.
     */
    private String categoryID;
    private String subjectID;
    private String panelID;
    private String panelType;

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAppDesc() {
        return appDesc;
    }

    public void setAppDesc(String appDesc) {
        this.appDesc = appDesc;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public String[] getAppLogos() {
        return appLogos;
    }

    public void setAppLogos(String[] appLogos) {
        this.appLogos = appLogos;
    }

    public String[] getAppImages() {
        return appImages;
    }

    public String getAppFilePackage() {
        return appFilePackage;
    }

    public void setAppFilePackage(String appFilePackage) {
        this.appFilePackage = appFilePackage;
    }

    public String getApkFileUrl() {
        return apkFileUrl;
    }

    public String getVersion() {
        return version;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public int getSize() {
        return size;
    }

    public String getTags() {
        return tags;
    }

    public String getCommand() {
        return command;
    }

    public void setCommand(String command) {
        this.command = command;
    }

    public void setOpMode(int opMode) {
        this.opMode = opMode;
    }

    public void setOpFileUrl(String opFileUrl) {
        this.opFileUrl = opFileUrl;
    }

    public void setResourceFile(ResourceFile resourceFile) {
        this.resourceFile = resourceFile;
    }

    public String getCategoryID() {
        return categoryID;
    }

    public void setCategoryID(String categoryID) {
        this.categoryID = categoryID;
    }

    public String getSubjectID() {
        return subjectID;
    }

    public void setSubjectID(String subjectID) {
        this.subjectID = subjectID;
    }

    public String getPanelID() {
        return panelID;
    }

    public void setPanelID(String panelID) {
        this.panelID = panelID;
    }

    public String getPanelType() {
        return panelType;
    }

    public void setPanelType(String panelType) {
        this.panelType = panelType;
    }
}
