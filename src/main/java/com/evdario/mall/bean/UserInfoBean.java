/*
 * Holds a user's rank data: the current rank name and id, total and remaining points, a message
 * about the next rank, and a list of ranks, each with id, name and amount. Points and amounts are
 * strings, so comparing them needs parsing; no setters exist, so values come only from field-level
 * deserialization.
 */
package com.evdario.mall.bean;

import java.util.List;

public class UserInfoBean implements IBean {

    private String rankName;
    private String nextRankMsg;
    private String totalPoint;
    private String leftPoint;
    private String rankId;
    private List<RankListBean> rankList;

    public String getRankName() {
        return rankName;
    }

    public String getNextRankMsg() {
        return nextRankMsg;
    }

    public String getTotalPoint() {
        return totalPoint;
    }

    public String getLeftPoint() {
        return leftPoint;
    }

    public String getRankId() {
        return rankId;
    }

    public List<RankListBean> getRankList() {
        return rankList;
    }

    public static class RankListBean implements IBean {

        private String id;
        private String name;
        private String amount;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getAmount() {
            return amount;
        }
    }
}
