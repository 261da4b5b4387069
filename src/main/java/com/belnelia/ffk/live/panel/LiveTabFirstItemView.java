/*
 * Renders one recommendation slot as a titled grid of four program cards and lets the user page
 * through that slot's programs. setData binds a RecommendBit passed in from outside. The refresh
 * control asks DepgTransport for the next page, wrapping to page one after the last, and binds the
 * result through the same bindData path. The bound data, currentPage, pageCount and the
 * refreshable flag are shared between the click handler and the request callbacks, and refresh
 * sends nothing until a valid bit has been bound. Tapping a card opens that program's info through
 * LiveNavigator, using the list that is currently bound.
 */
package com.belnelia.ffk.live.panel;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belnelia.ffk.R;
import com.belnelia.ffk.live.util.LiveNavigator;
import com.belnelia.transport.DepgTransport;
import com.belnelia.transport.depg.dto.ProgramList;
import com.belnelia.transport.depg.dto.RecommendBit;
import com.belnelia.transport.depg.request.RecommendBitListRequest;
import com.belnelia.transport.depg.response.RecommendBitJson;
import com.belnelia.transport.framework.BaseJsonBean;
import com.belnelia.transport.framework.RequestListener;
import com.belnelia.transport.framework.error.CodeInfo;
import com.belnelia.transport.framework.error.ToastUtils;
import com.belnelia.util.CustormImageView;
import com.belnelia.util.TextUtil;

import java.util.List;

/**
 *    直播频道第一个推荐位
 */
public class LiveTabFirstItemView extends LinearLayout implements View.OnClickListener {

    private Context context;
    /**
     * Last bit that passed isValidBit. It gates refresh and supplies the recommend bit id for both
     * requests and navigation, so it stays null until a valid bit is bound.
     */
    private RecommendBit data;
    private TextView tabName;
    private RelativeLayout topLayout;

    private CustormImageView liveImage1;
    private TextView tagLive1;
    private TextView updateNum1;
    private TextView liveName1;
    private TextView liveDesc1;

    private CustormImageView liveImage2;
    private TextView tagLive2;
    private TextView updateNum2;
    private TextView liveName2;
    private TextView liveDesc2;

    private CustormImageView liveImage3;
    private TextView tagLive3;
    private TextView updateNum3;
    private TextView liveName3;
    private TextView liveDesc3;

    private CustormImageView liveImage4;
    private TextView tagLive4;
    private TextView updateNum4;
    private TextView liveName4;
    private TextView liveDesc4;

    private LinearLayout refreshLayout;
    private ImageView refreshImage;

    /**
     * Built lazily on the first refresh and reused for every later one.
     */
    private Animation rotateAnimation;
    /**
     * False while a page request is in flight, so further taps on the refresh control start no
     * second request; both callbacks set it back to true.
     */
    private boolean refreshable = true;
    /** 当前页 **/
    private int currentPage = 1;
    /** 总页数 **/
    private int pageCount = 1;

    /**
     * Number of cards in the layout. It is used as the page size of each request and as the
     * minimum list size that isValidBit accepts.
     */
    private int programCount = 4;

    public LiveTabFirstItemView(Context context) {
        this(context,null);
    }

    public LiveTabFirstItemView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LiveTabFirstItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
    }

    private void initViews() {
        // Inflates into this view itself, so the lookups below search the inflated layout; the top
        // layout is hidden at once.
        inflate(context, R.layout.holder_live_tab_item,this);
        tabName = (TextView) findViewById(R.id.tv_tab_name);
        topLayout = (RelativeLayout) findViewById(R.id.layout_top);
        topLayout.setVisibility(GONE);

        liveImage1 = (CustormImageView) findViewById(R.id.im_live_1);
        tagLive1 = (TextView) findViewById(R.id.tv_tag_live1);
        updateNum1 = (TextView) findViewById(R.id.tv_update_num1);
        liveName1 = (TextView) findViewById(R.id.tv_live_name1);
        liveDesc1 = (TextView) findViewById(R.id.tv_live_desc1);

        liveImage2 = (CustormImageView) findViewById(R.id.im_live_2);
        tagLive2 = (TextView) findViewById(R.id.tv_tag_live2);
        updateNum2 = (TextView) findViewById(R.id.tv_update_num2);
        liveName2 = (TextView) findViewById(R.id.tv_live_name2);
        liveDesc2 = (TextView) findViewById(R.id.tv_live_desc2);

        liveImage3 = (CustormImageView) findViewById(R.id.im_live_3);
        tagLive3 = (TextView) findViewById(R.id.tv_tag_live3);
        updateNum3 = (TextView) findViewById(R.id.tv_update_num3);
        liveName3 = (TextView) findViewById(R.id.tv_live_name3);
        liveDesc3 = (TextView) findViewById(R.id.tv_live_desc3);

        liveImage4 = (CustormImageView) findViewById(R.id.im_live_4);
        tagLive4 = (TextView) findViewById(R.id.tv_tag_live4);
        updateNum4 = (TextView) findViewById(R.id.tv_update_num4);
        liveName4 = (TextView) findViewById(R.id.tv_live_name4);
        liveDesc4 = (TextView) findViewById(R.id.tv_live_desc4);

        refreshLayout = (LinearLayout) findViewById(R.id.layout_refresh);
        refreshImage = (ImageView) findViewById(R.id.im_refresh);

        // Only the four images and the refresh control take clicks; names and descriptions do not.
        liveImage1.setOnClickListener(this);
        liveImage2.setOnClickListener(this);
        liveImage3.setOnClickListener(this);
        liveImage4.setOnClickListener(this);
        refreshLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_refresh:
                refresh();
                break;
            case R.id.im_live_1:
                openProgram(0);
                break;
            case R.id.im_live_2:
                openProgram(1);
                break;
            case R.id.im_live_3:
                openProgram(2);
                break;
            case R.id.im_live_4:
                openProgram(3);
                break;
        }
    }

    /**
     * Each new bit restarts paging at page 1, so the first refresh after it asks for page 2. When
     * TextUtil reports the bit empty, a refresh is tried instead, and it only sends a request if
     * an earlier bit was bound.
     */
    public void setData(RecommendBit recommendBit) {
        currentPage = 1;

        if(!TextUtil.isEmpty(recommendBit)) {
            bindData(recommendBit);
        } else {
            refresh();
        }
    }

    /**
     * An invalid bit is ignored entirely, leaving the previous cards, title and data in place. A
     * valid bit replaces data and pageCount and fills card i from program i, for i from 0 to 3; a
     * null entry keeps that card's old content.
     */
    private void bindData(RecommendBit recommendBit) {
        if (isValidBit(recommendBit)) {
            this.data = recommendBit;
            pageCount = data.getPageCount();
            tabName.setText(data.getName());
            List<ProgramList> programs = data.getPrograms();
            for (int i=0; i<programCount; i++) {
                ProgramList p = programs.get(i);
                if (p!=null) {
                    switch (i) {
                        case 0:
                            // The live tag is decided per card by asking LiveNavigator about the
                            // program id, not from a field of the program itself.
                            if (LiveNavigator.isProgramLive(p.getId())) {
                                tagLive1.setVisibility(VISIBLE);
                            } else {
                                tagLive1.setVisibility(GONE);
                            }
                            // A last chapter of 0 hides the badge; otherwise the badge shows the
                            // count, for example 12 gives 更新至12集.
                            if (p.getLastChapter() == 0) {
                                updateNum1.setVisibility(GONE);
                            } else {
                                updateNum1.setVisibility(VISIBLE);
                                updateNum1.setText("更新至" + p.getLastChapter() + "集");
                            }
                            liveImage1.setImageHttpUrl(context, p.getImgHBig());
                            // A null name or summary becomes an empty string, so no stale text
                            // from an earlier page remains on the card.
                            liveName1.setText(p.getName() == null ? "" : p.getName());
                            liveDesc1.setText(p.getSummary() == null ? "" : p.getSummary());
                            break;
                        case 1:
                            if (LiveNavigator.isProgramLive(p.getId())) {
                                tagLive2.setVisibility(VISIBLE);
                            } else {
                                tagLive2.setVisibility(GONE);
                            }
                            if (p.getLastChapter() == 0) {
                                updateNum2.setVisibility(GONE);
                            } else {
                                updateNum2.setVisibility(VISIBLE);
                                updateNum2.setText("更新至" + p.getLastChapter() + "集");
                            }
                            liveImage2.setImageHttpUrl(context, p.getImgHBig());
                            liveName2.setText(p.getName() == null ? "" : p.getName());
                            liveDesc2.setText(p.getSummary() == null ? "" : p.getSummary());
                            break;
                        case 2:
                            if (LiveNavigator.isProgramLive(p.getId())) {
                                tagLive3.setVisibility(VISIBLE);
                            } else {
                                tagLive3.setVisibility(GONE);
                            }
                            if (p.getLastChapter() == 0) {
                                updateNum3.setVisibility(GONE);
                            } else {
                                updateNum3.setVisibility(VISIBLE);
                                updateNum3.setText("更新至" + p.getLastChapter() + "集");
                            }
                            liveImage3.setImageHttpUrl(context, p.getImgHBig());
                            liveName3.setText(p.getName() == null ? "" : p.getName());
                            liveDesc3.setText(p.getSummary() == null ? "" : p.getSummary());
                            break;
                        case 3:
                            if (LiveNavigator.isProgramLive(p.getId())) {
                                tagLive4.setVisibility(VISIBLE);
                            } else {
                                tagLive4.setVisibility(GONE);
                            }
                            if (p.getLastChapter() == 0) {
                                updateNum4.setVisibility(GONE);
                            } else {
                                updateNum4.setVisibility(VISIBLE);
                                updateNum4.setText("更新至" + p.getLastChapter() + "集");
                            }
                            liveImage4.setImageHttpUrl(context, p.getImgHBig());
                            liveName4.setText(p.getName() == null ? "" : p.getName());
                            liveDesc4.setText(p.getSummary() == null ? "" : p.getSummary());
                            break;
                    }
                }
            }
        }
    }

    private void refresh() {
        // Without bound data there is no recommend bit id to request, so nothing happens.
        if (data!=null && refreshable) {
            refreshable = false;
            if (rotateAnimation == null) {
                rotateAnimation = new RotateAnimation(0f, 360f,
                        Animation.RELATIVE_TO_SELF, 0.5f,
                        Animation.RELATIVE_TO_SELF, 0.5f);

                // 只转一圈，不重复
                rotateAnimation.setRepeatCount(0);
                rotateAnimation.setDuration(300);
            }
            refreshImage.startAnimation(rotateAnimation);

            // Pages cycle: with pageCount 3, page 1 goes to 2, page 2 goes to 3, and page 3 wraps
            // back to 1. A pageCount of 0 or less also wraps to 1.
            if (currentPage < pageCount) {
                currentPage++;
            } else if (currentPage >= pageCount) {
                currentPage = 1;
            }

            // The request asks for programCount programs of the bound bit's id on the newly chosen
            // page.
            RecommendBitListRequest request = new RecommendBitListRequest();
            request.setCurPage(currentPage);
            request.setPageSize(programCount);
            request.setRecommendBitId(data.getId());
            DepgTransport.getInstance().getRecommendBitPrograms(request, new RequestListener() {
                @Override
                public void onSuccess(BaseJsonBean baseJsonBean) {
                    super.onSuccess(baseJsonBean);
                    // Cleared before anything else so that the retry below can pass the
                    // refreshable check in refresh.
                    refreshable = true;
                    RecommendBitJson json = (RecommendBitJson) baseJsonBean;
                    // Only the first result is used; an empty or null result leaves the view
                    // unchanged and triggers no retry.
                    if (json.getResult() != null && !json.getResult().isEmpty()
                            && json.getResult().get(0) != null) {
                        RecommendBit bit = json.getResult().get(0);
                        // pageCount is taken from the response even for a page that is then
                        // rejected, so the retry check below uses the newest count.
                        pageCount = bit.getPageCount();
                        if (isValidBit(bit)) {
                            bindData(bit);
                        } else {
                            // A page with fewer than four programs is skipped by requesting the
                            // following page at once, up to the last page.
                            if (currentPage < pageCount) {
                                refresh();
                            }
                        }
                    }
                }

                @Override
                public void onError(CodeInfo codeInfo) {
                    super.onError(codeInfo);
                    // A failed request keeps currentPage at the page it tried, so the next tap
                    // moves on past that page.
                    refreshable = true;
                    ToastUtils.showShort(context,R.string.refresh_fail);
                }
            });
        }
    }

    /**
     * A bit counts as valid only with at least programCount programs, which lets bindData and
     * openProgram index 0 to 3 without further bounds checks.
     */
    private boolean isValidBit(RecommendBit bit) {
        if(bit == null || bit.getPrograms() == null || bit.getPrograms().size() < programCount){
            return false;
        }
        return true;
    }

    /**
     * Opens the program at idx of the bound list, tagging the source as recommend with the bit id.
     * It does nothing if no valid bit is bound.
     */
    private void openProgram(int idx) {

        if(isValidBit(data)){
            List<ProgramList> programs = data.getPrograms();
            LiveNavigator.startProgramInfo(context, programs.get(idx), "recommend", data.getId());
        }

    }
}
