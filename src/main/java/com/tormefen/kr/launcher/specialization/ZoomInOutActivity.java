/*
 * Shows the static ParkedPositionActivity.parkedImage bitmap with pinch zoom through
 * PhotoViewAttacher. Each matrix change writes the display rectangle into displayText, and photo
 * taps go to NoOpPhotoTapListener. The bitmap must be set before this screen starts.
 */
package com.tormefen.kr.launcher.specialization;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.tormefen.kr.launcher.R;

import uk.co.senab.photoview.PhotoViewAttacher;

public class ZoomInOutActivity
        extends Activity
{
    TextView displayText;
    private PhotoViewAttacher attacher;

    @Override
    public void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        setContentView(R.layout.activity_zoom_in_out);

        ImageView imageview = (ImageView)findViewById(R.id.iv_photo);
        displayText = (TextView)findViewById(R.id.tv_current_matrix);

        imageview.setImageBitmap(ParkedPositionActivity.parkedImage);
        attacher = new PhotoViewAttacher(imageview);
        attacher.setOnMatrixChangeListener(new DisplayRectListener(this, (byte)0));
        attacher.setOnPhotoTapListener(new NoOpPhotoTapListener(this, (byte)0));
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // attacher is created in onCreate, so it is non-null here; cleanup releases its hold on
        // the image view.
        attacher.cleanup();
    }
}
