/*
 * Builds the settings screen. Its rows open the profile, password change, address, feedback and
 * about screens, a cache row shows and clears cached files, and a further row logs out. The cache
 * size shown is the sum of two directory sizes, the app storage root and the external cache dir,
 * read once in onCreate. Clearing deletes both directories after a confirming dialog and sets the
 * label to "0". Logging out calls LoginHelper.logout and then closes this screen.
 */
package com.evdario.mall.ui.usercenter;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;

import com.evdario.mall.R;
import com.evdario.mall.base.LogInterceptActivity;
import com.evdario.mall.scheduler.StoragePaths;
import com.evdario.mall.ui.usercenter.log.RevisePswUI;
import com.evdario.mall.util.ActivityNavigator;
import com.evdario.mall.util.FileUtils;
import com.evdario.mall.util.LoginHelper;
import com.evdario.mall.widget.CustomSettingLayout;
import com.evdario.mall.widget.CustomTitleBar;

import java.io.File;

public class SettingUI extends LogInterceptActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        CustomTitleBar titleBar = findViewById(R.id.title);
        titleBar.getLeftImageButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.information).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getFragmentActivity(),UserInformationUI.class);
                startActivity(intent);
            }
        });
        findViewById(R.id.psw).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This row goes through ActivityNavigator instead of building an Intent like the
                // rows around it.
                ActivityNavigator.start(getFragmentActivity(),RevisePswUI.class);
            }
        });
        findViewById(R.id.location).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getFragmentActivity(),AddressUI.class);
                startActivity(intent);
            }
        });

        findViewById(R.id.feedback).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getFragmentActivity(),FeedBackListUI.class);
                startActivity(intent);
            }
        });

        findViewById(R.id.about).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getFragmentActivity(),AboutUsUI.class);
                startActivity(intent);
            }
        });

        final CustomSettingLayout clearLayout = findViewById(R.id.clear);
        clearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog has no title and cannot be dismissed by the back key or a tap outside
                // it, so only its two buttons close it.
                final AlertDialog.Builder dialog = new AlertDialog.Builder(fragmentActivity);
                dialog.setTitle("").setMessage("确定清空缓存?")
                        .setPositiveButton("确定",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // The progress dialog is shown and dismissed within the
                                        // same click handler, around both deletions.
                                        ProgressDialog progressDialog = new ProgressDialog(fragmentActivity);
                                        progressDialog.show();
                                        // Deletes the same two directories that are measured for
                                        // the size label below.
                                        FileUtils.deleteDir(new File(StoragePaths.getRootPath()));
                                        FileUtils.deleteDir(getExternalCacheDir());
                                        progressDialog.dismiss();
                                        // The label is set directly instead of being measured
                                        // again after deletion.
                                        clearLayout.getValue().setText("0");
                                    }
                                })
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                        .setCancelable(false)
                        .show();

            }
        });
        // Measured once, when the screen is created. For example, 3 MB under the root path plus 1
        // MB in the external cache is shown as one formatted 4 MB total. Returning from other
        // screens does not refresh the label.
        clearLayout.getValue().setText(FileUtils.formatSize(FileUtils.getDirSize(new File(StoragePaths.getRootPath())) + FileUtils.getDirSize(getExternalCacheDir())));

        findViewById(R.id.logOut).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // logout runs before finish, while this activity is still live as the context
                // passed to it.
                LoginHelper.logout(getFragmentActivity());
                finish();
            }
        });
    }

}
