/*
 * Pairs a table name with key names; getKeys returns the very array passed in, not a copy.
 */
package com.melrevio.zaiMieApp.database.entity;

public class Entity {
    private String[] keys;
    private String tableName;

    public Entity(String tableName, String[] keys) {
        this.tableName = tableName;
        this.keys = keys;
    }

    public String getTableName() {
        return tableName;
    }
    public String[] getKeys() {
        return keys;
    }
}
