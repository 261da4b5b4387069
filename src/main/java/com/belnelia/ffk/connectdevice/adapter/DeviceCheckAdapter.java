/*
 * Drives a RecyclerView of check steps, one row per AppLabelInfo, each showing a spinning loader
 * or a result icon. replaceItems and clear swap or empty the whole list and redraw everything.
 * insertItem and removeItem change one position and notify only that slot, so RecyclerView can
 * animate just that change. onBindViewHolder uses isSelected to choose between the loader and a
 * result, and isVisible to choose between the success look and the failure look.
 */
package com.belnelia.ffk.connectdevice.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.belnelia.ffk.R;
import com.belnelia.transport.appstore.dto.AppLabelInfo;
import com.belnelia.util.TextUtil;

import java.util.ArrayList;
import java.util.List;

public class DeviceCheckAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<AppLabelInfo> items;
    private Context context;

    public DeviceCheckAdapter(Context context) {
        this.context = context;
        // items has no initializer, so this branch always creates the backing list; every other
        // method relies on it being non-null.
        if (items == null) {
            items = new ArrayList<AppLabelInfo>();
        }
    }

    public void replaceItems(List<AppLabelInfo> items) {
        // The list is cleared before anything is copied, so a list that TextUtil.isEmpty treats as
        // empty leaves the adapter with no rows rather than unchanged.
        this.items.clear();
        if (!TextUtil.isEmpty(items)) {
            this.items.addAll(items);
        }
        notifyDataSetChanged();
    }

    public void clear() {
        this.items.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public AppLabelInfo getItem(int position) {
        return items.get(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View adapterView = LayoutInflater.from(context).inflate(R.layout.adapter_device_check, parent, false);
        return new DeviceCheckViewHolder(adapterView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ((DeviceCheckViewHolder) holder).nameText.setText(items.get(position).getTitle());
        // A new animation is loaded on every bind, but it is only started on the pending branch
        // below.
        Animation anim = AnimationUtils.loadAnimation(context, R.anim.loading);
        if (items.get(position).isSelected()) {
            // A recycled holder may still be spinning from an earlier pending row, so the icon's
            // animation is cleared before the result icon is shown.
            anim.cancel();
            ((DeviceCheckViewHolder) holder).statusIcon.clearAnimation();
            // Passed: black title, success icon, and the failure text hidden.
            if (items.get(position).isVisible()) {
                ((DeviceCheckViewHolder) holder).nameText.setTextColor(context.getResources().getColor(R.color.all_black));
                ((DeviceCheckViewHolder) holder).statusIcon.setImageResource(R.mipmap.result_right);
                ((DeviceCheckViewHolder) holder).failDescText.setVisibility(View.GONE);
            } else {
                ((DeviceCheckViewHolder) holder).failDescText.setText(items.get(position).getSubtitle());
                ((DeviceCheckViewHolder) holder).failDescText.setVisibility(View.VISIBLE);
                // The row at position 2 never shows a failure description, even though its
                // subtitle was set just above.
                if (position == 2) {
                    ((DeviceCheckViewHolder) holder).failDescText.setVisibility(View.GONE);
                }

                ((DeviceCheckViewHolder) holder).nameText.setTextColor(context.getResources().getColor(R.color.all_red));
                // A failing row at position 0 gets the warning icon, and failing rows elsewhere
                // get the error icon; all failing rows get a red title.
                if (position == 0) {
                    ((DeviceCheckViewHolder) holder).statusIcon.setImageResource(R.mipmap.device_check_warn);
                } else {
                    ((DeviceCheckViewHolder) holder).statusIcon.setImageResource(R.mipmap.result_error);
                }
            }
        } else {
            ((DeviceCheckViewHolder) holder).statusIcon.setImageResource(R.mipmap.search_loading_white);
            ((DeviceCheckViewHolder) holder).statusIcon.startAnimation(anim);
            ((DeviceCheckViewHolder) holder).nameText.setTextColor(context.getResources().getColor(R.color.all_black));
            ((DeviceCheckViewHolder) holder).failDescText.setVisibility(View.GONE);
        }
    }

    /**
     * 删除数据
     *
     * @param position
     */
    public void removeItem(int position) {
        // position must be in 0..size-1, or List.remove throws IndexOutOfBoundsException before
        // any notification is sent.
        items.remove(position);
        //刷新被删除数据，以及其后面的数据
        notifyItemRemoved(position);
    }

    /**
     * 添加数据
     *
     * @param item
     * @param position
     */
    public void insertItem(AppLabelInfo item, int position) {
        // position may be 0..size; for example, inserting at size on a list of 3 appends the item
        // as the fourth row.
        items.add(position, item);
        //刷新被添加数据，以及其后面的数据
        notifyItemInserted(position);
    }

    static class DeviceCheckViewHolder extends RecyclerView.ViewHolder {
        TextView nameText;
        ImageView extraIcon;
        ImageView statusIcon;
        private TextView failDescText;

        /**
         * Looks up the title, status icon and failure text views once for each inflated row, so
         * binding does no view searches.
         */
        public DeviceCheckViewHolder(View itemView) {
            super(itemView);
            nameText = (TextView) itemView.findViewById(R.id.tv_check_name);
            statusIcon = (ImageView) itemView.findViewById(R.id.im_check_status);
            failDescText= (TextView) itemView.findViewById(R.id.tv_check_fail_desc);

        }
    }
}
