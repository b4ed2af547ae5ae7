/*
 * Screen for a saved parked position. A photo file on external storage gates the reset, map and
 * photo buttons, so each does nothing while the file is absent. Reset deletes the file, clears the
 * four parked_position_memory preference keys and restores the default image. Map opens the map
 * viewer in car mode, which reads the stored latitude and longitude, and Photo opens the zoom
 * screen.
 */
package com.tormefen.kr.launcher.specialization;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.tormefen.kr.launcher.R;
import com.tormefen.kr.launcher.prefs.AppPreferences;

import java.io.File;

public class KiaServiceParkedPositionMemoryActivity
        extends ParkedPositionActivity {

    public void onClickCamera(View view) {
        super.launchCamera();
    }

    public void onClickDataInit(View view) {
        // Preferences are cleared only when the photo exists, so stored coordinates stay if the
        // file was already gone.
        File file = new File(Environment.getExternalStorageDirectory() + "/parked/parked_position_memory.png");
        if (file.exists()) {
            file.delete();
            AppPreferences.getInstance().putString("parked_position_memory", null);
            AppPreferences.getInstance().putString("parked_position_memory_time", null);
            AppPreferences.getInstance().putString("parked_position_memory_latitude", null);
            AppPreferences.getInstance().putString("parked_position_memory_longitude", null);

            ImageView imageView = ((ImageView) findViewById(R.id.image_parked));
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            imageView.setImageResource(R.drawable.parked_default);
            super.showParkedTime();

            Toast.makeText(getApplicationContext(), getResources().getString(R.string.parked_position_reset), Toast.LENGTH_SHORT).show();
        }
    }

    public void onClickMap(View view) {
        File file = new File(Environment.getExternalStorageDirectory() + "/parked/parked_position_memory.png");
        if (file.exists()) {
            Intent i = new Intent(this, KiaGoogleMapViewerActivity.class);
            i.putExtra("title", getResources().getString(R.string.parked_position_title));
            // The map viewer checks only whether this extra is present: it then shows the parked
            // marker and turns off marker clicks.
            i.putExtra("car", "car");
            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(i);
        }
    }

    public void onClickPhoto(View view) {
        File file = new File(Environment.getExternalStorageDirectory() + "/parked/parked_position_memory.png");
        if (file.exists()) {
            // The zoom screen shows the static ParkedPositionActivity.parkedImage bitmap, not this
            // file.
            Intent i = new Intent(this, ZoomInOutActivity.class);
            startActivity(i);
        }
    }

    public void onClickPrev(View view) {
        onBackPressed();
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_parked_position);
        showParkedImage();
    }
}
