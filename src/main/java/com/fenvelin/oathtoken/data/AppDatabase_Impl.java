/*
 * Concrete database that builds the SQLite open helper and creates one DAO per table on first use.
 * createOpenHelper wraps a schema callback that creates three id-keyed blob tables plus a master
 * table holding a fixed identity hash, then returns a helper bound to the configured context and
 * name. Each DAO getter uses double-checked locking on this instance over a volatile field, so
 * concurrent callers share a single DAO object.
 */
package com.fenvelin.oathtoken.data;

import android.content.Context;

import java.util.Objects;

import unnamed.BlobDao;
import unnamed.BlobDaoImpl;
import unnamed.DatabaseConfig;
import unnamed.DatabaseHandle;
import unnamed.DefaultOpenHelper;
import unnamed.DefaultOpenHelperFactory;
import unnamed.EncryptedEntityDao;
import unnamed.EncryptedEntityDaoImpl;
import unnamed.OpenCallback;
import unnamed.OpenHelper;
import unnamed.RawDataDao;
import unnamed.RawDataDaoImpl;
import unnamed.SqliteDatabaseWrapper;
import unnamed.TableChangeTracker;

public final class AppDatabase_Impl extends AppDatabase {

    public volatile BlobDao blobDao;
    public volatile EncryptedEntityDao encryptedEntityDao;
    public volatile RawDataDao rawDataDao;

    @Override
    public OpenHelper createOpenHelper(DatabaseConfig configuration) {
        // The delegate and the two hash strings after it are handed to OpenCallback together; the
        // first string matches the hash written into the master table below.
        OpenCallback openCallback = new OpenCallback(configuration, new OpenCallback.Delegate(1) {
            @Override
            public void createAllTables(DatabaseHandle db) {
                SqliteDatabaseWrapper wrapper = (SqliteDatabaseWrapper) db;
                // Each table's key column is its primary key, so a second row with the same id or
                // name conflicts instead of being added, while typ and data may be null.
                wrapper.database.execSQL("CREATE TABLE IF NOT EXISTS `encrypted_entities` (`id` TEXT NOT NULL, `typ` TEXT, `data` BLOB, PRIMARY KEY(`id`))");
                wrapper.database.execSQL("CREATE TABLE IF NOT EXISTS `blobs` (`id` TEXT NOT NULL, `data` BLOB, PRIMARY KEY(`id`))");
                wrapper.database.execSQL("CREATE TABLE IF NOT EXISTS `raw_data` (`name` TEXT NOT NULL, `data` BLOB, PRIMARY KEY(`name`))");
                // IF NOT EXISTS lets this run against a file that already has the tables without
                // failing.
                wrapper.database.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // INSERT OR REPLACE on the fixed row 42 keeps a single identity row, overwriting
                // any hash stored earlier.
                wrapper.database.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"37cae14051c2700a5d59913d6824c6d4\")");
            }
        }, "37cae14051c2700a5d59913d6824c6d4", "9196bbe2872307838c9c787cd7d004e8");
        Context _context = configuration.context;
        String _name = configuration.name;
        // A null context is rejected before any helper is built; a null name is passed through
        // unchanged.
        if (_context == null) {
            throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
        } else {
            // The cast throws ClassCastException for any other factory type, and requireNonNull
            // throws for a null one.
            Objects.requireNonNull((DefaultOpenHelperFactory) configuration.factory);
            return new DefaultOpenHelper(_context, _name, openCallback);
        }
    }

    @Override
    public TableChangeTracker createTableTracker() {
        // Tracks the same three data tables created above; the master table is not listed.
        return new TableChangeTracker(this, "encrypted_entities", "blobs", "raw_data");
    }

    /**
     * The unlocked first read returns an existing DAO cheaply; the synchronized re-check stops two
     * threads that both saw null from building two instances, and the other two getters repeat
     * this pattern.
     */
    public BlobDao blobDao() {
        if (this.blobDao != null) {
            return this.blobDao;
        } else {
            synchronized (this) {
                if (this.blobDao == null) {
                    this.blobDao = new BlobDaoImpl(this);
                }
                return this.blobDao;
            }
        }
    }

    public EncryptedEntityDao encryptedEntityDao() {
        if (this.encryptedEntityDao != null) {
            return this.encryptedEntityDao;
        } else {
            synchronized (this) {
                if (this.encryptedEntityDao == null) {
                    this.encryptedEntityDao = new EncryptedEntityDaoImpl(this);
                }
                return this.encryptedEntityDao;
            }
        }
    }

    public RawDataDao rawDataDao() {
        if (this.rawDataDao != null) {
            return this.rawDataDao;
        } else {
            synchronized (this) {
                if (this.rawDataDao == null) {
                    this.rawDataDao = new RawDataDaoImpl(this);
                }
                return this.rawDataDao;
            }
        }
    }
}
