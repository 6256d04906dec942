/*
 * Full-screen preview of two bundled images that the user swipes through. onTouchEvent records x
 * on finger down and compares it on finger up. A leftward swipe moves forward and any other moves
 * back. position indexes imageIDs and sets the ImageView background, while the ImageSwitcher is
 * stepped alongside. At either end a toast replaces the move. Back returns to GL_HomePage.
 */
package com.gp.alava.sand.glavan.gallerylocksafe;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.Toast;

public class GL_Previews extends AppCompatActivity {
    ImageSwitcher Switch;
    private static int[] imageIDs = {R.drawable.preview2,R.drawable.preview1};
    private int position = 0;
    float initialX;
    /**
     * Last valid index into imageIDs, 1 for the two images.
     */
    private int totalimg = imageIDs.length-1;
    ImageView images;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gl__previews);
        Switch = (ImageSwitcher) findViewById(R.id.imageSwitcher);
        images = (ImageView)findViewById(R.id.imageView1);
        images.setBackgroundResource(imageIDs[position]);
    }

    @Override
    public boolean onTouchEvent(MotionEvent touchevent)
    {
        switch (touchevent.getAction())
        {
            case MotionEvent.ACTION_DOWN:
                initialX = touchevent.getX();
                break;

            case MotionEvent.ACTION_UP:
                float finalX = touchevent.getX();

                // A swipe to the left advances; e.g. down at x=500, up at x=100, with position 0
                // below 1, moves to position 1. Equal x falls to the backward branch.
                if (initialX > finalX)
                {
                    if (position < totalimg) {
                        Switch.showNext();
                        position = position + 1;
                        images.setBackgroundResource(imageIDs[position]);

                    } else {
                        Toast.makeText(getApplicationContext(), "No More Images To Swipe",Toast.LENGTH_SHORT).show();
                    } }
                else
                {
                    if (position > 0) {
                        Switch.showPrevious();
                        position = position - 1;
                        images.setBackgroundResource(imageIDs[position]);

                    } else {
                        Toast.makeText(getApplicationContext(), "No More Images To Swipe",Toast.LENGTH_SHORT).show();
                    } }
                break;
        }
        // false is returned for every event, including the handled down and up.
        return false;
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // CLEAR_TOP with SINGLE_TOP reuses an existing GL_HomePage in the task rather than
        // stacking a new one.
        startActivity(new Intent(getApplicationContext(),GL_HomePage.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP));
        finish();
    }
}
