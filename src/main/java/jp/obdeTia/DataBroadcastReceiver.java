/*
 * Sets up one device ID shared across the installed apps that findInstalledPackages returns for
 * "selvevik.app", and answers other apps that ask for it. start reuses the numeric ID from the
 * "UUID" file when that file exists. Otherwise it first reads each sibling app's ".id"
 * SharedPreferences directly. If that fails, it asks the sibling apps one at a time by ordered
 * broadcast, and OtherAppUuidReceiver feeds each reply back into onOtherAppUuid; as a last resort
 * it makes a random UUID. initWithDeviceID saves the chosen ID to this app's preferences, where
 * onReceive reads it to answer others, and writes its numeric form to the "UUID" file. The static
 * fields carry state across the asynchronous replies, so start must run first.
 */
package jp.obdeTia;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.UUID;

public class DataBroadcastReceiver extends BroadcastReceiver {
    /**
     * Packages not yet asked; onOtherAppUuid takes them from the front one at a time.
     */
    static ArrayList pendingPackages;
    static GameController setup;

    /**
     * The preferences keep the ID's original text, while the file and deviceUuid hold the numeric
     * form. On later launches start rebuilds deviceUuid by concatenating the stored numbers the
     * same way str is built here, so both paths give the same string.
     */
    private static void initWithDeviceID(GameController controller, String userID) {
        String id;
        if (userID == null) {
            id = UUID.randomUUID().toString();
        } else {
            id = userID;
        }
        SharedPreferences.Editor editor = controller.activity.getSharedPreferences(controller.packageName + ".id",
                Context.MODE_PRIVATE).edit();
        editor.putString("id", id);
        editor.commit();
        Logger.logLabeled("setUUID_inSharedPreferences", controller.packageName + ".id");
        // When GameState.isReady is set, the preferences keep the real ID, but the file and
        // deviceUuid are built from 999999 instead.
        if (GameState.isReady) {
            id = "999999";
        }
        FlaggedDataOutput objOutput = controller.storageHelper.openWriteFile("UUID");
        String str = "";
        // Each character is stored as a number: digits as they are, letters counted from 10
        for (int i = 0; i < id.length(); i++) {
            String sign = id.substring(i, i + 1);
            if (!sign.equals("-")) {
                char c = sign.toCharArray()[0];
                int num;
                // Characters below 'A' are parsed as decimal digits. Example: "a1-B" gives 42 for
                // 'a' (97 - 65 + 10), 1 for '1', nothing for the dash and 11 for 'B', so str
                // becomes "42111".
                if (c - 65 < 0) {
                    num = Integer.valueOf(sign);
                } else {
                    num = c - 65 + 10;
                }
                controller.storageHelper.writeNumber(num, objOutput);
                str += num;
            }
        }
        controller.storageHelper.closeOutput(objOutput);
        controller.deviceUuid = str;
        controller.analyticsReady = true;
        // onUuidReady runs only after deviceUuid and analyticsReady are set.
        controller.onUuidReady();
        System.out.println("UUIDMAKE  " + userID + " , " + controller.deviceUuid);
    }

    public static void start(GameController controller) {
        setup = controller;
        if (GameState.isReady) {
            Toast.makeText(setup.activity, "DEBUG USER", Toast.LENGTH_LONG).show();
        }
        CommonHelper storage = setup.storageHelper;
        String userName = storage.readStringFile("userName");
        if (userName != null) {
            setup.playerName = userName;
        }
        // Reset so the numbers read below are concatenated onto an empty string.
        setup.deviceUuid = "";
        FlaggedDataInput objInput = storage.openReadFile("UUID");
        if (objInput != null) {
            while (true) {
                Number num = storage.readChecksummedNumber(objInput);
                if (num == null) {
                    break;
                }
                setup.deviceUuid = setup.deviceUuid + num.intValue();
            }
            // A checksum failure is recorded, but the ID read so far is still kept.
            setup.uuidChecksumFailed = objInput.checksumFailed;
            storage.closeInput(objInput);
            Number testFlag = storage.readNumberFile("testdaze");
            if (testFlag != null && testFlag.intValue() == 1) {
                setup.isTester = true;
            }
            setup.analyticsReady = true;
            // A stored ID means this is not the first launch, so the firstBoot event below is
            // skipped.
            return;
        }
        // Reaching this point means no "UUID" file exists; the tester flag starts at 0.
        storage.writeIntFile("testdaze", 0);
        String userID = findLegacyUuid(setup);
        if (userID == null) {
            pendingPackages = setup.storageHelper.findInstalledPackages("selvevik.app", false);
            for (int index = 0; index < pendingPackages.size(); index++) {
                Logger.log("installAppName", pendingPackages.get(index), setup.packageName);
                // Only the first entry equal to this app's own package is removed, so this app
                // never asks itself.
                if (((String) pendingPackages.get(index)).equals(setup.packageName)) {
                    pendingPackages.remove(index);
                    break;
                }
            }
            // "-1" starts the request chain. Ordered broadcasts are asynchronous, so when packages
            // remain, the firstBoot event below is sent before the ID is settled.
            onOtherAppUuid(setup.activity, "-1");
        } else {
            initWithDeviceID(setup, userID);
        }
        GameController.sendEvent(setup.activity, setup.config.analyticsId, "system", "firstBoot", "android");
    }

    // Looks for an ID already saved by another installed app of the same family
    private static String findLegacyUuid(GameController controller) {
        String appName = null;
        // Each package that is missing or unreadable (NameNotFoundException, SecurityException) is
        // logged and skipped. The first non-null ID is returned at once, so the final return is
        // always null.
        ArrayList packages = controller.storageHelper.findInstalledPackages("selvevik.app", false);
        for (int index = 0; index < packages.size(); index++) {
            String pkgName = (String) packages.get(index);
            if (!pkgName.equals(controller.packageName)) {
                try {
                    SharedPreferences pref = controller.activity
                            .createPackageContext(pkgName, Context.CONTEXT_IGNORE_SECURITY)
                            .getSharedPreferences(pkgName + ".id", Context.MODE_WORLD_READABLE);
                    appName = pref.getString("id", null);
                    System.out.println("旧 makeUserID  " + pkgName + " , " + appName);
                    Logger.log("旧 makeUserID ", pkgName + ".id", appName);
                    if (appName != null) {
                        return appName;
                    }
                } catch (PackageManager.NameNotFoundException | SecurityException exception) {
                    Logger.logLabeled("旧 NameNotFoundException", exception.toString());
                }
            }
        }
        return appName;
    }

    /**
     * "-1" means there is no ID yet, either at the start of the chain or because the last app
     * asked had none. In that case the next package's DataBroadcastReceiver is asked by ordered
     * broadcast; with none left, a random UUID is used. Any other value is adopted as the ID.
     */
    static void onOtherAppUuid(Context context, String id) {
        System.out.println("serchOtherAppUUID  " + id + " , " + setup.deviceUuid);
        if (id.equals("-1")) {
            if (pendingPackages.size() > 0) {
                String pkgName = (String) pendingPackages.get(0);
                pendingPackages.remove(0);
                Logger.logLabeled("getOtherAppUUID", pkgName);
                Intent intent = new Intent();
                intent.setComponent(new ComponentName(pkgName, "jp.obdeTia.DataBroadcastReceiver"));
                intent.putExtra("ID", "-1");
                context.sendOrderedBroadcast(intent, null, new OtherAppUuidReceiver(), null, 0, null, null);
            } else {
                initWithDeviceID(setup, null);
            }
        } else {
            initWithDeviceID(setup, id);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Answering side of the chain: replies with this app's stored ID, or "-1" when it has
        // none, which tells the asking app to move on to the next package.
        Bundle resultExtras = new Bundle();
        SharedPreferences pref = context.getSharedPreferences(context.getPackageName() + ".id",
                Context.MODE_PRIVATE);
        String sID = pref.getString("id", "-1");
        resultExtras.putString("ID", sID);
        setResultExtras(resultExtras);
    }
}
