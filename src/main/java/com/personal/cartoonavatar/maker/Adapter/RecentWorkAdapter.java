/*
 * Shows the saved files from the same app_name folder as a recent-work strip. The constructor
 * sorts them, and binding walks the sorted array backwards, so the last file in sort order fills
 * position 0. Only plain taps reach the host Context, together with the adapter, and getImageList
 * returns the sorted array.
 */
package com.personal.cartoonavatar.maker.Adapter;

import android.content.Context;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.personal.cartoonavatar.maker.R;

import java.io.File;
import java.util.Arrays;

public class RecentWorkAdapter extends RecyclerView.Adapter<RecentWorkAdapter.MyViewHolder> {

    public Context context;
    public File[] imageFiles;
    public String folderPath;
    public OnRecyclerItemClickListener itemClickListener;

    // View Holder
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public CardView cardLayout;
        public ImageView imageView;

        public MyViewHolder(View itemView) {
            super(itemView);

            cardLayout = itemView.findViewById(R.id.parentLayout);
            imageView = itemView.findViewById(R.id.iv_image);
        }
    }

    // Recycler view item click listener
    public interface OnRecyclerItemClickListener {
        void onRecycleItemClick(RecentWorkAdapter adapter, View v, int position);
    }

    // Adapter constructor
    public RecentWorkAdapter(Context context) {
        this.context = context;
        folderPath = Environment.getExternalStorageDirectory() + File.separator + context.getResources().getString(R.string.app_name);
        imageFiles = new File(folderPath).listFiles();
        // listFiles keeps no order; the saved names carry their save time, so sorting puts the
        // newest last, where position 0 reads it.
        if (imageFiles != null) {
            // Arrays.sort on File uses File.compareTo, which compares the pathnames as strings.
            // Every file here shares one folder, so the file names decide the order.
            Arrays.sort(imageFiles);
        }
        if (imageFiles == null || imageFiles.length == 0) {
            Toast.makeText(context, " No Saved Files! ", Toast.LENGTH_SHORT).show();
        }
        itemClickListener = (OnRecyclerItemClickListener) context;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View myWorkView = LayoutInflater.from(context).inflate(R.layout.adapter_recent_work, parent, false);
        return new MyViewHolder(myWorkView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        // Reversed index: with 5 files, position 0 loads imageFiles[4] and position 4 loads
        // imageFiles[0].
        Glide.with(context).load(imageFiles[imageFiles.length - (position + 1)]).into(holder.imageView);

        // Holders are kept out of the recycle pool, so a view is never reused for another row.
        holder.setIsRecyclable(false);

        // set on item click
        holder.cardLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The value sent is the on-screen position, not an array index. A host that looks
                // up the file must use imageFiles.length - (position + 1), so with 5 files
                // position 1 maps to index 3.
                itemClickListener.onRecycleItemClick(RecentWorkAdapter.this, v, position);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null array from a missing folder counts as zero rows.
        if (imageFiles == null || imageFiles.length == 0) {
            return 0;
        } else {
            return imageFiles.length;
        }
    }

    /**
     * Returns the sorted array, not the display order: element 0 appears last on screen.
     */
    public File[] getImageList() {
        return imageFiles;
    }
}
