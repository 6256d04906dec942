/*
 * Scans external storage in the background and shows one grid cell per folder that holds matching
 * files, with the folder name, its file count and a preview of its first file. The loading task
 * runs prepareData off the UI thread to fill allImages from the GL_GetPhotos lists, then
 * updateGridView hands that list to the adapter on the UI thread. Tapping a cell opens
 * GL_GalleryView with that folder's files and waits for its result code. The isHomePress flag
 * makes any pause not caused by a cell tap finish this screen with result 1234.
 */
package com.gp.alava.sand.glavan.gallerylocksafe;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

public class GL_FolderImagesView extends Activity {
	final String TAG = "GL_FolderImagesView";

	GridView imageGrid;
	ArrayList<GL_ImageItemList> allImages = new ArrayList<GL_ImageItemList>();
	ImageListAdapter adapter;
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	DisplayImageOptions options;
	/**
	 * While true, onPause finishes the screen with result 1234; onStart and onPause set it back to
	 * true, and only a grid tap clears it.
	 */
	boolean isHomePress;
	loading_task loading;

	ArrayList<String> allFiles;
	ArrayList<String> allFolders;
	GL_GetPhotos GLGetPhotos;
	GL_DBCom GLDbCom;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.imagelist_activity);

		imageGrid = (GridView) findViewById(R.id.imageGrid);

		imageGrid.setOnItemClickListener(new GridItemClickListener());
		GLDbCom = new GL_DBCom(GL_FolderImagesView.this);

	      options = new DisplayImageOptions.Builder()
		  .showImageForEmptyUri(R.drawable.placeholder)
		  .showImageOnFail(R.drawable.placeholder)
		  .cacheInMemory(true)
		  .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
		  .resetViewBeforeLoading(true)
		  .bitmapConfig(Bitmap.Config.RGB_565).build();


	    GLGetPhotos = new GL_GetPhotos();
	    // Creates the storage directory and its .thumbnails subfolder before the scan starts,
	    // since prepareData builds thumbnail paths inside them.
	    new File(GL_Constants.sysPath).mkdirs();
	    new File(GL_Constants.sysPath + "/.thumbnails").mkdirs();
	    loading = new loading_task();
	    loading.execute();
    }

	@Override
	protected void onStart() {
		super.onStart();
    	isHomePress = true;
    }

	@Override
	protected void onPause() {
		super.onPause();

		// A pause after a grid tap passes here once without finishing, because the flag is then
		// reset to true for the next pause.
		if(isHomePress){
			setResult(1234, new Intent());
			finish();
		}
		isHomePress = true;
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Drops bitmaps held by cacheInMemory once the screen is hidden; the adapter's
		// displayImage calls decode them again when needed.
		imageLoader.clearMemoryCache();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// A pause can close this screen while the scan runs; its dialog goes with it.
		loading.progressDialog.dismiss();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// GL_GalleryView returns 1111 after locking and 1234 when it was paused away, so either
		// code closes this screen too.
		if(resultCode==1111){
			finish();
		}
		if(resultCode==1234){
			setResult(1234, new Intent());
			finish();
		}
	}

	/**
	 * Shows a blocking progress dialog, scans on a worker thread, then dismisses the dialog and
	 * fills the grid back on the UI thread.
	 */
	class loading_task extends AsyncTask<Void,Void,Void>{
		ProgressDialog progressDialog;
		@Override
		protected void onPreExecute() {
			progressDialog = ProgressDialog.show(GL_FolderImagesView.this, null, "Loading...");
		}

		@Override
		protected Void doInBackground(Void... params){
			prepareData();
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			progressDialog.dismiss();
			updateGridView();
		}
	}


	public void hiddenFilesClick(View view){
    	finish();
    }

    /**
     * Builds one bean per folder in allFolders order, then adds each file to the bean at its
     * parent folder's index. The indexes line up because GL_GetPhotos records a folder the first
     * time it accepts a file from it. So every file's parent is present, and every folder bean
     * gets at least one child.
     */
    private void prepareData(){

    	allFiles = GLGetPhotos.getFileList();
    	allFolders = GLGetPhotos.getAllFolders();

    	//just clear Datas
    	allImages.clear();

    	String folderPath;
    	//creating Parent
		for(Iterator<String> itr=allFolders.iterator();itr.hasNext();){
			folderPath = itr.next();
			GL_ImageItemList bean = new GL_ImageItemList();
			// Keeps the last path segment as the display name, e.g.
			// "/storage/emulated/0/DCIM/Camera" gives "Camera".
			bean.setFoldername(folderPath.substring(folderPath.lastIndexOf("/")+1));
			bean.setChildList(new ArrayList<GL_ImageGetSets>());
			allImages.add(bean);
    	}

		//creating child
		GL_ImageGetSets imageBean;
		String filePath;
		String thumbnailPath;
		File file;
		for(Iterator<String> itr=allFiles.iterator();itr.hasNext();){
			filePath = itr.next();
			file = new File(filePath);
			imageBean = new GL_ImageGetSets();
			imageBean.setFilepath(filePath);

			// Strips the extension and every slash, e.g. "/sdcard/DCIM/a.jpg" gives
			// "/sdcard/DCIM/a" and then "sdcardDCIMa". That name is placed under the .thumbnails
			// folder.
			thumbnailPath = filePath.substring(0,filePath.lastIndexOf("."));
			thumbnailPath = thumbnailPath.replace("/", "");

			imageBean.setThumbnailpath(GL_Constants.sysPath + "/.thumbnails/"+thumbnailPath);
			imageBean.setFilename(file.getName());
			// indexOf searches allFolders linearly for each file, matching the parent path string
			// exactly as the scan stored it.
			allImages.get(allFolders.indexOf(file.getParent())).getChildList().add(imageBean);
    	}
    }

    /**
     * Builds the adapter on the first call; later calls only tell the existing adapter that
     * allImages changed.
     */
    private void updateGridView(){
    	if(adapter==null){
	    	adapter = new ImageListAdapter(GL_FolderImagesView.this);
	    	imageGrid.setAdapter(adapter);
    	}else{
    		adapter.notifyDataSetChanged();
    	}
    }


    class ImageListAdapter extends BaseAdapter{

		public LayoutInflater inflater;
		public Activity context;

		public ImageListAdapter(Activity context) {
			this.context = context;
			inflater = (LayoutInflater) context.getSystemService(
					Context.LAYOUT_INFLATER_SERVICE);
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
			ImageView imgView1,imgView2,imgView3,imgView4;
			TextView txtFolder;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			ViewHolder holder;
			if(convertView==null){
				holder = new ViewHolder();
				convertView = inflater.inflate(R.layout.imagelist_items, null);
				holder.imgView1 = (ImageView) convertView.findViewById(R.id.imageview1);
				holder.imgView2 = (ImageView) convertView.findViewById(R.id.imageview2);
				holder.imgView3 = (ImageView) convertView.findViewById(R.id.imageview3);
				holder.imgView4 = (ImageView) convertView.findViewById(R.id.imageview4);

				holder.txtFolder = (TextView) convertView.findViewById(R.id.folderNameDisplay);

				convertView.setTag(holder);
			}else{
				holder = (ViewHolder) convertView.getTag();
			}

			GL_ImageItemList bean = allImages.get(position);

			// Label is the folder name followed by its count, e.g. "Camera(12)".
			holder.txtFolder.setText(bean.getFoldername()+"("+bean.getChildList().size()+")");

			// The shared loader needs a configuration before displayImage can run, so it is set up
			// here, ahead of the first load.
			ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(GL_FolderImagesView.this));
			// get(0) is safe because prepareData gives every folder bean at least one child.
			imageLoader.displayImage("file://" + bean.getChildList().get(0).getFilepath(), holder.imgView1, options);

			// Recycled rows keep their earlier visibility, so all three extra views are hidden
			// first and then reopened by child count.
			holder.imgView2.setVisibility(View.GONE);
			holder.imgView3.setVisibility(View.GONE);
			holder.imgView4.setVisibility(View.GONE);

			if (bean.getChildList().size()>=4) {
				holder.imgView2.setVisibility(View.VISIBLE);
				holder.imgView3.setVisibility(View.VISIBLE);
				holder.imgView4.setVisibility(View.VISIBLE);
			} else if (bean.getChildList().size()>=3) {
				holder.imgView2.setVisibility(View.VISIBLE);
				holder.imgView3.setVisibility(View.VISIBLE);
			} else{
				holder.imgView2.setVisibility(View.VISIBLE);
			}


			return convertView;
		}
    }


    class GridItemClickListener implements AdapterView.OnItemClickListener{
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
			// Cleared so the pause caused by opening the folder screen does not finish this
			// screen.
			isHomePress = false;

    		GL_ImageItemList bean = allImages.get(position);
    		Intent in = new Intent(GL_FolderImagesView.this,GL_GalleryView.class);
    		// The child list goes as a Serializable extra; GL_GalleryView reads both the
    		// "childlist" and "foldername" keys back in onCreate.
    		in.putExtra("childlist", bean.getChildList());
    		in.putExtra("foldername", bean.getFoldername());
    		startActivityForResult(in, 0);
		}
    }


}
