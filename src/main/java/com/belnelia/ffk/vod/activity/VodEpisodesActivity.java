/*
 * Shows the episodes of one source in a grid, plays a tapped episode and hands the last selected
 * episode back to the caller. onCreate reads the asset, source and current episode from intent
 * extras. initData binds the source's episode list and picks the column count. A tap plays the
 * episode through VodManager and moves the highlight. Back returns the selection under
 * RESULT_CODE_EPISODES with the extra "episodes".
 */
package com.belnelia.ffk.vod.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;

import com.belnelia.enums.ActivityType;
import com.belnelia.ffk.R;
import com.belnelia.ffk.base.BaseActivity;
import com.belnelia.ffk.utils.UIUtils;
import com.belnelia.ffk.view.ItemSpacingDecoration;
import com.belnelia.ffk.vod.adapter.VodEpisodesAdapter;
import com.belnelia.ffk.vod.ui.VodManager;
import com.belnelia.transport.iepg.dto.AssetInfo;
import com.belnelia.transport.iepg.dto.AssetSource;
import com.belnelia.transport.iepg.dto.AssetSourceEpisodesPushInfo;
import com.belnelia.util.TextUtil;

import java.util.List;

public class VodEpisodesActivity extends BaseActivity {

    private RecyclerView recyclerView;
    private GridLayoutManager layoutManager;

    private VodEpisodesAdapter adapter;

    private List<AssetSourceEpisodesPushInfo> episodes;

    private AssetInfo assetInfo;
    private AssetSource assetSource;
    private AssetSourceEpisodesPushInfo selectedEpisode;

    public static final int RESULT_CODE_EPISODES = 0x00000123;//291

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_vod_episodes);
        Intent i = getIntent();
        assetInfo = (AssetInfo) i.getSerializableExtra("assetInfo");
        assetSource = (AssetSource) i.getSerializableExtra("selTvSource");
        // May be null. It only sets the highlight and is returned unchanged if no episode is
        // tapped.
        selectedEpisode = (AssetSourceEpisodesPushInfo) i.getSerializableExtra("selEpisodes");
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() throws Exception {
        recyclerView = (RecyclerView) findViewById(R.id.recycle_episodes_all);
        // The adapter is created here so initListener can attach to it even when initData binds
        // nothing.
        adapter = new VodEpisodesAdapter(this);
    }

    @Override
    protected void initLogic() throws Exception {
        titleBarView.setActivityType(ActivityType.SECOND);
        titleBarView.setRemoteVisible(View.VISIBLE);
        if (!TextUtil.isEmpty(assetInfo)) {
            titleBarView.setTvTitleText(assetInfo.getAssetName());
        }
    }

    @Override
    protected void initData() throws Exception {
        // The grid and adapter are attached only when asset, source and a non-empty episode list
        // all exist. Otherwise the RecyclerView has no layout manager.
        if (!TextUtil.isEmpty(assetInfo) && !TextUtil.isEmpty(assetSource)) {
                episodes = assetSource.getEpisodes();
                adapter.setData(episodes);
                adapter.setSelected(selectedEpisode);

                if (!TextUtil.isEmpty(episodes)) {
                    // The column count comes from the first episode's number alone. A number
                    // longer than 4 characters, such as a 6-character one, gives 2 columns; a
                    // short one such as "12" gives 5. The spacing decoration uses the same count.
                    if (episodes.get(0).getNumber().length() > 4) {
                        layoutManager = new GridLayoutManager(this, 2);
                        // 左右间距
                        recyclerView.addItemDecoration(new ItemSpacingDecoration(2, UIUtils.dip2px(this, 16.0f), false));
                    } else {
                        layoutManager = new GridLayoutManager(this, 5);
                        // 左右间距
                        recyclerView.addItemDecoration(new ItemSpacingDecoration(5, UIUtils.dip2px(this, 16.0f), false));
                    }
                    recyclerView.setLayoutManager(layoutManager);
                    recyclerView.setAdapter(adapter);
            }

        }
    }

    @Override
    protected void initListener() throws Exception {
                adapter.setOnItemClickListener(new VodEpisodesAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        if (!TextUtil.isEmpty(assetInfo) && !TextUtil.isEmpty(assetSource)) {
                            // Episodes without data are ignored. The highlight moves only after
                            // playAsset has been called with that episode's cmd.
                            if (!TextUtil.isEmpty(episodes.get(position))
                                    && !TextUtil.isEmpty(episodes.get(position).getData())) {
                                VodManager.getInstance().playAsset(VodEpisodesActivity.this, assetInfo, assetSource, episodes
                                        .get(position).getData().getCmd());
                                selectedEpisode = episodes.get(position);
                                adapter.setSelected(selectedEpisode);
                            }
                        }
                    }
                });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes through finishWithResult so the caller receives the selection; super is
        // not called for any key.
        if (KeyEvent.KEYCODE_BACK == keyCode) {// 返回键
            finishWithResult();
        }
        return false;
    }

    /**
     * Returns the selected episode, which may be null, under RESULT_CODE_EPISODES and closes the
     * screen.
     */
    public void finishWithResult() {
        Intent intent = new Intent();
        intent.putExtra("episodes", selectedEpisode);
        setResult(RESULT_CODE_EPISODES, intent);
        finish();
    }
}
