/*
 * Three callbacks, each taking the same int and returning nothing.
 */
package com.belnelia.ffk.remotecontrol.common.listener;

/**
 * 单个遥控按键的点击、按下和抬起，参数为按键控件的 id
 */
public interface KeyEventListener {
    void onKeyClick(int id);

    void onKeyDown(int id);

    void onKeyUp(int id);
}
