/*
 * Stand-in for the Adfurikun ad SDK's movie data (jp.tjkapp.adfurikunsdk.movieReward); see
 * AdfurikunMovieReward.
 */
package jp.tjkapp.adfurikunsdk.movieReward;

public class MovieRewardData {
    public String adnetworkName = "placeholder";
}
