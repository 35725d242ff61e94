/*
 * Shows the user's past feedback entries, each with its replies, and opens the feedback form from
 * a button. The list is fetched in onResume, so it is refreshed every time the screen comes back
 * to the front, for example after the form closes. When the server returns no entries, the screen
 * replaces itself with the form instead of showing an empty list. Fetched entries are copied into
 * the same list the adapter was built with.
 */
package com.evdario.mall.ui.usercenter;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import com.evdario.mall.R;
import com.evdario.mall.base.BaseActivity;
import com.evdario.mall.bean.FeedBackListBean;
import com.evdario.mall.network.ApiClient;
import com.evdario.mall.network.BaseObserver;
import com.evdario.mall.network.api.UserApi;
import com.evdario.mall.util.ActivityNavigator;
import com.evdario.mall.widget.CustomTitleBar;
import com.evdario.mall.widget.recyclerView.RecyclerAdapter;
import com.evdario.mall.widget.recyclerView.RecyclerViewHolder;

import java.util.ArrayList;

public class FeedBackListUI extends BaseActivity {
    private RecyclerView recyclerView;
    private RecyclerAdapter<FeedBackListBean.ConsulationsBean> adapter;
    private LinearLayoutManager layoutManager;
    /**
     * Backing list handed to the adapter at construction; loadFeedbackList clears and refills it
     * rather than replacing it.
     */
    private ArrayList<FeedBackListBean.ConsulationsBean> consulations = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedbacklist);
        CustomTitleBar titleBar = findViewById(R.id.tittle);
        titleBar.getLeftImageButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        findViewById(R.id.feedback).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityNavigator.start(getFragmentActivity(), FeedBackUI.class);
            }
        });

        recyclerView = findViewById(R.id.recyclerview);
        adapter = new RecyclerAdapter<FeedBackListBean.ConsulationsBean>(getFragmentActivity(), consulations, R.layout.item_feedbacklist) {

            @Override
            protected void convert(RecyclerViewHolder holder, FeedBackListBean.ConsulationsBean item) {
                TextView content = holder.getView(R.id.content);
                TextView time = holder.getView(R.id.time);
                LinearLayout linearLayout = holder.getView(R.id.container);
                // Rows are reused, so the reply views added for an earlier item are removed before
                // this item's replies are added, one plain TextView per reply in list order.
                linearLayout.removeAllViews();
                for (int i = 0; i < item.getReply().size(); i++) {
                    FeedBackListBean.ConsulationsBean.ReplyBean replyBean = item.getReply().get(i);
                    TextView textView = new TextView(getFragmentActivity());
                    textView.setText(replyBean.getContent());
                    linearLayout.addView(textView);
                }
                content.setText(item.getContent());
                // The creation time is shown as its raw value turned into text, with no date
                // formatting.
                time.setText(item.getCreateTime() + "");
            }
        };
        layoutManager = new LinearLayoutManager(getFragmentActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        loadFeedbackList();
    }

    private void loadFeedbackList() {
        ApiClient.getInstance().create(UserApi.class).getFeedbackList()
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<FeedBackListBean>(getFragmentActivity(), false) {
            @Override
            public void onSuccess(FeedBackListBean feedBackListBean) {
                // A null or empty list sends the user straight to the form and closes this screen,
                // so leaving the form does not come back here.
                if (feedBackListBean.getConsulations() == null || feedBackListBean.getConsulations().size() == 0) {
                    ActivityNavigator.start(getFragmentActivity(), FeedBackUI.class);
                    finish();
                } else {
                    consulations.clear();
                    consulations.addAll(feedBackListBean.getConsulations());
                    adapter.setData(consulations);
                }
            }
        });
    }
}
