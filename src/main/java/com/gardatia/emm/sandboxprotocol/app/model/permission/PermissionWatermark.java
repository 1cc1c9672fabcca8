/*
 * Describes a screen watermark: its style, text, font sizes and colours, rotation, and which
 * activities it applies to. The values are read from the nested "act" object of a JSON policy and
 * written back the same way, with numbers stored as strings. When the watermark goes into a Parcel
 * for the light style, the text is composed at that moment: a prefix from the shared adapter is
 * followed by text built from either the comma list in markSeq or markTxt plus the user name.
 * Literal marker tokens such as "uuSeq" and "uuZid" are appended as plain text. For the dark style
 * the raw markTxt is sent and must pass isValidDarkText.
 */
package com.gardatia.emm.sandboxprotocol.app.model.permission;

import android.os.Parcel;
import android.text.TextUtils;
import android.util.JsonReader;

import com.gardatia.emm.sandboxprotocol.app.model.base.PermissionType;
import com.gardatia.emm.sandboxprotocol.protocol.ProtocolWrapper;

import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class PermissionWatermark extends PermissionBase {
    public final static int sMarkStyle_Light = 1;
    public final static int sMarkStyle_Dark = 2;

    public final static int sMarkType_None = 1;
    public final static int sMarkType_UserName = 2;
    public final static int sMarkType_Zid = 3;

    /**
     * Marker tokens that are appended as literal text by getText and getSeqText; they are instance
     * fields with fixed values.
     */
    public final String flagTimeStamp = "uuTimeStamp";
    public final String flagSeq = "uuSeq";
    public final String flagZid = "uuZid";

    /**
     * Decides which extra text getText adds: sMarkType_UserName appends the adapter's user name
     * when there is no markSeq, and sMarkType_Zid always appends flagZid.
     */
    public int markType = sMarkType_None;
    public String markTxt;
    public int markRotation = -45;
    public int markFontSize = 50;
    public int markFontEageSize = 3;
    public int markFontColor = 0x050000ff;
    public int markFontEageColor = 0xffff0000;

    /**
     * Copied to the Parcel and JSON as is; this class gives it no meaning beyond that.
     */
    public int markShowTime = 1;
    public String markSeq;
    public int markStyle = sMarkStyle_Light;
    /**
     * Sent as a single string; null and "" both go into the Parcel as "".
     */
    public String whiteListActivitys;
    public int flag = 0;

    public PermissionWatermark() {
        super(PermissionType.Watermark);
    }

    /**
     * Only "act" carries watermark values; any other key that readBaseJson does not take is
     * skipped.
     */
    @Override
    public void readJson(JsonReader reader) throws IOException {
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            if (readBaseJson(reader, name)) {
                continue;
            }

            if ("act".equals(name)) {
                readAct(reader);

            } else {
                reader.skipValue();
            }
        }
        reader.endObject();
    }

    /**
     * Light style needs a font size above zero and an edge size of zero or more. Dark style needs
     * markTxt of 1 to 20 ASCII letters or digits. Any other style value makes the permission
     * invalid.
     */
    @Override
    public boolean isValid() {
        return super.isValid() && ((markStyle == sMarkStyle_Light && markFontSize > 0 && markFontEageSize >= 0)
                || (markStyle == sMarkStyle_Dark && isValidDarkText(markTxt)));
    }

    /**
     * Every field except "text", "seq", "wl-actvs" and "flag" arrives as a string, and an empty
     * string leaves the current value in place.
     */
    private void readAct(JsonReader reader) throws IOException {
        reader.beginObject();
        // A bad number stops reading the rest of the "act" object, which is skipped, but fields
        // already read keep their values.
        try {
            while (reader.hasNext()) {
                String name = reader.nextName();
                if ("text".equals(name)) {
                    markTxt = reader.nextString();

                } else if ("type".equals(name)) {
                    // Integer.valueOf throws on text such as "abc", which lands in the catch
                    // below.
                    String value = reader.nextString();
                    if (!TextUtils.isEmpty(value)) {
                        markType = Integer.valueOf(value);
                    }

                } else if ("fsize".equals(name)) {
                    String value = reader.nextString();
                    if (!TextUtils.isEmpty(value)) {
                        markFontSize = Integer.valueOf(value);
                    }

                } else if ("fesize".equals(name)) {
                    String value = reader.nextString();
                    if (!TextUtils.isEmpty(value)) {
                        markFontEageSize = Integer.valueOf(value);
                    }

                } else if ("fcolor".equals(name)) {
                    String value = reader.nextString();
                    if (!TextUtils.isEmpty(value)) {
                        // Colours are hex text parsed as a long and then cast, which keeps the low
                        // 32 bits. For example "ff00ff00" parses to 4278255360, which does not fit
                        // an int, and the cast gives the same bit pattern as 0xff00ff00.
                        markFontColor = (int) Long.parseLong(value, 16);
                    }

                } else if ("fecolor".equals(name)) {
                    String value = reader.nextString();
                    if (!TextUtils.isEmpty(value)) {
                        markFontEageColor = (int) Long.parseLong(value, 16);
                    }

                } else if ("rd".equals(name)) {
                    String value = reader.nextString();
                    if (!TextUtils.isEmpty(value)) {
                        markRotation = Integer.valueOf(value);
                    }

                } else if ("showtime".equals(name)) {
                    String value = reader.nextString();
                    if (!TextUtils.isEmpty(value)) {
                        markShowTime = Integer.valueOf(value);
                    }

                } else if ("seq".equals(name)) {
                    markSeq = reader.nextString();

                } else if ("wl-actvs".equals(name)) {
                    whiteListActivitys = reader.nextString();

                } else if ("style".equals(name)) {
                    String value = reader.nextString();
                    if (!TextUtils.isEmpty(value)) {
                        markStyle = Integer.valueOf(value);
                    }

                } else if ("flag".equals(name)) {
                    flag = reader.nextInt();

                } else {
                    reader.skipValue();
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
            while (reader.hasNext()) {
                reader.skipValue();
            }
        }
        reader.endObject();
    }

    /**
     * Eight ints follow the base fields in a fixed order, then the display text, then the white
     * list, and the reading side must use the same layout. markType and markSeq are not written
     * directly; they only shape the text built by getText.
     */
    @Override
    public void writeToParcel(Parcel p) {
        super.writeToParcel(p);
        p.writeInt(markRotation);
        p.writeInt(markFontSize);
        p.writeInt(markFontEageSize);
        p.writeInt(markFontColor);
        p.writeInt(markFontEageColor);
        p.writeInt(markShowTime);
        p.writeInt(markStyle);
        p.writeInt(flag);
        // The dark style sends markTxt unchanged, while the light style sends the adapter prefix
        // followed by the composed text.
        if (markStyle == sMarkStyle_Dark) {
            ProtocolWrapper.writeCString(p, markTxt);
        } else {
            ProtocolWrapper.writeCString(p, getConfigText() + getText());
        }

        if (TextUtils.isEmpty(whiteListActivitys)) {
            ProtocolWrapper.writeCString(p, "");
        } else {
            ProtocolWrapper.writeCString(p, whiteListActivitys);
        }
    }

    /**
     * Integer.toHexString writes colours as unsigned hex without leading zeros, which readAct
     * turns back into the same int through Long.parseLong.
     */
    @Override
    public JSONObject writeJson() {
        JSONObject json = new JSONObject();
        try {
            writeBaseJson(json);
            JSONObject act = new JSONObject();
            act.put("text", markTxt == null ? "" : markTxt);
            act.put("fsize", String.valueOf(markFontSize));
            act.put("type", String.valueOf(markType));
            act.put("fesize", String.valueOf(markFontEageSize));
            act.put("fcolor", String.valueOf(Integer.toHexString(markFontColor)));
            act.put("fecolor", String.valueOf(Integer.toHexString(markFontEageColor)));
            act.put("rd", String.valueOf(markRotation));
            act.put("showtime", String.valueOf(markShowTime));
            act.put("seq", markSeq != null ? markSeq : "");
            act.put("style", markStyle);
            act.put("wl-actvs", whiteListActivitys);
            act.put("flag", flag);
            json.put("act", act);
            return json;
        } catch (Throwable e) {
            throw new IllegalStateException();
        }
    }

    @Override
    public String toString() {
        return super.toString()
                + "\tstyle:" + markStyle
                + "\ttext:" + markTxt
                + "\ttype:" + markType
                + "\tfsize:" + markFontSize
                + "\tfesize:" + markFontEageSize
                + "\tfcolor:" + Integer.toHexString(markFontColor)
                + "\tfecolor:" + Integer.toHexString(markFontEageColor)
                + "\trd:" + markRotation
                + "\tshowtime:" + markShowTime
                + "\tseq:" + markSeq
                + "\tflag:" + flag
                + "\twl-actvs:" + whiteListActivitys;
    }

    /**
     * All watermark fields take part in the comparison, and the string fields are compared through
     * strEquals so that null values can be handled.
     */
    @Override
    public boolean equals(Object o) {
        return equalsBase(PermissionWatermark.class, o)
                && (this.markType == ((PermissionWatermark) o).markType)
                && (this.markRotation == ((PermissionWatermark) o).markRotation)
                && (this.markFontSize == ((PermissionWatermark) o).markFontSize)
                && (this.markFontEageSize == ((PermissionWatermark) o).markFontEageSize)
                && (this.markFontColor == ((PermissionWatermark) o).markFontColor)
                && (this.markFontEageColor == ((PermissionWatermark) o).markFontEageColor)
                && (this.markShowTime == ((PermissionWatermark) o).markShowTime)
                && (strEquals(this.markTxt, ((PermissionWatermark) o).markTxt))
                && (strEquals(this.markSeq, ((PermissionWatermark) o).markSeq))
                && (this.markStyle == ((PermissionWatermark) o).markStyle)
                && (this.flag == ((PermissionWatermark) o).flag)
                && (strEquals(this.whiteListActivitys, ((PermissionWatermark) o).whiteListActivitys));
    }

    /**
     * With markSeq "1,4" the result is the adapter's info name, then "uuTimeStamp", then "uuSeq".
     * Empty items such as the middle one in "1,,4" are skipped.
     */
    private String getText() {
        StringBuilder builder = new StringBuilder();
        if (!TextUtils.isEmpty(markSeq)) {
            try {
                String[] seqItems = markSeq.split(",");
                for (int i = 0; i < seqItems.length; i++) {
                    if (TextUtils.isEmpty(seqItems[i])) {
                        continue;
                    }
                    getSeqText(builder, seqItems[i]);
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }

            // The "uuSeq" marker is added only when at least one item produced text, so a markSeq
            // of "9" gives an empty result here.
            if (!TextUtils.isEmpty(builder)) {
                builder = appendString(builder, flagSeq);
            }
        } else {
            // This branch is reached only when markSeq is empty, so markTxt and the user name are
            // never combined with sequence items.
            builder = appendString(builder, markTxt);
            if (markType == sMarkType_UserName) {
                builder = appendString(builder, getUserName());
            }
        }

        // This check runs after both branches, so "uuZid" always comes last in the result.
        if (markType == sMarkType_Zid) {
            builder = appendString(builder, flagZid);
        }
        return builder.toString();
    }

    /**
     * Each item is parsed as an int: 0 is markTxt, 1 the info name, 2 the user group, 3 the phone
     * number, and 4 the time-stamp marker. Text that is not a number is caught and logged, and
     * that item is skipped.
     */
    private StringBuilder getSeqText(StringBuilder stringBuilder, String seq) {
        try {
            switch (Integer.parseInt(seq)) {
                case 0:
                    stringBuilder = appendString(stringBuilder, markTxt);
                    break;
                case 1:
                    stringBuilder = appendString(stringBuilder, getInfoName());
                    break;
                case 2:
                    stringBuilder = appendString(stringBuilder, getInfoUserGroup());
                    break;
                case 3:
                    stringBuilder = appendString(stringBuilder, getInfoPhoneNumber());
                    break;
                case 4:
                    stringBuilder = appendString(stringBuilder, flagTimeStamp);
                    break;
                // Numbers outside 0 to 4 add nothing.
                default:
                    break;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return stringBuilder;
    }

    /**
     * Null or empty text is dropped, so the adapter getters that return "" leave no gap in the
     * result.
     */
    private StringBuilder appendString(StringBuilder stringBuilder, String text) {
        if (TextUtils.isEmpty(text)) {
            return stringBuilder;
        }
        stringBuilder.append(text);
        return stringBuilder;
    }

    /**
     * Each adapter getter here returns "" when there is no adapter or the adapter returns null or
     * empty, so getText never appends the word "null".
     */
    private String getConfigText() {
        String text = (sAdapter != null) ? sAdapter.getWaterMarkTextPre(null) : null;
        return TextUtils.isEmpty(text) ? "" : text;
    }

    private String getUserName() {
        String text = (sAdapter != null) ? sAdapter.getUserName(null) : null;
        return TextUtils.isEmpty(text) ? "" : text;
    }

    private String getInfoName() {
        String text = (sAdapter != null) ? sAdapter.getWaterMarkInfoName(null) : null;
        return TextUtils.isEmpty(text) ? "" : text;
    }

    private String getInfoUserGroup() {
        String text = (sAdapter != null) ? sAdapter.getWaterMarkInfoUserGroup(null) : null;
        return TextUtils.isEmpty(text) ? "" : text;
    }

    private String getInfoPhoneNumber() {
        String text = (sAdapter != null) ? sAdapter.getWaterMarkInfoPhoneNumber(null) : null;
        return TextUtils.isEmpty(text) ? "" : text;
    }

    public int getFontSize() {
        return markFontSize;
    }

    public int getFontEageSize() {
        return markFontEageSize;
    }

    public int getFontColor() {
        return markFontColor;
    }

    public int getFontEageColor() {
        return markFontEageColor;
    }

    public int getRotation() {
        return markRotation;
    }

    public int getShowTime() {
        return markShowTime;
    }

    public int getStyle() {
        return markStyle;
    }

    public int getFlag() {
        return flag;
    }

    public void setText(String text) {
        markTxt = text;
    }

    /**
     * Sizes and colours are set in pairs: the fill value first, then the edge value.
     */
    public void setFontSize(int fsize, int fesize) {
        markFontSize = fsize;
        markFontEageSize = fesize;
    }

    public void setFontColor(int fcolor, int fecolor) {
        markFontColor = fcolor;
        markFontEageColor = fecolor;
    }

    public void setRotation(int rotation) {
        markRotation = rotation;
    }

    public void setShowTime(int showTime) {
        markShowTime = showTime;
    }

    public void setType(int wmType) {
        markType = wmType;
    }

    public void setStyle(int style) {
        markStyle = style;
    }

    public void setWhiteList(String whiteList) {
        whiteListActivitys = whiteList;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    /**
     * Pattern.find is used with ^ and $ anchors, so the whole string must match. For example
     * "ab12" passes, while "ab-12" and any 21-character string fail.
     */
    private boolean isValidDarkText(String text) {
        if (TextUtils.isEmpty(text)) {
            return false;
        }
        try {
            Pattern p;
            Matcher m;
            p = Pattern.compile("^[0-9a-zA-Z]{1,20}$");
            m = p.matcher(text);
            return m.find();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return false;
    }
}
