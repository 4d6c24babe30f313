/*
 * First of two steps in loading a texture slot: it decodes the bitmap on the thread that runs it,
 * then queues a TextureUploadRunnable on glView so the Texture is built there. When texture
 * loading is disabled, it marks the slot 2 without decoding.
 */
package jp.obdeTia;

class TextureLoadRunnable implements Runnable {
    final AppInfo owner;
    private final TextureSlots textureState;
    private final int index;
    private final String textureName;

    TextureLoadRunnable(AppInfo owner, TextureSlots textureState, int index, String textureName) {
        this.owner = owner;
        this.textureState = textureState;
        this.index = index;
        this.textureName = textureName;
    }

    public void run() {
        if (!owner.host.textureLoadingEnabled) {
            // The same state the upload step sets once a slot is finished.
            textureState.loadStates[index] = 2;
        } else {
            BitmapData bitmap = Texture.loadBitmap(
                    owner.host.screenLayout,
                    owner.host.activity.getApplicationContext(), this.textureName);
            owner.host.glView.queueEvent(new TextureUploadRunnable(this,
                    textureState, index, bitmap, textureName));
        }
    }
}
