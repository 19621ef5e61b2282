/*
 * Holds the game's shared state in static fields (current question, level, question list, item
 * sku, status) and wraps access to one private SharedPreferences file named "PraiseTriviaApp".
 * Sound effects play only when the stored SOUND_STATUS preference allows it, with one static
 * MediaPlayer per effect. Sharing either sends a text and a PNG of a bitmap to an installed app
 * or, if that app has no launch intent, opens its store page. Helpers also copy streams to files
 * and load bitmaps from the "brand" asset folder.
 */
package com.symevio.praisetrivia;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AppManager {
	public static String currentQueId;
	/**
	 * These are static, so every caller shares the same question and level values, and they last
	 * only as long as the process.
	 */
	public static int currentQueNum = 0;
	public static int currentLevel=1;
	public static MediaPlayer lost_player;
	public static MediaPlayer btn_player;
	public static MediaPlayer que_win;
	public static MediaPlayer level_win;
	private static Intent intent;
	private static File cachedFile;
	private static String assetFolderName="brand";
	public static HashMap<String, Object> skuwithValue=new HashMap<String, Object>();
	/**
	 * Key names passed to the preference methods below; SOUND_STATUS is read by every play method.
	 */
	public static String QUE_NUM="current_que";
	public static String SOUND_STATUS="sound_status";
	public static String GAME_STATUS="game_status";
	public static String LEVEL_NUM="current_level";
	public static String SKIP_NUM="skips";
	public static String REVEL_NUM="revels";
	public static String SKIP_COUNT="skip_counter";
	public static String itemSku="";
	public static String getItemSku() {
		return itemSku;
	}
	public static void setItemSku(String itemSku) {
		AppManager.itemSku = itemSku;
	}
	public static String gameStatus="init";
	public static Typeface getFont(Context ctx) {
		 // A new Typeface is built from the asset on every call; nothing is cached here.
		 return Typeface.createFromAsset(ctx.getAssets(), "ufonts.com_american-typewriter-bold.ttf");
	}
	/**
	 * Starts as an empty list; setQueList swaps in the caller's list object itself rather than
	 * copying its entries.
	 */
	static List<HashMap<String, String>> queList=new ArrayList<HashMap<String,String>>();;
	public static List<HashMap<String, String>> getQueList() {
		return queList;
	}
	public static void setQueList(List<HashMap<String, String>> queList) {
		AppManager.queList = queList;
	}
	public static String getAppPreference(Context ctx,String key){
		 // Returns "" when the key was never set. A key written with setIntAppPreference must be
		 // read with getIntAppPreference, because SharedPreferences throws ClassCastException on a
		 // type mismatch.
		 SharedPreferences preferences= ctx.getSharedPreferences("PraiseTriviaApp",Context.MODE_PRIVATE);  
		 return preferences.getString(key, "");
	}
	public static void setAppPreference(Context ctx,String key,String value){
		 SharedPreferences prefs= ctx.getSharedPreferences("PraiseTriviaApp",Context.MODE_PRIVATE);
		 SharedPreferences.Editor editor=prefs.edit();
		 editor.putString(key, value);
		 // commit writes synchronously and blocks until the value is stored.
		 editor.commit();
	}
	public static int getIntAppPreference(Context ctx,String key){
		 SharedPreferences preferences= ctx.getSharedPreferences("PraiseTriviaApp",Context.MODE_PRIVATE);  
		 // Returns 0 when the key was never set.
		 return preferences.getInt(key, 0);
	}
	public static void setIntAppPreference(Context ctx,String key,int value){
		 SharedPreferences prefs= ctx.getSharedPreferences("PraiseTriviaApp",Context.MODE_PRIVATE);
		 SharedPreferences.Editor editor=prefs.edit();
		 editor.putInt(key, value);
		 editor.commit();
	}
	
	//Main Button Sound
	public static void playBtnSound(Context ctx){
		
		// Sound plays only when the preference holds some value other than "off", so an unset
		// preference ("") is silent too. For example "on" plays, while "" or "off" does not.
		if(!getAppPreference(ctx, SOUND_STATUS).equals("") && !getAppPreference(ctx, SOUND_STATUS).equals("off")){
	        // Each call builds a new player and replaces the static reference, so only the newest
	        // button player can be stopped later. The one it replaces is released first.
	        if(btn_player != null) btn_player.release();
	        btn_player = MediaPlayer.create(ctx, R.raw.menu_button); 
	        btn_player.setLooping(false);
	        btn_player.setVolume(100,100);
	        btn_player.start();
		}
	}
	
	//Que Winning Sound
	public static void playQueWinSound(Context ctx){
		if(!getAppPreference(ctx, SOUND_STATUS).equals("") && !getAppPreference(ctx, SOUND_STATUS).equals("off")){
	        // Same pattern as the button sound: release the previous player, then create and start
	        // a fresh one.
	        if(que_win != null) que_win.release();
	        que_win = MediaPlayer.create(ctx, R.raw.stage_win); 
	        que_win.setLooping(false);
	        que_win.setVolume(100,100);
	        que_win.start();
		}
	}
	
		//Level Winning Sound
		public static void playLevelWinSound(Context ctx){
			if(!getAppPreference(ctx, SOUND_STATUS).equals("") && !getAppPreference(ctx, SOUND_STATUS).equals("off")){
		        if(level_win != null) level_win.release();
		        level_win = MediaPlayer.create(ctx, R.raw.level_win); 
		        level_win.setLooping(false);
		        level_win.setVolume(100,100);
		        level_win.start();
			}
		}
	
	
	//Button Click Stop
	public static void stopBtnSound(Context context) {
		if(btn_player != null){
			// The player is stopped but not released; the next playBtnSound call releases it
			// before making a new one.
			btn_player.stop();
		}

	}
	
		//Lost Sound
		public static void playLostSound(Context ctx){
			
			if(!getAppPreference(ctx, SOUND_STATUS).equals("") && !getAppPreference(ctx, SOUND_STATUS).equals("off")){
		        if(lost_player != null) lost_player.release();
		        lost_player = MediaPlayer.create(ctx, R.raw.fail); 
		        lost_player.setLooping(false);
		        lost_player.setVolume(100,100);
		        lost_player.start();
			}
		}
	
	public static byte[] bitmapToByteArray(Bitmap bmp) {
		ByteArrayOutputStream stream = new ByteArrayOutputStream();
		// PNG, as the shared file is named share.png; PNG ignores the quality. The result is held
		// entirely in memory.
		bmp.compress(Bitmap.CompressFormat.PNG, 100, stream);
		return stream.toByteArray();
	}
	//For Share Intent
	public static void shareIntent(Context context,String packagename,Bitmap bit) {  
		// getLaunchIntentForPackage returns null when the package is not installed or has no
		// launchable activity. In that case the store page for the package is opened instead.
		// NEW_TASK is added because the given context may not be an activity.
		intent = context.getPackageManager().getLaunchIntentForPackage(packagename);
		if (intent == null) {
			intent = new Intent(Intent.ACTION_VIEW);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setData(Uri.parse("market://details?id="+ packagename));
			context.startActivity(intent);
		}else {
			 // The target app is installed, so ACTION_SEND is limited to that package with
			 // setPackage and carries a fixed text plus the image.
			 Intent shareIntent = new Intent();
	         shareIntent.setAction(Intent.ACTION_SEND);
	         shareIntent.setPackage(packagename);
	         shareIntent.putExtra(Intent.EXTRA_TEXT, "Hey! I'm playing Praise Trivia. Can you help me with this answer?");  
		            // The image always goes to share.png at the root of external storage,
		            // overwriting the previous share.
		            File savefile = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "share.png");
		            try {
		                savefile.createNewFile();
		                 FileOutputStream fileOutputStream = new FileOutputStream(savefile);
			                 byte[] buffer = bitmapToByteArray(bit);
			                 fileOutputStream.write(buffer);
				            fileOutputStream.close();
		    
		            } catch (IOException e) {
		                e.printStackTrace();
		            }

		                        try {
		                        	context.getAssets();
		                        	 FileOutputStream fileOutputStream = new FileOutputStream(savefile);
		 			                 byte[] buffer = bitmapToByteArray(bit);
		 			                 fileOutputStream.write(buffer);
		 				             fileOutputStream.close();

		                        } catch (IOException e) {
		                                e.printStackTrace();
		                        }

		        if (savefile != null) {
		        	shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(savefile));
		        }
		        // The type is set after the stream extra, so the receiving app treats the send as
		        // an image share.
		        shareIntent.setType("image/*");
		        context.startActivity(shareIntent);
			 
		}
	}

	private static boolean createDirIfNotExists(String path) {
	    boolean ret = true;

	    File file = new File(Environment.getExternalStorageDirectory(), path+"share.png");
	    if (!file.exists()) {
	        if (!file.mkdirs()) {
	            Log.e("TravellerLog :: ", "Problem creating Image folder");
	            ret = false;
	        }
	    }
	    return ret;
	}




	/**
	 * Copies the stream to the path given as filename, in 1024-byte chunks, until read returns -1.
	 * A relative name resolves against the process working directory. Both streams are closed only
	 * on success.
	 */
	public static File createFileFromInputStream(InputStream inputStream, String filename) {

	    try{
	        File f = new File(filename);
	        OutputStream outputStream = new FileOutputStream(f);
	        byte buffer[] = new byte[1024];
	        int length = 0;

	        while((length=inputStream.read(buffer)) > 0) {
	            outputStream.write(buffer,0,length);
	        }

	        outputStream.close();
	        inputStream.close();

	        return f;
	    }catch (IOException e) {
	        // On failure no file is returned
	    }

	    return null;
	}

	
	 public static Bitmap getBitmapFromAsset(String strName,Context context) {
		
        AssetManager assetManager = context.getAssets(); 
        InputStream inputStream = null;

        try {
                // Assets are looked up under the "brand" folder, so strName "logo.png" opens
                // "brand/logo.png". If opening fails, the trace is printed and inputStream stays
                // null.
                inputStream = assetManager.open(assetFolderName+"/"+strName);
        } catch (IOException e) {
                e.printStackTrace();
        }

        // BitmapFactory.decodeStream returns null for a null or undecodable stream, so a missing
        // asset gives a null bitmap rather than an exception.
        Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
        try {
                if (inputStream != null) inputStream.close();
        } catch (IOException e) {
                e.printStackTrace();
        }

        return bitmap;
}

}
