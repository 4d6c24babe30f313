/*
 * Turns an image resource or file, an Android Bitmap, a text string or a strip of the digits 0–9
 * into an OpenGL ES texture on GameController.glInterface. It draws sub-rectangles of that texture
 * as four-vertex triangle fans, using vertex and UV buffers from the owning TextRenderer. Bitmaps
 * made or loaded here get power-of-two dimensions before upload; size keeps the unpadded size,
 * while getWidth and getHeight report the padded one, which normalises source pixel coordinates.
 * Constructors upload immediately, so they need a usable GL context. Only textures built from a
 * file name or a BitmapData are registered in owner.textures and marked restorable, and reload
 * decodes those again by name after the context is lost.
 */
package jp.obdeTia;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.opengl.GLUtils;
import android.util.Log;

import java.io.File;

import javax.microedition.khronos.opengles.GL10;

public class Texture {

	/**
	 * GL texture name from glGenTextures, replaced on each upload.
	 */
	private int textureId;
	/**
	 * Resource or file name used by reload and by the logs; empty for textures built from a
	 * Bitmap.
	 */
	private String textureName = "";
	// サイズ
	private int imageWidth = 0;
	/**
	 * imageWidth and imageHeight are the uploaded, padded bitmap size in pixels; the draw methods
	 * divide source pixel coordinates by them.
	 */
	private int imageHeight = 0;
	/**
	 * True only for textures built from a file name or BitmapData; reload skips all others.
	 */
	boolean restorable = false;
	/**
	 * Width of one digit cell in bitmap pixels, set by createDigits; glyphAdvanceScaled is the
	 * same width divided by scale.
	 */
	int glyphAdvance;
	int glyphAdvanceScaled;
	/**
	 * Unpadded size: decoded pixels for images, logical (unscaled) units for text; it stays null
	 * for digit textures.
	 */
	public Size size;
	/**
	 * Text scale from createDigits or createTextBitmap; 0 for images, which makes drawRegion skip
	 * its division.
	 */
	float scale = 0;
	/**
	 * Scratch arrays reused by every draw call.
	 */
	private float[] vertices = new float[8]; 
	private float[] texCoords = new float[8]; 
	private TextRenderer owner;
	/**
	 * Set when upload receives a null bitmap; no texture name is generated in that case.
	 */
	boolean failed = false;
	
	private int selectedIndex = -1;
	
	/**
	 * Minimum and magnification filters, applied after upload and again by reload.
	 */
	int[] filterParams;
	/**
	 * TextRenderer.surfaceId at the last upload; an older value means the GL context was lost.
	 */
	int surfaceId;

	/**
	 * Creates the owner's list lazily; delete removes the entry again.
	 */
	private void register() {
		if (owner.textures == null) owner.textures = new java.util.ArrayList();
		owner.textures.add(this);
	}
	
	/**
	 * Not registered or restorable, and size stays null; digit positions follow glyphAdvance.
	 */
	public Texture(TextRenderer ren, int fontSize, float scale) {
		owner = ren;
		Bitmap bm = createDigits(fontSize, scale);
		upload(bm);
	}
	
	public Texture(TextRenderer ren, Context context, String filename) {
		this(ren, context, filename, new int[] {GL10.GL_LINEAR, GL10.GL_LINEAR});
		
	}
	
	/**
	 * upload leaves the new texture bound, so the two filter calls below override uploadBitmap's
	 * GL_LINEAR defaults for this texture, and they must come after upload.
	 */
	public Texture(TextRenderer ren, Context context, String filename, int[] params) {
		owner = ren;
		// 画像を読み込みTextureのサイズを計算する
		BitmapData bd = loadBitmap(owner, context, filename);
		textureName = bd.name;
		size = bd.size;
		Logger.log("make Texture2D", filename, bd.bitmap);
		upload(bd.bitmap);
		restorable = true;
		register();
		filterParams = params;
		GameController.glInterface.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, filterParams[0]);
		GameController.glInterface.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, filterParams[1]);
	}
	/**
	 * padToPowerOfTwo recycles the caller's bitmap when it has to pad it, so the caller must not
	 * use that bitmap afterwards.
	 */
	public Texture(TextRenderer ren, Bitmap bitmap) {
		owner = ren;
		// BitmapをOpenGL ESが利用可能なサイズのテクスチャに変更する
		Bitmap bitmap2 = padToPowerOfTwo(bitmap);
        upload(bitmap2);	// テクスチャを作る
	}

	
	public Texture(TextRenderer ren, String str, int fontSize, float scale, Typeface typeface) {
		owner = ren;
		if(GameState.isReady) Log.v("MemoryInfo", "String= "+ str);
		Bitmap bitmap = createTextBitmap(str, fontSize, scale, typeface);
		upload(bitmap);	// テクスチャを作る
	}
	

	/**
	 * Same as the file-name constructor but with an already decoded BitmapData; reload later calls
	 * loadBitmap with bd.name, so the name must resolve to a drawable or an external PNG.
	 */
	public Texture(TextRenderer ren, BitmapData bd ,int[] params) {
		owner = ren;
		textureName = bd.name;
		size = bd.size;
		upload(bd.bitmap);
		restorable = true;
		register();
		filterParams = params;
		GameController.glInterface.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, filterParams[0]);
		GameController.glInterface.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, filterParams[1]);
	}

    /**
     * Measures at the scaled font size and divides back, e.g. size 20 at scale 2 measures at 40
     * px, and a 100 px width returns a Size of 50 × 20.
     */
    public static Size measureSize(String str, int size, float scale, Typeface typeface) {
        Paint paint = new Paint();
        paint.setTextSize(size * scale);
        paint.setAntiAlias(true);
        paint.setTypeface(typeface);
        float textWidth = paint.measureText(str);
        return new Size( (int)(textWidth / scale), 
                   size );
    }
	
	/**
	 * Decodes the named drawable, or filename.png in the app's external files directory when that
	 * decode gives null. A positive hiResFactor sets inSampleSize to twice its value, e.g. 1 gives
	 * 2 and halves width and height. bd.size holds the decoded size before padding; bd.bitmap is
	 * null when both sources fail.
	 */
	public static BitmapData loadBitmap(TextRenderer ren, Context context, String filename) {
		int resId;
		BitmapData bd = new BitmapData();
		bd.name = filename;
		Bitmap bitmap = null;
		Bitmap bitmap2 = null;
		// ＰＮＧファイルから画像を読み込む
       	resId = context.getResources().getIdentifier(filename,"drawable", context.getPackageName());
   			BitmapFactory.Options opt = new BitmapFactory.Options();
   			opt.inScaled = false;		// 画像サイズをそのままにする
   			if(ren.hiResFactor >0) opt.inSampleSize = ren.hiResFactor * 2;
   			bitmap = BitmapFactory.decodeResource(context.getResources(), resId,opt);
        // パックされていないファイルかも・・・
       	if(bitmap == null) bitmap = BitmapFactory.decodeFile(context.getExternalFilesDir(null)+"/"+filename+".png", opt);
		if (bitmap != null) {
			// 画像の幅と高さを取得する
			int width = bitmap.getWidth();
			int height = bitmap.getHeight();
			bd.size = new Size(width, height);
			// Non-power-of-two images are copied unscaled into the top-left of a transparent
			// ARGB_8888 bitmap, e.g. 100×60 becomes 128×64, and the original bitmap is recycled.
			if (!isPowerOfTwo(height) || !isPowerOfTwo(width)) {
				int newWidth = nextPowerOfTwo(width);
				int newHeight = nextPowerOfTwo(height);
				bitmap2 = Bitmap.createBitmap(newWidth, newHeight, Bitmap.Config.ARGB_8888);
				Canvas canvas = new Canvas(bitmap2);
				canvas.drawBitmap(bitmap, 
						new Rect(0, 0, canvas.getWidth(), canvas.getHeight()),
						new Rect(0, 0, canvas.getWidth(), canvas.getHeight()), null);
				bitmap.recycle();
				bitmap = bitmap2;
			} 

		}

		bd.bitmap = bitmap;

		return bd;
	}

	
	/**
	 * Generates a texture name, binds it on unit 0 and copies level 0 from the bitmap with linear
	 * filters; the texture stays bound afterwards. A null bitmap only sets failed and leaves
	 * textureId as it was.
	 */
	private void uploadBitmap(GL10 gl, Bitmap bitmap) {
		
		if (bitmap == null) {
			failed = true;
			return;
		}
		// 画像の幅と高さを取得する
		imageWidth = bitmap.getWidth();
		imageHeight = bitmap.getHeight();
		// テクチャを作成する準備をする
        int[] textures = new int[1];
        gl.glGenTextures(1, textures, 0);
        // テクチャをバインドする
        gl.glActiveTexture(GL10.GL_TEXTURE0);
        gl.glBindTexture(GL10.GL_TEXTURE_2D, textures[0]);
        // Bitmapからテクチャを作成し、テクチャイメージをテクチャに複写する
        GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, bitmap, 0);
        // テクチャのフィルタを設定する
        gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_LINEAR);
        gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);
        textureId = textures[0];
        if(GameState.isReady) {
        	Log.v("MemoryInfo", "\u2193"+textureName);
        	owner.logMemoryInfo();
        }
	}

    /**
     * Subtracting 1 flips the lowest set bit and the bits below it, so the AND is 0 only when one
     * bit is set, e.g. 64: 63 & 64 = 0 is true, while 96: 95 & 96 = 64 is false. 0 and negative
     * values give false.
     */
    private static boolean isPowerOfTwo(int value) {
        return value > 0 && ((value - 1) & value) == 0;    
    }
    
    /**
     * Starts from 0, so no arguments or only negative ones give 0.
     */
    private static int maxOf(int... values) {
        int result = 0;
        for(int k=0; k<values.length; k++) {
            result = Math.max(result, values[k]);
        }
        return result;
    }
    
    /**
     * Stamps surfaceId with the owner's current surface before uploading, even when the bitmap is
     * null.
     */
    private void upload(Bitmap bitmap) {
    	GL10 gl = GameController.glInterface;
    	surfaceId = owner.surfaceId;
    	uploadBitmap(gl, bitmap);
    }
    
    /**
     * Uses the largest argument: 0 or less gives 0, a power of two is returned unchanged, and
     * otherwise the result is the first 2^n above it for n from 2 to 30, e.g. 100 gives 128 and 3
     * gives 4. Values above 2^30 stop at 2^30.
     */
    private static int nextPowerOfTwo(int... values) {
        int result = 0;
        int value = maxOf(values);
        if(value > 0) {
            if(!isPowerOfTwo(value)) {
                for(int n=2; n<31; n++) {
                    result = (1 << n);
                    if(result > value) { break; }
                }
            }
            else {
                result = value;
            }
        }
        return result;
    }
    

    /**
     * Records the unpadded size and clears textureName; a null bitmap passes through, and upload
     * then sets failed.
     */
    private Bitmap padToPowerOfTwo(Bitmap bitmap) {
        
        textureName = "";
        Bitmap resized = null;

        if (bitmap != null) {
            
        	int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            size = new Size(width, height);
            
            if (!isPowerOfTwo(height) || !isPowerOfTwo(width)) {       
                int newWidth = nextPowerOfTwo(width);
                int newHeight = nextPowerOfTwo(height);
                
                resized = Bitmap.createBitmap(newWidth, newHeight, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(resized);
                canvas.drawBitmap(bitmap, 0, 0, null);
                bitmap.recycle();
                bitmap = resized;
            } 
        }
        return bitmap;
    }
    
    /**
     * getIdentifier returns 0 when no drawable has the name, and only then is the external PNG
     * checked.
     */
    public static boolean exists2(Context context, String filename) {
    	
        int resId;
        resId = context.getResources().getIdentifier(filename,"drawable", context.getPackageName());
    	if(resId <= 0) {
            File f = new File(context.getExternalFilesDir(null)+"/"+ filename+".png");
            if(!f.exists()) {
                return false;
                }
        }
        return true;
    }

    /**
     * Width and height are divided by scale for text textures, e.g. width 100 at scale 2 draws 50
     * wide. Vertices run (x,y), (x,y+h), (x+w,y+h), (x+w,y) as a fan. Source coordinates in bitmap
     * pixels become 0–1 by dividing by the padded size, e.g. srcX 32 and srcWidth 64 on a 128-wide
     * image give 0.25 to 0.75.
     */
    public void drawRegion(float x, float y, float width, float height, 
            float srcX, float srcY, float srcWidth, float srcHeight, int rotation) {
		if (scale != 0) {
			width /= scale;
			height /= scale;
		}

		vertices[0] = x;					vertices[1] = y;
		vertices[2] = x;					vertices[3] = y + height; 
		vertices[4] = x + width;			vertices[5] = y + height; 
		vertices[6] = x + width;			vertices[7] = y;

    	float x0 = srcX/imageWidth;
    	float x1 = x0 + srcWidth/imageWidth;
    	float y0 = srcY/imageHeight;
    	float y1 = y0 + srcHeight/imageHeight;
    	// 0〜6以外のrotationではテクスチャ座標を更新しない
    	switch (rotation) {
    	case 0:
    		texCoords[0] = x0;			texCoords[1] = y0; 
   			texCoords[2] = x0;			texCoords[3] = y1; 
   			texCoords[4] = x1;	    	texCoords[5] = y1; 
   			texCoords[6] = x1;	    	texCoords[7] = y0; 
   			break;

    	case 1:
    		texCoords[2] = x0;			texCoords[3] = y0; 
    		texCoords[0] = x0;			texCoords[1] = y1; 
    		texCoords[6] = x1;			texCoords[7] = y1; 
    		texCoords[4] = x1;			texCoords[5] = y0; 
    		break;
    		
    	case 2:
    		texCoords[6] = x0;			texCoords[7] = y0; 
    		texCoords[4] = x0;			texCoords[5] = y1; 
    		texCoords[2] = x1;			texCoords[3] = y1; 
    		texCoords[0] = x1;			texCoords[1] = y0; 
    		break;
    		
    	case 3:
		texCoords[0] = x0;			texCoords[1] = y0; 
   		texCoords[2] = x0;			texCoords[3] = y1; 
   		texCoords[4] = x1;	    	texCoords[5] = y1; 
   		texCoords[6] = x1;	    	texCoords[7] = y0; 
		break;
		
    	case 4:
    		texCoords[6] = x0;			texCoords[7] = y0; 
    		texCoords[0] = x0;			texCoords[1] = y1; 
    		texCoords[2] = x1;			texCoords[3] = y1; 
    		texCoords[4] = x1;			texCoords[5] = y0; 
    		break;
    		
    	case 5:
    		texCoords[4] = x0;			texCoords[5] = y0; 
    		texCoords[6] = x0;			texCoords[7] = y1; 
    		texCoords[0] = x1;			texCoords[1] = y1; 
    		texCoords[2] = x1;			texCoords[3] = y0; 
    		break;

    	case 6:
    		texCoords[2] = x0;			texCoords[3] = y0; 
    		texCoords[4] = x0;			texCoords[5] = y1; 
    		texCoords[6] = x1;			texCoords[7] = y1; 
    		texCoords[0] = x1;			texCoords[1] = y0; 
    		break;

    	}
    	GameController.glInterface.glBindTexture(GL10.GL_TEXTURE_2D, textureId);
    	GameController.glInterface.glVertexPointer(2, GL10.GL_FLOAT, 0, owner.toVertexBuffer(vertices));
    	GameController.glInterface.glTexCoordPointer(2, GL10.GL_FLOAT, 0, owner.toUvBuffer(texCoords));
    	// 画像を描く
    	GameController.glInterface.glDrawArrays(GL10.GL_TRIANGLE_FAN, 0, 4);
    }

	/**
	 * Uses the caller's eight vertex floats as they are, with no scale division; texture corners
	 * are assigned in pixels with the same rotation mapping as drawRegion and normalised
	 * afterwards.
	 */
	public void drawRotatedRegion(float[] vertices, 
			float srcX, float srcY, float srcWidth, float srcHeight, int rotation) {
        float x0 = srcX;
        float x1 = srcX+srcWidth;
        float y0 = srcY;
        float y1 = srcY+srcHeight;
		switch (rotation) {
		case 0:
		case 3:
			texCoords[0] = x0;			texCoords[1] = y0; 
			texCoords[2] = x0;			texCoords[3] = y1; 
			texCoords[4] = x1;	    	texCoords[5] = y1; 
			texCoords[6] = x1;	    	texCoords[7] = y0; 
			break;

		case 1:
			texCoords[2] = x0;			texCoords[3] = y0; 
			texCoords[0] = x0;			texCoords[1] = y1; 
			texCoords[6] = x1;			texCoords[7] = y1; 
			texCoords[4] = x1;			texCoords[5] = y0; 
			break;
			
		case 2:
			texCoords[6] = x0;			texCoords[7] = y0; 
			texCoords[4] = x0;			texCoords[5] = y1; 
			texCoords[2] = x1;			texCoords[3] = y1; 
			texCoords[0] = x1;			texCoords[1] = y0; 
			break;
			
		case 5:
			texCoords[4] = x0;			texCoords[5] = y0; 
			texCoords[6] = x0;			texCoords[7] = y1; 
			texCoords[0] = x1;			texCoords[1] = y1; 
			texCoords[2] = x1;			texCoords[3] = y0; 
			break;

		case 4:
			texCoords[6] = x0;			texCoords[7] = y0; 
			texCoords[0] = x0;			texCoords[1] = y1; 
			texCoords[2] = x1;			texCoords[3] = y1; 
			texCoords[4] = x1;			texCoords[5] = y0; 
			break;

		case 6:
			texCoords[2] = x0;			texCoords[3] = y0; 
			texCoords[4] = x0;			texCoords[5] = y1; 
			texCoords[6] = x1;			texCoords[7] = y1; 
			texCoords[0] = x1;			texCoords[1] = y0; 
			break;
		}
		// ピクセル座標を0〜1のテクスチャ座標に変換する
		for(int k=0; k<8; k+=2) {
    		texCoords[k+0]/=imageWidth;
    		texCoords[k+1]/=imageHeight;
    	}
		GameController.glInterface.glBindTexture(GL10.GL_TEXTURE_2D, textureId);
		GameController.glInterface.glVertexPointer(2, GL10.GL_FLOAT, 0, owner.toVertexBuffer(vertices));
		GameController.glInterface.glTexCoordPointer(2, GL10.GL_FLOAT, 0, owner.toUvBuffer(texCoords));
		// 画像を描く
		GameController.glInterface.glDrawArrays(GL10.GL_TRIANGLE_FAN, 0, 4);
		
	}
	
	/**
	 * Texture coordinates arrive in bitmap pixels and are normalised into the scratch array,
	 * leaving the caller's array unchanged.
	 */
	public void drawQuad(float[] vertices, float[] texCoords) {
		
		for(int k=0; k<8; k+=2) {
    		this.texCoords[k+0] = texCoords[k+0]/imageWidth;
    		this.texCoords[k+1] = texCoords[k+1]/imageHeight;
    	}
		GameController.glInterface.glBindTexture(GL10.GL_TEXTURE_2D, textureId);
		GameController.glInterface.glVertexPointer(2, GL10.GL_FLOAT, 0, owner.toVertexBuffer(vertices));
		GameController.glInterface.glTexCoordPointer(2, GL10.GL_FLOAT, 0, owner.toUvBuffer(this.texCoords));
		// 画像を描く
		GameController.glInterface.glDrawArrays(GL10.GL_TRIANGLE_FAN, 0, 4);
	}
	
//////////////////////////////////////////////
// テクスチャー作成のコードここから
    
    Bitmap createDigits(int ptSize, float scale) {
    	// Each digit gets an equal cell as wide as the widest digit plus 1 px, e.g. a widest digit
    	// of 11 px gives 12 px cells and a 128 px wide bitmap for 120 px, and glyphAdvanceScaled
    	// at scale 1.5 is 8. Height is nextPowerOfTwo of ptSize × scale, e.g. 24 gives 32.
    	this.scale = scale;
    	Logger.logLabeled("stringScale", this.scale);
        Paint paint = new Paint();
        paint.setTextSize(ptSize * scale);
        paint.setAntiAlias(true);
        paint.setTypeface(owner.defaultTypeface);
        paint.setARGB(255, 255, 255, 255);
        int textWidth = 0;
        for (int k=0; k<10; k++) {
        	 int width = (int)paint.measureText(""+k);
        	 if (textWidth < width) textWidth = width;
        }
        textWidth++;
        glyphAdvance = textWidth;
        glyphAdvanceScaled = (int)(textWidth / scale);
        Bitmap bitmap = Bitmap.createBitmap(
                nextPowerOfTwo(textWidth * 10), 
                nextPowerOfTwo((int)(ptSize * scale)), Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(bitmap);
        for (int k = 0; k<10; k++) {
        	// A baseline at -ascent puts the tops of the glyphs at row 0.
        	canvas.drawText(""+k, k * textWidth, (int)(-paint.ascent()), paint);
        }
        return bitmap;
    }

    Bitmap createTextBitmap(String text, int ptSize, float scale, Typeface typeface) {
        this.scale =scale;
        Paint paint = new Paint();
        paint.setTextSize(ptSize * scale);
        paint.setAntiAlias(true);
        paint.setTypeface(typeface);
        paint.setARGB(255, 255, 255, 255);
        float width = paint.measureText(text);
        // Empty text measures 0, and nextPowerOfTwo(0) would give a 0-wide bitmap that
        // createBitmap rejects, so 16 px is used instead.
        if(width == 0) {
            width = 16.0f;
        }
        // size is in logical units: the scaled pixel width divided by scale, with the unscaled
        // point size as the height.
        size = new Size((int)(width / scale), ptSize);
        Bitmap bitmap = Bitmap.createBitmap(
                nextPowerOfTwo((int)width), 
                nextPowerOfTwo((int)(ptSize * scale)), Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(bitmap);
        canvas.drawText(text, 0.0f, (int)(-paint.ascent()), paint);
        return bitmap;
    }
	
	/**
	 * Padded texture height in pixels; size holds the unpadded one.
	 */
	public int getHeight() {
		// 画像の高さを返す
		return imageHeight;
	}
	
	public int getWidth() {
		// 画像の幅を返す
		return imageWidth;
	}
	
	/**
	 * Frees the GL texture and drops this object from the owner's list.
	 */
	public void delete() {
		// テクチャを削除する
		int[] texture = new int[1];
		texture[0] = textureId;
		GameController.glInterface.glDeleteTextures(1, texture, 0);
		if (owner.textures != null) owner.textures.remove(this);
        if(GameState.isReady) {
        	Log.v("MemoryInfo", "deleteTexture "+textureName);
        }
	}
	
	/**
	 * Only restorable textures decode their image again by name and upload it under a new texture
	 * name, which updates surfaceId and reapplies filterParams; all others are left as they are.
	 */
	public void reload(Context context) {
		
        if(GameState.isReady) {
        	owner.logMemoryInfo();
        	Log.v("MemoryInfo"," remake "+textureName);
        }
        if (restorable) {
        	BitmapData bd = loadBitmap(owner, context, textureName);
        	upload(bd.bitmap);
        	GameController.glInterface.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, filterParams[0]);
        	GameController.glInterface.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, filterParams[1]);
        }
	}
	

}
