/*
 * Parcelable catalog column entry with four string fields, readable only through getters.
 */
package com.belnelia.transport.iepg.dto;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 影视栏目
 */
public class CatalogInfo implements Parcelable {

    private String columnID; // 栏目ID
    private String parentID; // 父栏目ID
    private String alias; // 栏目别名
    private String templateId; // 筛选模板ID

    public String getColumnID() {
        return columnID;
    }

    public String getParentID() {
        return parentID;
    }

    public String getAlias() {
        return alias;
    }

    public String getTemplateId() {
        return templateId;
    }

    /**
     * CREATOR reads the four strings in the same order writeToParcel writes them; changing either
     * order without the other swaps field values.
     */
    public static final Creator<CatalogInfo> CREATOR = new Creator<CatalogInfo>() {
        @Override
        public CatalogInfo createFromParcel(Parcel source) {
            CatalogInfo info = new CatalogInfo();
            info.columnID = source.readString();
            info.parentID = source.readString();
            info.alias = source.readString();
            info.templateId = source.readString();
            return info;
        }

        @Override
        public CatalogInfo[] newArray(int size) {
            return new CatalogInfo[size];
        }
    };

    @Override
    public int describeContents() {
        // No file descriptors are written, so the flags value is 0.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order columnID, parentID, alias, templateId must match createFromParcel.
        dest.writeString(columnID);
        dest.writeString(parentID);
        dest.writeString(alias);
        dest.writeString(templateId);
    }
}
