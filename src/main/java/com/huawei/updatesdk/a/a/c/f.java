/*
 * Reflection helpers: listing the fields of a class and all its superclasses minus those whose
 * names contain a resolved marker, and finding the element class of a List field or the value
 * class of a Map field from its generic declaration. A type argument that is not a plain class is
 * recovered by cutting a class name out of its string form and loading it with Class.forName.
 */
package com.huawei.updatesdk.a.a.c;

import com.gardalix.StringResolver;
import com.huawei.updatesdk.a.a.b.a.a.a;

import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public abstract class f {

    private static final String a_4 = "";

    public static Class a(Field field) {
        // Map is checked first, so a type implementing both interfaces is treated as a Map and
        // yields its second type argument.
        if (Map.class.isAssignableFrom(field.getType())) {
            return a(field, 1);
        } else if (List.class.isAssignableFrom(field.getType())) {
            return a(field, 0);
        } else {
            return null;
        }
    }

    private static Class a(Field field, int index) {
        Type type = field.getGenericType();
        // A raw List or Map field has no ParameterizedType here and yields null.
        if (type instanceof ParameterizedType) {
            Type[] types = ((ParameterizedType) type).getActualTypeArguments();
            if (types != null && types.length > index) {
                try {
                    if (types[index] instanceof Class) {
                        return (Class) types[index];
                    }

                    String typeString = types[index].toString();
                    int start = typeString.indexOf(StringResolver.resolve(""));
                    // A missing start marker means cutting from index 0 and a missing end marker
                    // means cutting to the end, so the whole string is tried as a class name when
                    // neither is found.
                    start = start < 0 ? 0 : start;
                    int end = typeString.indexOf(StringResolver.resolve(""));
                    end = end < 0 ? typeString.length() : end;
                    return Class.forName(typeString.substring(start, end));
                } catch (ClassNotFoundException e) {
                    a.d(a_4, StringResolver.resolve("") + e.getMessage());
                }
            }
        }

        return null;
    }

    /**
     * 获取类及其父类的全部字段，过滤掉名称中含有特定标记的字段。
     */
    public static Field[] a(Class cls) {
        Field[] possibleFields = null;
        Field[] allFields;
        // Recursing first places superclass fields ahead of the class's own, stopping at Object,
        // whose superclass is null.
        if (cls.getSuperclass() != null) {
            possibleFields = a(cls.getSuperclass());
        }

        Field[] declaredFields = cls.getDeclaredFields();
        allFields = declaredFields;
        int totalLen;
        if (possibleFields != null && possibleFields.length > 0) {
            totalLen = declaredFields.length + possibleFields.length;
            Field[] mergedFields = new Field[totalLen];
            System.arraycopy(possibleFields, 0, mergedFields, 0, possibleFields.length);
            System.arraycopy(declaredFields, 0, mergedFields, possibleFields.length, declaredFields.length);
            allFields = mergedFields;
        }

        List<Field> fieldList = new ArrayList();
        Field[] candidates = allFields;
        totalLen = allFields.length;

        for (int i = 0; i < totalLen; ++i) {
            Field field = candidates[i];
            if (field.getName().indexOf(StringResolver.resolve("")) < 0) {
                fieldList.add(field);
            }
        }

        // A new array is built only when some field was filtered out; otherwise the merged array
        // is returned as is.
        if (fieldList.size() != allFields.length) {
            allFields = new Field[fieldList.size()];
            fieldList.toArray(allFields);
        }

        return allFields;
    }
}
