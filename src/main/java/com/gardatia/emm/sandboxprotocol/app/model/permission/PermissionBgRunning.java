/*
 * Background-running rule: the inherited control plus two int timings, stored in JSON as "time_bg"
 * and "time_lock" beside "ctl". There is no Parcel override, so a parcel carries the inherited
 * type and control but not the timings.
 */
package com.gardatia.emm.sandboxprotocol.app.model.permission;

import android.util.JsonReader;

import com.gardatia.emm.sandboxprotocol.app.model.base.PermissionType;

import java.io.IOException;

import org.json.JSONObject;

public class PermissionBgRunning extends PermissionBase
{
    /**
     * Both default to 0; a negative value fails the >= 0 tests in isBgControl.
     */
    public int timeBg;
    public int timeLock;

    public PermissionBgRunning()
    {
        super(PermissionType.Bg_Running);
    }

    @Override
    public JSONObject writeJson()
    {
        JSONObject ret = new JSONObject();
        try
        {
            writeBaseJson(ret);

            ret.put("time_bg", timeBg);
            ret.put("time_lock", timeLock);
        }
        catch (Throwable t)
        {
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
            if (readBaseJson(jsonReader, name))
            {
                //nothing
            }
            else if ("time_bg".equals(name))
            {
                // A missing key leaves the current value in place, so reading into a reused object
                // keeps its earlier timings.
                timeBg = jsonReader.nextInt();
            }
            else if ("time_lock".equals(name))
            {
                timeLock = jsonReader.nextInt();
            }
            else
            {
                jsonReader.skipValue();
            }
        }
        jsonReader.endObject();
    }

    @Override
    public boolean equals(Object obj)
    {
        boolean ret = super.equalsBase(PermissionBgRunning.class, obj);
        if (ret)
        {
            PermissionBgRunning permissionBgRunning = (PermissionBgRunning) obj;
            // Both timings must match, on top of the control and class already checked by
            // equalsBase.
            ret = timeBg == permissionBgRunning.timeBg &&
                    timeLock == permissionBgRunning.timeLock;
        }
        return ret;
    }

    public boolean isBgControl()
    {
        // Needs an active control and at least one non-negative time; with both defaults at 0 any
        // active rule qualifies, while timeBg = -1 and timeLock = -1 give false.
        return isActive() && (timeBg >= 0 || timeLock >= 0);
    }

    @Override
    public String toString()
    {
        StringBuilder builder = new StringBuilder();
        builder.append(super.toString());
        builder
                .append("\t")
                .append("time_bg:").append(timeBg)
                .append("\t")
                .append("time_lock:").append(timeLock);
        return builder.toString();
    }

    public int getBgTime()
    {
        return timeBg;
    }

    public int getLockTime()
    {
        return timeLock;
    }

    public void setBgTime(int bgTime)
    {
        timeBg = bgTime;
    }

    public void setLockTime(int lockTime)
    {
        timeLock = lockTime;
    }
}
