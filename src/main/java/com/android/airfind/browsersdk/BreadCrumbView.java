package com.android.airfind.browsersdk;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * The add-bookmark page's folder path: one crumb per folder from the top level to the one shown.
 * Tapping a crumb goes back up to that folder.
 */
public class BreadCrumbView extends LinearLayout {

    public interface Controller {
        /** The folder shown changed through a tapped crumb. */
        void onTopChanged();
    }

    private final List<Long> ids = new ArrayList<>();
    private final List<String> names = new ArrayList<>();
    private Controller controller;

    public BreadCrumbView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setController(Controller controller) {
        this.controller = controller;
    }

    /** Adds a crumb for the folder, which becomes the one shown. */
    public void pushView(String name, long id) {
        int index = ids.size();
        ids.add(id);
        names.add(name);
        TextView crumb = new TextView(getContext());
        crumb.setText(index == 0 ? name : " › " + name);
        crumb.setOnClickListener(v -> {
            popTo(index);
            if (controller != null) {
                controller.onTopChanged();
            }
        });
        addView(crumb);
    }

    /** Drops the crumbs after the one at index. */
    public void popTo(int index) {
        while (ids.size() > index + 1) {
            int last = ids.size() - 1;
            ids.remove(last);
            names.remove(last);
            removeViewAt(last);
        }
    }

    public void clear() {
        ids.clear();
        names.clear();
        removeAllViews();
    }

    public int size() {
        return ids.size();
    }

    public long getTopId() {
        return ids.get(ids.size() - 1);
    }

    public String getTopName() {
        return names.get(names.size() - 1);
    }
}
