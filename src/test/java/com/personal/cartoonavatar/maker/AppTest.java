package com.personal.cartoonavatar.maker;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.personal.cartoonavatar.maker.Common.Utility;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Map;

/** Runs the app as Android joins it: real activities, results handed back, AsyncTasks waited for. */
public abstract class AppTest {

    final PausedExecutorService background = new PausedExecutorService();

    @Before
    public void resetApp() throws ReflectiveOperationException {
        ShadowPausedAsyncTask.overrideExecutor(background);
        // Static state lives on between tests in one run, as in one process.
        newProcess();
        ShareActivity.isAddNew = false;
        AvatarStickerActivity.isChanged = false;
        MyWorkActivity.isDelete = false;
        CategoryActivity.isFirstAd = true;
        // FileProvider keeps the storage root of the first test that shared; each test has its own.
        Field paths = FileProvider.class.getDeclaredField("sCache");
        paths.setAccessible(true);
        ((Map<?, ?>) paths.get(null)).clear();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    static void newProcess() {
        Utility.SELECTED_CATEGORY = -1;
        Utility.COLOR_CODE_SKIN = "#ffe5d2";
        Utility.stickerBitmaps.clear();
    }

    /** Runs delayed posts, background tasks and their results until nothing is left. */
    void settle() {
        do {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(150));
        } while (background.runAll() > 0);
    }

    HomeActivity launchHome() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        settle();
        return home;
    }

    /** Starts the activity that {@code from} asked for, checking its class. */
    <T extends Activity> T open(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        settle();
        return activity;
    }

    /** Hands the result of the finished {@code child} back to {@code parent}. */
    void returnTo(Activity parent, Activity child) {
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        settle();
    }

    void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        settle();
    }

    /** Lays the list out and gives the view of its item at {@code position}. */
    static View item(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** From a clean start to the sticker screen of the chosen category. */
    AvatarStickerActivity makeStickers(HomeActivity home, int categoryId, Class<? extends WomanAvatarActivity> editorType) {
        CategoryActivity category = open(home, CategoryActivity.class);
        click(category, categoryId);
        WomanAvatarActivity editor = open(category, editorType);
        click(editor, R.id.iv_done);
        return open(editor, AvatarStickerActivity.class);
    }

    /** The file that the chooser {@code from} started last shares. */
    static Uri sharedUri(Activity from) {
        Intent chooser = shadowOf(from).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getParcelableExtra(Intent.EXTRA_STREAM);
    }

    static File worksFolder() {
        return new File(Environment.getExternalStorageDirectory(), RuntimeEnvironment.getApplication().getString(R.string.app_name));
    }
}
