/*
 * Mutable label model holding title, subtitle and summary text plus two display flags. A new label
 * starts unselected and visible, because selected defaults to false and visible to true, and the
 * setters change both flags without checks. Unlike AppCheckInfo, AppHotBean and AppPanelInfo, it
 * does not implement Serializable.
 */
package com.belnelia.transport.appstore.dto;

/**
 * @apiNote 应用标签
 */
public class AppLabelInfo {
    private String title;
    private String subtitle;
    private String summary;
    private boolean selected = false;
    private boolean visible = true;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }
}
