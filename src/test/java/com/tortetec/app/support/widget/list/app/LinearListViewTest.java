/*
 * Checks that LinearListView adds one child per adapter item on refresh(), rebuilds itself on
 * notifyDataSetChanged(), gives null for a position past the end, and reports clicks by position.
 */
package com.tortetec.app.support.widget.list.app;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tortetec.app.support.widget.list.app.base.BasePlatformAdater;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LinearListViewTest {
    /**
     * A minimal adapter over a mutable list of names, giving one TextView per name; mContext is
     * inherited from BasePlatformAdater.
     */
    static class NamesAdapter extends BasePlatformAdater {
        final List<String> names = new ArrayList<>(Arrays.asList("a", "b", "c"));

        @Override
        public int getCount() {
            return names.size();
        }

        @Override
        public View getView(int position, ViewGroup parent) {
            TextView view = new TextView(mContext);
            view.setText(names.get(position));
            return view;
        }
    }

    @Test
    public void rendersRebuildsAndReportsClicks() {
        LinearListView list = new LinearListView(RuntimeEnvironment.getApplication());
        NamesAdapter adapter = new NamesAdapter();
        list.setAdaper(adapter);
        list.refresh();
        assertEquals(3, list.getChildCount());

        // Removing "a" and notifying must rebuild the list without another refresh(): two
        // children, "c" now at index 1, and position 2 gone.
        adapter.names.remove(0);
        adapter.notifyDataSetChanged();
        assertEquals(2, list.getChildCount());
        assertEquals("c", ((TextView) list.getChildAt(1)).getText().toString());
        assertEquals(null, list.getViewByPosition(2));

        List<Integer> clicked = new ArrayList<>();
        list.setOnItemClickListener((a, view, position) -> clicked.add(position));
        // The listener gets the clicked child's position, here 1 for the second row.
        list.getChildAt(1).performClick();
        assertEquals(Arrays.asList(1), clicked);
    }
}
