package com.lanrorex.basebiz.api.bean;

/**
 * Data of an answer that carries nothing.
 */
public class EmptyData {
}
