/*
 * Robolectric tests of the avatar editor, WomanAvatarActivity: each builds the activity, settles
 * its posted and background work, then drives tabs, thumbnails and the colour palette and checks
 * the layer bitmaps and the combined avatar pixel by pixel against the bundled assets. The helpers
 * find a tab's page among the fragments by its section, read the bitmap shown in iv_avatar and
 * read which drawable a tab icon was made from. The last test walks the whole flow from home to
 * the sticker screen and checks the files that Done writes.
 */
package com.personal.cartoonavatar.maker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.personal.cartoonavatar.maker.Common.Utility;
import com.personal.cartoonavatar.maker.Fragment.PlaceHolderFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
public class AvatarEditorTest extends AppTest {

    private WomanAvatarActivity editor() {
        // settle runs whatever the editor posted or started in the background while being set up,
        // so the asserts see its finished state.
        WomanAvatarActivity editor = Robolectric.buildActivity(WomanAvatarActivity.class).setup().get();
        settle();
        return editor;
    }

    private Bitmap asset(WomanAvatarActivity editor, String path) throws IOException {
        return BitmapFactory.decodeStream(editor.getAssets().open(path));
    }

    private RecyclerView page(WomanAvatarActivity editor, int section) {
        // Matches on section rather than on list position; the error means the pager has not
        // created that page.
        for (Fragment fragment : editor.getSupportFragmentManager().getFragments()) {
            if (((PlaceHolderFragment) fragment).section == section) {
                return (RecyclerView) fragment.getView();
            }
        }
        throw new AssertionError("no page " + section);
    }

    private Bitmap avatar(WomanAvatarActivity editor) {
        // The cast holds because the editor fills iv_avatar with setImageBitmap, which wraps the
        // bitmap in a BitmapDrawable.
        return ((BitmapDrawable) ((ImageView) editor.findViewById(R.id.iv_avatar)).getDrawable()).getBitmap();
    }

    private int tabIcon(TabLayout tabs, int index) {
        // The switch between plain and hover icons is checked by the resource each icon was
        // created from.
        return shadowOf(tabs.getTabAt(index).getIcon()).getCreatedFromResId();
    }

    @Test
    public void tabsShowTheirIconsAndPreviousNextMoveThroughThem() {
        WomanAvatarActivity editor = editor();
        TabLayout tabs = editor.findViewById(R.id.tabLayout);
        TextView tabName = editor.findViewById(R.id.tv_tab);
        // Ten tabs, with the current tab 0 showing its hover icon and its page three thumbnails.
        assertEquals(10, tabs.getTabCount());
        assertEquals(R.drawable.ic_face_hover, tabIcon(tabs, 0));
        assertEquals(R.drawable.ic_hair, tabIcon(tabs, 1));
        assertEquals(3, page(editor, 0).getAdapter().getItemCount());

        // After next, tab 0 goes back to its plain icon, tab 1 takes the hover one and the name
        // label follows the pager.
        click(editor, R.id.iv_next);
        assertEquals(1, editor.mViewPager.getCurrentItem());
        assertEquals("HAIR", tabName.getText().toString());
        assertEquals(R.drawable.ic_face, tabIcon(tabs, 0));
        assertEquals(R.drawable.ic_hair_hover, tabIcon(tabs, 1));
        assertEquals(3, page(editor, 2).getAdapter().getItemCount());

        click(editor, R.id.iv_previous);
        assertEquals(0, editor.mViewPager.getCurrentItem());
        assertEquals("FACE", tabName.getText().toString());
    }

    @Test
    public void aThumbnailTapPutsThatPartOnEveryLayerOfTheTab() throws IOException {
        WomanAvatarActivity editor = editor();
        editor.mViewPager.setCurrentItem(3);
        settle();
        Bitmap before = avatar(editor);

        // Position 2 is the third file, so each layer of the eye tab, eye1 and eye3 alike, must
        // now show its own 3.png.
        item(page(editor, 3), 2).performClick();

        // The avatar is drawn again from all layers, so it differs from the one taken before the
        // tap.
        assertFalse(before.sameAs(avatar(editor)));
        assertTrue(editor.layerViews[5][0].getWOCBitmap().sameAs(asset(editor, "woman/eye1/3.png")));
        assertTrue(editor.layerViews[5][2].getWOCBitmap().sameAs(asset(editor, "woman/eye3/3.png")));
        // eye1 keeps its tint, the first eye colour
        assertEquals(Color.BLACK, editor.layerViews[5][0].getCBitmap().getPixel(165, 200));
    }

    @Test
    public void aColourTintsTheColourableLayersOfTheTab() {
        WomanAvatarActivity editor = editor();

        // On the first tab, palette position 5 tints layer row 1 with skinColors[5]; the pixel
        // read lies inside that layer's tinted area.
        item(editor.rv_color, 5).performClick();
        settle();
        assertEquals(Color.parseColor(editor.skinColors[5]), editor.layerViews[1][0].getCBitmap().getPixel(200, 215));

        click(editor, R.id.iv_next);
        item(editor.rv_color, 3).performClick();
        settle();
        // One hair colour reaches both rows 0 and 9 and shows through in the combined avatar.
        int hair = Color.parseColor(editor.hairColors[3]);
        assertEquals(hair, editor.layerViews[0][0].getCBitmap().getPixel(200, 230));
        assertEquals(hair, editor.layerViews[9][0].getCBitmap().getPixel(200, 105));
        assertEquals(hair, avatar(editor).getPixel(60, 250));
    }

    @Test
    public void aColourStaysWithItsTabWhenTheTabChangesBeforeItIsApplied() {
        WomanAvatarActivity editor = editor();
        click(editor, R.id.iv_next);
        // Face colour taken first, to prove that the pending hair colour does not spill onto it.
        int face = editor.layerViews[1][0].getCBitmap().getPixel(200, 215);

        // No settle between the palette tap and the tab change, so the colour is applied after the
        // tab has already moved.
        item(editor.rv_color, 29).performClick();
        editor.mViewPager.setCurrentItem(0);
        settle();
        assertEquals(Color.parseColor(editor.hairColors[29]), editor.layerViews[0][0].getCBitmap().getPixel(200, 230));
        assertEquals(face, editor.layerViews[1][0].getCBitmap().getPixel(200, 215));
    }

    @Test
    public void thePaletteShowsOnlyForTabsWithColours() {
        WomanAvatarActivity editor = editor();
        String[] palettes = {"FACE", "HAIR", "EYEBROW", "EYE", "LIP"};
        // Tabs named in palettes must show the palette with their own adapter from
        // colorAdapterArrayList; every other tab hides it as INVISIBLE.
        for (int tab = 0; tab < editor.catLayerPriority.length; tab++) {
            editor.mViewPager.setCurrentItem(tab);
            settle();
            boolean coloured = java.util.Arrays.asList(palettes).contains(editor.catLayerPriority[tab]);
            assertEquals(editor.catLayerPriority[tab], coloured ? View.VISIBLE : View.INVISIBLE, editor.rv_color.getVisibility());
            if (coloured) {
                assertSame(editor.colorAdapterArrayList.get(tab), editor.rv_color.getAdapter());
            }
        }
    }

    @Test
    public void hairRowsStartFromTheirSecondFileAndTheRestFromTheFirst() throws IOException {
        WomanAvatarActivity editor = editor();

        for (int row = 0; row < editor.assetPaths.length; row++) {
            for (int col = 0; col < editor.assetPaths[row].length; col++) {
                // Rows 0 and 9 start from 2.png and every other row from 1.png; the assertion
                // message is the folder path.
                String file = row == 0 || row == 9 ? "/2.png" : "/1.png";
                assertTrue(editor.assetPaths[row][col],
                        editor.layerViews[row][col].getWOCBitmap().sameAs(asset(editor, editor.assetPaths[row][col] + file)));
            }
        }
    }

    @Test
    public void doneSavesTheAvatarHalvesAndOneStickerPerFolder() {
        // Done writes both avatar halves to avatar/ in the app data folder and one PNG per sticker
        // folder, named sticker0 and sticker1 in list order.
        AvatarStickerActivity stickers = makeStickers(launchHome(), R.id.cl_woman_category, WomanAvatarActivity.class);
        String data = stickers.getApplicationInfo().dataDir;

        Bitmap back = BitmapFactory.decodeFile(data + "/avatar/back.png");
        assertTrue(back.sameAs(Utility.finalAvatarBack));
        assertTrue(BitmapFactory.decodeFile(data + "/avatar/front.png").sameAs(Utility.finalAvatarFront));
        assertEquals(2, stickers.rv_stickerView.getAdapter().getItemCount());
        assertEquals(2, new File(data, "stickers").list().length);
        for (int i = 0; i < 2; i++) {
            assertTrue(BitmapFactory.decodeFile(data + "/stickers/sticker" + i + ".png").sameAs(Utility.stickerBitmaps.get(i)));
        }
        // No colour was picked, so the skin colour is still the default set by newProcess.
        assertEquals("#ffe5d2", Utility.COLOR_CODE_SKIN);
    }
}
