/*
 * Tests of the category screen: which editor each choice opens, the loading dialog shown while it
 * opens, and how back and close behave before and after stickers exist. Both tests start from a
 * fresh home screen, whose first start opens this screen.
 */
package com.personal.cartoonavatar.maker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.personal.cartoonavatar.maker.Common.Utility;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CategoryActivityTest extends AppTest {

    @Test
    public void eachChoiceOpensItsEditorBehindTheLoadingDialog() {
        CategoryActivity category = open(launchHome(), CategoryActivity.class);

        click(category, R.id.cl_woman_category);
        // The dialog stays up until the editor returns; handing back the closed editor's result
        // dismisses it.
        assertTrue(category.loadingDialog.isShowing());
        WomanAvatarActivity woman = open(category, WomanAvatarActivity.class);
        assertEquals("woman/face", woman.bindFolderName.get(0).get(0));
        click(woman, R.id.iv_close);
        returnTo(category, woman);
        assertFalse(category.loadingDialog.isShowing());

        click(category, R.id.cl_man_category);
        assertTrue(category.loadingDialog.isShowing());
        ManAvatarActivity man = open(category, ManAvatarActivity.class);
        // The man editor rewrites every asset path from woman/ to man/, so both the folder table
        // and the raw paths show man/.
        assertEquals(Utility.CATEGORY_MAN, Utility.SELECTED_CATEGORY);
        assertEquals("man/face", man.bindFolderName.get(0).get(0));
        assertEquals("man/f_hair2", man.assetPaths[9][1]);
    }

    @Test
    public void withoutACategoryBackWarnsAndCloseShowsOnceStickersAreMade() {
        CategoryActivity category = open(launchHome(), CategoryActivity.class);
        assertEquals(View.INVISIBLE, category.findViewById(R.id.iv_close).getVisibility());

        // With no category chosen yet, back only shows a toast and keeps the screen open.
        category.onBackPressed();
        assertEquals(category.getString(R.string.press_back), ShadowToast.getTextOfLatestToast());
        assertFalse(category.isFinishing());

        click(category, R.id.cl_woman_category);
        WomanAvatarActivity editor = open(category, WomanAvatarActivity.class);
        click(editor, R.id.iv_done);
        open(editor, AvatarStickerActivity.class);
        // The editor is closed after it opened the sticker screen, and that result makes the close
        // button visible.
        click(editor, R.id.iv_close);
        returnTo(category, editor);
        assertEquals(View.VISIBLE, category.findViewById(R.id.iv_close).getVisibility());
    }
}
