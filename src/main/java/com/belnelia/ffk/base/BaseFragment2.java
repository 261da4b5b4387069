package com.belnelia.ffk.base;

import android.support.v4.app.Fragment;

/**
 * 自行创建视图的 Fragment 的基类（不同于 BaseFragment 的模板方法）
 */
public class BaseFragment2 extends Fragment {
}
