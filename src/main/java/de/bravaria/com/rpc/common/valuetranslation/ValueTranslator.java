/*
 * Converts values both ways between Java objects and the plain shapes an XML-RPC layer carries:
 * strings, integers, booleans, doubles, dates, byte arrays, lists and string-keyed maps.
 * javaValueToRpcValue and rpcValueToJavaValue dispatch on the declared Java type. They recurse
 * into list, array and map elements and into the fields of classes annotated with RpcValueObject,
 * and the translator's version picks which fields apply. File and RpcFile values are exchanged for
 * file id strings through the optional FileTranslator, and the conversions that reach it throw
 * when it is absent. createValueTranslatorForRequest derives a translator from a request's
 * annotations, and isFileTranslationRequiredForType checks a type graph for files without any
 * instance.
 */
package de.bravaria.com.rpc.common.valuetranslation;

import de.bravaria.com.rpc.annotation.RpcValueObject;
import de.bravaria.com.rpc.annotation.RpcValueTranslation;
import de.bravaria.com.rpc.annotation.RpcValueType;
import de.bravaria.com.rpc.common.ReflectionUtils;
import de.bravaria.com.rpc.common.RpcRequest;
import de.bravaria.com.rpc.services.filetransfer.RpcFile;
import de.bravaria.com.rpc.xmlrpc.XmlRpcObjectParser;
import de.bravaria.com.rpc.xmlrpc.XmlRpcObjectSerializer;

import java.io.File;
import java.lang.reflect.Array;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Validate;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Each instance carries a fixed version and a replaceable FileTranslator, which is the only
 * mutable state; all other conversion state lives on the call stack.
 */
public class ValueTranslator {
	private static final Logger log = LogManager.getLogger(ValueTranslator.class);
	
	/**
	 * Held once and used both for byte[] type checks and in the set of types passed through
	 * unchanged.
	 */
	private static final Class<?> byteArrayClass = byte[].class;
	
	/**
	 * Null disables file transfer: converting a File or RpcFile either way then throws
	 * IllegalArgumentException, as does the null default for those types.
	 */
	private FileTranslator fileTranslator;

	/**
	 * Version of value object definition. Allows different translations per
	 * version.
	 */
	private final int version;

	/**
	 * Returns null when the request has no method or the annotation's value is false, meaning
	 * callers must skip translation. Without any annotation, a version-0 translator with no
	 * FileTranslator is returned. With value true, the annotation's version is used and the given
	 * FileTranslator is kept only when automaticFileTransfer is set.
	 */
	public static ValueTranslator createValueTranslatorForRequest(RpcRequest<?> rpcRequest, FileTranslator fileTranslator) {
		Class<?> rpcInterface = rpcRequest.getRpcInterface();
		Method rpcMethod = rpcRequest.getRpcMethod();
		if (rpcMethod == null) {
			// No value translation without an RPC method.
			return null;
		}
		// The annotation is resolved by ReflectionUtils from both the RPC interface and the
		// method; a null result means neither carries it.
		RpcValueTranslation translation = ReflectionUtils.findRpcAnnotation(RpcValueTranslation.class, rpcInterface, rpcMethod);

		if (translation != null) {
			if (translation.value()) {
				if (translation.automaticFileTransfer()) {
					// File translation is only required for RPC methods which are annotated.
					Validate.notNull(fileTranslator, "A FileTranslator must be given for an RPC call with automatic file transfer.");
				} else {
					// No file translation is allowed.
					fileTranslator = null;
				}
				ValueTranslator translator = new ValueTranslator(translation.version());
				translator.setFileTranslator(fileTranslator);
				return translator;
			} else {
				return null;
			}
		}

		// This default translator has no FileTranslator, so any File or RpcFile value in an
		// unannotated call fails at conversion time.
		return new ValueTranslator(0);
	}

	public ValueTranslator() {
		this.version = 0;
	}

	public ValueTranslator(int version) {
		this.version = version;
	}

	/**
	 * The unchecked cast means a caller expecting the wrong RPC shape gets a ClassCastException at
	 * its own assignment, not here.
	 */
	public <RpcType> RpcType javaValueToRpcValue(Object value, Type javaType) {
		return (RpcType) javaValueToRpcValue(value, javaType, RpcValueType.Automatic);
	}

	/**
	 * Unwraps a generic type to its raw class, checks the value against it, replaces null by a
	 * default, then dispatches on the requested RPC type. The parameterized form is kept for
	 * element types of lists and maps.
	 */
	public Object javaValueToRpcValue(Object value, Type javaGenericType, RpcValueType rpcTargetType) {
		Validate.notNull(rpcTargetType, "No Rpc target type has been given for this translation.");
		Validate.notNull(javaGenericType, "No Java source type has been given for this translation.");

		final Type javaType;
		final Class<?> javaTypeClass;
		final ParameterizedType parameterizedType;
		if (javaGenericType instanceof ParameterizedType) {
			parameterizedType = (ParameterizedType) javaGenericType;
			javaType = parameterizedType.getRawType();
		} else {
			javaType = javaGenericType;
			parameterizedType = null;
		}

		if (javaType instanceof Class) {
			javaTypeClass = (Class<?>) javaType;
			// Primitive declared types are exempt because the value arrives boxed; an Integer is
			// never an instance of int.class.
			if (value != null && !javaTypeClass.isInstance(value) && !javaTypeClass.isPrimitive()) {
				throw new IllegalArgumentException("Given object of type " + value.getClass().getName() + " does not match the advertised type " + javaTypeClass.getName());
			}
		} else {
			// Not a class to translate.
			javaTypeClass = null;
		}
		
		// Type variables, wildcards and generic array types yield no class and fall through to the
		// final exception.
		if(javaTypeClass != null)
		{
			// Value objects get a fresh instance from the no-argument constructor. If that fails,
			// only a warning is logged and null continues into the switch. Other types return a
			// default directly, bypassing the requested RPC type; types without a default also
			// continue with null.
			if (value == null) {
				// No null values allowed in RPC.
				if (isRpcValueObject(javaTypeClass)) {
					try {
						value = javaTypeClass.getDeclaredConstructor().newInstance();
					} catch (Exception e) {
						log.warn("unable to create a default instance of " + javaTypeClass.getSimpleName());
					}
				} else {
					Object defaultValue = getDefaultValue(javaTypeClass);
					if (defaultValue != null) {
						log.debug("XML-RPC does not support null-values. Null-value will be replaced by default '"
								+ defaultValue + "' for type " + javaTypeClass.getSimpleName());
						return defaultValue;
					}
				}
			}
			// Every case returns, so reaching the throw below means the declared type was not a
			// class.
			switch (rpcTargetType) {
			case Automatic:
				return javaValueToRpcAutomatic(value, javaType, parameterizedType, javaTypeClass);
			case Array:
				return javaValueToRpcList(value, parameterizedType, javaTypeClass);
			case Base64:
				return objectToJavaByteArray(value);
			case Boolean:
				return objectToJavaBoolean(value);
			case DateTime:
				return objectToJavaDate(value);
			case Double:
				return objectToJavaDouble(value);
			case Integer:
				return objectToJavaInteger(value);
			case String:
				return javaValueToRpcString(value, javaTypeClass);
			case Struct:
				return javaValueToRpcMap(value, parameterizedType, javaTypeClass);
			}
		}

		throw new IllegalArgumentException("The value translation to RPC type " + rpcTargetType.name() + " of java type " + javaType + " is not supported.");
	}

	/**
	 * Checks run in order with isAssignableFrom, so the first supertype match wins. The defaults
	 * mirror how each type is sent when present, so a null still produces a value of the expected
	 * RPC shape.
	 */
	Object getDefaultValue(Class<? extends Object> javaTypeClass) {
		if (String.class.isAssignableFrom(javaTypeClass)) {
			return "";
		} else if (Long.class.isAssignableFrom(javaTypeClass)) {
			// Longs travel as decimal strings under Automatic translation, so the default is the
			// string "0" rather than a number.
			return String.valueOf(0L);
		} else if (Boolean.class.isAssignableFrom(javaTypeClass)) {
			return false;
		} else if (Integer.class.isAssignableFrom(javaTypeClass)) {
			return 0;
		} else if (Double.class.isAssignableFrom(javaTypeClass)) {
			return 0d;
		} else if (byte[].class.isAssignableFrom(javaTypeClass)) {
			return new byte[0];
		} else if (List.class.isAssignableFrom(javaTypeClass)) {
			return Collections.emptyList();
		} else if (Map.class.isAssignableFrom(javaTypeClass)) {
			return Collections.emptyMap();
		} else if (Date.class.isAssignableFrom(javaTypeClass)) {
			return new Date(0L);
		} else if (Enum.class.isAssignableFrom(javaTypeClass)) {
			// An empty string is what rpcValueToJavaEnum maps back to null, so a null enum
			// survives a round trip.
			return "";
		} else if (File.class.isAssignableFrom(javaTypeClass)) {
			// Passing null still consults the FileTranslator and throws when none is set, so a
			// null File is not silently accepted.
			return javaFileToRpcString(null);
		} else if (RpcFile.class.isAssignableFrom(javaTypeClass)) {
			return javaRpcFileToRpcString(null);
		}
		return null;
	}

	/**
	 * Enums are sent by constant name; for example, a constant RED becomes "RED". Everything else
	 * goes through objectToJavaString.
	 */
	private String javaValueToRpcString(Object value, Class<?> javaTypeClass) {
		if (Enum.class.isAssignableFrom(javaTypeClass)) {
			return javaEnumToRpcString((Enum<?>) value);
		}
		return objectToJavaString(value);
	}

	/**
	 * Dates use the XML-RPC date format from XmlRpcObjectSerializer so the parser on the other
	 * side can read them. Null is returned unchanged.
	 */
	private String objectToJavaString(Object value) {
		if (value instanceof Date) {
			return XmlRpcObjectSerializer.serializeDate((Date) value);
		}

		return value != null ? value.toString() : null;
	}

	/**
	 * The order of checks matters: natively carried types first, then Long, containers, enums,
	 * files, value objects, and finally a retry with the runtime class.
	 */
	private Object javaValueToRpcAutomatic(Object object, Type javaType, ParameterizedType parameterizedType, Class<?> javaTypeClass) {
		// Membership compares exact types, so only the listed classes pass through; subclasses
		// reach the later branches.
		if (requiresNoTranslationOnAutomataic(javaType)) {
			return object;
		}
		// A Long of 42 becomes "42"; objectToJavaLong parses it back on the receiving side.
		if (Long.class.equals(javaType) || long.class.equals(javaType)) {
			return objectToJavaString(object);
		} else if (Map.class.isAssignableFrom(javaTypeClass)) {
			// A raw Map has no value type, so getMapValueTypeParameter throws
			// NullPointerException. Keys are sent via toString.
			return javaMapToRpcMap((Map<?,?>) object, getMapValueTypeParameter(parameterizedType));
		} else if (List.class.isAssignableFrom(javaTypeClass)) {
			return javaListToRpcList((List<?>) object, getListValueTypeParameter(parameterizedType));
		} else if (javaTypeClass.isArray()) {
			// The cast requires an array of references; byte[] never gets here because it is in
			// the pass-through set.
			return javaArrayToRpcList((Object[]) object, javaTypeClass.getComponentType());
		} else if (Enum.class.isAssignableFrom(javaTypeClass)) {
			return javaEnumToRpcString((Enum<?>) object);
		} else if (File.class.equals(javaTypeClass)) {
			return javaFileToRpcString((File) object);
		} else if (RpcFile.class.equals(javaTypeClass)) {
			return javaRpcFileToRpcString((RpcFile) object);
		} else if (isRpcValueObject(javaTypeClass)) {
			return javaObjectToRpcMap(object, javaTypeClass);
		} else {
			// When the declared type is a supertype of the runtime class, translation retries with
			// the runtime class. For example, a field declared as Number holding an Integer passes
			// through as the Integer. The original parameterized type is reused, so generic
			// containers found this way still need it.
			if(object != null){
				Class<?> instanceClass = object.getClass();
				if(instanceClass != javaTypeClass && javaTypeClass.isAssignableFrom(instanceClass)){
					return javaValueToRpcAutomatic(object, instanceClass, parameterizedType, instanceClass);
				}
			}
			// A null value of an unsupported declared type also ends here, since there is no
			// runtime class to retry with.
			throw new IllegalArgumentException(
					"The value translation to RPC type Automatic of java type " + javaType + " is not supported.");
		}
	}

	/**
	 * A Struct target accepts only maps and value objects; any other declared type is rejected,
	 * even if its value could be converted.
	 */
	private Map<String, Object> javaValueToRpcMap(Object object, ParameterizedType parameterizedType, Class<?> javaTypeClass) {
		if (Map.class.isAssignableFrom(javaTypeClass)) {
			return javaMapToRpcMap((Map<?,?>) object, getMapValueTypeParameter(parameterizedType));
		} else if (isRpcValueObject(javaTypeClass)) {
			return javaObjectToRpcMap(object, javaTypeClass);
		} else {
			throw new IllegalArgumentException(
					"The value translation to RPC type Struct of java type " + javaTypeClass + " is not supported.");
		}
	}

	/**
	 * An Array target accepts only lists and arrays of references; element types come from the
	 * generic type or the array's component type.
	 */
	private List<?> javaValueToRpcList(Object object, ParameterizedType parameterizedType, Class<?> javaTypeClass) {
		if (List.class.isAssignableFrom(javaTypeClass)) {
			return javaListToRpcList((List<?>) object, getListValueTypeParameter(parameterizedType));
		} else if (javaTypeClass.isArray()) {
			return javaArrayToRpcList((Object[]) object, javaTypeClass.getComponentType());
		} else {
			throw new IllegalArgumentException(
					"The value translation to RPC type Array of java type " + javaTypeClass + " is not supported.");
		}
	}

	private static String javaEnumToRpcString(Enum<?> enumValue) {
		return (enumValue != null) ? enumValue.name() : "";
	}

	/**
	 * A File is wrapped into an RpcFile so that both file types share a single path through the
	 * FileTranslator.
	 */
	private String javaFileToRpcString(File javaFile) {
		if (javaFile == null) {
			return javaRpcFileToRpcString(null);
		}
		RpcFile rpcFile = new RpcFile(javaFile);
		return javaRpcFileToRpcString(rpcFile);
	}

	/**
	 * The field is read once into a local. The returned string is whatever id the FileTranslator
	 * issues for the file.
	 */
	private String javaRpcFileToRpcString(RpcFile rpcFile) {
		FileTranslator tr = fileTranslator;
		if (tr == null) {
			throw new IllegalArgumentException(
					"Automatic file transfer is not enabled for this RPC call. Are you missing an RpcFileTransfer annotation.");
		}
		return tr.translateFileToFileId(rpcFile);
	}

	/**
	 * A null map yields an empty map, matching the rule that RPC has no null values.
	 */
	public <RpcType, JavaType> Map<String, RpcType> javaMapToRpcMap(Map<?, JavaType> javaMap, Class<JavaType> javaValueType) {
		Validate.notNull(javaValueType, "No Java map value type has been given for this translation.");
		return javaMapToRpcMap(javaMap, (Type) javaValueType);
	}

	/**
	 * Values are translated with Automatic targeting. Keys become strings, so keys with equal
	 * toString results collapse, and the later entry in iteration order wins; a null key throws
	 * NullPointerException.
	 */
	private <RpcType> Map<String, RpcType> javaMapToRpcMap(Map<?, ?> javaMap, Type javaValueType) {
		Map<String, RpcType> rpcMap = new HashMap<>();
		if (javaMap != null) {
			for (Entry<?, ?> entry : javaMap.entrySet()) {
				RpcType rpcValue = javaValueToRpcValue(entry.getValue(), javaValueType);
				rpcMap.put(entry.getKey().toString(), rpcValue);
			}
		}
		return rpcMap;
	}

	/**
	 * A null list yields an empty list; null elements are replaced by type defaults inside
	 * javaValueToRpcValue.
	 */
	public <RpcType, JavaType> List<RpcType> javaListToRpcList(List<JavaType> javaList, Class<JavaType> javaValueType) {
		Validate.notNull(javaValueType, "No Java element type has been given for this translation.");
		return javaListToRpcList(javaList, (Type) javaValueType);
	}

	private <RpcType> List<RpcType> javaListToRpcList(List<?> javaList, Type javaValueType) {
		List<RpcType> rpcList = new LinkedList<>();
		if (javaList != null) {
			for (Object value : javaList) {
				RpcType rpcValue = javaValueToRpcValue(value, javaValueType);
				rpcList.add(rpcValue);
			}
		}
		return rpcList;
	}

	/**
	 * Behaves like the list conversion, with the element type taken from the array's component
	 * type instead of a type argument.
	 */
	private <RpcType> List<RpcType> javaArrayToRpcList(Object[] javaList, Type javaValueType) {
		List<RpcType> rpcList = new LinkedList<>();
		if (javaList != null) {
			for (Object value : javaList) {
				RpcType rpcValue = javaValueToRpcValue(value, javaValueType);
				rpcList.add(rpcValue);
			}
		}
		return rpcList;
	}

	/**
	 * Builds a struct from the fields ValueField selects for this translator's version. Each field
	 * uses its own RPC name as the key and its own RpcValueType as the target, so a field can
	 * force, for example, String output. A null object yields an empty map.
	 */
	Map<String, Object> javaObjectToRpcMap(Object javaObject, Class<?> javaClass) {
		Map<String, Object> rpcMap = new HashMap<>();
		if (javaObject != null) {
			List<ValueField> fields = ValueField.findRpcValueFieldsForVersion(javaClass, version, false);

			for (ValueField field : fields) {
				Object object = field.getValueOfInstance(javaObject);
				Object rpcValue = javaValueToRpcValue(object, field.getGenericType(), field.getRpcType());
				rpcMap.put(field.getRpcName(), rpcValue);
			}
		}
		return rpcMap;
	}

	/**
	 * Typed convenience over the Type overload; the unchecked cast fails at the caller if the
	 * result does not match.
	 */
	public <JavaType> JavaType rpcValueToJavaValue(Object rpcValue, Class<JavaType> javaType) {
		return (JavaType) rpcValueToJavaValue(rpcValue, (Type) javaType);
	}

	/**
	 * void and null both yield null. Scalar types are matched exactly, with primitives and their
	 * wrappers treated alike. Generic types are then unwrapped, and containers, enums, value
	 * objects and arrays are built recursively. A value already of the target class is returned as
	 * is.
	 */
	public Object rpcValueToJavaValue(Object rpcValue, Type javaType) {
		Validate.notNull(javaType, "No Java target type has been given for this translation.");
		if (void.class.equals(javaType)) {
			return null;
		}
		if (rpcValue == null) {
			// No null values allowed in RPC.
			return null;
		}
		if (String.class.equals(javaType)) {
			return objectToJavaString(rpcValue);
		} else if (Integer.class.equals(javaType) || int.class.equals(javaType)) {
			return objectToJavaInteger(rpcValue);
		} else if (Boolean.class.equals(javaType) || boolean.class.equals(javaType)) {
			return objectToJavaBoolean(rpcValue);
		} else if (Double.class.equals(javaType) || double.class.equals(javaType)) {
			return objectToJavaDouble(rpcValue);
		} else if (Date.class.equals(javaType)) {
			return objectToJavaDate(rpcValue);
		} else if (byteArrayClass.equals(javaType)) {
			return objectToJavaByteArray(rpcValue);
		} else if (Long.class.equals(javaType) || long.class.equals(javaType)) {
			return objectToJavaLong(rpcValue);
		} else if (File.class.equals(javaType)) {
			return objectToJavaFile(rpcValue);
		} else if (RpcFile.class.equals(javaType)) {
			return objectToJavaRpcFile(rpcValue);
		} else if (Number.class.equals(javaType)) {
			return objectToJavaNumber(rpcValue);
		} else {
			final Class<?> javaClass;
			final ParameterizedType parameterizedType;
			if (javaType instanceof ParameterizedType) {
				parameterizedType = (ParameterizedType) javaType;
				javaType = parameterizedType.getRawType();
			} else {
				parameterizedType = null;
			}
			// Only the exact List and Map interfaces match, and only when the RPC value has the
			// same shape. Raw List or Map types return the received object itself, with no element
			// conversion.
			if (List.class.equals(javaType) && (rpcValue instanceof List)) {
				return parameterizedType != null ? rpcListToJavaList((List<?>) rpcValue, getListValueTypeParameter(parameterizedType)) : rpcValue;
			} else if (Map.class.equals(javaType) && (rpcValue instanceof Map)) {
				return parameterizedType != null ? rpcMapToJavaMap((Map<?, ?>) rpcValue, getMapKeyTypeParameter(parameterizedType), getMapValueTypeParameter(parameterizedType)) : rpcValue;
			} else if (javaType instanceof Class) {
				javaClass = (Class<?>) javaType;
				if (Enum.class.isAssignableFrom(javaClass)) {
					return rpcValueToJavaEnum(rpcValue, javaClass);
				} else if (isRpcValueObject(javaClass) && (rpcValue instanceof Map)) {
					return rpcMapToJavaObject((Map<?, ?>) rpcValue, javaClass);
				} else if (javaClass.isArray() && (rpcValue instanceof List)) {
					return rpcListToJavaArray((List<?>) rpcValue, javaClass.getComponentType());
				} else if(javaClass.isInstance(rpcValue)) {
					return rpcValue;
				}
			}
		}

		throw new IllegalArgumentException(
				"The value translation of RPC type " + rpcValue.getClass().getName() + " to Java type " + javaType + " is not supported.");
	}

	/**
	 * Strings are parsed with Double.parseDouble, so malformed text throws NumberFormatException.
	 */
	private static Double objectToJavaDouble(Object object) {
		if(object == null) {
			return null;
		}
		if(object instanceof Double) {
			return (Double) object;
		}
		if(object instanceof Number) {
			return Double.valueOf(((Number) object).doubleValue());
		}
		if(object instanceof String) {
			return Double.parseDouble((String) object);
		}
		throw new IllegalArgumentException("Cannot convert value of type " + object.getClass().getName() + " to Double.");
	}

	/**
	 * An empty string means false; any other string is true unless it equals "false" ignoring
	 * case, so "0" and "no" both give true. Numbers give false only when exactly zero, so 0.5
	 * gives true.
	 */
	private static Boolean objectToJavaBoolean(Object object) {
		if(object == null) {
			return null;
		}
		if(object instanceof Boolean) {
			return (Boolean) object;
		}
		if(object instanceof String) {
			String string = (String) object;
			if(StringUtils.isEmpty(string)) {
				// No value for false.
				return Boolean.FALSE;
			}
			
			return !"false".equalsIgnoreCase(string);
		}
		if(object instanceof Number) {
			return ((Number) object).doubleValue() == 0d ? Boolean.FALSE : Boolean.TRUE;
		}
		throw new IllegalArgumentException("Cannot convert value of type " + object.getClass().getName() + " to Boolean.");
	}

	/**
	 * Strings try int, then long, then double: "7" gives Integer 7, "3000000000" gives Long, and
	 * "1.5" gives Double. Text that none of them parse falls through to the exception, whose
	 * message names Integer.
	 */
	private static Number objectToJavaNumber(Object object) {
		if(object == null) {
			return null;
		}
		if(object instanceof Number) {
			return (Number) object;
		}
		if(object instanceof String) {
			try {
				return Integer.parseInt((String) object);
			} catch(NumberFormatException ne) {
			}
			try {
				return Long.parseLong((String) object);
			} catch(NumberFormatException ne) {
			}
			try {
				return Double.parseDouble((String) object);
			} catch(NumberFormatException ne) {
			}
		}
		throw new IllegalArgumentException("Cannot convert value of type " + object.getClass().getName() + " to Integer.");
	}

	/**
	 * Other Numbers are narrowed with intValue, so 3.9 gives 3 and Long 3000000000 wraps to
	 * -1294967296. Strings must be whole decimal integers.
	 */
	private static Integer objectToJavaInteger(Object object) {
		if(object == null) {
			return null;
		}
		if(object instanceof Integer) {
			return (Integer) object;
		}
		if(object instanceof Number) {
			return Integer.valueOf(((Number) object).intValue());
		}
		if(object instanceof String) {
			return Integer.parseInt((String) object);
		}
		throw new IllegalArgumentException("Cannot convert value of type " + object.getClass().getName() + " to Integer.");
	}

	/**
	 * A parse failure is rethrown as NumberFormatException, a subclass of
	 * IllegalArgumentException, so callers catching the latter also catch this.
	 */
	private static Date objectToJavaDate(Object object) {
		if(object == null) {
			return null;
		}
		if(object instanceof Date) {
			return (Date) object;
		}
		if(object instanceof String) {
			try {
				return XmlRpcObjectParser.parseDate((String) object);
			} catch(ParseException e) {
				throw new NumberFormatException("Failed to parse value " + object + " to Date.");
			}
		}
		throw new IllegalArgumentException("Cannot convert value of type " + object.getClass().getName() + " to Date.");
	}

	/**
	 * Only an actual byte[] is accepted; strings are not decoded here.
	 */
	private static byte[] objectToJavaByteArray(Object object) {
		if(object == null) {
			return null;
		}
		if(byteArrayClass.isInstance(object)) {
			return (byte[]) object;
		}
		throw new IllegalArgumentException("Cannot convert value of type " + object.getClass().getName() + " to byte[].");
	}

	/**
	 * Numbers are narrowed with longValue, so 2.7 gives 2. Strings are what
	 * javaValueToRpcAutomatic produces for longs.
	 */
	private static Long objectToJavaLong(Object object) {
		if(object == null) {
			return null;
		}
		if(object instanceof Number) {
			return Long.valueOf(((Number) object).longValue());
		}
		if(object instanceof String) {
			return Long.parseLong((String) object);
		}
		throw new IllegalArgumentException("Cannot convert value of type " + object.getClass().getName() + " to Long.");
	}

	/**
	 * Resolves the id to an RpcFile first, then unwraps the local File; a null id gives null.
	 */
	private File objectToJavaFile(Object object) {
		RpcFile rpcFile = objectToJavaRpcFile(object);
		if(rpcFile == null) {
			return null;
		}
		return rpcFile.getFile();
	}

	/**
	 * Only string file ids are accepted, and resolving them needs the FileTranslator set for this
	 * call.
	 */
	private RpcFile objectToJavaRpcFile(Object object) {
		if(object == null) {
			return null;
		}
		if(object instanceof String) {
			FileTranslator tr = fileTranslator;
			if (tr == null) {
				throw new IllegalArgumentException(
						"Automatic file transfer is not enabled for this RPC call. Are you missing an RpcFileTransfer annotation.");
			}
			return tr.translateFileIdToFile((String) object);
		}
		throw new IllegalArgumentException("Cannot convert value of type " + object.getClass().getName() + " to File.");
	}

	/**
	 * The empty string, which getDefaultValue sends for a null enum, maps back to null. Other
	 * strings must match a constant name exactly, or Enum.valueOf throws IllegalArgumentException.
	 */
	private static Enum rpcValueToJavaEnum(Object object, Class<?> javaType) {
		if(object == null) {
			return null;
		}
		if(object instanceof String) {
			if("".equals(object)){
				// Default value for enum is null
				return null;
			}
			// map Enum value as String
			return Enum.valueOf((Class<? extends Enum>) javaType, (String) object);
		}
		throw new IllegalArgumentException(
				"Cannot convert value of type " + object.getClass().getName() + " to enum type " + javaType.getName() + ".");
	}

	/**
	 * An empty struct gives null instead of an instance. Otherwise the class needs a no-argument
	 * constructor. Keys without a matching field are ignored, and fields absent from the map or
	 * translating to null keep the constructor's value.
	 */
	private <T> T rpcMapToJavaObject(Map<?, ?> rpcMap, Class<T> javaType) {
		if(rpcMap.isEmpty()) {
			// Empty maps are not translated to value objects.
			return null;
		}
		T instance;
		try {
			instance = javaType.getDeclaredConstructor().newInstance();
		} catch (Exception e) {
			throw new IllegalArgumentException("The type " + javaType.getName() + " must have a public constructor without parameters to be used in value translation.");
		}

		// The fields come from ValueField for this translator's version, matching the selection
		// used when objects are sent.
		List<ValueField> fields = ValueField.findRpcValueFieldsForVersion(javaType, version, true);

		for (ValueField field : fields) {
			Object rpcValue = rpcMap.get(field.getRpcName());
			Object javaValue = rpcValue != null ? rpcValueToJavaValue(rpcValue, field.getGenericType()) : null;
			// Only set a field value if a translation is available. Otherwise the field shall keep its constructed default value.
			if (javaValue != null) {
				field.setValueOfInstance(instance, javaValue);
			}
		}

		return instance;
	}

	/**
	 * Unlike the Java-to-RPC side, a null map is rejected here rather than treated as empty.
	 */
	public <JavaKeyType, JavaValueType> Map<JavaKeyType, JavaValueType> rpcMapToJavaMap(Map<?, ?> rpcMap, Class<JavaKeyType> javaKeyType, Class<JavaValueType> javaValueType) {
		Validate.notNull(javaValueType, "No Java map value type has been given for this translation.");
		Validate.notNull(javaKeyType, "No Java map key type has been given for this translation.");
		Validate.notNull(rpcMap, "No Java map has been given for this translation.");
		return rpcMapToJavaMap(rpcMap, (Type) javaKeyType, (Type) javaValueType);
	}

	/**
	 * Keys are translated too, so a key "1" becomes Integer 1 when the key type is Integer. Keys
	 * that translate to equal values collapse, with the later entry winning.
	 */
	private <JavaKeyType, JavaValueType> Map<JavaKeyType, JavaValueType> rpcMapToJavaMap(Map<?, ?> rpcMap, Type javaKeyType, Type javaValueType) {
		Map<JavaKeyType, JavaValueType> javaMap = new HashMap<>();
		for (Entry<?, ?> entry : rpcMap.entrySet()) {
			JavaKeyType key = (JavaKeyType) rpcValueToJavaValue(entry.getKey(), javaKeyType);
			JavaValueType value = (JavaValueType) rpcValueToJavaValue(entry.getValue(), javaValueType);
			javaMap.put(key, value);
		}
		return javaMap;
	}

	public <JavaType> List<JavaType> rpcListToJavaList(List<?> rpcList, Class<JavaType> javaValueType) {
		Validate.notNull(javaValueType, "No Java element type has been given for this translation.");
		Validate.notNull(rpcList, "No Rpc list has been given for this translation.");
		return rpcListToJavaList(rpcList, (Type) javaValueType);
	}

	/**
	 * The result keeps the RPC list's order and size, each element translated separately, so null
	 * elements stay null.
	 */
	private <JavaType> List<JavaType> rpcListToJavaList(List<?> rpcList, Type javaValueType) {
		List<JavaType> javaList = new ArrayList<>(rpcList.size());
		for (Object rpcValue : rpcList) {
			javaList.add((JavaType) rpcValueToJavaValue(rpcValue, javaValueType));
		}
		return javaList;
	}

	/**
	 * The array is created with the given component type and the list's length, then filled in
	 * list order.
	 */
	private <JavaType> JavaType[] rpcListToJavaArray(List<?> rpcList, Class<JavaType> javaValueType) {
		@SuppressWarnings("unchecked")
		JavaType[] javaList = (JavaType[]) Array.newInstance(javaValueType, rpcList.size());
		int index = 0;
		for (Object rpcValue : rpcList) {
			javaList[index] = rpcValueToJavaValue(rpcValue, javaValueType);
			index++;
		}
		return javaList;
	}

	/**
	 * Uses exact set membership, so subclasses of these types are not passed through unchanged.
	 */
	private static boolean requiresNoTranslationOnAutomataic(Type type) {
		return classesRequiringNoTranslationOnAutomatic.contains(type);
	}

	/**
	 * These are the types an XML-RPC value carries directly, plus void, so Automatic translation
	 * returns them untouched.
	 */
	private static final Set<Class<?>> classesRequiringNoTranslationOnAutomatic;
	static {
		Set<Class<?>> noTranslationRequiredClasses = new HashSet<>();
		noTranslationRequiredClasses.add(void.class);
		noTranslationRequiredClasses.add(String.class);
		noTranslationRequiredClasses.add(Integer.class);
		noTranslationRequiredClasses.add(int.class);
		noTranslationRequiredClasses.add(Boolean.class);
		noTranslationRequiredClasses.add(boolean.class);
		noTranslationRequiredClasses.add(Double.class);
		noTranslationRequiredClasses.add(double.class);
		noTranslationRequiredClasses.add(Date.class);
		noTranslationRequiredClasses.add(byteArrayClass);

		classesRequiringNoTranslationOnAutomatic = noTranslationRequiredClasses;
	}

	/**
	 * Index 0 is the element type E of List<E>. A raw list type throws NullPointerException
	 * through Validate.
	 */
	private static Type getListValueTypeParameter(ParameterizedType parameterizedType) {
		Validate.notNull(parameterizedType, "The value translation only supports parameterized list types.");
		return getTypeParameter(parameterizedType, 0);
	}

	/**
	 * Index 1 is V in Map<K, V>; keys are handled separately by getMapKeyTypeParameter.
	 */
	private static Type getMapValueTypeParameter(ParameterizedType parameterizedType) {
		Validate.notNull(parameterizedType, "The value translation only supports parameterized map types.");
		return getTypeParameter(parameterizedType, 1);
	}

	private static Type getMapKeyTypeParameter(ParameterizedType parameterizedType) {
		Validate.notNull(parameterizedType, "The value translation only supports parameterized map types.");
		return getTypeParameter(parameterizedType, 0);
	}

	/**
	 * Returns the type argument at the given position as declared, which may itself be
	 * parameterized and is unwrapped again by the callers.
	 */
	private static Type getTypeParameter(ParameterizedType parameterizedType, int index) {
		return parameterizedType.getActualTypeArguments()[index];
	}

	/**
	 * Value objects are recognised only by the RpcValueObject annotation on the class itself.
	 */
	private static boolean isRpcValueObject(Class<?> cls) {
		return cls.isAnnotationPresent(RpcValueObject.class);
	}

	public FileTranslator getFileTranslator() {
		return fileTranslator;
	}

	public void setFileTranslator(FileTranslator fileTranslator) {
		this.fileTranslator = fileTranslator;
	}

	/**
	 * Each call starts a fresh visited set, so results do not depend on earlier checks.
	 */
	public static boolean isFileTranslationRequiredForType(final Type javaGenericType, final int valueObjectVersion) {
		return isFileTranslationRequiredForType(javaGenericType, valueObjectVersion, new HashSet<Class<?>>());
	}

	/**
	 * Follows map values, list elements, array components and value-object fields until a File or
	 * RpcFile type is found. Map keys are not examined, and a non-class type counts as file-free.
	 */
	private static boolean isFileTranslationRequiredForType(final Type javaGenericType, final int valueObjectVersion, final Set<Class<?>> visited) {
		final Type javaType;
		final Class<?> javaTypeClass;
		final ParameterizedType parameterizedType;
		if (javaGenericType instanceof ParameterizedType) {
			parameterizedType = (ParameterizedType) javaGenericType;
			javaType = parameterizedType.getRawType();
		} else {
			javaType = javaGenericType;
			parameterizedType = null;
		}

		if (javaType instanceof Class) {
			javaTypeClass = (Class<?>) javaType;
		} else {
			// Not a class or interface. Will never support Rpc values. No file translation required.
			return false;
		}

		if (isTranslatableFileType(javaTypeClass)) {
			return true;
		} else if (Map.class.isAssignableFrom(javaTypeClass)) {
			return isFileTranslationRequiredForType(getMapValueTypeParameter(parameterizedType), valueObjectVersion, visited);
		} else if (List.class.isAssignableFrom(javaTypeClass)) {
			return isFileTranslationRequiredForType(getListValueTypeParameter(parameterizedType), valueObjectVersion, visited);
		} else if (javaTypeClass.isArray()) {
			return isFileTranslationRequiredForType(javaTypeClass.getComponentType(), valueObjectVersion, visited);
		} else if (isRpcValueObject(javaTypeClass) && visited.add(javaTypeClass)) {
			List<ValueField> fields = ValueField.findRpcValueFieldsForVersion(javaTypeClass, valueObjectVersion, true);

			for (ValueField field : fields) {
				if (isFileTranslationRequiredForType(field.getGenericType(), valueObjectVersion, visited)) {
					return true;
				}
			}
		}

		return false;
	}

	/**
	 * Exact matches only, consistent with the equals checks used in javaValueToRpcAutomatic.
	 */
	private static boolean isTranslatableFileType(Class<?> javaTypeClass) {
		return File.class.equals(javaTypeClass) || RpcFile.class.equals(javaTypeClass);
	}
}
