package com.belnelia.enums;

/**
 * 页面类型, 决定TitleBarView显示的控件
 */
public enum ActivityType {

    /** 一级页面 */
    FIRST,

    /** 二级页面 */
    SECOND
}
