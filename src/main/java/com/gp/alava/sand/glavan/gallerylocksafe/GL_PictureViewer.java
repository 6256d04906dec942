package com.gp.alava.sand.glavan.gallerylocksafe;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;

/**
 * Shows one locked file of a folder; a swipe moves through the folder as GL_Previews does. It
 * starts nothing, so every pause closes it with result 1234.
 */
public class GL_PictureViewer extends Activity {
	ImageView picture;
	ArrayList<GL_ImageGetSets> childlist;
	int position;
	float initialX;

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gl__picture_viewer);
		picture = (ImageView) findViewById(R.id.pictureView);
		childlist = (ArrayList<GL_ImageGetSets>) getIntent().getSerializableExtra("childlist");
		position = getIntent().getIntExtra("position", 0);
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
		showPicture();
	}

	private void showPicture() {
		ImageLoader.getInstance().displayImage(
				"file://" + GL_Constants.sysPath + "/" + childlist.get(position).getFileid(), picture);
	}

	@Override
	public boolean onTouchEvent(MotionEvent touchevent) {
		switch (touchevent.getAction()) {
		case MotionEvent.ACTION_DOWN:
			initialX = touchevent.getX();
			break;
		case MotionEvent.ACTION_UP:
			// A leftward swipe shows the next file, any other release the previous one.
			int next = initialX > touchevent.getX() ? position + 1 : position - 1;
			if (next >= 0 && next < childlist.size()) {
				position = next;
				showPicture();
			} else {
				Toast.makeText(getApplicationContext(), "No More Images To Swipe", Toast.LENGTH_SHORT).show();
			}
			break;
		}
		return false;
	}

	@Override
	protected void onPause() {
		super.onPause();
		setResult(1234, new Intent());
		finish();
	}
}
