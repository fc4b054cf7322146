package com.personal.cartoonavatar.maker.Fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.personal.cartoonavatar.maker.Adapter.RecycleViewAdapter;
import com.personal.cartoonavatar.maker.Common.Utility;
import com.personal.cartoonavatar.maker.R;
import com.personal.cartoonavatar.maker.WomanAvatarActivity;

/**
 * One tab's page: a grid of the part thumbnails of the tab's first layer. A tap puts the file at
 * that position on every layer of the tab and draws the avatar again.
 */
public class PlaceHolderFragment extends Fragment implements RecycleViewAdapter.ThumbClickListener {

    public WomanAvatarActivity context;
    public int section;

    public void setContext(WomanAvatarActivity context) {
        this.context = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        section = getArguments().getInt("section_number");
        RecyclerView rv_thumb = (RecyclerView) inflater.inflate(R.layout.fragment_place_holder, container, false);
        rv_thumb.setLayoutManager(new GridLayoutManager(context, 4));
        rv_thumb.setAdapter(new RecycleViewAdapter(context, context.bindFolderName.get(section).get(0),
                context.imageFolderList.get(section).get(0), this));
        return rv_thumb;
    }

    @Override
    public void onClickThumbnail(int position) {
        // The layers of one tab are the parts of one item, so they change together; each keeps its tint.
        for (int i = 0; i < context.bindBitmapLayers.get(section).size(); i++) {
            Utility.getBitmapFromAssets(context.bindBitmapLayers.get(section).get(i), context,
                    context.bindFolderName.get(section).get(i), context.imageFolderList.get(section).get(i)[position]);
        }
        context.iv_avatar.setImageBitmap(Utility.bindInSingleLayer(context.layerViews));
    }
}
