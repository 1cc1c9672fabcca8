/*
 * Holds an app-lock rule: a control value plus a lock level and the colors, font size and text
 * used to draw the lock screen. It moves that rule between JSON, a Parcel and a text form. In JSON
 * the display settings sit in a nested "act" object, with each color stored as a hex string that
 * readAct parses back. In the Parcel the settings follow the base type and control as raw ints,
 * then come the text and the two class-wide strings. The lock class and action are static, so
 * every instance written to a parcel carries whichever values were last set through the static
 * setters.
 */
package com.gardatia.emm.sandboxprotocol.app.model.permission;

import android.os.Parcel;
import android.text.TextUtils;
import android.util.JsonReader;

import com.gardatia.emm.sandboxprotocol.app.model.base.PermissionType;
import com.gardatia.emm.sandboxprotocol.protocol.ProtocolWrapper;

import java.io.IOException;

import org.json.JSONObject;

public class PermissionAppLock extends PermissionBase
{
    /**
     * Shared by all instances and left out of JSON and equals; setAppLockClass stores null when
     * given an empty string.
     */
    public static String sAppLockClass;
    public static String sAppLockAction;

    /**
     * Defaults to 1, so a new rule passes the level > 0 test in isAppLockValid once its control is
     * Forbidden.
     */
    public int level = 1;

    /**
     * Colors are ARGB-packed ints; when the top byte is set, as in these defaults, the int is
     * negative, which is why readAct parses the hex through Long.
     */
    public int bgColor = 0xffffffff;
    public int fontSize = 20;
    public int fontColor = 0xff333333;
    public int errorFontColor = 0xfff4333c;
    public int iconColor = 0xff4ea1ff;
    public int errorIconColor = 0xfff4333c;
    public String text = "";

    public PermissionAppLock()
    {
        super(PermissionType.AppLock);
    }


    @Override
    public JSONObject writeJson()
    {
        JSONObject ret = new JSONObject();
        try
        {
            // Puts "ctl" at the top level, beside the nested "act" object built below.
            writeBaseJson(ret);

            // The display settings are nested under "act" so that readJson can hand that whole
            // object to readAct.
            JSONObject jSecAct = new JSONObject();
            {
                jSecAct.put("level", level);
                // Integer.toHexString writes the unsigned bits with no sign or "0x" prefix, so
                // 0xff333333 becomes "ff333333".
                jSecAct.put("bgcolor", String.valueOf(Integer.toHexString(bgColor)));
                jSecAct.put("fsize", fontSize);
                jSecAct.put("fcolor", String.valueOf(Integer.toHexString(fontColor)));
                jSecAct.put("efcolor", String.valueOf(Integer.toHexString(errorFontColor)));
                jSecAct.put("icolor", String.valueOf(Integer.toHexString(iconColor)));
                jSecAct.put("eicolor", String.valueOf(Integer.toHexString(errorIconColor)));
                jSecAct.put("text", text);
            }
            ret.put("act", jSecAct);
        }
        catch (Throwable t)
        {
            // Any failure while building, including a JSONException from put, surfaces as an
            // IllegalStateException with no cause attached.
            throw new IllegalStateException();
        }
        return ret;
    }

    @Override
    public void readJson(JsonReader jsonReader) throws IOException
    {
        jsonReader.beginObject();
        while (jsonReader.hasNext())
        {
            String name = jsonReader.nextName();
            // readBaseJson consumes the value only for "ctl"; for any other name the value is
            // still unread, and one of the branches below must take it.
            if (readBaseJson(jsonReader, name))
            {
                //nothing
            }
            else if ("act".equals(name))
            {
                readAct(jsonReader);
            }
            else
            {
                // Unknown keys are skipped so the reader stays aligned on the next name.
                jsonReader.skipValue();
            }
        }
        jsonReader.endObject();
    }

    private void readAct(JsonReader reader) throws IOException
    {
        reader.beginObject();
        // A bad value stops reading the remaining keys, which are skipped, but keeps the fields
        // already set, and the catch swallows the error.
        try
        {
            while (reader.hasNext())
            {
                String name = reader.nextName();
                if ("level".equals(name))
                {
                    level = reader.nextInt();
                }
                else if ("bgcolor".equals(name))
                {
                    String sVal = reader.nextString();
                    // An empty string leaves the current color unchanged, and the same holds for
                    // the other color keys.
                    if (!TextUtils.isEmpty(sVal))
                    {
                        // Parsed as a long because "ff333333" exceeds Integer.MAX_VALUE and
                        // Integer.parseInt would throw; the long 4281545523 then narrows to the
                        // int 0xff333333, which is the value writeJson emitted.
                        bgColor = (int) Long.parseLong(sVal, 16);
                    }
                }
                else if ("fsize".equals(name))
                {
                    fontSize = reader.nextInt();
                }
                else if ("fcolor".equals(name))
                {
                    String sVal = reader.nextString();
                    if (!TextUtils.isEmpty(sVal))
                    {
                        fontColor = (int) Long.parseLong(sVal, 16);
                    }
                }
                else if ("efcolor".equals(name))
                {
                    String sVal = reader.nextString();
                    if (!TextUtils.isEmpty(sVal))
                    {
                        errorFontColor = (int) Long.parseLong(sVal, 16);
                    }
                }
                else if ("icolor".equals(name))
                {
                    String sVal = reader.nextString();
                    if (!TextUtils.isEmpty(sVal))
                    {
                        iconColor = (int) Long.parseLong(sVal, 16);
                    }
                }
                else if ("eicolor".equals(name))
                {
                    String sVal = reader.nextString();
                    if (!TextUtils.isEmpty(sVal))
                    {
                        errorIconColor = (int) Long.parseLong(sVal, 16);
                    }
                }
                else if ("text".equals(name))
                {
                    text = reader.nextString();
                }
                else
                {
                    reader.skipValue();
                }
            }
        }
        catch (Throwable t)
        {
            t.printStackTrace();
            // Skipping what is left positions the reader at the end of the act object, so
            // endObject below does not fail.
            while (reader.hasNext())
            {
                reader.skipValue();
            }
        }
        reader.endObject();
    }

    @Override
    public void writeToParcel(Parcel out)
    {
        // The base writes the type and then the control; the seven ints and three strings below
        // must be read back in exactly this order.
        super.writeToParcel(out);

        out.writeInt(level);
        out.writeInt(bgColor);
        out.writeInt(fontSize);
        out.writeInt(fontColor);
        out.writeInt(errorFontColor);
        out.writeInt(iconColor);
        out.writeInt(errorIconColor);

        ProtocolWrapper.writeCString(out, text);
        // These are static, so every rule written in this process carries the same class and
        // action.
        ProtocolWrapper.writeCString(out, sAppLockClass);
        ProtocolWrapper.writeCString(out, sAppLockAction);
    }

    @Override
    public String toString()
    {
        StringBuilder builder = new StringBuilder();
        builder.append(super.toString());
        builder
                .append("\t")
                .append("level:").append(level)
                .append("\t")
                .append("bgcolor:").append(Integer.toHexString(bgColor))
                .append("\t")
                .append("fsize:").append(fontSize)
                .append("\t")
                .append("fcolor:").append(Integer.toHexString(fontColor))
                .append("\t")
                .append("efcolor:").append(Integer.toHexString(errorFontColor))
                .append("\t")
                .append("icolor:").append(Integer.toHexString(iconColor))
                .append("\t")
                .append("eicolor:").append(Integer.toHexString(errorIconColor))
                .append("\t")
                .append("text:").append(text);
        return builder.toString();
    }

    public static void setAppLockClass(String sVal)
    {
        // Empty and null both store null, so the getter never returns an empty string.
        PermissionAppLock.sAppLockClass = TextUtils.isEmpty(sVal) ? null : sVal;
    }

    public static void setAppLockAction(String sVal)
    {
        PermissionAppLock.sAppLockAction = TextUtils.isEmpty(sVal) ? null : sVal;
    }

    public static String getAppLockClass()
    {
        return sAppLockClass;
    }

    public static String getAppLockAction()
    {
        return sAppLockAction;
    }

    public boolean isAppLockValid()
    {
        // True only when the control is exactly Forbidden and level is positive; with the default
        // level 1 a Forbidden rule is valid, while a level of 0 or below makes it invalid.
        return isActiveForbidden() && level > 0;
    }

    @Override
    public boolean equals(Object obj)
    {
        // equalsBase checks for null, the control and the class first, so the cast below cannot
        // fail when ret is true.
        boolean ret = super.equalsBase(PermissionAppLock.class, obj);
        if (ret)
        {
            PermissionAppLock permissionLock = (PermissionAppLock) obj;
            // The static class and action are not compared; text uses strEquals, so null and ""
            // match.
            ret = level == permissionLock.level &&
                    bgColor == permissionLock.bgColor &&
                    fontSize == permissionLock.fontSize &&
                    fontColor == permissionLock.fontColor &&
                    errorFontColor == permissionLock.errorFontColor &&
                    iconColor == permissionLock.iconColor &&
                    errorIconColor == permissionLock.errorIconColor &&
                    strEquals(text, permissionLock.text);
        }
        return ret;
    }
}
