package jp.obdeTia;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * Holds one app entry built from text fields. Null names and texts become empty strings, so
 * callers can compare and measure them without null checks.
 */
class AppInfo2 {
    public boolean fullScreen;
    public boolean hasRank;
    public boolean hidden;
    public boolean landscape;
    int rank;
    public boolean showOnBottom;
    public boolean showOnTop;
    int sortOrder;
    public boolean visible;
    public String packageName = "";
    public String name = "";
    /**
     * A 2x3 grid indexed [row][column], filled from text00 to text12. links uses the same layout.
     */
    public String[][] texts = (String[][]) Array.newInstance(String.class, 2, 3);
    public String[][] links = (String[][]) Array.newInstance(String.class, 2, 3);

    /**
     * Linear scan for an exact name match that returns the first match. It returns null when
     * appName is null or nothing matches. apps itself must not be null.
     */
    public static AppInfo2 findByName(ArrayList<AppInfo2> apps, String appName) {
        if (appName != null) {
            Iterator<AppInfo2> it = apps.iterator();
            while (it.hasNext()) {
                AppInfo2 app = it.next();
                if (app.name.equals(appName)) {
                    return app;
                }
            }
            return null;
        }
        return null;
    }

    public AppInfo2(String appName, String packageName, String text00, String text01, String text02, String text10, String text11, String text12, String sortOrderText, boolean showOnTop, boolean showOnBottom, boolean fullScreen, boolean landscape, boolean visible, String rankText, String link00, String link01, String link02, String link10, String link11, String link12) {
        this.hidden = false;
        this.sortOrder = 0;
        this.rank = 0;
        if (appName != null) {
            this.name = appName;
        }
        if (packageName != null) {
            this.packageName = packageName;
        }
        this.texts[0][0] = text00;
        this.texts[0][1] = text01;
        this.texts[0][2] = text02;
        this.texts[1][0] = text10;
        this.texts[1][1] = text11;
        this.texts[1][2] = text12;
        // Only texts are turned from null into empty strings; links can stay null.
        for (int i = 0; i < 2; i++) {
            for (int j = 0; j < 3; j++) {
                if (this.texts[i][j] == null) {
                    this.texts[i][j] = "";
                }
            }
        }
        this.showOnTop = showOnTop;
        this.showOnBottom = showOnBottom;
        this.fullScreen = fullScreen;
        this.landscape = landscape;
        this.visible = visible;
        // Null or non-numeric text leaves sortOrder at 0 instead of failing the constructor.
        if (sortOrderText != null) {
            try {
                this.sortOrder = Integer.parseInt(sortOrderText);
            } catch (NumberFormatException e) {
            }
        }
        this.links[0][0] = link00;
        this.links[0][1] = link01;
        this.links[0][2] = link02;
        this.links[1][0] = link10;
        this.links[1][1] = link11;
        this.links[1][2] = link12;
        if (rankText != null) {
            try {
                this.rank = Integer.parseInt(rankText);
            } catch (NumberFormatException e2) {
            }
        }
        // Any non-zero rank, negative ones included, counts as ranked. "0" or unparsable text
        // gives false.
        if (this.rank != 0) {
            this.hasRank = true;
        } else {
            this.hasRank = false;
        }
    }
}
