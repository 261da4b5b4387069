/*
 * Shows locally stored programme records of type "0" in a grid and lets the user select and delete
 * them. Records older than the cutoff from TimeUtils.getBoundaryTime(6) are dropped. The hosting
 * SelfCollectActivity switches edit mode through setEditMode. The CollectAdapter reports selection
 * counts, long-clicks and clicks back through the StatusListener callbacks. Deletion goes through
 * a confirmation dialog that calls deleteItems, which removes rows from vodRecordDao and then
 * calls refreshList to reload. The list also reloads on resume and on event bus code 8006 while
 * not in edit mode, and item clicks go to the PlayCallback.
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
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belnelia.ffk.BaseApplication;
import com.belnelia.ffk.MainActivity;
import com.belnelia.ffk.R;
import com.belnelia.ffk.base.BaseFragment;
import com.belnelia.ffk.usercenter.activity.SelfCollectActivity;
import com.belnelia.ffk.usercenter.adapter.CollectAdapter;
import com.belnelia.ffk.usercenter.util.PlayCallback;
import com.belnelia.ffk.usercenter.util.StatusListener;
import com.belnelia.ffk.utils.EventMessage;
import com.belnelia.ffk.utils.TimeUtils;
import com.belnelia.transport.framework.HttpRequestTask;
import com.belnelia.transport.framework.error.ToastUtils;
import com.belnelia.transport.usercenter.dto.VobAndVod;
import com.belnelia.transport.usercenter.response.Favorite;
import com.belnelia.util.TextUtil;
import com.belnelia.util.log.Logger;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 *  我的关注影视栏目
 */
public class CollectProgramFragment extends BaseFragment implements StatusListener {

	private final String				logTag			= CollectProgramFragment.class.getName();
	public SelfCollectActivity			activity;
	private RelativeLayout				contentLayout;
	private GridView					gridView;										// 显示内容
	private LinearLayout				loadingLayout;									// 数据加载
	private LinearLayout				listContainer;									// 容器
	private LinearLayout				emptyLayout;									// 暂无数据
	private TextView					emptyText;
	private ImageView					emptyIcon;
	private ImageView					loadingIcon;									// 加载
	private TextView					loadingText;									// 加载数据
	private TextView					deleteText;										// 删除
	private TextView					selectAllText;									// 全选

	private HttpRequestTask				loadTask;										// 加载内容
	/**
	 * When true, onResume and the 8006 event skip refreshList, so an ongoing selection is not
	 * wiped by a reload.
	 */
	private boolean						editMode		= false;
	/**
	 * Mirrors the select-all button state. Both the button's own handler and
	 * onSelectedCountChanged write it, so it follows manual selections too.
	 */
	private boolean						allSelected		= false;
	private CollectAdapter				adapter;										// 绑定数据
	private PlayCallback				listener;
	/**
	 * Non-null only while a confirmation dialog is showing; the dismiss listener sets it back to
	 * null so the next showDeleteDialog builds a new one.
	 */
	private Dialog						deleteDialog;

	public CollectProgramFragment() {
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The cast means the host must be a SelfCollectActivity, otherwise a ClassCastException is
		// thrown here; the field is later used for strings, colours and updateEditVisibility.
		this.activity = (SelfCollectActivity) activity;
	}

	public void setListener(PlayCallback listener) {
		this.listener = listener;
	}

	@Override
	protected View createContentView() throws Exception {

		View view = View.inflate(activity, R.layout.fragment_collect_program, null);
		contentLayout = (RelativeLayout) view.findViewById(R.id.collect_app_content_tainer);
		gridView = (GridView) view.findViewById(R.id.collect_app_listview);
		listContainer = (LinearLayout) view.findViewById(R.id.collect_ll_container);
		emptyLayout = (LinearLayout) view.findViewById(R.id.self_app_ll_null);
		emptyText = (TextView) view.findViewById(R.id.self_vod_tv_null);
		emptyIcon = (ImageView) view.findViewById(R.id.self_app_iv_null);
		emptyIcon.setImageResource(R.mipmap.collect_null);
		selectAllText = (TextView) view.findViewById(R.id.collect_app_all);
		deleteText = (TextView) view.findViewById(R.id.collect_app_delete);
		loadingLayout = (LinearLayout) view.findViewById(R.id.collect_app_search_ll_loading);
		loadingIcon = (ImageView) view.findViewById(R.id.collect_app_search_iv_loading);
		loadingText = (TextView) view.findViewById(R.id.collect_app_loading_txt);

		// The spinner animation is started once here; refreshList only changes the loading views'
		// visibility and text, not the animation.
		Animation animation = AnimationUtils.loadAnimation(activity, R.anim.loading_animation);
		loadingIcon.startAnimation(animation);

		return view;
	}

	@Override
	protected void initViewData() throws Exception {
		// The adapter reports back through StatusListener: onSelectedCountChanged on selection
		// changes, onItemLongClick for a single delete, and onItemClick to play an item.
		adapter = new CollectAdapter(getActivity());
		adapter.setListener(this);
		gridView.setAdapter(adapter);

		// 全选
		selectAllText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Toggles between selecting every item and clearing the selection, switching the
				// button label between the two strings.
				if (allSelected) {
					allSelected = false;
					selectAllText.setText(activity.getString(R.string.self_select_all));
					selectAllText.setSelected(false);
					selectAllText.setTextColor(activity.getResources().getColor(R.color.theme_color));
					adapter.clearSelection();
				} else {
					allSelected = true;
					selectAllText.setText(activity.getString(R.string.self_select_null));
					selectAllText.setSelected(true);
					selectAllText.setTextColor(activity.getResources().getColor(R.color.all_black));
					adapter.selectAll();
				}
			}
		});

		// 删除
		deleteText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// A selection must exist before the dialog opens; the -1 tells deleteItems to
				// remove the whole selection instead of one position.
				if (adapter.getSelectedCount() > 0) {
					try {
						showDeleteDialog(-1);
					} catch (Exception e) {
						Logger.e(logTag, e.toString());
					}
				} else {
					ToastUtils.showShort(activity, activity.getString(R.string.self_please_select_a_vod));
				}
			}
		});

		emptyText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(activity, MainActivity.class);
				// Passes the view id of the main radio button as the "status" extra when opening
				// MainActivity.
				intent.putExtra("status", R.id.main_rb_hot);
				startActivity(intent);
			}
		});
	}

	/**
	 * 设置全选隐藏、可见
	 * @param isEdit
	 */
	@Override
	public void setEditMode(boolean isEdit) {
		// Leaving edit mode reloads with -1, so no onResult callback fires. The reload happens
		// before the adapter's selection is cleared below.
		if (!isEdit) { //非编辑模式刷新数据
			refreshList(-1);
		}
		editMode = isEdit;
		// If this runs before initViewData has built the adapter, only the flag is stored and no
		// view changes.
		if (adapter != null) {
			adapter.clearSelection();
			adapter.setEditMode(isEdit);
			if (selectAllText != null && deleteText != null) {
				if (isEdit) {
					selectAllText.setVisibility(View.VISIBLE);
					deleteText.setVisibility(View.VISIBLE);
					listContainer.setVisibility(View.VISIBLE);
				} else {
					selectAllText.setVisibility(View.GONE);
					deleteText.setVisibility(View.GONE);
					listContainer.setVisibility(View.GONE);
				}
			}
		}
	}

	/**
	 * 编辑模式中间数量改变
	 * @param selectNum
	 */
	@Override
	public void onSelectedCountChanged(int selectNum) {
		// Compares the adapter's item count with the selected count. For example, 5 items with 5
		// selected shows the "select none" state. An empty list with 0 selected also counts as all
		// selected, because 0 equals 0.
		int count = adapter != null ? adapter.getCount() : 0;
		if (selectNum == 0) {
			deleteText.setText(activity.getString(R.string.remote_delete_name));
		} else {
			// For example, 3 selected items give the delete label followed by "(3)".
			deleteText.setText(activity.getString(R.string.remote_delete_name) + "(" + selectNum + ")");
		}
		if (count == selectNum) {
			allSelected = true;
			selectAllText.setText(activity.getString(R.string.self_select_null));
			selectAllText.setSelected(true);
			selectAllText.setTextColor(activity.getResources().getColor(R.color.color_white_bg));
		} else {
			allSelected = false;
			selectAllText.setText(activity.getString(R.string.self_select_all));
			selectAllText.setSelected(false);
			selectAllText.setTextColor(activity.getResources().getColor(R.color.all_black));
		}
	}

	/**
	 * @param position
	 */
	@Override
	public void onItemClick(int position) {
		if (adapter != null) {
			VobAndVod vaV = adapter.getItemAt(position);
			if (listener != null) {
				// The "0" matches the record type that refreshList loads from vodRecordDao.
				listener.onVodSelected(vaV, "0");
			}
		}
	}

	/**
	 * 对话框
	 * @param position
	 */
	@Override
	public void onItemLongClick(final int position) {
		try {
			// A long click skips the multi-selection and deletes only the record at this position,
			// after confirmation.
			showDeleteDialog(position);
		} catch (Exception e) {
			Logger.e(logTag, e.toString());
		}
	}

	/**
	 * 空方法
	 * @param data
	 */
	@Override
	public void onItemAction(Object data) {

	}

	/**
	 * 显示删除对话框
	 * @throws Exception
	 */
	private void showDeleteDialog(final int position) throws Exception {
		// If a dialog is already open the call does nothing, so the position captured by that
		// dialog's listeners stays in effect.
		if (deleteDialog == null) {
			deleteDialog = new Dialog(activity);
			deleteDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉标题
			deleteDialog.getWindow().setBackgroundDrawableResource(R.drawable.dialog_bg);
			// Not cancelable, so it closes only through its cancel button, the empty-selection
			// branch of deleteItems, or refreshList's dismiss.
			deleteDialog.setCancelable(false);
			deleteDialog.setContentView(R.layout.app_sure_delete_dialog);
			View cancel = deleteDialog.findViewById(R.id.app_native_btn);
			View sure = deleteDialog.findViewById(R.id.app_sure_btn);

			cancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					deleteDialog.dismiss();
				}
			});
			sure.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v2) {
					try {
						// The confirm button does not dismiss the dialog itself; refreshList does
						// it after a successful delete. If deleteItems throws, the error is logged
						// and the dialog stays open.
						deleteItems(position);
					} catch (Exception e) {
						Logger.e(logTag, e.toString());
					}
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

	@Override
	public void onResume() {
		super.onResume();
		// Guarded because onHiddenChanged(false) may already have registered this fragment.
		if (!BaseApplication.eventBus.isRegistered(this)) {
			BaseApplication.eventBus.register(this);
		}
		if (!editMode) {//非编辑模式刷新数据
			refreshList(-1);
		}
	}

	/**
	 * 隐藏变化
	 * @param hidden
	 */
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);

		if (hidden) {
			// On hiding, any unfinished load task is cancelled and event delivery stops until the
			// fragment is shown again.
			if (loadTask != null && loadTask.getStatus() != AsyncTask.Status.FINISHED) {
				loadTask.cancel(true);
			}
			BaseApplication.eventBus.unregister(this);
		} else {
			if (!BaseApplication.eventBus.isRegistered(this)) {
				BaseApplication.eventBus.register(this);
			}
		}
	}

	/**
	 * 刷新列表
	 */
	private void refreshList(final int selectNum) {
		// Records whose getTime is below the cutoff are removed from this in-memory list only; the
		// rows stay in vodRecordDao.
		final long cutoffTime = TimeUtils.getBoundaryTime(6);
		List<VobAndVod> programRecords = BaseApplication.vodRecordDao.findAllByType(new VobAndVod("0"));
		if (!TextUtil.isEmpty(programRecords)) {
			Iterator<VobAndVod> iterator = programRecords.iterator();
			while (iterator.hasNext()) {
				VobAndVod record = iterator.next();
				if (record.getTime() < cutoffTime) {
					iterator.remove();
				}
			}
		}
		Logger.info("\u3010\u6211\u7684\u5173\u6ce8\u5f71\u89c6\u680f\u76ee\u3011", "\u83b7\u53d6\u5173\u6ce8\u9891\u9053\u5217\u8868");

		if (loadingIcon != null) {
			loadingIcon.setVisibility(View.VISIBLE);
		}
		if (loadingText != null) {
			loadingText.setText(activity.getString(R.string.content_loading));
		}

		// Resets the delete label to its plain form, without a selected count, because the
		// reloaded list has no selection.
		if (deleteText != null) {
			deleteText.setText(activity.getString(R.string.remote_delete_name));

		}

		// Closes the confirmation dialog after a delete; its dismiss listener then clears the
		// field.
		if (deleteDialog != null) {
			deleteDialog.dismiss();
		}

		List<Favorite> listFavorite = new ArrayList<Favorite>();

		// A null or empty result shows the empty layout. The loading layout is hidden in both
		// branches, since the DAO read is synchronous.
		if (!TextUtil.isEmpty(programRecords)) {
			if (contentLayout != null) {
				contentLayout.setVisibility(View.VISIBLE);
			}
			if (loadingLayout != null) {
				loadingLayout.setVisibility(View.GONE);
			}
			if (emptyLayout != null) {
				emptyLayout.setVisibility(View.GONE);
			}
		} else {
			if (contentLayout != null) {
				contentLayout.setVisibility(View.GONE);
			}
			if (loadingLayout != null) {
				loadingLayout.setVisibility(View.GONE);
			}
			if (emptyLayout != null) {
				emptyLayout.setVisibility(View.VISIBLE);
			}
		}

		if (adapter != null) {
			// The host receives the new item count, so it can update its edit control for this
			// list.
			adapter.setItems(programRecords);
			activity.updateEditVisibility(1, adapter.getCount());//更新view
		}

		// Only the bulk path of deleteItems passes a count, so onResult fires only after deleting
		// a selection, with the number of deleted items.
		if (-1 != selectNum && listener != null) {//更新实体侧列表view
			listener.onResult(selectNum, 1);
		}

		StringBuilder builder = new StringBuilder();
		for (int index = 0; index < listFavorite.size(); index++) {
			if (index == listFavorite.size() - 1)
				builder.append(listFavorite.get(index).getObjId());
			else
				builder.append(listFavorite.get(index).getObjId()).append(";");
		}
	}

	/**
	 * 删除选定的列表
	 * @throws Exception
	 */
	private void deleteItems(final int position) throws Exception {
		Logger.info("\u3010\u6211\u7684\u5173\u6ce8\u5f71\u89c6\u680f\u76ee\u3011", "\u5220\u9664\u9009\u4e2d\u7684\u5e94\u7528");
		// The selected count is read before deletion because refreshList replaces the adapter's
		// items and selection.
		int count = adapter.getSelectedCount();
		if ((-1 == position)) {//列表删除
			//清除操作
			ArrayList<VobAndVod> selectedFavors = adapter.getSelectedItems();
			// With nothing selected, the dialog just closes and no reload happens.
			if (TextUtil.isEmpty(selectedFavors)) {
				if (deleteDialog != null) {
					deleteDialog.dismiss();
				}
			} else {
				for (VobAndVod vobAndVod : selectedFavors) {
					BaseApplication.vodRecordDao.delete(vobAndVod);
				}
				refreshList(count);
			}
		} else {//单项删除
			// The single-item path deletes the record at the long-clicked position and reloads
			// with -1, so onResult is not called.
			VobAndVod item = adapter.getItemAt(position);
			BaseApplication.vodRecordDao.delete(item);
			refreshList(-1);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (BaseApplication.eventBus.isRegistered(this)) {
			BaseApplication.eventBus.unregister(this);
		}
		// Cancels any unfinished load task so it does not outlive the fragment.
		if (loadTask != null && loadTask.getStatus() != AsyncTask.Status.FINISHED) {
			loadTask.cancel(true);
		}
	}

	public void onEventMainThread(EventMessage event) {
		// Only code 8006 is handled. In edit mode it is ignored so the user's selection stays
		// intact.
		if (event != null && event.getCode() == 8006) {
			if (!editMode) {//非编辑模式刷新数据
				refreshList(-1);
			}
		}
	}
}
