// Stand-in for the Egret Native runtime (org.egret.runtime.launcherInterface), which no registry serves.
package org.egret.runtime.launcherInterface;

/**
 * The native player of the Egret runtime; only its nested interface is used by the app.
 */
public interface INativePlayer {

    /**
     * A native handler the game calls by name with one string message.
     */
    interface INativeInterface {
        void callback(String message);
    }
}
