/*
 * Holds index data: a nested MemberInfoBean with name and avatar, two strings for rank, and five
 * int counts for coupons, three order states and packages. Each field has a plain getter and
 * setter, with no checks or derived values.
 */
package com.evdario.mall.bean;

public class UserIndexBean implements IBean{

    /**
     * Null until setMemberInfo is called, so callers should check it before reading name or
     * avatar.
     */
    private MemberInfoBean memberInfo;
    /**
     * The counts are primitives, so a count that was never set reads 0 rather than null. Callers
     * cannot tell a zero count from a missing one.
     */
    private int couponCodeCount;
    private String rankName;
    private int waitingPaymentOrderCount;
    private int waitingProcessOrderCount;
    private int waitingShippingOrderCount;
    /**
     * rankName and nextRankMsg are stored as given, with no formatting or checks.
     */
    private String nextRankMsg;
    private int myPackageCount;

    public MemberInfoBean getMemberInfo() {
        return memberInfo;
    }

    public void setMemberInfo(MemberInfoBean memberInfo) {
        this.memberInfo = memberInfo;
    }

    public int getCouponCodeCount() {
        return couponCodeCount;
    }

    public void setCouponCodeCount(int couponCodeCount) {
        this.couponCodeCount = couponCodeCount;
    }

    public String getRankName() {
        return rankName;
    }

    public void setRankName(String rankName) {
        this.rankName = rankName;
    }

    public int getWaitingPaymentOrderCount() {
        return waitingPaymentOrderCount;
    }

    public void setWaitingPaymentOrderCount(int waitingPaymentOrderCount) {
        this.waitingPaymentOrderCount = waitingPaymentOrderCount;
    }

    public int getWaitingProcessOrderCount() {
        return waitingProcessOrderCount;
    }

    public void setWaitingProcessOrderCount(int waitingProcessOrderCount) {
        this.waitingProcessOrderCount = waitingProcessOrderCount;
    }

    public int getWaitingShippingOrderCount() {
        return waitingShippingOrderCount;
    }

    public void setWaitingShippingOrderCount(int waitingShippingOrderCount) {
        this.waitingShippingOrderCount = waitingShippingOrderCount;
    }

    public String getNextRankMsg() {
        return nextRankMsg;
    }

    public void setNextRankMsg(String nextRankMsg) {
        this.nextRankMsg = nextRankMsg;
    }

    public int getMyPackageCount() {
        return myPackageCount;
    }

    public void setMyPackageCount(int myPackageCount) {
        this.myPackageCount = myPackageCount;

    }

    /**
     * Static nested, so it can be created on its own; both fields are strings and null until set.
     */
    public static class MemberInfoBean implements IBean{

        private String name;
        private String avatar;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }
    }
}
