/*
 * Shows four news items, each with a cover and a title, pages through the news list on demand and
 * opens a tapped item in NetworkVideoActivity. setData binds a first InformationListJson. The
 * refresh control requests the next page of four from NewsRequestManager, wrapping after the last
 * page, and binds the reply through the same bindData path. infoListJson, currentPage, pageCount,
 * skippedPages and refreshable are shared between the click handler and the request callbacks.
 * Refresh sends nothing until some list has been assigned.
 */
package com.belnelia.ffk.live.panel;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belnelia.ffk.R;
import com.belnelia.ffk.view.recycleview.PositionCallback;
import com.belnelia.ffk.vod.activity.NetworkVideoActivity;
import com.belnelia.transport.NewsRequestManager;
import com.belnelia.transport.framework.BaseJsonBean;
import com.belnelia.transport.framework.RequestListener;
import com.belnelia.transport.framework.error.CodeInfo;
import com.belnelia.transport.framework.error.ToastUtils;
import com.belnelia.transport.news.dto.InfomationList;
import com.belnelia.transport.news.request.InformationListRequest;
import com.belnelia.transport.news.response.InformationListJson;
import com.belnelia.util.CustormImageView;
import com.belnelia.util.TextUtil;

import java.util.List;

/**
 *  资讯推荐位，展示四条资讯
 */
public class LiveTabHtmlItemView extends LinearLayout implements View.OnClickListener {

    private Context context;
    CustormImageView image1;
    TextView title1;
    CustormImageView image2;
    TextView title2;
    CustormImageView image3;
    TextView title3;
    CustormImageView image4;
    TextView title4;
    private LinearLayout refreshLayout;
    private ImageView refreshImage;

    private Animation rotateAnimation;
    private boolean refreshable = true;
    /**
     * Last list assigned, either by setData or by an accepted refresh. It gates refresh and is
     * what openDetail reads, so a tap opens an item from that list.
     */
    private InformationListJson infoListJson;
    /** 当前页 **/
    private int currentPage = 1;
    /** 总页数 **/
    private int pageCount = 1;
    /** 连续跳过的不足四条的页数 **/
    private int skippedPages = 0;
    private PositionCallback clickCallback;

    public LiveTabHtmlItemView(Context context) {
        this(context, null);
    }

    public LiveTabHtmlItemView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LiveTabHtmlItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
    }

    private void initViews() {
        inflate(context, R.layout.holder_live_tab_html,this);
        image1 = (CustormImageView) findViewById(R.id.im_html_1);
        title1 = (TextView) findViewById(R.id.tv_html_name1);

        image2 = (CustormImageView) findViewById(R.id.im_html_2);
        title2 = (TextView) findViewById(R.id.tv_html_name2);

        image3 = (CustormImageView) findViewById(R.id.im_html_3);
        title3 = (TextView) findViewById(R.id.tv_html_name3);

        image4 = (CustormImageView) findViewById(R.id.im_html_4);
        title4 = (TextView) findViewById(R.id.tv_html_name4);

        refreshLayout = (LinearLayout) findViewById(R.id.layout_refresh);
        refreshImage = (ImageView) findViewById(R.id.im_refresh);

        image1.setOnClickListener(this);
        image2.setOnClickListener(this);
        image3.setOnClickListener(this);
        image4.setOnClickListener(this);
        refreshLayout.setOnClickListener(this);
    }

    public void setClickCallBack(PositionCallback clickCallback) {
        this.clickCallback = clickCallback;
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()) {
            case R.id.layout_refresh:
                // A user tap starts a fresh skip count, so automatic skipping can again cover up
                // to pageCount - 1 pages.
                skippedPages = 0;
                refresh();
                break;
            case R.id.im_html_1:
                openDetail(0);
                break;
            case R.id.im_html_2:
                openDetail(1);
                break;
            case R.id.im_html_3:
                openDetail(2);
                break;
            case R.id.im_html_4:
                openDetail(3);
                break;
        }
    }

    public void setData(InformationListJson informationListJson) {
        // Paging and the skip count restart with each new list, and pageCount is taken from that
        // list before binding.
        currentPage = 1;
        skippedPages = 0;
        if(!TextUtil.isEmpty(informationListJson)) {
            pageCount = informationListJson.getPageCount();
            this.infoListJson = informationListJson;
            bindData();
        } else {
            refresh();
        }
    }

    private void bindData() {
        if (infoListJson != null && infoListJson.getContent() != null) {
            List<InfomationList> datas = infoListJson.getContent();
            // Fewer than four items binds nothing and leaves the previous covers and titles in
            // place.
            if (datas.size() > 3) {
                image1.setImageHttpUrl(context, datas.get(0).getCover());
                title1.setText(datas.get(0).getTitle() == null ? "" : datas.get(0).getTitle());

                image2.setImageHttpUrl(context, datas.get(1).getCover());
                title2.setText(datas.get(1).getTitle() == null ? "" : datas.get(1).getTitle());

                image3.setImageHttpUrl(context, datas.get(2).getCover());
                title3.setText(datas.get(2).getTitle() == null ? "" : datas.get(2).getTitle());

                image4.setImageHttpUrl(context, datas.get(3).getCover());
                title4.setText(datas.get(3).getTitle() == null ? "" : datas.get(3).getTitle());
            }
        }
    }

    private void refresh() {
        if (infoListJson != null && refreshable) {
            refreshable = false;
            if (rotateAnimation == null) {
                rotateAnimation = new RotateAnimation(0f, 360f,
                        Animation.RELATIVE_TO_SELF, 0.5f,
                        Animation.RELATIVE_TO_SELF, 0.5f);

                // 只转一圈，不重复
                rotateAnimation.setRepeatCount(0);
                rotateAnimation.setDuration(600);
            }
            refreshImage.startAnimation(rotateAnimation);

            // Pages cycle and wrap after the last one; with pageCount 2, successive refreshes
            // request pages 2, 1, 2.
            if (currentPage < pageCount) {
                currentPage++;
            } else if (currentPage >= pageCount) {
                currentPage = 1;
            }
            InformationListRequest request = new InformationListRequest();
            // The page size of 4 matches the four tiles and the size check in the callback below.
            request.setPageSize(4);
            request.setCurPage(currentPage);
            NewsRequestManager.getInstance().requestNewsVideo(request, new RequestListener() {
                @Override
                public void onSuccess(BaseJsonBean baseJsonBean) {
                    super.onSuccess(baseJsonBean);
                    // Reset first so that the skip path below can call refresh again.
                    refreshable = true;
                    // A response that fails checkResult is dropped with no binding, retry or
                    // toast.
                    if (BaseJsonBean.checkResult(baseJsonBean)) {
                        InformationListJson json = (InformationListJson) baseJsonBean;
                        // Updated before the size check so the skip limit uses the newest page
                        // count.
                        pageCount = json.getPageCount();

                        if (json!=null && json.getContent()!= null && json.getContent().size() > 3) {
                            infoListJson = (InformationListJson) baseJsonBean;
                            bindData();
                        } else {
                            // A page with fewer than four items is skipped by requesting the next
                            // page at once, until every page has been tried once.
                            if (++skippedPages < pageCount) {
                                refresh();
                            }
                        }
                    }
                }

                @Override
                public void onError(CodeInfo codeInfo) {
                    super.onError(codeInfo);
                    refreshable = true;
                    ToastUtils.showShort(context,R.string.refresh_fail);
                }
            });
        }
    }

    /**
     * Opens the item at idx in NetworkVideoActivity, passing its HTML link, title and logo as
     * extras. It does nothing unless the bound list has at least four items.
     */
    private void openDetail(int idx) {

        if(infoListJson != null && infoListJson.getContent() != null){
            List<InfomationList> datas = infoListJson.getContent();
            if (datas.size() > 3) {
                InfomationList info = datas.get(idx);
                Intent intent = new Intent(context,NetworkVideoActivity.class);
                intent.putExtra("NetworkVideoUrl", info.getLink_html());
                intent.putExtra("NetworkVideoTitle", info.getTitle());
                intent.putExtra("NetworkVideoIconUrl", info.getLogo());
                context.startActivity(intent);
            }
        }

    }
}
