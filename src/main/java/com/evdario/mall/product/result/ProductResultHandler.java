package com.evdario.mall.product.result;

import android.app.Activity;
import android.content.Intent;

/**
 * Activity results of the product screens. The share stand-in reports through its listener, so no
 * result comes back to these screens.
 */
public class ProductResultHandler {
    /**
     * Accepts any request code and leaves every result unhandled.
     */
    public static void handle(Activity activity, int requestCode, int resultCode, Intent data) {
    }
}
