/*
 * Shows the server's hot search keywords as a four-column grid and turns a tap on any keyword into
 * a filtered search. onCreateView inflates the layout, builds the adapter over the shared hotWords
 * list, and starts loadHotSearch, whose main-thread callback refills that list. A tapped keyword
 * is packed into a SerializableMap under keyword and placed in a Bundle under map, with the
 * keyword also stored as id, before it is handed to FilterUI.start.
 */
package com.evdario.mall.ui.home;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evdario.mall.R;
import com.evdario.mall.base.BaseFragment;
import com.evdario.mall.bean.HotSearchBean;
import com.evdario.mall.bean.SerializableMap;
import com.evdario.mall.network.ApiClient;
import com.evdario.mall.network.BaseObserver;
import com.evdario.mall.network.api.UserApi;
import com.evdario.mall.ui.detail.FilterUI;
import com.evdario.mall.widget.recyclerView.RecyclerAdapter;
import com.evdario.mall.widget.recyclerView.RecyclerViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class SearchHotFragment extends BaseFragment {
    private RecyclerView recyclerView;
    /**
     * Backing list passed to the adapter; it is refilled in place on each response, so the adapter
     * keeps the same reference.
     */
    private ArrayList<String> hotWords = new ArrayList<>();
    private RecyclerAdapter<String> adapter;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view  = inflater.inflate(R.layout.fragment_searchhot,container,false);
        recyclerView = view.findViewById(R.id.recyclerview);
        adapter = new RecyclerAdapter<String>(getActivity(), hotWords, R.layout.item_searchhot) {
            @Override
            protected void convert(RecyclerViewHolder holder, final String keyword) {
                TextView valueView  = holder.getView(R.id.value);
                valueView.setText(keyword);
                holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The bundle has the same shape SearchUI builds for typed searches, except
                        // that no search flag is set here.
                        Map<String ,String> stringMap = new HashMap<>();
                        stringMap.put("keyword",keyword);
                        SerializableMap map = new SerializableMap();
                        map.setMap(stringMap);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("map", map);
                        bundle.putString("id", keyword);
                        FilterUI.start(getActivity(), bundle);
                    }
                });
            }
        };

        // Four keywords per row, each taking one span.
        GridLayoutManager manager = new GridLayoutManager(getActivity(),4);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);
        // Loading starts after the adapter is set, because the callback calls adapter.setData.
        loadHotSearch();
        return view;
    }

    private void loadHotSearch() {
        ApiClient.getRetrofit().create(UserApi.class).getHotSearch().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<HotSearchBean>(getActivity(),false) {
                    @Override
                    public void onSuccess(HotSearchBean value) {
                        // Clearing first means a repeated load replaces the keywords rather than
                        // appending to them; addAll expects a non-null hot search list.
                        hotWords.clear();
                        hotWords.addAll(value.getHotSearch());
                        adapter.setData(hotWords);
                    }
                });
    }
}
