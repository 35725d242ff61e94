package com.evdario.mall.bean;

/**
 * 基础JavaBean
 *
 */

public class BaseBean implements IBean {
}
