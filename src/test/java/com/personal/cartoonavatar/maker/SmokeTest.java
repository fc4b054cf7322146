package com.personal.cartoonavatar.maker;

import static org.junit.Assert.*;

import android.graphics.Bitmap;
import com.personal.cartoonavatar.maker.Common.Utility;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class SmokeTest extends AppTest {
    static void save(Bitmap b, String n) throws Exception { try (FileOutputStream f = new FileOutputStream("/tmp/" + n + ".png")) { b.compress(Bitmap.CompressFormat.PNG, 100, f); } }
    @Test
    public void flow() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        AvatarStickerActivity stickers = makeStickers(home, R.id.cl_man_category, ManAvatarActivity.class);
        assertEquals(2, stickers.stickerViewAdapter.getItemCount());
        save(Utility.finalAvatar, "avatar"); save(Utility.stickerBitmaps.get(0), "s0"); save(Utility.stickerBitmaps.get(1), "s1");
        item(stickers.rv_stickerView, 1).performClick();
        save(Utility.shareStickerBmp, "share");
    }
}
