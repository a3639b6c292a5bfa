/*
 * Maps three persisted model types (Translations, LocaleConfig and GlobalConfig) to their proxy
 * classes for the Realm runtime, which calls this mediator instead of touching the proxies
 * directly. Nearly every method resolves the concrete model class, compares it against the three
 * known classes in the same fixed order, and forwards the call to the matching proxy's static
 * method. A class that matches none of them ends in the exception from
 * getMissingProxyClassException. The only state is the immutable MODEL_CLASSES set; newInstance
 * also briefly fills and then clears the shared object context from BaseRealm around each proxy
 * construction.
 */
package io.realm;

import android.util.JsonReader;

import com.lokalise.sdk.local_db.GlobalConfig;
import com.lokalise.sdk.local_db.LocaleConfig;
import com.lokalise.sdk.local_db.Translations;

import io.realm.annotations.RealmModule;
import io.realm.internal.ColumnInfo;
import io.realm.internal.OsObjectSchemaInfo;
import io.realm.internal.OsSchemaInfo;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.RealmProxyMediator;
import io.realm.internal.Row;

import java.io.IOException;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registers the mediator as a Realm module covering exactly the three model classes listed in
 * MODEL_CLASSES, so every dispatch chain below must stay in step with that set when a model is
 * added or removed.
 */
@RealmModule
class LokaliseRealmConfigMediator extends RealmProxyMediator {

    /**
     * Holds the three model classes this mediator serves, and it is what getModelClasses reports
     * to the runtime.
     */
    private static final Set<Class<? extends RealmModel>> MODEL_CLASSES;
    static {
        // The initial capacity of 3 matches the number of entries added below; adding a fourth
        // model only costs a resize, not correctness.
        Set<Class<? extends RealmModel>> modelClasses = new HashSet<Class<? extends RealmModel>>(3);
        modelClasses.add(Translations.class);
        modelClasses.add(LocaleConfig.class);
        modelClasses.add(GlobalConfig.class);
        // Wrapping the set as unmodifiable lets getModelClasses hand out the same instance on
        // every call without a caller being able to change it.
        MODEL_CLASSES = Collections.unmodifiableSet(modelClasses);
    }

    /**
     * Builds a new map on each call, pairing each model class with the schema description its
     * proxy expects, so the runtime can compare it with the schema on disk.
     */
    @Override
    public Map<Class<? extends RealmModel>, OsObjectSchemaInfo> getExpectedObjectSchemaInfoMap() {
        Map<Class<? extends RealmModel>, OsObjectSchemaInfo> infoMap = new HashMap<Class<? extends RealmModel>, OsObjectSchemaInfo>(3);
        infoMap.put(Translations.class, com_lokalise_sdk_local_db_TranslationsRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(LocaleConfig.class, com_lokalise_sdk_local_db_LocaleConfigRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(GlobalConfig.class, com_lokalise_sdk_local_db_GlobalConfigRealmProxy.getExpectedObjectSchemaInfo());
        return infoMap;
    }

    /**
     * The inherited checkClass guard runs before any comparison, then the matching proxy builds
     * the column info from the supplied schema info.
     */
    @Override
    public ColumnInfo createColumnInfo(Class<? extends RealmModel> clazz, OsSchemaInfo schemaInfo) {
        checkClass(clazz);

        if (clazz.equals(Translations.class)) {
            return com_lokalise_sdk_local_db_TranslationsRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(LocaleConfig.class)) {
            return com_lokalise_sdk_local_db_LocaleConfigRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(GlobalConfig.class)) {
            return com_lokalise_sdk_local_db_GlobalConfigRealmProxy.createColumnInfo(schemaInfo);
        } else {
            // Reached only if a class passes checkClass yet is none of the three models, for
            // example a model added to the module without a branch here.
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * The returned names must stay the exact inverse of getClazzImpl: Translations.class gives
     * "Translations", which getClazzImpl turns back into Translations.class.
     */
    @Override
    public String getSimpleClassNameImpl(Class<? extends RealmModel> clazz) {
        checkClass(clazz);

        if (clazz.equals(Translations.class)) {
            return "Translations";
        } else if (clazz.equals(LocaleConfig.class)) {
            return "LocaleConfig";
        } else if (clazz.equals(GlobalConfig.class)) {
            return "GlobalConfig";
        } else {
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * Matching is exact and case-sensitive, so "localeconfig" falls through to the missing-proxy
     * exception, while "LocaleConfig" returns LocaleConfig.class.
     */
    @Override
    public Class<? extends RealmModel> getClazzImpl(String className) {
        checkClassName(className);

        if (className.equals("Translations")) {
            return Translations.class;
        } else if (className.equals("LocaleConfig")) {
            return LocaleConfig.class;
        } else if (className.equals("GlobalConfig")) {
            return GlobalConfig.class;
        } else {
            throw getMissingProxyClassException(className);
        }
    }

    /**
     * Uses isAssignableFrom, so a proxy subclass of LocaleConfig or GlobalConfig also reports a
     * primary key; Translations and any unrelated class return false here instead of throwing.
     */
    @Override
    public boolean hasPrimaryKeyImpl(Class<? extends RealmModel> clazz) {
        return LocaleConfig.class.isAssignableFrom(clazz) ||
               GlobalConfig.class.isAssignableFrom(clazz);
    }

    /**
     * Creates a managed proxy bound to a row. The proxy constructor has no arguments, so the
     * realm, row, column info, default-value flag and excluded fields reach it through the shared
     * object context, which must be filled before construction.
     */
    @Override
    public <E extends RealmModel> E newInstance(Class<E> clazz, Object baseRealm, Row row, ColumnInfo columnInfo, boolean acceptDefaultValue, List<String> excludeFields) {
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        try {
            // The context is set before checkClass, so an unsupported class still passes through
            // the finally block and leaves the context cleared.
            objectContext.set((BaseRealm) baseRealm, row, columnInfo, acceptDefaultValue, excludeFields);
            checkClass(clazz);

            if (clazz.equals(Translations.class)) {
                return clazz.cast(new com_lokalise_sdk_local_db_TranslationsRealmProxy());
            } else if (clazz.equals(LocaleConfig.class)) {
                return clazz.cast(new com_lokalise_sdk_local_db_LocaleConfigRealmProxy());
            } else if (clazz.equals(GlobalConfig.class)) {
                return clazz.cast(new com_lokalise_sdk_local_db_GlobalConfigRealmProxy());
            } else {
                throw getMissingProxyClassException(clazz);
            }
        } finally {
            // Clearing in finally means the next newInstance call starts from an empty context
            // even when construction or the class check throws.
            objectContext.clear();
        }
    }

    @Override
    public Set<Class<? extends RealmModel>> getModelClasses() {
        return MODEL_CLASSES;
    }

    /**
     * Works for both managed and unmanaged objects. A proxy instance such as a LocaleConfig proxy
     * yields LocaleConfig.class through getSuperclass, while a plain LocaleConfig is used as is,
     * so both take the same branch.
     */
    @SuppressWarnings("cast")
    @Override
    public <E extends RealmModel> E copyOrUpdate(Realm realm, E obj, boolean update, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        // This cast is correct because obj is either
        // generated by RealmProxy or the original type extending directly from RealmObject
        @SuppressWarnings("unchecked") Class<E> clazz = (obj instanceof RealmObjectProxy) ? (Class<E>) obj.getClass().getSuperclass() : (Class<E>) obj.getClass();

        // Comparison is by exact class equality, so a further subclass of a model class would not
        // match any branch and would throw.
        if (clazz.equals(Translations.class)) {
            // Column info is taken from the realm's current schema rather than built here, so the
            // proxy writes with the column keys of the opened file.
            com_lokalise_sdk_local_db_TranslationsRealmProxy.TranslationsColumnInfo columnInfo = (com_lokalise_sdk_local_db_TranslationsRealmProxy.TranslationsColumnInfo) realm.getSchema().getColumnInfo(Translations.class);
            return clazz.cast(com_lokalise_sdk_local_db_TranslationsRealmProxy.copyOrUpdate(realm, columnInfo, (Translations) obj, update, cache, flags));
        } else if (clazz.equals(LocaleConfig.class)) {
            com_lokalise_sdk_local_db_LocaleConfigRealmProxy.LocaleConfigColumnInfo columnInfo = (com_lokalise_sdk_local_db_LocaleConfigRealmProxy.LocaleConfigColumnInfo) realm.getSchema().getColumnInfo(LocaleConfig.class);
            return clazz.cast(com_lokalise_sdk_local_db_LocaleConfigRealmProxy.copyOrUpdate(realm, columnInfo, (LocaleConfig) obj, update, cache, flags));
        } else if (clazz.equals(GlobalConfig.class)) {
            com_lokalise_sdk_local_db_GlobalConfigRealmProxy.GlobalConfigColumnInfo columnInfo = (com_lokalise_sdk_local_db_GlobalConfigRealmProxy.GlobalConfigColumnInfo) realm.getSchema().getColumnInfo(GlobalConfig.class);
            return clazz.cast(com_lokalise_sdk_local_db_GlobalConfigRealmProxy.copyOrUpdate(realm, columnInfo, (GlobalConfig) obj, update, cache, flags));
        } else {
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * Inserts one object and returns the long produced by the proxy's insert; the cache passed in
     * is shared with the proxy so that already inserted objects can be recorded and looked up.
     */
    @Override
    public long insert(Realm realm, RealmModel object, Map<RealmModel, Long> cache) {
        // This cast is correct because obj is either
        // generated by RealmProxy or the original type extending directly from RealmObject
        @SuppressWarnings("unchecked") Class<RealmModel> clazz = (object instanceof RealmObjectProxy) ? (Class<RealmModel>) object.getClass().getSuperclass() : (Class<RealmModel>) object.getClass();

        if (clazz.equals(Translations.class)) {
            return com_lokalise_sdk_local_db_TranslationsRealmProxy.insert(realm, (Translations) object, cache);
        } else if (clazz.equals(LocaleConfig.class)) {
            return com_lokalise_sdk_local_db_LocaleConfigRealmProxy.insert(realm, (LocaleConfig) object, cache);
        } else if (clazz.equals(GlobalConfig.class)) {
            return com_lokalise_sdk_local_db_GlobalConfigRealmProxy.insert(realm, (GlobalConfig) object, cache);
        } else {
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * Inserts a batch that is assumed to hold a single model type: the first element decides the
     * proxy, and every remaining element is handed to that same proxy. An empty collection does
     * nothing and throws nothing.
     */
    @Override
    public void insert(Realm realm, Collection<? extends RealmModel> objects) {
        Iterator<? extends RealmModel> iterator = objects.iterator();
        RealmModel object = null;
        // One cache, sized to the collection, spans both the first insert and the iterator insert,
        // so objects seen while inserting the first element are visible while inserting the rest.
        Map<RealmModel, Long> cache = new HashMap<RealmModel, Long>(objects.size());
        if (iterator.hasNext()) {
            //  access the first element to figure out the clazz for the routing below
            object = iterator.next();
            // This cast is correct because obj is either
            // generated by RealmProxy or the original type extending directly from RealmObject
            @SuppressWarnings("unchecked") Class<RealmModel> clazz = (object instanceof RealmObjectProxy) ? (Class<RealmModel>) object.getClass().getSuperclass() : (Class<RealmModel>) object.getClass();

            if (clazz.equals(Translations.class)) {
                com_lokalise_sdk_local_db_TranslationsRealmProxy.insert(realm, (Translations) object, cache);
            } else if (clazz.equals(LocaleConfig.class)) {
                com_lokalise_sdk_local_db_LocaleConfigRealmProxy.insert(realm, (LocaleConfig) object, cache);
            } else if (clazz.equals(GlobalConfig.class)) {
                com_lokalise_sdk_local_db_GlobalConfigRealmProxy.insert(realm, (GlobalConfig) object, cache);
            } else {
                throw getMissingProxyClassException(clazz);
            }
            // The iterator has already moved past the first element, so the proxy's iterator
            // overload receives only the second element onward; for a one-element list this branch
            // is skipped.
            if (iterator.hasNext()) {
                if (clazz.equals(Translations.class)) {
                    com_lokalise_sdk_local_db_TranslationsRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(LocaleConfig.class)) {
                    com_lokalise_sdk_local_db_LocaleConfigRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(GlobalConfig.class)) {
                    com_lokalise_sdk_local_db_GlobalConfigRealmProxy.insert(realm, iterator, cache);
                } else {
                    throw getMissingProxyClassException(clazz);
                }
            }
        }
    }

    /**
     * Same class resolution as insert, but routed to each proxy's insertOrUpdate, which decides
     * how existing rows are treated.
     */
    @Override
    public long insertOrUpdate(Realm realm, RealmModel obj, Map<RealmModel, Long> cache) {
        // This cast is correct because obj is either
        // generated by RealmProxy or the original type extending directly from RealmObject
        @SuppressWarnings("unchecked") Class<RealmModel> clazz = (obj instanceof RealmObjectProxy) ? (Class<RealmModel>) obj.getClass().getSuperclass() : (Class<RealmModel>) obj.getClass();

        if (clazz.equals(Translations.class)) {
            return com_lokalise_sdk_local_db_TranslationsRealmProxy.insertOrUpdate(realm, (Translations) obj, cache);
        } else if (clazz.equals(LocaleConfig.class)) {
            return com_lokalise_sdk_local_db_LocaleConfigRealmProxy.insertOrUpdate(realm, (LocaleConfig) obj, cache);
        } else if (clazz.equals(GlobalConfig.class)) {
            return com_lokalise_sdk_local_db_GlobalConfigRealmProxy.insertOrUpdate(realm, (GlobalConfig) obj, cache);
        } else {
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * Mirrors the batch insert above: the first element picks the proxy, one shared cache covers
     * the whole batch, and an empty collection is a no-op.
     */
    @Override
    public void insertOrUpdate(Realm realm, Collection <? extends RealmModel > objects) {
        Iterator<? extends RealmModel> iterator = objects.iterator();
        RealmModel object = null;
        Map<RealmModel, Long> cache = new HashMap<RealmModel, Long>(objects.size());
        if (iterator.hasNext()) {
            //  access the first element to figure out the clazz for the routing below
            object = iterator.next();
            // This cast is correct because obj is either
            // generated by RealmProxy or the original type extending directly from RealmObject
            @SuppressWarnings("unchecked") Class<RealmModel> clazz = (object instanceof RealmObjectProxy) ? (Class<RealmModel>) object.getClass().getSuperclass() : (Class<RealmModel>) object.getClass();

            if (clazz.equals(Translations.class)) {
                com_lokalise_sdk_local_db_TranslationsRealmProxy.insertOrUpdate(realm, (Translations) object, cache);
            } else if (clazz.equals(LocaleConfig.class)) {
                com_lokalise_sdk_local_db_LocaleConfigRealmProxy.insertOrUpdate(realm, (LocaleConfig) object, cache);
            } else if (clazz.equals(GlobalConfig.class)) {
                com_lokalise_sdk_local_db_GlobalConfigRealmProxy.insertOrUpdate(realm, (GlobalConfig) object, cache);
            } else {
                throw getMissingProxyClassException(clazz);
            }
            // The remaining elements go through the same proxy as the first, so a mixed-type
            // collection would pass objects of another class to that proxy.
            if (iterator.hasNext()) {
                if (clazz.equals(Translations.class)) {
                    com_lokalise_sdk_local_db_TranslationsRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(LocaleConfig.class)) {
                    com_lokalise_sdk_local_db_LocaleConfigRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(GlobalConfig.class)) {
                    com_lokalise_sdk_local_db_GlobalConfigRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else {
                    throw getMissingProxyClassException(clazz);
                }
            }
        }
    }

    /**
     * The caller names the target class explicitly, so no getSuperclass step is needed; the update
     * flag is passed through unchanged to the proxy.
     */
    @SuppressWarnings("cast")
    @Override
    public <E extends RealmModel> E createOrUpdateUsingJsonObject(Class<E> clazz, Realm realm, JSONObject json, boolean update)
        throws JSONException {
        checkClass(clazz);

        if (clazz.equals(Translations.class)) {
            return clazz.cast(com_lokalise_sdk_local_db_TranslationsRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(LocaleConfig.class)) {
            return clazz.cast(com_lokalise_sdk_local_db_LocaleConfigRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(GlobalConfig.class)) {
            return clazz.cast(com_lokalise_sdk_local_db_GlobalConfigRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else {
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * Reads the object from an Android JsonReader positioned by the caller; IOException from
     * reading propagates as declared.
     */
    @SuppressWarnings("cast")
    @Override
    public <E extends RealmModel> E createUsingJsonStream(Class<E> clazz, Realm realm, JsonReader reader)
        throws IOException {
        checkClass(clazz);

        if (clazz.equals(Translations.class)) {
            return clazz.cast(com_lokalise_sdk_local_db_TranslationsRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(LocaleConfig.class)) {
            return clazz.cast(com_lokalise_sdk_local_db_LocaleConfigRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(GlobalConfig.class)) {
            return clazz.cast(com_lokalise_sdk_local_db_GlobalConfigRealmProxy.createUsingJsonStream(realm, reader));
        } else {
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * Unlike copyOrUpdate, this takes getSuperclass without an instanceof check, so it expects a
     * managed proxy; a plain model object would resolve to its own superclass and reach the
     * missing-proxy exception.
     */
    @SuppressWarnings("cast")
    @Override
    public <E extends RealmModel> E createDetachedCopy(E realmObject, int maxDepth, Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
        // This cast is correct because obj is either
        // generated by RealmProxy or the original type extending directly from RealmObject
        @SuppressWarnings("unchecked") Class<E> clazz = (Class<E>) realmObject.getClass().getSuperclass();

        if (clazz.equals(Translations.class)) {
            // The copy starts at current depth 0 and passes the caller's maxDepth and cache
            // unchanged to the proxy.
            return clazz.cast(com_lokalise_sdk_local_db_TranslationsRealmProxy.createDetachedCopy((Translations) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(LocaleConfig.class)) {
            return clazz.cast(com_lokalise_sdk_local_db_LocaleConfigRealmProxy.createDetachedCopy((LocaleConfig) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(GlobalConfig.class)) {
            return clazz.cast(com_lokalise_sdk_local_db_GlobalConfigRealmProxy.createDetachedCopy((GlobalConfig) realmObject, 0, maxDepth, cache));
        } else {
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * None of the three models is embedded, and an unknown class throws rather than returning
     * false, which keeps it consistent with the other dispatchers.
     */
    @Override
    public <E extends RealmModel> boolean isEmbedded(Class<E> clazz) {
        if (clazz.equals(Translations.class)) {
            return false;
        } else if (clazz.equals(LocaleConfig.class)) {
            return false;
        } else if (clazz.equals(GlobalConfig.class)) {
            return false;
        } else {
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * Every known class throws here because isEmbedded reports false for all three, so this path
     * should be unreachable for these models.
     */
    @SuppressWarnings("unchecked")
    @Override
    public <E extends RealmModel> void updateEmbeddedObject(Realm realm, E unmanagedObject, E managedObject, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        // This cast is correct because obj is either
        // generated by RealmProxy or the original type extending directly from RealmObject
        Class<E> clazz = (Class<E>) managedObject.getClass().getSuperclass();

        // The fully qualified names passed to the exception must match the model classes' real
        // package names.
        if (clazz.equals(Translations.class)) {
            throw getNotEmbeddedClassException("com.lokalise.sdk.local_db.Translations");
        } else if (clazz.equals(LocaleConfig.class)) {
            throw getNotEmbeddedClassException("com.lokalise.sdk.local_db.LocaleConfig");
        } else if (clazz.equals(GlobalConfig.class)) {
            throw getNotEmbeddedClassException("com.lokalise.sdk.local_db.GlobalConfig");
        } else {
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * Returns true unconditionally; no state is consulted.
     */
    @Override
    public boolean transformerApplied() {
        return true;
    }
}
