/*
 * ImageView subclass whose setters each start a Glide load into this view, from a URL, a local
 * file path or a resource id. The rounded and circular setters first center-crop the image and
 * then pass it to the private ShapeTransformation. ShapeTransformation paints the bitmap through a
 * shader into either a circle or a rounded rectangle. A radius of -1 selects the circle. Each
 * setter call starts its own load from its arguments; the view keeps no loading state between
 * calls.
 */
package com.belnelia.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;

import java.io.File;

/**
 * ImageView that loads network, local and gif images through Glide.
 */
public class CustormImageView extends ImageView {

    public CustormImageView(Context context) {
        super(context);
    }

    public CustormImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImageHttpUrl(Context context, String url) {
        Glide.with(context).load(url).into(this);
    }

    public void setImageHttpUrl(Context context, String url, int defaultRes) {
        // defaultRes is shown both while the load is in progress and when it fails.
        Glide.with(context).load(url).placeholder(defaultRes).error(defaultRes).into(this);
    }

    /**
     * Fades the image in once loaded.
     */
    public void setAnimateImageHttpUrl(Context context, String url, int defaultRes) {
        Glide.with(context).load(url).placeholder(defaultRes).error(defaultRes).animate(android.R.anim.fade_in).into(this);
    }

    /**
     * Corners are rounded by radius dp.
     */
    public void setImageRoundHttpUrl(Context context, String url, int radius, int defaultRes) {
        // CenterCrop is listed first, so the corners are cut from the cropped image rather than
        // from the uncropped source.
        Glide.with(context).load(url).placeholder(defaultRes).error(defaultRes)
                .transform(new CenterCrop(context), new ShapeTransformation(context, radius)).into(this);
    }

    public void setImageCircleHttpUrl(Context context, String url) {
        // -1 is a negative radius, which ShapeTransformation draws as a circle instead of a
        // rounded rectangle.
        Glide.with(context).load(url).transform(new CenterCrop(context), new ShapeTransformation(context, -1)).into(this);
    }

    public void setImageCircleHttpUrl(Context context, String url, int defaultRes) {
        Glide.with(context).load(url).placeholder(defaultRes).error(defaultRes)
                .transform(new CenterCrop(context), new ShapeTransformation(context, -1)).into(this);
    }

    public void setImageLocalUrl(Context context, String path) {
        // The path is wrapped in a File so Glide reads it from disk. Unlike the plain URL setters,
        // these local setters center-crop.
        Glide.with(context).load(new File(path)).centerCrop().into(this);
    }

    public void setImageLocalUrl(Context context, String path, int defaultRes) {
        Glide.with(context).load(new File(path)).centerCrop().placeholder(defaultRes).error(defaultRes).into(this);
    }

    /**
     * Plays the gif resource.
     */
    public void setGif(Context context, int gifRes) {
        // DiskCacheStrategy.SOURCE caches the original gif data rather than transformed results.
        Glide.with(context).load(gifRes).asGif().diskCacheStrategy(DiskCacheStrategy.SOURCE).into(this);
    }

    /**
     * Shows the gif resource's first frame, which stops it playing.
     */
    public void setGifAsBitmap(Context context, int gifRes) {
        // asBitmap decodes a single still frame, so the gif does not animate.
        Glide.with(context).load(gifRes).asBitmap().into(this);
    }

    /**
     * Clips a bitmap to a circle (radius below 0) or to a rectangle with rounded corners.
     */
    private static class ShapeTransformation extends BitmapTransformation {
        /**
         * Radius in pixels. A negative value selects the circle branch in transform.
         */
        private final float radius;

        ShapeTransformation(Context context, int radiusDp) {
            super(context);
            // Converts dp to pixels, e.g. 8 dp at density 3.0 gives 24 px. -1 stays negative (-3.0
            // px at that density), so the circle case survives the conversion.
            radius = radiusDp * context.getResources().getDisplayMetrics().density;
        }

        @Override
        protected Bitmap transform(BitmapPool pool, Bitmap source, int outWidth, int outHeight) {
            // The output takes the source's own size, not outWidth/outHeight, so it matches the
            // bitmap that CenterCrop has already produced.
            int width = source.getWidth();
            int height = source.getHeight();
            // A pooled bitmap of the same size and config is reused when one is available.
            // Otherwise a new one is allocated.
            Bitmap result = pool.get(width, height, Bitmap.Config.ARGB_8888);
            if (result == null) {
                result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            }
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            // The shader maps source pixels onto the same coordinates, and both shapes lie inside
            // the bitmap bounds, so each drawn pixel comes from the matching source pixel.
            paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
            Canvas canvas = new Canvas(result);
            if (radius < 0) {
                // The circle is centred, with a diameter equal to the shorter side. Example: a
                // 200x100 source gives radius 50 at (100, 50), and the pixels outside the circle
                // are left undrawn.
                canvas.drawCircle(width / 2f, height / 2f, Math.min(width, height) / 2f, paint);
            } else {
                // The rounded rectangle covers the whole bitmap, with equal x and y corner radii.
                canvas.drawRoundRect(new RectF(0, 0, width, height), radius, radius, paint);
            }
            return result;
        }

        @Override
        public String getId() {
            // The cache id includes the pixel radius, so each radius, and the circle case, is
            // cached separately.
            return "CustormImageView.Shape" + radius;
        }
    }
}
