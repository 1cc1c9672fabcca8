/*
 * Holds the window and screen-capture permissions as one bit mask in ctlFlag, using the bits
 * declared below. readJson accepts two formats: an explicit "flag" integer taken as is, or the
 * keys "shots", "record" and "mode", whose bits are mapped into the mask. Only the second format
 * recalculates the overall control through fixControl. The query methods test single bits; two of
 * them also require the permission to be active.
 */
package com.gardatia.emm.sandboxprotocol.app.model.permission;

import android.os.Parcel;
import android.util.JsonReader;

import com.gardatia.emm.sandboxprotocol.app.model.base.PermissionControl;
import com.gardatia.emm.sandboxprotocol.app.model.base.PermissionType;

import java.io.IOException;

import org.json.JSONObject;

public class PermissionWindow extends PermissionBase {
    // bit flag
    public final static int ctlDisableScreenShotAndRecord = 1 << 0;         // 禁用截屏录屏
    public final static int ctlScreenMonitoring = 1 << 1;               // 屏幕监控
    public final static int ctlUploadScreenShot = 1 << 2;               // 上报截屏日志
    public final static int ctlUploadScreenRecord = 1 << 3;             // 上报录屏日志
    public final static int ctlDisableAppScreenShotAndRecord = 1 << 4;  // 指定App 禁用
    public final static int ctlEnableSdk = 1 << 5;               // 启用SDK
    public final static int ctlDeleteScreenshotFile = 1 << 6;    // 删除截屏文件
    public final static int ctlEncryptIsolatePic = 1 << 7;       // 隔离 or 加密图片
    public final static int ctlEncryptIsolateVideo = 1 << 8;     // 隔离 or 加密视频

    /**
     * Zero means no window control is set.
     */
    public int ctlFlag = 0;

    public PermissionWindow() {
        super(PermissionType.Window);
    }

    /**
     * Here flagFlag stays -1 until a "flag" key is read, and this tells the explicit format apart
     * from the key-by-key format.
     */
    @Override
    public void readJson(JsonReader reader) throws IOException {
        reader.beginObject();
        int flag = 0, flagFlag = -1;
        while (reader.hasNext()) {
            String name = reader.nextName();
            if (readBaseJson(reader, name)) {
                continue;
            }
            // A negative "flag" value is stored in flagFlag but does not count as present, so the
            // key-by-key format is still used.
            if ("flag".equals(name)) {
                flagFlag = reader.nextInt();
                continue;
            }
            // Once "flag" has been read, later shots, record and mode keys are skipped. Keys that
            // came before it are still mapped into the local flag, but that result is not used.
            if (flagFlag >= 0) {
                reader.skipValue();
                continue;
            }

            int bwFlags;
            // From shots, bit 2 maps to ctlDisableScreenShotAndRecord and bit 4 to
            // ctlScreenMonitoring; shots = 6 sets both.
            if ("shots".equals(name)) {
                bwFlags = reader.nextInt();
                if ((bwFlags & 2) != 0) flag |= ctlDisableScreenShotAndRecord;
                if ((bwFlags & 4) != 0) flag |= ctlScreenMonitoring;
            } else if ("record".equals(name)) {
                bwFlags = reader.nextInt();
                if ((bwFlags & 2) != 0) flag |= ctlDisableAppScreenShotAndRecord;
            } else if ("mode".equals(name)) {
                bwFlags = reader.nextInt();
                if ((bwFlags & 1) != 0) flag |= ctlUploadScreenShot;
                if ((bwFlags & 2) != 0) flag |= ctlUploadScreenRecord;
            } else {
                reader.skipValue();
            }
        }
        reader.endObject();
        // The explicit value is stored without fixControl, so the base control keeps whatever
        // readBaseJson gave it.
        if (flagFlag >= 0) {
            ctlFlag = flagFlag;
        } else {
            // 需要 ctlDisableScreenShotAndRecord 打开后才生效
            if ((flag & ctlDisableScreenShotAndRecord) == 0) {
                ctlFlag = flag & ~ctlUploadScreenShot & ~ctlUploadScreenRecord;
            } else {
                ctlFlag = flag;
            }
            fixControl();
        }
    }

    /**
     * Any set bit makes the permission Forbidden. A mask with the sign bit set is negative, so it
     * gives Allow.
     */
    private void fixControl() {
        if (ctlFlag > 0) {
            setControl(PermissionControl.Forbidden);
        } else {
            setControl(PermissionControl.Allow);
        }
    }

    /**
     * The base fields come first, then the mask as one int.
     */
    @Override
    public void writeToParcel(Parcel p) {
        super.writeToParcel(p);
        p.writeInt(ctlFlag);
    }

    @Override
    public JSONObject writeJson() {
        JSONObject json = new JSONObject();
        try {
            writeBaseJson(json);
            json.put("flag", ctlFlag);
            return json;
        } catch (Throwable e) {
            throw new IllegalStateException();
        }
    }

    @Override
    public String toString() {
        return super.toString()
                + "\tflag:" + ctlFlag;
    }

    public int getFlag() {
        return ctlFlag;
    }

    @Override
    public boolean equals(Object o) {
        return equalsBase(PermissionWindow.class, o)
                && (this.ctlFlag == ((PermissionWindow) o).ctlFlag);
    }

    /**
     * The mask is replaced without calling fixControl, so the base control stays as it was.
     */
    public void setFlag(int flag) {
        ctlFlag = flag;
    }

    /**
     * Returns true if any of the given bits is set while the permission is active. For example,
     * flag = 6 against ctlFlag = 2 gives true.
     */
    public boolean isEnableFlag(int flag) {
        return (isActive() && ((flag & ctlFlag) > 0));
    }

    public boolean disableScreenShotAndRecord() {
        return isActive() && ((ctlFlag & ctlDisableScreenShotAndRecord) > 0);
    }

    /**
     * This getter and the two encrypt or isolate getters test their bit without checking isActive.
     */
    public boolean isEnableDleFile() {
        return ((ctlFlag & ctlDeleteScreenshotFile) != 0);
    }

    public boolean isEncryptIsolatePic() {
        return ((ctlFlag & ctlEncryptIsolatePic) != 0);
    }

    public boolean isEncryptIsolateVideo() {
        return ((ctlFlag & ctlEncryptIsolateVideo) != 0);
    }

    // fileType: 1 = picture, 2 = video
    public boolean isEncryptIsolateFile(int fileType) {
        if (1 == fileType) {
            return isEncryptIsolatePic();
        } else if (2 == fileType) {
            return isEncryptIsolateVideo();
        }
        return false;
    }
}
