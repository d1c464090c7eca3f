/*
 * Describes the Device entity to ObjectBox: its names, entity id, cursor factory, ID getter and
 * one Property per stored field. DeviceCursor reads its property ids from here, MyObjectBox
 * registers __INSTANCE with the store builder, and queries can refer to the Property fields. Each
 * Property records the field's ordinal, its model id and its Java type. The ordinals follow the
 * order of __ALL_PROPERTIES, while the ids must match those given to the model in MyObjectBox.
 */
package cn.fentelin.umanager.data;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/**
 * Properties for entity "Device". Can be used for QueryBuilder and for referencing DB names.
 */
public final class Device_ implements EntityInfo<Device> {

    public static final String __DB_NAME = "Device";

    /**
     * Must equal the id given to the Device entity in MyObjectBox, which is 1.
     */
    public static final int __ENTITY_ID = 1;

    public static final String __ENTITY_NAME = "Device";

    public static final Class<Device> __ENTITY_CLASS = Device.class;

    public static final CursorFactory<Device> __CURSOR_FACTORY = new DeviceCursor.Factory();

    static final DeviceIdGetter __ID_GETTER = new DeviceIdGetter();

    /**
     * Declared before the Property fields because each of them takes __INSTANCE. Static fields
     * initialize in order, so declaring it later would hand them null.
     */
    public final static Device_ __INSTANCE = new Device_();

    /**
     * The extra arguments mark id as the ID property and give its database name. Its model id, 1,
     * also identifies it in MyObjectBox.
     */
    public final static Property<Device> id = new Property<>(__INSTANCE, 0, 1, Long.class, "id", true, "id");

    public final static Property<Device> mac = new Property<>(__INSTANCE, 1, 10, String.class, "mac");

    public final static Property<Device> name = new Property<>(__INSTANCE, 2, 8, String.class, "name");

    public final static Property<Device> ip = new Property<>(__INSTANCE, 3, 2, String.class, "ip");

    public final static Property<Device> user = new Property<>(__INSTANCE, 4, 3, String.class, "user");

    public final static Property<Device> password = new Property<>(__INSTANCE, 5, 4, String.class, "password");

    public final static Property<Device> port = new Property<>(__INSTANCE, 6, 11, String.class, "port");

    public final static Property<Device> version = new Property<>(__INSTANCE, 7, 14, String.class, "version");

    public final static Property<Device> upTime = new Property<>(__INSTANCE, 8, 15, String.class, "upTime");

    public final static Property<Device> sn = new Property<>(__INSTANCE, 9, 16, String.class, "sn");

    public final static Property<Device> type = new Property<>(__INSTANCE, 10, 17, String.class, "type");

    public final static Property<Device> http_port = new Property<>(__INSTANCE, 11, 12, String.class, "http_port");

    public final static Property<Device> https_port = new Property<>(__INSTANCE, 12, 13, String.class, "https_port");

    /**
     * These booleans are primitive fields, stored as NOT_NULL in the model, and DeviceCursor
     * writes them as 1 or 0.
     */
    public final static Property<Device> forgetPwd = new Property<>(__INSTANCE, 13, 7, boolean.class, "forgetPwd");

    public final static Property<Device> head = new Property<>(__INSTANCE, 14, 5, boolean.class, "head");

    public final static Property<Device> automaticLogin = new Property<>(__INSTANCE, 15, 6, boolean.class, "automaticLogin");

    public final static Property<Device> isOnline = new Property<>(__INSTANCE, 16, 18, boolean.class, "isOnline");

    // 是否选中
    public final static Property<Device> isSelect = new Property<>(__INSTANCE, 17, 19, boolean.class, "isSelect");

    public final static Property<Device> isRemove = new Property<>(__INSTANCE, 18, 20, boolean.class, "isRemove");

    /**
     * Listed in ordinal order, from 0 for id through 18 for isRemove.
     */
    @SuppressWarnings("unchecked")
    public final static Property<Device>[] __ALL_PROPERTIES = new Property[]{
            id,
            mac,
            name,
            ip,
            user,
            password,
            port,
            version,
            upTime,
            sn,
            type,
            http_port,
            https_port,
            forgetPwd,
            head,
            automaticLogin,
            isOnline,
            isSelect,
            isRemove
    };

    public final static Property<Device> __ID_PROPERTY = id;

    @Override
    public Class<Device> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public String getEntityName() {
        return __ENTITY_NAME;
    }

    @Override
    public int getEntityId() {
        return __ENTITY_ID;
    }

    @Override
    public CursorFactory<Device> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public String getDbName() {
        return __DB_NAME;
    }

    @Override
    public Property<Device>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Property<Device> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public IdGetter<Device> getIdGetter() {
        return __ID_GETTER;
    }

    /**
     * An unsaved device has a null id, which this reports as 0.
     */
    static final class DeviceIdGetter implements IdGetter<Device> {
        @Override
        public long getId(Device object) {
            Long id = object.id;
            return id != null ? id : 0;
        }
    }

}
