/*
 * Maps integer codes to VOD catalog kinds, 0 for CatalogRecommend and 1 for CatalogList.
 */
package com.belnelia.enums;

/**
 * VOD栏目的类型
 * 
 */
public enum VodCatalogType {
    CatalogRecommend(0),

    CatalogList(1);

    /**
     * Callers read the code directly from this public field, since there is no getter.
     */
    public int value;

    private VodCatalogType(int i) {
        this.value = i;
    }

    public static VodCatalogType getEnum(int i) {
        for (VodCatalogType e : VodCatalogType.values()) {
            if (e.value == i)
                return e;
        }

        // Any code other than 0 or 1, such as 2, gives CatalogList.
        return VodCatalogType.CatalogList;
    }
}
