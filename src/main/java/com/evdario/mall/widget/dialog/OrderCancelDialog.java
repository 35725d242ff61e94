/*
 * Bottom sheet that lists a fixed set of cancel reasons, lets the user tick one, and reports the
 * chosen text. selectedIndex is shared state between the rows and the confirm button. Clicking a
 * row stores its position, and a full rebind makes that the only checked row. Confirm either warns
 * that nothing is chosen or passes the reason to the listener, then closes.
 */
package com.evdario.mall.widget.dialog;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.evdario.mall.R;
import com.evdario.mall.util.ToastUtils;
import com.evdario.mall.widget.recyclerView.RecyclerAdapter;
import com.evdario.mall.widget.recyclerView.RecyclerViewHolder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class OrderCancelDialog extends BottomDialog {
    private List<String> items = new ArrayList<>();
    private String[] reasons = {"配送信息有误", "忘记使用优惠券", "不想买了", "其它渠道更便宜", "款式不喜欢", "尺寸或颜色弄错", "其它原因"};
    /**
     * -1 means no reason chosen yet; otherwise an index into both items and reasons.
     */
    private int selectedIndex = -1;
    private RecyclerAdapter<String> adapter;

    private ReasonListener listener;

    public void setListener(ReasonListener listener) {
        this.listener = listener;
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.fragment_dialog_ordercancel, container, false);
        // Arrays.asList wraps reasons without reordering, so a row position is also the index of
        // the same text in reasons.
        items = Arrays.asList(reasons);
        RecyclerView recyclerView = view.findViewById(R.id.recyclerview);
        adapter = new RecyclerAdapter<String>(getActivity(), items, R.layout.item_dialog_ordercancel) {
            @Override
            protected void convert(final RecyclerViewHolder holder, String item) {
                CheckBox checkBox = holder.getView(R.id.checkbox);
                TextView textView = holder.getView(R.id.value);
                textView.setText(item);
                // The checkbox is set from selectedIndex on every bind, so a reused row never
                // keeps an old tick.
                if (selectedIndex == holder.getPosition()) {
                    checkBox.setChecked(true);
                } else {
                    checkBox.setChecked(false);
                }
                holder.getItemView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Position is read when the click happens, not when the row was bound.
                        selectedIndex = holder.getPosition();
                        // Rebinding every row clears the previous tick and checks the new one.
                        adapter.notifyDataSetChanged();
                    }
                });
            }
        };
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);
        TextView sure = view.findViewById(R.id.sure);
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectedIndex == -1) {
                    ToastUtils.show(getActivity(), "请选择取消原因");
                } else {
                    if (listener != null) {
                        // The listener is optional; without one, confirming just closes the sheet.
                        listener.onReasonSelected(reasons[selectedIndex]);
                    }
                    dismiss();
                }

            }
        });
        view.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing this way never calls the listener.
                dismiss();
            }
        });
        return view;
    }

    public interface ReasonListener {
        void onReasonSelected(String reason);
    }
}
