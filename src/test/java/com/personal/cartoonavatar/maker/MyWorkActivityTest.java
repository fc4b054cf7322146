/*
 * One test through saving, listing, sharing and deleting works. Two ShareActivity launches with
 * blank 720-pixel bitmaps write two files to the works folder, and a stored category keeps home
 * from opening the category screen. Home's recent list and the My Work grid must then agree with
 * the folder through a share, a declined delete, an accepted delete and the return to home.
 */
package com.personal.cartoonavatar.maker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.preference.PreferenceManager;

import com.personal.cartoonavatar.maker.Common.Utility;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class MyWorkActivityTest extends AppTest {

    @Test
    public void savedWorksAreListedSharedAndDeletedAfterAsking() {
        // an earlier run chose a category and saved two works
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putInt("Category", Utility.CATEGORY_WOMAN).commit();
        for (int i = 0; i < 2; i++) {
            Utility.shareStickerBmp = Bitmap.createBitmap(720, 720, Bitmap.Config.ARGB_8888);
            Robolectric.buildActivity(ShareActivity.class).setup();
            settle();
        }
        // The saves happened before home existed, so the flag is cleared and home must find them
        // in the folder.
        ShareActivity.isAddNew = false;
        HomeActivity home = launchHome();
        assertEquals(2, home.rv_recent_work.getAdapter().getItemCount());

        click(home, R.id.iv_myWork);
        assertFalse(home.findViewById(R.id.iv_myWork).isEnabled());
        MyWorkActivity myWork = open(home, MyWorkActivity.class);
        assertEquals(2, myWork.rv_my_work.getAdapter().getItemCount());
        File[] listed = worksFolder().listFiles();

        item(myWork.rv_my_work, 1).performClick();
        // Grid position 1 shares listed[1], so the grid follows the folder's listing order.
        assertEquals(listed[1].getName(), sharedUri(myWork).getLastPathSegment());

        item(myWork.rv_my_work, 0).performLongClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        settle();
        // Declining leaves the file in place.
        assertTrue(listed[0].exists());

        item(myWork.rv_my_work, 0).performLongClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        assertFalse(listed[0].exists());
        assertTrue(MyWorkActivity.isDelete);
        assertEquals(1, myWork.rv_my_work.getAdapter().getItemCount());

        click(myWork, R.id.iv_back);
        returnTo(home, myWork);
        // On return, home rebuilds its recent list from the folder and clears isDelete once it has
        // used it.
        assertEquals(1, home.rv_recent_work.getAdapter().getItemCount());
        assertFalse(MyWorkActivity.isDelete);
    }
}
