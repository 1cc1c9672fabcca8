/*
 * Builds a fixed table that maps emoji code point sequences to drawable resources. It uses the
 * table to look up resources by key and to place image spans over emoji found in editable text.
 * The static block fills the shared map once, at class load, through initEmoji. Each alternative
 * sequence of an entry becomes its own key, a lowercase hex string such as "1f60a" or "0031_20e3".
 * The lookup methods rebuild that key format from code points with getCodePointString and
 * lowercase any string input, so the formatting here and in Emoji must agree. decodeEmoji walks
 * the text one code point at a time and tries one, two, then three code points against the map.
 */
package com.sellelor.emoji.emoji;

import android.content.Context;
import android.text.Spannable;
import android.text.Spanned;

import com.sellelor.emoji.R;
import com.sellelor.emoji.view.EmojiIconSpan;

import java.util.HashMap;

/**
 * <strong>Emoji公共管理</strong><br>
 * （统一管理所有表情，包含表情，表情图片，表情码点等）
 */
public class EmojiParser {
    /**表情Map对象*/
    private static final HashMap<String, Emoji> emojiMap = new HashMap<String, Emoji>();

    static {
        //笑脸
        initEmoji(new int[][]{{0x1f604}}, R.drawable.emoji_1f604);
        initEmoji(new int[][]{{0x1f60a}}, R.drawable.emoji_1f60a);
        initEmoji(new int[][]{{0x1f603}}, R.drawable.emoji_1f603);
        initEmoji(new int[][]{{0x1f60d}}, R.drawable.emoji_1f60d);
        // A code point below 0x10000 still gets a key of at least four hex digits, here "263a".
        initEmoji(new int[][]{{0x263a}}, R.drawable.emoji_263a);
        initEmoji(new int[][]{{0x1f61a}}, R.drawable.emoji_1f61a);
        initEmoji(new int[][]{{0x1f633}}, R.drawable.emoji_1f633);
        initEmoji(new int[][]{{0x1f632}}, R.drawable.emoji_1f632);
        initEmoji(new int[][]{{0x1f613}}, R.drawable.emoji_1f613);
        initEmoji(new int[][]{{0x1f601}}, R.drawable.emoji_1f601);
        initEmoji(new int[][]{{0x1f61c}}, R.drawable.emoji_1f61c);
        initEmoji(new int[][]{{0x1f60c}}, R.drawable.emoji_1f60c);
        initEmoji(new int[][]{{0x1f62a}}, R.drawable.emoji_1f62a);
        initEmoji(new int[][]{{0x1f609}}, R.drawable.emoji_1f609);
        initEmoji(new int[][]{{0x1f60f}}, R.drawable.emoji_1f60f);
        initEmoji(new int[][]{{0x1f61e}}, R.drawable.emoji_1f61e);
        initEmoji(new int[][]{{0x1f614}}, R.drawable.emoji_1f614);
        initEmoji(new int[][]{{0x1f622}}, R.drawable.emoji_1f622);
        initEmoji(new int[][]{{0x1f602}}, R.drawable.emoji_1f602);
        initEmoji(new int[][]{{0x1f62d}}, R.drawable.emoji_1f62d);
        initEmoji(new int[][]{{0x1f631}}, R.drawable.emoji_1f631);
        initEmoji(new int[][]{{0x1f621}}, R.drawable.emoji_1f621);
        initEmoji(new int[][]{{0x1f616}}, R.drawable.emoji_1f616);
        initEmoji(new int[][]{{0x1f637}}, R.drawable.emoji_1f637);
        initEmoji(new int[][]{{0x1f612}}, R.drawable.emoji_1f612);
        initEmoji(new int[][]{{0x1f61d}}, R.drawable.emoji_1f61d);
        initEmoji(new int[][]{{0x1f618}}, R.drawable.emoji_1f618);
        initEmoji(new int[][]{{0x1f628}}, R.drawable.emoji_1f628);
        initEmoji(new int[][]{{0x1f47f}}, R.drawable.emoji_1f47f);
        initEmoji(new int[][]{{0x1f625}}, R.drawable.emoji_1f625);
        initEmoji(new int[][]{{0x1f630}}, R.drawable.emoji_1f630);
        initEmoji(new int[][]{{0x1f623}}, R.drawable.emoji_1f623);
        initEmoji(new int[][]{{0x1f620}}, R.drawable.emoji_1f620);
        initEmoji(new int[][]{{0x1f64f}}, R.drawable.emoji_1f64f);

        //手势
        initEmoji(new int[][]{{0x1f44d}}, R.drawable.emoji_1f44d);
        initEmoji(new int[][]{{0x1f44e}}, R.drawable.emoji_1f44e);
        initEmoji(new int[][]{{0x1f44c}}, R.drawable.emoji_1f44c);
        initEmoji(new int[][]{{0x270a}}, R.drawable.emoji_270a);
        initEmoji(new int[][]{{0x1f4aa}}, R.drawable.emoji_1f4aa);
        initEmoji(new int[][]{{0x270c}}, R.drawable.emoji_270c);
        initEmoji(new int[][]{{0x1f44f}}, R.drawable.emoji_1f44f);
        initEmoji(new int[][]{{0x1f64c}}, R.drawable.emoji_1f64c);
        initEmoji(new int[][]{{0x261d}}, R.drawable.emoji_261d);
        initEmoji(new int[][]{{0x1f446}}, R.drawable.emoji_1f446);
        initEmoji(new int[][]{{0x1f449}}, R.drawable.emoji_1f449);
        initEmoji(new int[][]{{0x1f447}}, R.drawable.emoji_1f447);
        initEmoji(new int[][]{{0x1f448}}, R.drawable.emoji_1f448);

        //other
        initEmoji(new int[][]{{0x1f440}}, R.drawable.emoji_1f440);
        initEmoji(new int[][]{{0x1f444}}, R.drawable.emoji_1f444);
        initEmoji(new int[][]{{0x2764}}, R.drawable.emoji_2764);
        initEmoji(new int[][]{{0x1f494}}, R.drawable.emoji_1f494);
        // The case of a hex literal does not change the int, so the key is still the lowercase
        // "26a1".
        initEmoji(new int[][]{{0x26A1}}, R.drawable.emoji_26a1);
        initEmoji(new int[][]{{0x1F319}}, R.drawable.emoji_1f319);
        initEmoji(new int[][]{{0x2728}}, R.drawable.emoji_2728);
        initEmoji(new int[][]{{0x2600}}, R.drawable.emoji_2600);
        initEmoji(new int[][]{{0x1f31f}}, R.drawable.emoji_1f31f);
        initEmoji(new int[][]{{0x2601}}, R.drawable.emoji_2601);
        initEmoji(new int[][]{{0x1f4A6}}, R.drawable.emoji_1f4a6);
        initEmoji(new int[][]{{0x1f4a8}}, R.drawable.emoji_1f4a8);
        initEmoji(new int[][]{{0x1f31f}}, R.drawable.emoji_1f31f);
        initEmoji(new int[][]{{0x26c4}}, R.drawable.emoji_26c4);
        initEmoji(new int[][]{{0x1f343}}, R.drawable.emoji_1f343);
        initEmoji(new int[][]{{0x1f342}}, R.drawable.emoji_1f342);
        initEmoji(new int[][]{{0x1f33b}}, R.drawable.emoji_1f33b);
        initEmoji(new int[][]{{0x1f33a}}, R.drawable.emoji_1f33a);
        initEmoji(new int[][]{{0x1f380}}, R.drawable.emoji_1f380);
        initEmoji(new int[][]{{0x1f381}}, R.drawable.emoji_1f381);
        initEmoji(new int[][]{{0x1f382}}, R.drawable.emoji_1f382);
        initEmoji(new int[][]{{0x1f383}}, R.drawable.emoji_1f383);
        initEmoji(new int[][]{{0x1f384}}, R.drawable.emoji_1f384);
        initEmoji(new int[][]{{0x1f385}}, R.drawable.emoji_1f385);
        initEmoji(new int[][]{{0x1F388}}, R.drawable.emoji_1f388);
        initEmoji(new int[][]{{0x1f389}}, R.drawable.emoji_1f389);
        initEmoji(new int[][]{{0x1f38e}}, R.drawable.emoji_1f38e);
        initEmoji(new int[][]{{0x1f49d}}, R.drawable.emoji_1f49d);
        initEmoji(new int[][]{{0x1f451}}, R.drawable.emoji_1f451);

        //各种食物
        initEmoji(new int[][]{{0x1f354}}, R.drawable.emoji_1f354);
        initEmoji(new int[][]{{0x1f359}}, R.drawable.emoji_1f359);
        initEmoji(new int[][]{{0x1f361}}, R.drawable.emoji_1f361);
        initEmoji(new int[][]{{0x1f366}}, R.drawable.emoji_1f366);
        initEmoji(new int[][]{{0x1f370}}, R.drawable.emoji_1f370);
        initEmoji(new int[][]{{0x1f35a}}, R.drawable.emoji_1f35a);
        initEmoji(new int[][]{{0x1f35c}}, R.drawable.emoji_1f35c);
        initEmoji(new int[][]{{0x1f35e}}, R.drawable.emoji_1f35e);
        initEmoji(new int[][]{{0x1f37a}}, R.drawable.emoji_1f37a);
        initEmoji(new int[][]{{0x1f37b}}, R.drawable.emoji_1f37b);

        //各种各样的物品
        initEmoji(new int[][]{{0x1f4a1}}, R.drawable.emoji_1f4a1);
        initEmoji(new int[][]{{0x1f4a3}}, R.drawable.emoji_1f4a3);
        initEmoji(new int[][]{{0x1f4a4}}, R.drawable.emoji_1f4a4);
        initEmoji(new int[][]{{0x1f4b0}}, R.drawable.emoji_1f4b0);
        initEmoji(new int[][]{{0x1f4bc}}, R.drawable.emoji_1f4bc);
        initEmoji(new int[][]{{0x1f4e2}}, R.drawable.emoji_1f4e2);
        initEmoji(new int[][]{{0x1f3e5}}, R.drawable.emoji_1f3e5);
        initEmoji(new int[][]{{0x1f48a}}, R.drawable.emoji_1f48a);
        initEmoji(new int[][]{{0x1f489}}, R.drawable.emoji_1f489);
        initEmoji(new int[][]{{0x26fd}}, R.drawable.emoji_26fd);
        initEmoji(new int[][]{{0x2708}}, R.drawable.emoji_2708);

        //各种各样的车
        initEmoji(new int[][]{{0x1f684}}, R.drawable.emoji_1f684);
        initEmoji(new int[][]{{0x1f695}}, R.drawable.emoji_1f695);
        initEmoji(new int[][]{{0x1f697}}, R.drawable.emoji_1f697);
        initEmoji(new int[][]{{0x1f6b2}}, R.drawable.emoji_1f6b2);
        initEmoji(new int[][]{{0x1f6a2}}, R.drawable.emoji_1f6a2);
        initEmoji(new int[][]{{0x1f6a5}}, R.drawable.emoji_1f6a5);
        initEmoji(new int[][]{{0x26a0}}, R.drawable.emoji_26a0);
        initEmoji(new int[][]{{0x1f454}}, R.drawable.emoji_1f454);
        initEmoji(new int[][]{{0x1f3a5}}, R.drawable.emoji_1f3a5);

        //各种运动
        initEmoji(new int[][]{{0x1f3c0}}, R.drawable.emoji_1f3c0);
        initEmoji(new int[][]{{0x1f3be}}, R.drawable.emoji_1f3be);
        initEmoji(new int[][]{{0x26bd}}, R.drawable.emoji_26bd);
        initEmoji(new int[][]{{0x1f3c3}}, R.drawable.emoji_1f3c3);
        initEmoji(new int[][]{{0x1f3c4}}, R.drawable.emoji_1f3c4);//冲浪
        initEmoji(new int[][]{{0x1f3bf}}, R.drawable.emoji_1f3bf);//滑雪
        initEmoji(new int[][]{{0x1f3c6}}, R.drawable.emoji_1f3c6);//奖杯
        initEmoji(new int[][]{{0x1f3ca}}, R.drawable.emoji_1f3ca);//游泳
        initEmoji(new int[][]{{0x1F6A4}}, R.drawable.emoji_1f6a4);//小船
        initEmoji(new int[][]{{0x1f3af}}, R.drawable.emoji_1f3af);
        initEmoji(new int[][]{{0x1f3a4}}, R.drawable.emoji_1f3a4);
        initEmoji(new int[][]{{0x26f3}}, R.drawable.emoji_26f3);
        initEmoji(new int[][]{{0x1f3b1}}, R.drawable.emoji_1f3b1);

        initEmoji(new int[][]{{0x1f300}}, R.drawable.emoji_1f300);
        initEmoji(new int[][]{{0x260e}}, R.drawable.emoji_260e);
        initEmoji(new int[][]{{0x1f528}}, R.drawable.emoji_1f528);
        initEmoji(new int[][]{{0x1f511}}, R.drawable.emoji_1f511);
        initEmoji(new int[][]{{0x1f512}}, R.drawable.emoji_1f512);
        initEmoji(new int[][]{{0x1f4f7}}, R.drawable.emoji_1f4f7);
        initEmoji(new int[][]{{0x1f4fb}}, R.drawable.emoji_1f4fb);
        initEmoji(new int[][]{{0x1f4f1}}, R.drawable.emoji_1f4f1);
        initEmoji(new int[][]{{0x1f4e0}}, R.drawable.emoji_1f4e0);
        initEmoji(new int[][]{{0x1f4bb}}, R.drawable.emoji_1f4bb);
        initEmoji(new int[][]{{0x1f4bf}}, R.drawable.emoji_1f4bf);
        initEmoji(new int[][]{{0x1f4dd}}, R.drawable.emoji_1f4dd);
        // Padded to "00a9", the same key that getCodePointString builds when this code point is
        // scanned.
        initEmoji(new int[][]{{0x00a9}}, R.drawable.emoji_00a9);
        initEmoji(new int[][]{{0x00ae}}, R.drawable.emoji_00ae);
        initEmoji(new int[][]{{0x1f3a8}}, R.drawable.emoji_1f3a8);
        initEmoji(new int[][]{{0x1f3b5}}, R.drawable.emoji_1f3b5);
        initEmoji(new int[][]{{0x1f3b6}}, R.drawable.emoji_1f3b6);
        initEmoji(new int[][]{{0x1f3e7}}, R.drawable.emoji_1f3e7);
        initEmoji(new int[][]{{0x1F3AB}}, R.drawable.emoji_1f3ab);
        initEmoji(new int[][]{{0x1f4e9}}, R.drawable.emoji_1f4e9);
        initEmoji(new int[][]{{0x1f4eb}}, R.drawable.emoji_1f4eb);
        // Two alternatives share one drawable, so two map entries are created, keyed "0031_20e3"
        // and "0031_fe0f_20e3". Neither code point is a key alone, so decodeEmoji finds these only
        // through its pair and triple lookups.
        initEmoji(new int[][]{{0x31, 0x20e3}, {0x31, 0xfe0f, 0x20e3}}, R.drawable.emoji_0031_20e3);
        initEmoji(new int[][]{{0x32, 0x20e3}, {0x32, 0xfe0f, 0x20e3}}, R.drawable.emoji_0032_20e3);
        initEmoji(new int[][]{{0x33, 0x20e3}, {0x33, 0xfe0f, 0x20e3}}, R.drawable.emoji_0033_20e3);
        initEmoji(new int[][]{{0x34, 0x20e3}, {0x34, 0xfe0f, 0x20e3}}, R.drawable.emoji_0034_20e3);
        initEmoji(new int[][]{{0x35, 0x20e3}, {0x35, 0xfe0f, 0x20e3}}, R.drawable.emoji_0035_20e3);
        initEmoji(new int[][]{{0x36, 0x20e3}, {0x36, 0xfe0f, 0x20e3}}, R.drawable.emoji_0036_20e3);
        initEmoji(new int[][]{{0x37, 0x20e3}, {0x37, 0xfe0f, 0x20e3}}, R.drawable.emoji_0037_20e3);
        initEmoji(new int[][]{{0x38, 0x20e3}, {0x38, 0xfe0f, 0x20e3}}, R.drawable.emoji_0038_20e3);
        initEmoji(new int[][]{{0x39, 0x20e3}, {0x39, 0xfe0f, 0x20e3}}, R.drawable.emoji_0039_20e3);
        initEmoji(new int[][]{{0x30, 0x20e3}, {0x30, 0xfe0f, 0x20e3}}, R.drawable.emoji_0030_20e3);
        initEmoji(new int[][]{{0x2614}}, R.drawable.emoji_2614);
    }

    /**
     * 初始化表情数据到Map中
     * @param codePointMatrix 表情对应的码点数组
     * @param resId 表情资源Id
     */
    private static void initEmoji(int[][] codePointMatrix, int resId){
        // One Emoji is created per row, all sharing resId and the matrix. put replaces any earlier
        // entry with the same key, so the last registration of a sequence wins.
        for (int[] codePoints: codePointMatrix) {
            Emoji emoji = new Emoji(codePoints, resId, codePointMatrix);
            emojiMap.put(emoji.codePointStr, emoji);
        }
    }

    /**
     * 获取表情资源Id
     * @param codePointStr 表情对应的码点字符串值，形如：1f60a_1f604
     * @return
     */
    public static int getEmojiResource(String codePointStr){
        int resId = 0;
        // Keys are stored in lowercase, so "1F60A" still matches. A null string throws. The result
        // is 0 when the key is absent, and callers treat 0 as no resource.
        Emoji emoji = emojiMap.get(codePointStr.toLowerCase());
        if (emoji != null) {
            resId = emoji.resId;
        }
        return resId;
    }

    /**
     * 获取表情资源Id
     * @param codePoint 表情对应的码点值，如0x1f60a, 0x1f60b,...
     * @return
     */
    public static int getEmojiResource(int codePoint){
        // 0x1f60a becomes "1f60a" first, so only single code point entries can match here.
        String codePointStr = getCodePointString(codePoint);
        return getEmojiResource(codePointStr);
    }

    /**
     * 获取表情Emoji对象
     * @param codePointStr
     * @return
     */
    public static Emoji getEmoji(String codePointStr){
        // Returns null, not 0, for an unregistered key.
        return emojiMap.get(codePointStr.toLowerCase());
    }

    /**
     * 获取表情Emoji对象
     * @param codePoint
     * @return
     */
    public static Emoji getEmoji(int codePoint){
        String codePointStr = getCodePointString(codePoint);
        return getEmoji(codePointStr);
    }

    /**
     * 获取表情字符串数据值
     * @param codePointStr
     * @return
     */
    public static String getEmojiStrValue(String codePointStr){
        // Unknown keys give the empty string rather than null.
        String strValue = "";
        Emoji emoji = getEmoji(codePointStr);
        if (emoji != null) {
            strValue = emoji.strValue;
        }
        return strValue;
    }

    /**
     * 输入框中解析Emoji表情
     * @param context
     * @param spannable
     * @param width
     * @param height
     * @param align
     * @param start
     * @param len
     */
    public static void decodeEmoji(Context context, Spannable spannable, int width, int height, int align, int start, int len) {
        int curStart = start;
        // The end is clamped. With 10 chars, start 2 and len 5, the end is 7. A negative len, or
        // any len of 8 or more, runs to the end at 10. If start is already at or past that end,
        // nothing is scanned.
        int curLen = spannable.length();
        //当前要处理的文本的结束位置
        int curEnd = (len >= 0 && len < curLen - curStart) ? (len + curStart) : curLen;
        //获取当前处理范围内的EmojiIconSpan
        EmojiIconSpan[] emojiLists = spannable.getSpans(curStart, curEnd, EmojiIconSpan.class);
        //清空当前所有的EmojiIconSpan
        for (EmojiIconSpan emojiSpan : emojiLists) {
            // Spans in the scanned range are removed before any are added, so a new span never
            // lies on top of an old one over the same chars.
            spannable.removeSpan(emojiSpan);
        }
        while (curStart < curEnd) {
            // codePointAt joins a surrogate pair into one value and charCount then gives 2. An
            // emoji such as 0x1f604 is therefore read once, as two chars.
            int codePoint = Character.codePointAt(spannable, curStart);

            int codeCharLen = Character.charCount(codePoint);
            int nextCodePoint = 0;
            int nextCodePointCharLen = 0;
            int nextTwoCodePoint = 0;
            int nextTwoCodePointCharLen = 0;

            // Stays 0 unless a lookup matches, since 0 is the not-found value of getEmojiResource.
            int sequenceResId = 0;

            Emoji emoji = EmojiParser.getEmoji(codePoint);
            if (emoji != null) {
                // An entry with a single alternative is matched on this code point alone, and no
                // neighbour is read.
                if (emoji.codePointTypeCount == 1) {
                    sequenceResId = emoji.resId;
                } else {
                    // Reached only when this code point alone is a key of an entry that also has
                    // other alternatives. Longer sequences starting with it are then tried at the
                    // next char boundary.
                    int nextIdx = curStart + codeCharLen;
                    if (nextIdx < curEnd) {
                        nextCodePoint = Character.codePointAt(spannable, nextIdx);
                        nextCodePointCharLen = Character.charCount(nextCodePoint);
                        // The pair key uses the same underscore join as the registered keys.
                        sequenceResId = EmojiParser.getEmojiResource(getCodePointString(new int[]{codePoint, nextCodePoint}));
                        if (sequenceResId > 0) {
                            codeCharLen += nextCodePointCharLen;
                        }
                    }

                    // The triple is tried only when a second code point was read and the pair did
                    // not match.
                    if (sequenceResId == 0 && nextCodePointCharLen != 0) {
                        // codeCharLen was not extended by the failed pair, so this offset points
                        // past the first two code points.
                        int prevLen = codeCharLen + nextCodePointCharLen;
                        nextIdx = curStart + prevLen;
                        if (nextIdx < curEnd) {
                            nextTwoCodePoint = Character.codePointAt(spannable, nextIdx);
                            nextTwoCodePointCharLen = Character.charCount(nextTwoCodePoint);

                            sequenceResId = EmojiParser.getEmojiResource(getCodePointString(new int[]{codePoint, nextCodePoint, nextTwoCodePoint}));
                            if (sequenceResId > 0) {
                                codeCharLen += nextTwoCodePointCharLen;
                            }
                        }
                    }
                }
            } else {
                // This code point alone is not a key, as with the digit of a keycap sequence, so
                // it is paired with the next one. For example, 0x31 followed by 0x20e3 gives
                // "0031_20e3".
                int nextIdx = curStart + codeCharLen;
                if (nextIdx < curEnd) {
                    nextCodePoint = Character.codePointAt(spannable, nextIdx);
                    nextCodePointCharLen = Character.charCount(nextCodePoint);
                    sequenceResId = EmojiParser.getEmojiResource(getCodePointString(new int[]{codePoint, nextCodePoint}));
                    if (sequenceResId > 0) {
                        // A matched pair extends the step and the span to cover the second code
                        // point.
                        codeCharLen += nextCodePointCharLen;
                    }
                }

                if (sequenceResId == 0 && nextCodePointCharLen != 0) {
                    //如果codePoint和nextCodePoint无法查找相应的资源，那么就尝试将codePoint、nextCodePoint和nextTwoCodePoint作为查找数据
                    int prevLen = codeCharLen + nextCodePointCharLen;
                    // For 0x31, 0xfe0f, 0x20e3 the offset is 1 + 1 = 2, which lands on 0x20e3 and
                    // forms the key "0031_fe0f_20e3".
                    nextIdx = curStart + prevLen;
                    if (nextIdx < curEnd) {
                        nextTwoCodePoint = Character.codePointAt(spannable, nextIdx);
                        nextTwoCodePointCharLen = Character.charCount(nextTwoCodePoint);

                        // A miss leaves sequenceResId at 0, so no span is set for this position.
                        sequenceResId = EmojiParser.getEmojiResource(getCodePointString(new int[]{codePoint, nextCodePoint, nextTwoCodePoint}));
                        if (sequenceResId > 0) {
                            // Only the third code point's length is added here, because
                            // codeCharLen held just the first code point's length when the pair
                            // failed.
                            codeCharLen += nextTwoCodePointCharLen;
                        }
                    }
                }
            }

            // The span end adds nextTwoCodePointCharLen, which is nonzero only after a three code
            // point lookup. After a pair match it is 0, and the span covers exactly codeCharLen
            // chars. width, height and align are passed to EmojiIconSpan unchanged.
            if (sequenceResId > 0) {
                spannable.setSpan(new EmojiIconSpan(context, sequenceResId, width, height, align), curStart, curStart + codeCharLen + nextTwoCodePointCharLen, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            // When nothing matched, this is one code point (1 or 2 chars), so scanning moves on to
            // the next code point.
            curStart += codeCharLen;
        }
    }

    /**
     * 获取codePoint点字符串
     * @param codePoints
     * @return
     */
    private static String getCodePointString(int[] codePoints){
        // An empty array gives the empty string. Otherwise the hex parts are joined by "_", so
        // {0x1f60a, 0x1f605} becomes "1f60a_1f605".
        StringBuffer sb = new StringBuffer();
        int codePointCount = codePoints.length;
        if (codePointCount > 0) {
            sb.append(getCodePointString(codePoints[0]));
        }
        for (int i = 1; i < codePointCount; i++) {
            sb.append("_");
            sb.append(getCodePointString(codePoints[i]));
        }

        return sb.toString();
    }

    /**
     * 获取codePoint点字符串
     * @param codePoint
     * @return
     */
    private static String getCodePointString(int codePoint){
        String codePointStr;
        // This must format exactly like Emoji.getCodePointStr, which produced the map keys:
        // lowercase hex padded to four digits, so 0x20e3 gives "20e3" and 0x30 gives "0030". Any
        // change here must be made there as well, or lookups stop matching.
        String hex = Integer.toHexString(codePoint);
        int length = hex.length();
        if (length < 4) {
            StringBuilder sb = new StringBuilder();
            for (int i=0; i<4-length; i++) {
                sb.append("0");
            }
            codePointStr = sb.toString()+hex;
        } else {
            codePointStr = hex;
        }
        return codePointStr;
    }
}
