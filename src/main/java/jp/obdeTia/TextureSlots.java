package jp.obdeTia;

/**
 * A group of textures loaded in the background (AppInfo.loadTexture). loadStates: 0 none,
 * 1 requested, 2 done. widths and heights hold each slot's GL min and mag filter.
 */
public class TextureSlots {
	public boolean disposed = false;
	public int[] loadStates;
	public Texture[] textures;
	public int[] widths;
	public int[] heights;

	public TextureSlots(int count) {
		loadStates = new int[count];
		textures = new Texture[count];
		widths = new int[count];
		heights = new int[count];
		java.util.Arrays.fill(widths, javax.microedition.khronos.opengles.GL10.GL_LINEAR);
		java.util.Arrays.fill(heights, javax.microedition.khronos.opengles.GL10.GL_LINEAR);
	}
}
