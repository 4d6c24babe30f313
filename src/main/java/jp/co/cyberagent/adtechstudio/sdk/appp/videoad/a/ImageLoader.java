/*
 * Loads images packaged as classpath resources in this class's own package directory. Each image
 * is decoded to a Bitmap, which loadDrawable can wrap as a Drawable for a Context.
 */
package jp.co.cyberagent.adtechstudio.sdk.appp.videoad.a;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import jp.co.cyberagent.adtechstudio.util.image.AssetImageLoader;
import jp.co.cyberagent.adtechstudio.common.util.StringUtils;

public class ImageLoader {
	
    public static Bitmap loadBitmap(String assetName) {
    	// images are bundled as resources next to this class's package
    	String folder = StringUtils.replace(ImageLoader.class.getPackage().getName(), ".", "/") + "/";
    	// For this package the folder is "jp/co/cyberagent/adtechstudio/sdk/appp/videoad/a/", with
    	// its trailing slash, and assetName follows it.
    	return AssetImageLoader.decodeAssetBitmap(assetName, folder);
    }
    
    public static Drawable loadDrawable(String assetName, Context context) {
    	// Each call decodes a fresh Bitmap before wrapping it.
    	Bitmap bmp = loadBitmap(assetName);
    	return AssetImageLoader.bitmapToDrawable(bmp, context);
    }

}
