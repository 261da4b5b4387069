/*
 * Shows app screenshot thumbnails in a RecyclerView and opens a full-screen, swipeable viewer when
 * one is tapped. Thumbnails and viewer pages are both fetched through one Volley ImageLoader with
 * an in-memory LRU cache, over a request queue shared by every instance. setImageUrls supplies the
 * list. Binding records the tapped position in selectedIndex. showImageDialog opens on that page,
 * and selectIndicator keeps selectedIndex in step with the highlighted dot as the user swipes.
 */
package com.belnelia.ffk.app.adapter;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.util.LruCache;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.belnelia.ffk.R;
import com.belnelia.ffk.utils.UIUtils;
import com.belnelia.util.TextUtil;

import java.util.ArrayList;
import java.util.List;

public class AppImageAdapter extends RecyclerView.Adapter<AppImageAdapter.ImageViewHolder> {

    private Context context;
    private ImageLoader imageLoader;
    private List<String> imageUrls = new ArrayList<String>();
    /**
     * Index of the image the viewer opens on and of the dot currently highlighted; written by
     * thumbnail taps and by selectIndicator.
     */
    private int selectedIndex = 0;
    /**
     * Static so all adapters share one queue; it is built from the application context because the
     * queue outlives any single adapter.
     */
    private static RequestQueue sQueue;


    public AppImageAdapter(Context context) {
        this.context = context;
        //创建实例
        if (sQueue == null) {
            sQueue = Volley.newRequestQueue(context.getApplicationContext());
        }
        RequestQueue mQueue = sQueue;
        // Each adapter gets its own ImageMemoryCache, so the 10 MB limit applies per adapter while
        // network requests go through the shared queue.
        imageLoader = new ImageLoader(mQueue, new ImageMemoryCache());
    }

    public void setImageUrls(String[] imageUrls) {
        // A null array leaves the current URLs in place, but the list is still redrawn.
        if (imageUrls != null) {
            this.imageUrls.clear();

            for (String url : imageUrls) {
                this.imageUrls.add(url);
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public ImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createImageViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(ImageViewHolder holder, int position) {
       bindImageViewHolder(holder,position);

    }

    public ImageViewHolder createImageViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.app_detail_image_item, parent, false);
        ImageViewHolder imageViewHolder = new ImageViewHolder(view);
        imageViewHolder.imageView = (ImageView) view.findViewById(R.id.app_detail_item_image);
        // The cast requires the image's parent in app_detail_image_item to be a LinearLayout. The
        // margins read from the layout are kept so binding can restore them on recycled holders.
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) imageViewHolder.imageView.getLayoutParams();
        imageViewHolder.defaultMargins = new int[]{lp.leftMargin, lp.topMargin, lp.rightMargin, lp.bottomMargin};

        return imageViewHolder;
    }

    public void bindImageViewHolder(ImageViewHolder holder, final int position) {
        // The same placeholder is shown while loading and if the request fails.
        ImageLoader.ImageListener listener = ImageLoader.getImageListener(holder.imageView,
                R.mipmap.default_img_middle,
                R.mipmap.default_img_middle);
        imageLoader.get(imageUrls.get(position), listener);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.imageView.getLayoutParams();
        // Only the first item gets 12 dp on left and right and no top or bottom margin. Every
        // other position restores the inflated margins, otherwise a holder recycled from position
        // 0 would keep that spacing.
        if (position == 0) {
            layoutParams.setMargins(UIUtils.dip2px(context, 12), 0, UIUtils.dip2px(context, 12), 0);
        } else {
            int[] m = holder.defaultMargins;
            layoutParams.setMargins(m[0], m[1], m[2], m[3]);
        }
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Remembers which thumbnail was tapped so the viewer opens on it.
                selectedIndex = position;
                showImageDialog(context);
            }
        });
    }


    @Override
    public int getItemCount() {
        return TextUtil.isEmpty(imageUrls) ? 0 : imageUrls.size();
    }

    class ImageViewHolder extends RecyclerView.ViewHolder {
        private ImageView imageView;
        private int[] defaultMargins;

        public ImageViewHolder(View arg0) {
            super(arg0);
        }
    }

    public class ImageMemoryCache implements ImageLoader.ImageCache {
        /**
         * The limit is in bytes because sizeOf returns byte counts. A 1080 x 1920 ARGB_8888 bitmap
         * has 4320 row bytes, so 4320 * 1920 = 8,294,400 bytes, and only one such bitmap fits in
         * the 10,485,760-byte cache.
         */
        private LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(10 * 1024 * 1024) {
            protected int sizeOf(String key, Bitmap value) {
                return bitmapSize(key, value);
            }

            ;
        };

        @Override
        public Bitmap getBitmap(String key) {

            return cache.get(key);
        }

        @Override
        public void putBitmap(String key, Bitmap b) {
            cache.put(key, b);
        }

        protected int bitmapSize(String key, Bitmap value) {
            return value.getRowBytes() * value.getHeight();
        }
    }


    private void showImageDialog(Context context) {
        List<View> views = new ArrayList<View>();
        final List<ImageView> indicators = new ArrayList<>();
        final Dialog dialog = new Dialog(context, R.style.APP_Dialog_detail);
        dialog.setContentView(R.layout.app_detail_image_view_layout);
        dialog.setCancelable(true);
        LayoutInflater inflater = dialog.getLayoutInflater();
        // One page view is built per URL up front; they share this adapter's ImageLoader, so
        // images already cached for the thumbnails are served from memory.
        for (int i = 0; i < imageUrls.size(); i++) {
            View pagerView = inflater.inflate(R.layout.app_detail_big_image_item, null);
            ImageView imageView = (ImageView) pagerView.findViewById(R.id.app_detail_item_image);

            ImageLoader.ImageListener listener = ImageLoader.getImageListener(imageView,
                    R.mipmap.default_img_middle,
                    R.mipmap.default_img_middle);
            imageLoader.get(imageUrls.get(i), listener);

            // Tapping any enlarged image closes the viewer.
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            views.add(pagerView);
        }

        ViewPager viewPager = (ViewPager) dialog.findViewById(R.id.app_detail_viewpager);
        ViewPagerAdapter adapter = new ViewPagerAdapter(views);
        // The pager's page count comes from this URL list, which has the same length as views
        // because both come from the loop above.
        adapter.setUrls(imageUrls);
        viewPager.setAdapter(adapter);
        final LinearLayout imageIndexLayout = (LinearLayout) dialog.findViewById(R.id.app_detail_viewpager_index_layout);
        // One indicator dot per image, added into this dialog's own layout.
        int count = getItemCount();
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

        // Opens on the tapped image; the page-change listener is registered first so later swipes
        // move the highlighted dot.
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
            // Highlights the dot for the tapped image before the dialog is shown.
            selectIndicator(indicators, selectedIndex);
        }
    }

    private void selectIndicator(List<ImageView> indicators, int position) {
        // Does nothing when either index is past the last dot. Otherwise, e.g. with selectedIndex
        // 1 and a swipe to page 2, dot 1 is cleared, dot 2 is set and selectedIndex becomes 2.
        if (position < indicators.size() && selectedIndex < indicators.size()) {
            indicators.get(selectedIndex).setSelected(false);
            indicators.get(position).setSelected(true);
            selectedIndex = position;
        }
    }
}
