/*
 * Turns permission names or JSON text into concrete PermissionBase objects, and combines two
 * permission sets. The parseJson overloads funnel into one path: a name becomes a PermissionType,
 * a string becomes a JsonReader, then createItem picks the subclass and its readJson fills it.
 * diffPermits keeps only the new items that changed, and mergePermmits lays new items over old
 * ones. Both return the new set itself when there is no old set.
 */
package com.gardatia.emm.sandboxprotocol.app.model.sandbox;

import android.text.TextUtils;
import android.util.JsonReader;

import com.gardatia.emm.sandboxprotocol.app.model.base.PermissionType;
import com.gardatia.emm.sandboxprotocol.app.model.permission.PermissionAppLock;
import com.gardatia.emm.sandboxprotocol.app.model.permission.PermissionAudio;
import com.gardatia.emm.sandboxprotocol.app.model.permission.PermissionAutoStart;
import com.gardatia.emm.sandboxprotocol.app.model.permission.PermissionBase;
import com.gardatia.emm.sandboxprotocol.app.model.permission.PermissionBgRunning;
import com.gardatia.emm.sandboxprotocol.app.model.permission.PermissionBluetooth;
import com.gardatia.emm.sandboxprotocol.app.model.permission.PermissionBookmark;
import com.gardatia.emm.sandboxprotocol.app.model.permission.PermissionCall;
import com.gardatia.emm.sandboxprotocol.app.model.permission.PermissionCalllogs;
import com.gardatia.emm.sandboxprotocol.app.model.permission.PermissionCamera;
import com.gardatia.emm.sandboxprotocol.app.model.permission.PermissionClipBoard;
import com.gardatia.emm.sandboxprotocol.app.model.permission.PermissionConfig;
import com.gardatia.emm.sandboxprotocol.app.model.permission.PermissionContacts;
import com.gardatia.emm.sandboxprotocol.app.model.permission.PermissionDefault;
import com.gardatia.emm.sandboxprotocol.app.model.permission.PermissionDocument;
import com.gardatia.emm.sandboxprotocol.app.model.permission.PermissionFile;
import com.gardatia.emm.sandboxprotocol.app.model.permission.PermissionGateway;
import com.gardatia.emm.sandboxprotocol.app.model.permission.PermissionIM;
import com.gardatia.emm.sandboxprotocol.app.model.permission.PermissionInput;
import com.gardatia.emm.sandboxprotocol.app.model.permission.PermissionInstall;
import com.gardatia.emm.sandboxprotocol.app.model.permission.PermissionIsolate;
import com.gardatia.emm.sandboxprotocol.app.model.permission.PermissionLocation;
import com.gardatia.emm.sandboxprotocol.app.model.permission.PermissionLogger;
import com.gardatia.emm.sandboxprotocol.app.model.permission.PermissionMail;
import com.gardatia.emm.sandboxprotocol.app.model.permission.PermissionMedia;
import com.gardatia.emm.sandboxprotocol.app.model.permission.PermissionModel;
import com.gardatia.emm.sandboxprotocol.app.model.permission.PermissionNetwork;
import com.gardatia.emm.sandboxprotocol.app.model.permission.PermissionNoTrace;
import com.gardatia.emm.sandboxprotocol.app.model.permission.PermissionNotification;
import com.gardatia.emm.sandboxprotocol.app.model.permission.PermissionPhone;
import com.gardatia.emm.sandboxprotocol.app.model.permission.PermissionPrint;
import com.gardatia.emm.sandboxprotocol.app.model.permission.PermissionProtect;
import com.gardatia.emm.sandboxprotocol.app.model.permission.PermissionRangeTime;
import com.gardatia.emm.sandboxprotocol.app.model.permission.PermissionRangeZone;
import com.gardatia.emm.sandboxprotocol.app.model.permission.PermissionRecord;
import com.gardatia.emm.sandboxprotocol.app.model.permission.PermissionSafeComponent;
import com.gardatia.emm.sandboxprotocol.app.model.permission.PermissionSafeInput;
import com.gardatia.emm.sandboxprotocol.app.model.permission.PermissionSensor;
import com.gardatia.emm.sandboxprotocol.app.model.permission.PermissionShare;
import com.gardatia.emm.sandboxprotocol.app.model.permission.PermissionShortcut;
import com.gardatia.emm.sandboxprotocol.app.model.permission.PermissionSms;
import com.gardatia.emm.sandboxprotocol.app.model.permission.PermissionSso;
import com.gardatia.emm.sandboxprotocol.app.model.permission.PermissionStolenPrivacy;
import com.gardatia.emm.sandboxprotocol.app.model.permission.PermissionUpgrade;
import com.gardatia.emm.sandboxprotocol.app.model.permission.PermissionVpn;
import com.gardatia.emm.sandboxprotocol.app.model.permission.PermissionWake;
import com.gardatia.emm.sandboxprotocol.app.model.permission.PermissionWatermark;
import com.gardatia.emm.sandboxprotocol.app.model.permission.PermissionWeb;
import com.gardatia.emm.sandboxprotocol.app.model.permission.PermissionWindow;

import java.io.IOException;
import java.io.StringReader;
import java.util.Collection;
import java.util.EnumMap;
import java.util.Map;

public class PermissionManager {

    /**
     * Resolves the name with PermissionType.getType. The result is null when createItem gives
     * null, and then nothing is read from in, so the caller must skip the value, as
     * SandboxPermission.readJson does.
     */
    public static PermissionBase parseJson(String name, JsonReader in) throws IOException {
        return parseJson(PermissionType.getType(name), in);
    }

    public static PermissionBase parseJson(PermissionType type, String json) throws IOException {
        // A None type returns before any reader is built, so the json string is never parsed.
        if (type == PermissionType.None){
            return null;
        }
        PermissionBase permissionBase;
        // Declared outside the try so that the finally block can close it. It stays null if the
        // constructor fails.
        JsonReader reader = null;
        try {
            reader = new JsonReader(new StringReader(json));
            permissionBase = parseJson(type, reader);
        } finally {
            if (reader != null) {
                // Errors from close are swallowed so they cannot hide the parse result or an
                // IOException thrown by readJson, which still propagates.
                try {
                    reader.close();
                } catch (Throwable ignored) {
                }
            }
        }
        return permissionBase;
    }

    public static PermissionBase parseJson(PermissionType type, JsonReader in) throws IOException {
        // Creates the object first and then lets it consume its own JSON value. A null from
        // createItem leaves the reader untouched.
        PermissionBase permission = createItem(type);
        if (permission != null) {
            permission.readJson(in);
        }

        return permission;
    }

    /**
     * Maps each type to its own subclass. None gives null and no value is read. A null type makes
     * the enum switch throw NullPointerException.
     */
    public static PermissionBase createItem(PermissionType type) {
        switch (type) {
            case None:
                return null;
            case Bg_Running:
                return new PermissionBgRunning();
            case Bluetooth:
                return new PermissionBluetooth();
            case Call_Logs:
                return new PermissionCalllogs();
            case Contacts:
                return new PermissionContacts();
            case File:
                return new PermissionFile();
            case Location:
                return new PermissionLocation();
            case Mail:
                return new PermissionMail();
            case Model:
                return new PermissionModel();
            case Network:
                return new PermissionNetwork();
            case Notification:
                return new PermissionNotification();
            case Phone:
                return new PermissionPhone();
            case Sms:
                return new PermissionSms();
            case Vpn:
                return new PermissionVpn();
            case SafeShare:
                return new PermissionShare();
            case Install:
                return new PermissionInstall();
            case ShortCut:
                return new PermissionShortcut();
            case Wake:
                return new PermissionWake();
            case Window:
                return new PermissionWindow();
            case Web:
                return new PermissionWeb();
            case Input:
                return new PermissionInput();
            case IM:
                return new PermissionIM();
            case Document:
                return new PermissionDocument();
            case Protect:
                return new PermissionProtect();
            case Sso:
                return new PermissionSso();
            case Bookmark:
                return new PermissionBookmark();
            case Watermark:
                return new PermissionWatermark();
            case AppLock:
                return new PermissionAppLock();
            case Clipboard:
                return new PermissionClipBoard();
            case Auto_Start:
                return new PermissionAutoStart();
            case Call:
                return new PermissionCall();
            case Audio:
                return new PermissionAudio();
            case Camera:
                return new PermissionCamera();
            case Print:
                return new PermissionPrint();
            case No_Trace:
                return new PermissionNoTrace();
            case Sensor:
                return new PermissionSensor();
            case Media:
                return new PermissionMedia();
            case Gateway:
                return new PermissionGateway();
            case Isolate:
                return new PermissionIsolate();
            case Record:
                return new PermissionRecord();
            case Config:
                return new PermissionConfig();
            case Upgrade:
                return new PermissionUpgrade();
            case Range_Time:
                return new PermissionRangeTime();
            case Range_Zone:
                return new PermissionRangeZone();
            case Privacy:
                return new PermissionStolenPrivacy();
            case SafeInput:
                return new PermissionSafeInput();
            case SafeComponent:
                return new PermissionSafeComponent();
            case Logger:
                return new PermissionLogger();
            default:
                // Any type without its own case gets a generic item that still carries its type.
                return new PermissionDefault(type);
        }
    }

    /**
     * Requires a non-empty packageName and non-null newPermits, or else it throws
     * IllegalArgumentException. With no old set, newPermits is returned as the same object, under
     * its own package name. Otherwise the result holds each new item that differs from the old
     * item of the same type. Items found only in the old set are left out. Example with
     * onlyCompatible true: old {Camera active}, new {Camera active and equal, Sms inactive}.
     * Camera is equal and dropped, Sms has no old item and is kept, so the result is {Sms}.
     */
    public static SandboxPermission diffPermits(String packageName, SandboxPermission oldPermits, SandboxPermission newPermits, boolean onlyCompatible) {
        if (TextUtils.isEmpty(packageName) || newPermits == null) {
            throw new IllegalArgumentException("new permits is null!");
        } else if (oldPermits == null) {
            return newPermits;
        } else {
            // An EnumMap iterates in enum order, so the result keeps a fixed type order.
            EnumMap<PermissionType, PermissionBase> itemMap = new EnumMap<>(PermissionType.class);
            Map<PermissionType, PermissionBase> oldItemMap = oldPermits.getUnmodifiableMap();
            Collection<PermissionBase> newItems = newPermits.getUnmodifiableMap().values();
            for (PermissionBase newItem : newItems) {
                // A type missing from the old set gives oldItem null, and newItem.equals(null) is
                // expected to be false, so the entry is kept.
                PermissionBase oldItem = oldItemMap.get(newItem.type);
                // With onlyCompatible set, a change is dropped when both the old and the new item
                // exist and both are inactive. Without the flag, only the equality check decides.
                if ((!onlyCompatible || oldItem == null || oldItem.isActive() || newItem.isActive()) && !newItem.equals(oldItem)) {
                    itemMap.put(newItem.type, newItem);
                }
            }

            // This constructor sets only the package and the map, so mDefMode takes its MERGE
            // default and mVer is null. Neither is copied from the inputs.
            return new SandboxPermission(packageName, itemMap);
        }
    }

    /**
     * Unlike diffPermits, packageName is not checked. Example: old {Camera a, Sms b} and new {Sms
     * c} give {Camera a, Sms c}.
     */
    public static SandboxPermission mergePermmits(String packageName, SandboxPermission oldPermits, SandboxPermission newPermits) {
        if (newPermits == null) {
            throw new IllegalArgumentException("new permits is null!");
        } else if (oldPermits == null) {
            return newPermits;
        } else {
            // The view is not an EnumMap, so this copy constructor needs at least one entry to
            // learn the key type. An empty old set makes it throw IllegalArgumentException.
            EnumMap<PermissionType, PermissionBase> itemMap = new EnumMap<>(oldPermits.getUnmodifiableMap());
            // For a type in both sets, the new item replaces the old one. Item objects are shared
            // with the inputs, not copied.
            itemMap.putAll(newPermits.getUnmodifiableMap());
            return new SandboxPermission(packageName, itemMap);
        }
    }
}
