/*
 * Common base for permission rules: each holds a fixed type and a mutable control, which defaults
 * to Allow. Subclasses build their JSON and Parcel forms on the helpers here: writeBaseJson and
 * readBaseJson handle the "ctl" key, writeToParcel writes the type and then the control, and
 * writeToParcel2 writes only the type, for subclasses that write their own control values.
 * equalsBase gives subclasses the shared null, identity, control and class checks. strEquals and
 * equalsCollection compare fields with null treated as empty. A static adapter, set through
 * setAdapter, is shared by every instance.
 */
package com.gardatia.emm.sandboxprotocol.app.model.permission;

import android.os.Parcel;
import android.text.TextUtils;
import android.util.JsonReader;

import com.gardatia.emm.sandboxprotocol.app.model.base.IJsonParsable;
import com.gardatia.emm.sandboxprotocol.app.model.base.IPermissionAdapter;
import com.gardatia.emm.sandboxprotocol.app.model.base.IUUParcelable;
import com.gardatia.emm.sandboxprotocol.app.model.base.IUpdatable;
import com.gardatia.emm.sandboxprotocol.app.model.base.PermissionControl;
import com.gardatia.emm.sandboxprotocol.app.model.base.PermissionType;
import com.gardatia.emm.sandboxprotocol.protocol.ProtocolType;

import java.io.IOException;
import java.util.Collection;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class PermissionBase implements IUUParcelable, IJsonParsable, IUpdatable
{

    public static interface IPredicate<T extends PermissionBase>
    {
        boolean apply(T t);
    }

    /**
     * Raw-typed predicate that accepts every permission.
     */
    public static final IPredicate predicateAll = new IPredicate()
    {
        @Override
        public boolean apply(PermissionBase base)
        {
            return true;
        }
    };

    /**
     * Static and null until setAdapter is called; PermissionBookmark checks for null before using
     * it.
     */
    public static IPermissionAdapter sAdapter = null;

    public static void setAdapter(IPermissionAdapter adapter)
    {
        sAdapter = adapter;
    }

    public static IPermissionAdapter getAdapter()
    {
        return sAdapter;
    }

    /**
     * Subclasses with their own sub-controls, such as PermissionBluetooth, overwrite this from
     * those values instead of reading it from JSON.
     */
    public PermissionControl ctrl = PermissionControl.Allow;
    public final PermissionType type;

    public PermissionBase(PermissionType type)
    {
        this.type = type;
    }

    public void readCompatibleJson(int ver, JSONArray jsonArray) throws Exception
    {
    }

    public void writeBaseJson(JSONObject json) throws Exception
    {
        json.put("ctl", ctrl.value);
    }

    /**
     * Returns true only after consuming the "ctl" value; on false the value is left unread, and
     * the caller must read or skip it.
     */
    public boolean readBaseJson(JsonReader jsonReader, String name) throws IOException
    {
        if ("ctl".equals(name))
        {
            ctrl = PermissionControl.valueOfJson(jsonReader.nextInt());
            return true;
        }
        else
        {
            return false;
        }
    }


    @Override
    public int typeToParcel()
    {
        return ProtocolType.Type.sType_Permission;
    }

    @Override
    public int sizeToParcel()
    {
        return 1;
    }

    @Override
    public void writeToParcel(Parcel dest)
    {
        // The type comes first, then the control; subclasses that extend this method append after
        // these two ints.
        dest.writeInt(type.value);
        dest.writeInt(ctrl.value);
    }

    /**
     * 只写入权限类型，子类自行写入各自的控制值
     *
     * @param dest
     */
    public void writeToParcel2(Parcel dest)
    {
        dest.writeInt(type.value);
    }

    /**
     * 某些权限需要额外信息，如bookmark(dbPath)需要
     *
     * @param out
     * @param packageName
     */
    public void writeToParcel(Parcel out, String packageName)
    {
        // The package name is ignored here; only overrides, such as the one in PermissionBookmark,
        // use the two-argument form to add data.
        writeToParcel(out);
    }

    /**
     * The base default reports no change by returning false.
     */
    @Override
    public boolean update(String arg)
    {
        return false;
    }

    public PermissionBase wrapDefault(PermissionBase policy)
    {
        return null;
    }

    public boolean isValid()
    {
        return PermissionControl.isValid(ctrl);
    }

    @Override
    public abstract boolean equals(Object obj);

    /**
     * The identity check returns true before any field check, and the control comparison runs
     * before the class test, which also accepts subclasses of clazz through isInstance. For
     * example, a PermissionCall and a PermissionAudio with the same control pass the control check
     * and return false at the class test.
     */
    public final boolean equalsBase(Class<?> clazz, Object obj)
    {
        if (obj == null)
        {
            return false;
        }
        if (this == obj)
        {
            return true;
        }
        if (!(obj instanceof PermissionBase))
        {
            return false;
        }
        PermissionBase base = (PermissionBase) obj;
        if (ctrl != base.ctrl)
        {
            return false;
        }
        return clazz.isInstance(obj);
    }

    @Override
    public String toString()
    {
        StringBuilder builder = new StringBuilder();
        builder
                .append("ctl:")
                .append(ctrl);
        return builder.toString();
    }

    public boolean isActive()
    {
        return ctrl.isActive();
    }

    /**
     * Each of these tests for one exact control value, unlike isActive, which defers to the
     * control itself.
     */
    public boolean isActiveForbidden()
    {
        return PermissionControl.Forbidden == ctrl;
    }

    public boolean isActivePrompt()
    {
        return PermissionControl.Prompt == ctrl;
    }

    public boolean isActiveFake()
    {
        return PermissionControl.Fake == ctrl;
    }

    public boolean isActiveList()
    {
        return PermissionControl.List == ctrl;
    }

    public PermissionControl getControl()
    {
        return ctrl;
    }

    public void setControl(PermissionControl control)
    {
        this.ctrl = control;
    }

    public static boolean strEquals(String a, String b)
    {
        // Null and the empty string count as equal, so strEquals(null, "") is true; otherwise
        // TextUtils.equals compares content.
        if (TextUtils.isEmpty(a) && TextUtils.isEmpty(b))
        {
            return true;
        }
        return TextUtils.equals(a, b);
    }

    public static boolean equalsCollection(Collection<?> a, Collection<?> b)
    {
        // A null collection counts as size 0, so null equals an empty list; with equal non-zero
        // sizes the result is whether a contains every element of b.
        int aSize = a != null ? a.size() : 0;
        int bSize = b != null ? b.size() : 0;
        if (aSize != bSize)
        {
            return false;
        }
        if (0 == aSize)
        {
            return true;
        }
        return a.containsAll(b);
    }
}
