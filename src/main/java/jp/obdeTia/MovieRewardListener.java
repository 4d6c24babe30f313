/*
 * Adfurikun movie-reward listener that prints each event and forwards start and finish to the
 * engine bridge. After a failed or finished play it reloads the reward so another video can be
 * ready; starting a play does not reload.
 */
package jp.obdeTia;

import jp.tjkapp.adfurikunsdk.movieReward.AdfurikunMovieReward;
import jp.tjkapp.adfurikunsdk.movieReward.MovieRewardData;

class MovieRewardListener implements AdfurikunMovieReward.Inf_ActionListener {
	final AdController adController;
	MovieRewardListener(AdController adController) {
		this.adController = adController;
	}
	@Override
	public void onFailedPlaying(MovieRewardData data) {
		System.out.println("adfuriVideo onFailedPlaying " + data.adnetworkName);
		adController._movieReward.reload();
	}
	@Override
	public void onFinishedPlaying(MovieRewardData data) {
		System.out.println("adfuriVideo onFinishedPlaying " + data.adnetworkName);
		adController._movieReward.reload();
		// Reload is requested before the engine hears of the finish; the network name is passed
		// through unchanged.
		adController.context.engineBridge.onMovieFinished(data.adnetworkName);
	}
	@Override
	public void onStartPlaying(MovieRewardData data) {
		System.out.println("adfuriVideo onStartPlaying " + data.adnetworkName);
		adController.context.engineBridge.onMovieStarted(data.adnetworkName, false);
	}
}
