/*
 * Names app package types by package name; getEnum compares each value with equals, so a null or
 * unmatched name is not an error and falls back to BASE, which means it never returns null.
 */
package com.belnelia.enums;

/**
 * 应用包类型, 值为包名, 未匹配时默认为 BASE
 */
public enum PackageType {

    /** 本应用 */
    BASE("com.belnelia.ffk");

    private String value;

    private PackageType(String value) {
        this.value = value;
    }

    public String getValue() {
        return this.value;
    }

    public static PackageType getEnum(String packageName) {
        for (PackageType e : PackageType.values()) {
            if (e.getValue().equals(packageName))
                return e;
        }

        return PackageType.BASE;
    }
}
