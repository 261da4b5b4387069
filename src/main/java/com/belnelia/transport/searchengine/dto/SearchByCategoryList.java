/*
 * Holds one search column's paged results with its id name, display title, page numbers, total
 * count and items. It implements Parcelable so it can travel in Android bundles and intents.
 * writeToParcel and the Parcel constructor must handle the fields in the same order, or values
 * land in the wrong fields.
 */
package com.belnelia.transport.searchengine.dto;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 一个搜索栏目的结果（分页），name 为栏目标识，title 为栏目名称
 */
public class SearchByCategoryList implements Parcelable {
    private String name;
    private String title;
    private int page;
    private int pageCount;
    private int totalCount;
    private List<SearchByCategoryBean> result;

    public SearchByCategoryList() {
    }

    /**
     * Reads back exactly in write order: name, title, page, pageCount, totalCount and then the
     * list.
     */
    protected SearchByCategoryList(Parcel in) {
        name = in.readString();
        title = in.readString();
        page = in.readInt();
        pageCount = in.readInt();
        totalCount = in.readInt();
        // SearchByCategoryBean's class loader lets the items, written as Serializable values, be
        // rebuilt inside the app.
        result = in.readArrayList(SearchByCategoryBean.class.getClassLoader());
    }

    /**
     * CREATOR is the static field Android looks up to rebuild instances from a Parcel.
     */
    public static final Creator<SearchByCategoryList> CREATOR = new Creator<SearchByCategoryList>() {
        @Override
        public SearchByCategoryList createFromParcel(Parcel in) {
            return new SearchByCategoryList(in);
        }

        @Override
        public SearchByCategoryList[] newArray(int size) {
            return new SearchByCategoryList[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 means the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(title);
        dest.writeInt(page);
        dest.writeInt(pageCount);
        dest.writeInt(totalCount);
        // writeList writes each bean as a generic value; a null list survives the round trip as
        // null.
        dest.writeList(result);
    }

    public String getName() {
        return name;
    }

    public String getTitle() {
        return title;
    }

    public int getPage() {
        return page;
    }

    /**
     * Only page is settable, so a caller can move to another page while keeping the other fields
     * as parsed.
     */
    public void setPage(int page) {
        this.page = page;
    }

    public int getPageCount() {
        return pageCount;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public List<SearchByCategoryBean> getResult() {
        return result;
    }
}
