/*
 * Writes Device entities into the ObjectBox store within a given transaction. The factory lets the
 * store create this cursor, and the static ids copied from Device_ name each property. put packs
 * the entity's fields into a fixed sequence of native collect calls, then stores the assigned ID
 * back in the entity. The ID getter reports a null id as 0, which separates a never-saved device
 * from a stored one.
 */
package cn.fentelin.umanager.data;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

/**
 * CAUTION: Generated code - do not modify directly. Only high-level entity attributes like annotations are read.
 */
public final class DeviceCursor extends Cursor<Device> {
    /**
     * Handed out through Device_.__CURSOR_FACTORY so the store can create this cursor for each
     * transaction.
     */
    static final class Factory implements CursorFactory<Device> {
        @Override
        public Cursor<Device> createCursor(Transaction tx, long cursorHandle, BoxStore boxStoreForEntities) {
            return new DeviceCursor(tx, cursorHandle, boxStoreForEntities);
        }
    }

    private static final Device_.DeviceIdGetter ID_GETTER = Device_.__ID_GETTER;

    /**
     * These property ids are cached from Device_ and must equal the ids in the MyObjectBox model;
     * mac, for example, is 10 in all three places.
     */
    private static final int __ID_mac = Device_.mac.id;
    private static final int __ID_name = Device_.name.id;
    private static final int __ID_ip = Device_.ip.id;
    private static final int __ID_user = Device_.user.id;
    private static final int __ID_password = Device_.password.id;
    private static final int __ID_port = Device_.port.id;
    private static final int __ID_version = Device_.version.id;
    private static final int __ID_upTime = Device_.upTime.id;
    private static final int __ID_sn = Device_.sn.id;
    private static final int __ID_type = Device_.type.id;
    private static final int __ID_http_port = Device_.http_port.id;
    private static final int __ID_https_port = Device_.https_port.id;
    private static final int __ID_forgetPwd = Device_.forgetPwd.id;
    private static final int __ID_head = Device_.head.id;
    private static final int __ID_automaticLogin = Device_.automaticLogin.id;
    private static final int __ID_isOnline = Device_.isOnline.id;
    private static final int __ID_isSelect = Device_.isSelect.id;
    private static final int __ID_isRemove = Device_.isRemove.id;

    public DeviceCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, Device_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(Device entity) {
        return ID_GETTER.getId(entity);
    }

    /**
     * Puts an entity into the database and stores the assigned ID in it.
     */
    @Override
    public final long put(Device entity) {
        // Strings go in three batches of four, and a null string is sent with property id 0 so
        // that its slot carries no value. PUT_FLAG_FIRST opens the put on the first batch.
        String mac = entity.mac;
        int __id10 = mac != null ? __ID_mac : 0;
        String name = entity.name;
        int __id8 = name != null ? __ID_name : 0;
        String ip = entity.ip;
        int __id2 = ip != null ? __ID_ip : 0;
        String user = entity.user;
        int __id3 = user != null ? __ID_user : 0;
        collect400000(cursor, 0, PUT_FLAG_FIRST, __id10, mac, __id8, name, __id2, ip, __id3, user);
        String password = entity.password;
        int __id4 = password != null ? __ID_password : 0;
        String port = entity.port;
        int __id11 = port != null ? __ID_port : 0;
        String version = entity.version;
        int __id14 = version != null ? __ID_version : 0;
        String upTime = entity.upTime;
        int __id15 = upTime != null ? __ID_upTime : 0;
        collect400000(cursor, 0, 0, __id4, password, __id11, port, __id14, version, __id15, upTime);
        String sn = entity.sn;
        int __id16 = sn != null ? __ID_sn : 0;
        String type = entity.type;
        int __id17 = type != null ? __ID_type : 0;
        String http_port = entity.http_port;
        int __id12 = http_port != null ? __ID_http_port : 0;
        String https_port = entity.https_port;
        int __id13 = https_port != null ? __ID_https_port : 0;
        collect400000(cursor, 0, 0, __id16, sn, __id17, type, __id12, http_port, __id13, https_port);
        Long id = entity.id;
        // The last call ends the put with PUT_FLAG_COMPLETE and carries all six booleans as 1 or
        // 0; its string slots are unused. A null id is sent as 0, which asks the store to assign a
        // new ID.
        long __assignedId = collect313311(cursor, id != null ? id : 0, PUT_FLAG_COMPLETE,
                0, null, 0, null, 0, null, 0, null,
                __ID_forgetPwd, entity.forgetPwd ? 1 : 0, __ID_head, entity.head ? 1 : 0, __ID_automaticLogin, entity.automaticLogin ? 1 : 0, __ID_isOnline, entity.isOnline ? 1 : 0, __ID_isSelect, entity.isSelect() ? 1 : 0, __ID_isRemove, entity.isRemove() ? 1 : 0, 0, 0, 0, 0);
        // Writing the ID back means a later put of the same object updates that record instead of
        // inserting a new one.
        entity.id = __assignedId;
        return __assignedId;
    }
}
