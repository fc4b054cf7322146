/*
 * The home screen of an avatar sticker maker. On creation it copies the saved category and skin
 * colour from default shared preferences into static fields on Utility. If no category is saved,
 * it opens CategoryActivity. Otherwise it loads the saved avatar images, lists the sticker asset
 * names for the chosen folder and fills the recent-work row. A background StickerLoadTask then
 * reads sticker bitmaps from the app's data directory and builds the sticker grid. Child screens
 * report changes through static flags that onActivityResult reads and clears; the drawer menu
 * opens store, mail, share and web intents.
 */
package com.personal.cartoonavatar.maker;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.material.navigation.NavigationView;
import com.personal.cartoonavatar.maker.Adapter.RecentWorkAdapter;
import com.personal.cartoonavatar.maker.Adapter.StickerViewAdapter;
import com.personal.cartoonavatar.maker.Common.Utility;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Serves as its own listener for sticker thumbnail taps, recent-work item taps and drawer menu
 * selections, so all three arrive as callbacks on this activity.
 */
public class HomeActivity extends AppCompatActivity implements StickerViewAdapter.StickerClickListener,
        RecentWorkAdapter.OnRecyclerItemClickListener, NavigationView.OnNavigationItemSelectedListener {

    public RecyclerView rv_recent_work, rv_stickerView;
    public RecentWorkAdapter recentWorkAdapter;
    public String[] imgPath;
    public StickerViewAdapter stickerViewAdapter;
    public SharedPreferences sharedPreferences;
    /**
     * REQUEST_CODE is shared by the category and my-work screens and SHARE_REQUEST_CODE by the
     * share screen; onActivityResult picks its branch by these values plus static flags.
     */
    public int REQUEST_CODE = 100, SHARE_REQUEST_CODE = 999;
    public DrawerLayout drawer;
    public ProgressDialog loadingDialog;
    public NavigationView nav_view;
    /**
     * Asset folder paths chosen by comparing Utility.SELECTED_CATEGORY with CATEGORY_MAN; any
     * other saved value selects the woman folder.
     */
    public final String stickerFolderMan = "sticker/man_sticker";
    public final String stickerFolderWoman = "sticker/woman_sticker";
    public String selectedFolder;
    /**
     * Static, so one ad object is shared, and it is replaced each time onCreate runs.
     */
    public static InterstitialAd mInterstitialAd;
    public boolean doubleBackToExitPressedOnce = false;
    /**
     * Snapshot of the recent-work files, taken from the adapter at the moment an item is shared.
     */
    public File[] imageList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.navigation_design);

        // The ad starts loading at creation; the add button and sticker taps show it only if
        // loading has finished by then.
        mInterstitialAd = new InterstitialAd(HomeActivity.this);
        mInterstitialAd.setAdUnitId(getResources().getString(R.string.interAd));
        mInterstitialAd.loadAd(new AdRequest.Builder().build());

        drawer = findViewById(R.id.drawer_layout);
        nav_view = findViewById(R.id.nav_view);
        nav_view.setNavigationItemSelectedListener(this);

        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        // A default of -1 means no category has been saved yet, which selects the branch below
        // that opens CategoryActivity instead of loading stickers.
        Utility.SELECTED_CATEGORY = sharedPreferences.getInt("Category", -1);
        Utility.COLOR_CODE_SKIN = sharedPreferences.getString("SkinColor", "#ffe5d2");

        rv_recent_work = findViewById(R.id.rv_recent_work);
        rv_recent_work.setLayoutManager(new LinearLayoutManager(HomeActivity.this, LinearLayoutManager.HORIZONTAL, false));

        rv_stickerView = findViewById(R.id.rv_stickerView);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
        rv_stickerView.setLayoutManager(gridLayoutManager);

        if (Utility.SELECTED_CATEGORY != -1) {
            // Either avatar may be null, since getTempImage returns null when its file is absent.
            Utility.finalAvatarBack = getTempImage(Utility.BACK_AVATAR);
            Utility.finalAvatarFront = getTempImage(Utility.FRONT_AVATAR);
            selectedFolder = Utility.SELECTED_CATEGORY == Utility.CATEGORY_MAN ? stickerFolderMan : stickerFolderWoman;
            try {
                // Lists the file names inside the asset folder; on IOException the stack trace is
                // printed and imgPath keeps its earlier value, which is still handed to the
                // sticker adapter.
                imgPath = getAssets().list(selectedFolder);
            } catch (IOException e) {
                e.printStackTrace();
            }
            recentWorkAdapter = new RecentWorkAdapter(HomeActivity.this);
            rv_recent_work.setAdapter(recentWorkAdapter);
            // Indeterminate, non-cancelable-by-design dialog that StickerLoadTask's onPostExecute
            // dismisses once the grid adapter is set.
            loadingDialog = ProgressDialog.show(this, "", "Loading. Please wait...", true);
            // Posts the task start 100 ms later on the main thread's looper, so onPreExecute runs
            // on the main thread after this method returns.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    new StickerLoadTask(HomeActivity.this).execute();
                }
            }, 100);
        } else {
            // With no saved category the sticker grid stays empty until onActivityResult handles
            // the REQUEST_CODE result.
            startActivityForResult(new Intent(HomeActivity.this, CategoryActivity.class), REQUEST_CODE);
        }
    }

    /**
     * Runs on the background thread from doInBackground. Files are looked up by index, not by the
     * listed names: a folder with 3 entries is probed for sticker0.png, sticker1.png and
     * sticker2.png, a missing index is skipped, and any name outside that range is never read.
     */
    private void getStickersFromLocalData() {
        File stickersFolder = new File(getApplicationInfo().dataDir + "/stickers/");
        if (stickersFolder.exists()) {
            String[] files = stickersFolder.list();
            if (files.length > 0) {
                for (int i = 0; i < files.length; i++) {
                    File f = new File(stickersFolder, "sticker" + i + ".png");
                    if (f.exists()) {
                        Bitmap myBitmap = BitmapFactory.decodeFile(f.toString());
                        // Adds to the fresh list that onPreExecute made, so a load never appends to
                        // an earlier one, and no adapter reads this list until onPostExecute.
                        Utility.stickerBitmaps.add(myBitmap);
                    }
                }
            }
        }
    }

    /**
     * Inner class, so its callbacks reach the activity's fields and methods; onPreExecute and
     * onPostExecute run on the main thread, doInBackground on a worker.
     */
    class StickerLoadTask extends AsyncTask<Void, Void, Void> {
        public Context context;

        public StickerLoadTask(Context context) {
            this.context = context;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // A new list on every load, made before the worker starts filling it.
            Utility.stickerBitmaps = new ArrayList<>();
        }

        @Override
        public Void doInBackground(Void... voids) {
            getStickersFromLocalData();
            return null;
        }

        @Override
        public void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            // The adapter gets both the loaded bitmaps and the asset folder with its name list, so
            // it can draw from both sources.
            stickerViewAdapter = new StickerViewAdapter(context, Utility.stickerBitmaps, selectedFolder, imgPath);
            rv_stickerView.setAdapter(stickerViewAdapter);
            stickerViewAdapter.notifyDataSetChanged();
            // A closed screen has already lost the dialog's window.
            if (!isDestroyed()) loadingDialog.dismiss();
        }
    }

    //...........set temp avatar
    private Bitmap getTempImage(String avatarName) {
        // Resolves dataDir/avatar/<avatarName>.png; the file is decoded only if it exists,
        // otherwise null is returned.
        File avatarFolder = new File(getApplicationInfo().dataDir + "/avatar/");
        File avatarFile = new File(avatarFolder, avatarName + ".png");
        if (avatarFile.exists()) {
            return BitmapFactory.decodeFile(avatarFile.toString());
        } else {
            return null;
        }
    }

    //..........receive result
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only acts when the share screen set isAddNew; the flag is cleared here so a later result
        // does not rebuild the row again.
        if (requestCode == SHARE_REQUEST_CODE && ShareActivity.isAddNew) {
            recentWorkAdapter = new RecentWorkAdapter(HomeActivity.this);
            rv_recent_work.setAdapter(recentWorkAdapter);
            // Sticker taps are enabled again once sharing has finished.
            stickerViewAdapter.isClickable = true;
            ShareActivity.isAddNew = false;
        } else if (requestCode == REQUEST_CODE && (ShareActivity.isAddNew || AvatarStickerActivity.isChanged)) {
            // Recomputed because the category screen may have changed Utility.SELECTED_CATEGORY
            // since onCreate.
            selectedFolder = Utility.SELECTED_CATEGORY == Utility.CATEGORY_MAN ? stickerFolderMan : stickerFolderWoman;
            try {
                imgPath = getAssets().list(selectedFolder);
            } catch (IOException e) {
                e.printStackTrace();
            }
            recentWorkAdapter = new RecentWorkAdapter(HomeActivity.this);
            rv_recent_work.setAdapter(recentWorkAdapter);
            ShareActivity.isAddNew = false;
            AvatarStickerActivity.isChanged = false;

            // Reuses the bitmaps already in Utility.stickerBitmaps; no new StickerLoadTask runs
            // here.
            stickerViewAdapter = new StickerViewAdapter(HomeActivity.this, Utility.stickerBitmaps, selectedFolder, imgPath);
            rv_stickerView.setAdapter(stickerViewAdapter);
            stickerViewAdapter.notifyDataSetChanged();

        } else if (requestCode == REQUEST_CODE && MyWorkActivity.isDelete) {
            // The recent row is rebuilt with a fresh adapter so deleted work disappears from it.
            recentWorkAdapter = new RecentWorkAdapter(HomeActivity.this);
            rv_recent_work.setAdapter(recentWorkAdapter);
            MyWorkActivity.isDelete = false;
        } else if (requestCode == REQUEST_CODE && resultCode == 777) {
            // A result code of 777 from a REQUEST_CODE screen ends the whole process rather than
            // just finishing this activity.
            System.exit(0);
        }
    }

    @Override
    public void onBackPressed() {
        // True only within 2000 ms of the previous press, so a second press inside that window
        // exits.
        if (doubleBackToExitPressedOnce) {
            System.exit(0);
        } else {
            doubleBackToExitPressedOnce = true;
            Toast.makeText(this, getResources().getString(R.string.press_back), Toast.LENGTH_SHORT).show();
            // Clears the flag after 2 seconds, so a press later than that shows the toast again
            // instead of exiting.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    doubleBackToExitPressedOnce = false;
                }
            }, 2000);
        }
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_myWork:
                // Disabled until onResume enables it again, so a second tap cannot open a second
                // my-work screen.
                findViewById(R.id.iv_myWork).setEnabled(false); //......for avoiding double click
                startActivityForResult(new Intent(HomeActivity.this, MyWorkActivity.class), REQUEST_CODE);
                break;
            case R.id.iv_add:
                startActivityForResult(new Intent(HomeActivity.this, CategoryActivity.class), REQUEST_CODE);

                // The ad is shown over the newly started screen only if it has already loaded;
                // otherwise nothing waits for it.
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                }
                break;
            case R.id.iv_setting:
                drawer.openDrawer(GravityCompat.START);
                break;
        }
    }

    @Override
    public void onClickStickerThumb(int position, Bitmap shareStickerBmp) {
        // The tapped sticker's bitmap is handed to the share screen through a static field, not an
        // intent extra.
        Utility.shareStickerBmp = shareStickerBmp;
        startActivityForResult(new Intent(HomeActivity.this, ShareActivity.class), SHARE_REQUEST_CODE);

        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        }
    }

    @Override
    public void onRecycleItemClick(RecentWorkAdapter adapter, View v, int position) {
        String text = "I love " + getApplicationContext().getString(R.string.app_name) +
                " App. Try it \n https://play.google.com/store/apps/details?id=" + getPackageName();

        // Adapter positions count from the end of the file array: with 5 files, position 0 shares
        // imageList[4] and position 4 shares imageList[0].
        imageList = adapter.getImageList();
        Toast.makeText(HomeActivity.this, "Sharing, Please Wait!!.....", Toast.LENGTH_LONG).show();

        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("image/jpeg");
        shareIntent.putExtra(Intent.EXTRA_TEXT, text);

        // Wraps the file in a content URI from the FileProvider whose authority comes from
        // resources, so the receiving app can read it.
        shareIntent.putExtra(Intent.EXTRA_STREAM,
                FileProvider.getUriForFile(
                        getApplicationContext(),
                        getString(R.string.file_provider_authority),
                        imageList[(imageList.length - (position + 1))]));

        startActivity(Intent.createChooser(shareIntent, "Share Image"));
    }

    // Navigation Listener
    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem menuItem) {
        // Each item closes the drawer before starting its intent; returning false leaves the item
        // unmarked as selected.
        switch (menuItem.getItemId()) {
            case R.id.nav_myWork:
                drawer.closeDrawer(GravityCompat.START);
                startActivityForResult(new Intent(HomeActivity.this, MyWorkActivity.class), REQUEST_CODE);
                return false;
            case R.id.nav_checkUpdate:
                drawer.closeDrawer(GravityCompat.START);
                final String appPackageName = getPackageName();
                try {
                    // Tries the store app's market scheme first and falls back to the web listing
                    // when no activity can handle it.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                } catch (ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
                }

                return false;
            case R.id.nav_rate:
                drawer.closeDrawer(GravityCompat.START);
                final String appPackageName2 = getPackageName();
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName2)));
                } catch (ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + appPackageName2)));
                }
                return false;
            case R.id.nav_feedback:
                drawer.closeDrawer(GravityCompat.START);
                // The message/rfc822 type limits the chooser to apps that handle email, with
                // recipient and subject prefilled.
                Intent intent = new Intent(Intent.ACTION_SEND);
                String[] recipients = {"feedback@studio.example"};
                intent.putExtra(Intent.EXTRA_EMAIL, recipients);
                intent.putExtra(Intent.EXTRA_SUBJECT, "Feedback");
                intent.setType("message/rfc822");
                Intent chooserIntent = Intent.createChooser(intent, "Select Email Client");
                startActivity(chooserIntent);
                break;
            case R.id.nav_inviteFriend:
                drawer.closeDrawer(GravityCompat.START);
                // Plain-text invitation that embeds this app's package name in the store link.
                String shareBody = "I just love " + getResources().getString(R.string.app_name)
                        + " App and hope you will love it too. \n https://play.google.com/store/apps/details?id=" + getPackageName();
                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                startActivity(Intent.createChooser(sharingIntent, "Share App Via"));
                break;
            case R.id.nav_privacy:
                drawer.closeDrawer(GravityCompat.START);
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://studio.example/privacy-policy.html")));
                break;
            case R.id.nav_more:
                drawer.closeDrawer(GravityCompat.START);
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=Sample+Studio")));
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=Sample+Studio")));
                }
                break;
        }

        // Every case ends up returning false, whether by returning early or by breaking out of the
        // switch.
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-enables the my-work button disabled in onClick once the user returns to this screen.
        findViewById(R.id.iv_myWork).setEnabled(true);  //......for avoiding double click
    }
}
