/*
 * Holds an audit status and a reason, both as plain strings.
 */
package com.evdario.mall.bean;

public class AuditStatusBean implements IBean {

    private String auditStatus;
    private String reason;

    public String getAuditStatus() {
        return auditStatus;
    }

    public String getReason() {
        return reason;
    }
}
