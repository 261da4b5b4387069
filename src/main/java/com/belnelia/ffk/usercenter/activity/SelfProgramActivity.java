/*
 * Lists the bookings stored by BookListManager. An edit mode lets several be selected and deleted
 * together after a confirmation dialog, and the StatusListener callbacks from ProgramAdapter
 * cancel a single booking. refreshList reloads BaseApplication.pendingTasks from the database on
 * every resume and after a bulk delete, then switches between the list and the empty layout. The
 * adapter holds the selection; the activity mirrors it in allSelected and in the delete button
 * label through onSelectedCountChanged. toggleEditMode turns the bottom bar and the adapter's
 * select mode on and off together.
 */
package com.belnelia.ffk.usercenter.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.belnelia.enums.ActivityType;
import com.belnelia.ffk.BaseApplication;
import com.belnelia.ffk.R;
import com.belnelia.ffk.base.BaseActivity;
import com.belnelia.ffk.usercenter.adapter.ProgramAdapter;
import com.belnelia.ffk.usercenter.util.StatusListener;
import com.belnelia.transport.framework.util.SKToast;
import com.belnelia.util.CollectionUtil;
import com.belnelia.ffk.utils.EventMessage;
import com.belnelia.util.database.book.BookItem;
import com.belnelia.util.database.book.BookListManager;
import com.belnelia.util.log.Logger;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 功能：本地预约
 */
public class SelfProgramActivity extends BaseActivity implements StatusListener {

    private ProgramAdapter programAdapter;
    private ListView listView;
    private LinearLayout emptyLayout;
    private ImageView emptyImage;
    private LinearLayout contentLayout;
    private TextView selectAllButton;
    private TextView deleteButton;
    private Dialog deleteDialog;
    /**
     * A copy of the adapter's selection taken when delete is pressed. deleteSelectedBooks removes
     * exactly these items, even if the selection changes while the dialog is open.
     */
    private List<BookItem> selectedBooks;
    /**
     * Whether the bottom select/delete bar and the adapter's select mode are on. toggleEditMode
     * flips it and onDeleteFinished resets it.
     */
    private boolean editMode = false;
    /**
     * Drives the select-all button label and colours; onSelectedCountChanged keeps it in step with the
     * adapter.
     */
    private boolean allSelected = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_self_program);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() throws Exception {
        listView = (ListView) findViewById(R.id.self_program_listview);
        emptyLayout = (LinearLayout) findViewById(R.id.self_program_ll_null);
        contentLayout = (LinearLayout) findViewById(R.id.self_program_ll_layout);
        emptyImage = (ImageView) findViewById(R.id.self_program_iv_null);
        selectAllButton = (TextView) findViewById(R.id.self_program_edit_all);
        deleteButton = (TextView) findViewById(R.id.self_program_edit_del);

        View headerView = new View(this);
        View footerView = new View(this);
        // The header and footer are 1 px gray lines and share one LayoutParams object, so both
        // always have the same size.
        AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
        headerView.setBackgroundResource(R.color.all_gray);
        headerView.setLayoutParams(layoutParams);
        footerView.setBackgroundResource(R.color.all_gray);
        footerView.setLayoutParams(layoutParams);

        listView.addFooterView(footerView, null, true);
        listView.addHeaderView(headerView, null, true);
        // List dividers are turned off next to the header and footer, so no separator is drawn
        // beside these lines.
        listView.setHeaderDividersEnabled(false);
        listView.setFooterDividersEnabled(false);

        programAdapter = new ProgramAdapter(this);
        listView.setAdapter(programAdapter);
        // Registers this activity for selection count changes and per-item actions from the
        // adapter.
        programAdapter.setListener(this);
    }

    @Override
    protected void initLogic() throws Exception {
        titleBarView.setActivityType(ActivityType.SECOND);
        titleBarView.setTvTitleText(getString(R.string.my_program));
        titleBarView.setTvEditText(getString(R.string.self_edit));
        titleBarView.setTvEditTextColor(getResources().getColor(R.color.theme_text));
        // The edit label stays hidden until refreshList finds at least one booking.
        titleBarView.setTvEditVisible(View.GONE);
    }

    @Override
    protected void initData() throws Exception {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The list is reloaded from the database on every resume, so bookings changed elsewhere
        // show up.
        refreshList();
    }

    @Override
    protected void initListener() throws Exception {
        selectAllButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap swaps the label, background and text colour between the select-all and
                // select-none styles, then applies the new state to the adapter.
                if (allSelected) {
                    allSelected = false;
                    selectAllButton.setText(getString(R.string.self_select_all));
                    selectAllButton.setBackgroundColor(getResources().getColor(R.color.color_white_bg));
                    selectAllButton.setTextColor(getResources().getColor(R.color.all_black));
                    if (programAdapter != null) {
                        programAdapter.deselectAll();
                    }
                } else {
                    allSelected = true;
                    selectAllButton.setText(getString(R.string.self_select_null));
                    selectAllButton.setBackgroundColor(getResources().getColor(R.color.theme_color));
                    selectAllButton.setTextColor(getResources().getColor(R.color.color_white_bg));
                    if (programAdapter != null) {
                        programAdapter.selectAll();
                    }
                }
            }
        });
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing happens without an adapter or a selection list. An empty selection only
                // shows a toast and never opens the dialog.
                if (!(programAdapter == null || programAdapter.getSelectedItems() == null)) {
                    if (programAdapter.getSelectedItems().size() == 0) {
                        SKToast.makeTextShort(SelfProgramActivity.this,
                                SelfProgramActivity.this.getString(R.string.please_select_a_bookmark));
                    } else {
                        try {
                            if (selectedBooks == null) {
                                selectedBooks = new ArrayList<>();
                            }
                            // Clearing before addAll keeps items from an earlier delete attempt
                            // out of the new snapshot.
                            selectedBooks.clear();
                            selectedBooks.addAll(programAdapter.getSelectedItems());
                            showDeleteDialog();
                        } catch (Exception e) {
                            Logger.error(e);
                        }
                    }
                }
            }
        });
    }

    /**
     * 显示删除选定预约项
     * @throws Exception
     */
    private void showDeleteDialog() throws Exception {
        // A new dialog is built only when none is open. onDismiss clears the field, so repeated
        // taps cannot stack dialogs and each press builds a fresh one.
        if (deleteDialog == null) {
            deleteDialog = new Dialog(this);
            deleteDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            deleteDialog.getWindow().setBackgroundDrawableResource(R.drawable.dialog_bg);
            // The dialog cannot be cancelled, so it closes only through its own buttons or through
            // onDeleteFinished.
            deleteDialog.setCancelable(false);
            deleteDialog.setContentView(R.layout.app_sure_delete_dialog);
            ((TextView) deleteDialog.findViewById(R.id.dialog_txt)).
                    setText(getString(R.string.delete_all_program_record));
            View nativeview = deleteDialog.findViewById(R.id.app_native_btn);
            View sureview = deleteDialog.findViewById(R.id.app_sure_btn);
            nativeview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    deleteDialog.dismiss();
                }
            });
            sureview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    deleteSelectedBooks();
                }
            });
            deleteDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    deleteDialog = null;
                }
            });
            deleteDialog.show();
        }
    }

    /**
     * 从数据库中删除选定项
     */
    public void deleteSelectedBooks() {
        if (!CollectionUtil.isEmpty(selectedBooks)) {
            // Every book is tried even after a failure, but one failure makes success false. For
            // example, results true, false, true give false, so onDeleteFinished is skipped and
            // the dialog stays open.
            boolean success = true;
            for (BookItem book : selectedBooks) {
                success &= BookListManager.removeBook(book);
            }
            if (success) {
                Logger.info("【我的预约页面】", "点击清空所有预约记录");
                onDeleteFinished();
            }
        }
    }

    /**
     * Runs after a fully successful bulk delete. It closes the dialog and hides the bar, resets
     * the selection flag and the delete label, leaves edit mode and reloads the list.
     */
    private void onDeleteFinished() {
        if (deleteDialog != null) {
            deleteDialog.dismiss();
        }
        SKToast.makeTextShort(this, getString(R.string.clean_success));

        titleBarView.setTvEditText(getString(R.string.edit));
        contentLayout.setVisibility(View.GONE);

        allSelected = false;
        deleteButton.setText(getString(R.string.remote_delete_name));

        editMode = false;
        refreshList();
        if (programAdapter != null) {
            programAdapter.setSelectMode(editMode);
        }
    }

    private void refreshList() {
        Logger.info("【我的预约页面】", "获取预约列表");
        // Replaces the shared BaseApplication.pendingTasks with the database contents before the
        // adapter is notified.
        BaseApplication.pendingTasks = BookListManager.loadBooks();
        // The empty image is set on every refresh, whether or not the empty layout ends up shown.
        emptyImage.setImageResource(R.mipmap.program_null);
        // With no bookings, the edit action is hidden as well, so edit mode cannot be entered on
        // an empty list.
        if (CollectionUtil.isEmpty(BaseApplication.pendingTasks)) {
            listView.setVisibility(View.GONE);
            titleBarView.setTvEditVisible(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
        } else {
            listView.setVisibility(View.VISIBLE);
            titleBarView.setTvEditVisible(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);
            // The adapter is only notified here and is not handed the reloaded list.
            if (programAdapter != null) {
                programAdapter.notifyDataSetChanged();
            }
        }
    }

    public void toggleEditMode() {
        Logger.info("【我的预约页面】", "点击编辑");
        editMode = !editMode;
        // Entering edit mode selects every item at once. Leaving it only hides the bar and does
        // not clear the adapter's selection.
        if (editMode) {
            contentLayout.setVisibility(View.VISIBLE);
            titleBarView.setTvEditText(getString(R.string.self_cancel));
            if (programAdapter != null) {
                programAdapter.selectAll();
            }
        } else {
            contentLayout.setVisibility(View.GONE);
            titleBarView.setTvEditText(getString(R.string.edit));
        }
        if (programAdapter != null) {
            programAdapter.setSelectMode(editMode);
        }
    }

    /**
     * 处理 EventBus 数据同步事件，类型为 8006 时刷新列表
     *
     * @param event
     */
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventMessage event) {
        if (event != null) {
            // The base handling runs first. Code 8006 then only notifies the adapter and does not
            // reload BaseApplication.pendingTasks from the database.
            super.onEventMainThread(event);
            if (event.getCode() == 8006) {
                if (programAdapter != null) {
                    programAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    @Override
    public void onSelectedCountChanged(int selectedItem) {
        if (programAdapter != null) {
            // Compares the adapter's item count with the selected count. With 4 items and 4
            // selected, the button takes the select-none style; with 3 selected it returns to
            // select-all. When both counts are 0 it also shows select-none.
            int allSelect = programAdapter.getCount();

            if (selectedItem == 0) {
                deleteButton.setText(getString(R.string.remote_delete_name));
            } else {
                // The label appends the count, for example "(3)" when three items are selected.
                deleteButton.setText(getString(R.string.remote_delete_name) + "(" + selectedItem + ")");
            }

            if (allSelect == selectedItem) {
                allSelected = true;
                selectAllButton.setText(getString(R.string.self_select_null));
                selectAllButton.setBackgroundColor(getResources().getColor(R.color.theme_color));
                selectAllButton.setTextColor(getResources().getColor(R.color.color_white_bg));
            } else {
                allSelected = false;
                selectAllButton.setText(getString(R.string.self_select_all));
                selectAllButton.setBackgroundColor(getResources().getColor(R.color.color_white_bg));
                selectAllButton.setTextColor(getResources().getColor(R.color.all_black));
            }
        }
    }

    @Override
    public void onItemClick(int position) {

    }

    @Override
    public void onItemLongClick(int position) {

    }

    @Override
    public void onItemAction(Object object) {
        // Unlike the bulk delete, this path does not call refreshList. It only notifies the
        // adapter, then shows the empty layout if BaseApplication.pendingTasks is empty.
        if (object instanceof BookItem) {
            Logger.info("【我的预约页面】", "点击取消预约");
            boolean result = BookListManager.removeBook((BookItem) object);
            if (result) {
                programAdapter.notifyDataSetChanged();
                SKToast.makeTextShort(this, getString(R.string.cancel_appoint_success));
            } else {
                SKToast.makeTextShort(this, getString(R.string.cancel_appoint_failure));
            }
            if (CollectionUtil.isEmpty(BaseApplication.pendingTasks)) {
                emptyLayout.setVisibility(View.VISIBLE);
                listView.setVisibility(View.GONE);
            }
        }
    }

}
