/*
 * Lets the user choose the man or woman avatar category, then opens the matching editor for a
 * result while a loading dialog shows. It creates its own interstitial ad and loads it on a
 * category pick only while isFirstAd is true; AvatarStickerActivity shows that ad and clears the
 * flag. The close button is hidden while no category has been chosen yet. It is revealed on return
 * from the editor if ShareActivity.isAddNew or AvatarStickerActivity.isChanged is set. While it is
 * hidden, back must be pressed twice to leave. A Utility.RESULT_FINISH result is passed back and
 * finishes this screen.
 */
package com.personal.cartoonavatar.maker;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.personal.cartoonavatar.maker.Common.Utility;

public class CategoryActivity extends AppCompatActivity {

    /**
     * Used for both editor screens and matched in onActivityResult.
     */
    public final int REQUEST_CODE = 200;
    public ProgressDialog loadingDialog;
    /**
     * Static so AvatarStickerActivity can show it; each onCreate replaces it with a new, unloaded
     * instance.
     */
    public static InterstitialAd mInterstitialAd;
    public static boolean isFirstAd = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_category);

        // -1 marks that no category has been picked yet, so leaving needs the double back press.
        if(Utility.SELECTED_CATEGORY == -1)
        {
            findViewById(R.id.iv_close).setVisibility(View.INVISIBLE);
        }
        mInterstitialAd = new InterstitialAd(this);
        // Only the unit id is set here; an ad is requested on a category pick.
        mInterstitialAd.setAdUnitId(getResources().getString(R.string.interAd));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == REQUEST_CODE)
        {
            // loadingDialog was shown in onClick before the editor was started for REQUEST_CODE.
            // It is null if this screen was created again meanwhile; the old dialog went with it.
            if (loadingDialog != null) loadingDialog.dismiss();
            // Either flag means avatar work exists, so the user may now close this screen with the
            // button.
            if(ShareActivity.isAddNew || AvatarStickerActivity.isChanged)
            {
                findViewById(R.id.iv_close).setVisibility(View.VISIBLE);
            }
        }
        if(resultCode == Utility.RESULT_FINISH) {
            setResult(Utility.RESULT_FINISH);
            finish();
        }
    }

    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.iv_close:
                onBackPressed();
                break;
            case R.id.cl_man_category:
                // Shown before the editor starts and dismissed when its result arrives in
                // onActivityResult.
                loadingDialog = ProgressDialog.show(this, "", "Loading. Please wait...", true);
                Utility.SELECTED_CATEGORY = Utility.CATEGORY_MAN;
                startActivityForResult(new Intent(this, ManAvatarActivity.class), REQUEST_CODE);
                // Shows HomeActivity's interstitial if it has finished loading; otherwise nothing
                // is shown.
                if (HomeActivity.mInterstitialAd.isLoaded()) {
                    HomeActivity.mInterstitialAd.show();
                }
                if(isFirstAd)
                {
                    // Loads only until AvatarStickerActivity has shown this ad and set isFirstAd
                    // to false.
                    mInterstitialAd.loadAd(new AdRequest.Builder().build());
                }
                break;
            case R.id.cl_woman_category:
                loadingDialog = ProgressDialog.show(this, "", "Loading. Please wait...", true);
                Utility.SELECTED_CATEGORY = Utility.CATEGORY_WOMAN;
                startActivityForResult(new Intent(this, WomanAvatarActivity.class), REQUEST_CODE);
                if (HomeActivity.mInterstitialAd.isLoaded()) {
                    HomeActivity.mInterstitialAd.show();
                }
                if(isFirstAd)
                {
                    mInterstitialAd.loadAd(new AdRequest.Builder().build());
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Without a close button, a second back press within two seconds is needed to leave
        if(findViewById(R.id.iv_close).getVisibility() == View.INVISIBLE)
        {
            if (doubleBackToExitPressedOnce) {
                // Result code 777 is set for the caller before the screen closes.
                setResult(777);
                super.onBackPressed();
            }else {
                // Arms the second press; the delayed runnable disarms it after 2000 ms.
                this.doubleBackToExitPressedOnce = true;
                Toast.makeText(this, getResources().getString(R.string.press_back), Toast.LENGTH_SHORT).show();

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        doubleBackToExitPressedOnce = false;
                    }
                }, 2000);
            }
        }else super.onBackPressed();
    }

    /**
     * True only during the 2000 ms after a first back press while the close button is hidden.
     */
    public boolean doubleBackToExitPressedOnce = false;
}
