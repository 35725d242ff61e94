package com.evdario.mall.bean;

public class OrderCreateBean implements IBean {
}
