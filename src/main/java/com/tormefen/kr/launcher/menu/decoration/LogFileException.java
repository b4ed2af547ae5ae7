/*
 * A checked exception whose printStackTrace also appends a timestamped line with its message to
 * shake.log, in a log folder on external storage. The folder is created first when it is missing.
 */
package com.tormefen.kr.launcher.menu.decoration;

import android.os.Environment;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

final class LogFileException extends Exception {
	/**
	 * Evaluated once per instance when the exception is constructed, from the external storage
	 * root at that moment.
	 */
	private final String logDirectory = Environment.getExternalStorageDirectory().getAbsolutePath() + "/.shake_acme/" + "log/";

	public LogFileException(String msg) {
        super(msg);
    }
	
	@Override
    public final void printStackTrace() {
        super.printStackTrace();
        final String message = getMessage();
        Calendar calendar = Calendar.getInstance();
        final SimpleDateFormat sdf = new SimpleDateFormat( "yyyy-MM-dd HH:mm:ss" );
        // Gives lines shaped like "[yyyy-MM-dd HH:mm:ss] message".
        final String log = "[" + sdf.format( calendar.getTime() ) + "] " + message;
        try {
        	File fileListPath = new File(logDirectory);
			if(!fileListPath.isDirectory()){
				fileListPath.mkdirs();
			}
	        // Opened in append mode, so each call adds one line and keeps the earlier ones.
	        final BufferedWriter writer = new BufferedWriter(new FileWriter(logDirectory + "shake.log", true)); 
	        try {
				writer.write(log);
				writer.newLine();
	        } finally {
				// Closed in finally, so a failed write still releases the file.
				writer.close();
	        }
        } catch (IOException e) {
        	// Write failures are only printed and never rethrown, so the caller's catch block
        	// continues as usual.
        	e.printStackTrace();        	
        }
    }	
}
