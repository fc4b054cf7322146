/*
 * Shows the saved pictures in a two-column grid built by MyWorkAdapter, which calls back here on
 * taps. A tap passes the file at that position to Utility.shareImage; a long press asks first, and
 * only a delete that really succeeds raises the static isDelete flag and installs a new adapter
 * for the grid. onClick handles the back button by its view id.
 */
package com.personal.cartoonavatar.maker;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.personal.cartoonavatar.maker.Adapter.MyWorkAdapter;
import com.personal.cartoonavatar.maker.Common.Utility;

import java.io.File;

/**
 * Lists every saved picture; a tap shares one, a long press deletes one once the user agrees.
 */
public class MyWorkActivity extends AppCompatActivity implements MyWorkAdapter.OnRecyclerItemClickListener {

    /**
     * Static so HomeActivity can rebuild its recent list after this screen returns; set true once
     * a picture is deleted.
     */
    public static boolean isDelete = false;
    public RecyclerView rv_my_work;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_my_work);

        rv_my_work = findViewById(R.id.rv_my_work);
        rv_my_work.setLayoutManager(new GridLayoutManager(this, 2));
        rv_my_work.setAdapter(new MyWorkAdapter(this));
    }

    @Override
    public void onRecycleItemClick(MyWorkAdapter adapter, View v, int position) {
        // The position indexes this adapter's own file array, so it must come from the same
        // adapter that raised the tap.
        Utility.shareImage(this, adapter.getImageList()[position]);
    }

    @Override
    public void onRecycleItemLongClick(MyWorkAdapter adapter, View v, int position) {
        // Taken before the dialog opens, so the Yes button deletes the file that was pressed, not
        // whatever sits at that position later.
        final File file = adapter.getImageList()[position];
        new AlertDialog.Builder(this)
                .setMessage("Delete this work?")
                .setPositiveButton(R.string.yes, (dialog, which) -> {
                    // A failed delete leaves both the flag and the grid as they were.
                    if (file.delete()) {
                        isDelete = true;
                        // The grid is rebuilt from a new MyWorkAdapter instead of patching the old
                        // one's list.
                        rv_my_work.setAdapter(new MyWorkAdapter(this));
                    }
                })
                .setNegativeButton(R.string.no, null)
                .show();
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
        }
    }
}
