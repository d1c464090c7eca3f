/*
 * Builds the ObjectBox store model for the single Device entity and returns a store builder with
 * Device_ registered. getModel records the last used entity, index and relation ids, adds Device
 * with its properties, and serializes the result to bytes for BoxStoreBuilder. Each property's id
 * here must match the id used in Device_ and DeviceCursor.
 */
package cn.fentelin.umanager.data;

import io.objectbox.BoxStoreBuilder;
import io.objectbox.ModelBuilder;
import io.objectbox.model.PropertyFlags;
import io.objectbox.model.PropertyType;

/**
 * CAUTION: Generated code - do not modify by hand
 */
public class MyObjectBox {

    /**
     * Callers configure and build the store from this builder, and Device is the only entity
     * registered.
     */
    public static BoxStoreBuilder builder() {
        BoxStoreBuilder builder = new BoxStoreBuilder(getModel());
        builder.entity(Device_.__INSTANCE);
        return builder;
    }

    private static byte[] getModel() {
        ModelBuilder modelBuilder = new ModelBuilder();
        // These last-used values stay in the model so that later additions take fresh ids instead
        // of reusing ones already given out.
        modelBuilder.lastEntityId(2, 8512238759054064299L);
        modelBuilder.lastIndexId(0, 0L);
        modelBuilder.lastRelationId(1, 586259379067747925L);
        buildEntityDevice(modelBuilder);
        return modelBuilder.build();
    }

    private static void buildEntityDevice(ModelBuilder modelBuilder) {
        ModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity("Device");
        // The last property id, 20, is the one isRemove carries.
        entityBuilder.id(1, 6985499773561452920L).lastPropertyId(20, 2384536891650259540L);
        entityBuilder.flags(1);
        // Marked NON_PRIMITIVE_TYPE because Device_ declares id as Long, which stays null until
        // the first put.
        entityBuilder.property("id", PropertyType.Long).id(1, 8788013357188979377L).flags(PropertyFlags.ID | PropertyFlags.NON_PRIMITIVE_TYPE);
        entityBuilder.property("mac", PropertyType.String).id(10, 3408812064285262605L);
        entityBuilder.property("name", PropertyType.String).id(8, 5854138197902352829L);
        entityBuilder.property("ip", PropertyType.String).id(2, 7753769778643686924L);
        entityBuilder.property("user", PropertyType.String).id(3, 5428606573059381778L);
        entityBuilder.property("password", PropertyType.String).id(4, 8414299544981771649L);
        entityBuilder.property("port", PropertyType.String).id(11, 5462678485681021686L);
        entityBuilder.property("version", PropertyType.String).id(14, 4063456995717015425L);
        entityBuilder.property("upTime", PropertyType.String).id(15, 8579532249175148021L);
        entityBuilder.property("sn", PropertyType.String).id(16, 3131336943279796178L);
        entityBuilder.property("type", PropertyType.String).id(17, 6544055607904344504L);
        entityBuilder.property("http_port", PropertyType.String).id(12, 7428311445216833799L);
        entityBuilder.property("https_port", PropertyType.String).id(13, 948939441565193501L);
        // The boolean properties are flagged NOT_NULL to match their primitive fields in Device.
        entityBuilder.property("forgetPwd", PropertyType.Bool).id(7, 5503509019545795430L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("head", PropertyType.Bool).id(5, 3305860722822563658L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("automaticLogin", PropertyType.Bool).id(6, 2081871955416247502L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("isOnline", PropertyType.Bool).id(18, 2217282507772645605L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("isSelect", PropertyType.Bool).id(19, 8262635126669796107L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("isRemove", PropertyType.Bool).id(20, 2384536891650259540L).flags(PropertyFlags.NOT_NULL);
        // Closes the entity definition before getModel calls build.
        entityBuilder.entityDone();
    }
}
