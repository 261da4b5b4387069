/*
 * Only a holder for the nested listener; it has no fields or methods of its own.
 */
package com.belnelia.ffk.remotecontrol.common;

/**
 * 遥控器按键事件
 */
public class RcKeyHandler {

    /**
     * 五向键等按键控件的按下、抬起和长按，参数为按下的方向或控件
     */
    public interface KeyEventListener {
        void onKeyDown(int keyEvent);

        void onKeyUp(int keyEvent);

        void onKeyLongPress(int keyEvent);
    }
}
