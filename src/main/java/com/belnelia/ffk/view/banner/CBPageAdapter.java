package com.belnelia.ffk.view.banner;

import android.support.v4.view.PagerAdapter;

public class CBPageAdapter extends PagerAdapter {
}
