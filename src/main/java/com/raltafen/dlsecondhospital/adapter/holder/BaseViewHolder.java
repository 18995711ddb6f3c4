/*
 * The base class for list row holders, built either around a view that is already inflated or by
 * inflating its own layout. Holders keep optional extra arguments from the adapter in objects, and
 * subclasses fill views in update.
 */
package com.raltafen.dlsecondhospital.adapter.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

public abstract class BaseViewHolder<T> {

    protected View layout;
    protected Object[] objects;

    public BaseViewHolder(View layout) {
        this.layout = layout;
    }

    public BaseViewHolder(View layout, Object... objects) {
        this(layout);
        this.objects = objects;
    }


    /**
     * Calls getLayoutRes from the constructor, so a subclass override runs before the subclass's
     * own fields are set and must return a constant.
     */
    public BaseViewHolder(LayoutInflater inflater) {
        layout = inflater.inflate(getLayoutRes(), null);
    }

    public BaseViewHolder(LayoutInflater inflater, Object... objects) {
        this(inflater);
        this.objects = objects;
    }

    /**
     *
     * @return layout 的 布局文件id
     */
    public int getLayoutRes() {
        return 0;
    }


    /**
     * The return type is chosen by the caller and cast without checking; a mismatched type fails
     * with ClassCastException at the assignment.
     */
    @SuppressWarnings("unchecked")
    public <O extends View> O get(int id) {
        return (O) layout.findViewById(id);
    }

    public View getLayout() {
        return layout;
    }

    public Context getContext() {
        return layout.getContext();
    }

    /**
     * Receives the row's item, its position and the adapter's total count on every bind.
     */
    public abstract void update(T entity, int position, int count);
}
