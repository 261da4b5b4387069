/*
 * Pages app screenshots inline in a ViewPager, loading each through CustormImageView. Tapping a
 * page stores its position in selectedIndex and opens a full-screen dialog with its own ViewPager
 * of larger images and a row of indicator dots. selectIndicator keeps selectedIndex and the
 * highlighted dot in step while swiping. URLs only accumulate through addImageUrls, and the dialog
 * always shows the whole list.
 */
package com.belnelia.ffk.app.adapter;

import android.app.Dialog;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.belnelia.ffk.R;
import com.belnelia.util.CustormImageView;
import com.belnelia.util.TextUtil;

import java.util.ArrayList;
import java.util.List;

public class ImagePagerAdapter extends PagerAdapter {

    private Context context;
    private List<String> imageUrls = new ArrayList<String>();
    /**
     * Page the viewer opens on and dot currently highlighted; set by page taps and by
     * selectIndicator.
     */
    private int selectedIndex = 0;

    public ImagePagerAdapter(Context context) {
        this.context = context;
    }

    /**
     * Returns the live list, so callers' edits change the pages.
     */
    public List<String> getImageUrls() {
        return imageUrls;
    }

    public void addImageUrls(String[] imageUrls) {
        // Appends rather than replaces: passing the same two-URL array twice gives four pages. A
        // null array adds nothing but still redraws.
        if (imageUrls != null) {
            for (String url : imageUrls) {
                this.imageUrls.add(url);
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return TextUtil.isEmpty(imageUrls) ? 0 : imageUrls.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as the key, so equality of view and key
        // decides the match.
        return view.equals(object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        View view = LayoutInflater.from(container.getContext()).inflate(R.layout.app_detail_image_item, container, false);
        CustormImageView imageView = (CustormImageView) view.findViewById(R.id.app_detail_item_image);
        // Images load with the adapter's context, while the dialog opened on tap uses the
        // container's context.
        imageView.setImageHttpUrl(context, imageUrls.get(position), R.mipmap.default_img_middle);
        final Context itemContext = container.getContext();
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedIndex = position;
                showImageDialog(itemContext);
            }
        });
        // The page is attached here and removed in destroyItem, since the pager relies on the
        // adapter to do both.
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    private void showImageDialog(Context context) {
        List<View> views = new ArrayList<View>();
        final List<ImageView> indicators = new ArrayList<>();
        final Dialog dialog = new Dialog(context, R.style.APP_Dialog_detail);
        dialog.setContentView(R.layout.app_detail_image_view_layout);
        dialog.setCancelable(true);
        LayoutInflater inflater = dialog.getLayoutInflater();
        // Every URL gets a page built up front, with the larger placeholder used in the viewer.
        for (int i = 0; i < imageUrls.size(); i++) {
            View pagerView = inflater.inflate(R.layout.app_detail_big_image_item, null);
            CustormImageView custormImageView = (CustormImageView) pagerView.findViewById(R.id.app_detail_item_image);
            custormImageView.setImageHttpUrl(this.context, imageUrls.get(i), R.mipmap.default_img_big);
            // Tapping an enlarged image closes the dialog.
            custormImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            views.add(pagerView);
        }

        ViewPager viewPager = (ViewPager) dialog.findViewById(R.id.app_detail_viewpager);
        ViewPagerAdapter adapter = new ViewPagerAdapter(views);
        // The viewer's page count comes from this list, which matches views in length since both
        // come from the loop above.
        adapter.setUrls(imageUrls);
        viewPager.setAdapter(adapter);
        final LinearLayout imageIndexLayout = (LinearLayout) dialog.findViewById(R.id.app_detail_viewpager_index_layout);
        int count = getCount();
        addIndicators(dialog.getContext(), imageIndexLayout, count, indicators);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                selectIndicator(indicators, position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Opens on the tapped page; the listener above then moves the highlighted dot on each
        // swipe.
        viewPager.setCurrentItem(selectedIndex);

        dialog.show();
    }

    private void addIndicators(Context context, LinearLayout imageIndexLayout, int count, List<ImageView> indicators) {
        if (count > 0) {
            for (int i = 0; i < count; i++) {
                ImageView view = new ImageView(context);
                view.setBackgroundResource(R.drawable.app_detial_cycle_back_shape_selector);
                imageIndexLayout.addView(view);
                indicators.add(view);
            }
            // Highlights the tapped image's dot before the dialog is shown.
            selectIndicator(indicators, selectedIndex);
        }
    }

    private void selectIndicator(List<ImageView> indicators, int position) {
        // Skipped when either index is past the last dot. Otherwise, e.g. from selectedIndex 0 to
        // page 3, dot 0 is cleared, dot 3 is set and selectedIndex becomes 3.
        if (position < indicators.size() && selectedIndex < indicators.size()) {
            indicators.get(selectedIndex).setSelected(false);
            indicators.get(position).setSelected(true);
            selectedIndex = position;
        }
    }
}
