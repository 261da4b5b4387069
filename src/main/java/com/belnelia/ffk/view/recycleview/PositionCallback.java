/*
 * Callback interface that reports a single integer position to its implementer.
 */
package com.belnelia.ffk.view.recycleview;

public interface PositionCallback {

    public void onPosition(int position);
}
