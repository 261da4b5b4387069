/*
 * Describes one reward as two ints, a type and a count, both filled from the response.
 */
package com.belnelia.transport.res.dto;

import java.io.Serializable;

/**
 * 红包内容：type 为红包类型（金币/现金），count 为数量
 */
public class RedContentBean implements Serializable {
    private int type;
    private int count;

    public int getType() {
        return type;
    }

    public int getCount() {
        return count;
    }
}
