/*
 * Base activity that routes back presses and instance-state saving to BasePanel fragments,
 * including panels nested in child fragment managers at any depth. traverseFragments walks the
 * fragment tree depth-first and applies a visitor. Back handling stops at the first resumed panel
 * that consumes the key, while saving visits every panel and collects their state in one shared
 * Bundle. That Bundle is stored under a fixed key in onSaveInstanceState and read back in
 * onCreate, and panels then fetch it through getSavedState.
 */
package com.belnelia.ffk.remotecontrol.activity;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

import com.belnelia.ffk.remotecontrol.panel.BasePanel;
import com.belnelia.ffk.remotecontrol.util.AppCfgs;
import com.belnelia.ffk.remotecontrol.util.AssertUtil;
import com.belnelia.util.log.Logger;

import java.util.List;

public class RcBaseActivity extends FragmentActivity {
    private Bundle savedState;

    /**
     * ALL keeps visiting after a visit succeeds; OR stops the whole walk at the first visit that
     * returns true.
     */
    private enum TraverseStrategy {

        ALL,

        OR
    }

    private interface FragmentVisitor {

        boolean visit(BasePanel target, Object context);
    }

    /**
     * Writes each panel's state into the Bundle passed as context and always returns true, so an
     * ALL walk reaches every panel.
     */
    private FragmentVisitor saveHandler = new FragmentVisitor() {

        @Override
        public boolean visit(BasePanel target, Object context) {
            AssertUtil.check(null != target);
            Bundle targetState = (Bundle) context;
            AssertUtil.check(null != targetState);
            target.saveState(targetState);
            return true;
        }
    };

    /**
     * Visits each fragment before its children and returns true if any visit in the subtree
     * returned true. Example under OR: panel A declines and its child panel B accepts, so the
     * recursive call returns true and the loop breaks before A's siblings are visited.
     */
    private boolean traverseFragments(FragmentManager fragmentManager, FragmentVisitor visitor,
                                      TraverseStrategy strategy, Object context) {
        AssertUtil.check(null != fragmentManager);
        AssertUtil.check(null != visitor);
        AssertUtil.check(null != strategy);

        boolean iterated = false;
        // The support library's getFragments can return null and can hold null entries, which the
        // checks below skip.
        List<Fragment> fragmentList = fragmentManager.getFragments();
        if (null != fragmentList) {

            // Iterating a snapshot array means a visitor that adds or removes fragments does not
            // disturb this loop.
            for (Object fragment : fragmentList.toArray()) {
                if (null != fragment) {

                    if (fragment instanceof BasePanel) {
                        if (visitor.visit((BasePanel) fragment, context)) {
                            iterated = true;
                            if (TraverseStrategy.OR == strategy) {
                                break;
                            }
                        }
                    }
                    // Recursion happens for every fragment, not only panels, so panels inside
                    // plain container fragments are still reached.
                    if (traverseFragments(((Fragment) fragment).getChildFragmentManager(), visitor,
                            strategy, context)) {
                        iterated = true;
                        if (TraverseStrategy.OR == strategy) {
                            break;
                        }
                    }
                }

            }
        }
        return iterated;
    }

    @NonNull
    public Bundle getSavedState() {
        return savedState;
    }

    protected int getOrientation() {
        return AppCfgs.getInstance().getBoolean(AppCfgs.AppCfgKey.ALLOW_SCREEN_ROTATION)
                ? ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
                : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
    }


    protected boolean isSwipeBackEnabled() {
        return false;
    }

    /**
     * Asks only resumed panels; the && skips handleBackPressed for the others, and the visit
     * counts only when the panel reports it handled the key.
     */
    private FragmentVisitor backHandler = new FragmentVisitor() {

        @Override
        public boolean visit(BasePanel target, Object context) {
            AssertUtil.check(null != target);
         boolean visited = true;
            if (target.isResumed() && target.handleBackPressed()) {
                    Logger.debug("onBackPressed handled by: " + target);
            } else {
                visited = false;
            }
            return visited;
        }

    };


    @Override
    public void onBackPressed() {
        Logger.debug("hit, " + this.getClass().getSimpleName());
        // backHandler ignores its context, hence null; false means no panel consumed the key, so
        // the default behavior runs.
        if (!traverseFragments(getSupportFragmentManager(), backHandler, TraverseStrategy.OR, null)) {
            super.onBackPressed();
            Logger.debug("handled by system");
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        if (null != savedInstanceState) {
            savedState = savedInstanceState.getBundle("lego_fragment_saved_stat");
        } else {
            savedState = null;
        }

        // Falls back to an empty Bundle when there was no saved instance or the key was absent, so
        // callers of getSavedState need no null check.
        if (null == savedState) {
            savedState = new Bundle();
        }
        // The state is assigned before super.onCreate, so it is in place when the support library
        // restores saved fragments.
        super.onCreate(savedInstanceState);
        Logger.debug("hit, " + this.getClass().getSimpleName());

        if (getOrientation() != ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED) {
        }

        if (isSwipeBackEnabled()) {
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Logger.debug("hit, " + this.getClass().getSimpleName());
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Panels write into a fresh Bundle, which is stored only when some panel wrote data;
        // otherwise onCreate later finds no key and creates an empty one.
        Bundle tmpState = new Bundle();
        traverseFragments(getSupportFragmentManager(), saveHandler, TraverseStrategy.ALL, tmpState);
        if (!tmpState.isEmpty()) {
            outState.putBundle("lego_fragment_saved_stat", tmpState);
        }
    }
}
