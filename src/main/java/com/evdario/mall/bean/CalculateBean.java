package com.evdario.mall.bean;

public class CalculateBean implements IBean {
}
