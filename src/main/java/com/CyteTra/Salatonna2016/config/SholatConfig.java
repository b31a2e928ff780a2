/*
 * Keeps an install timestamp in the static field SETTINGS_FREE_LAST_INSTALL and checks whether
 * under three days have passed since it. The timestamp is saved in SharedPreferences and, through
 * getLastInstallFromExtStorage, in a file on external storage. load reads the stored value,
 * defaulting to now, then saves it back so the key exists from the first call on.
 * updateLastInstall moves the timestamp to two days ago, which leaves isFreeAvailable true for one
 * more day. Actions reads BUILD to pick store targets.
 */
package com.CyteTra.Salatonna2016.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.util.Log;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Date;

public class SholatConfig {
	public final static int ANDROID_BUILD = 0;
	public final static int BB10_BUILD = 1;
	
	/**
	 * 3 * 86400000 = 259200000, which fits in an int, so the int multiplication doesn't overflow
	 * before widening.
	 */
	public final static long THREE_DAYS = (3*86400000);
	
	public final static long ONE_HOUR = 3600000;
	public final static long THIRTY_MINUTES = 1860000;
	public final static long ONE_DAY = 86400000;
	
	public static long SETTINGS_FREE_LAST_INSTALL = 0;

	public static int BUILD = ANDROID_BUILD;

	public static String SHOLAT_GENERAL_CONFIG = "GeneralConfigSholatFree";
	
	public static void load(Context context)
	{
		// Mode 0 is Context.MODE_PRIVATE.
		SharedPreferences settings = context.getSharedPreferences(SHOLAT_GENERAL_CONFIG, 0);
		SETTINGS_FREE_LAST_INSTALL = settings.getLong("last_installed", new Date().getTime());
		
		save(context);
	}

	public static void save (Context context)
	{
		SharedPreferences settings = context.getSharedPreferences(SHOLAT_GENERAL_CONFIG, 0);
		SharedPreferences.Editor editor = settings.edit();
		
		editor.putLong("last_installed", SETTINGS_FREE_LAST_INSTALL);
		editor.commit();
	}
	
	public static boolean isFreeAvailable()
	{
		long now = new Date().getTime();
		// A timestamp in the future gives a negative difference, so this returns true.
		return (now-SETTINGS_FREE_LAST_INSTALL)<(THREE_DAYS);
	}
	
	public static void updateLastInstall()
	{
		// Example: now minus 259200000 plus 86400000 equals now minus 172800000. isFreeAvailable
		// stays true until the difference reaches 259200000, which is 86400000 ms later.
		SETTINGS_FREE_LAST_INSTALL = (new Date().getTime() - THREE_DAYS) + ONE_DAY;
	}
	
	/**
	 * If the file exists, its first line is parsed into SETTINGS_FREE_LAST_INSTALL. Otherwise the
	 * field's current value is written as decimal text, so load should run first. Any exception,
	 * including a NumberFormatException from empty or non-numeric text, is only logged, and the
	 * field keeps its earlier value.
	 */
	public static void getLastInstallFromExtStorage()
	{
		  try 
	      {
	    	// Writable already requires MEDIA_MOUNTED, so both checks pass only in that state.
	    	if( isExternalStorageWritable() && isExternalStorageReadable() )
	        {
	        	FileOutputStream fo = null;	        	
	        	String fname = "sholat_settings.dat";
	        	
	        	String path = Environment.getExternalStorageDirectory().toString();
	 	        File dir = new File(path + "/reg");
	 	       
	 	        //create dir first
	 	        dir.mkdirs();
	 	        
	 	        File file = new File(dir, fname);
	 	       
	        	// read the stored timestamp if the file exists, otherwise write the current one
	        	if( file.exists() == true)
	        	{
	        		Log.i("debug_sholat_free", "file already exist");
	        		
		        	FileInputStream fi = new FileInputStream (file);
		       		DataInputStream dataIO = new DataInputStream(fi);
		
		       		 String strLine = null;
		       		 StringBuffer tempString = new StringBuffer();
		       		 
				     // Only the first line is read. Anything after it is ignored.
				     if ((strLine = dataIO.readLine()) != null) 
				     {
				    	 tempString.append(strLine);
				     }
				     
				     Log.i("debug_sholat_free", tempString.substring(0));
				     // trim drops surrounding whitespace. Long.valueOf throws on an empty or
				     // non-numeric line, which the catch below absorbs.
				     SETTINGS_FREE_LAST_INSTALL = Long.valueOf(tempString.substring(0).trim());
				     
				     long now = new Date().getTime();
			         
				     Log.i("debug_sholat_free", "now: "+now);
				     Log.i("debug_sholat_free", "last_install: "+SETTINGS_FREE_LAST_INSTALL); 	
				     Log.i("debug_sholat_free", "now - last_install: "+(now-SETTINGS_FREE_LAST_INSTALL)+" (one_day: "+THREE_DAYS+")");
				     Log.i("debug_sholat_free", "");
				     
				     dataIO.close();
				     fi.close();
	        	}
	        	else
	        	{	        		
	        		Log.i("debug_sholat_free", "create registration file");
	        		
	        		fo = new FileOutputStream (file);
	        		String timestamp = Long.toString(SETTINGS_FREE_LAST_INSTALL);
	        		Log.i("debug_sholat_free", "long timestamp: "+SETTINGS_FREE_LAST_INSTALL);
	        		Log.i("debug_sholat_free", "string timestamp: "+timestamp);
	        		
	        		// The text uses the platform default charset, but it holds only digits and
	        		// possibly a minus sign.
	        		fo.write(timestamp.getBytes());
	        		fo.close();
	        	}
	        }
	      }
	      catch (Exception e)
	      {
	    	  Log.i("debug_sholat_free", "exception!");
	      }
	}
	
	/**
	 * is external storage writable
	 */
	public static boolean isExternalStorageWritable() 
	{
	    String state = Environment.getExternalStorageState();
	    if (Environment.MEDIA_MOUNTED.equals(state)) 
	    {
	        return true;
	    }
	    return false;
	}
	
	/**
	 *  is external storage readable
	 */
	public static boolean isExternalStorageReadable() 
	{
	    String state = Environment.getExternalStorageState();
	    if (Environment.MEDIA_MOUNTED.equals(state) || Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) 
	    {
	        return true;
	    }
	    return false;
	}

}
