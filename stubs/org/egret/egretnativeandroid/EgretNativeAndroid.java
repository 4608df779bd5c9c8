// Stand-in for the Egret Native Android engine (org.egret.egretnativeandroid), which no registry serves.
// It runs no game: it keeps the URL and config, gives a root view, passes messages from the game side to
// the registered native interfaces and records what native sends to the game.
package org.egret.egretnativeandroid;

import android.content.Context;
import android.widget.FrameLayout;

import org.egret.runtime.launcherInterface.INativePlayer;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class EgretNativeAndroid {

    /**
     * The engine created last, so a test or the start can play the game side.
     */
    public static volatile EgretNativeAndroid lastInstance;

    public final Config config = new Config();

    /**
     * What native sent to the game through callExternalInterface, in order.
     */
    public final List<GameMessage> sentToGame = new CopyOnWriteArrayList<>();

    private final Context context;
    private final Map<String, INativePlayer.INativeInterface> interfaces = new ConcurrentHashMap<>();
    private FrameLayout rootLayout;
    private String url;
    private boolean paused;
    private boolean exited;

    public EgretNativeAndroid(Context context) {
        this.context = context;
        lastInstance = this;
    }

    /**
     * The stand-in draws nothing, so it needs no GLES version.
     */
    public boolean checkGlEsVersion() {
        return true;
    }

    public boolean initialize(String url) {
        this.url = url;
        return true;
    }

    public FrameLayout getRootFrameLayout() {
        if (rootLayout == null) {
            rootLayout = new FrameLayout(context);
        }
        return rootLayout;
    }

    public void setExternalInterface(String name, INativePlayer.INativeInterface nativeInterface) {
        interfaces.put(name, nativeInterface);
    }

    /**
     * Native to game: recorded, as long as the game has not been exited.
     */
    public void callExternalInterface(String name, String value) {
        if (!exited) {
            sentToGame.add(new GameMessage(name, value));
        }
    }

    public void pause() {
        paused = true;
    }

    public void resume() {
        paused = false;
    }

    public void exitGame() {
        exited = true;
    }

    /**
     * The game side's call: the game calls the native interface registered under name with message.
     * Returns false when no interface has that name.
     */
    public boolean callFromGame(String name, String message) {
        INativePlayer.INativeInterface nativeInterface = interfaces.get(name);
        if (nativeInterface == null || exited) {
            return false;
        }
        nativeInterface.callback(message);
        return true;
    }

    public String getUrl() {
        return url;
    }

    public boolean isPaused() {
        return paused;
    }

    /**
     * Engine settings the app sets before initialize.
     */
    public static class Config {
        public boolean showFPS;
        public int fpsLogTime;
        public boolean disableNativeRender;
        public boolean clearCache;
        public long loadingTimeout;
        public boolean immersiveMode;
        public boolean useCutout;
        public String preloadPath;
    }

    /**
     * One message from native to the game.
     */
    public static class GameMessage {
        public final String name;
        public final String value;

        GameMessage(String name, String value) {
            this.name = name;
            this.value = value;
        }

        @Override
        public String toString() {
            return name + ": " + value;
        }
    }
}
