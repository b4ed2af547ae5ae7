/*
 * Remembers where the car was parked by photo. launchCamera has a camera app write to one fixed
 * file on external storage. The camera branch of onActivityResult corrects that photo's EXIF
 * rotation, saves it back, and stores the capture time and last known coordinates in
 * AppPreferences. Another result branch copies picked content into the same file. showParkedImage
 * then downscales, resaves and displays the file with a time label, and keeps the shown bitmap in
 * the static parkedImage.
 */
package com.tormefen.kr.launcher.specialization;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.ImageView;
import android.widget.TextView;

import com.tormefen.kr.launcher.R;
import com.tormefen.kr.launcher.prefs.AppPreferences;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ParkedPositionActivity extends Activity {

	/**
	 * Matched in onActivityResult to recognise the camera result.
	 */
	private static final int REQUEST_CODE_CAMERA = 900002;
	private boolean ready = false;
	private int zoomLevel = 1;
	private int rotationStep = 1;
	/**
	 * Longest side, in pixels, that decoded and displayed images are reduced to.
	 */
	private int maxSize = 500;
	
	/**
	 * Static, so the last displayed bitmap outlives this activity instance.
	 */
	static Bitmap parkedImage;
	
	/**
	 * Returns the input unchanged for zero degrees or a null bitmap; otherwise it rotates around
	 * the centre and recycles the source. Callers must use only the returned bitmap. On
	 * OutOfMemoryError the unrotated original comes back.
	 */
	private static Bitmap rotateBitmap(Bitmap bitmap, int degrees) {
		  if (degrees != 0 && bitmap != null) {
			// Getting width & height of the given image.
			  int w = bitmap.getWidth();
			  int h = bitmap.getHeight();

			  // Rotate around the center of the image
			  Matrix mtx = new Matrix();
			  mtx.setRotate(degrees, (float) w / 2, (float) h / 2);

			  // Rotating Bitmap
			  try {
				  Bitmap rotatedBitmap = Bitmap.createBitmap(bitmap, 0, 0, w, h, mtx, true);
				  // createBitmap can hand back the source itself, which must not be recycled.
				  if (bitmap != rotatedBitmap) {
					  bitmap.recycle();
					  bitmap = rotatedBitmap;
				  }
			  } catch (OutOfMemoryError ex) {
			  // Do nothing. Bitmap already assigned to source bitmap..
			  }
		  }
		  return bitmap;
	}
	
	/**
	 * Decodes twice: the first pass reads only the dimensions, and the second uses an integer
	 * sample size of the longest side divided by maxSize. For example, a 4000x3000 photo gives
	 * 4000/500 = 8, so about 500x375 is decoded.
	 */
	private Bitmap decodeSampledBitmap(File file) {
	    // First decode with inJustDecodeBounds=true to check dimensions
		BitmapFactory.Options options = new BitmapFactory.Options();
	    options.inJustDecodeBounds = true;
	    BitmapFactory.decodeFile(file.getAbsolutePath(), options);

	    // Calculate inSampleSize
		int requestSize = maxSize;
		int maxValue = Math.max(options.outWidth, options.outHeight);
		int scale = 1;
		if (maxValue > requestSize) {
			scale = maxValue / requestSize;
		}
		
	    options.inJustDecodeBounds = false;
	    options.inSampleSize = scale;
	    options.inPurgeable = true;
	    options.inDither = false;
	    return BitmapFactory.decodeFile(file.getAbsolutePath(), options);
	}

	private void saveBitmap(Bitmap bitmap) {
		File file = getImageFile();
		// Overwrites the file rather than appending; PNG is lossless, so the quality argument has
		// no effect.
		try (FileOutputStream fos = new FileOutputStream(file, false)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Creates the parked directory if it is missing. The same file serves camera output, copied
	 * content and every resave.
	 */
	private static File getImageFile() {
		File file = new File(Environment.getExternalStorageDirectory() + "/parked/");

		if (!file.exists()) {
			file.mkdirs();
		}

		return new File(file, "parked_position_memory.png");
	}
	
	/**
	 * Picks the best enabled low-power provider and returns its cached fix without waiting for a
	 * new one. Returns null when no provider qualifies or it has no fix yet.
	 */
	private Location getLastLocation() {
		LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);

		Criteria criteria = new Criteria();
		criteria.setAltitudeRequired(false);
		criteria.setBearingRequired(false);
		criteria.setCostAllowed(true);
		criteria.setPowerRequirement(Criteria.POWER_LOW);

		String providerName = locationManager.getBestProvider(criteria, true);

		if (providerName == null)
			return null;

		return locationManager.getLastKnownLocation(providerName);
	}

	protected final void launchCamera() {
		Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // EXTRA_OUTPUT makes the camera app write the full-size photo to the fixed file, which the
        // camera branch of onActivityResult then reads.
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(getImageFile()));
        cameraIntent.putExtra("return-data", true);        
        startActivityForResult(cameraIntent, REQUEST_CODE_CAMERA);
	}

	protected final void showParkedImage() {
		File file = new File(Environment.getExternalStorageDirectory() + "/parked/parked_position_memory.png");

		Bitmap sourceBitmap = file.exists() ? decodeSampledBitmap(getImageFile()) : null;
		if (sourceBitmap != null) {
			
			Bitmap bitmap = null;
			int width = sourceBitmap.getWidth();
			int height = sourceBitmap.getHeight();
			// The longer side is scaled to maxSize. For example, a decoded 1000x750 image gives
			// factor 0.5 and becomes 500x375. Images already within 500 are used as they are.
			if (width > height) {
				if (width > maxSize) {
					int scale = maxSize;	//image scale : 500 pixel
					if (sourceBitmap != null) {
					    int nWidth = sourceBitmap.getWidth();
					    int nHeight = sourceBitmap.getHeight();
					    float scaleWidth = ((float)scale) / nWidth;
					    float scaleHeight = ((float)scale) / nWidth;
					    int scaledWidth = (int)(nWidth * scaleWidth);
					    int scaledHeight = (int)(nHeight * scaleHeight);
					    bitmap = Bitmap.createScaledBitmap(sourceBitmap, scaledWidth, scaledHeight, true);
					}
				} else {
					bitmap = sourceBitmap;
				}
			} else {
				// Portrait or square images divide by the height instead, so 750x1000 becomes
				// 375x500.
				if (height > maxSize) {
					int scale = maxSize;	//image scale : 500 pixel
					if (sourceBitmap != null) {
					    int nWidth = sourceBitmap.getWidth();
					    int nHeight = sourceBitmap.getHeight();
					    float scaleWidth = ((float)scale) / nHeight;
					    float scaleHeight = ((float)scale) / nHeight;
					    int scaledWidth = (int)(nWidth * scaleWidth);
					    int scaledHeight = (int)(nHeight * scaleHeight);
					    bitmap = Bitmap.createScaledBitmap(sourceBitmap, scaledWidth, scaledHeight, true);
					}
				} else {
					bitmap = sourceBitmap;
				}
			}
			
			// The downscaled image replaces the file, so later displays start from the smaller
			// copy.
			saveBitmap(bitmap);	//save bitmap to sd card
			
			// Decodes the saved file again, so the view and parkedImage match what is on disk.
			Bitmap imgBitmap = BitmapFactory.decodeFile(getImageFile().getAbsolutePath());
			parkedImage = imgBitmap;

			ImageView imgView = (ImageView)findViewById(R.id.image_parked);
			imgView.setScaleType(ImageView.ScaleType.FIT_CENTER);
			imgView.setImageBitmap(imgBitmap);
			showParkedTime();
		} else {
			// show default image instead
			ImageView imgView = (ImageView)findViewById(R.id.image_parked);
			imgView.setScaleType(ImageView.ScaleType.FIT_XY);
			imgView.setImageResource(R.drawable.cizl_bg_parked_position);
		}
	}

	
	protected final void showParkedTime() {

		TextView tvTime = (TextView)findViewById(R.id.text_parked);
		Date date = new Date();
		// The key holds epoch milliseconds as a decimal string, written by the camera branch. Null
		// means no time has been stored.
		String timeStr = AppPreferences.getInstance().getString("parked_position_memory_time");
		
		if (timeStr == null) {
			tvTime.setText("");
		} else {
			date.setTime(Long.parseLong(timeStr));

			// Uses the default locale and time zone, with a 24-hour clock.
			timeStr = new SimpleDateFormat("yyyy/MM/dd, HH:mm").format(date);

			String parkedLabel = getResources().getString(R.string.text_parked_position);

			tvTime.setText(parkedLabel + " " + timeStr);
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		// Copies the picked content into the fixed file through file channels, then shows it.
		// Unlike the camera branch, it stores no time or location.
		if (requestCode == 900001 && resultCode == RESULT_OK) {
				Uri uri = data.getData();
				File file = getImageFile();

					FileInputStream inputStream = null;
					FileOutputStream fileOutputStream = null;
					FileChannel source = null;
					FileChannel dest = null;
					
					try {
						// Any exception here, including a failed cast to FileInputStream, is only
						// logged, and display still follows.
						inputStream = (FileInputStream)this.getContentResolver().openInputStream(uri); 
						fileOutputStream = new FileOutputStream(file); 
						source = inputStream.getChannel();
						dest = fileOutputStream.getChannel();
						source.transferTo(0, source.size(), dest);
					}catch(Exception e){
						e.printStackTrace();
					}finally{
						// Each close has its own try, so one failing close does not skip the rest.
						try{
							if (dest != null) dest.close();
						}catch(IOException e){
						}
						try{
							if (source != null) source.close();
						}catch(IOException e){
						}
						try{
							if (fileOutputStream != null) fileOutputStream.close();
						}catch(IOException e){
						}
						try{
							if (inputStream != null) inputStream.close();
						}catch(IOException e){
						}
					}

				showParkedImage();
		} else if (requestCode == REQUEST_CODE_CAMERA && resultCode == RESULT_OK) {
				// read image from cached file
				File file = getImageFile();
				// Decodes at reduced size, so the file rewritten below holds the smaller image
				// rather than the full photo.
				Bitmap bitmap = decodeSampledBitmap(file);
				ExifInterface exif;
				try {
					exif = new ExifInterface(file.getAbsolutePath());
					// Orientation is read from the file before it is overwritten. Values other
					// than the three rotations, including mirrored ones, give angle 0.
					int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);

					int angle = 0;
					if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
					    angle = 90;
					} else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
					    angle = 180;
					} else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
					    angle = 270;
					}
					
					bitmap = rotateBitmap(bitmap, angle);
					// Reached only if the EXIF read succeeds; on IOException the file keeps the
					// camera's original.
					saveBitmap(bitmap);
				} catch (IOException e) {
					e.printStackTrace();
				}
				
				// Time and location are stored even if rotation failed. Coordinates are left
				// unchanged when no last location is known.
				AppPreferences.getInstance().putString("parked_position_memory_time", String.valueOf(System.currentTimeMillis()));
				Location location = getLastLocation();
				if (location != null) {
					double lat = location.getLatitude();
					double lon = location.getLongitude();
					
					AppPreferences.getInstance().putString("parked_position_memory_latitude", String.valueOf(lat));
					AppPreferences.getInstance().putString("parked_position_memory_longitude", String.valueOf(lon));
				}
				showParkedImage();
		} else if (requestCode != 900003 || resultCode != RESULT_OK) {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}
}
