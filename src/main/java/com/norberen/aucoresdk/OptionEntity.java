/*
 * Persists a named option with a string value, keeping both under the key strings held by Field.
 * The Dlg methods route delete, load and save to the SDK's external storage when one is
 * configured; without one, delete and save do nothing and load returns null.
 */
package com.norberen.aucoresdk;

public final class OptionEntity extends PersistentEntity<OptionEntity> {
    public final String getName() {
        return this.GetField(Field.INSTANCE.getName(), "");
    }

    /**
     * Private, so Name and Value are changed only from code inside this class.
     */
    private final void setName(String value) {
        this.SetField(Field.INSTANCE.getName(), value);
    }

    public final String getValue() {
        return this.GetField(Field.INSTANCE.getValue(), "");
    }

    private final void setValue(String value) {
        this.SetField(Field.INSTANCE.getValue(), value);
    }


    public void DlgDeleteEntity(String name) {
        IExtStorage extStorage = Sdk.Companion.getInstance().getExtStorage();
        if (extStorage != null) {
            extStorage.DeleteOption(name);
        }
    }

    public byte[] DlgLoadEntity(String name) {
        byte[] result;

        IExtStorage extStorage = Sdk.Companion.getInstance().getExtStorage();
        if (extStorage != null) {
            result = extStorage.LoadOption(name);
        } else {
            result = null;
        }
        return result;
    }


    public void DlgSaveEntity(String id, byte[] bytes) {
        IExtStorage extStorage = Sdk.Companion.getInstance().getExtStorage();
        if (extStorage != null) {
            extStorage.SaveOption(id, bytes);

        }
    }

    /**
     * Holds the field key strings; INSTANCE is the only instance because the constructor is
     * private.
     */
    public static final class Field {
        private Field() {
        }

        public final String getName() {
            return Name;
        }

        public final String getValue() {
            return Value;
        }

        private static final String Name = "Name";
        private static final String Value = "Value";
        public static final OptionEntity.Field INSTANCE = new OptionEntity.Field();
    }

}
