/*
 * Represents one news list row with id, title, tags, cover, logo and page link, all as strings
 * with plain getters and setters. getTestData builds numbered sample rows for offline use, and
 * InformationListJson uses it to fill its sample page.
 */
package com.belnelia.transport.news.dto;

import java.io.Serializable;

/**
 * 资讯列表项
 */
public class InfomationList implements Serializable {
    private String id;
    private String title;
    private String tags;
    private String cover;
    private String logo;
    private String link_html;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTags() {
        return tags;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getLink_html() {
        return link_html;
    }

    public void setLink_html(String link_html) {
        this.link_html = link_html;
    }

    /**
     * Returns a new sample item; i becomes the id and the title suffix.
     */
    public InfomationList getTestData(int i) {
        InfomationList info = new InfomationList();
        info.setId("" + i);
        info.setTitle("资讯标题" + i);
        info.setTags("资讯");
        info.setCover("http://poster.example:8060/news/" + i + ".jpg");
        info.setLogo("http://poster.example:8060/news/logo.png");
        info.setLink_html("http://news.example/" + i + ".html");
        return info;
    }
}
