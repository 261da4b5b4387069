/*
 * Shows the user's followed items as three tabs (channels, film and TV, and a third list) backed
 * by CollectPagerAdapter fragments, with a title-bar edit button. Each tab has its own flag saying
 * whether it has items; updateEditVisibility sets a flag from a count, and the button is shown
 * only when the current tab's flag is set. Changing page resets the button and leaves edit mode on
 * the new tab. After a delete, onResult leaves edit mode and toasts the count, and onVodSelected
 * opens a detail or info screen for a tapped film.
 */
package com.belnelia.ffk.usercenter.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.androidkun.xtablayout.XTabLayout;
import com.belnelia.enums.ActivityType;
import com.belnelia.ffk.R;
import com.belnelia.ffk.base.BaseActivity;
import com.belnelia.ffk.live.util.LiveNavigator;
import com.belnelia.ffk.usercenter.adapter.CollectPagerAdapter;
import com.belnelia.ffk.usercenter.util.PlayCallback;
import com.belnelia.transport.framework.error.ToastUtils;
import com.belnelia.transport.usercenter.dto.VobAndVod;
import com.belnelia.util.log.Logger;

/**
 * 我的关注页面
 */
public class SelfCollectActivity extends BaseActivity implements PlayCallback {

    private XTabLayout tabLayout;

    private ViewPager viewPager;

    private CollectPagerAdapter pagerAdapter;


    /**
     * Holds the button text read at the last toggle; it is used only to decide which way to switch
     * the label.
     */
    private String editButtonText;//编辑按钮文本

    /**
     * Index of the selected page, 0 to 2; it picks both the fragment that gets edit mode and the
     * flag that controls the edit button.
     */
    private int currentTab = 0;//当前tab

    private boolean editMode = false;//编辑模式

    /**
     * These three flags are set by updateEditVisibility from item counts and read whenever the
     * edit button's visibility is recomputed.
     */
    private boolean channelEditable = false;//频道编辑开关

    private boolean vodEditable = false;//影视编辑开关

    private boolean appointmentEditable = false;//第三个tab编辑开关


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is installed before the base onCreate runs.
        setContentView(R.layout.activity_self_collect);
        super.onCreate(savedInstanceState);
    }


    @Override
    protected void initView() {
        tabLayout = (XTabLayout) findViewById(R.id.collect_content_tabs);
        viewPager = (ViewPager) findViewById(R.id.collect_content_viewpager);

        tabLayout.setBackgroundResource(R.color.color_white_bg);
        // The adapter is attached before setupWithViewPager so the tab layout can build its tabs
        // from the adapter's pages.
        pagerAdapter = new CollectPagerAdapter(this);
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);

        //监听viewPager滑动状态，设置对应的标题栏状态
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                Logger.debug("【我的关注页面】", "记录切换到当前的fragment");
                currentTab = position;
                resetEditState();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    protected void initListener() throws Exception {
        // The edit text is set while the button is visible and then hidden, so the screen starts
        // with no edit button until a tab reports items.
        titleBarView.setActivityType(ActivityType.SECOND);
        titleBarView.setTvEditVisible(View.VISIBLE);
        titleBarView.setTvTitleText(getString(R.string.self_collect));
        titleBarView.setTvEditText(getString(R.string.self_edit));
        titleBarView.setTvEditVisible(View.GONE);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initLogic() throws Exception {
    }

    /**
     * 点击编辑按钮，切换编辑状态
     */
    public void toggleEditMode() {
        Logger.debug("【我的关注页面】", "点击编辑按钮");
        // The label decides the new label: edit becomes cancel in the theme color, cancel goes
        // back to edit in black. editMode is flipped in either case.
        editButtonText = titleBarView.getTvEditText();
        if (getString(R.string.self_edit).equals(editButtonText)) {//点击了编辑按钮
            titleBarView.setTvEditText(getString(R.string.self_cancel));
            titleBarView.setTvEditTextColor(getResources().getColor(R.color.theme_text));
        } else if (getString(R.string.self_cancel).equals(editButtonText)) {//点击了取消按钮
            titleBarView.setTvEditText(getString(R.string.self_edit));
            titleBarView.setTvEditTextColor(getResources().getColor(R.color.all_black));
        }
        editMode = !editMode;//切换编辑状态
        setEditMode(editMode);//设置编辑状态
    }

    /**
     * 设置当前tab页面的编辑状态
     */
    public void setEditMode(boolean mode) {
        // The call creates the fragment for currentTab if it does not exist yet, so currentTab
        // must be a valid page index.
        if (null != pagerAdapter) {
            Logger.debug("【我的关注页面】", "更新编辑状态");
            pagerAdapter.getOrCreateFragment(currentTab).setEditMode(mode);
        }
    }

    /**
     * 重置标题栏编辑按钮状态
     */
    public void resetEditState() {
        Logger.debug("【我的关注页面】", "重置编辑状态");
        // Always leaves edit mode, then shows the button only if the current tab's flag is set; an
        // index outside 0 to 2 leaves visibility unchanged.
        titleBarView.setTvEditText(getString(R.string.self_edit));
        titleBarView.setTvEditTextColor(getResources().getColor(R.color.all_black));
        editMode = false;
        setEditMode(editMode);

        switch (currentTab) {
            case 0://频道
                if (channelEditable) {
                    titleBarView.setTvEditVisible(View.VISIBLE);
                } else {
                    titleBarView.setTvEditVisible(View.GONE);
                }
                break;

            case 1://影视
                if (vodEditable) {
                    titleBarView.setTvEditVisible(View.VISIBLE);
                } else {
                    titleBarView.setTvEditVisible(View.GONE);
                }
                break;

            case 2:
                if (appointmentEditable) {
                    titleBarView.setTvEditVisible(View.VISIBLE);
                } else {
                    titleBarView.setTvEditVisible(View.GONE);
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void onResult(int num, int type) {
        toggleEditMode();
        String result = null;
        if (type == 0) {
            result = getString(R.string.delete_success) + num + getString(R.string.channel_number);
        } else if (type == 1) {
            result = getString(R.string.delete_success) + num + getString(R.string.vod_number);
        } else if (type == 2) {
            result = getString(R.string.delete_success) + num + getString(R.string.app_number);
        }
        ToastUtils.showShort(this, result);
    }

    @Override
    public void onVodSelected(VobAndVod vodAndVod, String isKu) {
        // isKu "1" opens the playback detail screen, "0" opens the playback info screen; a null
        // item or any other value is ignored.
        if (vodAndVod != null) {
            if ("1".equals(isKu)) {
                LiveNavigator.startPlaybackDetail(this, vodAndVod);
            } else if ("0".equals(isKu)) {
                LiveNavigator.startPlaybackInfo(this, vodAndVod);
            }
        }
    }


    /**
     * Stores whether the given tab has items (count above zero), then refreshes the button for the
     * current tab only. Example: type 1 with count 0 while tab 0 is shown changes nothing visible;
     * the button for tab 1 stays hidden when the user later switches to it.
     */
    public void updateEditVisibility(int type, int eventBusVodCollectCount) {
        Logger.debug("【我的关注页面】", "判断是否显示编辑按钮");
        switch (type) {
            case 0://频道
                if (eventBusVodCollectCount > 0) {
                    channelEditable = true;
                } else {
                    channelEditable = false;
                }
                break;

            case 1://影视
                if (eventBusVodCollectCount > 0) {
                    vodEditable = true;
                } else {
                    vodEditable = false;
                }
                break;

            case 2:
                if (eventBusVodCollectCount > 0) {
                    appointmentEditable = true;
                } else {
                    appointmentEditable = false;
                }
                break;

            default:
                break;

        }

        // Repeats resetEditState's visibility choice without leaving edit mode, so a count update
        // does not cancel an edit in progress.
        if (currentTab == 0) {
            if (channelEditable) {
                titleBarView.setTvEditVisible(View.VISIBLE);
            } else {
                titleBarView.setTvEditVisible(View.GONE);
            }

        } else if (currentTab == 1) {
            if (vodEditable) {
                titleBarView.setTvEditVisible(View.VISIBLE);
            } else {
                titleBarView.setTvEditVisible(View.GONE);
            }
        } else if (currentTab == 2) {
            if (appointmentEditable) {
                titleBarView.setTvEditVisible(View.VISIBLE);
            } else {
                titleBarView.setTvEditVisible(View.GONE);
            }
        }

    }

}
