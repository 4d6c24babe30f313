/*
 * Static helpers, sharing no state, that decode asset bitmaps, build Drawables, set view
 * backgrounds across API levels and convert dp to pixels.
 */
package jp.co.cyberagent.adtechstudio.util.image;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;
import android.widget.ImageView;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import jp.co.cyberagent.adtechstudio.common.resource.ResourceLoader;

public class AssetImageLoader {

    public static void clearImage(ImageView image) {
        image.setImageResource(android.R.color.transparent);
    }

    public static Drawable bitmapToDrawable(Bitmap bitmap, Context context) {
        return new BitmapDrawable(context.getResources(), bitmap);
    }

    public static Drawable pathToDrawable(String imagePath) {
        return Drawable.createFromPath(imagePath);
    }

    public static Bitmap decodeAssetBitmap(final String imageName, final String dir) {
        InputStream in = null;
        try {
            in = ResourceLoader.openAssetStream(imageName, dir);
            // Decoding finishes before the finally closes the stream; an undecodable stream yields
            // null from BitmapFactory.
            return BitmapFactory.decodeStream(in);
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception ignored) {
                }
            }
        }
    }

    public static Drawable bytesToDrawable(byte[] imgByte) {
        ByteArrayInputStream bitmapStream = new ByteArrayInputStream(imgByte);
        // createFromStream returns null for data it cannot decode.
        return Drawable.createFromStream(bitmapStream, null);
    }

    @SuppressLint("NewApi")
    public static void setBackgroundCompat(View view, Drawable drawable) {
        // Only API 17 and above take setBackground; API 16 and below use the deprecated
        // setBackgroundDrawable.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
            view.setBackground(drawable);
        } else {
            view.setBackgroundDrawable(drawable);
        }
        if (drawable != null) {
            // Clears the callback the view just installed, so the drawable no longer refers back
            // to the view.
            drawable.setCallback(null);
        }
    }

    public static int dip2Px(int dpSize, Context context) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds to the nearest pixel for positive sizes: 3 dp at
        // density 1.5 gives 4.5 + 0.5 = 5 px.
        return (int) (dpSize * scale + 0.5f);
    }
}
