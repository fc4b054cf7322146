package com.personal.cartoonavatar.maker;

import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.personal.cartoonavatar.maker.Common.PermissionUtility;
import com.personal.cartoonavatar.maker.Common.Utility;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Shows the large sticker handed over in Utility.shareStickerBmp, saves it as a new picture in the
 * app's folder on external storage and shares it.
 */
public class ShareActivity extends AppCompatActivity {

    /**
     * Static so HomeActivity and CategoryActivity can read it after this screen returns; set true
     * once the picture is saved.
     */
    public static boolean isAddNew = false;
    public File savedFile;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_share);

        ((ImageView) findViewById(R.id.iv_image)).setImageBitmap(Utility.shareStickerBmp);

        // Without the storage permissions the save waits for onRequestPermissionsResult.
        if (PermissionUtility.checkPermission(this, this, false)) {
            saveImage();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == PermissionUtility.MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE && grantResults.length == 2
                && grantResults[0] == PackageManager.PERMISSION_GRANTED
                && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
            saveImage();
        }
    }

    private void saveImage() {
        File mediaPath = new File(Environment.getExternalStorageDirectory(), getString(R.string.app_name));
        if (!mediaPath.exists()) {
            mediaPath.mkdirs();
        }

        // Named by the save time, so the folder's names sort oldest first.
        File imageFile = new File(mediaPath, "avatar_" + System.currentTimeMillis() + ".png");
        try {
            FileOutputStream fos = new FileOutputStream(imageFile);
            Utility.shareStickerBmp.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();
            fos.close();
            savedFile = imageFile;
            isAddNew = true;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.iv_home:
                // Every screen of the chain passes this result up, back to the home screen.
                setResult(Utility.RESULT_FINISH);
                finish();
                break;
            case R.id.iv_share:
                if (savedFile != null) {
                    Utility.shareImage(this, savedFile);
                }
                break;
        }
    }
}
