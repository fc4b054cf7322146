/*
 * Pairs an untinted source bitmap with its tinted copy and the colour last applied, so Utility can
 * tint again from the source at any time.
 */
package com.personal.cartoonavatar.maker.Custom;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.personal.cartoonavatar.maker.Common.Utility;

public class LayerView {

    public Bitmap wcBitmap;
    public Bitmap cBitmap;
    /**
     * White by default, which leaves pixels unchanged under multiply.
     */
    public int lColor = Color.parseColor("#ffffff");

    public LayerView(Bitmap cBitmap) {
        this.cBitmap = cBitmap;
        // Both fields start as the same untinted bitmap, with no tint applied.
        this.wcBitmap = cBitmap;
    }

    public Bitmap getCBitmap() {
        return cBitmap;
    }

    public int getHeight() {
        return wcBitmap.getHeight();
    }

    public Bitmap getWOCBitmap() {
        return wcBitmap;
    }

    public int getWidth() {
        return wcBitmap.getWidth();
    }

    public void setCBitmap(Bitmap cBitmap) {
        this.cBitmap = cBitmap;
    }

    public void setLColor(int lColor) {
        this.lColor = lColor;
    }

    public void setWOCBitmap(Bitmap wcBitmap) {
        this.wcBitmap = wcBitmap.copy(Bitmap.Config.ARGB_8888, true);
        this.cBitmap = wcBitmap.copy(Bitmap.Config.ARGB_8888, true);
        Utility.setColorMultiply(this,lColor);
    }
}
