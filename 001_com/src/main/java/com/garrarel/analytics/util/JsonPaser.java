/*
 * Converts between org.json values and plain Java objects through reflection on public fields.
 * parseObject creates an instance and routes each JSON value by kind to assign, assignArray or
 * assignObject. These recurse through objectProceed, createList, createPrimitiveArray and
 * createMap for nested data, using the cached name maps of JSONBeanFrmHelper to match JSON keys to
 * fields. toJsonObject runs the other way, naming fields through the reverse map and boxing nested
 * maps, lists and arrays with boxingMap and BoxingArray. The free-style helpers and
 * simpleJSONConvert turn JSON into generic maps and lists with no target class.
 */
package com.garrarel.analytics.util;

import android.text.TextUtils;

import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonPaser
{

    private static void logThrowable(final Throwable t)
    {
    }
    private static void forceCrash()
    {
        System.exit(1);
    }

    /**
     * These lookups are cached per class name inside JSONBeanFrmHelper, so calling them once per
     * key or per field costs only a map lookup after the first time.
     */
    private static Map<String, Field> getFieldMap(Class c){
       return JSONBeanFrmHelper.getFieldMap(c);
    }
    private static List<Field> getNoMarshalList(Class c){
        return JSONBeanFrmHelper.getNoMarshalFieldList(c);
    }

    public static Map<Field, String> getReverseFieldMap(Class c){
        return JSONBeanFrmHelper.getReverseFieldMap(c);
    }

    /**
     * Reads any array through java.lang.reflect.Array, so primitive arrays such as int[] work as
     * well as object arrays. Null elements are skipped rather than stored, so {1, null, 3} becomes
     * [1,3] and later indexes shift. Maps are wrapped with the JSONObject(Map) constructor rather
     * than boxingMap. Lists and arrays recurse, and other non-primitive values go through
     * toJsonObject.
     */
    private static JSONArray BoxingArray(Object obj)
    {
        JSONArray array;
        Object v;
        int count = Array.getLength(obj);
        array = new JSONArray();
        for (int i = 0; i < count; i++)
        {
            v = Array.get(obj, i);
            if (v != null)
            {
                if (v instanceof Map)
                {
                    v = new JSONObject((Map) v);
                }
                else if (v instanceof List)
                {
                    List list = (List) v;
                    Object[] array2 = list.toArray();
                    v = BoxingArray(array2);
                }
                else if (v.getClass().isArray())
                {
                    v = BoxingArray(v);
                }
                else if (!isPrimitive(v))
                {
                    v = toJsonObject(v);
                }
                array.put(v);
            }
        }
        return array;
    }



    /**
     * Stores a scalar only when it fits the field; otherwise the field keeps its previous value
     * and no error is raised. A value that arrives as Integer, such as 5, fits an int or double
     * field but not a long field, which needs a Long. Field.set then unboxes and widens, so an
     * Integer or Float into a double field works.
     */
    private static void assign(Object obj, Field field, Object v)
    {
        Class cls;
        try
        {
            cls = field.getType();
            if (cls.isInstance(v)
                    || ((cls == boolean.class) && (v instanceof Boolean))
                    || ((cls == int.class) && (v instanceof Integer))
                    || ((cls == double.class) && ((v instanceof Double) || (v instanceof Integer) || (v instanceof Float)))
                    || ((cls == long.class) && (v instanceof Long))
                    || ((cls == float.class) && (v instanceof Float)))
            {
                field.set(obj, v);
            }
        }
        catch (IllegalAccessException e)
        {
            logThrowable(e);
        }
    }

    /**
     * An array field gets a new array of its component type. A List field gets a list built from
     * its first type argument, so List<Foo> yields Foo elements. Any other field type is left
     * unset. A List field declared without type arguments is not a ParameterizedType, so the cast
     * throws and parseObject's per-key catch skips the key.
     */
    private static void assignArray(Object obj, Field field, JSONArray array)
            throws JSONException
    {
        try
        {
            Object sub_value = null;
            Class cls = field.getType().getComponentType();
            if (cls != null)
            {
                sub_value = createPrimitiveArray(cls, array);
                field.set(obj, sub_value);
            }
            else if (List.class.isAssignableFrom(field.getType()))
            {
                Type fieldType = field.getGenericType();
                ParameterizedType parameterizedType = (ParameterizedType) fieldType;
                Type[] realTypes = parameterizedType.getActualTypeArguments();
                if (realTypes.length > 0)
                {
                    List list = createListWithExplicitType(realTypes[0], array);
                    if (list != null)
                    {
                        field.set(obj, list);
                    }
                }
            }
        }
        catch (IllegalAccessException e)
        {
            logThrowable(e);
        }
    }

    /**
     * A Map field is filled by createMap using its declared type arguments. Any other field type
     * is parsed recursively as that class. A type with no usable no-arg constructor, such as an
     * interface, makes parseObject return null, so the field is set to null.
     */
    private static void assignObject(Object obj, Field field, JSONObject json)
            throws JSONException
    {
        try
        {
            if (Map.class.isAssignableFrom(field.getType()))
            {
                Type fieldType = field.getGenericType();
                ParameterizedType parameterizedType = (ParameterizedType) fieldType;
                Map map = createMap(json, parameterizedType);
                field.set(obj, map);
            }
            else
            {
                field.set(obj, parseObject(json, field.getType()));
            }
        }
        catch (IllegalAccessException e)
        {
            logThrowable(e);
        }
    }

    /**
     * Converts a Map with String keys into a JSONObject, dropping null values and recursing into
     * nested maps, lists, arrays and non-primitive objects. A put that throws JSONException, as
     * for a non-finite double, drops only that key.
     */
    private static JSONObject boxingMap(Map map)
    {
        JSONObject json;
        json = new JSONObject();
        Set<String> keySet = map.keySet();
        for (String key : keySet)
        {
            Object value = map.get(key);
            if (value != null)
            {
                try
                {
                    if (value instanceof Map)
                    {
                        value = boxingMap((Map) value);
                    }
                    else if (value instanceof List)
                    {
                        List list = (List) value;
                        Object[] array = list.toArray();
                        value = BoxingArray(array);
                    }
                    else if (value.getClass().isArray())
                    {
                        value = BoxingArray(value);
                    }
                    else if (!isPrimitive(value))
                    {
                        value = toJsonObject(value);
                    }
                    json.put(key, value);
                }
                catch (JSONException e)
                {
                    //
                }
            }
        }
        return json;
    }

    /**
     * Each non-null element goes through objectProceed, which keeps scalars as they arrive. So a
     * List<Long> field can end up holding Integer values such as 5.
     */
    private static List createList(Class<?> clz, JSONArray array) throws JSONException,
            IllegalAccessException
    {
        ArrayList result = new ArrayList();
        for (int i = 0; i < array.length(); i++)
        {
            Object v = array.get(i);
            if (v != null)
            {
                v = objectProceed(v, clz);
                result.add(v);
            }
        }
        return result;
    }

    /**
     * Returns a fixed-size list from Arrays.asList, so callers cannot add or remove elements.
     * Nested objects and arrays become maps and lists.
     */
    private static List<Object> createListFreeStyle(JSONArray arr) throws JSONException
    {
        Object[] list = new Object[arr.length()];
        for (int i = 0; i < arr.length(); i++)
        {
            Object o = arr.get(i);
            Object ret = unpackObjectFreeStyle(o);
            list[i] = ret;
        }
        return Arrays.asList(list);
    }

    /**
     * A Class argument builds the list directly. For a parameterized element type only the raw
     * type is kept, so in List<List<Foo>> the inner arrays are converted against List and Foo is
     * never used. Other Type kinds, such as wildcards, return null, and the field stays unset.
     */
    private static List createListWithExplicitType(Type type, JSONArray array)
            throws JSONException, IllegalAccessException
    {
        List list = null;
        if (type instanceof Class)
        {
            list = createList((Class) type, array);
        }
        // handle nested array
        else if (type instanceof ParameterizedType)
        {
            ParameterizedType parameterizedType = (ParameterizedType) type;
            type = parameterizedType.getRawType();
            list = createListWithExplicitType(type, array);
        }
        return list;
    }

    /**
     * Skips empty keys and null values. Values are converted only when the second type argument is
     * known. For Map<String, Foo>, each JSONObject value is parsed as Foo, and value types of
     * Map<...> or List<...> recurse. Anything else stays as the org.json object or scalar,
     * including every value when parameterizedType is null.
     */
    private static Map createMap(JSONObject json, ParameterizedType parameterizedType)
            throws JSONException
    {
        Map map = new HashMap();
        Iterator<String> it = json.keys();
        while (it.hasNext())
        {
            String key = it.next();
            Object v = json.get(key);
            if (!TextUtils.isEmpty(key) && v != null)
            {
                if (parameterizedType != null)
                {
                    Type[] realTypes = parameterizedType.getActualTypeArguments();
                    if (realTypes.length > 1)
                    {
                        Type valueType = realTypes[1];
                        if (valueType instanceof ParameterizedType)
                        {
                            ParameterizedType realType = (ParameterizedType) valueType;
                            if (realType.getRawType() instanceof Class)
                            {
                                if (Map.class.isAssignableFrom((Class<?>) realType.getRawType())
                                        && v instanceof JSONObject)
                                {
                                    v = createMap((JSONObject) v, // JSONObject
                                            realType// parametrized
                                    // type
                                    );
                                }
                                else if (List.class.isAssignableFrom((Class<?>) realType.getRawType())
                                        && v instanceof JSONArray)
                                {
                                    try
                                    {
                                        v = createListWithExplicitType(realType
                                                .getActualTypeArguments()[0], (JSONArray) v);
                                    }
                                    catch (IllegalAccessException e)
                                    {
                                        logThrowable(e);
                                    }
                                }
                            }
                        }
                        else if (valueType instanceof Class)
                        {
                            if (v instanceof JSONObject)
                            {
                                try
                                {
                                    v = parseObject((JSONObject) v, // JSONObject
                                            (Class) valueType// value class
                                    );
                                }
                                catch (Throwable e)
                                {
                                    logThrowable(e);
                                }
                            }
                        }
                    }
                }
                map.put(key, v);
            }
        }
        return map;
    }

    /**
     * Recursively turns a JSONObject into a HashMap of plain values, with nested objects as maps
     * and arrays as fixed-size lists. Scalars, including JSONObject.NULL, are kept as they are.
     */
    private static Map<String, Object> createMapFreeStyle(JSONObject json) throws JSONException
    {
        HashMap<String, Object> map = new HashMap<String, Object>();
        Iterator<String> it = json.keys();
        while (it.hasNext())
        {
            String key = it.next();
            Object o = json.get(key);
            Object ret = unpackObjectFreeStyle(o);
            map.put(key, ret);
        }
        return map;
    }

    /**
     * Array.set unboxes and widens, so [1, 2] into a long[] works even though assign would reject
     * an Integer for a long field. An element that cannot be converted, such as a string for an
     * int array, throws IllegalArgumentException. parseObject's per-key catch absorbs it, leaving
     * the field unset.
     */
    private static Object createPrimitiveArray(Class<?> clz, JSONArray array)
            throws JSONException, IllegalAccessException
    {
        Object subObject;
        Object result = Array.newInstance(clz, array.length());
        for (int i = 0; i < array.length(); i++)
        {
            Object v = array.get(i);
            if (v != null)
            {
                subObject = objectProceed(v, clz);
                Array.set(result, i, subObject);
            }
        }
        return result;
    }

    /**
     * Chooses the conversion from the JSON value's kind and the target class. Objects become
     * untyped maps or parsed instances, and a failed object conversion keeps the original
     * JSONObject. Arrays become lists or typed arrays. Scalars, and arrays whose target is neither
     * a List nor an array, are returned unchanged.
     */
    private static Object objectProceed(Object obj, Class<?> clz)
            throws IllegalAccessException, JSONException
    {
        if (obj instanceof JSONObject)
        {
            try
            {
                if (Map.class.isAssignableFrom(clz))
                {
                    obj = createMap((JSONObject) obj, null);
                }
                else
                {
                    obj = parseObject((JSONObject) obj, clz);
                }
            }
            catch (Throwable e)
            {
                logThrowable(e);
            }
        }
        else if (obj instanceof JSONArray)
        {
            JSONArray tmpArray = (JSONArray) obj;
            if (List.class.isAssignableFrom(clz))
            {
                obj = createList(clz, tmpArray);
            }
            else if (clz.isArray())
            {
                obj = createPrimitiveArray(clz.getComponentType(), tmpArray);
            }
        }
        return obj;
    }

    /**
     * 将{@code JSONObject}解析为给定的{@code clz}类型的对象
     * @param json
     *            JSON对象
     * @param clz
     *            目的对象类型
     * @return
     *          解析得到的对象
     */
    public static <T> T parseObject(JSONObject json, Class<T> clz) throws JSONException {
        // Creates the instance first with the public no-arg constructor, then with a declared
        // no-arg constructor made accessible. If both fail, obj stays null, every assignment to an
        // instance field throws inside the per-key catch, and null is returned.
        T obj = null;
        Iterator<String> it = json.keys();
        Field field;
        try
        {
            obj = clz.newInstance();
        }
        catch (Throwable e)
        {
            logThrowable(new Throwable("newInstance Err by default Constructor not found in "
                    + clz.getName()));
        }
        if (obj == null)
        {
            try
            {
                Constructor<T> constructor = clz.getDeclaredConstructor();
                constructor.setAccessible(true);
                obj = constructor.newInstance();
            }
            catch (Throwable e)
            {
                logThrowable(new Throwable("repeat call default Constructor not found in "
                        + clz.getName()));
            }
        }
        if (obj == null)
        {
            logThrowable(new Throwable("NoSuchConstructorException : " + clz.getName()));
        }
        // Each key is matched to a field first by its JBeanAttr name, then by a public field with
        // the same Java name. For example, key user_name fills a field annotated with fieldname =
        // "user_name". Keys with no matching field are ignored, and an error on one key skips only
        // that key.
        while (it.hasNext())
        {
            String key = it.next();
            Object v = json.get(key);
            if (!TextUtils.isEmpty(key) && v != null)
            {
                try
                {
                    Map<String, Field> map = getFieldMap(clz);
                    field = null;
                    if (map != null)
                    {
                        field = map.get(key);
                    }
                    if (field == null)
                    {
                        try {
                            field = clz.getField(key);
                        } catch (NoSuchFieldException e) {
                        }
                    }
                    if (field == null)
                    {
                        continue;
                    }
                    List<Field> noMarshalList = getNoMarshalList(clz);
                    // This check is needed because the getField fallback can reach an excluded
                    // field by its Java name, even though the name map leaves that field out.
                    if (noMarshalList != null && noMarshalList.contains(field))
                    {
                        continue;
                    }
                    if (v instanceof JSONArray)
                    {
                        assignArray(obj, field, (JSONArray) v);
                    }
                    else if (v instanceof JSONObject)
                    {
                        assignObject(obj, field, (JSONObject) v);
                    }
                    else {
                        assign(obj, field, v);
                    }
                }
                catch (Throwable e)
                {
                    logThrowable(e);
                }
            }
        }
        return obj;

    }

    /**
     * Parses the string, throwing JSONException if it is not a JSON object. Nested objects and
     * arrays are kept as org.json types because free-style conversion is off.
     */
    public static Map<String, Object> simpleJSONConvert(String in, Map<String, Class> metas) throws JSONException
    {
        return simpleJSONConvert(new JSONObject(in), metas, false);
    }

    /**
     * 将对象的公共字段转换为{@code JSONObject}
     *
     * @param o
     *            原对象
     * @return
     *          转换得到的{@code JSONObject}对象
     */
    public static JSONObject toJsonObject(Object o) {
        // A JSONObject is returned as it is. For other objects, each public field not marked as
        // excluded is written under its JBeanAttr name, or under its Java name when it has none.
        // Null values are omitted. A null argument throws NullPointerException at getClass.
        JSONObject json = null;
        if ((o instanceof JSONObject))
        {
            return (JSONObject) o;
        }
        Object value;

        json = new JSONObject();
        Class<?> clz = o.getClass();

        for (Field f : clz.getFields())
        {
            try
            {
                List<Field> noMarshalList = getNoMarshalList(clz);
                if (noMarshalList == null || !noMarshalList.contains(f))
                {
                    String fieldname = "";
                    Map<Field, String> reverseFieldMap = getReverseFieldMap(clz);
                    if (reverseFieldMap != null)
                    {
                        fieldname = reverseFieldMap.get(f);
                    }
                    if (TextUtils.isEmpty(fieldname))
                    {
                        fieldname = f.getName();
                    }
                    value = f.get(o);
                    if (TextUtils.isEmpty(fieldname) || value == null)
                    {
                        continue;
                    }
                    // Strings and wrapped primitives are stored directly, and maps, arrays and
                    // lists are boxed. Anything else, including a Set, which isMapOrCollection
                    // does not count, is converted recursively from its own public fields.
                    if (isPrimitive(value) || isMapOrCollection(value))
                    {
                        if (value instanceof Map)
                        {
                            value = boxingMap((Map) value);
                        }
                        else if (value.getClass().isArray())
                        {
                            value = BoxingArray(value);
                        }
                        else if (value instanceof List)
                        {
                            /*
                             * transit list to jsonarray
                             */
                            List list = (List) value;
                            Object[] array = list.toArray();
                            value = BoxingArray(array);
                        }

                    }
                    else
                    {
                        value = toJsonObject(value);
                    }
                    json.put(fieldname, value);
                }
            }
            catch (IllegalAccessException e)
            {
                logThrowable(e);
            }
            catch (JSONException e)
            {
                logThrowable(e);
            }
        }
        return json;
    }

    private static Object unpackObjectFreeStyle(Object obj) throws JSONException
    {
        Object value;
        if (obj instanceof JSONObject)
        {
            value = createMapFreeStyle((JSONObject) obj);
        }
        else if (obj instanceof JSONArray)
        {
            value = createListFreeStyle((JSONArray) obj);
        }
        else
        {
            value = obj;
        }
        return value;
    }
    /**
     * 检测是否为嵌套序列类型
     * @param obj
     * @return
     */
    public static boolean isMapOrCollection(Object obj){
        // Only Map, List and arrays count; other Collection types such as Set return false.
        return (obj instanceof Map) || (obj instanceof List) || (obj.getClass().isArray());
    }

    /**
     *
     * @param o 检测是否为字符串或基本类型的包装类型
     * @return
     */
    public static boolean isPrimitive(Object o)
    {
        // Null and String return true. Other objects count as primitive when their class has a
        // public static TYPE field holding a primitive class; Integer.TYPE is int.class, so 5
        // gives true. Classes without such a field, such as BigDecimal, give false.
        if (o == null)
        {
            return true;
        }

        try
        {
            if (o instanceof String)
            {
                return true;
            }
            Class<?> c = o.getClass();
            Field f = c.getField("TYPE");
            Class<?> clz = (Class<?>) f.get(null);
            return clz.isPrimitive();
        }
        catch (NoSuchFieldException e)
        {
            logThrowable(new Throwable(
                    "NoSuchFieldException : Field TYPE not found in clz " + o.getClass().getName()));
            return false;
        }
        catch (Throwable e)
        {
            logThrowable(new Throwable(
                    "NoSuchFieldException : Field TYPE not found in clz " + o.getClass().getName()));
            return false;
        }
    }

    // get filterd values
    public static Map<String, Object> simpleJSONConvert(JSONObject json, Map<String, Class> metas , boolean isFreeStyle )
            throws JSONException
    {
        // Extracts only the keys listed in metas. A value is kept when its class is assignable to
        // the expected class. It is also kept when an object is expected as a Map or an array as a
        // List, and only then is it converted to plain maps and lists, if isFreeStyle is set.
        // Missing keys and mismatches are left out: with metas {age=Integer} and JSON {"age":"5"},
        // the string is not an Integer, so age is absent.
        if (metas == null)
        {
            throw new NullPointerException();
        }
        HashMap<String, Object> result = new HashMap<String, Object>();
        Set<Map.Entry<String, Class>> entryset = metas.entrySet();
            for (Map.Entry<String, Class> e : entryset)
            {
                String key = e.getKey();
                Class clz = e.getValue();
                Object opt = json.opt(key);
                if (clz != null)
                {
                    if (opt != null && clz.isAssignableFrom(opt.getClass()))
                    {
                        result.put(key, opt);
                    }
                    else
                    {
                        if (opt instanceof JSONObject && Map.class.isAssignableFrom(clz))
                        {
                            if (isFreeStyle)
                            {
                                opt = createMapFreeStyle((JSONObject) opt);
                            }
                            result.put(key, opt);
                        }
                        else if (opt instanceof JSONArray && List.class.isAssignableFrom(clz))
                        {
                            if (isFreeStyle)
                            {
                                opt = createListFreeStyle((JSONArray) opt);
                            }
                            result.put(key, opt);
                        }
                    }
                }
            }
        return result;
    }
}
