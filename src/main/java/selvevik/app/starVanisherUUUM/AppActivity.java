/*
 * Hosts the game as a FragmentActivity, creating a GameController on create and forwarding
 * lifecycle, focus and key events to it.
 */
package selvevik.app.starVanisherUUUM;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;

import jp.obdeTia.GameController;

public class AppActivity extends FragmentActivity
{
    GameController host=null;

    @Override public void onCreate(Bundle savedInstanceState) {      
    	super.onCreate(savedInstanceState);
    	
        // config and engineBridge are assigned before initGame, which receives this activity and
        // its class.
        host=new GameController();
        host.config = AppConfigFactory.createConfig();
        host.engineBridge=new GameActivity();
    	
        host.initGame(AppActivity.class,this);    	
    }

	@Override
	protected void onStart() {
		super.onStart();
		host.onStart();
	}

    @Override
    protected void onResume(){
		// On resume and pause the controller is called before the superclass; on start, stop and
		// destroy it is called after.
		host.onResume();
    	super.onResume();
    }

	@Override
	protected void onPause() {
		host.onPause();
		super.onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
        host.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
        host.onDestroy();
	}    
	
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
		System.out.println("onWindowFocusChanged "+hasFocus);
    	super.onWindowFocusChanged(hasFocus);
    	host.onWindowFocusChanged(hasFocus);
    }

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// super.onKeyDown is never called, so whether a key counts as handled depends only on the
		// controller's result.
		return host.onKeyDown(keyCode, event);
	}

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
      System.out.println("onConfigurationChanged "+newConfig);
      // Configuration changes are only logged and passed to the superclass; the controller is not
      // told.
      super.onConfigurationChanged(newConfig);
    }
}
