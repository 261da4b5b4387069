/*
 * Shows the local photo paths passed in the starting Intent in a swipeable pager and casts the
 * photo on screen to the current DLNA device. initListener reads the paths and the start position
 * and sets up the pager. onCreate then resolves the current photo's URL and name, binds the
 * link-state panel and casts. currentUrl and currentName are the shared state that page changes,
 * the device selector, the panel and the push call all read. A page change casts again only while
 * the player is not stopped, and with no chosen device a cast opens the device selector instead.
 */
package com.belnelia.ffk.usercenter.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.elvatro.DeviceManager;
import com.elvatro.dlna.DlnaPlayer;
import com.elvatro.dlna.util.DlnaDeviceFactory;
import com.belnelia.enums.ActivityType;
import com.belnelia.ffk.R;
import com.belnelia.ffk.base.BaseActivity;
import com.belnelia.ffk.discover.image.HackyViewPager;
import com.belnelia.ffk.usercenter.panel.DlnaLinkStatePanel;
import com.belnelia.ffk.utils.EventMessage;
import com.belnelia.ffk.view.DeviceSelector;
import com.belnelia.util.CustormImageView;
import com.belnelia.util.TextUtil;

import java.util.ArrayList;

public class LocalPhotoShowActivity extends BaseActivity implements View.OnClickListener {
    private HackyViewPager photoPager;
    private ArrayList<String> photoPaths;
    private int position;
    private FrameLayout container;
    private DlnaLinkStatePanel panel;
    private String currentUrl;
    private String currentName;
    private DeviceSelector deviceSelector = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate, and container and photoPaths are read right
        // after it. They are assigned only in initView and initListener, so both must have run by
        // the time super.onCreate returns.
        setContentView(R.layout.activity_local_photo_show);
        super.onCreate(savedInstanceState);
        panel = new DlnaLinkStatePanel(this);
        container.addView(panel.getView());
        currentUrl = DlnaDeviceFactory.resolveUrl(photoPaths.get(position));
        // The name is the text after the last slash, so "/sdcard/DCIM/a.jpg" gives "a.jpg". With
        // no slash, lastIndexOf returns -1, the start index becomes 0 and the whole URL is kept.
        currentName = currentUrl.substring(currentUrl.lastIndexOf("/") + 1);
        panel.bind("object.item.imageItem", currentName, currentUrl);
        castCurrentPhoto();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Pushes the current photo's name and URL to the panel again each time the screen returns
        // to the foreground.
        panel.updateState(currentName, currentUrl);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        panel.hide();
    }

    @Override
    protected void initView() throws Exception {
        photoPager = (HackyViewPager) findViewById(R.id.local_photo_viewpager);
        container = (FrameLayout) findViewById(R.id.dlna_rl_link);
    }

    @Override
    protected void initListener() throws Exception {
        titleBarView.setActivityType(ActivityType.SECOND);
        titleBarView.setRemoteVisible(View.VISIBLE);
        titleBarView.setTvTitleText(getString(R.string.photo_show_tv));
        Intent intent = getIntent();
        // A missing position extra defaults to the first photo. A missing list extra leaves
        // photoPaths null, which the adapter turns into an empty pager.
        position = intent.getIntExtra("local_photo_position", 0);
        photoPaths = intent.getStringArrayListExtra("local_photo_photos");
        checkPhotoPaths();
        photoPager.setAdapter(new PhotoPagerAdapter(photoPaths));
        photoPager.setCurrentItem(position);
        photoPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageSelected(int arg0) {
                // position follows the page on screen, so the lookup below and any later cast use
                // the visible photo.
                position = arg0;
                checkPhotoPaths();
                String url = photoPaths.get(position);
                currentUrl = DlnaDeviceFactory.resolveUrl(url);
                currentName = currentUrl.substring(currentUrl.lastIndexOf("/") + 1);
                panel.updateState(currentName, currentUrl);
                // Casts again only while the shared player is not in the stop status, so swiping
                // after playback has stopped only updates the panel.
                if (!DlnaPlayer.getInstance().getStatus().equals("DLNA_STATUS_STOP")) {
                    castCurrentPhoto();
                }
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });
    }

    private void checkPhotoPaths() {
        if (TextUtil.isEmpty(photoPaths)) {
        }
    }

    @Override
    protected void initData() throws Exception {

    }

    @Override
    protected void initLogic() throws Exception {
        container.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dlna_rl_link:
                showCastDialog();
                break;
        }
    }

    private void showCastDialog() {
        // The selector is created on first use and then reused, so later calls only show it again
        // with the current photo.
        if (deviceSelector == null) {
            RelativeLayout rl = (RelativeLayout) findViewById(R.id.local_photo_activity);
            deviceSelector = new DeviceSelector(this, rl);
        }
        deviceSelector.show("object.item.imageItem", currentName, currentUrl);

        // Clears the player's thumbnail and play info and sets mode 3, the same setup
        // castCurrentPhoto does before pushing an image.
        DlnaPlayer.getInstance().setThumbnail(null);
        DlnaPlayer.getInstance().setPlayInfo(null);
        DlnaPlayer.getInstance().setMode(3);
    }

    /**
     * 投射当前图片
     */
    private boolean castCurrentPhoto() {
        // Returns true only when a device is selected, photoPaths is non-empty and the push was
        // issued. With no device the selector is shown and false is returned.
        boolean flag = false;
        if (TextUtil.isEmpty(DeviceManager.getInstance().getCurrentDevice())) {
            showCastDialog();
        } else {
            if (!TextUtil.isEmpty(photoPaths)) {
                DlnaPlayer.getInstance().setThumbnail(null);
                DlnaPlayer.getInstance().setPlayInfo(null);
                DlnaPlayer.getInstance().setMode(3);
                DlnaPlayer.getInstance().pushImage(this, currentName, currentUrl, DlnaPlayer.getInstance().listener);
                flag = true;
            }
        }
        return flag;
    }

    @Override
    public void onEventMainThread(EventMessage event) {
        // Code 3015 opens the device selector and 5001 refreshes the panel; every other code is
        // ignored.
        if (event == null) return;
        switch (event.getCode()) {
            case 3015:
                showCastDialog();
                break;
            case 5001:
                panel.updateState(currentName, currentUrl);
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Any key, not only Back, closes an open selector and is consumed there; otherwise the
        // default key handling runs.
        if (deviceSelector != null && deviceSelector.isShowing()) {
            deviceSelector.hide();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 本地图片浏览适配器
     */
    private class PhotoPagerAdapter extends PagerAdapter {
        private ArrayList<String> photos;
        private LayoutInflater inflater;

        PhotoPagerAdapter(ArrayList<String> photos) {
            this.photos = photos;
            inflater = getLayoutInflater();
        }

        @Override
        public int getCount() {
            // A null or empty list gives zero pages.
            return !TextUtil.isEmpty(photos) ? photos.size() : 0;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = inflater.inflate(R.layout.local_image_pager_item, container, false);
            CustormImageView image = (CustormImageView) view.findViewById(R.id.image);
            image.setImageLocalUrl(mActivity, photos.get(position));
            // The page is inserted at index 0 and the view itself is returned as the page key,
            // which isViewFromObject compares and destroyItem removes.
            container.addView(view, 0);
            return view;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view.equals(object);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
