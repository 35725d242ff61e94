/*
 * Holds a label's title and three style values (background, borderColor, foregound) as strings;
 * nothing here parses them.
 */
package com.evdario.mall.bean;

public class LabelBean implements IBean {

    private String title;
    private String background;
    private String borderColor;
    private String foregound;

    public String getTitle() {
        return title;
    }

    public String getBackground() {
        return background;
    }

    public String getBorderColor() {
        return borderColor;
    }

    public String getForegound() {
        return foregound;
    }
}
