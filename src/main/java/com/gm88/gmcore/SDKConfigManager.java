/*
 * Loads the bundled INI settings into one flat map, keyed "section.key", and serves them through a
 * singleton created on first use. The constructor does all the parsing. getInstance uses its
 * Context only on the first call, and later calls ignore it. A read failure is logged and leaves
 * the map partly or wholly empty, so the getters then return null rather than throwing.
 */
package com.gm88.gmcore;

import android.content.Context;
import android.text.TextUtils;

import com.gm88.gmutils.SDKLog;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads the SDK settings from assets/sdk_config.ini once, on the first call: "[section]" lines
 * open a section, "key=value" lines fill it, "#" lines are comments.
 */
public class SDKConfigManager {
    private static final String TAG = SDKConfigManager.class.getSimpleName();
    private static final String CONFIG_FILE = "sdk_config.ini";
    private static final String GAME_INFO = "gameinfo";

    private static SDKConfigManager mInstance;

    /**
     * Holds [gameinfo] appId under "gameinfo.appId". If a key appears twice in a section, the
     * later value overwrites the earlier one.
     */
    private final Map<String, String> mValues = new HashMap<>();

    private SDKConfigManager(Context context) {
        try {
            BufferedReader br = new BufferedReader(new InputStreamReader(context.getAssets().open(CONFIG_FILE), "UTF-8"));
            // Keys that come before any section header are stored with an empty section, so "a=1"
            // becomes ".a".
            String section = "";
            String line;
            while ((line = br.readLine()) != null) {
                // Trimming first lets indented headers and keys match. Blank lines fall through
                // both branches and are skipped.
                line = line.trim();
                if (line.startsWith("[") && line.endsWith("]")) {
                    section = line.substring(1, line.length() - 1).trim();
                } else if (!line.startsWith("#") && line.contains("=")) {
                    // Only the first '=' splits the line, so "url=a=b" gives key "url" and value
                    // "a=b".
                    int index = line.indexOf('=');
                    mValues.put(section + "." + line.substring(0, index).trim(), line.substring(index + 1).trim());
                }
            }
            br.close();
        } catch (Exception e) {
            SDKLog.e(TAG, "read " + CONFIG_FILE + " failed", e);
        }
    }

    /**
     * synchronized so that two threads cannot each build, and parse into, a separate instance.
     */
    public static synchronized SDKConfigManager getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new SDKConfigManager(context);
        }
        return mInstance;
    }

    /**
     * Null when the section has no such key.
     */
    public String getValue(String section, String key) {
        return mValues.get(section + "." + key);
    }

    public String getAppId() {
        return getValue(GAME_INFO, "appId");
    }

    public String getAppKey() {
        return getValue(GAME_INFO, "appKey");
    }

    public String getChannelId() {
        return getValue(GAME_INFO, "channelId");
    }

    public String getApiUrl() {
        return getValue(GAME_INFO, "apiUrl");
    }

    public String getCreatOrderApiUrl() {
        return getValue(GAME_INFO, "orderUrl");
    }

    public String getMiliSdkVersionName() {
        return getValue(GAME_INFO, "sdkVersion");
    }

    /**
     * The class names listed, comma-separated, under "models", or null when none are.
     */
    public List<String> readMiliModels() {
        String models = getValue(GAME_INFO, "models");
        if (TextUtils.isEmpty(models)) {
            return null;
        }
        // The regex also removes spaces around the commas, so "A, B ,C" gives [A, B, C]. The list
        // is fixed-size, so callers cannot add to it.
        return Arrays.asList(models.split("\\s*,\\s*"));
    }
}
