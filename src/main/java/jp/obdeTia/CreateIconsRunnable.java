/*
 * Builds the ad SDK icon views for host.titleAds entries that have a nonzero weight and a network
 * key set in config. Each view is stored in its entry for TitleUpperAd.showNextAd to pick. The
 * AST, DTAP and ADFURI views are built once per TitleUpperAd, guarded by iconLoader and the ready
 * flags, while IMOBILE gets a new frame on every run.
 */
package jp.obdeTia;

import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.directtap.DirectTap;

import java.util.ArrayList;

import jp.co.imobile.sdkads.android.ImobileIconParams;
import jp.co.imobile.sdkads.android.ImobileSdkAd;
import jp.maru.mrd.IconCell;
import jp.maru.mrd.IconLoader;
import jp.tjkapp.adfurikunsdk.AdfurikunLayout;

class CreateIconsRunnable implements Runnable{
	final TitleUpperAd owner;
	CreateIconsRunnable(TitleUpperAd ad){owner = ad;}
	@Override
	public void run() {		
		for (ImageInfo i : (ArrayList<ImageInfo>) owner.host.titleAds) {
			// With GameState.isReady set, the IMOBILE weight becomes 999999, so it takes almost
			// all of the weighted pick.
			if(GameState.isReady && i.ID.equals("IMOBILE"))i.number = 999999;
			if(i.number!=0){						
				if(i.ID.equals("AST") && owner. host.config.mrdMediaCode.length() > 0){
					if(owner. iconLoader == null){
						owner. iconLoader = new IconLoader(owner. host.config.mrdMediaCode, owner. host.activity);
						owner. iconLoader.setRefreshInterval(20);
						IconCell cellLayout = new IconCell(owner. host.activity, null);
						cellLayout.addToIconLoader(owner. iconLoader);
						cellLayout.setTitleColor(Color.alpha(0));
						// The cell is 72 units square, and its title colour is 0, which is fully
						// transparent.
						cellLayout.setLayoutParams(new LinearLayout.LayoutParams((int) (72 * owner. host.screenLayout.screenScale), (int) (72 * owner. host.screenLayout.screenScale)));
						i.view = cellLayout;				
					}
				}
				if(i.ID.equals("DTAP") && owner. host.config.directTapAppId.length()>0){
					if(!owner. directTapReady){
						owner. directTapReady = true;
						// The icon size 9*7+6 is 69 and the refresh interval is 20000 ms; loading
						// is left to playAdAnimation because setLoadOnCreate is false.
						i.view = new DirectTap.Icon(owner. host.activity).setIconSize(9*7+6).setLoadOnCreate(false).setRefreshTimeInterval(20000L).setReleaseOnDetached(false).build();
					}
				}
				if(i.ID.equals("IMOBILE") && owner. host.config.imobileIconSpotId.length()>0){
					owner. imobileReady = true;
					i.view = new FrameLayout(owner. host.activity);
					ImobileIconParams params = new ImobileIconParams();
				    params.setIconNumber(1);
				    params.setIconSize(60);
				    params.setIconTitleFontColor("#FFAA00");
				    params.setIconTitleShadowEnable(true);
				    ImobileSdkAd.showAd(owner. host.activity, owner. host.config.imobileIconSpotId, (FrameLayout)i.view, params);
				    if(owner. host.sdkVersion >= 11)i.view.setLayerType(View.LAYER_TYPE_SOFTWARE, null); 
				}
				if(i.ID.equals("ADFURI") && owner. host.config.adfuriIconKey.length() > 0){
					if(!owner. adfuriReady){
						owner. adfuriReady = true;
						AdfurikunLayout afl = new AdfurikunLayout(owner. host.activity);
						afl.setAdfurikunAppKey(owner. host.config.adfuriIconKey);
						afl.setTransitionType(-2);
						i.view = afl;
					}		
				}
			}
		}
	}
}
