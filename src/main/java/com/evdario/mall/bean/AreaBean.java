package com.evdario.mall.bean;

public class AreaBean implements IBean {
}
