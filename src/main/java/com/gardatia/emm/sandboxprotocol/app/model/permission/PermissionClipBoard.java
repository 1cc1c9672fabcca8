/*
 * Holds the clipboard policy of a sandbox permission: a share or private mode, a limit mode with a
 * limit size, and a paste flag. writeJson and readJson move these fields to and from JSON on top
 * of the base fields, readCompatibleJson layers versioned entries onto an older payload, and
 * writeToParcel writes the base data followed by four ints in fixed order. readJson goes through
 * the setters, so setMode's folding also applies to parsed input.
 */
package com.gardatia.emm.sandboxprotocol.app.model.permission;

import android.os.Parcel;
import android.util.JsonReader;

import com.gardatia.emm.sandboxprotocol.app.model.base.PermissionType;

import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONObject;

public class PermissionClipBoard extends PermissionBase {
    /** 共享模式 */
    public static final int         TYPE_MODE_SHARE   = 0x1;
    /** 私有模式 */
    public static final int         TYPE_MODE_PRIVATE = 0x2;

    /** 无限制 */
    public static final int         TYPE_LIMIT_NONE   = 0;
    /** 严格限制 (全局) */
    public static final int         TYPE_GLOBAL_LIMIT = 1;
    /** 仅限制指定名单的应用 */
    public static final int         TYPE_APP_LIMIT    = 2;

    /**
     * Both keys are shared by writeJson, readJson, readCompatibleJson and toString, so renaming
     * one changes the payload format in all four.
     */
    public static final String      KEY_NAME_LIMIT_SIZE = "lm_size";
    public static final String      KEY_NAME_PASTE_FLAG = "pflag";
    /**
     * 无
     */
    public static final int         TYPE_PASTE_FLAG_NONE = 0;
    /**
     * 禁止跨安全容器粘贴。且禁止在安全容器和系统/非安全容器应用中交互。
     */
    public static final int         TYPE_PASTE_FLAG_FORBIDDEN_SYSTEM = 1;

    public int mode = TYPE_MODE_SHARE;
    /**
     * Expected to be TYPE_LIMIT_NONE, TYPE_GLOBAL_LIMIT or TYPE_APP_LIMIT, but setLimitMode stores
     * any int unchanged.
     */
    public int limit = TYPE_LIMIT_NONE;
    public int lm_size = 0;
    public int pflag = TYPE_PASTE_FLAG_NONE;

    public PermissionClipBoard() {
        super(PermissionType.Clipboard);
    }

    @Override
    public JSONObject writeJson() {
        JSONObject json = new JSONObject();
        try {
            writeBaseJson(json);
            // The key flag carries mode and the key mode carries limit; readJson uses the same
            // pairing, so the two methods must change together.
            json.put("flag", mode);
            json.put("mode", limit);
            json.put(KEY_NAME_LIMIT_SIZE, lm_size);
            json.put(KEY_NAME_PASTE_FLAG, pflag);
            return json;
        } catch (Throwable e) {
            throw new IllegalStateException();
        }
    }

    @Override
    public void readJson(JsonReader reader) throws IOException {
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            // Names handled by readBaseJson are consumed there; only the rest reach the clipboard
            // keys below.
            if (readBaseJson(reader, name)) {
                continue;
            }
            if ("flag".equals(name)) {
                setMode(reader.nextInt());
            } else if ("mode".equals(name)) {
                setLimitMode(reader.nextInt());
            } else if (KEY_NAME_LIMIT_SIZE.equals(name)) {
                setLimitSize(reader.nextInt());
            } else if (KEY_NAME_PASTE_FLAG.equals(name)) {
                setPasteFlag(reader.nextInt());
            } else {
                // Unknown keys are skipped so that payloads with extra fields still parse.
                reader.skipValue();
            }
        }
        reader.endObject();
    }

    @Override
    public void readCompatibleJson(int origVer, JSONArray arr) throws Exception {
        for (int i = 0; i < arr.length(); i++) {
            JSONObject jsonVer = arr.getJSONObject(i);
            int newVer = jsonVer.getInt("ver");
            // Only entries newer than the stored version apply, in array order. With origVer 37,
            // an entry with ver 38 sets pflag from its pflag key; with origVer 38 the same entry
            // is ignored.
            if (origVer < newVer) {
                switch (newVer) {
                case 38:
                    setPasteFlag(jsonVer.getInt(KEY_NAME_PASTE_FLAG));
                    break;
                default: break;
                }
            }
        }
    }

    @Override
    public void writeToParcel(Parcel dest) {
        super.writeToParcel(dest);
        // 剪切板模式
        dest.writeInt(mode);
        // 限制模式
        dest.writeInt(limit);
        // 限制大小
        if (TYPE_GLOBAL_LIMIT == limit && sAdapter != null) {
            lm_size = sAdapter.getClipboardLimitSize(lm_size);
        }
        dest.writeInt(lm_size);
        // 粘贴标识
        dest.writeInt(pflag);
    }

    @Override
    public boolean equals(Object o) {
        if (!equalsBase(PermissionClipBoard.class, o)) {
            return false;
        }
        PermissionClipBoard clip = (PermissionClipBoard)o;
        return (mode == clip.mode) && (limit == clip.limit) && (pflag == clip.pflag);
    }

    @Override
    public String toString() {
        return super.toString() +
                "\tflag:" + mode +
                "\tmode:" + limit +
                "\t" + KEY_NAME_LIMIT_SIZE + ":" + getLimitSize() +
                "\t" + KEY_NAME_PASTE_FLAG + ":" + getPasteFlag() +
                "\t";
    }

    /** 获取粘贴板模式 */
    public int getMode() {
        return mode;
    }

    /** 设置粘贴板模式 {@TYPE_MODE_SHARE, TYPE_MODE_PRIVATE} */
    public void setMode(int mode) {
        // Any value other than TYPE_MODE_PRIVATE falls back to share: 2 stays 2, while 0 or 3
        // become 1.
        if (TYPE_MODE_PRIVATE == mode) {
            this.mode = TYPE_MODE_PRIVATE;
        } else {
            this.mode = TYPE_MODE_SHARE;
        }
    }

    /** 获取限制模式 */
    public int getLimitMode() {
        return limit;
    }

    /** 设置限制模式 */
    public void setLimitMode(int limit) {
        this.limit = limit;
    }

    /** 设置限制大小 */
    public void setLimitSize(int limitSize) {
        this.lm_size = limitSize;
    }

    /** 获取限制大小 */
    public int getLimitSize() {
        return lm_size;
    }

    public void setPasteFlag(int flag) {
        pflag = flag;
    }

    public int getPasteFlag() {
        return pflag;
    }
}
