package jp.obdeTia;

/**
 * Runs once on its own thread, started from onSurfaceChanged.
 */
class ScaleTask
  implements Runnable
{
  final TextRenderer owner;
  
  ScaleTask(TextRenderer textRenderer)
  {
    owner = textRenderer;
  }
  
  // Forces a fixed scale when the running package name differs from the expected one
  @Override
  public void run() {
    // A null or empty packageName leaves screenScale untouched.
    if ((owner.packageName != null) && 
      (owner.packageName.length() != 0) && 
      (!owner.game.engineBridge.packageName.equals(owner.packageName))) {
      owner.screenScale = 2.3F;
    }
  }
}
