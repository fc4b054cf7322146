/*
 * Helpers for building the avatar: they flatten a grid of layers into one bitmap, load asset
 * images, tint a layer by multiplying its pixels with a colour, convert dp to pixels and share a
 * saved image. Static fields keep the finished avatar bitmaps and selection state between screens.
 * The sticker builder reads finalAvatarFront and finalAvatarBack, so these must be set before a
 * sticker is made.
 */
package com.personal.cartoonavatar.maker.Common;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.util.TypedValue;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.personal.cartoonavatar.maker.Custom.LayerView;
import com.personal.cartoonavatar.maker.R;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class Utility {
    public static String FRONT_AVATAR = "front", BACK_AVATAR = "back";
    public static Bitmap finalAvatar, finalAvatarFront, finalAvatarBack,shareStickerBmp;
    public static ArrayList<Bitmap> stickerBitmaps = new ArrayList<>();
    /**
     * SELECTED_CATEGORY starts at -1, which matches neither CATEGORY_MAN nor CATEGORY_WOMAN.
     */
    public static int SELECTED_CATEGORY = -1,CATEGORY_MAN=1,CATEGORY_WOMAN=2,RESULT_FINISH=789;
    /**
     * Skin tone that the sticker builder multiplies into its layers 2 and 4.
     */
    public static String COLOR_CODE_SKIN="#ffe5d2";

    /**
     * Draws each layer's tinted bitmap at the origin, row by row and column by column, so later
     * entries cover earlier ones. The output takes the size of layer [0][0], and no layer is
     * scaled.
     */
    public static Bitmap bindInSingleLayer(LayerView[][] compositeBitmaps) {
        Bitmap finalBitmap = Bitmap.createBitmap(compositeBitmaps[0][0].getWidth(), compositeBitmaps[0][0].getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(finalBitmap);
        for (int i = 0; i < compositeBitmaps.length; i++) {
            for (int j = 0; j < compositeBitmaps[i].length; j++) {
                canvas.drawBitmap(compositeBitmaps[i][j].getCBitmap(), 0, 0, null);
            }
        }
        return finalBitmap;
    }

    public static Bitmap bindFrontLayer(LayerView[][] compositeBitmaps) {
        Bitmap finalBitmap = Bitmap.createBitmap(compositeBitmaps[0][0].getWidth(), compositeBitmaps[0][0].getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(finalBitmap);

        // Starts at row 1 and leaves row 0 to bindBackLayer, so the two outputs together hold the
        // same layers as bindInSingleLayer.
        for (int i = 1; i < compositeBitmaps.length; i++) {
            for (int j = 0; j < compositeBitmaps[i].length; j++) {
                canvas.drawBitmap(compositeBitmaps[i][j].getCBitmap(), 0, 0, null);
            }
        }
        return finalBitmap;
    }

    public static Bitmap bindBackLayer(LayerView[][] compositeBitmaps) {
        Bitmap finalBitmap = Bitmap.createBitmap(compositeBitmaps[0][0].getWidth(), compositeBitmaps[0][0].getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(finalBitmap);

        for (int i = 0; i < 1; i++) {
            for (int j = 0; j < compositeBitmaps[i].length; j++) {
                canvas.drawBitmap(compositeBitmaps[i][j].getCBitmap(), 0, 0, null);
            }
        }
        return finalBitmap;
    }

    public static int dpToPx(int dp, Context context) {
        // Scales by screen density and rounds to the nearest pixel; 3 dp at density 1.5 is 4.5,
        // which rounds to 5.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics()));
    }

    public static Bitmap getBitmapFromAssets(Context context, String folderName,String fileName) {
        AssetManager mngr = context.getAssets();
        InputStream in = null;
        try {
            in = mngr.open(folderName+"/"+fileName);
        } catch (IOException e) {
            e.printStackTrace();
        }
        Bitmap bitmap = BitmapFactory.decodeStream(in);
        try {
            if (in != null) in.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Every asset is resized to 400 by 400 so the layers line up on the sticker builder's 400
        // px canvas.
        return Bitmap.createScaledBitmap(bitmap,400,400,true);
    }

    public static LayerView getBitmapFromAssets(LayerView layerView, Context context, String folderName, String fileName) {
        AssetManager mngr = context.getAssets();
        InputStream in = null;
        try {
            in = mngr.open(folderName+"/"+fileName);
        } catch (IOException e) {
            e.printStackTrace();
        }
        Bitmap bitmap = BitmapFactory.decodeStream(in);
        try {
            if (in != null) in.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Hands the decoded image to the layer, which copies it and applies its current colour
        // again.
        layerView.setWOCBitmap(bitmap);
        return layerView;
    }

    /**
     * MULTIPLY multiplies each channel by the colour's channel. White parts take the colour
     * exactly, darker parts stay darker and transparent pixels stay transparent; a 0x80 grey
     * channel times 0xE5 gives about 0x73.
     */
    public static Bitmap setColorMultiply(Bitmap originalBitmap, int selectedColor) {
        Bitmap result = Bitmap.createBitmap(originalBitmap.getWidth(), originalBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas mCanvas = new Canvas(result);
        mCanvas.drawBitmap(originalBitmap, 0, 0, null);
        mCanvas.drawColor(selectedColor, PorterDuff.Mode.MULTIPLY);
        return result;
    }

    /**
     * Always tints from the untinted bitmap and stores the result apart from it, so a new colour
     * replaces the old tint instead of stacking on it. The colour is also remembered for later
     * reloads.
     */
    public static LayerView setColorMultiply(LayerView layerView, int selectedColor) {
        layerView.setLColor(selectedColor);
        Bitmap result = Bitmap.createBitmap(layerView.getWidth(), layerView.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas mCanvas = new Canvas(result);
        mCanvas.drawBitmap(layerView.getWOCBitmap(), 0, 0, null);
        mCanvas.drawColor(selectedColor, PorterDuff.Mode.MULTIPLY);
        layerView.setCBitmap(result);
        return layerView;
    }

    /**
     * Shares a saved picture through the chooser, with the file's FileProvider uri.
     */
    public static void shareImage(Context context, File file) {
        // Message holding the app name and a store link built from the package name.
        String text = "I love " + context.getString(R.string.app_name) +
                " App. Try it \n https://play.google.com/store/apps/details?id=" + context.getPackageName();
        Toast.makeText(context, "Sharing, Please Wait!!.....", Toast.LENGTH_LONG).show();

        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("image/png");
        shareIntent.putExtra(Intent.EXTRA_TEXT, text);
        shareIntent.putExtra(Intent.EXTRA_STREAM,
                FileProvider.getUriForFile(context, context.getString(R.string.file_provider_authority), file));
        // Lets the receiving app read the content uri, which it could not open otherwise.
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(Intent.createChooser(shareIntent, "Share Image"));
    }
}
