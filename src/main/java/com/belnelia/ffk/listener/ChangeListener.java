/*
 * Result callback whose default onChange ignores the untyped result.
 */
package com.belnelia.ffk.listener;

/**
 * 结果变化回调，子类按需覆盖
 */
public abstract class ChangeListener {
    public void onChange(Object result) {
    }
}
