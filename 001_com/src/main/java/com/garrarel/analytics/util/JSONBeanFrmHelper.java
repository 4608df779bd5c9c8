/*
 * Reads the JBeanAttr annotation from a class's public fields by reflection and caches the results
 * per class name for the JSON converter. Three caches are kept: JSON name to field, the reverse
 * map from field to JSON name, and the fields marked as excluded from conversion. getFieldMap and
 * getReverseFieldMap fill the forward and reverse caches together, so whichever runs first for a
 * class lets the other be served from cache.
 */
package com.garrarel.analytics.util;

import android.text.TextUtils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class JSONBeanFrmHelper {
    /**
     * Runtime retention is required because the annotation is read through Field.getAnnotation
     * while converting.
     */
    @Retention(RetentionPolicy.RUNTIME)
    public @interface JBeanAttr {
        /**
         * When left empty, the field gets no entry in the name maps, and the converter falls back
         * to the Java field name.
         */
        public String fieldname() default "";
        public boolean marshallable() default true;//是否和JSON做转换，只和JSON相关

    }
    private static ConcurrentHashMap<String, Map<String, Field>> attrFieldMap = new ConcurrentHashMap<String, Map<String, Field>>();
    private static ConcurrentHashMap<String, Map<Field,String>> reverseAttrFieldMap= new ConcurrentHashMap<String, Map<Field, String>>();

    //没有参加json转换的字段
    private static ConcurrentHashMap<String, List<Field>> noMarshalFieldList = new ConcurrentHashMap<String, List<Field>>();

    /**
     * Only public fields are seen, including inherited ones, because getFields is used. If two
     * fields declare the same fieldname, the later one in the array replaces the earlier one.
     */
    private static Map<String, Field> getAttrFieldMap(Class c){
        Field[] fields = c.getFields();
        Map<String, Field> map = new HashMap<String, Field>();
        for(Field f :fields){
            JBeanAttr tag = f.getAnnotation(JSONBeanFrmHelper.JBeanAttr.class);
            if(tag == null){
                continue;
            }
            if(tag.marshallable() && !TextUtils.isEmpty(tag.fieldname())){
                map.put(tag.fieldname(),f);
            }
        }
        return map;
    }
    /**
     * Returns the cached map from annotated JSON field name to field for the class.
     *
     * @param c
     * @return
     */
    public static Map<String, Field> getFieldMap(Class c) {
        // Filling the reverse cache here as well lets toJsonObject's reverse lookups hit the cache
        // for any class that has already been parsed.
        Map<String, Field> result = null;
        String className = c.getName();
        if (attrFieldMap.containsKey(className))
        {
            result = attrFieldMap.get(className);
        } else
        {
            result = getAttrFieldMap(c);
            Map<Field, String> reverseMap = getReverseMap(result);
            reverseAttrFieldMap.put(className, reverseMap);
            attrFieldMap.put(className, result);
        }
        return result;
    }

    /**
     * Returns the cached list of fields excluded from JSON conversion for the class.
     *
     * @param c
     * @return
     */
    public static List<Field> getNoMarshalFieldList(Class c) {
        // The excluded fields are returned as a list that callers scan with contains, which
        // compares Field objects by declaring class, name and type.
        List<Field> result=null;
        String className = c.getName();
        if (noMarshalFieldList.containsKey(className))
        {
            result = noMarshalFieldList.get(className);
        } else {
            result = initNoMarshalFieldList(c);
            noMarshalFieldList.put(className, result);
        }
        return result;
    }


    /**
     * Generic method which can exchange the key and value
     *
     * @param map
     * @return
     */
    public static <K, V> Map<K, V> getReverseMap(Map<? extends V, ? extends K> map) {
        // Each value becomes a key, so repeated values collapse to one entry, and the source map's
        // iteration order decides which key survives. For example, {a=f1, b=f1} reverses to a
        // single entry for f1. A null map yields an empty map.
        Map<K, V> resultMap = new HashMap<K, V>();
        if (map != null) {
            for (Map.Entry<? extends V, ? extends K> entry : map.entrySet()) {
                V key = entry.getKey();
                K value = entry.getValue();
                resultMap.put(value, key);
            }
        }
        return resultMap;
    }
    public static Map<Field,String> getReverseFieldMap(Class c){

        String className = c.getName();
        Map<Field,String> result;
        if (reverseAttrFieldMap.containsKey(className))
        {
            result = reverseAttrFieldMap.get(className);
        } else {
            Map<String, Field> fieldMap =  getAttrFieldMap(c);
            Map<Field, String> reverseMap = getReverseMap(fieldMap);
            result = reverseMap;
            reverseAttrFieldMap.put(className, reverseMap);
            attrFieldMap.put(className, fieldMap);
        }
       return result;
    }
    /**
     * Collects the public fields that carry the @JBeanAttr annotation with
     * marshallable = false; these fields are skipped during marshalling and
     * unmarshalling.
     */
    private static List<Field> initNoMarshalFieldList(Class c) {
        Field[] fields;
        // Fields collected here are also absent from the name maps, because getAttrFieldMap keeps
        // only marshallable fields.
        fields = c.getFields();

        List<Field> noMarshalFields = new ArrayList<Field>();
        for (Field f : fields) {
            if (f.isAnnotationPresent(JBeanAttr.class)) {
                JBeanAttr fieldObj = f.getAnnotation(JBeanAttr.class);
                if (!fieldObj.marshallable()) {
                    noMarshalFields.add(f);
                }
            }
        }
        return noMarshalFields;
    }
}
