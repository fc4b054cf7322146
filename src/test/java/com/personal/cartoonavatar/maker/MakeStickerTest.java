/*
 * Tests MakeSticker on fixed avatar halves: a red back half filling all 400 columns, a green front
 * half filling the left 200, and a known skin colour. A sticker folder's coordinate line gives the
 * face rectangle, rotation centre and angle, scaled to the output width by 0.40 for 400 pixels or
 * 0.72 for 720. The tests check those scaled numbers and pixels from each layer in drawing order.
 */
package com.personal.cartoonavatar.maker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.personal.cartoonavatar.maker.Common.Utility;
import com.personal.cartoonavatar.maker.Custom.MakeSticker;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MakeStickerTest extends AppTest {

    private final int skin = Color.parseColor("#8e614a");
    private Activity activity;

    /** A 400 px avatar half, {@code color} in its left {@code width} columns. */
    private static Bitmap half(int color, int width) {
        // A new ARGB_8888 bitmap starts transparent, so the columns past width let the layers
        // beneath show through.
        Bitmap bitmap = Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < width; x++) {
            for (int y = 0; y < 400; y++) {
                bitmap.setPixel(x, y, color);
            }
        }
        return bitmap;
    }

    @Before
    public void avatar() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        Utility.finalAvatarBack = half(Color.RED, 400);
        Utility.finalAvatarFront = half(Color.GREEN, 200);
        Utility.COLOR_CODE_SKIN = "#8e614a";
    }

    @Test
    public void theFaceFillsTheCoordinateRectBetweenTheLayers() {
        MakeSticker maker = new MakeSticker();
        // sticker1's coordinate file, listed last: "100,100:900,900;500,500;0", scaled by 0.40
        Bitmap sticker = maker.getSticker(activity, "sticker/woman_sticker/sticker1");

        assertEquals(400, sticker.getWidth());
        assertEquals(5, maker.stickerLayer.size());
        // 100 × 0.40 = 40 and 900 × 0.40 = 360, while the rotation centre 500 becomes 200.
        assertEquals(40f, maker.X0, 0);
        assertEquals(360f, maker.Y1, 0);
        assertEquals(200f, maker.rotateY, 0);
        assertEquals(Color.parseColor("#bfe3f7"), sticker.getPixel(20, 200)); // layer 0 outside the rect
        assertEquals(Color.RED, sticker.getPixel(300, 100));   // back face over layer 0
        assertEquals(Color.GREEN, sticker.getPixel(60, 100));  // front face over the back face
        assertEquals(skin, sticker.getPixel(215, 290));        // layer 2, skin tone, over the back face
        assertEquals(skin, sticker.getPixel(89, 333));         // layer 4, skin tone, over the front face
    }

    @Test
    public void theShareStickerIsDrawnAt720WithTheRotatedFace() {
        MakeSticker maker = new MakeSticker();
        // sticker2: "230,100:770,640;500,370;10", scaled by 0.72
        Bitmap sticker = maker.getShareSticker(activity, "sticker/woman_sticker/sticker2");

        assertEquals(720, sticker.getWidth());
        // 230 × 0.72 = 165.6 and 640 × 0.72 = 460.8 are cut to 165 and 460, so the scaled
        // coordinates are whole pixels.
        assertEquals(165f, maker.X0, 0);
        assertEquals(460f, maker.Y1, 0);
        assertEquals(10f, maker.angle, 0);
        assertEquals(Color.GREEN, sticker.getPixel(200, 150));
        assertEquals(skin, sticker.getPixel(360, 530));
        // Whatever dialog getShareSticker opened is closed again by the time it returns.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
