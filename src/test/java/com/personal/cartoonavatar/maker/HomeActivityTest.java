/*
 * Tests of the home screen across app starts: a first start sends the user to the category screen
 * for a result, while a later start shows the stickers saved earlier and the recent works newest
 * first. It also covers the drawer's items and the back toast. newProcess resets the static state
 * between two launches in one test, so the second launch has to read what the first one saved, as
 * after a restart.
 */
package com.personal.cartoonavatar.maker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.Gravity;
import android.widget.ImageView;

import com.personal.cartoonavatar.maker.Common.Utility;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest extends AppTest {

    @Test
    public void firstStartOpensTheCategoryScreen() {
        HomeActivity home = launchHome();

        ShadowActivity.IntentForResult next = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(CategoryActivity.class.getName(), next.intent.getComponent().getClassName());
        // Started for a result with the activity's own request code, so the chosen category can
        // come back to it.
        assertEquals(home.REQUEST_CODE, next.requestCode);
    }

    @Test
    public void laterStartShowsTheSavedStickersAndATapOpensTheShareScreen() {
        makeStickers(launchHome(), R.id.cl_man_category, ManAvatarActivity.class);
        // Clears static state, so the next launch must load the category and stickers from what
        // was saved.
        newProcess();

        HomeActivity home = launchHome();
        // No category screen this time, since the saved choice is enough.
        assertNull(shadowOf(home).getNextStartedActivity());
        assertEquals(Utility.CATEGORY_MAN, Utility.SELECTED_CATEGORY);
        assertEquals(2, home.rv_stickerView.getAdapter().getItemCount());
        // started again in the same process, it shows them once
        home = launchHome();
        assertEquals(2, home.rv_stickerView.getAdapter().getItemCount());

        item(home.rv_stickerView, 1).performClick();
        ShareActivity share = open(home, ShareActivity.class);
        // The share screen gets the large 720-pixel rendering of the sticker, not the list
        // thumbnail.
        assertEquals(720, Utility.shareStickerBmp.getWidth());
        assertTrue(((ImageView) share.findViewById(R.id.iv_image)).getDrawable() != null);
    }

    @Test
    public void recentWorksShowTheNewestFirstAndATapSharesIt() {
        makeStickers(launchHome(), R.id.cl_woman_category, WomanAvatarActivity.class);
        newProcess();
        HomeActivity home = launchHome();
        // Each pass saves one new work in the share screen, then returns to home so it can refresh
        // its recent list.
        for (int i = 0; i < 3; i++) {
            item(home.rv_stickerView, 0).performClick();
            ShareActivity share = open(home, ShareActivity.class);
            share.onBackPressed();
            returnTo(home, share);
        }

        // File names carry the save time, so after sorting names[2] is the newest; the recent list
        // shows it at position 0 and names[0] at position 2.
        String[] names = worksFolder().list();
        Arrays.sort(names);
        assertEquals(3, home.rv_recent_work.getAdapter().getItemCount());
        item(home.rv_recent_work, 0).performClick();
        assertEquals(names[2], sharedUri(home).getLastPathSegment());
        item(home.rv_recent_work, 2).performClick();
        assertEquals(names[0], sharedUri(home).getLastPathSegment());
    }

    @Test
    public void drawerItemsStartWhatTheyNameAndCloseTheDrawer() {
        HomeActivity home = launchHome();
        // Drops the category screen that the first start opened, so the next started intent
        // belongs to the drawer item.
        shadowOf(home).getNextStartedActivity();
        String store = "market://details?id=" + home.getPackageName();
        Object[][] items = {
                {R.id.nav_myWork, MyWorkActivity.class.getName()},
                {R.id.nav_checkUpdate, store},
                {R.id.nav_rate, store},
                {R.id.nav_feedback, "message/rfc822"},
                {R.id.nav_inviteFriend, "text/plain"},
                {R.id.nav_privacy, "https://studio.example/privacy-policy.html"},
                {R.id.nav_more, "https://play.google.com/store/apps/developer?id=Sample+Studio"},
        };
        // For each item, open the drawer, run the menu action, then check that the drawer closed
        // and that the started intent names the expected class, data address or MIME type.
        for (Object[] navItem : items) {
            click(home, R.id.iv_setting);
            drawFrame(home);
            assertTrue(home.drawer.isDrawerOpen(Gravity.START));

            home.nav_view.getMenu().performIdentifierAction((Integer) navItem[0], 0);
            drawFrame(home);
            assertFalse(home.drawer.isDrawerOpen(Gravity.START));
            Intent started = shadowOf(home).getNextStartedActivity();
            // Items that go through a chooser are judged by the intent inside it.
            if (Intent.ACTION_CHOOSER.equals(started.getAction())) {
                started = started.getParcelableExtra(Intent.EXTRA_INTENT);
            }
            assertEquals(navItem[1], started.getComponent() != null ? started.getComponent().getClassName()
                    : started.getData() != null ? started.getData().toString() : started.getType());
        }
    }

    /** Robolectric draws no frames: the drawer's slide goes on where frames would move it. */
    private void drawFrame(HomeActivity home) {
        // Each round runs pending posts and moves the drawer's slide on by one step.
        for (int frame = 0; frame < 5; frame++) {
            settle();
            home.drawer.computeScroll();
        }
        settle();
    }

    @Test
    public void firstBackShowsThePressBackToast() {
        HomeActivity home = launchHome();

        // The first back press only warns.
        home.onBackPressed();

        assertEquals(home.getString(R.string.press_back), ShadowToast.getTextOfLatestToast());
        assertFalse(home.isFinishing());
    }
}
