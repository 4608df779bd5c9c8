// Stand-in for MobPush (com.mob.pushsdk), which no registry serves. No push service: the alias calls do nothing.
package com.mob.pushsdk;

public class MobPush {

    public static void setAlias(String alias) {
    }

    public static void deleteAlias() {
    }
}
