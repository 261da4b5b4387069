package com.belnelia.ffk.view.banner;

import android.support.v4.view.ViewPager;

public class AccordionTransformer implements ViewPager.PageTransformer {
}
