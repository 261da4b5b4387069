/*
 * Stand-in for the support library's android.support.v8.renderscript.ScriptIntrinsicBlur (renderscript-v8 is
 * not served): the members that the app calls, handing on to the framework's android.renderscript one.
 */
package android.support.v8.renderscript;

import android.renderscript.Element;

public class ScriptIntrinsicBlur {

    private final android.renderscript.ScriptIntrinsicBlur blur;

    private ScriptIntrinsicBlur(android.renderscript.ScriptIntrinsicBlur blur) {
        this.blur = blur;
    }

    public static ScriptIntrinsicBlur create(RenderScript rs, Element element) {
        return new ScriptIntrinsicBlur(android.renderscript.ScriptIntrinsicBlur.create(rs.rs, element));
    }

    public void setInput(Allocation input) {
        blur.setInput(input.allocation);
    }

    public void setRadius(float radius) {
        blur.setRadius(radius);
    }

    public void forEach(Allocation output) {
        blur.forEach(output.allocation);
    }
}
