/*
 * A LinearLayout that shows one child view per item of a BasePlatformAdater and rebuilds all of
 * them whenever the adapter signals a data change. setAdaper gives the adapter this view's context
 * and registers the view as its Observer. refresh and update both remove every child and call
 * construct. construct asks the adapter for each view, records it by position and wires its click
 * to the item callback.
 */
package com.tortetec.app.support.widget.list.app;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.talnora.core.tools.EfunLogUtil;
import com.tortetec.app.support.widget.list.app.base.BasePlatformAdater;
import com.tortetec.app.support.widget.list.app.base.IPlatformListView;
import com.tortetec.app.support.widget.list.app.base.OnItemClickCallback;

import java.util.HashMap;
import java.util.Observable;
import java.util.Observer;

public class LinearListView extends LinearLayout implements IPlatformListView<BasePlatformAdater>,
        Observer {
    private BasePlatformAdater adapter;
    private OnItemClickCallback mOnItemClickCallback;

    /**
     * Maps positions to views for the current build; it is cleared on each construct, so it never
     * keeps views from an earlier build.
     */
    private HashMap<Integer, View> viewHashMap = new HashMap<>();

    public LinearListView(Context context) {
        super(context);
    }

    public LinearListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Must be called before refresh or any update, since construct calls adapter.getCount().
     */
    @Override
    public void setAdaper(BasePlatformAdater adapter) {
        this.adapter = adapter;
        this.adapter.setContext(getContext());
        this.adapter.registerDataSetChangeObservable(this);
    }

    public void refresh() {
        EfunLogUtil.logI("efun","listView-->refresh()");
        removeAllViews();
        construct();
    }

    private void construct() {
        EfunLogUtil.logI("efun","listView-->construct()");
        viewHashMap.clear();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Copied into a final local so each click listener keeps its own position; for
            // example, the third item reports 2.
            final int position = i;
            final View itemView = adapter.getView(i, this);
            viewHashMap.put(position, itemView);
            itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The callback is read at click time, so setOnItemClickListener may be called
                    // before or after the views are built.
                    if (mOnItemClickCallback != null) {
                        EfunLogUtil.logI("efun","listView-->position:"+position+"/adapter:"+adapter);
                        mOnItemClickCallback.onItemClick(adapter, itemView, position);
                    }
                }
            });
            addView(itemView);
        }
    }

    public void setOnItemClickListener(OnItemClickCallback mOnItemClickCallback) {
        this.mOnItemClickCallback = mOnItemClickCallback;
    }

    /**
     * Returns null for a position that was not built in the latest construct.
     */
    public View getViewByPosition(int position) {
        return viewHashMap.get(position);
    }

    @Override
    public void update(Observable observable, Object data) {
        removeAllViews();
        construct();
    }

}
