package org.egret.egretnativeandroid;

import android.content.Context;
import android.widget.FrameLayout;

import org.egret.runtime.launcherInterface.INativePlayer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the Egret native player, an engine that is not rebuilt: it keeps the URL it is
 * asked to load, the page's interfaces by name and what is sent to the page. callFromPage() is the
 * page calling one of those interfaces.
 */
public class EgretNativeAndroid {

    public static class Config {
        public boolean showFPS;
        public int fpsLogTime;
        public boolean disableNativeRender;
        public boolean clearCache;
        public long loadingTimeout;
    }

    public final Config config = new Config();

    private final FrameLayout rootFrameLayout;
    private final Map<String, INativePlayer.INativeInterface> interfaces = new HashMap<>();
    private final List<String> sentToPage = new ArrayList<>();
    private String url;
    private boolean running = false;

    public EgretNativeAndroid(Context context) {
        rootFrameLayout = new FrameLayout(context);
    }

    public boolean checkGlEsVersion() {
        // Always true here; Egret's player checks the device's OpenGL ES support.
        return true;
    }

    public boolean initialize(String url) {
        // Loads nothing; Egret's player starts the game from this URL.
        this.url = url;
        running = true;
        return true;
    }

    public FrameLayout getRootFrameLayout() {
        return rootFrameLayout;
    }

    public void setExternalInterface(String name, INativePlayer.INativeInterface callback) {
        interfaces.put(name, callback);
    }

    public void callExternalInterface(String name, String message) {
        // Only recorded; Egret's player delivers the message to the page's script.
        sentToPage.add(name + ":" + message);
    }

    public void callFromPage(String name, String message) {
        interfaces.get(name).callback(message);
    }

    public String getUrl() {
        return url;
    }

    public List<String> getSentToPage() {
        return sentToPage;
    }

    public boolean isRunning() {
        return running;
    }

    public void exitGame() {
        running = false;
    }

    public void pause() {
    }

    public void resume() {
    }
}
