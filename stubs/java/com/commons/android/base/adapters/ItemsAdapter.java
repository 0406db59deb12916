/*
 * Stand-in for the ItemsAdapter of android-commons (renamed in this app to
 * com.commons.android.base; the library is not served by a registry this build reaches): a list
 * adapter over a list of items whose rows are view holders.
 */
package com.commons.android.base.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class ItemsAdapter<T, VH extends ItemsAdapter.ViewHolder> extends BaseAdapter {

    private List<T> items = new ArrayList<>();

    public void setItemsList(List<T> items) {
        this.items = items == null ? new ArrayList<T>() : items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    @SuppressWarnings("unchecked")
    public View getView(int position, View convertView, ViewGroup parent) {
        VH holder = convertView == null ? onCreateHolder(parent, getItemViewType(position)) : (VH) convertView.getTag();
        holder.itemView.setTag(holder);
        onBindHolder(holder, position);
        return holder.itemView;
    }

    protected abstract VH onCreateHolder(ViewGroup parent, int viewType);

    protected abstract void onBindHolder(VH holder, int position);

    public static class ViewHolder {
        public final View itemView;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }
    }
}
