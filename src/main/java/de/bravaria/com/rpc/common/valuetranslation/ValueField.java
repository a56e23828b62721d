package de.bravaria.com.rpc.common.valuetranslation;

import de.bravaria.com.rpc.annotation.RpcValue;
import de.bravaria.com.rpc.annotation.RpcValueType;
import de.bravaria.com.rpc.annotation.RpcValues;

import java.lang.reflect.Field;
import java.lang.reflect.Type;
import java.util.LinkedList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * Reflection-safe wrapper for a field which
 * is annotated with @RpcValue and matches
 * some version requirements.
 * Used in
 * {@link ValueObjectMapper}.
 */
public class ValueField
{
    private Field field;
    private int minVersion;
    private int maxVersion;
    private String rpcName;
    RpcValueType rpcType;
    
    private ValueField(Field field, RpcValue rpcValueAnno)
    {
        initField(field);
        initRpcName(rpcValueAnno, field);
        initVersionBoundaries(rpcValueAnno);
        initRpcType(rpcValueAnno);
    }

    private void initRpcType(RpcValue rpcValueAnno)
    {
        this.rpcType = rpcValueAnno.rpcType();
    }

    private void initField(Field field)
    {
        this.field = field;
        // Needed so that private fields can be read and written by getValueOfInstance and
        // setValueOfInstance.
        this.field.setAccessible(true);
    }

    private void initRpcName(RpcValue rpcValueAnno, Field field)
    {
        this.rpcName = rpcValueAnno.value();
        // An empty annotation value falls back to the Java field name. For example, a field
        // "count" with an empty value maps to the rpc name "count".
        if(StringUtils.isEmpty(this.rpcName))
        {
            this.rpcName = field.getName();
        }
    }
    
    private void initVersionBoundaries(RpcValue rpcValueAnno)
    {
        this.minVersion = rpcValueAnno.minVersion();
        this.maxVersion = rpcValueAnno.maxVersion();
    }
    
    public String getRpcName()
    {
        return this.rpcName;
    }
    
    public String getName()
    {
        return this.field.getName();
    }
    
    public Object getValueOfInstance(Object instance)
    {
        try
        {
            return this.field.get(instance);
        }
        catch(Exception e)
        {
            throw new IllegalArgumentException("Could not retrieve value of field " + this.field.getName()
                    + " of type " + this.field.getDeclaringClass().getName());
        }
    }
    
    public void setValueOfInstance(Object instance, Object value)
    {
        try
        {
            this.field.set(instance, value);
        }
        catch(Exception e)
        {
            throw new IllegalArgumentException("Could not set value of field " + this.field.getName()
                    + " of type " + this.field.getDeclaringClass().getName());
        }
    }
    
    public Type getGenericType()
    {
        return this.field.getGenericType();
    }
    
    /**
     * Retrieves all Fields of a Class
     * plus all Fields of its superclasses.
     * All Fields annotated with
     * &#0064;RpcValue will be wrapped by
     * a ValueField object.
     * 
     * Traverses inheritance graph bottom-up,
     * resulting List contains fields of the
     * given class first.
     * Fields of a single class are iterated
     * using {@link Class#getDeclaredFields()}.
     * 
     * @param clazz The class to scan. Its
     * fields have to have annotations which
     * match the version.
     * @param version  The version of interest,
     * i.e. a version greater or equal to @RpcValue.minVersion
     * and less or equals to @RpcValue.maxVersion.
     * @param firstAnno  If true, only the first
     * matching annotation of a field is used, checking
     * @RpcValue first and then the @RpcValues entries
     * from last to first. Otherwise all matching
     * annotations are used.
     * @return The filled List.
     */
    public static List<ValueField> findRpcValueFieldsForVersion(Class<?> clazz, int version, boolean firstAnno)
    {
        List<ValueField> resultMappings = new LinkedList<ValueField>();
        Class<?> currentClass = clazz;

        // Walks from the given class up through its superclasses. Subclass fields therefore come
        // before inherited ones in the result.
        while(!currentClass.equals(Object.class))
        {
            for(Field field : currentClass.getDeclaredFields())
            {
                RpcValue annotation = field.getAnnotation(RpcValue.class);

                boolean added = false;
                if(annotation != null)
                {
                    // The single @RpcValue is examined before any @RpcValues entries.
                    added = addTranslatableFieldToList(field, annotation,
                            resultMappings, version);
                }

                // When firstAnno is true, a match on @RpcValue skips @RpcValues entirely. When it
                // is false, a field is added once per matching annotation, so it can appear
                // several times.
                if(!firstAnno || !added)
                {
                    RpcValues annotations = field.getAnnotation(RpcValues.class);

                    if(annotations != null)
                    {
                        RpcValue[] allAnnos = annotations.value();

                        // Entries are checked from last to first.
                        for(int i = allAnnos.length - 1; i >= 0; i--)
                        {
                            // Example: entries [min 1/max 2, min 3/max 5] with version 4 add only
                            // the second entry.
                            boolean wasAdded = addTranslatableFieldToList(field,
                                    allAnnos[i], resultMappings, version);
                            if(firstAnno && wasAdded)
                            {
                                break;
                            }
                        }
                    }
                }
            }
            currentClass = currentClass.getSuperclass();
        }

        // Also thrown when fields are annotated but none of them matches the requested version.
        if(resultMappings.isEmpty())
        {
            throw new IllegalArgumentException(
                    "The type " + clazz.getName() + " cannot be mapped. It has no fields annotated with RpcValue");
        }

        return resultMappings;
    }

    private static boolean addTranslatableFieldToList(Field field, RpcValue annotation, List<ValueField> resultMappings, int version)
    {
        // A ValueField is built for every annotation examined, even ones that do not match. So
        // setAccessible runs on every annotated field.
        ValueField valueField = new ValueField(field, annotation);
        if(valueField.shouldBeTranslatedInVersion(version))
        {
            resultMappings.add(valueField);
            return true;
        }
        return false;
    }

    public boolean shouldBeTranslatedInVersion(int version)
    {
        // Both bounds are inclusive. For example, minVersion 2 and maxVersion 4 accept versions 2,
        // 3 and 4.
        return this.minVersion <= version && version <= this.maxVersion;
    }

    public RpcValueType getRpcType()
    {
        return rpcType;
    }
}
