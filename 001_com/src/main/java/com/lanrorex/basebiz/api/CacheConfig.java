package com.lanrorex.basebiz.api;

/**
 * Cache settings an ApiRequest can carry; no request sets any yet.
 */
public class CacheConfig {
}
