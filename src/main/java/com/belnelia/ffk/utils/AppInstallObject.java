/*
 * Holds the command's five text fields as public fields, with no behaviour.
 */
package com.belnelia.ffk.utils;

/**
 * 发给电视盒子的应用启动命令的各字段
 */
public class AppInstallObject {
    public String action;
    public String alias;
    public String appUrl;
    public String encrypt;
    public String appType;
}
