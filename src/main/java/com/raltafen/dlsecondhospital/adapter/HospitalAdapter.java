/*
 * Lists hospital branches with name, level, type and a left-hand image. The image is loaded
 * through a SyncImageLoader and rounded by the shared listener, with a default picture when there
 * is no URL. When the adapter is built with type 0, each row's map area opens GuideActivity for
 * that row's hospital. Rows are recycled through a view holder kept in the view tag.
 */
package com.raltafen.dlsecondhospital.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raltafen.dlsecondhospital.R;
import com.raltafen.dlsecondhospital.activity.GuideActivity;
import com.raltafen.dlsecondhospital.bean.HospitalInfo;
import com.raltafen.dlsecondhospital.bean.SyncImageLoader;
import com.raltafen.dlsecondhospital.bean.SyncImageLoader.OnImageLoadListener;
import com.raltafen.dlsecondhospital.publics.util.Utils;

import java.util.ArrayList;
import java.util.List;

public class HospitalAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    /**
     * Set once in the constructor; only 0 attaches the guide click handler in getView.
     */
    private int mType;// 0：显示医院指南入口
    private Context mContext;
    private SyncImageLoader syncImageLoader;
    private ArrayList<HospitalInfo> list;

    public HospitalAdapter(ArrayList<HospitalInfo> list, Context mContext,
                           int type) {
        super();
        this.mContext = mContext;
        this.list = list;
        mInflater = LayoutInflater.from(mContext);

        syncImageLoader = new SyncImageLoader();
        mType = type;
    }

    @Override
    public int getCount() {
        // A null or empty list counts as zero rows.
        return (list == null || list.isEmpty() ? 0 : list.size());
    }

    @Override
    public HospitalInfo getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A final copy of the position, so the click listener can fetch the same row's item later.
        final int index = position;
        ViewHorlder vh = null;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.dl_second_item_hospital,
                    null);
            vh = new ViewHorlder();
            vh.tv_name = (TextView) convertView
                    .findViewById(R.id.hospital_tv_name);
            vh.tv_level = (TextView) convertView
                    .findViewById(R.id.hospital_tv_levelName);
            vh.tv_type = (TextView) convertView
                    .findViewById(R.id.hospital_tv_type);
            vh.iv_left = (ImageView) convertView
                    .findViewById(R.id.hospital_iv_leftIcon);
            vh.iv_level = (ImageView) convertView
                    .findViewById(R.id.hospital_iv_levelIcon);
            vh.iv_map = (ImageView) convertView
                    .findViewById(R.id.hospital_iv_mapIcon);
            vh.ll_map = (LinearLayout) convertView
                    .findViewById(R.id.hospital_ll_mapIcon);
            convertView.setTag(vh);
        } else {
            vh = (ViewHorlder) convertView.getTag();
        }
        vh.tv_name.setText(list.get(position).getBranch());
        vh.tv_level.setText(list.get(position).getHospitalLevel());
        vh.tv_type.setText(list.get(position).getHospitalType());

        // The level icon is chosen by matching a substring of the level text, checking "三级" before
        // "二级" before "一级". A level containing none of them leaves the icon as it was.
        if (list.get(position).getHospitalLevel().contains("三级")) {
            vh.iv_level.setImageResource(R.drawable.dl_second_icon_v3);
        } else if (list.get(position).getHospitalLevel().contains("二级")) {
            vh.iv_level.setImageResource(R.drawable.dl_second_icon_v2);
        } else if (list.get(position).getHospitalLevel().contains("一级")) {
            vh.iv_level.setImageResource(R.drawable.dl_second_icon_v1);
        }
        // Without an image URL, a built-in picture is shown and no load is started.
        if (Utils.strNullMeans(list.get(position).getImageUrl())) {
            vh.iv_left.setImageResource(R.drawable.dl_second_flow6);
        } else {
            List<String> temp = new ArrayList<String>();
            temp.add(list.get(position).getImageUrl());
            // loadImage takes a URL list, so the single URL is wrapped in a one-element list.
            syncImageLoader.loadImage(mContext, vh.iv_left, 0, position, temp,
                    imageLoadListener);
        }
        // 不显示图标
        vh.iv_level.setVisibility(View.GONE);
        // 点击跳转医院指南
        if (mType == 0) {
            vh.iv_map.setImageResource(R.drawable.dl_second_icon_guide);
            // A new listener is set on every bind, so a recycled row always opens the hospital it
            // currently shows.
            vh.ll_map.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, GuideActivity.class);
                    Bundle bundle = new Bundle();
                    // The extras carry the hospital id and name, plus type 2, for GuideActivity to
                    // read.
                    HospitalInfo entiy = getItem(index);
                    bundle.putString("hospitalId", entiy.getHospitalId());
                    bundle.putString("hospitalName", entiy.getHospitalName());
                    bundle.putInt("type", 2);
                    intent.putExtras(bundle);
                    mContext.startActivity(intent);
                }
            });
        }
        return convertView;
    }

    private class ViewHorlder {
        public TextView tv_name;
        public TextView tv_level;
        public TextView tv_type;
        public ImageView iv_left;// 左侧图片
        public ImageView iv_level;// 三/二/一级
        private ImageView iv_map;// 医院指南跳转icon

        private LinearLayout ll_map;// 点击事件
    }

    /**
     * Shared by all rows; a successful load is drawn as a round bitmap, a null drawable changes
     * nothing, and the other callbacks do nothing.
     */
    OnImageLoadListener imageLoadListener = new OnImageLoadListener() {

        @Override
        public void onImageLoad(ImageView imageView, Integer t,
                                Drawable drawable, int Tag) {
            if (drawable != null)
                imageView.setImageBitmap(Utils.toRoundBitmap(Utils
                        .drawableToBitmap(drawable)));
        }

        @Override
        public void onMyScrollLayout(Integer t, List<Drawable> drawables) {

        }

        @Override
        public void onError(ImageView imageView, Integer t, int Tag) {

        }
    };
}
