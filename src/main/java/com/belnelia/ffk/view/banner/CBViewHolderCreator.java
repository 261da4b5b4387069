package com.belnelia.ffk.view.banner;

/**
 * Makes a CBPageAdapter.Holder for each banner page.
 */
public interface CBViewHolderCreator {
    Object createHolder();
}
