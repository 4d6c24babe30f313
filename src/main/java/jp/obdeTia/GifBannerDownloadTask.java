/*
 * Downloads an animated GIF banner for one ad code in the background and decodes it as a Movie. It
 * caches the Movie in the controller's adSelector.adRequests under the ad code and hands it to
 * showBanner with the app name. Any failure, whether a network error or a body that does not
 * decode, sets needsNewAd so the controller moves on.
 */
package jp.obdeTia;

import android.graphics.Movie;
import android.os.AsyncTask;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLConnection;

class GifBannerDownloadTask extends AsyncTask<Object, Movie, Void> {
    final BannerAdController owner;
    private final String adCode;
    private final String appName;

    GifBannerDownloadTask(BannerAdController owner, String adCode, String appName) {
        this.owner = owner;
        this.adCode = adCode;
        this.appName = appName;
    }

    @Override
    protected Void doInBackground(Object... param) {
        Movie movie;

        Logger.trace("load animation gif");

        movie = null;

        try {
            String url;
            URLConnection conn;
            BufferedInputStream bis;

            // The file name is the ad code, an underscore, "j" when isJapanese is set or "e"
            // otherwise, then ".gif": for example, code "x7" in Japanese gives "x7_j.gif".
            url = "http://ap.gamestudio.example/php/newApp/adBannerImage/"
                    + adCode
                    + "_"
                    + ((GameController.isJapanese) ? "j" : "e")
                    + ".gif";

            conn = new URL(url).openConnection();
            // Two-second limits on connecting and on each read; a timeout ends up in the
            // SocketTimeoutException branch.
            conn.setReadTimeout(2000);
            conn.setConnectTimeout(2000);

            bis = new BufferedInputStream(conn.getInputStream());

            // Marking with the content length keeps that many bytes available for a reset back to
            // the start while the decoder reads.
            bis.mark(conn.getContentLength());

            movie = Movie.decodeStream(bis);

            bis.close();

            if (movie != null) {
                owner.adSelector.adRequests.put(adCode, movie);
                // A null drawable makes the banner use the movie.
                owner.showBanner(null, movie, appName);
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (SocketTimeoutException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Covers both an exception and a null decode, since movie stays null in either case.
        if (movie == null) {
            owner.needsNewAd = true;
            Logger.trace("loadStudioBanner doInBackground NG");
        }

        return null;
    }
}
