/*
 * Starts an activity of the given class from the given activity with a plain intent.
 */
package com.evdario.mall.util;

import android.app.Activity;
import android.content.Intent;

public class ActivityNavigator {

    public static void start(Activity activity, Class<?> cls) {
        activity.startActivity(new Intent(activity, cls));
    }
}
