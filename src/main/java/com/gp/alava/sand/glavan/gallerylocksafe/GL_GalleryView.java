/*
 * Shows the files of one folder, passed in by GL_FolderImagesView, as a selectable grid and locks
 * the chosen ones. Grid taps and the select-all button toggle each bean's selected flag, keep
 * selectedImages in step, and update the count on the lock button. Confirming the lock dialog
 * starts LockingTask. For each selected file it writes a lockedfiles row, moves the file into the
 * storage directory under a numeric id, and clears the old path. It then returns result 1111 so
 * the folder screen closes too. A pause not started by locking finishes this screen with result
 * 1234.
 */
package com.gp.alava.sand.glavan.gallerylocksafe;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

public class GL_GalleryView extends Activity {

	GridView imageGrid;
	TextView txtFolderName;
	Button lockBut;

	ArrayList<GL_ImageGetSets> allImages = new ArrayList<GL_ImageGetSets>();
	final String TAG = "GL_GalleryView";
	ImageListAdapter adapter;
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	DisplayImageOptions options;
	/**
	 * While true, onPause finishes the screen with result 1234; only the lock confirmation clears
	 * it.
	 */
	boolean isHomePress;

	GL_DefaultImageView openFile;
	GL_UtilsFile GLUtilsFile;
	GL_DBCom GLDbCom;

	/**
	 * Holds the same bean objects as allImages; its size drives the button label and the locking
	 * loop.
	 */
	ArrayList<GL_ImageGetSets> selectedImages = new ArrayList<GL_ImageGetSets>();


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.imagechildlist_activity);

		AdView mAdView = (AdView) findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		mAdView.loadAd(adRequest);

		imageGrid = (GridView) findViewById(R.id.imageGrid);
		imageGrid.setOnItemClickListener(new GridView_itemClick());
		lockBut = (Button) findViewById(R.id.lockBut);
		lockBut.setText("Lock selected 0 Items");

		txtFolderName = (TextView) findViewById(R.id.txtFolderName);

		openFile = new GL_DefaultImageView();

		GLDbCom = new GL_DBCom(this);
		GLUtilsFile = new GL_UtilsFile();

		options = new DisplayImageOptions.Builder()
		.showStubImage(R.drawable.placeholder)
		.showImageForEmptyUri(R.drawable.placeholder)
		.showImageOnFail(R.drawable.placeholder)
		.cacheInMemory()
		.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
		.resetViewBeforeLoading()
		.bitmapConfig(Bitmap.Config.RGB_565)
		.build();

		// Replaces the empty list set at declaration with the folder screen's list. It must run
		// before updateGridView so the adapter reads the passed files.
		allImages = (ArrayList<GL_ImageGetSets>) getIntent().getSerializableExtra("childlist");
		txtFolderName.setText(getIntent().getStringExtra("foldername"));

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

		if(isHomePress){
			setResult(1234, new Intent());
			finish();
		}
		isHomePress = true;
	}

	@Override
	protected void onStop() {
		super.onStop();
		imageLoader.clearMemoryCache();
	}

	private void updateGridView(){
		if(adapter==null){
			adapter = new ImageListAdapter(this);
			imageGrid.setAdapter(adapter);
		}else{
			adapter.notifyDataSetChanged();
		}
	}

	public void backButClick(View view){
		finish();
	}

	/**
	 * Unmarks every bean, removes each from the selection, and redraws the grid and the count.
	 */
	public void close_but_click(View view) {
		for(Iterator<GL_ImageGetSets> itr=allImages.iterator();itr.hasNext();){
			GL_ImageGetSets bean = itr.next();
			bean.setSelected(false);
			selectedImages.remove(bean);
		}
		adapter.notifyDataSetChanged();
		lockBut.setText("Lock selected " + selectedImages.size() + " Items");
	}


	public void selectAllClicked(View view){
		Button b1 = (Button) view;
		// The button's tag selects the mode: 1 means select all next, 2 means unselect all next.
		// The tag must parse as an integer.
		if(Integer.parseInt(b1.getTag().toString())==1){

			// Clearing first avoids duplicates, e.g. 2 tapped beans plus select all over 5 files
			// gives 5 entries, not 7.
			selectedImages.clear();
			for(Iterator<GL_ImageGetSets> itr=allImages.iterator();itr.hasNext();){
				GL_ImageGetSets bean = itr.next();
				bean.setSelected(true);
				selectedImages.add(bean);
			}
			b1.setTag(2);
			b1.setBackgroundResource(R.drawable.unselect_all_button);
		}else{
			for(Iterator<GL_ImageGetSets> itr=allImages.iterator();itr.hasNext();){
				GL_ImageGetSets bean = itr.next();
				bean.setSelected(false);
				selectedImages.remove(bean);
			}
			b1.setTag(1);
			b1.setBackgroundResource(R.drawable.select_all_button);
		}
		adapter.notifyDataSetChanged();
		lockBut.setText("Lock selected "+ selectedImages.size() +" Items");
	}

	public void lockClicked(View view){
		// With nothing selected the click does nothing.
		if(selectedImages.size()>0){
			String msg = "You are selected "+ selectedImages.size() +" file(s)\nDo you want to Lock?";
			final AlertDialog.Builder builder = new AlertDialog.Builder(GL_GalleryView.this);
			builder.setTitle("Lock File(s)");
			builder.setMessage(msg);
			builder.setNegativeButton("Cancel", null);
			builder.setPositiveButton("Lock",new Lock());

			AlertDialog alert = builder.create();
			alert.show();
		}
	}

	class Lock implements DialogInterface.OnClickListener {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			new LockingTask().execute();
			// Cleared so that the next pause does not finish the screen with 1234 before the task
			// sets its own result of 1111.
			isHomePress = false;
		}
	}

	class LockingTask extends AsyncTask<Void,String,Void>{
		ProgressDialog progressDialog;
		int currentValue;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog = ProgressDialog.show(GL_GalleryView.this, null, "Loading...");
		}

		@Override
		protected Void doInBackground(Void... params){
			String value;
			for(int i=0;i<selectedImages.size();i++){
				value = "Locking "+(i+1)+" of "+selectedImages.size()+" images";
				publishProgress(value);

				GL_ImageGetSets bean = selectedImages.get(i);
				ContentValues conval = new ContentValues();
				// Adding the loop index keeps ids distinct within one run even inside one
				// millisecond, e.g. 1000, 1001, 1002. The id is both the row key and the moved
				// file's name.
				long id = System.currentTimeMillis()+i;
				conval.put("fileid", id);
				conval.put("filepath", bean.getFilepath());
				conval.put("filename", bean.getFilename());
				conval.put("thumbnailpath", bean.getThumbnailpath());

				GLDbCom.insertvalues(conval, "lockedfiles");

				// A file that could not be moved keeps its original and loses the row just written.
				if(!GLUtilsFile.moveFile(bean.getFilepath(),GL_Constants.sysPath+"/"+id)){
					GLDbCom.deleteTableRow("lockedfiles", String.valueOf(id));
					continue;
				}
				// After a successful move, anything still at the old path is deleted. The media
				// scanner is then told about that path so it stops listing the file.
				if(new File(bean.getFilepath()).exists()){
					new File(bean.getFilepath()).delete();
				}

				GL_UtilsFile.deleteDir(new File(bean.getFilepath()));
				GL_UtilsFile.deleteCache(GL_GalleryView.this);

				MediaScannerConnection.scanFile(getApplicationContext(), new String[] { new File(bean.getFilepath()).toString() }, null,
						new MediaScannerConnection.OnScanCompletedListener() {
							public void onScanCompleted(String path, Uri uri) {
								Log.i("ExternalStorage", "Scanned " + path + ":");
								Log.i("ExternalStorage", "-> uri=" + uri);
							}
						});
				new File(bean.getFilepath()).delete();
			}
			// After the loop, one broadcast asks the media scanner to rescan the whole external
			// storage directory.
			sendBroadcast(new Intent(
					Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
					Uri.parse("file://" + Environment.getExternalStorageDirectory())));
			return null;
		}

		@Override
		protected void onProgressUpdate(String... values) {
			// Runs on the UI thread with the text from doInBackground, e.g. "Locking 2 of 5
			// images".
			progressDialog.setMessage(values[0]);
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			progressDialog.dismiss();
			Toast.makeText(GL_GalleryView.this, "Successfully Locked", Toast.LENGTH_LONG).show();

			// Result 1111 makes GL_FolderImagesView finish as well once this screen closes.
			setResult(1111, new Intent());
			finish();
		}
	}


	class GridView_itemClick implements AdapterView.OnItemClickListener{
		@Override
		public void onItemClick(AdapterView<?> parent, View v, int position,long id) {

			GL_ImageGetSets bean = allImages.get(position);
			ImageView indicatorImg = (ImageView) v.findViewById(R.id.indicatorImg);

			if(bean.isSelected()){
				bean.setSelected(false);
				indicatorImg.setImageResource(R.drawable.un_mark);
				selectedImages.remove(bean);
				lockBut.setText("Lock selected "+ selectedImages.size() +" Items");
			}else{
				bean.setSelected(true);
				indicatorImg.setImageResource(R.drawable.mark);
				selectedImages.add(bean);
				lockBut.setText("Lock selected "+ selectedImages.size() +" Items");
			}
		}
	}


	public class ImageListAdapter extends BaseAdapter{

		public LayoutInflater inflater;
		public Activity context;

		public ImageListAdapter(Activity context) {
			inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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

		private class ViewHolder{
			ImageView imgView,indicatorImg;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			ViewHolder holder;
			if(convertView==null){
				holder = new ViewHolder();
				convertView = inflater.inflate(R.layout.imagechildlist_items, null);

				holder.imgView = (ImageView) convertView.findViewById(R.id.imageview1);
				holder.indicatorImg = (ImageView) convertView.findViewById(R.id.indicatorImg);

				convertView.setTag(holder);
			}else{
				holder = (ViewHolder) convertView.getTag();
			}

			GL_ImageGetSets bean = allImages.get(position);

			imageLoader.displayImage("file://"+bean.getFilepath(), holder.imgView, options);

			// The indicator is set from the bean's flag on every bind, because recycled views keep
			// the previous row's mark.
			if(bean.isSelected()){
				holder.indicatorImg.setImageResource(R.drawable.mark);
			}else{
				holder.indicatorImg.setImageResource(R.drawable.un_mark);
			}

			return convertView;
		}
	}


}
