/*
 * Plays a timed cleanup animation. A GIF is shown while a CountDownTimer adds one labelled entry
 * to the top of the RecyclerView on each tick. When the timer finishes, the GIF gives way to a
 * completion image and a fixed result text. Entry titles come from the app_speed_item string
 * array, and each entry's size is the running counter in MB. onDestroy cancels the timer so its
 * callbacks stop with the activity.
 */
package com.belnelia.ffk.app.activity;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.belnelia.ffk.R;
import com.belnelia.ffk.app.adapter.AppSpeedAdapter;
import com.belnelia.ffk.base.BaseActivity;
import com.belnelia.transport.appstore.dto.AppLabelInfo;

import java.util.ArrayList;
import java.util.List;

public class AppSpeedActivity extends BaseActivity {

    private FrameLayout backButton;
    private TextView speedTipText;
    private TextView romSizeText;
    private TextView romUsedSizeText;

    // 加速模块
    private RecyclerView speedList;
    private AppSpeedAdapter speedAdapter;
    private ProgressBar progressBar;
    private ImageView speedGif;
    private ImageView speedCompleteImage;
    /**
     * Indexed by cleanedCount in both onTick and onFinish, so the array needs one more entry than
     * the number of ticks.
     */
    private String[] itemNames;

    // 加速模拟的数据;
    private int cleanedCount = 0;

    private CountDownTimer speedTimer;

    private final int speedMessageWhat = 1110;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_app_speed);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() throws Exception {
        speedTipText = (TextView) findViewById(R.id.tv_speed_tip);
        romSizeText = (TextView) findViewById(R.id.tv_rom_size);
        romUsedSizeText = (TextView) findViewById(R.id.tv_rom_used_size);
        speedGif = (ImageView) findViewById(R.id.speed_gif);
        speedCompleteImage = (ImageView) findViewById(R.id.speed_complete);
        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        speedList = (RecyclerView) findViewById(R.id.speed_list);
    }

    @Override
    protected void initListener() throws Exception {

        backButton = (FrameLayout) findViewById(R.id.back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();

            }
        });
    }

    @Override
    protected void initData() throws Exception {
        // The progress bar is set once to a fixed 50 and is not changed by the timer.
        progressBar.setProgress(50);
        // Glide plays the speed mipmap as an animated GIF in speedGif until onFinish hides it.
        Glide.with(this).load(Integer.valueOf(R.mipmap.speed)).asGif().into(speedGif);
        List<AppLabelInfo> informationList = new ArrayList<>();
        itemNames = getResources().getStringArray(R.array.app_speed_item);

        speedList.setLayoutManager(new LinearLayoutManager(this));
        speedList.setItemAnimator(new DefaultItemAnimator());
        speedAdapter = new AppSpeedAdapter(this);
        speedList.setAdapter(speedAdapter);
        speedAdapter.setSpeeds(informationList);


        // Runs for 9000 ms with ticks every 1500 ms. onFinish then adds one last entry using the
        // index left by the final tick.
        speedTimer = new CountDownTimer(9000, 1500) {

            @Override
            public void onTick(long mils) {
                AppLabelInfo appInfo = new AppLabelInfo();
                appInfo.setTitle(itemNames[cleanedCount]);
                appInfo.setSummary(cleanedCount + "MB");
                cleanedCount++;
                // Inserting at position 0 keeps the newest entry at the top of the list.
                speedAdapter.insertAt(appInfo, 0);
            }

            @Override
            public void onFinish() {
                AppLabelInfo appInfo = new AppLabelInfo();
                appInfo.setTitle(itemNames[cleanedCount]);
                appInfo.setSummary(cleanedCount + "MB");
                speedAdapter.insertAt(appInfo, 0);
                speedGif.setVisibility(View.GONE);
                // The reference is cleared after the view is hidden; this is safe because onFinish
                // runs once per timer.
                speedGif = null;
                speedCompleteImage.setVisibility(View.VISIBLE);
                // The text is fixed and is not computed from cleanedCount or the entries shown.
                speedTipText.setText("成功清理了15MB的空间");
            }
        }.start();

    }

    @Override
    protected void initLogic() throws Exception {

    }

    @Override
    protected void onDestroy() {
        // Cancelling stops onTick and onFinish from touching the views after the activity is
        // destroyed.
        if (speedTimer != null) {
            speedTimer.cancel();
        }
        super.onDestroy();
    }

    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case speedMessageWhat:
                    AppLabelInfo appInfo = (AppLabelInfo) msg.obj;
                    speedAdapter.insertAt(appInfo, 0);
                    break;
            }
        }

    };

}
