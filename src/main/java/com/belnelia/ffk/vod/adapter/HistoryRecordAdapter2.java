/*
 * Shows viewing-history bookmarks in a list, one row per bookmark with a logo, a name and a detail
 * line. The adapter keeps its own list, which setBookMarks refills and removeBookMark shrinks.
 * editMode decides whether every row shows a ticked delete check box. removeBookMark refreshes the
 * list itself, while setBookMarks and setEditMode take effect on the next redraw.
 */
package com.belnelia.ffk.vod.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.belnelia.ffk.R;
import com.belnelia.transport.usercenter.dto.BookMark;
import com.belnelia.util.CustormImageView;
import com.belnelia.util.TextUtil;

import java.util.ArrayList;
import java.util.List;

public class HistoryRecordAdapter2 extends BaseAdapter {

    private Activity activity;

    private List<BookMark> bookMarks;

    /**
     * Shared by all rows; when true, each row's delete box is shown ticked.
     */
    private boolean editMode = false;

    public HistoryRecordAdapter2(Activity activity) {
        super();
        this.activity = activity;
        bookMarks = new ArrayList<BookMark>();
    }

    /**
     * A null or empty argument is ignored, keeping the current rows and mode. Otherwise the
     * entries are added to the adapter's own list, so later changes to the caller's list are not
     * seen.
     */
    public void setBookMarks(List<BookMark> bookMarks) {
        if (!TextUtil.isEmpty(bookMarks)) {
            if (!TextUtil.isEmpty(this.bookMarks)) {
                this.bookMarks.clear();
            }
            this.bookMarks.addAll(bookMarks);

            //刚刚设置的观看历史列表不是编辑模式
            this.editMode = false;
        }
    }

    public void setEditMode(boolean editable) {
        this.editMode = editable;
    }

    public List<BookMark> getBookMarks() {
        return this.bookMarks;
    }

    /**
     * Out-of-range positions are ignored; a valid one drops the row and redraws at once.
     */
    public void removeBookMark(int position) {
        if (position >= 0 && position < bookMarks.size()) {
            bookMarks.remove(position);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return TextUtil.isEmpty(bookMarks) ? 0 : bookMarks.size();
    }

    /**
     * Returns null only when the list is empty; otherwise a position past the end throws from
     * List.get.
     */
    public BookMark getBookMark(int position) {
        return TextUtil.isEmpty(bookMarks) ? null : bookMarks.get(position);
    }

    @Override
    public Object getItem(int position) {
        return getBookMark(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HistoryRecordViewHolder viewHolder = null;

        if (convertView == null) {
            convertView = View.inflate(activity, R.layout.history_record_item, null);
            viewHolder = new HistoryRecordViewHolder();
            viewHolder.deleteCheckBox = (CheckBox) convertView.findViewById(R.id.history_item_del);
            viewHolder.logoView = (CustormImageView) convertView.findViewById(R.id.history_item_icon);
            viewHolder.nameView = (TextView) convertView.findViewById(R.id.history_item_name);
            viewHolder.chapterView = (TextView) convertView.findViewById(R.id.history_item_desc);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (HistoryRecordViewHolder) convertView.getTag();
        }

        BookMark bookMark = getBookMark(position);
        if (bookMark != null) {
            //设置historyItem前缀的勾选框的显示
            if (editMode) {
                viewHolder.deleteCheckBox.setVisibility(View.VISIBLE);
                viewHolder.deleteCheckBox.setChecked(true);
            } else {
                viewHolder.deleteCheckBox.setVisibility(View.GONE);
            }

            // History type "6" rows show a source-site line, falling back to the default site name
            // when the bookmark has none. Other types show the last chapter, or hide the line when
            // there is no chapter.
            if (!bookMark.getHistoryType().equals("6")) {
                if (TextUtil.isEmpty(bookMark.getChapters())) {
                    viewHolder.chapterView.setVisibility(View.GONE);
                } else {
                    viewHolder.chapterView.setVisibility(View.VISIBLE);
                    viewHolder.chapterView.setText(activity.getString(R.string.last_set, bookMark.getChapters()));
                }
            } else {
                viewHolder.chapterView.setVisibility(View.VISIBLE);
                if (!TextUtil.isEmpty(bookMark.getWebName())) {
                    viewHolder.chapterView.setText(activity.getString(R.string.vod_network_video_source, bookMark.getWebName()));
                } else {
                    viewHolder.chapterView.setText(activity.getString(R.string.vod_network_video_source, activity.getResources().getString(R.string.vod_network_video_default_source)));
                }
            }
            viewHolder.logoView.setImageHttpUrl(activity, bookMark.getLogoUrl(), R.mipmap.default_img_small);
            viewHolder.nameView.setText(bookMark.getName());
        }
        return convertView;
    }

    class HistoryRecordViewHolder {
        private CustormImageView logoView;//记录的logo
        private TextView nameView;//记录的名称
        private TextView chapterView;//记录的集数
        private CheckBox deleteCheckBox;//记录的删除勾选框
    }
}
