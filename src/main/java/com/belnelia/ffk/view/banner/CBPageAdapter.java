package com.belnelia.ffk.view.banner;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Pages of a ConvenientBanner. With more than one item the pages repeat, so that the banner can
 * keep turning forwards; getRealPosition maps a page back to its item.
 */
public class CBPageAdapter extends PagerAdapter {
    private static final int LOOPS = 1000;

    /**
     * Makes and fills the view of one banner page.
     */
    public interface Holder {
        View createView(Context context);

        void UpdateUI(Context context, int position, Object data);
    }

    private final CBViewHolderCreator holderCreator;
    private final List<?> data;

    public CBPageAdapter(CBViewHolderCreator holderCreator, List<?> data) {
        this.holderCreator = holderCreator;
        this.data = data;
    }

    public int getRealCount() {
        return data == null ? 0 : data.size();
    }

    public int getRealPosition(int position) {
        return getRealCount() == 0 ? 0 : position % getRealCount();
    }

    /**
     * A page in the middle of the repeats, the first item's, so that both directions can scroll.
     */
    public int getStartPosition() {
        return getCount() / 2 - getCount() / 2 % Math.max(1, getRealCount());
    }

    @Override
    public int getCount() {
        return getRealCount() > 1 ? getRealCount() * LOOPS : getRealCount();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Context context = container.getContext();
        Holder holder = (Holder) holderCreator.createHolder();
        View view = holder.createView(context);
        int realPosition = getRealPosition(position);
        holder.UpdateUI(context, realPosition, data.get(realPosition));
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
