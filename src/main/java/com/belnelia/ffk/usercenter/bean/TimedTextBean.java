/*
 * Holds a piece of text with a long timestamp and an int count. No units or ranges are enforced,
 * and timestamp and count start at 0.
 */
package com.belnelia.ffk.usercenter.bean;

/**
 * 类名：带时间的文本
 */
public class TimedTextBean
{
    private long timestamp;
    private String text;
    private int count;

    public long getTimestamp()
    {
        return timestamp;
    }

    public void setTimestamp(long timestamp)
    {
        this.timestamp = timestamp;
    }

    public String getText()
    {
        return text;
    }

    public void setText(String text)
    {
        this.text = text;
    }

    public int getCount()
    {
        return count;
    }

    public void setCount(int count)
    {
        this.count = count;
    }

}
