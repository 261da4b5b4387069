package com.belnelia.enums;

/**
 * 数据段Key
 * 
 */
public interface SectionKeys {

    /** banner段 */
    static final String BANNER_SECTION = "banner";

    /** hot段 */
    static final String HOT_SECTION = "hot";

    /** recommend段 */
    static final String RECOMMEND_SECTION = "recommend";

    /** category段 */
    static final String CATEGORY_SECTION = "category";

    /** history段 */
    static final String HISTORY_SECTION = "history";

    /** relate段 */
    static final String RELATE_SECTION = "relate";
}
