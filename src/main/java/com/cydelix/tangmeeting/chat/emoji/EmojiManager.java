/*
 * Loads an emoji set from a plist asset and turns emoji keys in chat text into inline image spans.
 * loadEmojiPackage has to run first, because it fills the ordered key list and the
 * key-to-file-name map that every lookup reads. Bitmaps are loaded from assets only when first
 * requested. The full-size image is cached, and a height-scaled copy is cached separately for use
 * in spans. The text converters find candidate keys by regex and attach a span only when the key
 * is known and its image loads; other matches stay as plain text.
 */
package com.cydelix.tangmeeting.chat.emoji;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class EmojiManager {
    /**
     * Target height in pixels for icons shown inside text. The width is scaled by the same factor.
     */
    public static final int SMALL_ICON_SIZE = 60;

    /**
     * Maps each emoji key to its icon file name, relative to the emoji/ asset folder.
     */
    public Map<String, String> mEmojiNameMap = new HashMap<>();
    /**
     * Cache of full-size bitmaps per key, filled on first lookup.
     */
    public Map<String, Bitmap> mEmojiBmpMap = new HashMap<>();
    /**
     * Cache of the scaled copies used in ImageSpans, derived from the full-size bitmaps.
     */
    public Map<String, Bitmap> mEmojiSmallBmpMap = new HashMap<>();

    //保留顺序，便于emoji面板翻页
    public List<String> mEmojiList = new LinkedList<>();

    //emoji表情的key字符串最小长度
    public int mMinKeyLength = 0;

    //emoji表情的key字符串最大长度
    public int mMaxKeyLength = 0;

    //emoji表情的key前几个字符的map，以快速查找key，键为key的第一个字符，值无含义
    public Map<Character, String> mKeyPreMap = new HashMap<>();

    public static EmojiManager mInstance;

    /**
     * Creates the single shared instance on the first call. The second null check inside the lock
     * stops a caller that waited on the lock from creating another instance.
     */
    public static EmojiManager getInstance() {
        if (mInstance == null) {
            synchronized (EmojiManager.class) {
                if (mInstance == null) {
                    mInstance = new EmojiManager();
                }
            }
        }
        return mInstance;
    }

    /**
     * 加载Emoji表情包
     */
    public void loadEmojiPackage(Context context) {
        //初始化数据，表情包如发生变化，可以在这里加载新表情包
        mEmojiBmpMap.clear();
        // The bitmap caches and length bounds are cleared along with the name map, so a reload
        // never serves images or lengths left from the previous package.
        mEmojiSmallBmpMap.clear();
        mEmojiNameMap.clear();
        mEmojiList.clear();
        mKeyPreMap.clear();
        mMinKeyLength = 0;
        mMaxKeyLength = 0;

        InputStream emojiConfig = null;
        try {
            XmlPullParserFactory factory = XmlPullParserFactory
                    .newInstance();
            // The plist is read as plain XML in which only key and string elements matter.
            emojiConfig = context.getAssets().open("emoji/expression.plist");
            factory.setNamespaceAware(true);
            XmlPullParser xpp;
            xpp = factory.newPullParser();
            xpp.setInput(emojiConfig, null);
            int eventType = xpp.getEventType();

            String currKey = "";
            String currValue = "";

            // Each key or string element stores its text and then tries to save the pair. The pair
            // is saved, and both holders are reset, as soon as both are non-empty. A key followed
            // by another key is replaced, so only complete pairs are kept.
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_DOCUMENT:
                        break;
                    case XmlPullParser.START_TAG:
                        if ("key".equalsIgnoreCase(xpp.getName())) {
                            currKey = xpp.nextText();
                            if (saveKeyValue(currKey, currValue)) {
                                currKey = "";
                                currValue = "";
                            }
                        } else if ("string".equalsIgnoreCase(xpp.getName())) {
                            currValue = xpp.nextText();
                            if (saveKeyValue(currKey, currValue)) {
                                currKey = "";
                                currValue = "";
                            }
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        break;
                    default:
                        break;
                }
                // next() moves past the text already consumed by nextText(). The loop ends at
                // END_DOCUMENT.
                eventType = xpp.next();
            }
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (emojiConfig != null) {
                try {
                    emojiConfig.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Records a pair only when both the key and the value are non-empty. It appends the key to the
     * ordered list, widens the length bounds and notes the key's first character, then returns
     * true so the caller resets both holders. A repeated key is appended to the list again and
     * overwrites its file name.
     */
    private boolean saveKeyValue(String key, String value) {
        boolean result = false;
        int keyLen = 0;

        if ((key.length() > 0) && (value.length() > 0)) {
            result = true;
            mEmojiList.add(key);
            mEmojiNameMap.put(key, value);

            keyLen = key.length();
            if (mMaxKeyLength == 0) {
                // The first non-empty key sets both the max and the min; later keys widen the
                // bounds. With key lengths 4 then 6, min stays 4 and max becomes 6.
                mMaxKeyLength = keyLen;
                mMinKeyLength = keyLen;
            } else if (keyLen > mMaxKeyLength) {
                mMaxKeyLength = keyLen;
            } else if (keyLen < mMinKeyLength) {
                mMinKeyLength = keyLen;
            }

            char firstChar = key.charAt(0);
            if (!mKeyPreMap.containsKey(firstChar)) {
                mKeyPreMap.put(firstChar, null);
            }
        }

        return result;
    }

    /**
     * 获取表情图标文件名
     *
     * @param emojiKey 表情key
     * @return 表情图标文件名，空表示表情不存在
     */
    public String getIconName(String emojiKey) {
        // Returns null for a key that is not in the loaded package.
        return mEmojiNameMap.get(emojiKey);
    }

    /**
     * 获取表情图标
     *
     * @return 表情ImageSpan对象，null表示图标加载失败或表情不存在
     */
    private ImageSpan getSpanByKey(Context context, String key) {
        // Spans use the scaled copy, so icons appear at the fixed text-icon height.
        Bitmap bmp = getSmallBitmapByKey(context, key);
        if (null == bmp) {
            return null;
        } else {
            return new ImageSpan(context, bmp);
        }
    }

    /**
     * 获取表情的原始尺寸Bitmap对象
     *
     * @param emojiName 表情key
     */
    private Bitmap getBitmapByKey(Context context, String emojiName) {
        Bitmap bmp = null;
        // A cached entry is returned without touching the assets. A failed load is not cached, so
        // it is tried again on the next call.
        if (mEmojiBmpMap.containsKey(emojiName)) {
            bmp = mEmojiBmpMap.get(emojiName);
        } else {
            String path = getIconName(emojiName);
            if (null == path) {
                return null;
            }
            bmp = getImageFromAssetFile(context, "emoji/" + path);
            if (null == bmp) {
                return null;
            }
            mEmojiBmpMap.put(emojiName, bmp);
        }
        return bmp;
    }

    /**
     * 获取小尺寸Bitmap对象
     *
     * @param emojiName 表情key
     * @return 表情小尺寸Bitmap对象，null表示表情加载失败
     */
    private Bitmap getSmallBitmapByKey(Context context, String emojiName) {
        Bitmap smallBmp = null;
        if (mEmojiSmallBmpMap.containsKey(emojiName)) {
            smallBmp = mEmojiSmallBmpMap.get(emojiName);
        } else {
            Bitmap emojiBmp = getBitmapByKey(context, emojiName);
            if (null == emojiBmp) {
                return null;
            }

            Matrix matrix = new Matrix();
            int width = emojiBmp.getWidth();
            int height = emojiBmp.getHeight();
            // One factor, taken from the height, is applied to both axes to keep the aspect ratio.
            // For example, a 150x120 icon gets 60/120 = 0.5 and becomes 75x60.
            float scaleHeight = (float) SMALL_ICON_SIZE / height;
            matrix.postScale(scaleHeight, scaleHeight);
            // The final true turns on bitmap filtering while scaling.
            smallBmp = Bitmap.createBitmap(emojiBmp, 0, 0,
                    width, height, matrix, true);
            // Scaled bitmaps are cached per key and cleared only when the package is reloaded, so
            // each icon is scaled at most once per key per load.
            mEmojiSmallBmpMap.put(emojiName, smallBmp);
        }
        return smallBmp;
    }

    /**
     * 获取某个标签页中的emoji的Bitmap列表对象
     */
    public List<Bitmap> getEmojiBitmapList(Context context, int startIndex, int pageSize) {
        // Returns full-size bitmaps for one page of the ordered list. An entry is null where its
        // image fails to load.
        List<Bitmap> bitmapList = new LinkedList<>();

        int emojiCount = mEmojiList.size();
        // The loop stops at the page end or the list end, and a negative start gives an empty
        // list. For example, with 50 emojis, a start of 40 and a page size of 20 give indices 40
        // to 49.
        for (int i = startIndex; (i >= 0) && (i < (startIndex + pageSize)) &&
                (i < emojiCount); i++) {
            String emojiName = mEmojiList.get(i);
            Bitmap bmp = getBitmapByKey(context, emojiName);
            bitmapList.add(bmp);
        }

        return bitmapList;
    }

    /**
     * 从资产中获取图片
     */
    public static Bitmap getImageFromAssetFile(Context context, String fileName) {
        // Returns null when the asset cannot be opened or decoded. The exception is only printed.
        Bitmap image = null;
        try {
            InputStream is = context.getAssets().open(fileName);
            image = BitmapFactory.decodeStream(is);
            is.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return image;
    }

    /**
     * 将字符串中包含的emoji表情替换为表情对应的Bitmap对象
     */
    public SpannableString stringToExpression(Context context, String msg) {
        SpannableString spannableString = new SpannableString(msg);

        // Matches a slash followed by two lowercase letters: in "hi /ab", the match "/ab" covers
        // indices 3 to 6. Only matches that are loaded keys with loadable images get a span.
        Pattern sinaPatten = Pattern.compile("/[a-z][a-z]");
        Matcher matcher = sinaPatten.matcher(spannableString);
        while (matcher.find()) {
            String key = matcher.group();
            int start = matcher.start();
            ImageSpan span = getSpanByKey(context, key);
            if (span != null) {
                spannableString.setSpan(span, start, start + key.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return spannableString;
    }

    public SpannableString stringToExpression1(Context context, String msg) {
        SpannableString spannableString = new SpannableString(msg);

        // Matches square brackets around one or more CJK ideographs or word characters, such as
        // [smile]. The brackets are part of the key looked up, and unknown matches stay as plain
        // text.
        Pattern sinaPatten = Pattern.compile("\\[([\u4E00-\u9FA5\\w])+\\]");
        Matcher matcher = sinaPatten.matcher(spannableString);
        while (matcher.find()) {
            String key = matcher.group();
            int start = matcher.start();
            ImageSpan span = getSpanByKey(context, key);
            if (span != null) {
                spannableString.setSpan(span, start, start + key.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return spannableString;
    }

    /**
     * 根据Emoji表情的索引获取Emoji表情的SpannableString对象
     */
    public SpannableString getEmojiSpannableString(Context context, int index) {
        // Returns null when the index is outside the list or the image fails to load.
        SpannableString spannableString = null;
        if (index >= 0 && index < getEmojiCount()) {
            String key = mEmojiList.get(index);
            ImageSpan span = getSpanByKey(context, key);
            if (span != null) {
                // The span covers the key text itself, so the string keeps the key as its
                // underlying characters while showing the icon.
                spannableString = new SpannableString(key);
                spannableString.setSpan(span, 0, spannableString.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return spannableString;
    }

    /**
     * 获取Emoji表情总数
     */
    public int getEmojiCount() {
        return mEmojiList.size();
    }
}
