// Stand-in for com.guyj.AutoLoadMoreAdapter (library not served here): one row layout for every item, bound by convert().
package com.guyj;

import android.content.Context;

import com.guyj.base.ItemViewDelegate;
import com.guyj.base.ViewHolder;

import java.util.List;

public abstract class AutoLoadMoreAdapter<T> extends MultiItemTypeAdapter<T> {
    public AutoLoadMoreAdapter(Context context, final int layoutId, List<T> datas) {
        super(context, datas);
        addItemViewDelegate(new ItemViewDelegate<T>() {
            @Override
            public int getItemViewLayoutId() {
                return layoutId;
            }

            @Override
            public boolean isForViewType(T item, int position) {
                return true;
            }

            @Override
            public void convert(ViewHolder holder, T t, int position) {
                AutoLoadMoreAdapter.this.convert(holder, t, position);
            }
        });
    }

    protected abstract void convert(ViewHolder holder, T t, int position);
}
