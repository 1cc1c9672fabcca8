/*
 * Holds one registered code point sequence of an emoji, the drawable resource it maps to, and
 * every other sequence sharing that drawable. The constructor derives the counts, then builds the
 * emoji text for sending and a lowercase hex key joined by underscores, which the parser uses as
 * its map key.
 */
package com.sellelor.emoji.emoji;

/**
 * <strong>Emoji实体</strong>
 */
public class Emoji {
    /**表情所对应的codePoint数组*/
    public int[] codePoints;
    /**表情所对应的codePoint集合*/
    public int[][] codePointMatrix;
    /**每个表情所对应的codePoint数*/
    public int codePointCount;
    /**表情所对应的codePoint集合的个数*/
    public int codePointTypeCount;
    /**表情所对应的codePoint最长个数*/
    public int maxCodePointCount;
    /**表情对应的Emoji字符串值，可用于发送消息*/
    public String strValue;
    /**表情所对应的资源Id*/
    public int resId;
    /**表情由codePoints数据获取的codePoint字符串值，形如：1f60a_1f605*/
    public String codePointStr;

    /**
     * codePoints should be one row of codePointMatrix. The matrix reference itself is stored, so
     * all Emoji built from one matrix share it. A null argument throws.
     */
    public Emoji(int[] codePoints, int resId, int[][] codePointMatrix){
        this.codePoints = codePoints;
        this.codePointCount = codePoints.length;
        this.codePointTypeCount = codePointMatrix.length;
        this.maxCodePointCount = getMaxCodePointCount(codePointMatrix);
        this.codePointMatrix = codePointMatrix;
        this.resId = resId;
        // Runs last because it reads the codePoints field set above.
        toUnicode();
    }

    /**
     * 将codePoint数组转换成表情字符串值和码点值字符串
     */
    private void toUnicode() {
        StringBuilder sb = new StringBuilder();
        StringBuilder sbCodePoint = new StringBuilder();
        int length = codePoints.length;
        for (int i=0;i<length;i++) {
            int codePoint = codePoints[i];
            // toChars gives two chars above 0xffff and throws for an invalid code point.
            sb.append(new String(Character.toChars(codePoint)));
            sbCodePoint.append(getCodePointStr(codePoint));
            if (i < length-1) {
                //多个码点使用 "_" 分隔
                sbCodePoint.append("_");
            }
        }
        strValue = sb.toString();
        codePointStr = sbCodePoint.toString();
    }

    /**
     * 从码点数据中获取codePoint字符串
     * @param codePoint
     * @return
     */
    private String getCodePointStr(int codePoint) {
        String codePointStr;
        // toHexString gives lowercase digits without leading zeros, so 0x31 is padded to "0031"
        // while 0x1f60a stays "1f60a".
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

    /*
     * 获取Emoji最大codePoint数
     */
    private int getMaxCodePointCount(int[][] codePointMatrix) {
        int maxCount = 0;
        for (int[] codePoints : codePointMatrix) {
            maxCount = Math.max(maxCount, codePoints.length);
        }
        return maxCount;
    }
}
