// Stand-in for RxImagePicker's extension (com.qingmei2.rximagepicker_extension.ui.adapter.AlbumMediaAdapter): the
// album's image grid. A tap on an image opens it, a tap on its corner mark selects it (numbered when countable),
// and the camera tile asks for a photo.
package com.qingmei2.rximagepicker_extension.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.qingmei2.rximagepicker_extension.entity.Album;
import com.qingmei2.rximagepicker_extension.entity.Item;
import com.qingmei2.rximagepicker_extension.entity.SelectionSpec;
import com.qingmei2.rximagepicker_extension.model.SelectedItemCollection;

import java.util.List;

public class AlbumMediaAdapter extends RecyclerView.Adapter<AlbumMediaAdapter.MediaViewHolder> {
    private final Album album;
    private final List<Item> items;
    private final SelectedItemCollection selection;
    private CheckStateListener checkStateListener;
    private OnMediaClickListener onMediaClickListener;
    private OnPhotoCapture onPhotoCapture;

    public AlbumMediaAdapter(Album album, List<Item> items, SelectedItemCollection selection) {
        this.album = album;
        this.items = items;
        this.selection = selection;
    }

    public void registerCheckStateListener(CheckStateListener listener) {
        checkStateListener = listener;
    }

    public void registerOnMediaClickListener(OnMediaClickListener listener) {
        onMediaClickListener = listener;
    }

    public void registerOnPhotoCapture(OnPhotoCapture listener) {
        onPhotoCapture = listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public MediaViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        FrameLayout cell = new FrameLayout(context) {
            @Override
            protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                super.onMeasure(widthMeasureSpec, widthMeasureSpec);
            }
        };
        int pad = dp(context, 1);
        cell.setPadding(pad, pad, pad, pad);
        ImageView image = new ImageView(context);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        cell.addView(image, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        TextView label = new TextView(context);
        label.setTextColor(Color.WHITE);
        label.setGravity(Gravity.CENTER);
        cell.addView(label, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        TextView check = new TextView(context);
        check.setTextColor(Color.WHITE);
        check.setGravity(Gravity.CENTER);
        check.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        int size = dp(context, 24), margin = dp(context, 4);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(size, size, Gravity.TOP | Gravity.END);
        lp.setMargins(margin, margin, margin, margin);
        cell.addView(check, lp);
        cell.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new MediaViewHolder(cell, image, label, check);
    }

    @Override
    public void onBindViewHolder(final MediaViewHolder holder, int position) {
        final Item item = items.get(position);
        if (item.isCapture()) {
            Glide.clear(holder.image);
            holder.image.setImageDrawable(null);
            holder.image.setBackgroundColor(Color.DKGRAY);
            holder.label.setText("拍照");
            holder.check.setVisibility(View.GONE);
        } else {
            holder.image.setBackgroundColor(Color.TRANSPARENT);
            Glide.with(holder.image.getContext()).load(item.getContentUri()).centerCrop().into(holder.image);
            holder.label.setText(null);
            holder.check.setVisibility(View.VISIBLE);
            boolean checked = selection.isSelected(item);
            holder.check.setBackgroundColor(checked ? 0xFF1E8AE8 : 0x66000000);
            holder.check.setText(!checked ? "" : SelectionSpec.getInstance().countable
                    ? String.valueOf(selection.checkedNumOf(item)) : "✓");
            holder.check.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (selection.toggle(item)) {
                        notifyDataSetChanged();
                        if (checkStateListener != null) checkStateListener.onUpdate();
                    }
                }
            });
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (item.isCapture()) {
                    if (onPhotoCapture != null) onPhotoCapture.capture();
                } else if (onMediaClickListener != null) {
                    onMediaClickListener.onMediaClick(album, item, holder.getAdapterPosition());
                }
            }
        });
    }

    private static int dp(Context context, float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    static class MediaViewHolder extends RecyclerView.ViewHolder {
        final ImageView image;
        final TextView label;
        final TextView check;

        MediaViewHolder(View itemView, ImageView image, TextView label, TextView check) {
            super(itemView);
            this.image = image;
            this.label = label;
            this.check = check;
        }
    }

    public interface CheckStateListener {
        void onUpdate();
    }

    public interface OnMediaClickListener {
        void onMediaClick(Album album, Item item, int adapterPosition);
    }

    public interface OnPhotoCapture {
        void capture();
    }
}
