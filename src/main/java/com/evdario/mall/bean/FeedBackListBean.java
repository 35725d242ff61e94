/*
 * Wraps consulations, each with content, a createTime string and a list of replies.
 */
package com.evdario.mall.bean;

import java.util.List;

public class FeedBackListBean implements IBean {

    private List<ConsulationsBean> consulations;

    public List<ConsulationsBean> getConsulations() {
        return consulations;
    }

    public static class ConsulationsBean implements IBean {

        private String content;
        private String createTime;
        private List<ReplyBean> reply;

        public String getContent() {
            return content;
        }

        public String getCreateTime() {
            return createTime;
        }

        public List<ReplyBean> getReply() {
            return reply;
        }

        /**
         * A reply carries only its content; the reply list may be empty, or null if never set.
         */
        public static class ReplyBean implements IBean {

            private String content;

            public String getContent() {
                return content;
            }
        }
    }
}
