package com.android.airfind.browsersdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.test.core.app.ApplicationProvider;

import com.android.airfind.browsersdk.activity.WidgetSearchActivity;
import com.android.valnevio.browsersdk.R;
import com.android.valnevio.browsersdk.widget.search.SearchWidgetProvider;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAppWidgetManager;

/**
 * The placed search widget: redrawn in the theme's look when the home page renders, and its tap
 * opens the widget search screen. Alone in its class, as the home page renders reliably only in a
 * fresh process and the settings singleton reads the first test's preferences.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchWidgetTest {

    @BeforeClass
    public static void backend() {
        BrowserTestSupport.backend();
    }

    private static void setTheme(Context context, int mode) {
        context.getSharedPreferences("BrowserSettings", Context.MODE_PRIVATE).edit().putInt("theme", mode).commit();
    }

    @Test
    public void thePlacedWidgetIsRedrawnInTheThemesLookAndOpensTheSearchScreen() {
        Application app = ApplicationProvider.getApplicationContext();
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
        setTheme(app, AppCompatDelegate.MODE_NIGHT_YES);
        int id = widgets.createWidget(SearchWidgetProvider.class, R.layout.search_widget_layout);
        View widget = widgets.getViewFor(id);
        assertEquals(View.VISIBLE, widget.findViewById(R.id.search_night).getVisibility());
        assertEquals(View.GONE, widget.findViewById(R.id.search_day).getVisibility());

        // the home page redraws the placed widgets when it renders
        setTheme(app, AppCompatDelegate.MODE_NIGHT_NO);
        BrowserTestSupport.launch(new Intent(Intent.ACTION_MAIN));
        assertTrue(BrowserTestSupport.settleUntil(() -> widget.findViewById(R.id.search_day).getVisibility() == View.VISIBLE, 20000));
        assertEquals(View.GONE, widget.findViewById(R.id.search_night).getVisibility());

        shadowOf(app).clearNextStartedActivities();
        widget.findViewById(R.id.root).performClick();
        Intent tapped = shadowOf(app).getNextStartedActivity();
        assertEquals(WidgetSearchActivity.class.getName(), tapped.getComponent().getClassName());
    }
}
