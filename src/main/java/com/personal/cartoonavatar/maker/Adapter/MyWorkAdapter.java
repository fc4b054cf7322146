/*
 * Lists every entry in the folder named by the app_name string under the external storage root,
 * and loads each into a card with Glide. Taps and long presses go to the host Context through
 * OnRecyclerItemClickListener, along with the adapter itself. The folder is read once, in the
 * constructor, and getImageList exposes that same array so the host can map a position back to its
 * file.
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

public class MyWorkAdapter extends RecyclerView.Adapter<MyWorkAdapter.MyViewHolder> {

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

    // Recycler view item click and long click listener
    public interface OnRecyclerItemClickListener {
        void onRecycleItemClick(MyWorkAdapter adapter, View v, int position);

        void onRecycleItemLongClick(MyWorkAdapter adapter, View v, int position);
    }

    // Adapter constructor
    public MyWorkAdapter(Context context) {
        this.context = context;
        folderPath = Environment.getExternalStorageDirectory() + File.separator + context.getResources().getString(R.string.app_name);
        // listFiles returns null when the folder is missing or unreadable, and an empty array when
        // it holds nothing. Its order is not defined, and it returns every entry, not only images.
        imageFiles = new File(folderPath).listFiles();
        // Both the null and the empty case show the toast, and getItemCount then reports 0 rows.
        if (imageFiles == null || imageFiles.length == 0) {
            Toast.makeText(context, " No Saved Files! ", Toast.LENGTH_SHORT).show();
        }
        // The cast throws ClassCastException if the Context does not implement
        // OnRecyclerItemClickListener.
        itemClickListener = (OnRecyclerItemClickListener) context;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View myWorkView = LayoutInflater.from(context).inflate(R.layout.adapter_my_work, parent, false);
        return new MyViewHolder(myWorkView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        // The position indexes imageFiles directly, in the unsorted order listFiles gave.
        Glide.with(context).load(imageFiles[position]).into(holder.imageView);

        holder.setIsRecyclable(false);

        // set on item click
        holder.cardLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passing the adapter lets the host call getImageList() and take element
                // [position] as the tapped file.
                itemClickListener.onRecycleItemClick(MyWorkAdapter.this, v, position);
            }
        });
        // set on long item click
        holder.cardLayout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                itemClickListener.onRecycleItemLongClick(MyWorkAdapter.this, v, position);
                // Consumed, so no normal click follows the long press.
                return true;
            }
        });
    }

    @Override
    public int getItemCount() {
        // Guards against the null array listFiles returns for a missing folder, so the list simply
        // stays empty.
        if (imageFiles == null || imageFiles.length == 0) {
            return 0;
        } else {
            return imageFiles.length;
        }
    }

    /**
     * Returns the internal array itself. Files saved after construction appear only in a newly
     * constructed adapter.
     */
    public File[] getImageList() {
        return imageFiles;
    }
}
