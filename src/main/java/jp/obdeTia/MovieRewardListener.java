package jp.obdeTia;

import jp.tjkapp.adfurikunsdk.movieReward.AdfurikunMovieReward;
import jp.tjkapp.adfurikunsdk.movieReward.MovieRewardData;

/**
 * Adfurikun movie reward callbacks; playback that ends, finished or failed, always triggers a
 * reload.
 */
class MovieRewardListener implements AdfurikunMovieReward.Inf_ActionListener {
	final AdController h;
	MovieRewardListener(AdController h) {
		this.h = h;
	}
	@Override
	public void onFailedPlaying(MovieRewardData data) {
		System.out.println("adfuriVideo onFailedPlaying " + data.adnetworkName);
		// A failed play still reloads, so another ad is requested.
		h._movieReward.reload();
	}
	@Override
	public void onFinishedPlaying(MovieRewardData data) {
		System.out.println("adfuriVideo onFinishedPlaying " + data.adnetworkName);
		// Reload comes before the engine is told the movie finished.
		h._movieReward.reload();
		h.context.engineBridge.onMovieFinished(data.adnetworkName);
	}
	@Override
	public void onStartPlaying(MovieRewardData data) {
		System.out.println("adfuriVideo onStartPlaying " + data.adnetworkName);
		h.context.engineBridge.onMovieStarted(data.adnetworkName, false);
	}
}
