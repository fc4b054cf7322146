/*
 * Drives ShareActivity under Robolectric to check where saved stickers go, the share link it
 * builds and how it gates saving on storage permissions. One test walks the whole chain from home
 * through category, editor and sticker list to the share screen, then back home with the home
 * button, checking each screen closes in turn. The others open the share screen directly with
 * storage permissions denied. They follow the static ShareActivity.isAddNew flag and the count of
 * files in the works folder to see whether a save happened.
 */
package com.personal.cartoonavatar.maker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.personal.cartoonavatar.maker.Common.PermissionUtility;
import com.personal.cartoonavatar.maker.Common.Utility;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class ShareActivityTest extends AppTest {

    /**
     * Both permissions are asked for in one request, so the request holds two entries.
     */
    private static final String[] STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    private static int savedWorks() {
        String[] names = worksFolder().list();
        // list() gives null when the folder is absent, which counts as zero saved works.
        return names == null ? 0 : names.length;
    }

    private ShareActivity openWithoutPermissions() {
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(STORAGE);
        // A 720 by 720 bitmap is set before the activity is built, so the save run during setup
        // has an image to write.
        Utility.shareStickerBmp = Bitmap.createBitmap(720, 720, Bitmap.Config.ARGB_8888);
        return Robolectric.buildActivity(ShareActivity.class).setup().get();
    }

    @Test
    public void aTappedStickerIsSavedSharedAndHomeClosesTheChain() {
        HomeActivity home = launchHome();
        CategoryActivity category = open(home, CategoryActivity.class);
        click(category, R.id.cl_woman_category);
        WomanAvatarActivity editor = open(category, WomanAvatarActivity.class);
        click(editor, R.id.iv_done);
        AvatarStickerActivity stickers = open(editor, AvatarStickerActivity.class);
        item(stickers.rv_stickerView, 0).performClick();
        ShareActivity share = open(stickers, ShareActivity.class);

        File[] works = worksFolder().listFiles();
        assertEquals(1, works.length);
        // The saved file must decode to the same pixels as the shared bitmap, so the save writes
        // exactly the sticker that was tapped.
        assertTrue(BitmapFactory.decodeFile(works[0].getPath()).sameAs(Utility.shareStickerBmp));
        assertTrue(ShareActivity.isAddNew);

        click(share, R.id.iv_share);
        Uri shared = sharedUri(share);
        // The shared URI must come from the app's file provider and name the saved file, not a raw
        // file path.
        assertEquals(share.getString(R.string.file_provider_authority), shared.getAuthority());
        assertEquals(works[0].getName(), shared.getLastPathSegment());

        click(share, R.id.iv_home);
        returnTo(stickers, share);
        returnTo(editor, stickers);
        returnTo(category, editor);
        // The category screen must be finishing by the time control returns to home, so only the
        // home screen stays open.
        assertTrue(category.isFinishing());
        returnTo(home, category);
        assertFalse(home.isFinishing());
        assertEquals(1, home.rv_recent_work.getAdapter().getItemCount());
        assertEquals(2, home.rv_stickerView.getAdapter().getItemCount());
        // Going back home clears isAddNew, which the save had set.
        assertFalse(ShareActivity.isAddNew);
    }

    @Test
    public void withoutStoragePermissionsTheSaveWaitsForBothToBeGranted() {
        ShareActivity share = openWithoutPermissions();

        assertEquals(0, savedWorks());
        ShadowActivity.PermissionsRequest request = shadowOf(share).getLastRequestedPermission();
        assertEquals(PermissionUtility.MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE, request.requestCode);
        assertEquals(2, request.requestedPermissions.length);

        // Read granted but write denied: nothing is saved and isAddNew stays false.
        share.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        assertEquals(0, savedWorks());
        assertFalse(ShareActivity.isAddNew);

        // Once both results are granted, the same request code triggers one save.
        share.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertEquals(1, savedWorks());
        assertTrue(ShareActivity.isAddNew);
    }

    @Test
    public void afterADenialTheGateExplainsBeforeAskingAgain() {
        // Marking the read permission as needing a rationale makes the gate show a dialog instead
        // of requesting at once.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setShouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE, true);

        ShareActivity share = openWithoutPermissions();
        // No request is made while the rationale dialog is up.
        assertNull(shadowOf(share).getLastRequestedPermission());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The dialog text is the permission message with a question mark after it.
        assertEquals(share.getString(R.string.permission_message) + "?", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        assertEquals(PermissionUtility.MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE,
                shadowOf(share).getLastRequestedPermission().requestCode);

        ShareActivity declined = openWithoutPermissions();
        // Declining the rationale finishes the activity.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        settle();
        assertTrue(declined.isFinishing());

        ShareActivity ignoring = openWithoutPermissions();
        AlertDialog shown = ShadowAlertDialog.getLatestAlertDialog();
        shown.dismiss();
        // With its last argument true, the check still reports false, shows no new dialog and
        // requests the permissions directly.
        assertFalse(PermissionUtility.checkPermission(ignoring, ignoring, true));
        assertEquals(shown, ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(PermissionUtility.MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE,
                shadowOf(ignoring).getLastRequestedPermission().requestCode);
    }
}
