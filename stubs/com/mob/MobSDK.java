// Stand-in for MobSDK (com.mob), which no registry serves. Nothing here is sent anywhere.
package com.mob;

public class MobSDK {

    /**
     * callback: the SDK's OperationCallback, unused here (the app passes null).
     */
    public static void submitPolicyGrantResult(boolean granted, Object callback) {
    }
}
