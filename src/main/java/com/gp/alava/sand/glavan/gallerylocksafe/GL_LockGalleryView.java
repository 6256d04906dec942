/*
 * Shows the images of one locked folder, taken from the "childlist" extra, in a grid. Outside
 * selection mode a tap opens GL_PictureViewer at that image; in selection mode taps and the
 * select-all button mark beans and add them to selectedImages. Confirming the unlock runs
 * UnLockingTask, which moves each selected file from sysPath back to its stored path and deletes
 * its row, then finishes with result 1111. As in the folder screen, isHomePress makes any other
 * pause finish the screen with result 1234, and a 1234 from the viewer is passed up the same way.
 */
package com.gp.alava.sand.glavan.gallerylocksafe;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.io.File;
import java.util.ArrayList;

public class GL_LockGalleryView extends Activity {
    final String TAG = "GL_LockGalleryView";
    /**
     * Holds the unlock button and is shown only while selecting.
     */
    RelativeLayout bottomLayout;
    GL_DefaultImageView openFile;
    GridView imageGrid;
    TextView txtFolderName;
    Button lockBut;
    ImageListAdapter adapter;
    /**
     * selecting decides whether a tap opens the viewer or toggles a mark, and whether the adapter
     * shows the indicators.
     */
    boolean isHomePress, selecting;
    protected ImageLoader imageLoader = ImageLoader.getInstance();
    DisplayImageOptions options;
    /**
     * selectedImages holds the same bean objects as allImages, so setSelected on one is seen
     * through the other.
     */
    ArrayList<GL_ImageGetSets> allImages = new ArrayList<>(),
            selectedImages = new ArrayList<>();
    GL_UtilsFile GLUtilsFile;
    GL_DBCom GLDbCom;

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.imagechildlist_hidden_activity);
        imageGrid = (GridView) findViewById(R.id.imageGrid);
        imageGrid.setOnItemClickListener(new GridView_itemClick());
        lockBut = (Button) findViewById(R.id.lockBut);
        lockBut.setText("Unlock selected 0 Items");
        txtFolderName = (TextView) findViewById(R.id.txtFolderName);
        bottomLayout = (RelativeLayout) findViewById(R.id.bottomLayout);
        // Hidden until selectClick turns selection mode on.
        bottomLayout.setVisibility(View.GONE);
        openFile = new GL_DefaultImageView();
        GLDbCom = new GL_DBCom(this);
        GLUtilsFile = new GL_UtilsFile();
        ImageLoader.getInstance().init(
                ImageLoaderConfiguration.createDefault(this));
        options = new DisplayImageOptions.Builder()
                .showStubImage(R.drawable.placeholder)
                .showImageForEmptyUri(R.drawable.placeholder)
                .showImageOnFail(R.drawable.placeholder).cacheInMemory(true)
                .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                .resetViewBeforeLoading(true)
                .bitmapConfig(Bitmap.Config.RGB_565).build();
        // The unchecked cast relies on the sender putting an ArrayList of GL_ImageGetSets under
        // "childlist".
        allImages = (ArrayList<GL_ImageGetSets>) getIntent().getSerializableExtra(
                "childlist");
        txtFolderName.setText(getIntent().getStringExtra("foldername"));
        // The adapter is still null at this point, so this creates it and attaches it to the grid.
        updateGridView();
    }

    @Override
    protected void onStart() {
        super.onStart();
        isHomePress = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Example: Home from this screen finishes it with 1234, which then finishes
        // GL_LockFolderImgsView; a tap that opened the viewer had cleared the flag, so that pause
        // is excused.
        if (isHomePress) {
            setResult(1234, new Intent());
            finish();
        }
        // Set back to true so only a single pause is excused.
        isHomePress = true;
    }

    @Override
    protected void onStop() {
        super.onStop();
        imageLoader.clearMemoryCache();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes a 1234 from GL_PictureViewer up to the folder screen, so the whole chain closes.
        if (resultCode == 1234) {
            setResult(1234, new Intent());
            finish();
        }
    }

    // Update GridView
    private void updateGridView() {
        if (adapter == null) {
            adapter = new ImageListAdapter(GL_LockGalleryView.this);
            imageGrid.setAdapter(adapter);
        } else
            adapter.notifyDataSetChanged();
    }

    // UI Events
    public void selectClick(View v) {
        Button b1 = (Button) v;
        // The tag is parsed from its string form, so it works whether it holds the layout's text
        // value or the Integer set here; 1 means selection mode is off.
        if (Integer.parseInt(b1.getTag().toString()) == 1) {
            bottomLayout.setVisibility(View.VISIBLE);
            selecting = true;
            b1.setBackgroundResource(R.drawable.close);
            b1.setTag(2);
        } else {
            bottomLayout.setVisibility(View.GONE);
            selecting = false;
            b1.setBackgroundResource(R.drawable.unlock);
            b1.setTag(1);
        }
        // Redraws the cells so the indicators appear or disappear; selectedImages and each bean's
        // flag are kept when selection mode is left.
        adapter.notifyDataSetChanged();
    }

    public void backButClick(View v) {
        finish();
    }

    public void selectAllClicked(View v) {
        Button b1 = (Button) v;
        if (Integer.parseInt(b1.getTag().toString()) == 1) {
            // Cleared first so beans already picked one at a time are not added twice; e.g. 5
            // images with 2 picked gives "Unlock selected 5 Items".
            selectedImages.clear();
            for (GL_ImageGetSets bean : allImages) {
                bean.setSelected(true);
                selectedImages.add(bean);
            }
            b1.setTag(2);
        } else {
            for (GL_ImageGetSets bean : allImages) {
                bean.setSelected(false);
                // Deselecting clears every bean's flag and removes it from the list, which leaves
                // the list empty.
                selectedImages.remove(bean);
            }
            b1.setTag(1);
        }
        adapter.notifyDataSetChanged();
        lockBut.setText("Unlock selected " + selectedImages.size() + " Items");
    }

    public void lockClicked(View v) {
        // With nothing selected the button does nothing.
        if (selectedImages.size() > 0) {
            String msg = "You are selected " + selectedImages.size()
                    + " file(s)\nDo you want to UnLock?";
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("UnLock File(s)");
            builder.setMessage(msg);
            builder.setNegativeButton("Cancel", null);
            builder.setPositiveButton("UnLock",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface arg0, int arg1) {
                            new UnLockingTask().execute();
                            // Cleared so the next pause does not finish the screen with 1234 while
                            // the unlock runs.
                            isHomePress = false;
                        }
                    });
            AlertDialog alerts = builder.create();
            alerts.show();
        }
    }

    // Unlocking selected Images
    class UnLockingTask extends AsyncTask<Void, String, Void> {
        ProgressDialog progressDialog;
        /**
         * Counts from 1 for the progress text, e.g. "Locking 1 of 3 images".
         */
        int fileIndex = 1;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = ProgressDialog.show(GL_LockGalleryView.this, null,
                    "Loading...");
        }

        @Override
        protected Void doInBackground(Void... params) {
            // Runs on a worker thread and reads selectedImages, which the UI thread changes only
            // through taps.
            for (GL_ImageGetSets bean : selectedImages) {
                publishProgress("Locking " + fileIndex++ + " of "
                        + selectedImages.size() + " images");
                // For each file the original parent directory is created and the file is moved
                // from sysPath back to its original path. Only a file that got back loses its
                // database row, and the media scanner is told of it.
                new File(new File(bean.getFilepath()).getParent()).mkdirs();
                if (GLUtilsFile.moveFile(
                        GL_Constants.sysPath + "/" + bean.getFileid(),
                        bean.getFilepath())) {
                    // The row is deleted by fileid, the same key that names the file under
                    // sysPath.
                    GLDbCom.deleteTableRow("lockedfiles", bean.getFileid());
                    MediaScannerConnection.scanFile(getApplicationContext(),
                            new String[] { bean.getFilepath() }, null, null);
                }
            }
            // One more scan request for the storage root after all moves.
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                    Uri.parse("file://" + Environment.getExternalStorageDirectory())));
            return null;
        }

        @Override
        protected void onProgressUpdate(String... values) {
            // Runs on the UI thread, where the dialog can be updated.
            progressDialog.setMessage(values[0]);
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            progressDialog.dismiss();
            Toast.makeText(GL_LockGalleryView.this, "Successfully UnLocked",
                    Toast.LENGTH_LONG).show();
            // The folder screen acts only on 1234, so 1111 leaves it open; its onStart then
            // reloads the grid from the database.
            setResult(1111, new Intent());
            finish();
        }
    }

    // GridView adapter class
    public class ImageListAdapter extends BaseAdapter {
        public Activity context;
        public LayoutInflater inflater;

        public ImageListAdapter(Activity context) {
            // The context is used only to get the inflater.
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
                        .inflate(R.layout.imagechildlist_items, null);
                holder.imgView = (ImageView) convertView
                        .findViewById(R.id.imageview1);
                holder.indicatorImg = (ImageView) convertView
                        .findViewById(R.id.indicatorImg);
                convertView.setTag(holder);
            } else
                holder = (ViewHolder) convertView.getTag();

            GL_ImageGetSets bean = allImages.get(position);

            ImageLoader.getInstance().init(
                    ImageLoaderConfiguration.createDefault(GL_LockGalleryView.this));
            // Each cell loads its own file from sysPath by fileid.
            imageLoader.displayImage("file://" + GL_Constants.sysPath + "/"
                    + bean.getFileid(), holder.imgView, options);
            // Indicators show only in selection mode; a recycled cell gets the mark that matches
            // its bean.
            if (selecting) {
                holder.indicatorImg.setVisibility(View.VISIBLE);
                if (bean.isSelected()) {
                    holder.indicatorImg.setImageResource(R.drawable.mark);
                } else {
                    holder.indicatorImg.setImageResource(R.drawable.un_mark);
                }
            } else {
                holder.indicatorImg.setVisibility(View.GONE);
            }
            return convertView;
        }

        private class ViewHolder {
            ImageView imgView, indicatorImg;
        }
    }

    // GridView click listener
    class GridView_itemClick implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View v, int position,
                                long id) {
            GL_ImageGetSets bean = allImages.get(position);
            ImageView indicatorImg = (ImageView) v
                    .findViewById(R.id.indicatorImg);
            // Outside selection mode the whole list and the tapped position go to the viewer, and
            // the flag is cleared so this pause is excused.
            if (!selecting) {
                isHomePress = false;
                Intent in = new Intent(GL_LockGalleryView.this,
                        GL_PictureViewer.class);
                in.putExtra("childlist", allImages);
                in.putExtra("position", position);
                startActivityForResult(in, 0);
            } else {
                // Toggles the tapped bean and updates only that cell's indicator instead of
                // redrawing the grid; e.g. with 2 selected, tapping an unmarked image makes the
                // label "Unlock selected 3 Items".
                if (bean.isSelected()) {
                    bean.setSelected(false);
                    indicatorImg.setImageResource(R.drawable.un_mark);
                    selectedImages.remove(bean);
                    lockBut.setText("Unlock selected " + selectedImages.size()
                            + " Items");
                } else {
                    bean.setSelected(true);
                    indicatorImg.setImageResource(R.drawable.mark);
                    selectedImages.add(bean);
                    lockBut.setText("Unlock selected " + selectedImages.size()
                            + " Items");
                }
            }
        }
    }
}
