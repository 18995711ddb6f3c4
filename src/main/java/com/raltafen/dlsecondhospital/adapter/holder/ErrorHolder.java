/*
 * Switches a screen between three states: the caller's content view, a network-failure panel and
 * an empty-result panel. Either constructor finds both panels, plus the empty panel's button and
 * title, in an activity or an inflated view. It attaches the same listener to the network panel
 * and the button, so the caller tells them apart by the clicked view. Each show method hides the
 * other two views before revealing its own.
 */
package com.raltafen.dlsecondhospital.adapter.holder;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.raltafen.dlsecondhospital.R;

public class ErrorHolder {

    public View nothingView;
    public View wifiView;
    public TextView tvBtn;
    public TextView tvTitle;

    public ErrorHolder(Activity context, View.OnClickListener l) {
        wifiView = context.findViewById(R.id.layout_wifiFail_root);
        wifiView.setOnClickListener(l);
        nothingView = context.findViewById(R.id.layout_nothing_ll_root);
        tvBtn = (TextView) context.findViewById(R.id.layout_nothing_iv_tab);
        tvTitle = (TextView) context.findViewById(R.id.layout_nothing_tv_content);
        tvBtn.setOnClickListener(l);
    }

    /**
     * Same lookups as the activity constructor but scoped to contentView; if the layout lacks the
     * network panel or the button id, findViewById returns null and setOnClickListener throws.
     */
    public ErrorHolder(View contentView, View.OnClickListener l) {
        wifiView = contentView.findViewById(R.id.layout_wifiFail_root);
        wifiView.setOnClickListener(l);
        nothingView = contentView.findViewById(R.id.layout_nothing_ll_root);
        tvBtn = (TextView) contentView.findViewById(R.id.layout_nothing_iv_tab);
        tvTitle = (TextView) contentView.findViewById(R.id.layout_nothing_tv_content);
        tvBtn.setOnClickListener(l);
    }

    public void showNoWifi(View contentView) {
        contentView.setVisibility(View.GONE);
        nothingView.setVisibility(View.GONE);
        wifiView.setVisibility(View.VISIBLE);
    }

    public void showNothing(View contentView) {
        contentView.setVisibility(View.GONE);
        wifiView.setVisibility(View.GONE);
        nothingView.setVisibility(View.VISIBLE);
    }

    public void showContentView(View contentView) {
        contentView.setVisibility(View.VISIBLE);
        wifiView.setVisibility(View.GONE);
        nothingView.setVisibility(View.GONE);
    }
}
