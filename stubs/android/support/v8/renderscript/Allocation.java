/*
 * Stand-in for the support library's android.support.v8.renderscript.Allocation (renderscript-v8 is not
 * served): the members that the app calls, handing on to the framework's android.renderscript.Allocation.
 */
package android.support.v8.renderscript;

import android.graphics.Bitmap;
import android.renderscript.Element;

public class Allocation {

    final android.renderscript.Allocation allocation;

    private Allocation(android.renderscript.Allocation allocation) {
        this.allocation = allocation;
    }

    public static Allocation createFromBitmap(RenderScript rs, Bitmap bitmap) {
        return new Allocation(android.renderscript.Allocation.createFromBitmap(rs.rs, bitmap));
    }

    public Element getElement() {
        return allocation.getElement();
    }

    public void copyTo(Bitmap bitmap) {
        allocation.copyTo(bitmap);
    }
}
