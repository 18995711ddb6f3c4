/*
 * A generic ListView adapter that builds each row's view holder by reflection from a holder class.
 * On a fresh row it either inflates layoutRes itself, or, when layoutRes is 0, lets the holder
 * inflate its own layout. It then stores the holder as the view's tag. Recycled rows get their
 * holder back from the tag, and every call ends with holder.update for the current item. Extra
 * constructor arguments are forwarded to the holder, and whether any exist decides which holder
 * constructor is looked up.
 */
package com.raltafen.dlsecondhospital.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.raltafen.dlsecondhospital.adapter.holder.BaseViewHolder;

import java.util.Arrays;
import java.util.List;

public class HolderBaseAdapter<T> extends OtherBaseAdapter<T> {

    /**
     * holder 的 构造器构造对象用的反射
      */
    protected Class<? extends BaseViewHolder<T>> mClass;

    /**
     * 控件的布局文件资源id
     */
    protected int layoutRes = 0;

    /**
     * 传给 holder 构造器的额外参数
     */
    private Object[] objects;

    /**
     * With no trailing arguments the varargs array is empty (length 0), so holders are built with
     * the single-parameter constructors.
     */
    public HolderBaseAdapter(Context context, List<T> list, Class<? extends BaseViewHolder<T>> mClass, int layoutRes, Object... objects) {
        super(context, list);
        this.mClass = mClass;
        this.layoutRes = layoutRes;
        this.objects = objects;
    }


    public HolderBaseAdapter(Context context, Class<? extends BaseViewHolder<T>> mClass, int layoutRes, Object... objects) {
        // The cast picks the List overload; a bare null would be ambiguous between this and the
        // array constructor.
        this(context, (List<T>) null, mClass, layoutRes, objects);
    }

    /**
     * Passes layout 0, so the holder class must inflate its own layout through its LayoutInflater
     * constructor and getLayoutRes override.
     */
    public HolderBaseAdapter(Class<? extends BaseViewHolder<T>> mClass, Context context, Object... objects) {
        this(context, mClass, 0, objects);
    }

    public HolderBaseAdapter(Context context, T[] list, Class<? extends BaseViewHolder<T>> mClass, int layoutRes, Object... objects) {
        // Arrays.asList wraps the array as a fixed-size list backed by it.
        this(context, Arrays.asList(list), mClass, layoutRes, objects);
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BaseViewHolder<T> holder;
        if (convertView == null) {
            // Calls the overridable getLayoutRes rather than the field, so subclasses can choose
            // the layout.
            if (getLayoutRes() > 0) {
                convertView = inflater.inflate(getLayoutRes(), null);
                holder = getHolderView(convertView);
            } else {
                holder = getHolderView(inflater);
                convertView = holder.getLayout();
            }
            convertView.setTag(holder);
        } else {
            holder = (BaseViewHolder<T>) convertView.getTag();
        }

        // Runs on every call, for new and recycled rows alike, so holders must reset every view
        // they touch.
        holder.update(getItem(position), position, getCount());

        return convertView;
    }

    //用已加载的布局反射创建 holder
    protected BaseViewHolder<T> getHolderView(View convertView) {
        if (mClass != null) {
            try {
                if (objects == null || objects.length == 0) {
                    return mClass.getConstructor(View.class).newInstance(convertView);
                } else {
                    return mClass.getConstructor(View.class, Object[].class).newInstance(convertView, objects);
                }

            } catch (Exception e) {
                // Any reflection failure is printed and the method returns null.
                e.printStackTrace();
            }
        }
        return null;
    }

    //由 holder 自行加载布局并反射创建
    protected BaseViewHolder<T> getHolderView(LayoutInflater inflater) {
        if (mClass != null) {
            try {
                if (objects == null || objects.length == 0) {
                    return mClass.getConstructor(LayoutInflater.class).newInstance(inflater);
                } else {
                    return mClass.getConstructor(LayoutInflater.class, Object[].class).newInstance(inflater, objects);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }


    //返回布局文件资源id
    protected int getLayoutRes() {
        return layoutRes;
    }
}
