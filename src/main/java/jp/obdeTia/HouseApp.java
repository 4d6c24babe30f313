package jp.obdeTia;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * One of the maker's own apps, a row of the app list that house ads are picked from. Null names
 * and descriptions become empty strings, so callers can compare and measure them without null
 * checks.
 */
class HouseApp {
    public boolean opAd;
    public boolean iconAd;
    public boolean hidden;
    public boolean banner50;
    int iconInterval;
    public boolean forced;
    public boolean isNew;
    int weight;
    public boolean banner250;
    public String packageName = "";
    public String name = "";
    /**
     * A 2x3 grid indexed [row][column], filled from text00 to text12. iconTexts uses the same layout.
     */
    public String[][] descriptions = (String[][]) Array.newInstance(String.class, 2, 3);
    public String[][] iconTexts = (String[][]) Array.newInstance(String.class, 2, 3);

    /**
     * Linear scan for an exact name match that returns the first match. It returns null when
     * appName is null or nothing matches. apps itself must not be null.
     */
    public static HouseApp findByName(ArrayList<HouseApp> apps, String appName) {
        if (appName != null) {
            Iterator<HouseApp> it = apps.iterator();
            while (it.hasNext()) {
                HouseApp app = it.next();
                if (app.name.equals(appName)) {
                    return app;
                }
            }
            return null;
        }
        return null;
    }

    public HouseApp(String appName, String packageName, String text00, String text01, String text02, String text10, String text11, String text12, String weightText, boolean isNew, boolean forced, boolean opAd, boolean banner50, boolean banner250, String iconIntervalText, String link00, String link01, String link02, String link10, String link11, String link12) {
        this.hidden = false;
        this.weight = 0;
        this.iconInterval = 0;
        if (appName != null) {
            this.name = appName;
        }
        if (packageName != null) {
            this.packageName = packageName;
        }
        this.descriptions[0][0] = text00;
        this.descriptions[0][1] = text01;
        this.descriptions[0][2] = text02;
        this.descriptions[1][0] = text10;
        this.descriptions[1][1] = text11;
        this.descriptions[1][2] = text12;
        // Only descriptions are turned from null into empty strings; iconTexts can stay null.
        for (int i = 0; i < 2; i++) {
            for (int j = 0; j < 3; j++) {
                if (this.descriptions[i][j] == null) {
                    this.descriptions[i][j] = "";
                }
            }
        }
        this.isNew = isNew;
        this.forced = forced;
        this.opAd = opAd;
        this.banner50 = banner50;
        this.banner250 = banner250;
        // Null or non-numeric text leaves weight at 0 instead of failing the constructor.
        if (weightText != null) {
            try {
                this.weight = Integer.parseInt(weightText);
            } catch (NumberFormatException e) {
            }
        }
        this.iconTexts[0][0] = link00;
        this.iconTexts[0][1] = link01;
        this.iconTexts[0][2] = link02;
        this.iconTexts[1][0] = link10;
        this.iconTexts[1][1] = link11;
        this.iconTexts[1][2] = link12;
        if (iconIntervalText != null) {
            try {
                this.iconInterval = Integer.parseInt(iconIntervalText);
            } catch (NumberFormatException e2) {
            }
        }
        // Any non-zero iconInterval, negative ones included, counts as an icon ad. "0" or unparsable text
        // gives false.
        if (this.iconInterval != 0) {
            this.iconAd = true;
        } else {
            this.iconAd = false;
        }
    }
}
