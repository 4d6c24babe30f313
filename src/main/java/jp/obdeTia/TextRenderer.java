/*
 * OpenGL ES 1.x drawing layer for the game. onSurfaceChanged stores the GL interface in
 * GameController.glInterface, fits the logical game area into the surface, and allocates the text
 * cache, so it must run before any draw. The transform is kept in fields (offset, view, scale,
 * pivot, rotation), and every setter rebuilds the projection and modelview through applyTransform.
 * Text is drawn from textures cached in cacheSize parallel slots, numbers from a strip of digit
 * glyphs, and shapes from untextured vertex arrays. These draws switch GL_TEXTURE_2D off and then
 * back on. uploadTextures reloads textures whose surfaceId no longer matches.
 */
package jp.obdeTia;

import android.app.ActivityManager;
import android.graphics.Typeface;
import android.util.FloatMath;
import android.util.Log;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

public class TextRenderer
{
  GameController game;
  /**
   * Copied from the game in onSurfaceChanged and read by ScaleTask on its own thread.
   */
  String packageName;
  private GameState config;
  
  /**
   * Digit loop counter of drawNumberTexture, kept as a field.
   */
  private int digitIndex;
  
  /**
   * Font size used both to build and to look up cached text textures; update resets it to 20.
   */
  public int textSize;
  
  /**
   * Strip of digit glyphs built by setNumber and rebuilt by uploadTextures after the context
   * changes.
   */
  public Texture numberTexture;
  public int numberValue;

  public float offsetX;
  public float offsetY;
  
  /**
   * Point held fixed while scaleX/scaleY is applied in applyTransform.
   */
  public float viewX;
  public float viewY;
  
  /**
   * Percentages: 100 means unscaled, and applyTransform multiplies by 0.01.
   */
  public float scaleX;
  public float scaleY;

  public float pivotX;
  public float pivotY;
  
  /**
   * In radians; applyTransform converts it to degrees.
   */
  public float rotation;

  public int textRenderMode;
  /**
   * Unused surface space per side, in logical units, set by onSurfaceChanged.
   */
  public float letterboxX;
  public float letterboxY;
  /**
   * Surface pixels per logical unit; passed to Texture when text and digit textures are built.
   */
  public float screenScale;
  /**
   * Parallel arrays: slot i holds one text, its typeface, its size and its texture. A null text
   * marks the slot free.
   */
  public Typeface[] cachedTypefaces;
  public int[] cachedSizes;
  public String[] cachedTexts;
  public Texture[] cachedTextures;
  public static int cacheSize = 50;
  /**
   * Scratch vertices shared by drawLine, drawFilledRect and drawRectOutline.
   */
  private float[] quadVertices = new float[8];
  /**
   * Multiplies the alpha passed to setColor.
   */
  float alpha = 1.0F;
  public Typeface defaultTypeface = null;
  /**
   * When above zero, texture regions are given in doubled units and halved before drawing.
   */
  public int hiResFactor = 0;
  
  public TextRenderer(GameController gameController)
  {  
    this.game = gameController;
    this.config = game.config;
    // Loading the font needs only the activity, not GL, so it can run before the surface exists.
    loadFontFromRaw();
  }
  
  // Returns the cache slot for the text, creating its texture in the first free slot; cacheSize when the cache is full
  private int cacheIndexFor(String text, Typeface typeface) {
    // Slots fill in order and clearCache empties them all at once, so the first null slot ends the
    // search. A match needs the same text, typeface and textSize.
    for (int i = 0;i < cacheSize;i++) {
      if (cachedTexts[i] == null) {
        cachedTexts[i] = text;
        cachedTypefaces[i] = typeface;
        cachedSizes[i] = textSize;
        cachedTextures[i] = new Texture(this, text, textSize, screenScale, typeface);
        return i;
      }
      else if ((cachedTexts[i].equals(text)) && (cachedTypefaces[i].equals(typeface)) && (cachedSizes[i] == textSize)) {
        return i;
      }
    }
    return cacheSize;
  }
  
  
  public float drawNumber(long number, float size, float scaleX) {
    // size and scaleX become drawNumberTexture's x and y. The glyph advances serve as the glyph
    // width and the step between digits.
    return drawNumberTexture(numberTexture, number, size, scaleX, numberTexture.glyphAdvance, numberTexture.glyphAdvanceScaled);
  }
  
  public float drawText(String text, float x, float y, int align) {
    return drawText(text, x, y, align, null);
  }
  
  
  public float drawText(String text, float x, float y, int align, Typeface typeface)
  {
    if (typeface == null) {
      typeface = defaultTypeface;
    }
    if ((text == null) || (text.length() == 0)) {
      return x;
    }
    int index = cacheIndexFor(text, typeface);
    // The cache is full: all slots are emptied, and the retry then lands in slot 0. With 50 slots,
    // the 51st distinct text clears the other 50.
    if (index >= cacheSize) {
      clearCache();
      return drawText(text, x, y, align, typeface);
    }
    // Returns the pen position after the text: x plus the width for align 0, x plus half the width
    // for centred align 1. Any other align draws nothing and returns 0.
    if (align == 0) {
      drawTexture(cachedTextures[index], x, y);
      x += cachedTextures[index].size.width;
    } else if (align == 1) {
      drawTextureCentered(cachedTextures[index], x, y);
      x += (cachedTextures[index].size.width / 2);
    } else {
      x = 0.0F;
    }
    return x;
  }

  // Draws the number digit by digit from the right, taking each glyph from a strip of digit images
  public float drawNumberTexture(Texture number, long value, float x, float y, int width, int height)
  {
    // String length of the value gives the digit count. Example: 305 draws 5 at x+2*height, 0 at
    // x+height, 3 at x, each cut at digit*width in the strip, and returns x+3*height.
    int digits = String.valueOf(value).length();
    digitIndex = 0;
    while (digitIndex < digits)
    {
      float digit = value % 10L;
      number.drawRegion(x + (digits - digitIndex - 1) * height, y, width, number
        .getHeight(), digit * width, 0.0F, width, number
        .getHeight(), textRenderMode);

      value /= 10L;
      digitIndex += 1;
    }
    return x + digits * height;
  }
  public void setColor(double r, double g, double b, double a) {
    setColor((float)r, (float)g, (float)b, (float)a);
  }

  public void drawEllipse(float cx, float cy, float rx, float ry, int segments)
  {
    // Each segment is one triangle (centre, previous rim point, next rim point), which takes 3
    // vertices of 2 floats.
    float[] vertices = new float[segments * 3 * 2];
    int index = 0;
    
    float startX = rx + cx;
    float startY = cy;
    
    for (int i = 0;i < segments;i++) {
      // Angle 2π(i+1)/segments, so the last triangle ends at 2π, back at the start point. Example:
      // 4 segments give π/2, π, 3π/2 and 2π.
      double radian = 2.0F / segments * (i + 1) * 3.141592653589793D;
      vertices[(index++)] = cx;
      vertices[(index++)] = cy;
      vertices[(index++)] = startX;
      vertices[(index++)] = startY;
      startX = FloatMath.cos((float)radian) * rx + cx;
      startY = FloatMath.sin((float)radian) * ry + cy;
      vertices[(index++)] = startX;
      vertices[(index++)] = startY;
    }
    
    GameController.glInterface.glDisable(GL10.GL_TEXTURE_2D);
    // createVertexBuffer allocates a new direct buffer on every call.
    GameController.glInterface.glVertexPointer(2, GL10.GL_FLOAT, 0, createVertexBuffer(vertices));
    GameController.glInterface.glDrawArrays(GL10.GL_TRIANGLES, 0, segments * 3);
    GameController.glInterface.glEnable(GL10.GL_TEXTURE_2D);
  }
  
  /**
   * surfaceWidth and surfaceHeight are the surface size, and config.gameWidth and
   * gameHeight the logical size. Fits the logical area into the surface and, when config allows,
   * widens it by up to 44 units per side.
   */
  public void onSurfaceChanged(GL10 gl)
  {
    // Every static draw in this class goes through this stored interface.
    GameController.glInterface = (GL11)gl;
    GameController.glInterface.glViewport(0, 0, GameController.surfaceWidth, GameController.surfaceHeight);
    

    int viewportWidth = config.gameWidth;
    int viewportHeight = config.gameHeight;
    
    float xRatio = (float)GameController.surfaceWidth / viewportWidth;
    float yRatio = (float)GameController.surfaceHeight / viewportHeight;
    
    // The smaller ratio is chosen so the whole logical area fits on the surface.
    if (xRatio > yRatio) {
      screenScale = yRatio;
    }
    else {
      screenScale = xRatio;
    }
    // Leftover surface on each side, converted back to logical units. Example: a 1920x1080 surface
    // and a 960x640 game give ratios 2.0 and 1.6875, so screenScale is 1.6875, letterboxX about
    // 88.9 and letterboxY 0.
    letterboxX = ((GameController.surfaceWidth - viewportWidth * screenScale) / 2.0F / screenScale);
    letterboxY = ((GameController.surfaceHeight - viewportHeight * screenScale) / 2.0F / screenScale);
    
    GameController.viewportWidth = viewportWidth;
    GameController.viewportHeight = viewportHeight;
    if (game.isLandscape) {
      // The side margin is used only when config.allowSideMargins is set, truncated and capped at 44. In the
      // example 88.9 becomes 44 and the width becomes 44 * 2 + 960 = 1048.
      GameController.marginX = ((int)letterboxX);
      if (!config.allowSideMargins) {
        GameController.marginX = 0;
      }
      if (GameController.marginX > 44) {
        GameController.marginX = 44;
      }
      GameController.viewportWidth = (GameController.marginX * 2 + viewportWidth);
      


      Logger.logAll("i_to_a_scale??", screenScale, (float)GameController.surfaceWidth / GameController.viewportWidth, GameController.surfaceWidth, GameController.viewportWidth, xRatio, yRatio);

      // Horizontal scale after the widening. In the example, 1920 / 1048 gives about 1.832.
      screenScale = ((float)GameController.surfaceWidth / GameController.viewportWidth);
    }
    else {
      // Same rule vertically, gated by config.allowVerticalMargins. screenScale is not recomputed here.
      GameController.marginY = ((int)letterboxY);
      if (!config.allowVerticalMargins) {
        GameController.marginY = 0;
      }
      if (GameController.marginY > 44) {
        GameController.marginY = 44;
      }
      GameController.viewportHeight = (GameController.marginY * 2 + viewportHeight);
    }
    GameController.gameWidth = config.gameWidth;
    GameController.gameHeight = config.gameHeight;
    // Visible bounds in logical units, margins included: left, top, right and bottom.
    // applyTransform builds its projection from the same values.
    GameController.visibleLeft = (0 - GameController.marginX);
    GameController.visibleTop = (0 - GameController.marginY);
    GameController.visibleRight = (GameController.gameWidth + GameController.marginX);
    GameController.visibleBottom = (GameController.gameHeight + GameController.marginY);
    
    // GameController.glInterface is already stored at this point.
    this.game.storageHelper.initVertexBuffers();
    
    setColor(255.0F, 255.0F, 255.0F, 255.0F);
    setRenderMode(0);
    setTextRenderMode(0);
    setOffset(0.0F, 0.0F);
    // At 100 percent the view translation in applyTransform is viewX*100/100 - viewX = 0, so
    // passing the logical size here moves nothing.
    setScale(viewportWidth, viewportHeight, 100.0F, 100.0F);
    applyTransform();
    
    GameController.glInterface.glClearColor(0.5F, 0.5F, 0.5F, 1.0F);
    GameController.glInterface.glClear(GL10.GL_COLOR_BUFFER_BIT);
    GameController.glInterface.glEnable(GL10.GL_BLEND);
    GameController.glInterface.glEnable(GL10.GL_TEXTURE_2D);
    GameController.glInterface.glEnableClientState(GL10.GL_VERTEX_ARRAY);
    GameController.glInterface.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
    
    // Set before the thread below starts, so ScaleTask sees the current value.
    packageName = this.game.packageName;
    
    GameController.glInterface.glShadeModel(GL10.GL_FLAT);
    GameController.glInterface.glDisable(GL10.GL_DEPTH_TEST);
    GameController.glInterface.glDisable(GL10.GL_STENCIL_TEST);
    GameController.glInterface.glDisable(GL10.GL_ALPHA_TEST);
    GameController.glInterface.glDisable(GL10.GL_LIGHTING);
    
    // Re-created on each surface change, so the cache starts empty.
    cachedTypefaces = new Typeface[cacheSize];
    cachedSizes = new int[cacheSize];
    cachedTexts = new String[cacheSize];
    cachedTextures = new Texture[cacheSize];
    
    for (int i = 0;i < cacheSize;i++) {
      cachedTexts[i] = null;
      cachedTextures[i] = null;
    }
    // ScaleTask runs on its own thread. It sets screenScale to 2.3 when packageName is non-empty
    // and differs from game.engineBridge.packageName.
    Thread scaleTask = new Thread(new ScaleTask(this));
    scaleTask.start();
  }
  
  /**
   * Draws the whole texture at its natural size, from source origin (0,0).
   */
  public void drawTexture(Texture texture, float x, float y)
  {
    if (texture == null) {
      return;
    }
    texture.drawRegion(x, y, texture.getWidth(), texture.getHeight(), 0.0F, 0.0F, texture
      .getWidth(), texture.getHeight(), textRenderMode);
  }
  
  public void drawTextureScaled(Texture texture, float x, float y, float scaleX, float scaleY)
  {
	
    if (texture == null) {
      return;
    }
    // Scale values are percentages. In hi-res mode the width and height are doubled and the source
    // is given in doubled units. Example: 64 wide at 50 percent draws 64 wide from a source of
    // 128.
    if (hiResFactor > 0) {
      drawTextureRegion(texture, x, y, texture.getWidth() * 2 * scaleX / 100.0F, texture.getHeight() * 2 * scaleY / 100.0F, 0.0F, 0.0F, texture
        .getWidth() * 2, texture.getHeight() * 2);
    } else {
      drawTextureRegion(texture, x, y, texture.getWidth() * scaleX / 100.0F, texture.getHeight() * scaleY / 100.0F, 0.0F, 0.0F, texture
        .getWidth(), texture.getHeight());
    }
  }
	public void drawTextureRegion(Texture texture, float x, float y, float width, float height, float textureX, float textureY, float textureWidth, float textureHeight)
	{
		if (texture == null) {
			return;
		}
		// Doubled units are halved with a one-unit inset on each side. Example: source x 0 and
		// width 128 become 0.5 and 63.
		if (hiResFactor > 0) {
			texture.drawRegion(x, y, width, height, (textureX + 1.0F) / 2.0F, (
					textureY + 1.0F) / 2.0F, (textureWidth - 2.0F) / 2.0F, (textureHeight - 2.0F) / 2.0F, textRenderMode);
		} else
			texture.drawRegion(x, y, width, height, textureX, textureY, textureWidth, textureHeight, textRenderMode);
	}
  
	public void drawTextureAt(Texture texture, int x, int y)
	{
		if (texture == null)
			return;
    drawTextureRegion(texture, x, y, 
      texture.getWidth(), texture.getHeight(), 
      0.0F, 0.0F, texture.getWidth(), texture.getHeight());
  }
  
	public void drawTextureVertices(Texture texture, float[] vertices, float x, float y, float width, float height)
	{
		if (texture == null)
			return;
		if (hiResFactor > 0) {
			// Same halving and inset as drawTextureRegion, applied to a rotated quad.
			texture.drawRotatedRegion(vertices, (x + 1.0F) / 2.0F, (y + 1.0F) / 2.0F, (width - 2.0F) / 2.0F, (height - 2.0F) / 2.0F, 
					textRenderMode);
		} else
			texture.drawRotatedRegion(vertices, x, y, width, height, textRenderMode);
	}
  
	public void drawTextureUv(Texture texture, float[] vertices, float[] uvs)
	{
		if (texture == null)
		{
			return;
		}
		// Draws with drawQuad, so hiResFactor and textRenderMode do not apply.
		texture.drawQuad(vertices, uvs);
	}
  
	public void drawVertices(float[] vertices, int count)
	{
		drawArrays(vertices, count, GL10.GL_TRIANGLE_FAN);
	}
  
	public void drawArrays(float[] vertices, int count, int mode)
	{
		// Texturing is off for the untextured draw and turned back on, because the texture draws
		// expect it enabled.
		GameController.glInterface.glDisable(GL10.GL_TEXTURE_2D);
		GameController.glInterface.glVertexPointer(2, GL10.GL_FLOAT, 0, toVertexBuffer(vertices));
		GameController.glInterface.glDrawArrays(mode, 0, count);
		GameController.glInterface.glEnable(GL10.GL_TEXTURE_2D);
	}
  
	public float drawTextLeft(String text, float x, float y)
	{
		// A null text returns 0, not x as drawText does.
		if (text == null)
		{
			return 0.0F;
		}
		return drawText(text, x, y, 0, null);
	}
  
	public float getTextWidth(String text, Typeface typeface)
	{
		if (typeface == null)
		{
			typeface = defaultTypeface;
		}
		// Measures without creating or caching a texture.
		return Texture.measureSize(text, textSize, screenScale, typeface).width;
	}
  
	public FloatBuffer toVertexBuffer(float[] vertices)
	{
	    // put starts at position 0, and the position is reset afterwards, so each call overwrites
	    // the front of the shared buffer and GL reads from the start. The buffer must hold at
	    // least vertices.length floats.
	    floatsBufferA.put(vertices).position(0);
		return floatsBufferA;
	}
	public void drawTextureCentered(Texture texture, float x, float y)
	{
		if (texture == null)
		{
			return;
		}
    // Centred horizontally only; y is still the top edge.
    texture.drawRegion(x - texture.size.width / 2, y, 
      texture.getWidth(), texture.getHeight(), 
      0.0F, 0.0F, texture.getWidth(), texture.getHeight(), textRenderMode);
  }
	public void setTextRenderMode(int mode)
	{
		textRenderMode = mode;
	}
  
	public void setNumber(int number)
	{
		numberValue = number;
		// The digit strip is built at the current screenScale.
		numberTexture = new Texture(this, numberValue, screenScale);
	}
  
  public float getTextHeight(String text, Typeface typeface) {
    if (typeface == null) {
      typeface = defaultTypeface;
    }
    return Texture.measureSize(text, textSize, screenScale, typeface).height;
  }
	public FloatBuffer toUvBuffer(float[] uvs)
	{
	    // Same reuse rule as toVertexBuffer, with a separate buffer for texture coordinates.
	    floatsBufferB.put(uvs).position(0);
		return floatsBufferB;
	}
  
	public int getCacheIndex(String text, Typeface typeface)
	{
		if (typeface == null) {
			typeface = defaultTypeface;
		}
		// Same cache rule as drawText, but retried once directly instead of recursively.
		int index = cacheIndexFor(text, typeface);
		if (index >= cacheSize) {
			clearCache();
			return cacheIndexFor(text, typeface);
		}
		return index;
	}
  
	FloatBuffer directFloats;
	FloatBuffer floatsBufferA;
	FloatBuffer floatsBufferB;
	
	public FloatBuffer createVertexBuffer(float[] vertices)
	{
		// Direct, native-order storage of 4 bytes per float, as glVertexPointer needs.
		directFloats = ByteBuffer.allocateDirect(vertices.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
	    directFloats.put(vertices).position(0);
	    return directFloats;
	}
	public void setOffset(float x, float y)
	{
		offsetX = x;
		offsetY = y;
		applyTransform();
	}
  
	public void setColor(float r, float g, float b, float a)
	{
		// Components on a 0 to 255 scale become GL 16.16 fixed point, where 65536 is 1.0. Each
		// float is truncated first. Example: 128 becomes 32896; alpha 0.5 with a = 255 becomes 127
		// and then 32639.
		GameController.glInterface.glColor4x((int)r * 65536 / 255, (int)g * 65536 / 255, (int)b * 65536 / 255, (int)(alpha * a) * 65536 / 255);
	}
  
	public void drawLine(float x1, float y1, float x2, float y2)
	{
		quadVertices[0] = x1;
		quadVertices[1] = y1;
		quadVertices[2] = x2;
		quadVertices[3] = y2;
		GameController.glInterface.glDisable(GL10.GL_TEXTURE_2D);
		GameController.glInterface.glVertexPointer(2, GL10.GL_FLOAT, 0, toVertexBuffer(quadVertices));
		GameController.glInterface.glDrawArrays(GL10.GL_LINES, 0, 2);
		GameController.glInterface.glEnable(GL10.GL_TEXTURE_2D);
	}
  
	public void clearScreen()
	{
		GameController.glInterface.glClear(GL10.GL_COLOR_BUFFER_BIT);
		GameController.glInterface.glEnable(GL10.GL_TEXTURE_2D);
	}
  
	public void drawFilledRect(float x, float y, float width, float height)
	{
		// Corner order for a triangle strip: left edge, then right edge, giving two triangles.
		quadVertices[0] = x;
		quadVertices[1] = y;
		quadVertices[2] = x;
		quadVertices[3] = (y + height);
		quadVertices[4] = (x + width);
		quadVertices[5] = y;
		quadVertices[6] = (x + width);
		quadVertices[7] = (y + height);
		GameController.glInterface.glDisable(GL10.GL_TEXTURE_2D);
		GameController.glInterface.glVertexPointer(2, GL10.GL_FLOAT, 0, toVertexBuffer(quadVertices));
		GameController.glInterface.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 4);
		GameController.glInterface.glEnable(GL10.GL_TEXTURE_2D);
	}
	
	public void flush()
	{

	}
	
	public void applyTransform()
	{
		// GL post-multiplies, so the calls below act on vertices in reverse order: offset,
		// rotation, pivot correction, view correction, scale, projection.
		GameController.glInterface.glMatrixMode(GL10.GL_MODELVIEW);
		GameController.glInterface.glLoadIdentity();
		
		float hiresX = GameController.gameWidth * 100 / scaleX - GameController.gameWidth;
		float hiresY = GameController.gameHeight * 100 / scaleY - GameController.gameHeight;
		
		
		// Bottom is passed before top, so y grows downward. The marginX and marginY
		// margins extend the view past 0 and past the logical size.
		GameController.glInterface.glOrthof(-GameController.marginX, GameController.gameWidth + GameController.marginX, GameController.gameHeight + GameController.marginY, -GameController.marginY, 1.0F, -1.0F);
		
		GameController.glInterface.glScalef(scaleX * 0.01F, scaleY * 0.01F, 1.0F);
		
		// After the scale, this term becomes viewX - viewX*s, so the point viewX stays put.
		// Example: viewX 100 at scale 200 translates by -50, and 2*(100-50) = 100.
		GameController.glInterface.glTranslatef(viewX * 100.0F / scaleX - viewX, viewY * 100.0F / scaleY - viewY, 0.0F);
		
		// Rotate around the pivot: shift by the difference between the pivot and its rotated position
		GamePoint pivot = GameController.newGamePoint(pivotX, pivotY);
		game.storageHelper.rotatePoint(pivot, 0.0F, 0.0F, rotation);
		
		GameController.glInterface.glTranslatef(pivotX - pivot.x, pivotY - pivot.y, 0.0F);
		
		// Radians to degrees about the z axis.
		GameController.glInterface.glRotatef(rotation * 180.0F / 3.141592653589793F, 0.0F, 0.0F, 1.0F);
		
		GameController.glInterface.glTranslatef(offsetX, offsetY, 0.0F);
	}
  
  // Unpacks the zipped font from res/raw/font into the files directory and loads it
  private void loadFontFromRaw() {
    String fontPath = null;
    try {
      
      
         // getIdentifier returns 0 when no such resource exists; opening it then throws, and the
         // catch below lets the default typeface take over.
         int resId = game.activity.getResources().getIdentifier("font", "raw", game.activity.getPackageName());

        InputStream in = game.activity.getResources().openRawResource(resId);
        ZipInputStream zipIn = new ZipInputStream(in);
        
        // Only the first zip entry is written out.
        ZipEntry zipEntry = zipIn.getNextEntry();
        if (zipEntry != null) {
          // Set before the copy, so a failed copy still leaves a path to a partly written file.
          fontPath = new StringBuilder().append(game.activity.getFilesDir().toString()).append("/").append(zipEntry.getName()).toString();
          FileOutputStream fileOut = new FileOutputStream(fontPath, false);
          
          byte[] buffer = new byte[1024];
          int read;
          while ((read = zipIn.read(buffer, 0, buffer.length)) > -1) {
            fileOut.write(buffer, 0, read);
          }
          
          fileOut.close();
          
          zipIn.closeEntry();
        }
        zipIn.close();

    } catch (Exception error) {
      error.printStackTrace();
    }
    if (fontPath != null) {
      try {
        defaultTypeface = Typeface.createFromFile(fontPath);
      }
      catch (RuntimeException error) {
        defaultTypeface = null;
      }
    }
    // Falls back to the platform default, so defaultTypeface is not null once the constructor
    // ends.
    if (defaultTypeface == null) {
      defaultTypeface = Typeface.create(Typeface.DEFAULT, 0);
    }
  }
	public void setRenderMode(int mode)
	{
		// Blend factors per mode: 0 is normal alpha blending, 1 and 4 are additive, 2 multiplies
		// by the source colour, 3 screens, and 5 expects premultiplied alpha. 6 writes zero, and 7
		// inverts the destination. Any other mode leaves blending unchanged.
		if (mode == 0)
		{
			GameController.glInterface.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		}
		else if (mode == 1)
		{
			GameController.glInterface.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE);
		}
		else if (mode == 2)
		{
			GameController.glInterface.glBlendFunc(GL10.GL_ZERO, GL10.GL_SRC_COLOR);
		}
		else if (mode == 4)
		{
			GameController.glInterface.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE);
		}
		else if (mode == 5)
		{
			GameController.glInterface.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);
		}
		else if (mode == 3)
		{
			GameController.glInterface.glBlendFunc(GL10.GL_ONE_MINUS_DST_COLOR, GL10.GL_ONE);
		}
		else if (mode == 6)
		{
			GameController.glInterface.glBlendFunc(GL10.GL_ZERO, GL10.GL_ZERO);
		}
		else if (mode == 7)
		{
			GameController.glInterface.glBlendFunc(GL10.GL_ONE_MINUS_DST_COLOR, GL10.GL_ZERO);
		}
	}
  
	public void setScale(float _viewX, float _viewY, float _scaleX, float _scaleY)
	{
		viewX = _viewX;
		viewY = _viewY;
		scaleX = _scaleX;
		scaleY = _scaleY;
		applyTransform();
	}
  
	public void drawOverlay(float r, float g, float b, float a)
	{
		// Acts on the modelview matrix that applyTransform left current. A unit square with y down
		// then covers the whole viewport.
		GameController.glInterface.glLoadIdentity();
		GameController.glInterface.glOrthof(0.0F, 1.0F, 1.0F, 0.0F, 1.0F, -1.0F);
		setColor(r, g, b, a);
		drawFilledRect(0.0F, 0.0F, 1.0F, 1.0F);
		// Restores the game transform that the overlay replaced.
		applyTransform();
	}
  
	public void logMemoryInfo()
	{
		// Logs available memory and the low-memory threshold, both in MB.
		ActivityManager am = 
				(ActivityManager)game.activity.getSystemService("activity");
		ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
		am.getMemoryInfo(memory);
		
		Log.v("MemoryInfo", "利用可能な空きメモリ[MB] = " + 
				(int)(memory.availMem / 1024L / 1024L));
		
		Log.v("MemoryInfo", "落ちるメモリ[MB] = " + 
				(int)(memory.threshold / 1024L / 1024L));
	}
  
	public void clearCache()
	{
		for (int i = 0;i < cacheSize;i++) {
			cachedTexts[i] = null;
			if (cachedTextures[i] != null) {
				// Frees each GL texture; nulling the text alone marks the slot free, so typefaces
				// and sizes can stay.
				cachedTextures[i].delete();
			}
			cachedTextures[i] = null;
		}
	}
  
	/**
	 * Start-of-frame reset, the same state onSurfaceChanged sets up and DialogScene restores.
	 */
	public void update()
	{
		setColor(255.0F, 255.0F, 255.0F, 255.0F);
		setRenderMode(0);
		setTextRenderMode(0);
		rotation = 0.0F;
		setOffset(0.0F, 0.0F);
		// View origin (0,0) at 100 percent gives zero translation, the same as the setup in
		// onSurfaceChanged.
		setScale(0.0F, 0.0F, 100.0F, 100.0F);
		textSize = 20;
	}

	/**
	 * Textures read from a named image, uploaded again after the GL context is lost.
	 */
	public ArrayList textures;
	/**
	 * Current context id. A texture whose surfaceId differs from it is rebuilt by uploadTextures.
	 */
	public int surfaceId = 0;

	public void uploadTextures()
	{
		for (int i = 0; i < textures.size(); i++) {
			Texture texture = (Texture)textures.get(i);
			if (texture.surfaceId != surfaceId) {
				texture.reload(game.activity);
			}
		}
		if (numberTexture != null && numberTexture.surfaceId != surfaceId) {
			rebuildNumberTexture();
		}
	}

	public void rebuildNumberTexture()
	{
		Log.v("MemoryInfo", "reMakeDebugMathString");
		// Rebuilt from the stored numberValue at the current screenScale.
		numberTexture = new Texture(this, numberValue, screenScale);
	}
  
	public void drawRectOutline(float x, float y, float width, float height)
	{
		// Corner order walks the perimeter for GL_LINE_LOOP, unlike the strip order of
		// drawFilledRect.
		quadVertices[0] = x;
		quadVertices[1] = y;
		quadVertices[2] = x;
		quadVertices[3] = (y + height);
		quadVertices[4] = (x + width);
		quadVertices[5] = (y + height);
		quadVertices[6] = (x + width);
		quadVertices[7] = y;
		GameController.glInterface.glDisable(GL10.GL_TEXTURE_2D);
		GameController.glInterface.glVertexPointer(2, GL10.GL_FLOAT, 0, toVertexBuffer(quadVertices));
		GameController.glInterface.glDrawArrays(GL10.GL_LINE_LOOP, 0, 4);
		GameController.glInterface.glEnable(GL10.GL_TEXTURE_2D);
	}
}
