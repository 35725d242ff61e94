/*
 * Carries no fields of its own; it only implements IBean.
 */
package com.evdario.mall.bean;

public class AddressBean implements IBean {
}
