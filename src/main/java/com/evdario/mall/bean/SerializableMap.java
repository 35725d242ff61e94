/*
 * Wraps a String map in a Serializable holder; it starts as an empty HashMap, and setMap replaces
 * the reference rather than copying it.
 */
package com.evdario.mall.bean;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class SerializableMap implements Serializable {

    private Map<String, String> map = new HashMap<>();

    public Map<String, String> getMap() {
        return map;
    }

    public void setMap(Map<String, String> map) {
        this.map = map;
    }
}
