/*
 * Finds the path of the SDK's JSON config file through a lazily created singleton. getConfigFile
 * first looks for GNetTangSDK/Tang_Config_Data.json on mounted external storage. If that file is
 * absent, it copies the bundled asset GNetTangSDKRes/Tang_Config_Data.json into the app's files
 * directory and returns the copy's path. An empty string means both steps failed.
 */
package com.tang.gnettangsdk;

import android.content.Context;
import android.os.Environment;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;

public class GNetTangConfiguration {
	
	
	/**
	 * Created on the first getInstance call and reused afterwards.
	 */
	public static GNetTangConfiguration m_instance;
	public static final String g_fileName = "Tang_Config_Data.json";
	
	
	public static GNetTangConfiguration getInstance() {
		if (m_instance == null) {
			m_instance = new GNetTangConfiguration();
		}
		return m_instance;
	}
	
	public String getConfigFile(Context context) {
		String cfgFileName = "";
		String cfgFile = "";
		//1 get config file from sd card
		cfgFile = this.getConfigFileFromSDCard();
		if (cfgFile != null) {
			return cfgFile;
		}
		//2 get config file from assets path
		cfgFile = this.getConfigFileFromResPath(context);
		if (cfgFile != null) {
			return cfgFile;
		}
		return cfgFileName;
	}
	
	/**
	 * Returns the full path only when storage is mounted and the file exists; for example, a root
	 * of /sdcard becomes /sdcard/GNetTangSDK/Tang_Config_Data.json. Otherwise it returns null.
	 */
	private String getConfigFileFromSDCard() {
		String cfgFileName = null;
		//1 get sd card path
		boolean hasCard = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
		if (hasCard) {
			File rootPathFile = Environment.getExternalStorageDirectory();
			cfgFileName = rootPathFile.getPath();
			// Adds the separator only when it is missing, so the joined path never doubles it.
			if (!cfgFileName.endsWith("/")) {
				cfgFileName += "/";
			}
			cfgFileName += "GNetTangSDK/Tang_Config_Data.json";
		}
		//2 check file whether exist
		if (cfgFileName != null) {
			try {
				File file = new File(cfgFileName);
				if (!file.exists()) {
					cfgFileName = null;
				}
			} catch (Exception e) {
				System.err.println("check file whether exist in SD card error.");
				cfgFileName = null;
			}
		}
		return cfgFileName;
	}
	
	/**
	 * Rewrites the copy on every call, replacing any earlier content. The path is returned once
	 * the output file opens, whether or not asset text was written. Any exception, such as a
	 * failed open, returns null.
	 */
	private String getConfigFileFromResPath(Context context) {
		String targetFileName = null;
		String config = null;
		try {
			String filePath = context.getFilesDir() + "/assets" + "/GNetTangSDKRes";
			File previousFileDir = new File(filePath);
			boolean isDir = previousFileDir.exists();
			if (!isDir) {
				// mkdirs also creates the missing parent directories of the assets folder.
				previousFileDir.mkdirs();
			}
			File file = new File(filePath, g_fileName);
			FileOutputStream outputStream = new FileOutputStream(file);
			try {
				config = loadConferenceConfig(context);
				if (config != null) {
					byte [] buffer = config.getBytes();
					outputStream.write(buffer);
				}
			} finally {
				outputStream.close();
			}
			targetFileName = filePath + "/" + g_fileName;
		} catch (Exception ex) {
			targetFileName = null;
			System.err.println("getConfigFile error.");
		} 
		return targetFileName;
	}
	
	private String loadConferenceConfig(Context context) {
		String config = null;
		InputStream iStream = null;
		// The single-pass loop lets the catch use break to exit with config still null.
		do {
			try {
				iStream = context.getAssets().open("GNetTangSDKRes/" + g_fileName);
				BufferedReader inputReader = new BufferedReader(new InputStreamReader(iStream));

				StringBuffer sb = new StringBuffer();
				String line = "";
				// readLine drops line breaks, so the lines "{" and "\"a\":1}" are joined as
				// {"a":1}.
				while ((line = inputReader.readLine()) != null) {
					sb.append(line);
				}
				config = sb.toString();
				iStream.close();
			} catch (Exception ex) {
				System.err.println("loadConfig failed.");
				if (iStream != null) {
					try {
						iStream.close();
					} catch (Exception e) {
					}
				}
				break;
			}
		} while (false);
		return config;
	}
	
}
