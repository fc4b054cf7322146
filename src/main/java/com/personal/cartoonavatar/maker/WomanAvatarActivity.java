/*
 * Builds a layered female avatar editor. Asset folders are loaded into LayerView objects,
 * regrouped under ten tab categories, tinted with default colors and flattened into one preview
 * image. A ViewPager with one placeholder fragment per category drives the tab strip, and each
 * page change either swaps the vertical color list to that category's ColorAdapter or hides it.
 * Tapping a color runs a background task that tints the current tab's enabled layers and redraws
 * the preview. The done button puts the full, back and front images into static fields of Utility,
 * then opens the sticker screen, whose finish result closes this screen as well.
 */
package com.personal.cartoonavatar.maker;

import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.material.tabs.TabLayout;
import com.personal.cartoonavatar.maker.Adapter.ColorAdapter;
import com.personal.cartoonavatar.maker.Common.Utility;
import com.personal.cartoonavatar.maker.Custom.LayerView;
import com.personal.cartoonavatar.maker.Fragment.PlaceHolderFragment;

import java.io.IOException;
import java.util.ArrayList;

/**
 * The activity is also the ColorAdapter click listener: every adapter built in onCreate receives
 * this instance, and each color pick is routed to a new ChangeColorThread.
 */
public class WomanAvatarActivity extends AppCompatActivity implements ColorAdapter.ColorClickListener {


    /*Add banner ad code*/
    public AdView adView;

    /**
     * Index of the current pager page, in catLayerPriority order. It is set in onPageSelected,
     * read by the previous and next buttons, and captured by each ChangeColorThread when it is
     * created.
     */
    public int selectedPosition;
    public ImageView iv_avatar;
    public TextView tv_tab;

    public RecyclerView rv_color;
    /**
     * Holds one entry per tab, in catLayerPriority order. An entry is null when the tab's first
     * layer has no palette; with the current tables that is NOSE, CHEEK, FRECKLE, GLASS and HAT.
     */
    public ArrayList<ColorAdapter> colorAdapterArrayList;

    public SectionsPagerAdapter mSectionsPagerAdapter;

    public ViewPager mViewPager;

    /**
     * These category tags link the layer tables to the tabs. layerTags holds these same strings,
     * and onCreate matches them with equals.
     */
    public String HAIR = "HAIR";
    public String FACE = "FACE";
    public String CHEEK = "CHEEK";
    public String FRECKLE = "FRECKLE";
    public String EYEBROW = "EYEBROW";
    public String EYE = "EYE";
    public String NOSE = "NOSE";
    public String LIP = "LIP";
    public String GLASS = "GLASS";
    public String HAT = "HAT";

// Asset Path
    public String[][] assetPaths = {
            /*1*/{"woman/b_hair1","woman/b_hair2"},
            /*2*/{"woman/face"},
            /*3*/{"woman/cheek"},
            /*4*/{"woman/freckle"},
            /*5*/{"woman/eyebrow"},
            /*6*/{"woman/eye1","woman/eye2","woman/eye3"},
            /*7*/{"woman/nose"},
            /*8*/{"woman/lip1","woman/lip2"},
            /*9*/{"woman/glass"},
            /*10*/{"woman/f_hair1","woman/f_hair2"},
            /*11*/{"woman/hat"}
    };

    /**
     * Parallel to assetPaths, layerEnabled and layerColorPalettes: group i, slot j in each of the
     * four tables describes the same asset folder, so adding a folder means adding a matching
     * entry in all of them. Groups 1 and 10 both carry HAIR, so the HAIR tab gathers back and
     * front hair, four layers in all.
     */
    public String[][] layerTags = {
            /*1*/ { HAIR, HAIR },
            /*2*/ { FACE },
            /*3*/ { CHEEK },
            /*4*/ { FRECKLE },
            /*5*/ { EYEBROW },
            /*6*/ { EYE, EYE, EYE},
            /*7*/ { NOSE },
            /*8*/ { LIP, LIP },
            /*9*/ { GLASS },
            /*10*/{ HAIR, HAIR },
            /*11*/{ HAT },
    };

//Layer Status Storing On/Off
    public boolean[][] layerEnabled = {
            /*1*/ {true, false},
            /*2*/ {true},
            /*3*/ {false},
            /*4*/ {false},
            /*5*/ {true},
            /*6*/ {true,false, false},
            /*7*/ {false},
            /*8*/ {true,false},
            /*9*/ {false},
            /*10*/ {true,false},
            /*11*/ {false}
    };

    /**
     * Sets the tab order. catLayerIcon and catLayerIconHover must list their icons at the same
     * indices, and the pager count is this array's length.
     */
    public String[] catLayerPriority = {FACE,HAIR,EYEBROW,EYE,NOSE,LIP,CHEEK,FRECKLE,GLASS,HAT};

    public int[] catLayerIcon = {
            R.drawable.ic_face,
            R.drawable.ic_hair,
            R.drawable.ic_eyebrow,
            R.drawable.ic_eye,
            R.drawable.ic_nose,
            R.drawable.ic_lips,
            R.drawable.ic_cheeks,
            R.drawable.ic_freckle,
            R.drawable.ic_glass,
            R.drawable.ic_hat
    };
    public int[] catLayerIconHover = {
            R.drawable.ic_face_hover,
            R.drawable.ic_hair_hover,
            R.drawable.ic_eyebrow_hover,
            R.drawable.ic_eye_hover,
            R.drawable.ic_nose_hover,
            R.drawable.ic_lips_hover,
            R.drawable.ic_cheeks_hover,
            R.drawable.ic_freckle_hover,
            R.drawable.ic_glass_hover,
            R.drawable.ic_hat_hover
    };

    //Skin Color
    public String[] skinColors = {
            "#fef3ed",
            "#ffeee4",
            "#ffe5d2",
            "#f9d9ca",
            "#f3cebc",
            "#ffd9d0",
            "#ffcebd",
            "#f7cbb2",
            "#f0bea3",
            "#eea68e",
            "#d8967e",
            "#d8967c",
            "#efbb94",
            "#deab8e",
            "#b8866d",
            "#8e614a",
            "#6c4025",
            "#5f3819",
            "#513220",
            "#44261b",
            "#b6543b",
            "#e2b2a6",
            "#e4b4a8",
            "#8c5b54",
            "#ce321b",
            "#f0c842",
            "#21963d",
            "#21ae9d",
            "#ce321b",
            "#f0c842",
            "#21963d",
            "#21ae9d",
            "#fac8d3",
            "#161616"

    };

    // Eyebrow Color
    public String[] eyebrowColors = {
            "#371f13","#fbe3b3","#f9d790","#f3c361","#d69e4b","#c7852f","#b8926e","#966b4b","#7b5030","#59351b","#e19065","#ca6634","#b84822","#923523","#692518",
            "#1b1b1d","#59595b","#989898","#c6c4c7","#f7f7f7","#c33332","#e85164","#a33d91","#efc3da","#a3a494","#478bca","#5e57a4",
            "#19a4b7","#0f6734","#a3a494","#478bca",
            "#5e57a4","#19a4b7","#0f6734","#88be42",
    };

    // eye color code
    public String[] eyeColors = {
            "#000000","#8e8e8e","#5d3b1f","#896742","#b09f83","#631d1d",
            "#733921","#975636","#1b5a2f","#5e896b","#2f746f","#81a9a8",
            "#32748c","#65919a","#3a6391","#5a84ac","#769cc3","#a3c2d7",
            "#3a6391","#5a84ac","#769cc3","#a3c2d7","#643664","#9083a1",
    };

//Hair Color
    public String[] hairColors = {
            "#1b1b1d",
            "#fbe3b3",
            "#f9d790",
            "#f3c361",
            "#d69e4b",
            "#c7852f",
            "#b8926e",
            "#966b4b",
            "#7b5030",
            "#59351b",
            "#371f13",
            "#e19065",
            "#ca6634",
            "#b84822",
            "#923523",
            "#692518",
            "#59595b",
            "#989898",
            "#c6c4c7",
            "#f7f7f7",
            "#c33332",
            "#e85164",
            "#a33d91",
            "#efc3da",
            "#a3a494",
            "#478bca",
            "#5e57a4",
            "#19a4b7",
            "#0f6734",
            "#88be42"
    };



//Lip Color
    public String[] lipColors =
            {
                    "#f6b4b8","#e9a091","#f48476","#f05e69","#ff8448","#ec5d35",
                    "#d93359","#e0202f","#c16975","#b70e21","#881a25","#8e0225",
                    "#c07570","#803f39","#a0a5a9","#451427","#ffda89",
                    "#e4a555","#34aa76","#f01d7c","#b11d67","#73286b","#3d3dad"
            };

    // Color palette per layer, null where the layer cannot be recolored
    public String[][][] layerColorPalettes = {
            /*1*/ {hairColors,null},
            /*2*/ {skinColors},
            /*3*/ {null},
            /*4*/ {null},
            /*5*/ {eyebrowColors},
            /*6*/ {eyeColors,null,null},
            /*7*/ {null},
            /*8*/ {lipColors,null},
            /*9*/ {null},
            /*10*/{hairColors,null},
            /*11*/{null},
    };

    /**
     * Holds one LayerView per asset folder, indexed [group][slot] like assetPaths, and the preview
     * is drawn from this array. The per-tab lists below hold references to these same objects, so
     * a tint applied through a list shows up here.
     */
    public LayerView[][] layerViews;
    /**
     * The five lists below are indexed by tab position. Within a tab, entries follow the order in
     * which matching layers appear in layerTags, so the inner lists stay aligned with each other.
     */
    public ArrayList<ArrayList<Boolean>> layerEnabledFlags = new ArrayList<>();
    public ArrayList<ArrayList<String[]>> imageFolderList = new ArrayList<>();
    public ArrayList<ArrayList<String[]>> layerColorLists = new ArrayList<>();
    public ArrayList<ArrayList<String>> bindFolderName = new ArrayList<>();
    public ArrayList<ArrayList<LayerView>> bindBitmapLayers = new ArrayList<>();

    /**
     * Request code for the sticker screen; onActivityResult checks it before showing the done
     * button again.
     */
    public int REQUEST_CODE = 300;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_avatar);

        /*Add banner ad code*/
        adView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        iv_avatar = findViewById(R.id.iv_avatar);
        tv_tab = findViewById(R.id.tv_tab);
        // Labels the header with the first category, matching the page the pager opens on.
        tv_tab.setText(catLayerPriority[0]);

        // Each slot starts as a LayerView with no bitmap; the loop below loads its first image
        // from the assets.
        layerViews = new LayerView[assetPaths.length][];

        for (int i = 0; i < assetPaths.length; i++) {
            LayerView[] imgs = new LayerView[assetPaths[i].length];
            for (int j = 0; j < assetPaths[i].length; j++) {
                imgs[j] = new LayerView(null);
            }
            layerViews[i] = imgs;
        }

        // For each tab category, scans every group and slot of layerTags for that tag and
        // collects, per match, the enabled flag, palette, file list, folder name and layer view.
        // For HAIR (tab 1) it visits group 0 slots 0 and 1, then group 9 slots 0 and 1, so the
        // flags are true, false, true, false.
        for (int ind = 0; ind < catLayerPriority.length; ind++) {
            ArrayList<LayerView> layerViewArrayList = new ArrayList<>();
            ArrayList<Boolean>       boolArrayList          = new ArrayList<>();
            ArrayList<String[]>      imageNameList          = new ArrayList<>();
            ArrayList<String[]>      colorValueList         = new ArrayList<>();
            ArrayList<String>        imageFolderNameList    = new ArrayList<>();
            for (int loop = 0; loop < layerTags.length; loop++) {
                for (int sub_loop = 0; sub_loop < layerTags[loop].length; sub_loop++) {
                    if (catLayerPriority[ind].equals(layerTags[loop][sub_loop])) {
                        // A disabled layer stores a null palette. Color picks skip it, and the
                        // tab's adapter exists only when the tab's first layer is enabled.
                        if (layerEnabled[loop][sub_loop]) {
                            boolArrayList.add(true);
                            colorValueList.add(layerColorPalettes[loop][sub_loop]);
                        } else {
                            boolArrayList.add(false);
                            colorValueList.add(null);
                        }

                        try {
                            // Lists the file names in the layer's asset folder. The last entry of
                            // imageNameList is then used just below to pick the layer's starting
                            // image.
                            imageNameList.add(getAssets().list(assetPaths[loop][sub_loop]));
                            imageFolderNameList.add(assetPaths[loop][sub_loop]);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        // Groups 0 and 9 are the back and front hair, and they start on the second
                        // file of their folder; every other layer starts on the first file. Each
                        // hair folder therefore needs at least two files.
                        if (loop == 0 || loop == 9) {
                            Utility.getBitmapFromAssets(this.layerViews[loop][sub_loop],
                                    this,
                                    assetPaths[loop][sub_loop],
                                    imageNameList.get(imageNameList.size() - 1)[1]);
                        } else {
                            Utility.getBitmapFromAssets(this.layerViews[loop][sub_loop],
                                    this,
                                    assetPaths[loop][sub_loop],
                                    imageNameList.get(imageNameList.size() - 1)[0]);
                        }
                        // The same LayerView instance goes into the tab list and stays in
                        // layerViews, so tints applied per tab reach the composite.
                        layerViewArrayList.add(this.layerViews[loop][sub_loop]);
                    }
                }
            }

            layerEnabledFlags.add(boolArrayList);
            imageFolderList.add(imageNameList);
            layerColorLists.add(colorValueList);
            bindFolderName.add(imageFolderNameList);
            bindBitmapLayers.add(layerViewArrayList);
        }




        // Apply the default color to each colorable layer
        for (int indexA = 0; indexA < layerViews.length; indexA++) {
            // Default tints follow layerColorPalettes, not layerEnabled, so any slot with a
            // palette is tinted here even if it starts disabled.
            for (int indexB = 0; indexB < layerViews[indexA].length; indexB++) {
                if (layerColorPalettes[indexA][indexB] != null) {
                    // Group 1 is the face, which starts on skinColors[2]; every other colorable
                    // layer takes entry 0 of its palette. The FACE adapter below is set to
                    // position 2 so the list marks the color actually applied.
                    if(indexA==1){
                        Utility.setColorMultiply(layerViews[indexA][indexB],Color.parseColor(layerColorPalettes[indexA][indexB][2]));
                    }else {
                        Utility.setColorMultiply(layerViews[indexA][indexB],Color.parseColor(layerColorPalettes[indexA][indexB][0]));
                    }
                }
            }
        }

        // Flattens all layer groups into one bitmap for the preview. This runs after the tints so
        // the first frame already shows the default colors.
        iv_avatar.setImageBitmap(Utility.bindInSingleLayer(layerViews));


        rv_color = findViewById(R.id.rv_color);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        rv_color.setLayoutManager(layoutManager);

        colorAdapterArrayList = new ArrayList<>();
        // get(0) cannot fail, because every category in catLayerPriority occurs at least once in
        // layerTags. The palette used is the one on the tab's first layer, the same palette
        // ChangeColorThread indexes into.
        for (int i = 0; i < layerColorLists.size(); i++) {
            if(layerColorLists.get(i).get(0)==null){
                colorAdapterArrayList.add(null);
            }else{
                colorAdapterArrayList.add(new ColorAdapter(this, layerColorLists.get(i).get(0)));
            }

        }

        // Tab 0 is FACE, whose adapter is non-null. Selecting position 2 keeps the list in step
        // with the skin tint chosen above.
        rv_color.setAdapter(colorAdapterArrayList.get(0));
        colorAdapterArrayList.get(0).setSelectedPosition(2);

        mSectionsPagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager());


        mViewPager = findViewById(R.id.viewPager);
        mViewPager.setAdapter(mSectionsPagerAdapter);


        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {


            }

            @Override
            public void onPageSelected(int position) {
                // This must be updated here because the previous and next buttons and every new
                // color task read selectedPosition.
                selectedPosition = position;
                tv_tab.setText(catLayerPriority[selectedPosition]);


                // Shows the tab's adapter if any of its layers is enabled; otherwise it hides the
                // list once the last flag has been checked. The adapter comes from the first
                // layer's palette, so this depends on the first layer being enabled whenever any
                // layer is, which holds for every tab in the current tables. Scrolling to the
                // stored selection keeps the previously chosen color in view.
                for (int i = 0; i < layerEnabledFlags.get(position).size(); i++) {

                    if (layerEnabledFlags.get(position).get(i)) {
                        rv_color.setVisibility(View.VISIBLE);
                        rv_color.setAdapter(colorAdapterArrayList.get(position));
                        rv_color.scrollToPosition(colorAdapterArrayList.get(position).getSelectedPosition());
                        break;
                    } else {
                        if (i == layerEnabledFlags.get(position).size() - 1) {
                            rv_color.setVisibility(View.INVISIBLE);
                        }
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });


        TabLayout tabLayout = findViewById(R.id.tabLayout);
        tabLayout.setupWithViewPager(mViewPager);

        // setupWithViewPager creates one tab per category from getPageTitle, so index i lines up
        // with catLayerIcon. Clearing the text leaves the tabs showing only icons.
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            tabLayout.getTabAt(i).setIcon(catLayerIcon[i]);
            tabLayout.getTabAt(i).setText("");

        }

        // Tab 0 is selected before the listener below is added, so its hover icon is set by hand
        // here.
        tabLayout.getTabAt(0).setIcon(catLayerIconHover[0]);
        tabLayout.getTabAt(0).parent.setTabIndicatorFullWidth(false);


        // Switches between normal and hover icons as the selection moves; reselecting a tab
        // changes nothing.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                tab.setIcon(catLayerIconHover[tab.getPosition()]);
                tab.parent.setTabIndicatorFullWidth(false);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                tab.setIcon(catLayerIcon[tab.getPosition()]);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // iv_done was hidden when the sticker screen was opened, and it is shown again on return
        // whatever the result code.
        if(requestCode==REQUEST_CODE){

            this.findViewById(R.id.iv_done).setVisibility(View.VISIBLE);
        }

       // A RESULT_FINISH from the sticker screen is passed on through setResult before finish, so
       // this screen closes with the same result.
       if(resultCode== Utility.RESULT_FINISH){
            setResult(Utility.RESULT_FINISH);
            finish();
        }
    }


    /**
     * One handler serves the close, done, previous and next views, switching on the view id.
     */
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.iv_close:

                onBackPressed();
                break;

            case R.id.iv_done:

                // The button stays hidden until the sticker screen returns and onActivityResult
                // shows it again.
                findViewById(R.id.iv_done).setVisibility(View.INVISIBLE);

                // The images and the skin color are handed to the next screen through static
                // fields of Utility, so they are assigned before startActivityForResult. The skin
                // color is the FACE palette entry at the FACE adapter's selected position, which
                // is 2 if the user never changed it.
                Utility.finalAvatar=Utility.bindInSingleLayer(layerViews);
                Utility.finalAvatarBack=Utility.bindBackLayer(layerViews);
                Utility.finalAvatarFront=Utility.bindFrontLayer(layerViews);
                Utility.COLOR_CODE_SKIN=colorAdapterArrayList.get(0).COLOR_CODE[colorAdapterArrayList.get(0).getSelectedPosition()];
                startActivityForResult(new Intent(this,AvatarStickerActivity.class),REQUEST_CODE);

                break;

            case R.id.iv_previous:
                // The bounds checks keep the target page between 0 and catLayerPriority.length -
                // 1. The page change also fires onPageSelected, which updates selectedPosition and
                // the label.
                if (selectedPosition>0) {
                    mViewPager.setCurrentItem(selectedPosition-1);
                    tv_tab.setText(catLayerPriority[selectedPosition]);
                }

                break;

            case R.id.iv_next:

                if (selectedPosition<catLayerPriority.length-1) {
                    mViewPager.setCurrentItem(selectedPosition+1);
                    tv_tab.setText(catLayerPriority[selectedPosition]);

                }
                break;

        }
    }

    @Override
    public void onClickColorThumbnail(int position) {
        // position is the tapped index in the current tab's palette. A new task is created for
        // each tap because an AsyncTask instance can run only once.
        new ChangeColorThread().execute(position);

    }

    @Override
    public void onPause() {
        super.onPause();
        adView.pause();
    }

    @Override
    public void onResume() {
        super.onResume();
        adView.resume();
    }

    /**
     * Supplies one PlaceHolderFragment per category, giving each fragment this activity and its
     * tab index under "section_number".
     */
    public class SectionsPagerAdapter extends FragmentPagerAdapter {

        public SectionsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {

            PlaceHolderFragment fragment = new PlaceHolderFragment();
            fragment.setContext(WomanAvatarActivity.this);
            Bundle args = new Bundle();
            args.putInt("section_number", position);
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public int getCount() {
            return catLayerPriority.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {

            // Titles are the category tags, but onCreate later blanks the tab text in favour of
            // icons.
            return catLayerPriority[position];
        }


    }

    /**
     * Tints the current tab's layers in doInBackground, then rebuilds the preview in onPostExecute
     * on the main thread.
     */
    class ChangeColorThread extends AsyncTask<Integer, Void, Void> {

        // The tab shown when the colour was tapped; the user may switch tabs before the task runs.
        public int tabPosition = selectedPosition;

        public ChangeColorThread() {
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public Void doInBackground(Integer... position) {

            // Applies the chosen color from the category's first palette to every enabled layer of
            // that tab. For HAIR this tints the back and front hair together.
            for(int i=0; i< bindBitmapLayers.get(tabPosition).size(); i++) {
                // Disabled layers are skipped, and their entry in layerColorLists is null anyway.
                // For example, on the HAIR tab with position 3, back hair 1 and front hair 1 are
                // both multiplied by hairColors[3], while the two disabled hair layers keep their
                // old tint.
                if(layerEnabledFlags.get(tabPosition).get(i)){

                    LayerView layerView = bindBitmapLayers.get(tabPosition).get(i);

                    // The tint is applied to the layer in place.
                    Utility.setColorMultiply(layerView,Color.parseColor(layerColorLists.get(tabPosition).get(0)[position[0]]));
                }
            }


            return null;
        }

        @Override
        public void onPostExecute(Void result) {
            super.onPostExecute(result);
            // Rebuilds the composite from every LayerView, so the preview also keeps tints applied
            // earlier on other tabs.
            iv_avatar.setImageBitmap(Utility.bindInSingleLayer(layerViews));

        }
    }

}
