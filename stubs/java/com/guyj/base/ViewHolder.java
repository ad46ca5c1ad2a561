// Stand-in for com.guyj.base.ViewHolder (library not served here): a RecyclerView row with cached child lookups.
package com.guyj.base;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.guyj.MultiItemTypeAdapter;

public class ViewHolder extends RecyclerView.ViewHolder {
    private final SparseArray<View> views = new SparseArray<>();
    private final Context context;
    private final MultiItemTypeAdapter<?> adapter;

    public ViewHolder(Context context, View itemView, MultiItemTypeAdapter<?> adapter) {
        super(itemView);
        this.context = context;
        this.adapter = adapter;
    }

    public Context getContext() {
        return context;
    }

    @SuppressWarnings("unchecked")
    public <V extends View> V getView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            views.put(viewId, view);
        }
        return (V) view;
    }

    public ImageView getImageView(int viewId) {
        return getView(viewId);
    }

    public TextView getTextView(int viewId) {
        return getView(viewId);
    }

    public ViewHolder setText(int viewId, String text) {
        getTextView(viewId).setText(text);
        return this;
    }

    public ViewHolder setTextColor(int viewId, int color) {
        getTextView(viewId).setTextColor(color);
        return this;
    }

    /** A click on that child calls the adapter's OnItemChildClickListener; an id with no view is ignored. */
    public ViewHolder setOnItemChildClickListener(int viewId) {
        View view = getView(viewId);
        if (view != null) {
            view.setOnClickListener(v -> {
                MultiItemTypeAdapter.OnItemChildClickListener l = adapter.getOnItemChildClickListener();
                if (l != null) l.onItemChildClick(v, this, getAdapterPosition());
            });
        }
        return this;
    }
}
