/*
 * Turns a JumpBean into navigation. jump reads the bean's type and starts the matching screen from
 * the given activity. It passes the bean's url and title, its product id, or a filter map and
 * topic id as extras. An unrecognised type starts nothing, and so does a null type.
 */
package com.evdario.mall.util;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.evdario.mall.bean.JumpBean;
import com.evdario.mall.bean.SerializableMap;
import com.evdario.mall.product.webview.BaseWebViewUI;
import com.evdario.mall.ui.detail.DetailScrollUI;
import com.evdario.mall.ui.detail.FilterUI;
import com.evdario.mall.ui.home.NewMemberUI;

/**
 * Opens the screen a JumpBean's type names: "url" a web page, "product" a product, "topic" and
 * "category" a product list, "newMember" the new-member zone.
 */
public class JumpUtils {

    public static void jump(JumpBean bean, Activity activity) {
        // nullToEmpty lets a bean with no type fall through every branch instead of throwing on
        // equals.
        String type = StringUtils.nullToEmpty(bean.getType());
        if (type.equals("url")) {
            Intent intent = new Intent(activity, BaseWebViewUI.class);
            intent.putExtra(BaseWebViewUI.EXTRA_URL, bean.getUrl());
            intent.putExtra(BaseWebViewUI.EXTRA_TITLE, bean.getTitle());
            activity.startActivity(intent);
        } else if (type.equals("product")) {
            Intent intent = new Intent(activity, DetailScrollUI.class);
            intent.putExtra("id", bean.getProductId());
            activity.startActivity(intent);
        } else if (type.equals("topic") || type.equals("category")) {
            SerializableMap map = new SerializableMap();
            if (StringUtils.isNotEmpty(bean.getTopicId())) map.getMap().put("topicId", bean.getTopicId());
            // The bean can name one extra filter parameter. The value is stored even when it is
            // empty, but the entry is skipped when the name is empty.
            if (StringUtils.isNotEmpty(bean.getParamName())) map.getMap().put(bean.getParamName(), bean.getParamValue());
            Bundle bundle = new Bundle();
            bundle.putSerializable("map", map);
            // Both types build the same bundle. The id extra is "" rather than missing when there
            // is no topic id.
            bundle.putString("id", StringUtils.nullToEmpty(bean.getTopicId()));
            FilterUI.start(activity, bundle);
        } else if (type.equals("newMember")) {
            ActivityNavigator.start(activity, NewMemberUI.class);
        }
    }
}
