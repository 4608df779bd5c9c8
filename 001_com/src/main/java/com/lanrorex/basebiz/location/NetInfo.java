package com.lanrorex.basebiz.location;

/**
 * The device's public IP as the server sees it; no caller reads its fields.
 */
public class NetInfo {
}
