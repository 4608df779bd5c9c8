/*
 * Carries the dialog and one TYPE_ code saying what happened to it. data is an optional payload,
 * which the constructor leaves null.
 */
package com.lanrorex.game.biz;

public class DialogEvent<T> {
    public final static int TYPE_BUTTON_CONFIRM = 2;
    public final static int TYPE_BUTTON_CANCEL = 3;
    public final static int TYPE_BUTTON_CLOSE = 4;
    public final static int TYPE_BUTTON_SHOW = 1;
    public final static int TYPE_SKIP = 5;
    public CommonDialog dialog;
    public int eventType = 0;
    public T data;

    public DialogEvent(CommonDialog dialog, int eventType) {
        this.dialog = dialog;
        this.eventType = eventType;
    }
}
