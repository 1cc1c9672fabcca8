package com.gardatia.emm.uunetprotocol.dao;

import android.database.sqlite.SQLiteDatabase;

import com.gardatia.emm.uunetprotocol.scope.IdentityFixScope;

import org.greenrobot.greendao.DaoException;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.SqlUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

/**
 * What a DAO needs to run: its database, table, the columns read from the static Properties
 * class of the DAO (ordered by ordinal), the key column and the prepared SQL.
 */
public class DaoConfig {
    public final SQLiteDatabase db;
    public final String tablename;
    public final Property[] properties;
    public final String[] allColumns;
    public final Property pkProperty;
    public final IdentityFixScope<?> identityScope;

    public final String insertSql;
    public final String updateSql;
    public final String deleteSql;
    public final String selectAll;

    public DaoConfig(SQLiteDatabase db, Class<?> daoClass, IdentityFixScope<?> identityScope) {
        this.db = db;
        this.identityScope = identityScope;
        try {
            this.tablename = (String) daoClass.getField("TABLENAME").get(null);
            this.properties = reflectProperties(daoClass);
        } catch (Exception e) {
            throw new DaoException("Could not init DAOConfig", e);
        }
        allColumns = new String[properties.length];
        Property pk = null;
        List<String> nonPk = new ArrayList<>();
        for (int i = 0; i < properties.length; i++) {
            allColumns[i] = properties[i].columnName;
            if (properties[i].primaryKey) {
                pk = properties[i];
            } else {
                nonPk.add(properties[i].columnName);
            }
        }
        pkProperty = pk;
        String[] pkColumns = pk == null ? new String[0] : new String[]{pk.columnName};
        insertSql = SqlUtils.createSqlInsert("INSERT INTO ", tablename, allColumns);
        String update = SqlUtils.createSqlUpdate(tablename, allColumns, pkColumns);
        if (pk != null && !"_id".equals(pk.columnName)) {
            // a row keyed by another column keeps its rowid when the entity has none
            update = update.replace("\"_id\"=?", "\"_id\"=IFNULL(?,\"_id\")");
        }
        updateSql = update;
        deleteSql = SqlUtils.createSqlDelete(tablename, pkColumns);
        selectAll = SqlUtils.createSqlSelect(tablename, "T", allColumns, false);
    }

    /** The static Property fields of daoClass.Properties, indexed by their ordinal. */
    public static Property[] reflectProperties(Class<?> daoClass) throws ClassNotFoundException, IllegalAccessException {
        Class<?> propertiesClass = Class.forName(daoClass.getName() + "$Properties");
        List<Property> list = new ArrayList<>();
        for (Field field : propertiesClass.getDeclaredFields()) {
            int mod = field.getModifiers();
            if (Modifier.isStatic(mod) && Modifier.isPublic(mod) && field.getType() == Property.class) {
                list.add((Property) field.get(null));
            }
        }
        Property[] properties = new Property[list.size()];
        for (Property property : list) {
            if (property.ordinal < 0 || property.ordinal >= properties.length || properties[property.ordinal] != null) {
                throw new DaoException("Duplicate or missing property ordinal " + property.ordinal + " in " + daoClass);
            }
            properties[property.ordinal] = property;
        }
        return properties;
    }
}
