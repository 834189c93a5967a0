/*
 * Callback told which adapter, item view and position a click hit.
 */
package com.tortetec.app.support.widget.list.app.base;

import android.view.View;

public interface OnItemClickCallback {
    void onItemClick(BasePlatformAdater adapter, View view, int position);
}
