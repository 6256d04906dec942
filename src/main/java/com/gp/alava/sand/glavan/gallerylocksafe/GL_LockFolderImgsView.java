/*
 * Shows locked images grouped by the folder they came from. Each onStart runs loading_task, which
 * reads the lockedfiles table off the UI thread and groups its rows by parent directory into
 * GL_ImageItemList entries; onPostExecute swaps that list into allImages and refreshes the grid.
 * Tapping a folder opens GL_LockGalleryView with that folder's records, after an interstitial when
 * one is loaded, and the settings button takes the same ad route to GL_Pref. isHomePress is set in
 * onStart and cleared just before this screen opens one of its own screens, so onPause finishes
 * the activity on any other exit, and a child returning 1234 finishes it too.
 */
package com.gp.alava.sand.glavan.gallerylocksafe;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

public class GL_LockFolderImgsView extends Activity {
    /**
     * Tag passed to GL_Constants.logI when onPause finishes the screen.
     */
    final String TAG = "GL_LockFolderImgsView";
    GridView imageGrid;
    TextView txtNoFiles, txtFileCount;
    GL_DBCom GLDbCom;
    ImageListAdapter adapter;
    /**
     * The folder list the adapter reads on each call; onPostExecute replaces it as a whole rather
     * than filling it in place.
     */
    ArrayList<GL_ImageItemList> allImages = new ArrayList<GL_ImageItemList>();
    /**
     * Refilled on each load; an index in allFolders is the index of the same folder's entry in
     * allImages, and allFiles.size() is the count shown in txtFileCount.
     */
    ArrayList<String> allFiles, allFolders;
    /**
     * True from onStart; set false just before this screen starts one of its own screens, so that
     * pause does not finish it.
     */
    boolean isHomePress;
    /**
     * The most recent load; onDestroy dismisses its dialog.
     */
    loading_task loading;
    SharedPreferences prefs;
    /**
     * Shared loader instance; onStop empties its memory cache.
     */
    protected ImageLoader imageLoader = ImageLoader.getInstance();
    DisplayImageOptions options;

    /**
     * Loaded once in onCreate and shown by settingClick or a grid tap when isLoaded() reports
     * true.
     */
    InterstitialAd mInterstitialAd1;
    /**
     * The folder that a grid tap opens once the interstitial it showed closes.
     */
    Intent afterAd;


    /**
     * Sets up the banner and interstitial ads, the views, the database helper and the image loader
     * options, and creates the sysPath directory if it is missing; the data itself is loaded in
     * onStart, not here.
     */
    @SuppressWarnings({"unchecked", "static-access"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.imagelist_hidden_activity);





        AdView mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        MobileAds.initialize(this, getResources().getString(R.string.idd));

        mInterstitialAd1 = new InterstitialAd(this);
        mInterstitialAd1.setAdUnitId(getResources().getString(R.string.adMobFull2));

        mInterstitialAd1.loadAd(new AdRequest.Builder().build());

        mInterstitialAd1.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
            }

            @Override
            public void onAdOpened() {
            }

            @Override
            public void onAdLeftApplication() {
            }

            @Override
            public void onAdClosed() {

                // A grid tap that showed the ad opens its folder, and settings opens otherwise.
                if (afterAd != null) {
                    // Cleared after use so that a later close, after an ad shown from
                    // settingClick, opens settings rather than the old folder again.
                    startActivityForResult(afterAd, 0);
                    afterAd = null;
                } else
                    startActivity(new Intent(getApplicationContext(), GL_Pref.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP));
            }
        });
        imageGrid = (GridView) findViewById(R.id.imageGrid);
        imageGrid.setOnItemClickListener(new GridItemClickListener());
        txtNoFiles = (TextView) findViewById(R.id.txtNoFiles);

        txtFileCount = (TextView) findViewById(R.id.txtFileCount);
        txtFileCount.setText("");
        GLDbCom = new GL_DBCom(this);
        prefs = getSharedPreferences("kk", MODE_PRIVATE);
        // The shared ImageLoader needs a configuration before displayImage can be used, so it is
        // given the default one here.
        ImageLoader.getInstance().init(
                ImageLoaderConfiguration.createDefault(this));
        // The placeholder covers loading, an empty URI and failure; power-of-two subsampling and
        // RGB_565, which takes 2 bytes per pixel against 4 for ARGB_8888, keep the thumbnails
        // small in memory, and resetting the view clears the previous image from a recycled cell.
        options = new DisplayImageOptions.Builder()
                .showStubImage(R.drawable.placeholder)
                .showImageForEmptyUri(R.drawable.placeholder)
                .showImageOnFail(R.drawable.placeholder).cacheInMemory(true)
                .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                .resetViewBeforeLoading(true)
                .bitmapConfig(Bitmap.Config.RGB_565).build();
        allFiles = new ArrayList<String>();
        allFolders = new ArrayList<String>();
        // mkdirs creates any missing parent directories and does nothing when the directory
        // already exists.
        new File(GL_Constants.sysPath).mkdirs();
    }

    @Override
    protected void onStart() {
        super.onStart();
        isHomePress = true;
        // A new task on every start, including a return from GL_LockGalleryView, so folders whose
        // files were unlocked there disappear from the grid.
        loading = new loading_task();
        loading.execute();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Example: pressing Home while this screen is on top leaves isHomePress true, so the
        // screen finishes; a grid tap sets it false first, so the screen survives and onStart sets
        // it back to true on return.
        if (isHomePress) {
            GL_Constants.logI(TAG, "onPause");
            finish();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Drops decoded thumbnails while the screen is hidden; they are decoded again from file
        // when the grid is redrawn.
        imageLoader.clearMemoryCache();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A pause can close this screen while it loads; its dialog goes with it.
        loading.progressDialog.dismiss();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1234 is the result GL_LockGalleryView sets when it finishes on its own pause, so leaving
        // from the child also closes this screen.
        if (resultCode == 1234) {
            finish();
        }
    }

    // UI Events
    public void memoryCardClick(View v) {
        // Cleared so the pause caused by opening GL_FolderImagesView does not finish this screen.
        isHomePress = false;
        startActivityForResult(
                new Intent(GL_LockFolderImgsView.this, GL_FolderImagesView.class), 0);
    }

    public void settingClick(View v) {

        isHomePress = false;
        // When the ad shows, onAdClosed finds afterAd null and opens GL_Pref; that launch does not
        // ask for a result, so onActivityResult is not called when settings returns.
        if (mInterstitialAd1.isLoaded()) {
            mInterstitialAd1.show();
        } else {
            startActivityForResult(
                    new Intent(GL_LockFolderImgsView.this, GL_Pref.class), 0);
        }


    }

    // Load hidden files from DB
    private ArrayList<GL_ImageItemList> loadHiddenFilesFromDB() {
        // Cleared first so repeated loads on each onStart do not duplicate entries. This runs on
        // loading_task's background thread, so the folders go into a new list that onPostExecute
        // hands to the grid; the grid reads allImages on the UI thread meanwhile.
        allFiles.clear();
        allFolders.clear();
        ArrayList<GL_ImageItemList> allImages = new ArrayList<GL_ImageItemList>();
        // Keyed by file path, so if two rows share a path the later row's record is kept.
        HashMap<String, GL_ImageGetSets> beanMap = new HashMap<String, GL_ImageGetSets>();
        SQLiteDatabase db = GLDbCom.dbhelper.getReadableDatabase();

        try {
            // The column positions read below are fileid 0, filepath 1, filename 2 and
            // thumbnailpath 3.
            Cursor c = db.rawQuery("select * from lockedfiles",
                    null);
            // An empty table skips the loop; moveToFirst is needed because a new cursor sits
            // before its first row.
            if (c.getCount() > 0) {
                c.moveToFirst();
                do {
                    GL_ImageGetSets bean = new GL_ImageGetSets();
                    bean.setFileid(c.getString(0));
                    bean.setFilepath(c.getString(1));
                    bean.setFilename(c.getString(2));
                    bean.setThumbnailpath(c.getString(3));
                    allFiles.add(c.getString(1));
                    // The contains check keeps each folder once, in the order it first appears in
                    // the table.
                    if (!allFolders.contains(new File(c.getString(1))
                            .getParent()))
                        allFolders.add(new File(c.getString(1)).getParent());
                    beanMap.put(c.getString(1), bean);
                } while (c.moveToNext());
            }
            c.close();
            db.close();

            for (String str : allFolders) {
                GL_ImageItemList bean = new GL_ImageItemList();
                // The name shown is the last path segment, e.g. "/storage/emulated/0/DCIM/Camera"
                // gives "Camera"; two different folders with the same last segment get two entries
                // with the same name.
                bean.setFoldername(str.substring(str.lastIndexOf("/") + 1));
                bean.setChildList(new ArrayList<GL_ImageGetSets>());
                allImages.add(bean);
            }
            // Example: rows /a/x.jpg, /b/y.jpg, /a/z.jpg give allFolders [/a, /b], so entry 0
            // ("a") holds x and z and entry 1 ("b") holds y.
            for (String str : allFiles) {
                allImages.get(allFolders.indexOf(new File(str).getParent()))
                        .getChildList().add(beanMap.get(str));
            }

        } catch (Exception e) {
            // On any exception the error is logged and the entries built so far are returned.
            Log.i("DB Error", e.toString());
        }
        return allImages;
    }

    // Update GridView
    private void updateGridView() {
        // With an empty list the "no files" text is shown and any existing adapter is left in
        // place, told that its cells are gone.
        if (allImages != null && allImages.size() > 0) {
            // The adapter is built only once; because it reads the allImages field at each call,
            // notifyDataSetChanged is enough after the list is replaced.
            if (adapter == null) {
                adapter = new ImageListAdapter(GL_LockFolderImgsView.this);
                imageGrid.setAdapter(adapter);
            } else
                adapter.notifyDataSetChanged();
            txtNoFiles.setVisibility(View.GONE);
        } else {
            txtNoFiles.setVisibility(View.VISIBLE);
            if (adapter != null)
                adapter.notifyDataSetChanged();
        }
        // Counts the image rows read, not the folders; e.g. the three rows above give "Total
        // Images - 3".
        txtFileCount.setText("Total Images - " + allFiles.size());
    }

    // Background Thread to load hidden Files
    class loading_task extends AsyncTask<Void, Void, ArrayList<GL_ImageItemList>> {
        /**
         * Shown in onPreExecute and dismissed in onPostExecute or onDestroy.
         */
        ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            progressDialog = ProgressDialog.show(GL_LockFolderImgsView.this, null,
                    "Loading...");
        }

        @Override
        protected ArrayList<GL_ImageItemList> doInBackground(Void... arg0) {
            // Runs on a worker thread, so the database read does not block the UI.
            return loadHiddenFilesFromDB();
        }

        @Override
        protected void onPostExecute(ArrayList<GL_ImageItemList> result) {
            super.onPostExecute(result);
            progressDialog.dismiss();
            // The new list replaces allImages on the UI thread, just before the grid is redrawn.
            allImages = result;
            updateGridView();
        }
    }

    // GridView Adapter
    class ImageListAdapter extends BaseAdapter {
        public Activity context;
        public LayoutInflater inflater;

        public ImageListAdapter(Activity context) {
            this.context = context;
            inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return allImages.size();
        }

        @Override
        public Object getItem(int position) {
            return allImages.get(position);
        }

        @Override
        public long getItemId(int position) {
            // All rows return 0; the click listener works from the position instead.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Inflates a new cell only when no recycled one is offered; otherwise the holder
            // stored in the tag is reused.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = inflater
                        .inflate(R.layout.imagelist_items, null);
                holder.imgView1 = (ImageView) convertView
                        .findViewById(R.id.imageview1);
                holder.imgView2 = (ImageView) convertView
                        .findViewById(R.id.imageview2);
                holder.imgView3 = (ImageView) convertView
                        .findViewById(R.id.imageview3);
                holder.imgView4 = (ImageView) convertView
                        .findViewById(R.id.imageview4);
                holder.txtFolder = (TextView) convertView
                        .findViewById(R.id.folderNameDisplay);
                convertView.setTag(holder);
            } else
                holder = (ViewHolder) convertView.getTag();

            GL_ImageItemList bean = allImages.get(position);

            // Shows the folder name with its image count, e.g. "Camera(3)".
            holder.txtFolder.setText(bean.getFoldername() + "("
                    + bean.getChildList().size() + ")");
            ImageLoader.getInstance().init(
                    ImageLoaderConfiguration.createDefault(GL_LockFolderImgsView.this));
            // A folder exists only because at least one row named it, so its list always holds an
            // entry at index 0; that entry's file is read by its fileid under sysPath.
            imageLoader.displayImage("file://" + GL_Constants.sysPath + "/"
                    + bean.getChildList().get(0).getFileid(), holder.imgView1,
                    options);
            // All three extra views are hidden first, since a recycled cell may still have them
            // shown; then 4 or more images show views 2-4, exactly 3 show views 2-3, and 1 or 2
            // show view 2.
            holder.imgView2.setVisibility(View.GONE);
            holder.imgView3.setVisibility(View.GONE);
            holder.imgView4.setVisibility(View.GONE);
            if (bean.getChildList().size() >= 4) {
                holder.imgView2.setVisibility(View.VISIBLE);
                holder.imgView3.setVisibility(View.VISIBLE);
                holder.imgView4.setVisibility(View.VISIBLE);
            } else if (bean.getChildList().size() >= 3) {
                holder.imgView2.setVisibility(View.VISIBLE);
                holder.imgView3.setVisibility(View.VISIBLE);
            } else {
                holder.imgView2.setVisibility(View.VISIBLE);
            }

            return convertView;
        }

        private class ViewHolder {
            ImageView imgView1, imgView2, imgView3, imgView4;
            TextView txtFolder;
        }
    }

    // Gridview Item Click
    class GridItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            // Cleared so the pause caused by opening the folder, or by the ad, does not finish
            // this screen.
            isHomePress = false;
            GL_ImageItemList bean = allImages.get(position);
            Intent in = new Intent(GL_LockFolderImgsView.this,
                    GL_LockGalleryView.class);
            // The folder's record list is sent as a Serializable extra, which GL_LockGalleryView
            // reads back as "childlist".
            in.putExtra("childlist", bean.getChildList());
            in.putExtra("foldername", bean.getFoldername());

            // With an ad ready, the folder opens when the ad closes.
            if (mInterstitialAd1 != null && mInterstitialAd1.isLoaded()) {
                // Kept so onAdClosed can start this folder with a result request once the ad
                // closes.
                afterAd = in;
                mInterstitialAd1.show();
            } else {
                startActivityForResult(in, 0);
            }
        }
    }
}
