/*
 * Lets a list view take an adapter of its chosen type T.
 */
package com.tortetec.app.support.widget.list.app.base;

public interface IPlatformListView<T> {
    void setAdaper(T adapter);
}
