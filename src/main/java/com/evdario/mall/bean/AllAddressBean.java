package com.evdario.mall.bean;

public class AllAddressBean implements IBean {
}
