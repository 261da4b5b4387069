/*
 * Shows the followed channels kept in the local program store and lets the user remove them.
 * loadChannels reads every entry of type "1" from programDao, drops those older than a cutoff,
 * hands the rest to the adapter and picks the empty or content layout. The adapter reports
 * selection changes and row clicks back through StatusListener. Deletion always goes through a
 * confirmation dialog, and removeChannels then reloads the list. The fragment registers with the
 * event bus while visible and reloads when the bus delivers code 8006.
 */
package com.belnelia.ffk.usercenter.panel;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belnelia.ffk.BaseApplication;
import com.belnelia.ffk.MainActivity;
import com.belnelia.ffk.R;
import com.belnelia.ffk.base.BaseFragment;
import com.belnelia.ffk.usercenter.activity.SelfCollectActivity;
import com.belnelia.ffk.usercenter.adapter.CollectChannelAdapter;
import com.belnelia.ffk.usercenter.util.PlayCallback;
import com.belnelia.ffk.usercenter.util.StatusListener;
import com.belnelia.ffk.utils.EventMessage;
import com.belnelia.ffk.utils.TimeUtils;
import com.belnelia.transport.framework.HttpRequestTask;
import com.belnelia.transport.framework.error.ToastUtils;
import com.belnelia.transport.usercenter.dto.User;
import com.belnelia.transport.usercenter.dto.VobAndVod;
import com.belnelia.util.TextUtil;
import com.belnelia.util.UserSession;
import com.belnelia.util.log.Logger;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * @ClassName: CollectChannelFragment
 * @Description: 关注频道
 */
public class CollectChannelFragment extends BaseFragment implements StatusListener {
    /**
     * Log tag used when showing the delete dialog fails.
     */
    private final String TAG = CollectChannelFragment.class.getName();

    /**
     * 上下文
     */
    public SelfCollectActivity activity;

    /**
     * 内容布局
     */
    private RelativeLayout contentLayout;

    /**
     * 关注频道列表
     */
    private ListView channelListView;

    /**
     * 全选/取消全选
     */
    private TextView selectAllText;

    /**
     * 删除选中项
     */
    private TextView deleteText;

    /**
     * 加载提示
     */
    private LinearLayout loadingLayout;

    /**
     * 加载图片
     */
    private ImageView loadingIcon;

    /**
     * 加载文本提示
     */
    private TextView loadingText;

    /**
     * 空闲布局
     */
    private LinearLayout emptyLayout;

    /**
     * 空闲文本
     */
    private TextView emptyText;

    /**
     * 是否全选
     */
    private boolean allSelected = false;

    /**
     * 关注频道数据适配器
     */
    private CollectChannelAdapter adapter;

    /**
     * 默认底布局
     */
    private LinearLayout containerLayout;

    /**
     * 是否编辑状态
     */
    private boolean editMode = false;

    /**
     * 删除提示Dialog
     */
    private Dialog deleteDialog;

    /**
     * 回调接口
     */
    private PlayCallback callback;

    /**
     * 异步任务
     */
    private HttpRequestTask loadTask;

    /**
     * 回调接口访问器
     */
    public void setCallback(PlayCallback callback) {
        // The callback receives plays through onVodSelected and delete results through onResult;
        // it may stay null, and every use checks it first.
        this.callback = callback;
    }

    @Override
    public void onAttach(Activity activity) {

        super.onAttach(activity);
        // The cast means the host must be a SelfCollectActivity, otherwise a ClassCastException is
        // thrown here; loadChannels later calls updateEditVisibility on this reference.
        this.activity = (SelfCollectActivity) activity;
    }

    @Override
    public void onResume() {
        super.onResume();
        // 注册事件总线
        if (!BaseApplication.eventBus.isRegistered(this)) {
            BaseApplication.eventBus.register(this);
        }

        // No reload in edit mode, because setItems would replace the rows while the user is
        // selecting them.
        if (!editMode) {
            loadChannels(-1);
        }

    }

    @Override
    public void onDestroy() {
        // 解除事件总线
        if (BaseApplication.eventBus.isRegistered(this)) {
            BaseApplication.eventBus.unregister(this);
        }
        super.onDestroy();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // While hidden, the fragment receives no bus events and so does no event-driven reloads
        // until it is shown again.
        if (hidden) {
            if (loadTask != null && !(loadTask.getStatus() == AsyncTask.Status.FINISHED)) {
                loadTask.cancel(true);
            }
            // 解除事件总线
            BaseApplication.eventBus.unregister(this);
        } else {
            if (!BaseApplication.eventBus.isRegistered(this)) {
                BaseApplication.eventBus.register(this);
            }
        }
    }

    @Override
    protected View createContentView() throws Exception {
        // Inflated against the activity stored in onAttach, so onAttach must have run before this.
        View contentView = View.inflate(activity, R.layout.fragment_collect_channel, null);
        // 内容布局
        contentLayout = (RelativeLayout) contentView.findViewById(R.id.collect_channel_content_tainer);
        // 关注频道列表
        channelListView = (ListView) contentView.findViewById(R.id.collect_channel_listview);
        // 默认底布局
        containerLayout = (LinearLayout) contentView.findViewById(R.id.collect_ll_container);
        // 空闲文本
        emptyText = (TextView) contentView.findViewById(R.id.self_channel_tv_null);
        // 空闲布局
        emptyLayout = (LinearLayout) contentView.findViewById(R.id.self_channel_ll_null);
        // 全选/取消全选
        selectAllText = (TextView) contentView.findViewById(R.id.collect_channel_all);
        // 删除选中项
        deleteText = (TextView) contentView.findViewById(R.id.collect_channel_delete);
        // 加载提示
        loadingLayout = (LinearLayout) contentView.findViewById(R.id.collect_channel_search_ll_loading);
        // 加载文本提示
        loadingText = (TextView) contentView.findViewById(R.id.collect_channel_loading_txt);
        // 加载图片
        loadingIcon = (ImageView) contentView.findViewById(R.id.collect_channel_search_iv_loading);
        // 加载动画
        Animation loadAnimation = AnimationUtils.loadAnimation(activity, R.anim.loading_animation);
        // 开始加载动画
        loadingIcon.startAnimation(loadAnimation);
        // The icon keeps animating until loadChannels hides loadingLayout.
        return contentView;
    }

    @Override
    protected void initViewData() throws Exception {
        // 创建关注频道数据适配器
        adapter = new CollectChannelAdapter(activity);
        // Registering this fragment as the listener routes selection changes and row clicks back
        // to onSelectedCountChanged, onItemClick and onItemLongClick.
        adapter.setListener(this);
        channelListView.setAdapter(adapter);

        // 全选/取消全选
        selectAllText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The current flag decides the direction: true clears every selection and restores
                // the select-all label, false selects every row and shows the deselect label.
                if (allSelected) {
                    allSelected = false;
                    // 全选
                    selectAllText.setText(activity.getString(R.string.self_select_all));
                    selectAllText.setSelected(false);
                    selectAllText.setTextColor(activity.getResources().getColor(R.color.theme_color));
                    // 取消全选
                    adapter.clearSelection();
                } else {
                    allSelected = true;
                    // 反选
                    selectAllText.setText(activity.getString(R.string.self_select_null));
                    selectAllText.setSelected(true);
                    selectAllText.setTextColor(activity.getResources().getColor(R.color.all_black));
                    // 全选
                    adapter.selectAll();
                }
            }
        });

        // 删除选中项
        deleteText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 是否选中
                int selectCount = adapter.getSelectedCount();
                // The -1 index makes the dialog delete all selected rows; with nothing selected a
                // toast appears instead of the dialog.
                if (selectCount > 0) {
                    // 删除Dialog
                    try {
                        showDeleteDialog(-1);
                    } catch (Exception e) {
                        Logger.e(TAG, e.toString());
                    }
                } else {
                    ToastUtils.showShort(activity, activity.getString(R.string.self_please_select_a_channel));
                }
            }
        });

        // 空闲文本
        emptyText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, MainActivity.class);
                // The extra "status" carries the id of the channel tab button for MainActivity to
                // read.
                intent.putExtra("status", R.id.main_rb_channel);
                startActivity(intent);
            }
        });
    }

    /**
     * 设置编辑状态
     */
    @Override
    public void setEditMode(boolean isEdit) {
        // The flag is stored even before the adapter exists, so onResume can still check it.
        this.editMode = isEdit;
        if (adapter != null) {
            // Selection is cleared before switching modes, so each entry into edit mode starts
            // with nothing selected.
            adapter.clearSelection();
            adapter.setEditMode(isEdit);
            // These views are null if this runs before createContentView.
            if (selectAllText != null && deleteText != null) {
                if (isEdit) {
                    selectAllText.setVisibility(View.VISIBLE);
                    deleteText.setVisibility(View.VISIBLE);

                    containerLayout.setVisibility(View.VISIBLE);
                } else {
                    selectAllText.setVisibility(View.GONE);
                    deleteText.setVisibility(View.GONE);

                    containerLayout.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * 更新删除按钮及全选按钮的选中状态
     */
    @Override
    public void onSelectedCountChanged(int selectedCountNow) {
        int itemSize = adapter.getCount();
        // Example: with 2 rows selected the label becomes the delete text followed by "(2)"; with
        // 0 selected it is the plain delete text.
        if (selectedCountNow == 0) {// 点击每个条目选择按钮时，更新删除按钮显示的个数
            deleteText.setText(activity.getString(R.string.remote_delete_name));
        } else {
            deleteText.setText(activity.getString(R.string.remote_delete_name) + "(" + selectedCountNow + ")");
        }
        // 全选
        if (itemSize == selectedCountNow) {
            allSelected = true;
            // 反选
            selectAllText.setText(activity.getString(R.string.self_select_null));
            selectAllText.setSelected(true);
            selectAllText.setTextColor(activity.getResources().getColor(R.color.color_white_bg));
        } else {
            allSelected = false;
            // 全选
            selectAllText.setText(activity.getString(R.string.self_select_all));
            selectAllText.setSelected(false);
            selectAllText.setTextColor(activity.getResources().getColor(R.color.all_black));
        }
    }

    /**
     * 浏览收藏频道
     */
    @Override
    public void onItemClick(int index) {
        if (adapter != null) {
            // "1" is the same type string that loadChannels uses to query the store.
            VobAndVod vobAndVod = adapter.getItemAt(index);
            if (callback != null) {
                callback.onVodSelected(vobAndVod, "1");
            }
        }
    }

    /**
     * 显示删除确认
     */
    @Override
    public void onItemLongClick(final int index) {
        try {
            // A long press deletes one row by its position and works without edit mode.
            showDeleteDialog(index);
        } catch (Exception e) {
            Logger.e(TAG, e.toString());
        }
    }

    @Override
    public void onItemAction(Object data) {
    }

    /**
     * 显示删除确认Dialog
     *
     * @param index 位置，-1表示删除所有选中项
     */
    private void showDeleteDialog(final int index) throws Exception {
        // Only one dialog exists at a time, so a call while it is open does nothing. The button
        // listeners capture index when the dialog is built, which is why it is rebuilt on each
        // show.
        if (deleteDialog == null) {
            // 删除确认对话框
            deleteDialog = new Dialog(activity);
            deleteDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            deleteDialog.getWindow().setBackgroundDrawableResource(R.drawable.dialog_bg);
            deleteDialog.setCancelable(false);
            deleteDialog.setContentView(R.layout.app_sure_delete_dialog);

            View btn_app_native = deleteDialog.findViewById(R.id.app_native_btn);
            View btn_app_sure = deleteDialog.findViewById(R.id.app_sure_btn);

            btn_app_native.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    deleteDialog.dismiss();
                }
            });

            btn_app_sure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The confirm button does not dismiss the dialog itself; the loadChannels call
                    // inside removeChannels does.
                    removeChannels(index);
                }
            });

            deleteDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    // Clearing the field lets the next showDeleteDialog build a fresh dialog with
                    // its own index.
                    deleteDialog = null;
                }
            });
            deleteDialog.show();
        }
    }

    /**
     * 加载列表
     *
     * @param flag 是否是编辑回调：-1不是，其它是
     */
    private void loadChannels(final int flag) {
        Logger.d("【我的关注频道栏目】", "未登录状态下，获取关注频道列表");
        // 失效时间
        long invalid_time = TimeUtils.getTimeBefore(6);
        // 移除时间早于失效时间的项
        List<VobAndVod> collectList = BaseApplication.programDao.findAllByType(new VobAndVod("1"));
        if (!TextUtil.isEmpty(collectList)) {
            Iterator<VobAndVod> iterator = collectList.iterator();
            while (iterator.hasNext()) {
                VobAndVod vobAndVod = iterator.next();
                long time = vobAndVod.getTime();
                if (time < invalid_time) {
                    // 从列表中移除过期项
                    iterator.remove();
                }
            }
        }

        // 初始化加载视图
        if (loadingIcon != null) {
            loadingIcon.setVisibility(View.VISIBLE);
        }
        if (loadingText != null) {
            loadingText.setText(activity.getString(R.string.content_loading));
        }
        if (deleteText != null) {
            deleteText.setText(activity.getString(R.string.remote_delete_name));
        }
        // Closing an open dialog here ends the delete flow after removeChannels reloads the list.
        if (deleteDialog != null) {
            deleteDialog.dismiss();
        }
        // 有频道信息展现
        if (TextUtil.isEmpty(collectList)) {
            contentLayout.setVisibility(View.GONE);
            loadingLayout.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
        } else {
            contentLayout.setVisibility(View.VISIBLE);
            loadingLayout.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.GONE);
        }

        // The adapter is null before initViewData, and in that case no rows are set.
        if (adapter != null) {
            adapter.setItems(collectList);
            activity.updateEditVisibility(0, adapter.getCount());
        }

        // flag carries the delete count from removeChannels, so deleting 3 selected rows ends in
        // onResult(3, 0); single deletes and plain reloads pass -1 and make no call.
        if (flag != -1 && callback != null) {
            callback.onResult(flag, 0);
        }
    }

    /**
     * 获取授权码
     *
     * @return 返回授权码, 如果没有获取到, 返回null
     */
    private String getTicket() {
        // Returns null when UserSession has no user.
        String ticket = null;
        User user = UserSession.getInstance().getUser();
        if (user != null) {
            ticket = user.getTicket();
        }

        return ticket;
    }

    /**
     * 删除选中频道
     */
    private void removeChannels(int index) {
        // The count is read before deleting, because loadChannels replaces the adapter's items.
        int currentNumber = adapter.getSelectedCount();
        // 删除选中频道
        Logger.d("【我的关注频道栏目】", "删除选中的频道");
        if (-1 == index) {
            ArrayList<VobAndVod> selectedChannels = adapter.getSelectedItems();
            // An empty selection only closes the dialog and leaves the list unchanged.
            if (TextUtil.isEmpty(selectedChannels)) {
                if (deleteDialog != null) {
                    deleteDialog.dismiss();
                }
            } else {
                for (VobAndVod vobAndVod : selectedChannels) {
                    BaseApplication.programDao.delete(vobAndVod);
                }

                loadChannels(currentNumber);
            }

        } else {
            // 修改频道数据库状态
            VobAndVod vobAndVod = adapter.getItemAt(index);
            BaseApplication.programDao.delete(vobAndVod);
            loadChannels(-1);
        }
    }

    /**
     * 监听消息变更
     *
     * @param eventMessage 消息实体
     */
    public void onEventMainThread(EventMessage eventMessage) {
        if (eventMessage != null) {
            // 8006 reloads the list from the store; 7012 only redraws the existing rows.
            switch (eventMessage.getCode()) {
                case 8006:
                    loadChannels(-1);
                    break;
                case 7012:
                    Logger.d("【我的关注频道栏目】", "投屏后频道有变更的回调刷新正在投屏项图标");
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                    break;
                default:
                    break;
            }
        }
    }
}
