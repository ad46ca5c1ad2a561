// Stand-in for com.guyj.base.ItemViewDelegate (library not served here): one row type of a MultiItemTypeAdapter.
package com.guyj.base;

public interface ItemViewDelegate<T> {
    int getItemViewLayoutId();

    boolean isForViewType(T item, int position);

    void convert(ViewHolder holder, T t, int position);
}
