package com.tortetec.app.support.widget.list.app.base;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.Observable;
import java.util.Observer;

/**
 * Supplies the item views of a list; a subclass calls notifyDataSetChanged() after changing its
 * data, and every registered observer is told.
 */
public abstract class BasePlatformAdater {
    protected Context mContext;
    /**
     * Observable skips notifying unless its changed flag is set, so the override sets it on every
     * call. Without it, notifyDataSetChanged would reach no observer.
     */
    private final Observable dataSetObservable = new Observable() {
        @Override
        public void notifyObservers(Object arg) {
            setChanged();
            super.notifyObservers(arg);
        }
    };

    public void setContext(Context context) {
        mContext = context;
    }

    /**
     * Observers are told after each notifyDataSetChanged() and receive null as the argument.
     */
    public void registerDataSetChangeObservable(Observer observer) {
        dataSetObservable.addObserver(observer);
    }

    public void notifyDataSetChanged() {
        dataSetObservable.notifyObservers(null);
    }

    public abstract int getCount();

    public abstract View getView(int position, ViewGroup parent);
}
