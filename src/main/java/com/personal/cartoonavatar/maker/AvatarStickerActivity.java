/*
 * Shows a two-column grid of stickers built from the asset folder picked by the current category,
 * and hands a tapped sticker to the share screen. On creation it stores the category and skin
 * colour in default preferences, writes copies of the back and front avatar bitmaps as PNGs under
 * the app data "avatar" folder, shows a progress dialog, and 100 ms later starts StickerLoadTask.
 * That task empties the shared Utility.stickerBitmaps list, refills it on a worker thread from the
 * asset names in imgPath, then on the main thread binds the adapter, closes the dialog, sets
 * isChanged and starts SaveStickerTask to write the stickers under "stickers". A
 * Utility.RESULT_FINISH result finishes this screen as well.
 */
package com.personal.cartoonavatar.maker;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.personal.cartoonavatar.maker.Adapter.StickerViewAdapter;
import com.personal.cartoonavatar.maker.Common.Utility;
import com.personal.cartoonavatar.maker.Custom.MakeSticker;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class AvatarStickerActivity extends AppCompatActivity implements StickerViewAdapter.StickerClickListener{

    public SharedPreferences sharedPreferences;
    public RecyclerView rv_stickerView;
    public StickerViewAdapter stickerViewAdapter;
    public ProgressDialog loadingDialog;
    /**
     * Asset-relative folders; the chosen one prefixes each asset name passed to MakeSticker.
     */
    public final String stickerFolderMan = "sticker/man_sticker";
    public final String stickerFolderWoman = "sticker/woman_sticker";
    /**
     * Asset file names listed from selectedFolder; it stays null if the listing throws.
     */
    public String[] imgPath;
    public String selectedFolder;
    /**
     * Static so CategoryActivity can read it and reveal its close button once stickers have been
     * loaded here.
     */
    public static boolean isChanged = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_avatar_sticker);

        // Shows the interstitial that CategoryActivity began loading on a category pick; clearing
        // isFirstAd stops CategoryActivity from requesting further loads.
        if(CategoryActivity.mInterstitialAd.isLoaded())
        {
            CategoryActivity.mInterstitialAd.show();
            CategoryActivity.isFirstAd = false;
        }
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        // commit() writes synchronously, so both values are on disk before the screen continues.
        sharedPreferences.edit().putInt("Category", Utility.SELECTED_CATEGORY).commit();
        sharedPreferences.edit().putString("SkinColor", Utility.COLOR_CODE_SKIN).commit();

        rv_stickerView = findViewById(R.id.rv_stickerView);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
        rv_stickerView.setLayoutManager(gridLayoutManager);

        // Any category other than CATEGORY_MAN falls through to the woman folder.
        if(Utility.SELECTED_CATEGORY == Utility.CATEGORY_MAN) selectedFolder = stickerFolderMan;
        else selectedFolder = stickerFolderWoman;
        try {
            imgPath = getAssets().list(selectedFolder);
        } catch (IOException e) {
            e.printStackTrace();
        }

        // copy() makes a separate mutable ARGB_8888 bitmap, which is written at PNG quality 100 to
        // avatar/<name>.png on the main thread.
        saveTempImage(Utility.finalAvatarBack.copy(Bitmap.Config.ARGB_8888, true), Utility.BACK_AVATAR);
        saveTempImage(Utility.finalAvatarFront.copy(Bitmap.Config.ARGB_8888, true), Utility.FRONT_AVATAR);


        loadingDialog = ProgressDialog.show(this, "", "Loading. Please wait...", true);

        // Start loading shortly after so the progress dialog is shown first
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                new StickerLoadTask(AvatarStickerActivity.this).execute();
            }
        }, 100);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 123 is the request code used in onClickStickerThumb; adapter taps are re-enabled
        // whatever ShareActivity returns.
        if(requestCode == 123) {
            if(stickerViewAdapter != null) stickerViewAdapter.isClickable = true;
        }
        // Passes the finish signal up so the whole chain of screens closes.
        if(resultCode == Utility.RESULT_FINISH) {
            setResult(Utility.RESULT_FINISH);
            finish();
        }
    }

    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.iv_back:
                onBackPressed();
                break;
        }
    }
    /**
     * Replaces the stickers on disk with stickerBitmaps as they stood when the task was made, saved
     * as sticker0.png, sticker1.png and so on, in list order.
     */
    class SaveStickerTask extends AsyncTask<Void, Void, Void>{
        // A copy, because a sticker screen opened meanwhile clears the shared list.
        public ArrayList<Bitmap> stickers = new ArrayList<>(Utility.stickerBitmaps);

        /**
         * Deleting before writing keeps no stale files: if 10 stickers were saved before and 8
         * now, sticker8.png and sticker9.png are removed and not rewritten.
         */
        @Override
        public Void doInBackground(Void... voids) {

            deleteSavedStickers();
            for (int i = 0; i < stickers.size(); i++) {
                saveStickersInLocalData(i, stickers.get(i));
            }
            return null;
        }

        @Override
        public void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
        }
    }

    /**
     * Deletes every entry in dataDir/stickers; nothing happens if that folder does not exist yet.
     */
    private void deleteSavedStickers() {
        File mediaPath = new File(getApplicationInfo().dataDir + "/stickers/");
        if (mediaPath.isDirectory()) {
            String[] stickerImgs = mediaPath.list();
            for(int i = 0; i < stickerImgs.length; i++){
                new File(mediaPath, stickerImgs[i]).delete();
            }
        }
    }

    /**
     * Writes bmp as sticker<pos>.png, so pos 3 gives sticker3.png, creating the folder first if
     * needed. PNG is lossless, so the 80 quality has no effect. A failure is only printed, which
     * leaves that number missing.
     */
    private void saveStickersInLocalData(int pos, Bitmap bmp) {
        File mediaPath = new File(getApplicationInfo().dataDir + "/stickers/");
        if(!mediaPath.exists()){
            mediaPath.mkdirs();
        }

        File imageFile = new File(mediaPath, "sticker" + pos +".png");
        try {
            FileOutputStream fos = new FileOutputStream(imageFile);
            bmp.compress(Bitmap.CompressFormat.PNG, 80, fos);
            fos.flush();
            fos.close();
        }catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Overwrites avatar/<name>.png each time this screen is created.
     */
    private void saveTempImage(Bitmap bitmap, String name) {
        File mediaPath = new File(getApplicationInfo().dataDir + "/avatar/");
        if(!mediaPath.exists()){
            mediaPath.mkdirs();
        }

        File imageFile = new File(mediaPath, name + ".png");
        try {
            FileOutputStream fos = new FileOutputStream(imageFile);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();
            fos.close();
        }catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    /**
     * Loads every sticker named in imgPath into the shared list; context is this activity, used by
     * MakeSticker and the adapter.
     */
    class StickerLoadTask extends AsyncTask<Void, Void, Void>{

        public Context context;

        public StickerLoadTask(Context context) {
            this.context = context;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // Runs on the main thread before doInBackground, so the list then holds only this
            // load's stickers and index i matches imgPath[i].
            Utility.stickerBitmaps.clear();
        }

        @Override
        public Void doInBackground(Void... voids) {
            for(int i=0; i< imgPath.length; i++){
                MakeSticker makeSticker = new MakeSticker();
                // Builds an asset path such as selectedFolder + "/" + a listed file name.
                Bitmap stickerBmp = makeSticker.getSticker(context, selectedFolder + "/" +imgPath[i]);
                Utility.stickerBitmaps.add(stickerBmp);
            }
            return null;
        }

        @Override
        public void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // The adapter gets the same list and name array, so a grid position maps to the same
            // imgPath entry.
            stickerViewAdapter = new StickerViewAdapter(context, Utility.stickerBitmaps, selectedFolder, imgPath);
            rv_stickerView.setAdapter(stickerViewAdapter);
            // A closed screen has already lost the dialog's window.
            if (!isDestroyed()) loadingDialog.dismiss();
            isChanged = true;

            // Created here, after loading, so its copy of the list holds every sticker just
            // loaded.
            SaveStickerTask saveStickerTask = new SaveStickerTask();
            saveStickerTask.execute();
        }
    }

    @Override
    public void onClickStickerThumb(int pos, Bitmap stickerBitmap) {
        Utility.shareStickerBmp = stickerBitmap;
        Intent intent = new Intent(this, ShareActivity.class);
        startActivityForResult(intent, 123);
    }
}
