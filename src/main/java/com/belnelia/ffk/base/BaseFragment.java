/*
 * Base fragment whose onCreateView builds the view with createContentView and then fills it with
 * initViewData. An exception from either is logged, and whatever contentView holds, possibly null
 * or partly filled, is still returned.
 */
package com.belnelia.ffk.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belnelia.util.log.Logger;

public abstract class BaseFragment extends Fragment {
    /**
     * The log tag is always BaseFragment's own name, not the subclass's.
     */
    private final String className = BaseFragment.class.getName();
    protected View contentView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        try {
            contentView = createContentView();
            initViewData();
        } catch (Exception e) {
            Logger.error(className, e.toString());
        }
        return contentView;
    }

    /**
     *  创建要显示的视图
     */
    protected abstract View createContentView() throws Exception;

    /**
     *  初始化视图显示数据
     */
    protected abstract void initViewData() throws Exception;

    /**
     * 设置编辑状态
     */
    public void setEditMode(boolean isEdit) {
    }
}
