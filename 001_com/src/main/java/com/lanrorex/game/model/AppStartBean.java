package com.lanrorex.game.model;

/**
 * Answer to the app-open report; no caller reads its fields.
 */
public class AppStartBean {
}
