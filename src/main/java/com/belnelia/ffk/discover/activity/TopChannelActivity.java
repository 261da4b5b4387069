/*
 * Lists top-ranked channels with their current program, a progress bar, a time range, a rank and a
 * viewer count, and opens the channel's detail screen when a row is tapped. The list is fetched
 * again on every onResume. The response replaces channelList, and the adapter, which reads
 * channelList directly, is then refreshed on the UI thread. ChannelAdapter and the item click
 * listener share channelList, so row positions map one to one onto its entries.
 */
package com.belnelia.ffk.discover.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.belnelia.ffk.R;
import com.belnelia.ffk.base.BaseActivity;
import com.belnelia.ffk.live.activity.TvDetailActivity;
import com.belnelia.ffk.utils.TimeUtils;
import com.belnelia.ffk.view.NoScrollListView;
import com.belnelia.transport.IepgRequestManager;
import com.belnelia.transport.framework.BaseJsonBean;
import com.belnelia.transport.framework.RequestListener;
import com.belnelia.transport.framework.error.CodeInfo;
import com.belnelia.transport.iepg.dto.TopChannelInfo;
import com.belnelia.transport.iepg.request.TopChannelInfoListRequest;
import com.belnelia.transport.iepg.response.TopChannelInfoListJson;
import com.belnelia.util.CustormImageView;
import com.belnelia.util.TextUtil;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

public class TopChannelActivity extends BaseActivity implements View.OnClickListener {
    private NoScrollListView listView;
    private List<TopChannelInfo> channelList;
    private ChannelAdapter channelAdapter;
    private ImageView backButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_top_channel);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() throws Exception {
        // Starts as an empty list so the adapter can report zero rows before the first response
        // arrives.
        channelList = new ArrayList<TopChannelInfo>();
        listView = (NoScrollListView) findViewById(R.id.listview);
        channelAdapter = new ChannelAdapter();
        listView.setAdapter(channelAdapter);
        backButton = (ImageView) findViewById(R.id.top_channel_back);
    }

    @Override
    protected void initListener() throws Exception {

    }

    @Override
    protected void initData() throws Exception {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loading here rather than in initData refreshes rankings and progress each time the
        // screen returns to the foreground, for example after coming back from the detail screen.
        loadTopChannels();
    }

    private void loadTopChannels() {
        TopChannelInfoListRequest request = new TopChannelInfoListRequest();
        IepgRequestManager.getInstance().requestTopChannels(request, new RequestListener() {
            @Override
            public void onSuccess(BaseJsonBean baseJsonBean) {
                if (!TextUtil.isEmpty(baseJsonBean) && BaseJsonBean.checkResult(TopChannelActivity.this, baseJsonBean)) {
                    TopChannelInfoListJson topChannelInfoListJson = (TopChannelInfoListJson) baseJsonBean;
                    // The reference is replaced rather than filled in place. The adapter picks up
                    // the new list through its getCount and getView calls after the notification
                    // below.
                    channelList = topChannelInfoListJson.getChannelList();
                    // runOnUiThread keeps the adapter notification on the main thread whichever
                    // thread delivers this callback; if that is already the main thread, the
                    // runnable runs at once.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            channelAdapter.notifyDataSetChanged();
                        }
                    });
                }
            }

            // Errors are ignored, so the previous list, possibly empty, stays on screen.
            @Override
            public void onError(CodeInfo codeInfo) {

            }
        });
    }

    @Override
    protected void initLogic() throws Exception {
        backButton.setOnClickListener(this);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent = new Intent(TopChannelActivity.this, TvDetailActivity.class);
                // Position i indexes channelList directly, matching the row order the adapter
                // draws. The extras below pass the channel's identifiers, name and logo to
                // TvDetailActivity under fully qualified keys.
                TopChannelInfo topChannelInfo = channelList.get(i);
                intent.putExtra("com.belnelia.ffk.live.resourceCode", topChannelInfo.getChannelID());
                intent.putExtra("com.belnelia.ffk.live.customer_types", topChannelInfo.getCustomTypes());
                intent.putExtra("com.belnelia.ffk.live.name", topChannelInfo.getChannelName());
                intent.putExtra("com.belnelia.ffk.live.logo_url", topChannelInfo.getLogo());
                intent.putExtra("com.belnelia.ffk.live.service_id", topChannelInfo.getServiceID());
                intent.putExtra("com.belnelia.ffk.live.ts_id", topChannelInfo.getTsID());
                intent.putExtra("com.belnelia.ffk.live.network_id", topChannelInfo.getNetworkID());
                startActivity(intent);
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.top_channel_back:
                // The back button closes this screen with finish.
                finish();
                break;
        }
    }

    /**
     * Reads rows from the activity's channelList field, so it follows whatever list that field
     * holds at the time.
     */
    class ChannelAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return channelList.size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int i, View convertView, ViewGroup viewGroup) {
            ViewHolder holder;
            // New rows are inflated once and given a fixed width and height from dimension
            // resources. Their child views are cached in a ViewHolder stored as the tag, and
            // recycled rows reuse that holder.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = View.inflate(TopChannelActivity.this, R.layout.top_channel_program_item, null);
                convertView.setLayoutParams(new AbsListView.LayoutParams(getResources().getDimensionPixelOffset(R.dimen.top_channel_default_width),
                        getResources().getDimensionPixelOffset(R.dimen.top_channel_default_height)));
                holder.poster = (CustormImageView) convertView.findViewById(R.id.top_channel_poster);
                holder.progressBar = (ProgressBar) convertView.findViewById(R.id.top_channel_item_progress);
                holder.eventName = (TextView) convertView.findViewById(R.id.top_channel_eventname);
                holder.channelName = (TextView) convertView.findViewById(R.id.top_channel_name);
                holder.time = (TextView) convertView.findViewById(R.id.top_channel_time);
                holder.rank = (TextView) convertView.findViewById(R.id.top_channel_rank);
                holder.viewNum = (TextView) convertView.findViewById(R.id.top_channel_num);
                convertView.setTag(holder);
            } else holder = (ViewHolder) convertView.getTag();

            TopChannelInfo topChannelInfo = channelList.get(i);
            holder.poster.setAnimateImageHttpUrl(TopChannelActivity.this, topChannelInfo.getPoster(), R.mipmap.default_img_middle);
            holder.eventName.setText(topChannelInfo.getEventName());
            String startTime = topChannelInfo.getBeginTime();
            String endTime = topChannelInfo.getEndTime();
            // TimeUtils.getProgress turns the program's begin and end times into the bar's
            // progress; the same two strings are reformatted below as a start-end range.
            holder.progressBar.setProgress(TimeUtils.getProgress(startTime, endTime));

            String format_startTime = TimeUtils.formatTime(startTime);
            String format_endTime = TimeUtils.formatTime(endTime);
            holder.time.setText(format_startTime + "-" + format_endTime);

            holder.channelName.setText(topChannelInfo.getChannelName() + " ");
            holder.rank.setText("TOP " + topChannelInfo.getRank() + " ");
            // The pattern groups digits by thousands, for example 1234567 becomes "1,234,567", and
            // the fixed viewer label is appended after it. A new formatter is built for each row.
            NumberFormat format = new DecimalFormat("###,###,###");
            int viewNum = topChannelInfo.getViewNum();
            holder.viewNum.setText(format.format(viewNum) + "在看");
            return convertView;
        }

        /**
         * Caches a row's child views so recycled rows skip findViewById lookups.
         */
        class ViewHolder {
            CustormImageView poster;
            ProgressBar progressBar;
            TextView eventName;
            TextView channelName;
            TextView time;
            TextView rank;
            TextView viewNum;
        }
    }
}
