/*
 * Builds the filter drawer for a product list. It fetches filter sections for the query in the
 * "map" argument, shows them in a three-column sectioned grid and turns the user's choices into
 * request parameters. onCreateView wires the adapter, the title bar's back button and the confirm
 * and reset buttons, then starts the request; on success, filterValues is refilled and handed to
 * the adapter. Clicks toggle the check flag on value objects held in filterValues, so the adapter
 * and the confirm handler read the same state. Confirm passes the built map to the host FilterUI's
 * loadProducts, so the fragment must be attached to a FilterUI.
 */
package com.evdario.mall.ui.detail.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import com.google.gson.Gson;
import com.evdario.mall.R;
import com.evdario.mall.base.BaseFragment;
import com.evdario.mall.bean.FilterResultBean;
import com.evdario.mall.bean.SerializableMap;
import com.evdario.mall.network.ApiClient;
import com.evdario.mall.network.BaseObserver;
import com.evdario.mall.network.api.ProductApi;
import com.evdario.mall.util.StringUtils;
import com.evdario.mall.ui.detail.FilterUI;
import com.evdario.mall.widget.CustomTitleBar;
import com.evdario.mall.widget.recyclerView.sectionAdapter.FilterAdapter;
import com.evdario.mall.widget.recyclerView.sectionAdapter.adapter.SectionedRecyclerViewAdapter;
import com.evdario.mall.widget.recyclerView.sectionAdapter.adapter.SectionedSpanSizeLookup;
import com.evdario.mall.widget.recyclerView.sectionAdapter.widgets.SectionedGridDivider;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FilterFragment extends BaseFragment {
    private FilterAdapter adapter;
    private SectionedGridDivider gridDivider;
    private GridLayoutManager layoutManager;
    private SerializableMap paramMap;
    /**
     * Shared with the adapter and filled in place by the request callback, so the click handlers
     * index the same list the grid draws.
     */
    private List<FilterResultBean.FieldsBean.ValuesBean> filterValues = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_detail_filter, container, false);
        // The "map" argument must be a SerializableMap; its inner map is sent as JSON when the
        // filter sections are requested.
        paramMap = (SerializableMap) getArguments().get("map");

        CustomTitleBar titleBar = view.findViewById(R.id.title);

        titleBar.getLeftImageButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((FilterUI) (getActivity())).closeFilterDrawer();
            }
        });
        RecyclerView recyclerView = view.findViewById(R.id.recyclerview);

        TextView confirmButton = view.findViewById(R.id.filter_sure);
        TextView resetButton = view.findViewById(R.id.filter_reset);

        adapter = new FilterAdapter(filterValues, getActivity());
        layoutManager = new GridLayoutManager(getActivity(), 3);
        // SectionedSpanSizeLookup decides how many of the three columns each row takes, so section
        // headers and values can lay out differently in one grid.
        layoutManager.setSpanSizeLookup(new SectionedSpanSizeLookup(adapter, layoutManager));
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        // With no item animator, rows redraw without change animations when notifyDataSetChanged
        // runs after each toggle.
        recyclerView.setItemAnimator(null);


        // listener for each item click
        adapter.setOnItemClickListener(new SectionedRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int section, int positionInSection) {
                // The section index maps directly to a filterValues entry, and positionInSection
                // to an index in that entry's values.
                FilterResultBean.FieldsBean.ValuesBean bean = filterValues.get(section);
                FilterResultBean.FieldsBean.ValuesBean.Value value = bean.getValues().get(positionInSection);
                boolean isCheck = value.isCheck();
                value.setCheck(!isCheck);
                // Type "1" marks the price section: checking one of its values copies its min and
                // max into the price boxes, and unchecking it clears both boxes.
                if (bean.getType().equals("1")) {
                    if (value.isCheck()) {
                        adapter.getMinPriceEdit().setText(value.getMinPrice());
                        adapter.getMaxPriceEdit().setText(value.getMaxPrice());
                    } else {
                        adapter.getMinPriceEdit().getText().clear();
                        adapter.getMaxPriceEdit().getText().clear();
                    }
                }
                adapter.notifyDataSetChanged();
            }
        });


        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String min = adapter.getMinPriceEdit().getText().toString();
                String max = adapter.getMaxPriceEdit().getText().toString();
                HashMap<String, String> map = new HashMap<>();
                String priceParamName = "";
                // Each non-price section adds one entry keyed by its param name; a section with
                // nothing checked adds nothing.
                for (FilterResultBean.FieldsBean.ValuesBean bean : filterValues) {
                    List<FilterResultBean.FieldsBean.ValuesBean.Value> values = bean.getValues();
                    if (bean.getType().equals("1")) {
                        // The price section only supplies the parameter name; its value comes from
                        // the two text boxes after the loop. If several sections have type "1",
                        // the last one's name is used.
                        priceParamName = bean.getParamName();
                        continue;
                    }
                    StringBuilder builder = new StringBuilder();
                    for (FilterResultBean.FieldsBean.ValuesBean.Value value : values) {
                        if (value.isCheck()) {
                            builder.append(value.getKey()).append(",");
                        }
                    }
                    String checkedKeys = builder.toString();
                    if (checkedKeys.length() > 0) {
                        // Drops the trailing comma: checked keys "3" and "7" build "3,7," which
                        // becomes "3,7".
                        String joinedKeys = StringUtils.substring(checkedKeys, 0, (checkedKeys.length() - 1)); //去除,
                        map.put(bean.getParamName(), joinedKeys);
                    }
                }

                // Added when at least one box has text, as "min-max" with either side possibly
                // empty: min "100" with an empty max gives "100-".
                if (StringUtils.isNotEmpty(min) || StringUtils.isNotEmpty(max)) {
                    map.put(priceParamName, min + "-" + max);
                }

                ((FilterUI) (getActivity())).loadProducts(map, true, FilterUI.MODE_FIELD);
                adapter.notifyDataSetChanged();
            }
        });

        resetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reset only clears the price boxes and the check flags; it sends no new product
                // request.
                adapter.getMinPriceEdit().setText("");
                adapter.getMaxPriceEdit().setText("");

                for (FilterResultBean.FieldsBean.ValuesBean bean : filterValues) {
                    List<FilterResultBean.FieldsBean.ValuesBean.Value> values = bean.getValues();
                    for (FilterResultBean.FieldsBean.ValuesBean.Value value : values) {
                        value.setCheck(false);
                    }
                    adapter.notifyDataSetChanged();
                }
            }
        });

        // The request runs on the io scheduler and onSuccess is delivered on the main thread,
        // where the adapter can be updated.
        ApiClient.getRetrofit().create(ProductApi.class).fetchFilterParams(new Gson().toJson(paramMap.getMap()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<FilterResultBean>(getActivity(), false) {
                    @Override
                    public void onSuccess(FilterResultBean bean) {
                        List<FilterResultBean.FieldsBean> fields = bean.getFields();
                        // Only the values of the last field in the response are shown; an empty
                        // field list shows an empty filter.
                        List<FilterResultBean.FieldsBean.ValuesBean> values = fields.isEmpty()
                                ? new ArrayList<FilterResultBean.FieldsBean.ValuesBean>() : fields.get(fields.size() - 1).getValues();
                        // The list is cleared and refilled rather than replaced, so the adapter
                        // and the click handlers keep the same list object.
                        filterValues.clear();
                        filterValues.addAll(values);
                        adapter.setFilters(filterValues);
                    }
                });

        return view;
    }
}
