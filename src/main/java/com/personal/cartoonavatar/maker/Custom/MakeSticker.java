/*
 * Builds a sticker by stacking the bitmaps of an asset folder and placing the avatar face into it
 * twice, once behind and once in front of some layers. getSticker and getShareSticker load every
 * file but the last as a layer and read the last as coordinates. They tint layers 2 and 4 with the
 * skin tone, scale both avatar halves to the face rectangle and draw. One works at 400 px, the
 * other at 720 px behind a progress dialog.
 */
package com.personal.cartoonavatar.maker.Custom;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.Log;

import com.personal.cartoonavatar.maker.Common.Utility;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

public class MakeSticker {
    public ArrayList<Bitmap> stickerLayer = new ArrayList<>();
    public Bitmap copyBitmap, faceBmpBack,faceBmpFront;
    /**
     * X0,Y0 and X1,Y1 are the top-left and bottom-right corners of the face rectangle,
     * rotateX,rotateY is the pivot and angle is in degrees. These starting values are replaced
     * once a coordinate file is parsed.
     */
    public float X0 = 41, Y0 = -71, X1 = 946, Y1 = 834, rotateX = 493, rotateY = 588, angle = 0;
    public ProgressDialog loadingDialog;

    /**
     * Reads the file as one string with line breaks dropped, in the form x0,y0:x1,y1;rx,ry;angle.
     * It stores the numbers in the fields and scales the points by 0.40 for the 400 px canvas, but
     * not the angle. Callers use the fields, not the returned parts.
     */
    private String[] splitCoordinate(Context context, String coordinateFile) {
        String[] tempCoordinate = null;
        BufferedReader reader = null;
        try {
            // If the file cannot be opened, the IOException is swallowed and the fields keep their
            // previous values.
            reader = new BufferedReader(
                    new InputStreamReader(context.getAssets().open(coordinateFile), "UTF-8"));

            StringBuilder stringBuilder = new StringBuilder();
            String mLine;
            while ((mLine = reader.readLine()) != null) {
                stringBuilder.append(mLine);
            }
            tempCoordinate = stringBuilder.toString().split(";");
            String[] rectCoordinate = tempCoordinate[0].split(":");
            String[] leftPoints = rectCoordinate[0].split(",");
            X0 = Integer.parseInt(leftPoints[0]);
            Y0 = Integer.parseInt(leftPoints[1]);
            String[] rightPoints = rectCoordinate[1].split(",");
            X1 = Integer.parseInt(rightPoints[0]);
            Y1 = Integer.parseInt(rightPoints[1]);
            String[] rotate = tempCoordinate[1].split(",");
            rotateX = Integer.parseInt(rotate[0]);
            rotateY = Integer.parseInt(rotate[1]);
            // A missing part or a non-integer throws an unchecked exception that the IOException
            // handler does not catch.
            angle = Integer.parseInt(tempCoordinate[2]);

            // Each scaled value is cut toward zero: 946 becomes 378 and -71 becomes -28.
            X0 = (int) (X0 * .40);
            Y0 = (int) (Y0 * .40);
            X1 = (int) (X1 * .40);
            Y1 = (int) (Y1 * .40);
            rotateX = (int) (rotateX * .40);
            rotateY = (int) (rotateY * .40);
        } catch (IOException e) {
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                }
            }
        }
        return tempCoordinate;
    }
    /**
     * Same parsing as splitCoordinate, but scaled by 0.72 for the 720 px canvas; both factors are
     * the canvas size divided by 1000, so 946 becomes 681.
     */
    private String[] splitShareCoordinate(Context context, String coordinateFile) {
        String[] tempCoordinate = null;
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(
                    new InputStreamReader(context.getAssets().open(coordinateFile), "UTF-8"));

            StringBuilder stringBuilder = new StringBuilder();
            String mLine;
            while ((mLine = reader.readLine()) != null) {
                stringBuilder.append(mLine);
            }
            tempCoordinate = stringBuilder.toString().split(";");
            String[] rectCoordinate = tempCoordinate[0].split(":");
            String[] leftPoints = rectCoordinate[0].split(",");
            X0 = Integer.parseInt(leftPoints[0]);
            Y0 = Integer.parseInt(leftPoints[1]);
            String[] rightPoints = rectCoordinate[1].split(",");
            X1 = Integer.parseInt(rightPoints[0]);
            Y1 = Integer.parseInt(rightPoints[1]);
            String[] rotate = tempCoordinate[1].split(",");
            rotateX = Integer.parseInt(rotate[0]);
            rotateY = Integer.parseInt(rotate[1]);
            angle = Integer.parseInt(tempCoordinate[2]);

            X0 = (int) (X0 * .72);
            Y0 = (int) (Y0 * .72);
            X1 = (int) (X1 * .72);
            Y1 = (int) (Y1 * .72);
            rotateX = (int) (rotateX * .72);
            rotateY = (int) (rotateY * .72);
        } catch (IOException e) {
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                }
            }
        }
        return tempCoordinate;
    }

    /**
     * Unlike Utility.getBitmapFromAssets, this returns the image at its own size, so
     * getShareSticker can scale it to 720.
     */
    public static Bitmap getBitmapFromAssets(Context context, String folderName, String fileName) {
        AssetManager mngr = context.getAssets();
        InputStream in = null;
        try {
            in = mngr.open(folderName + "/" + fileName);
        } catch (IOException e) {
            e.printStackTrace();
        }
        Bitmap bitmap = BitmapFactory.decodeStream(in);
        try {
            if (in != null) in.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    public Bitmap getSticker(Context context, String stickerFolder) {
        String[] files = new String[0];
        try {
            files = context.getAssets().list(stickerFolder);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Every name but the last is a layer and the last is taken as the coordinate file. The
        // listing must therefore end with that file and hold at least five layers for the tinting
        // at indices 2 and 4.
        for (int i = 0; i < files.length - 1; i++) {
            // Layers are appended and never cleared, so a second call on the same instance adds
            // another set on top.
            stickerLayer.add(Utility.getBitmapFromAssets(context, stickerFolder, files[i]));
        }
        Log.e("Image Posi",""+stickerFolder);
        splitCoordinate(context, stickerFolder + "/" + files[files.length - 1]);
        stickerLayer.set(2, Utility.setColorMultiply(stickerLayer.get(2), Color.parseColor(Utility.COLOR_CODE_SKIN)));
        stickerLayer.set(4, Utility.setColorMultiply(stickerLayer.get(4), Color.parseColor(Utility.COLOR_CODE_SKIN)));

        // Transparent scratch bitmap for the rotated face, the same size as the output.
        copyBitmap = Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888);
        // Both avatar halves are stretched to the face rectangle. A file holding 41,-71:946,834
        // gives 16,-28 and 378,333, so each half is 362 by 361 pixels.
        faceBmpBack = Bitmap.createScaledBitmap(Utility.finalAvatarBack,(int)(X1-X0),(int)(Y1-Y0),true);
        faceBmpFront = Bitmap.createScaledBitmap(Utility.finalAvatarFront,(int)(X1-X0),(int)(Y1-Y0),true);
        return drawInvalidate();
    }

    public Bitmap getShareSticker(Context context, String stickerFolder) {
        // Dismissed at the end of drawShareInvalidate once the image is drawn.
        loadingDialog = ProgressDialog.show(context, "", "Loading. Please wait...", true);
        String[] files = new String[0];
        try {
            files = context.getAssets().list(stickerFolder);
        } catch (IOException e) {
            e.printStackTrace();
        }
        for (int i = 0; i < files.length - 1; i++) {
            // Scaled to 720 by 720, like the face coordinates, to fill the 720 px canvas.
            stickerLayer.add(Bitmap.createScaledBitmap(getBitmapFromAssets(context, stickerFolder, files[i]), 720, 720, true));
        }
        Log.e("Image Posi",""+stickerFolder);
        splitShareCoordinate(context, stickerFolder + "/" + files[files.length - 1]);
        stickerLayer.set(2, Utility.setColorMultiply(stickerLayer.get(2), Color.parseColor(Utility.COLOR_CODE_SKIN)));
        stickerLayer.set(4, Utility.setColorMultiply(stickerLayer.get(4), Color.parseColor(Utility.COLOR_CODE_SKIN)));

        copyBitmap = Bitmap.createBitmap(720, 720, Bitmap.Config.ARGB_8888);
        faceBmpBack = Bitmap.createScaledBitmap(Utility.finalAvatarBack,(int)(X1-X0),(int)(Y1-Y0),true);
        faceBmpFront = Bitmap.createScaledBitmap(Utility.finalAvatarFront,(int)(X1-X0),(int)(Y1-Y0),true);
        return drawShareInvalidate();
    }
    /**
     * Draws layers in list order at the origin. Right after layer 0 the back face is drawn,
     * rotated by angle degrees around the pivot at X0,Y0. Right after layer 3 the front face is
     * drawn the same way, so layers 1 to 3 sit between the two faces and layer 4 onward covers the
     * front.
     */
    private Bitmap drawInvalidate(){
        Bitmap bitmap = Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        for (int i = 0; i < stickerLayer.size(); i++) {
            canvas.drawBitmap(stickerLayer.get(i), 0, 0, new Paint(Paint.FILTER_BITMAP_FLAG));
            if (i==0){//back avatar
                Canvas faceCanvas = new Canvas(copyBitmap);
                // The face's own canvas is rotated rather than the output, so the layers stay
                // upright. Each new Canvas starts unrotated, so the rotation is applied once per
                // face.
                faceCanvas.rotate(angle, rotateX, rotateY);
                faceCanvas.drawBitmap(faceBmpBack, X0, Y0, new Paint(Paint.FILTER_BITMAP_FLAG));
                canvas.drawBitmap(copyBitmap, 0, 0, new Paint(Paint.FILTER_BITMAP_FLAG));
            }
            // copyBitmap still holds the back face, so it is cleared first; otherwise that face
            // would be drawn again over layers 1 to 3.
            if (i==3){//front avatar
                copyBitmap.eraseColor(Color.TRANSPARENT);
                Canvas faceCanvas = new Canvas(copyBitmap);
                faceCanvas.rotate(angle, rotateX, rotateY);
                faceCanvas.drawBitmap(faceBmpFront, X0, Y0, new Paint(Paint.FILTER_BITMAP_FLAG));
                canvas.drawBitmap(copyBitmap, 0, 0, new Paint(Paint.FILTER_BITMAP_FLAG));
            }
        }
        return bitmap;
    }
    /**
     * Same stacking as drawInvalidate on a 720 px bitmap, and it also closes the dialog opened by
     * getShareSticker.
     */
    private Bitmap drawShareInvalidate(){
        Bitmap bitmap = Bitmap.createBitmap(720, 720, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        for (int i = 0; i < stickerLayer.size(); i++) {
            canvas.drawBitmap(stickerLayer.get(i), 0, 0, new Paint(Paint.FILTER_BITMAP_FLAG));
            if (i==0){//back avatar
                Canvas faceCanvas = new Canvas(copyBitmap);
                faceCanvas.rotate(angle, rotateX, rotateY);
                faceCanvas.drawBitmap(faceBmpBack, X0, Y0, new Paint(Paint.FILTER_BITMAP_FLAG));
                canvas.drawBitmap(copyBitmap, 0, 0, new Paint(Paint.FILTER_BITMAP_FLAG));
            }
            if (i==3){//front avatar
                copyBitmap.eraseColor(Color.TRANSPARENT);
                Canvas faceCanvas = new Canvas(copyBitmap);
                faceCanvas.rotate(angle, rotateX, rotateY);
                faceCanvas.drawBitmap(faceBmpFront, X0, Y0, new Paint(Paint.FILTER_BITMAP_FLAG));
                canvas.drawBitmap(copyBitmap, 0, 0, new Paint(Paint.FILTER_BITMAP_FLAG));
            }
        }
        loadingDialog.dismiss();
        return bitmap;
    }
}
