package com.evdario.mall.event;

/**
 * Reloads the web page that subscribes to it (BaseWebViewUI).
 */
public class EntrustRatioEvent {
}
