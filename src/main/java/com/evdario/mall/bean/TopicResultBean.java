/*
 * Holds the topic list of JumpBean entries, which is null until setTopic is called.
 */
package com.evdario.mall.bean;

import java.util.List;

public class TopicResultBean implements IBean{

    private List<JumpBean> topic;

    public List<JumpBean> getTopic() {
        return topic;
    }

    public void setTopic(List<JumpBean>  topic) {
        this.topic = topic;
    }

}
