/*
 * Runnable that hands fetched ad data to the ad controller and restarts every banner with its
 * retry count reset to zero. Only after that does it mark the load finished, with loadState 1 and
 * isLoading false.
 */
package jp.obdeTia;

import java.util.Collection;

class DataLoadedTask implements Runnable {
	final DataFetchCallback owner;
	private final String data;
	DataLoadedTask(DataFetchCallback owner,String data){
		this.owner = owner;
		this.data = data;
	}
	@Override
	public void run() {
		Logger.logLabeled("アドデータ取得 成功", data);
		System.out.println("アドデータ取得 成功" + " " + data);
		owner.owner.adController.loadAdSettings(data);// 広告データを適用↓
		for(BannerAdController bannerController:(Collection<BannerAdController>) owner.owner.adController.banners.values()){
			bannerController.retryCount = 0;
			bannerController.startAdsense();	
		}
		owner.owner.adController.loadState = 1;
		owner.owner.adController.isLoading = false;
	}
}
