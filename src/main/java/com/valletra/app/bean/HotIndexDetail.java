package com.valletra.app.bean;

/**
 * The hot index detail reply.
 */
public class HotIndexDetail {
}
