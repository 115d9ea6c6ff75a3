/*
 * Drives the normal browser's tabs through the tab switcher and the back key, with the TabControl
 * singleton read by both the screens and the assertions. openSwitcher taps the switcher button and
 * then lays the list out by hand at 1000 by 4000, since RecyclerView only creates row views after
 * a layout pass. layOut is called again after a close so that the child count reflects the change.
 * The tests check that tabs survive a destroy and relaunch, the order in which back is handled,
 * and that private screenshots are removed at launch.
 */
package com.android.airfind.browsersdk.tabs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.airfind.browsersdk.BrowserTestSupport;
import com.android.airfind.browsersdk.activity.NewBrowserActivity;
import com.android.valnevio.browsersdk.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class TabsTest {

    @BeforeClass
    public static void backend() {
        BrowserTestSupport.backend();
    }

    private static TabControl tabs() {
        return TabControl.getInstance();
    }

    private static RecyclerView openSwitcher(NewBrowserActivity activity) {
        tabs().getCurrentTab().getFragment().requireView().findViewById(R.id.btn_tab_switcher).performClick();
        return layOut(activity.findViewById(R.id.tabs_recycler));
    }

    private static RecyclerView layOut(RecyclerView list) {
        // EXACTLY specs force that size, which makes the list tall enough to bind every row.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 4000);
        return list;
    }

    @Test
    public void theSwitcherOpensClosesAndSwitchesTabsWhichComeBackAfterARestart() {
        ActivityController<NewBrowserActivity> controller = BrowserTestSupport.launch(new Intent(Intent.ACTION_MAIN));
        NewBrowserActivity activity = controller.get();
        for (int i = 0; i < 2; i++) {
            openSwitcher(activity);
            // Each round opens one new tab, so two rounds plus the first tab make three.
            activity.findViewById(R.id.newtab).performClick();
        }
        TextView count = tabs().getCurrentTab().getFragment().requireView().findViewById(R.id.tab_switcher);
        // The count label updates asynchronously, hence the wait for it to read 3.
        assertTrue(BrowserTestSupport.settleUntil(() -> count.getText().toString().equals("3"), 5000));
        RecyclerView list = openSwitcher(activity);
        assertEquals(3, list.getChildCount());

        // Closing the third row leaves the two earlier tabs.
        list.getChildAt(2).findViewById(R.id.closetab).performClick();
        layOut(list);
        assertEquals(2, list.getChildCount());
        TabModel first = tabs().getTab(0);
        // Tapping the first row's main area selects tab 0 and shows only its page.
        list.getChildAt(0).findViewById(R.id.main).performClick();
        assertEquals(first, tabs().getCurrentTab());
        assertTrue(first.getFragment().requireView().isShown());
        assertFalse(tabs().getTab(1).getFragment().requireView().isShown());

        // Destroying the activity and launching a new one checks that the tabs and the current
        // selection come back from storage.
        controller.pause().stop().destroy();
        BrowserTestSupport.launch(new Intent(Intent.ACTION_MAIN));
        assertEquals(2, tabs().getTabCount());
        assertEquals(first.getId(), tabs().getCurrentTab().getId());
    }

    @Test
    public void backWalksThePageHistoryThenItsHomePageThenClosesAChildTabThenQuits() {
        ActivityController<NewBrowserActivity> controller = BrowserTestSupport.launch(new Intent(Intent.ACTION_MAIN));
        NewBrowserActivity activity = controller.get();
        TabModel parent = tabs().getCurrentTab();
        tabs().openNewTabInCurrentParent("https://example.com/child");
        TabModel child = tabs().getCurrentTab();

        // With page history available, back steps back in the WebView and the activity stays open.
        shadowOf(child.getWebView()).setCanGoBack(true);
        activity.onBackPressed();
        assertEquals(1, shadowOf(child.getWebView()).getGoBackInvocations());
        assertFalse(activity.isFinishing());

        shadowOf(child.getWebView()).setCanGoBack(false);
        activity.onBackPressed();
        // With no page history left, back returns the child tab to its home page.
        assertTrue(child.getFragment().isOnNativeTab());

        // From a child tab's home page, back closes the tab and selects its parent, leaving one
        // tab.
        activity.onBackPressed();
        assertEquals(parent, tabs().getCurrentTab());
        assertEquals(1, tabs().getTabCount());

        // The last tab has no parent to fall back to, so back finishes the activity.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void privateTabsScreenshotsAreDeletedAtStart() throws Exception {
        // The files are created before launch because the cleanup happens at start; only the one
        // with the private_ prefix should be deleted.
        File directory = new File(androidx.test.core.app.ApplicationProvider
                .<android.content.Context>getApplicationContext().getFilesDir(), "tabScreenshots");
        directory.mkdirs();
        File privateShot = new File(directory, "private_tab_1.png");
        File shot = new File(directory, "tab_1.png");
        assertTrue(privateShot.createNewFile() && shot.createNewFile());

        BrowserTestSupport.launch(new Intent(Intent.ACTION_MAIN));
        assertFalse(privateShot.exists());
        assertTrue(shot.exists());
    }
}
