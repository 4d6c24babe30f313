/*
 * Second step of loading a texture slot: it builds the Texture from the decoded bitmap only when
 * the TextureSlots are not disposed and the slot's state is still 1.
 */
package jp.obdeTia;

class TextureUploadRunnable implements Runnable {
    final TextureLoadRunnable loader;
    private final TextureSlots textureState;
    private final int index;
    private final BitmapData textureData;
    private final String textureName;

    TextureUploadRunnable(TextureLoadRunnable loader, TextureSlots textureState, int index, BitmapData textureData, String textureName) {
        this.loader = loader;
        this.textureState = textureState;
        this.index = index;
        this.textureData = textureData;
        this.textureName = textureName;
    }

    public void run() {
        if (!textureState.disposed) {
            // Any state other than 1 becomes 0 and the bitmap is dropped; disposed slots are not
            // touched at all.
            if (textureState.loadStates[index] != 1) {
                textureState.loadStates[index] = 0;
            } else {
                // State 2 is set before textureLoadingEnabled is checked, so if loading was
                // switched off in between, the slot ends at 2 with no texture.
                textureState.loadStates[index] = 2;
                if (loader.owner.host.textureLoadingEnabled) {
                    textureState.textures[index] = new Texture(loader.owner.host.screenLayout,
                            this.textureData, new int[]{textureState.widths[index], textureState.heights[index]});
                    Logger.logLabeled("makeTexture LOAD OK ", this.textureName);
                }
            }
        }
    }
}
