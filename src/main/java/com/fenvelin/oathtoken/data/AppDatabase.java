/*
 * Abstract database type that declares three DAO accessors and a static instance slot, and leaves
 * their implementation to a concrete subclass.
 */
package com.fenvelin.oathtoken.data;

import unnamed.BlobDao;
import unnamed.BaseDatabase;
import unnamed.EncryptedEntityDao;
import unnamed.RawDataDao;

public abstract class AppDatabase extends BaseDatabase {
    public abstract EncryptedEntityDao encryptedEntityDao();
    public abstract BlobDao blobDao();
    public abstract RawDataDao rawDataDao();

    public static AppDatabase instance;
}
