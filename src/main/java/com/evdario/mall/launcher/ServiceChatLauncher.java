/*
 * Registers the current user with the Unicorn customer-service SDK and then opens its chat screen
 * over the held activity. User details are read from the shared AppState.logBean. If no user is
 * logged in, or the user id is empty, a blank YSFUserInfo is still set before the chat opens.
 */
package com.evdario.mall.launcher;

import android.app.Activity;

import com.qiyukf.unicorn.api.ConsultSource;
import com.qiyukf.unicorn.api.Unicorn;
import com.qiyukf.unicorn.api.YSFUserInfo;
import com.evdario.mall.InitApp;
import com.evdario.mall.scheduler.AppState;
import com.evdario.mall.util.StringUtils;

public class ServiceChatLauncher {
    private Activity activity;

    public ServiceChatLauncher(Activity activity) {
        this.activity = activity;
    }

    public void openServiceChat(String title, String sourceUri, String sourceTitle, String custom) {
        YSFUserInfo userInfo = new YSFUserInfo();
        if (AppState.logBean != null && StringUtils.isNotEmpty(AppState.logBean.getUserId())) {
            userInfo.userId = AppState.logBean.getUserId();
            // The data string is built by concatenation, so the values are not escaped.
            userInfo.data = "[\n" +
                    "{\"key\":\"real_name\", \"value\":\"" + AppState.logBean.getUserId() + "\"},\n" +
                    "{\"key\":\"mobile_phone\", \"value\":\"" + AppState.logBean.getMobile() + "\"},\n" +
                    "{\"key\":\"avatar\", \"value\":\"" + AppState.logBean.getAvatar() + "\"}\n" +
                    "]";
            // Writes the avatar into the app-wide options held by InitApp, which is shared state
            // rather than state for this call only.
            InitApp.getInstance().getYsfOptions().uiCustomization.rightAvatar = AppState.logBean.getAvatar();
        }
        Unicorn.setUserInfo(userInfo);

        // The three source values go to ConsultSource unchanged, so null or empty values reach the
        // SDK exactly as given.
        ConsultSource source = new ConsultSource(sourceUri, sourceTitle, custom);
        Unicorn.openServiceActivity(activity, title, source);
    }
}
