/*
 * Mutable title, subtitle and count plus a long id, with no logic beyond the accessors.
 */
package com.belnelia.ffk.usercenter.bean;

public class TitleCountBean
{

    private String title;
    private String subtitle;
    private int count;
    /**
     * The id starts at -1, not 0, so a reader can tell an id that setId never assigned as long as
     * real ids are never -1.
     */
    private long id = -1;

    public String getTitle()
    {
        return title;
    }

    public void setTitle(String title)
    {
        this.title = title;
    }

    public String getSubtitle()
    {
        return subtitle;
    }

    public void setSubtitle(String subtitle)
    {
        this.subtitle = subtitle;
    }

    public int getCount()
    {
        return count;
    }

    public void setCount(int count)
    {
        this.count = count;
    }

    public long getId()
    {
        return id;
    }

    public void setId(long id)
    {
        this.id = id;
    }


}
