/*
 * Shows a paged list of draw-history entries for the signed-in user, of the type (coin or cash)
 * passed in the launching intent. loadDrawHistory requests one page at a time, first from initData
 * and then whenever the load-more container asks for more. Each response is turned into messages
 * for historyHandler, which appends rows to historyList, hands the whole list to the adapter and
 * then updates the footer. nextPage is the cursor shared between the requests and the responses.
 */
package com.belnelia.ffk.discover.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.ListView;

import com.belnelia.enums.ActivityType;
import com.belnelia.enums.RedPacketType;
import com.belnelia.ffk.R;
import com.belnelia.ffk.base.BaseActivity;
import com.belnelia.ffk.discover.adapter.RedHistoryAdapter;
import com.belnelia.ffk.live.panel.LoadMoreContainer;
import com.belnelia.ffk.live.panel.LoadMoreHandler;
import com.belnelia.ffk.live.panel.LoadMoreListViewContainer;
import com.belnelia.transport.framework.BaseJsonBean;
import com.belnelia.transport.framework.RequestListener;
import com.belnelia.transport.framework.error.CodeInfo;
import com.belnelia.transport.res.dto.PageBean;
import com.belnelia.transport.res.dto.XiuDrawHistoryBean;
import com.belnelia.transport.res.request.DrawHistoryRequest;
import com.belnelia.transport.res.response.XiuDrawHistoryJson;
import com.belnelia.transport.ResTransport;
import com.belnelia.transport.usercenter.dto.User;
import com.belnelia.util.TextUtil;
import com.belnelia.util.UserSession;

import java.util.ArrayList;
import java.util.List;

public class RedDetailAcvitity extends BaseActivity {
    private LoadMoreListViewContainer loadMoreContainer;
    private ListView listView;
    private RedHistoryAdapter historyAdapter;

    private List<XiuDrawHistoryBean> historyList;

    /**
     * Message codes for historyHandler: the first two set the footer state after a page, and the
     * third carries that page's rows in obj.
     */
    private final int MSG_HAS_MORE = 1100;
    private final int MSG_NO_MORE = 1101;
    private final int MSG_DATA = 1102;

    private int historyType;
    /**
     * Page number sent with the next request. It starts at 1 and is overwritten from the server's
     * pager after each successful response, not incremented locally.
     */
    private int nextPage = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_red_detail);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() throws Exception {
        loadMoreContainer = (LoadMoreListViewContainer) findViewById(R.id.red_detail_load_more);
        loadMoreContainer.initFooter();
        loadMoreContainer.setNoMoreDataStr(getString(R.string.has_no_red_history));

        listView = (ListView) findViewById(R.id.red_detail_list_view);
        historyAdapter = new RedHistoryAdapter(this);
        listView.setAdapter(historyAdapter);
    }

    @Override
    protected void initListener() throws Exception {
        titleBarView.setActivityType(ActivityType.SECOND);
        titleBarView.setTitleBarBackgroud(R.color.self_cash_head_bg_color);
        titleBarView.setImgBackResId(R.drawable.top_channel_back_selector);
        titleBarView.setTvTitleTextColor(getResources().getColor(R.color.color_white_bg));

        // The type defaults to coin when the intent has no "historyType" extra, and it is also
        // sent as the request type. A value matching neither coin nor cash leaves the title
        // untouched.
        historyType = getIntent().getIntExtra("historyType", RedPacketType.COIN.getValue());
        if (RedPacketType.COIN.getValue() == historyType) {
            titleBarView.setTvTitleText(getString(R.string.coin_packet_detail));
        } else if (RedPacketType.CASH.getValue() == historyType) {
            titleBarView.setTvTitleText(getString(R.string.cash_packet_detail));
        }
    }

    @Override
    protected void initData() throws Exception {
        loadDrawHistory();
    }

    @Override
    protected void initLogic() throws Exception {
        // Later pages come only from this callback; the first page is requested in initData.
        loadMoreContainer.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                loadDrawHistory();
            }
        });
    }

    private void loadDrawHistory() {
        User user = UserSession.getInstance().getUser();
        // Without a session user no request is made, so the footer is not updated either.
        if (user != null) {
            DrawHistoryRequest drawRequest = new DrawHistoryRequest();
            drawRequest.setTicket(user.getTicket());
            drawRequest.setType(historyType);
            drawRequest.setPage(nextPage);
            // Pages are requested ten rows at a time, and the server's pager decides the page
            // count.
            drawRequest.setPageSize(10);
            ResTransport.getInstance().requestDrawHistory(drawRequest, new RequestListener() {
                @Override
                public void onSuccess(BaseJsonBean baseJsonBean) {
                    if (!TextUtil.isEmpty(baseJsonBean) && BaseJsonBean.checkResult(baseJsonBean)) {
                        XiuDrawHistoryJson historyJson = (XiuDrawHistoryJson) baseJsonBean;
                        List<XiuDrawHistoryBean> historys = historyJson.getResult();

                        // Rows are posted before the footer message, and the handler processes
                        // messages in order, so the rows are appended before the footer changes.
                        Message message = new Message();
                        message.what = MSG_DATA;
                        message.obj = historys;
                        historyHandler.sendMessage(message);

                        PageBean pager = historyJson.getPager();
                        if (pager != null) {
                            // more data remains while the next page is within the total page count
                            nextPage = pager.getPage() + 1;
                            // Example: a total of 25 with page size 10 gives ceil(2.5) = 3 pages.
                            // After page 2, nextPage 3 <= 3 so more remain; after page 3, nextPage
                            // 4 > 3 and no more are reported. With a total of 0 the count is 0, so
                            // the first response already ends paging.
                            double pageCount = Math.ceil((double) pager.getTotal() / pager.getPageSize());
                            if (nextPage <= pageCount)
                                historyHandler.sendEmptyMessage(MSG_HAS_MORE);
                            else
                                historyHandler.sendEmptyMessage(MSG_NO_MORE);
                        }
                    }
                }

                @Override
                public void onError(CodeInfo codeInfo) {
                    // A failed request still reports more data, so the user can trigger another
                    // load, which asks for the same nextPage again.
                    historyHandler.sendEmptyMessage(MSG_HAS_MORE);
                }
            });
        }
    }

    /**
     * Created in a field initializer, so the Handler binds to the looper of the thread
     * constructing the activity, and handleMessage runs there whichever thread the request
     * listener posts from.
     */
    private Handler historyHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg != null) {
                switch (msg.what) {
                    case MSG_HAS_MORE:
                        // The two footer cases differ only in the second argument passed to
                        // loadComplete.
                        loadMoreContainer.loadComplete(false, true);
                        break;
                    case MSG_NO_MORE:
                        loadMoreContainer.loadComplete(false, false);
                        break;
                    case MSG_DATA:
                        List<XiuDrawHistoryBean> historys = (List<XiuDrawHistoryBean>) msg.obj;
                        // The list is created lazily when TextUtil.isEmpty reports it empty, and
                        // every later page is appended to it, so the adapter is always given the
                        // full accumulated history.
                        if (TextUtil.isEmpty(historyList)) historyList = new ArrayList<XiuDrawHistoryBean>();
                        historyList.addAll(historys);
                        if (historyAdapter != null) historyAdapter.setData(historyList);
                        break;
                }
            }
        }
    };
}
