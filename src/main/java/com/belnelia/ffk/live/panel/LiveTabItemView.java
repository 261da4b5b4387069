/*
 * Shows one recommendation block: a name, a top program card and four smaller cards, filled from
 * the first five programs of a RecommendBit. setData resets paging and binds a bit. Tapping the
 * refresh area requests the bit's next page through DepgTransport and binds the reply if it holds
 * at least five programs; a short page leads to further requests. Tapping a card image opens the
 * program at that card's index in the bound bit. recommendBit, currentPage, pageCount, shortPages
 * and canRefresh are shared between setData, the refresh request and its callbacks.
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

public class LiveTabItemView extends LinearLayout implements View.OnClickListener {
    private Context hostContext;
    private RecommendBit recommendBit;
    private TextView tabNameText;

    /**
     * Cleared when a page request is sent and set again in both response callbacks, so taps on the
     * refresh area during a request are ignored.
     */
    private boolean canRefresh = true;
    private Animation refreshAnimation;
    private ImageView refreshImage;
    private LinearLayout refreshLayout;

    private RelativeLayout topLayout;
    private CustormImageView topImage;
    private TextView topLiveTag;
    private TextView topUpdateNum;
    private TextView topName;
    private TextView topDesc;

    private CustormImageView image1;
    private TextView liveTag1;
    private TextView updateNum1;
    private TextView liveName1Text;
    private TextView liveDesc1Text;

    private CustormImageView image2;
    private TextView liveTag2;
    private TextView updateNum2;
    private TextView liveName2Text;
    private TextView liveDesc2Text;

    private CustormImageView image3;
    private TextView liveTag3;
    private TextView updateNum3;
    private TextView liveName3Text;
    private TextView liveDesc3Text;

    private CustormImageView image4;
    private TextView liveTag4;
    private TextView updateNum4;
    private TextView liveName4Text;
    private TextView liveDesc4Text;

    /**
     * currentPage is 1-based and is the page last requested. pageSize is both the request size and
     * the number of cards, so a bound bit needs at least five programs. pageCount comes from the
     * latest bit, and shortPages counts consecutive short replies.
     */
    private int currentPage = 1;
    private int pageSize = 5;
    private int pageCount = 1;
    private int shortPages = 0;


    public LiveTabItemView(Context context) {
        this(context, null);
    }

    public LiveTabItemView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LiveTabItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        hostContext = context;
        initViews();
    }

    private void initViews() {
        // The layout is attached to this view itself, so the lookups below search its children,
        // and each cast expects that id to be that widget type.
        inflate(hostContext, R.layout.holder_live_tab_item, this);
        tabNameText = (TextView) findViewById(R.id.tv_tab_name);

        topLayout = (RelativeLayout) findViewById(R.id.layout_top);
        topImage = (CustormImageView) findViewById(R.id.im_live_top);
        topLiveTag = (TextView) findViewById(R.id.tv_tag_live);
        topUpdateNum = (TextView) findViewById(R.id.tv_top_update_num);
        topName = (TextView) findViewById(R.id.tv_top_name);
        topDesc = (TextView) findViewById(R.id.tv_top_desc);

        image1 = (CustormImageView) findViewById(R.id.im_live_1);
        liveTag1 = (TextView) findViewById(R.id.tv_tag_live1);
        updateNum1 = (TextView) findViewById(R.id.tv_update_num1);
        liveName1Text = (TextView) findViewById(R.id.tv_live_name1);
        liveDesc1Text = (TextView) findViewById(R.id.tv_live_desc1);

        image2 = (CustormImageView) findViewById(R.id.im_live_2);
        liveTag2 = (TextView) findViewById(R.id.tv_tag_live2);
        updateNum2 = (TextView) findViewById(R.id.tv_update_num2);
        liveName2Text = (TextView) findViewById(R.id.tv_live_name2);
        liveDesc2Text = (TextView) findViewById(R.id.tv_live_desc2);

        image3 = (CustormImageView) findViewById(R.id.im_live_3);
        liveTag3 = (TextView) findViewById(R.id.tv_tag_live3);
        updateNum3 = (TextView) findViewById(R.id.tv_update_num3);
        liveName3Text = (TextView) findViewById(R.id.tv_live_name3);
        liveDesc3Text = (TextView) findViewById(R.id.tv_live_desc3);

        image4 = (CustormImageView) findViewById(R.id.im_live_4);
        liveTag4 = (TextView) findViewById(R.id.tv_tag_live4);
        updateNum4 = (TextView) findViewById(R.id.tv_update_num4);
        liveName4Text = (TextView) findViewById(R.id.tv_live_name4);
        liveDesc4Text = (TextView) findViewById(R.id.tv_live_desc4);

        refreshLayout = (LinearLayout) findViewById(R.id.layout_refresh);
        refreshImage = (ImageView) findViewById(R.id.im_refresh);

        // Only the five card images and the refresh area take clicks; the texts on the cards do
        // not.
        topImage.setOnClickListener(this);
        image1.setOnClickListener(this);
        image2.setOnClickListener(this);
        image3.setOnClickListener(this);
        image4.setOnClickListener(this);
        refreshLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Card images map to program indexes 0 (the top card) to 4, the same order in which
        // bindPrograms fills them.
        switch (v.getId()) {
            case R.id.layout_refresh:
                loadNextPage();
                break;
            case R.id.im_live_top:
                openProgram(0);
                break;
            case R.id.im_live_1:
                openProgram(1);
                break;
            case R.id.im_live_2:
                openProgram(2);
                break;
            case R.id.im_live_3:
                openProgram(3);
                break;
            case R.id.im_live_4:
                openProgram(4);
                break;
        }
    }

    public void setData(RecommendBit bit, int position) {
        // Nothing changes when TextUtil.isEmpty reports the bit as empty, including the paging
        // state.
        if (!TextUtil.isEmpty(bit)) {

            // At position 1 the top card is hidden, so only cards 1 to 4 show, though bindPrograms
            // still fills the hidden top card with program 0.
            if (position == 1)
                topLayout.setVisibility(View.GONE);
            else
                topLayout.setVisibility(View.VISIBLE);

            // Paging restarts at page 1 for each new bit. pageCount is taken even when the bit
            // then fails isValidBit and is not bound; in that case the earlier bit and its cards
            // stay.
            currentPage = 1;
            pageCount = bit.getPageCount();
            bindBit(bit);
        }
    }

    //设置数据
    private void bindBit(RecommendBit bit) {
        if (isValidBit(bit)) {

            // recommendBit is set only here, after the size check, which openProgram relies on for
            // its index lookups.
            recommendBit = bit;
            bindPrograms(recommendBit.getPrograms());
            tabNameText.setText(recommendBit.getName() == null?"":recommendBit.getName());
        }
    }

    private void bindPrograms(List<ProgramList> list) {
        // Only the first pageSize entries are read, and the caller has checked that the list holds
        // that many, so get(i) stays in range. A null entry is skipped and its card keeps what an
        // earlier bind put there.
        for (int i = 0; i < pageSize; i++) {
            ProgramList program = list.get(i);
            if (program != null)
                switch (i) {
                    case 0:
                        // The live tag shows only when LiveNavigator reports this program's id as
                        // live.
                        if (LiveNavigator.isProgramLive(program.getId()))
                            topLiveTag.setVisibility(View.VISIBLE);
                        else
                            topLiveTag.setVisibility(View.GONE);

                        // A chapter value of 0 hides the update label. Values above 10,000,000
                        // lose their first four digits and take the 期 suffix, so 12345678 shows as
                        // 5678. Other values show whole with the 集 suffix, so 36 shows as 36.
                        if (program.getLastChapter() == 0) {
                            topUpdateNum.setVisibility(View.GONE);
                        } else {
                            if (program.getLastChapter() > 10000000) {
                                String chapterText = program.getLastChapter() + "";
                                chapterText = chapterText.substring(4);
                                topUpdateNum.setText("更新至" + chapterText + "期");
                            } else {
                                topUpdateNum.setText("更新至" + program.getLastChapter() + "集");
                            }
                            topUpdateNum.setVisibility(View.VISIBLE);
                        }

                        topImage.setImageHttpUrl(hostContext, program.getImgHBig());
                        topName.setText(program.getName() == null?"":program.getName());
                        topDesc.setText(program.getSummary() == null?"":program.getSummary());
                        break;
                    // Cases 1 to 4 repeat the steps of case 0 for the widgets of the smaller
                    // cards.
                    case 1:
                        if (LiveNavigator.isProgramLive(program.getId()))
                            liveTag1.setVisibility(View.VISIBLE);
                        else
                            liveTag1.setVisibility(View.GONE);

                        if (program.getLastChapter() == 0) {
                            updateNum1.setVisibility(View.GONE);
                        } else {
                            if (program.getLastChapter() > 10000000) {
                                String chapterText = program.getLastChapter() + "";
                                chapterText = chapterText.substring(4);
                                updateNum1.setText("更新至" + chapterText + "期");
                            } else {
                                updateNum1.setText("更新至" + program.getLastChapter() + "集");
                            }
                            updateNum1.setVisibility(View.VISIBLE);
                        }

                        image1.setImageHttpUrl(hostContext, program.getImgHBig());
                        liveName1Text.setText(program.getName() == null?"":program.getName());
                        liveDesc1Text.setText(program.getSummary() == null?"":program.getSummary());
                        break;
                    case 2:
                        if (LiveNavigator.isProgramLive(program.getId()))
                            liveTag2.setVisibility(View.VISIBLE);
                        else
                            liveTag2.setVisibility(View.GONE);

                        if (program.getLastChapter() == 0) {
                            updateNum2.setVisibility(View.GONE);
                        } else {
                            if (program.getLastChapter() > 10000000) {
                                String chapterText = program.getLastChapter() + "";
                                chapterText = chapterText.substring(4);
                                updateNum2.setText("更新至" + chapterText + "期");
                            } else {
                                updateNum2.setText("更新至" + program.getLastChapter() + "集");
                            }
                            updateNum2.setVisibility(View.VISIBLE);
                        }

                        image2.setImageHttpUrl(hostContext, program.getImgHBig());
                        liveName2Text.setText(program.getName() == null?"":program.getName());
                        liveDesc2Text.setText(program.getSummary() == null?"":program.getSummary());
                        break;
                    case 3:
                        if (LiveNavigator.isProgramLive(program.getId()))
                            liveTag3.setVisibility(View.VISIBLE);
                        else
                            liveTag3.setVisibility(View.GONE);

                        if (program.getLastChapter() == 0) {
                            updateNum3.setVisibility(View.GONE);
                        } else {
                            if (program.getLastChapter() > 10000000) {
                                String chapterText = program.getLastChapter() + "";
                                chapterText = chapterText.substring(4);
                                updateNum3.setText("更新至" + chapterText + "期");
                            } else {
                                updateNum3.setText("更新至" + program.getLastChapter() + "集");
                            }
                            updateNum3.setVisibility(View.VISIBLE);
                        }

                        image3.setImageHttpUrl(hostContext, program.getImgHBig());
                        liveName3Text.setText(program.getName() == null?"":program.getName());
                        liveDesc3Text.setText(program.getSummary() == null?"":program.getSummary());
                        break;
                    case 4:
                        if (LiveNavigator.isProgramLive(program.getId()))
                            liveTag4.setVisibility(View.VISIBLE);
                        else
                            liveTag4.setVisibility(View.GONE);

                        if (program.getLastChapter() == 0) {
                            updateNum4.setVisibility(View.GONE);
                        } else {
                            if (program.getLastChapter() > 10000000) {
                                String chapterText = program.getLastChapter() + "";
                                chapterText = chapterText.substring(4);
                                updateNum4.setText("更新至" + chapterText + "期");
                            } else {
                                updateNum4.setText("更新至" + program.getLastChapter() + "集");
                            }
                            updateNum4.setVisibility(View.VISIBLE);
                        }

                        image4.setImageHttpUrl(hostContext, program.getImgHBig());
                        liveName4Text.setText(program.getName() == null?"":program.getName());
                        liveDesc4Text.setText(program.getSummary() == null?"":program.getSummary());
                        break;
                }
        }
    }

    //打开节目
    private void openProgram(int position) {
        // The size check keeps programs.get(position) in range for positions 0 to 4; before any
        // valid bit is bound, taps do nothing.
        if (recommendBit != null && recommendBit.getPrograms() != null && recommendBit.getPrograms().size() >= pageSize) {
            List<ProgramList> programs = recommendBit.getPrograms();
            LiveNavigator.startProgramInfo(hostContext, programs.get(position), "", "");
        }
    }

    //刷新
    private void loadNextPage() {
        // Taps before a bit is bound, or while a request is in flight, do nothing.
        if (recommendBit != null && canRefresh) {

            canRefresh = false;
            // The rotation is built once and reused: one full 360-degree turn about the icon's
            // centre over 300 ms, with no repeats.
            if (refreshAnimation == null) {

                refreshAnimation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                refreshAnimation.setRepeatCount(0);
                refreshAnimation.setDuration(300);
            }
            refreshImage.startAnimation(refreshAnimation);

            // Pages advance and wrap, so with pageCount 3, taps starting from page 1 request 2, 3,
            // 1, 2 and so on. A pageCount of 0 or 1 always requests page 1.
            if (currentPage < pageCount) {
                currentPage = currentPage + 1;
            } else if (currentPage >= pageCount) {
                currentPage = 1;
            }
            // Asks for pageSize programs of this bit's id on the newly chosen page.
            RecommendBitListRequest request = new RecommendBitListRequest();
            request.setCurPage(currentPage);
            request.setPageSize(pageSize);
            request.setRecommendBitId(recommendBit.getId());
            // Both callbacks set canRefresh back, so the refresh area works again after either a
            // success or an error.
            DepgTransport.getInstance().getRecommendBitPrograms(request, new RequestListener() {
                @Override
                public void onSuccess(BaseJsonBean responseBean) {
                    super.onSuccess(responseBean);
                    // Set before the short-page branch so that the nested loadNextPage call below
                    // passes its canRefresh check.
                    canRefresh = true;
                    // The cast expects this transport call to return a RecommendBitJson. When its
                    // result list is null or empty, nothing is bound and shortPages keeps its
                    // count.
                    RecommendBitJson json = (RecommendBitJson) responseBean;
                    if (json.getResult() != null && !json.getResult().isEmpty()) {
                        // Only the first bit in the result is used. Trace with pageCount 3 from
                        // page 2: a short page 2 makes shortPages 1 and requests page 3; a short
                        // page 3 makes it 2 and requests page 1; a short page 1 makes it 3, which
                        // is not below 3, so the search stops.
                        RecommendBit bit = json.getResult().get(0);
                        // pageCount follows the latest value from the server, and that value also
                        // bounds the short-page retries.
                        if (bit != null)
                            pageCount = bit.getPageCount();
                        // A page with fewer than pageSize programs leads straight to a request for
                        // the following page. Each such step moves the page number forward until a
                        // full page is bound or every page has been tried once.
                        if (isValidBit(bit)) {
                            // A full page ends any search, so the next search counts from zero.
                            shortPages = 0;
                            bindBit(bit);
                        } else if (++shortPages < pageCount) {
                            // 本页节目不足时继续请求下一页
                            loadNextPage();
                        } else {
                            // After pageCount short pages in a row, the counter resets and the
                            // cards keep the last full page that was bound.
                            shortPages = 0;
                        }
                    }
                }

                @Override
                public void onError(CodeInfo errorInfo) {
                    super.onError(errorInfo);
                    canRefresh = true;
                    // An error also ends a short-page search, so the next tap starts counting from
                    // zero.
                    shortPages = 0;
                    ToastUtils.showShort(hostContext, R.string.refresh_fail);
                }
            });
        }
    }

    /**
     * A bit is usable only with at least pageSize programs; programs beyond the first five are
     * never shown.
     */
    private boolean isValidBit(RecommendBit bit) {
        return (bit != null && bit.getPrograms() != null && bit.getPrograms().size() >= pageSize);
    }
}
