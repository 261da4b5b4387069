/*
 * Describes a video entry and passes it between components as a Parcelable: duration, thumbnail
 * url, title, video url and play type. playType starts at PlayType.DLNA_LOCAL_VIDEO's value unless
 * set. writeToParcel and parseParcel share a fixed order that differs from the declaration order:
 * video url, title, duration, thumbnail url, then play type.
 */
package com.belnelia.ffk.usercenter.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.belnelia.enums.PlayType;

public class VideoThumbnailBean implements Parcelable
{
    /**
     * 视频时长
     */
    private long duration;

    /**
     * 视频缩略图url
     */
    private String thumbnailUrl;

    /**
     * 视频标题
     */
    private String title;

    /**
     * 视频url
     */
    private String videoUrl;

    /**
     * 播放类型
     */
    private int playType = PlayType.DLNA_LOCAL_VIDEO.getValue();

    public long getDuration()
    {
        return duration;
    }

    public void setDuration(long duration)
    {
        this.duration = duration;
    }

    public String getThumbnailUrl()
    {
        return thumbnailUrl;
    }

    public void setThumbnailUrl(String thumbnailUrl)
    {
        this.thumbnailUrl = thumbnailUrl;
    }

    public String getTitle()
    {
        return title;
    }

    public void setTitle(String title)
    {
        this.title = title;
    }

    public String getVideoUrl()
    {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl)
    {
        this.videoUrl = videoUrl;
    }

    public int getPlayType()
    {
        return playType;
    }

    public void setPlayType(int playType)
    {
        this.playType = playType;
    }

    /*************************** parcel **********************************************************************/
    public static final Creator<VideoThumbnailBean> CREATOR = new Creator()
    {

        @Override
        public VideoThumbnailBean createFromParcel(Parcel source)
        {
            return parseParcel(source);
        }

        @Override
        public VideoThumbnailBean[] newArray(int size)
        {
            return newArrayOf(size);
        }

        // Reads must mirror writeToParcel exactly in both order and type. The duration is a long
        // and the play type an int, so reading the duration with readInt, or swapping two string
        // reads, misaligns every later value.
        public VideoThumbnailBean parseParcel(Parcel source)
        {
            VideoThumbnailBean entity = new VideoThumbnailBean();

            // 视频url
            entity.setVideoUrl(source.readString());
            // 视频标题
            entity.setTitle(source.readString());
            // 视频时长
            entity.setDuration(source.readLong());
            // 缩略图url
            entity.setThumbnailUrl(source.readString());
            // 播放类型
            entity.setPlayType(source.readInt());

            return entity;
        }

        // Backs newArray, which returns a typed array of the given size whose slots are all null.
        public VideoThumbnailBean[] newArrayOf(int size)
        {
            return new VideoThumbnailBean[size];
        }

    };

    @Override
    public int describeContents()
    {
        return 0;
    }

    /**
     * The play type is always written, so an unmarshalled copy keeps the sender's value instead of
     * falling back to the DLNA_LOCAL_VIDEO default.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        // 视频url
        dest.writeString(getVideoUrl());
        // 视频标题
        dest.writeString(getTitle());
        // 视频时长
        dest.writeLong(getDuration());
        // 缩略图url
        dest.writeString(getThumbnailUrl());
        // 播放类型
        dest.writeInt(getPlayType());
    }

}
