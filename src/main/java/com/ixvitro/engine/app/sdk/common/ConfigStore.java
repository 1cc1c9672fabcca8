package com.ixvitro.engine.app.sdk.common;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * Keeps string name/value pairs in a file as records, each a 4-byte little-endian plaintext length
 * followed by the CipherTransform output of the bytes of name=value. ConfigData holds the pairs
 * and reads or writes the records. The static helpers open or create a file, save it, or read and
 * merge chosen names with a caller-supplied key.
 */
public class ConfigStore {
	public final static String TAG = CipherTransform.class.getSimpleName();

	public static class ConfigData {
		public final byte[] key;
		public final byte[] lengthBuf;
		public final byte[] buffer;
		public final Map<String, String> entries; 
	
		public ConfigData(byte[] key) {
			this.key = key;
			this.lengthBuf = new byte[4];
			this.buffer = new byte[8192];
			this.entries = new HashMap<String, String>();
		}

		public String get(String name) {
			return this.entries.get(name);
		}

		public void put(String name, String value) {
			if (null != value) {
				this.entries.put(name, value);
			} else {
				this.entries.remove(name);
			}
		}

		public void putAll(Map<String, String> data) {
			for (Map.Entry<String, String> entry : data.entrySet()) {
				put(entry.getKey(), entry.getValue());
			}
		}
		
		public void clear() {
			this.entries.clear();
			this.onClose();
		}

		/**
		 * 打开之后执行.
		 */
		public void onOpen(String path) {
		}

		/**
		 * 清空之后执行.
		 */
		public void onClose() {
		}

	/**
	 * Reads records until a length read does not return 4 bytes. Fails on a length outside 0 to
	 * 8192, a short body read, or a first '=' that is missing or at index 0; pairs read before
	 * that stay in the map. Only the first '=' splits, so values may contain '='.
	 */
	public boolean load(InputStream is) throws Throwable {
		this.entries.clear();
		CipherTransform cipher = new CipherTransform(key, false);
		while (4 == is.read(lengthBuf)) {
			int len = CipherTransform.readInt(lengthBuf, 0);
			if (0 > len || 8192 < len) {
				return false;
			}
			if (len != is.read(buffer, 0, len)) {
				return false;
			}
			if (!cipher.transform(buffer, 0, len)) {
				return false;
			}
			String entry = new String(buffer, 0, len);
			int split = entry.indexOf('=');
			if (0 >= split) {
				return false;
			}
			String name = entry.substring(0, split);
			String value = entry.substring(split + 1);
			this.entries.put(name, value);
		}
		return true;
	}

	/**
	 * Each entry is ciphered on its own, matching load. An entry over 8192 bytes stops with false
	 * after the earlier records were already written.
	 */
	public boolean save(OutputStream os) throws Throwable {
		CipherTransform cipher = new CipherTransform(key, true);
		for (String name : entries.keySet()) {
			String entry = name + "=" + entries.get(name);
			byte[] data = entry.getBytes();
			if (8192 < data.length) {
				return false;
			}
			CipherTransform.putInt(lengthBuf, 0, data.length);
			if (!cipher.transform(data)) {
				return false;
			}
			os.write(lengthBuf);
			os.write(data);
		}
		os.flush();
		return true;
	}
	}

	public static ConfigData openStore(File file, byte[] key) {
		InputStream is = null;
		try {
			String path = file.getAbsolutePath();
			ConfigData config = new ConfigData(key);
			// The config is returned even when load reports failure, holding what was read. A new
			// file gets its parent directories and is created empty.
			if (file.exists()) {
				is = new FileInputStream(file);
				config.onOpen(path);
				config.load(is);
				return config;
			} else {
				// Create directory
				File dst = file.getParentFile();
				if (!dst.exists()) {
					dst.mkdirs();
				}

				file.createNewFile();
				config.onOpen(path);
				return config;
			}
		} catch (Throwable e) {
			LogUtil2.e(TAG, e);
		} finally {
			StreamUtils.close(is);
		}
		return null; 
	}

	public static boolean saveStore(File file, ConfigData config) {
		FileOutputStream os = null;
		try {
			os = new FileOutputStream(file);
			return config.save(os);
		} catch (Throwable e) {
			LogUtil2.e(TAG, e);
		} finally {
			StreamUtils.close(os);
		}
		return false;
	}

	/**
	 * Only names that are already keys in config are looked up, and a name absent from the file
	 * leaves the caller's value untouched. A missing file throws in FileInputStream and gives
	 * false.
	 */
	public static boolean readConfig(File dst, Map<String, String> config, byte[] key) {
		if (null == key) return false;
		ConfigData cfg = null;
		InputStream is = null;
		try {
			is = new FileInputStream(dst);
			cfg = new ConfigData(key);
			cfg.onOpen(dst.getAbsolutePath());
			if (!cfg.load(is)) {
				return false;
			}
			for (String name : config.keySet()) {
				String value = cfg.get(name);
				if (null != value) {
					config.put(name, value);
				}
			}
			return true;
		} catch (Throwable e) {
			LogUtil2.e(TAG, e);
		} finally {
			if (null != cfg) {
				cfg.clear();
			}
			StreamUtils.close(is);
		}
		return false;
	}

	public static boolean writeConfig(File dst, Map<String, String> config, byte[] key) {
		if (null == key) return false;
		ConfigData cfg = null;
		try {
			// Pairs already in the file are kept, then set or removed (null values) from config
			// before the whole file is rewritten. A null from openStore fails in putAll and gives
			// false.
			cfg = openStore(dst, key);
			cfg.putAll(config);
			return saveStore(dst, cfg);
		} catch (Throwable e) {
			LogUtil2.e(TAG, e);
		} finally {
			if (null != cfg) {
				cfg.clear();
			}
		}
		return false;
	}

}
