package com.evdario.mall.event;

/**
 * 分享结束: posted by the share fragments, closes the share dialog.
 */
public class ShareFinishedEvent {
}
