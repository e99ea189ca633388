/*
 * Keeps history and favourite courses in a SQLite table with one row per (pid, kind). save writes
 * the whole DetailsEntity as a Java-serialized BLOB, and copies its media type into a plain column
 * so reads can filter on it in SQL. query checks whether a row exists, and delete removes one row.
 * getDataEntities turns the BLOBs of one kind and type back into objects, most recently saved
 * first.
 */
package com.yc.accounting.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.yc.accounting.entity.DetailsEntity;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * History (kind 0) and favourites (kind 1) of courses; a course is stored once per kind.
 */
public class DBHelper extends SQLiteOpenHelper {

    public DBHelper(Context context) {
        super(context, "accounting.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The composite key lets one pid sit in history and in favourites at once. The type column
        // repeats entity.type.value so reads can filter without deserializing.
        db.execSQL("CREATE TABLE course (pid INTEGER NOT NULL, kind INTEGER NOT NULL, type INTEGER NOT NULL,"
                + " entity BLOB NOT NULL, PRIMARY KEY (pid, kind))");
    }

    /**
     * Nothing runs here, so raising the version leaves the existing table unchanged.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** Saving an existing (pid, kind) replaces it, so it comes first again. */
    public void save(DetailsEntity entity, int kind) {
        ContentValues values = new ContentValues();
        values.put("pid", entity.pid);
        values.put("kind", kind);
        // entity.type must be set; a null type throws NullPointerException here.
        values.put("type", entity.type.value);
        // Every field of DetailsEntity must be serializable. Rows are read back with Java
        // deserialization, so changing that class's shape can make older BLOBs unreadable.
        try (ByteArrayOutputStream bytes = new ByteArrayOutputStream();
             ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(entity);
            // ObjectOutputStream buffers its output, so it is flushed first; otherwise toByteArray
            // could return a truncated object.
            out.flush();
            values.put("entity", bytes.toByteArray());
        } catch (IOException e) {
            // Writing to memory fails only when the object cannot be serialized, for example a
            // non-serializable field.
            throw new IllegalStateException(e);
        }
        // CONFLICT_REPLACE deletes the old (pid, kind) row and inserts a new one with a fresh
        // rowid. That new rowid is what moves the course to the front in getDataEntities.
        getWritableDatabase().insertWithOnConflict("course", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public boolean query(int pid, int kind) {
        try (Cursor cursor = getReadableDatabase().rawQuery("SELECT 1 FROM course WHERE pid = ? AND kind = ?",
                new String[]{String.valueOf(pid), String.valueOf(kind)})) {
            // The key allows at most one row, so this is true exactly when the pair is stored.
            return cursor.moveToFirst();
        }
    }

    public void delete(int pid, int kind) {
        // Deleting a pair that is not stored affects zero rows and throws nothing.
        getWritableDatabase().delete("course", "pid = ? AND kind = ?", new String[]{String.valueOf(pid), String.valueOf(kind)});
    }

    /** The courses of a kind and media type (2 video, 1 audio), newest first. */
    public List<DetailsEntity> getDataEntities(int kind, int type) {
        List<DetailsEntity> list = new ArrayList<>();
        // Ordering by descending rowid lists the most recent insert or replace first.
        try (Cursor cursor = getReadableDatabase().rawQuery("SELECT entity FROM course WHERE kind = ? AND type = ? ORDER BY rowid DESC",
                new String[]{String.valueOf(kind), String.valueOf(type)})) {
            while (cursor.moveToNext()) {
                // A single unreadable BLOB aborts the whole list instead of being skipped.
                try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(cursor.getBlob(0)))) {
                    list.add((DetailsEntity) in.readObject());
                } catch (IOException | ClassNotFoundException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        // The list is empty, never null, when nothing matches.
        return list;
    }
}
