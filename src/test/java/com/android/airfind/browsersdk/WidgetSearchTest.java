/*
 * Two Robolectric tests. One builds WidgetSearchActivity alone and checks its suggestion list,
 * clear button and Go hand-off; the other delivers a deeplink to a running NewBrowserActivity and
 * counts pinned widgets. Go ends with the search screen finishing. Its started intent is
 * relaunched through BrowserTestSupport, so the search can be read from a browser tab in
 * TabControl.
 */
package com.android.airfind.browsersdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import com.android.airfind.browsersdk.activity.NewBrowserActivity;
import com.android.airfind.browsersdk.activity.WidgetSearchActivity;
import com.android.airfind.browsersdk.tabs.TabControl;
import com.android.valnevio.browsersdk.R;
import com.android.valnevio.browsersdk.widget.search.SearchWidgetProvider;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The search widget's search screen (suggestions, clear, Go into the browser) and the widget
 * deeplink that asks the launcher to pin the widget.
 */
@RunWith(RobolectricTestRunner.class)
public class WidgetSearchTest {

    /**
     * Runs once before any test in the class, so the backend is ready before the first activity
     * starts.
     */
    @BeforeClass
    public static void backend() {
        BrowserTestSupport.backend();
    }

    @Test
    public void theSearchScreenSuggestsClearsAndSearchesInTheBrowser() {
        // setup runs create, start, resume and visible, so the views and their listeners are ready
        // before text is typed.
        WidgetSearchActivity search = Robolectric.buildActivity(WidgetSearchActivity.class).setup().get();
        EditText box = search.findViewById(R.id.searchbar_text);
        ListView suggestions = search.findViewById(R.id.lv_suggestions);

        // the stand-in has 26 words starting with "w"
        box.setText("w");
        // The count has to reach exactly 25, one less than the matching words, so the list keeps
        // only 25 of them.
        assertTrue(BrowserTestSupport.settleUntil(() -> suggestions.getAdapter().getCount() == 25, 5000));
        assertEquals("weather", suggestions.getAdapter().getItem(0));

        search.findViewById(R.id.searchbar_clear_text).performClick();
        assertEquals("", box.getText().toString());

        box.setText("weather");
        // Go finishes the screen and starts the browser with the search, and that started intent
        // is relaunched below.
        box.onEditorAction(EditorInfo.IME_ACTION_GO);
        assertTrue(search.isFinishing());
        BrowserTestSupport.launch(shadowOf(search).getNextStartedActivity());
        String loaded = shadowOf(TabControl.getInstance().getCurrentTab().getWebView()).getLastLoadedUrl();
        assertTrue(loaded, loaded.startsWith("https://search.example/search?q=weather&"));
    }

    @Test
    public void theWidgetDeeplinkAsksTheLauncherToPinOneWidget() {
        ActivityController<NewBrowserActivity> controller = BrowserTestSupport.launch(new Intent(Intent.ACTION_MAIN));
        NewBrowserActivity activity = controller.get();
        AppWidgetManager widgets = AppWidgetManager.getInstance(activity);
        // Set before the deeplink, because the shadow manager accepts pin requests only once
        // support is switched on.
        shadowOf(widgets).setRequestPinAppWidgetSupported(true);

        // Delivered to the running activity without a pause or stop; the widget host in the
        // scheme's address triggers the pin request counted next.
        controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(activity.getString(R.string.deeplink_scheme) + "://widget")));
        assertEquals(1, widgets.getAppWidgetIds(new ComponentName(activity, SearchWidgetProvider.class)).length);
    }
}
