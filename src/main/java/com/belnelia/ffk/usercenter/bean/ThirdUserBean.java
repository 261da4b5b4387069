/*
 * Carries a third-party login account between activities as a Parcelable: avatar url, nickname,
 * open id, provider type and access token. writeToParcel and the CREATOR's parseParcel are a
 * matched pair that write and read the five strings in one fixed order. A Parcel holds no field
 * names, so both sides must change together.
 */
package com.belnelia.ffk.usercenter.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class ThirdUserBean implements Parcelable
{
    /** 用户头像 */
    private String headPicUrl;
    /** 用户昵称 */
    private String nickname;
    /** 第三方 的openId */
    private String openId;
    /** 第三方 的类型 QQ WX SW */
    private String type;
    /** 第三方的 access Token */
    private String accessToken;

    public String getHeadPicUrl()
    {
        return headPicUrl;
    }

    public void setHeadPicUrl(String headPicUrl)
    {
        this.headPicUrl = headPicUrl;
    }

    public String getNickname()
    {
        return nickname;
    }

    public void setNickname(String nickname)
    {
        this.nickname = nickname;
    }

    public String getType()
    {
        return type;
    }

    public void setType(String type)
    {
        this.type = type;
    }

    public String getOpenId()
    {
        return openId;
    }

    public void setOpenId(String openId)
    {
        this.openId = openId;
    }

    public String getAccessToken()
    {
        return accessToken;
    }

    public void setAccessToken(String accessToken)
    {
        this.accessToken = accessToken;
    }

    /**
     * The Creator is raw-typed. createFromParcel and newArray delegate to parseParcel and
     * newArrayOf, which are defined inside this anonymous class.
     */
    public static final Creator<ThirdUserBean> CREATOR = new Creator()
    {

        @Override
        public ThirdUserBean createFromParcel(Parcel source)
        {
            return parseParcel(source);
        }

        @Override
        public ThirdUserBean[] newArray(int size)
        {
            return newArrayOf(size);
        }

        // Reads the strings in the order writeToParcel wrote them. Reordering or adding a field on
        // one side only shifts each later value into the wrong property; for example, the open id
        // would land in type.
        public ThirdUserBean parseParcel(Parcel source)
        {
            ThirdUserBean entity = new ThirdUserBean();

            // 头像
            entity.setHeadPicUrl(source.readString());
            // 名称
            entity.setNickname(source.readString());
            // ID
            entity.setOpenId(source.readString());
            // 类型
            entity.setType(source.readString());
            // access token
            entity.setAccessToken(source.readString());
            
            return entity;
        }

        public ThirdUserBean[] newArrayOf(int size)
        {
            return new ThirdUserBean[size];
        }

    };

    @Override
    public int describeContents()
    {
        // 0 marks the parcel as holding no file descriptors.
        return 0;
    }

    /**
     * Any getter may return null. Parcel.writeString accepts null and readString gives null back,
     * so unset fields stay null after the round trip.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        // 头像
        dest.writeString(getHeadPicUrl());
        // 名称
        dest.writeString(getNickname());
        // ID
        dest.writeString(getOpenId());
        // 类型
        dest.writeString(getType());
        // access token
        dest.writeString(getAccessToken());
    }

}
