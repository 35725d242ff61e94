/*
 * Hosts the search screen. A cancel button closes it, SearchHotFragment fills the frame with hot
 * keywords, and the search field launches FilterUI when the keyboard's search action or an Enter
 * key arrives. The typed text is trimmed and sent both inside a SerializableMap under keyword and
 * as the id string, with the search flag set to true.
 */
package com.evdario.mall.ui.home;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.evdario.mall.R;
import com.evdario.mall.base.BaseActivity;
import com.evdario.mall.bean.SerializableMap;
import com.evdario.mall.ui.detail.FilterUI;

import java.util.HashMap;
import java.util.Map;

public class SearchUI extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The hot keyword fragment is placed into the frame once, when the activity is created.
        replaceFragment(R.id.frame,new SearchHotFragment());
        final EditText searchInput = findViewById(R.id.search);
        searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // Either the IME search action or a hardware Enter starts a search; any other
                // action returns false, so default handling still runs.
                if (actionId == EditorInfo.IME_ACTION_SEARCH
                        || (keyEvent != null && keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    // A hardware Enter arrives as a press and a release; the release is consumed
                    // without searching again.
                    if (keyEvent != null && keyEvent.getAction() == KeyEvent.ACTION_UP) {
                        return true;
                    }
                    Map<String ,String> stringMap = new HashMap<>();
                    // Trimming drops surrounding spaces, so "  shoes " is sent as "shoes"; the
                    // same trimmed text is used again for id below.
                    stringMap.put("keyword",searchInput.getText().toString().trim());
                    SerializableMap map = new SerializableMap();
                    map.setMap(stringMap);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("map", map);
                    bundle.putBoolean("search",true);
                    bundle.putString("id", searchInput.getText().toString().trim());
                    FilterUI.start(getFragmentActivity(), bundle);
                    // Returning true marks the action as handled, so the editor does not process
                    // it further.
                    return true;
                }
                return false;
            }
        });

    }
}
