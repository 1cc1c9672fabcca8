/*
 * Decodes encoded image bytes into a Bitmap and reads its size; every helper is static
 * synchronized, so they share the class lock and run one at a time.
 */
package com.tang.meetingsdk.utils;

import android.graphics.Bitmap;
import android.util.Log;

import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;

/**
 * Bitmap Util类
 * 
 */
public class BitmapUtil {

	private static synchronized Bitmap createBitmap(byte[] bmp,int buffer_len){
		// Only the first buffer_len bytes are decoded, and null comes back when they are not a
		// decodable image.
		Bitmap mBitmap = NBSBitmapFactoryInstrumentation.decodeByteArray(bmp,0,buffer_len);
		if(mBitmap!=null){
			Log.d("ZXCVVB","createBitmap "+mBitmap.getWidth()+" "+mBitmap.getHeight()+" "+mBitmap.getConfig());
		}
		
		return mBitmap;
	}
	
	private static synchronized int getBitmapWidth(Bitmap bm){
		return bm.getWidth();
	}
	
	private static synchronized int getBitmapHeight(Bitmap bm){
		return bm.getHeight();
	}
	
	
}
