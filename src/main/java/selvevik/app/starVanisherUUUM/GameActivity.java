package selvevik.app.starVanisherUUUM;

import jp.obdeTia.AppInfo;
import jp.obdeTia.GameController;
import jp.obdeTia.TextureSlots;

/**
 * The game bridge of this app: loads its sheets and click sound and draws the background. It is
 * not an Android Activity.
 */
public class GameActivity extends AppInfo {
	static final int CLICK_SOUND = 1;
	// slot 0: dialog sheet, slot 1: background sheet
	TextureSlots sheets;

	@Override
	public void initState() {
		// Later surface creations re-upload the sheets through TextRenderer.uploadTextures.
		if (sheets == null) {
			sheets = new TextureSlots(2);
			loadTexture(sheets, 0, "dialog_sheet");
			loadTexture(sheets, 1, "background");
			host.soundManager.loadSound("click", CLICK_SOUND);
			clickSound = CLICK_SOUND;
		}
	}

	@Override
	public void prepareFrame() {
		texture = sheets.textures[0];
		int[] r = SpriteRegions.backgroundRect;
		host.screenLayout.drawTextureRegion(sheets.textures[1], -GameController.marginX, -GameController.marginY,
				GameController.viewportWidth, GameController.viewportHeight, r[0], r[1], r[2], r[3]);
	}
}
