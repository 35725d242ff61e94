package com.evdario.mall.bean;

/**
 * 面向数据接口
 *
 */
public interface IBean {
}
