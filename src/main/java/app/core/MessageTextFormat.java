/*
 * Renders a message by reflection. appendMessage collects the getters, setters and has-methods of
 * the message class, picks which fields to print, and hands each to appendField. appendField
 * writes the name in snake case and the value by type, calling back into appendMessage for nested
 * messages. All output goes into one shared StringBuilder, with i as the current indent in spaces.
 * Each field starts with a newline, so the top level begins with "\n" and has no enclosing braces.
 */
package app.core;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * Prints a generated message in the protocol buffer text format (not JSON), as its toString.
 */
public abstract class MessageTextFormat {
    /**
     * Filled once in the static block, so appendIndent copies slices of it instead of appending
     * spaces one by one.
     */
    public static final char[] SPACES = new char[80];

    static {
        Arrays.fill(SPACES, ' ');
    }

    /**
     * Writes one text-format field per value. List elements repeat the field name, and each map
     * entry becomes a block with key and value fields.
     */
    public static void appendField(StringBuilder sb, int i, String str, Object obj) {
        // A list or map writes nothing of its own, so an empty one prints no field at all.
        if (obj instanceof List) {
            for (Object element : (List) obj) {
                appendField(sb, i, str, element);
            }
        } else if (obj instanceof Map) {
            for (Map.Entry entry : (Set<Map.Entry>) ((Map) obj).entrySet()) {
                appendField(sb, i, str, entry);
            }
        } else {
            sb.append('\n');
            appendIndent(sb, i);
            // Turns a camel-case name into snake case, e.g. "phoneNumber" becomes "phone_number".
            // Every capital gets an underscore, so "URLs" becomes "u_r_ls".
            if (!str.isEmpty()) {
                StringBuilder snakeCase = new StringBuilder();
                snakeCase.append(Character.toLowerCase(str.charAt(0)));
                for (int pos = 1; pos < str.length(); pos++) {
                    char charAt = str.charAt(pos);
                    if (Character.isUpperCase(charAt)) {
                        snakeCase.append("_");
                    }
                    snakeCase.append(Character.toLowerCase(charAt));
                }
                str = snakeCase.toString();
            }
            sb.append(str);
            if (obj instanceof String) {
                sb.append(": \"");
                // Strings are escaped as their UTF-8 bytes, the same way as byte fields.
                sb.append(Base64Util.escape(new ImmutableBytes(((String) obj).getBytes(TextCharsets.DEFAULT))));
                sb.append('\"');
            } else if (obj instanceof ImmutableBytes) {
                sb.append(": \"");
                sb.append(Base64Util.escape((ImmutableBytes) obj));
                sb.append('\"');
            } else if (obj instanceof GeneratedMessageBase) {
                sb.append(" {");
                // Nested messages and map entries are indented two spaces more than their braces.
                appendMessage((GeneratedMessageBase) obj, sb, i + 2);
                sb.append("\n");
                appendIndent(sb, i);
                sb.append("}");
            } else if (obj instanceof Map.Entry) {
                int nestedIndent = i + 2;
                sb.append(" {");
                Map.Entry mapEntry = (Map.Entry) obj;
                appendField(sb, nestedIndent, "key", mapEntry.getKey());
                appendField(sb, nestedIndent, "value", mapEntry.getValue());
                sb.append("\n");
                appendIndent(sb, i);
                sb.append("}");
            } else {
                // Numbers, booleans and other values are appended through their string form,
                // unquoted.
                sb.append(": ");
                sb.append(obj);
            }
        }
    }

    /**
     * Copies at most 80 spaces per step, e.g. 170 is written as 80, 80 and 10. Zero or a negative
     * count adds nothing.
     */
    public static void appendIndent(StringBuilder sb, int i) {
        while (i > 0) {
            int min = Math.min(80, i);
            sb.append(SPACES, 0, min);
            i -= min;
        }
    }

    /**
     * Prints a message by reflection. Public no-argument getters, visited in name order through
     * the TreeMap, become fields; setters and has-methods decide which of them count.
     */
    public static void appendMessage(GeneratedMessageBase messageObject, StringBuilder sb, int i) {
        boolean hasValue;
        // hashSet holds setter names, hashMap has-methods by name, and treeMap the getters sorted
        // by name. Fields therefore print in alphabetical order of their getters, not in
        // field-number order. getDeclaredMethods sees only methods declared in the message class
        // itself, not inherited ones.
        HashSet hashSet = new HashSet();
        HashMap hashMap = new HashMap();
        TreeMap treeMap = new TreeMap();
        for (Method method : messageObject.getClass().getDeclaredMethods()) {
            if (!Modifier.isStatic(method.getModifiers()) && method.getName().length() >= 3) {
                // Setters are recorded by name only, whatever their visibility or parameters,
                // since only their existence is checked later.
                if (method.getName().startsWith("set")) {
                    hashSet.add(method.getName());
                } else if (Modifier.isPublic(method.getModifiers()) && method.getParameterTypes().length == 0) {
                    if (method.getName().startsWith("has")) {
                        hashMap.put(method.getName(), method);
                    } else if (method.getName().startsWith("get")) {
                        treeMap.put(method.getName(), method);
                    }
                }
            }
        }
        for (Map.Entry entry : (Set<Map.Entry>) treeMap.entrySet()) {
            String str = (String) entry.getKey();
            // Drops the "get" prefix, e.g. "getPhoneList" gives "PhoneList".
            String substring = str.substring(3);
            // A "getXList" getter returning List is a repeated field named X. "OrBuilderList"
            // views and a bare "getList" are skipped.
            if (substring.endsWith("List") && !substring.endsWith("OrBuilderList") && !substring.equals("List") && entry.getValue() != null && ((Method) entry.getValue()).getReturnType().equals(List.class)) {
                // For example, getPhoneList yields "Phone", which appendField writes as "phone"
                // once per element; lists need no setter.
                appendField(sb, i, substring.substring(0, substring.length() - 4), GeneratedMessageBase.invokeMethod((Method) entry.getValue(), messageObject));
            } else if (substring.endsWith("Map") && !substring.equals("Map") && entry.getValue() != null && ((Method) entry.getValue()).getReturnType().equals(Map.class) && !((Method) entry.getValue()).isAnnotationPresent(Deprecated.class) && Modifier.isPublic(((Method) entry.getValue()).getModifiers())) {
                // For example, getLabelsMap yields "Labels", printed as one "labels" block per
                // entry. Deprecated map getters are skipped.
                appendField(sb, i, substring.substring(0, substring.length() - 3), GeneratedMessageBase.invokeMethod((Method) entry.getValue(), messageObject));
            } else if (hashSet.contains("set".concat(substring)) && (!substring.endsWith("Bytes") || !treeMap.containsKey("get".concat(String.valueOf(str.substring(3, str.length() - 5)))))) {
                Method method2 = (Method) entry.getValue();
                Method method3 = (Method) hashMap.get("has".concat(substring));
                if (method2 != null) {
                    Object obj = GeneratedMessageBase.invokeMethod(method2, messageObject);
                    if (method3 == null) {
                        // without a has-method, a field is printed only when it differs from its default value
                        if (obj instanceof Boolean) {
                            hasValue = ((Boolean) obj).booleanValue();
                        } else if (obj instanceof Integer) {
                            hasValue = ((Integer) obj).intValue() != 0;
                        } else if (obj instanceof Float) {
                            // Comparing raw bits makes -0.0 count as set, while 0.0 does not.
                            hasValue = Float.floatToRawIntBits(((Float) obj).floatValue()) != 0;
                        } else if (obj instanceof Double) {
                            hasValue = Double.doubleToRawLongBits(((Double) obj).doubleValue()) != 0;
                        } else if (obj instanceof String) {
                            hasValue = !obj.equals("");
                        } else if (obj instanceof ImmutableBytes) {
                            hasValue = !obj.equals(ImmutableBytes.EMPTY);
                        } else if (obj instanceof ProtoMessage) {
                            hasValue = obj != (GeneratedMessageBase) ((GeneratedMessageBase) obj).dynamicMethod(6);
                        } else if (obj instanceof Enum) {
                            // The first enum constant counts as the default value.
                            hasValue = ((Enum) obj).ordinal() != 0;
                        } else {
                            hasValue = true;
                        }
                    } else {
                        // The has-method alone decides, even when the value equals its default.
                        hasValue = ((Boolean) GeneratedMessageBase.invokeMethod(method3, messageObject)).booleanValue();
                    }
                    // A field that counts as unset prints nothing, not even its name.
                    if (hasValue) {
                        appendField(sb, i, substring, obj);
                    }
                }
            }
        }
        UnknownFieldSet unknownFieldSet = messageObject.unknownFields;
        if (unknownFieldSet != null) {
            // For example, tag 26 gives 26 >>> 3 = 3, so the value prints under the name "3".
            for (int n = 0; n < unknownFieldSet.count; n++) {
                // the field number is the tag without its three wire-type bits
                appendField(sb, i, String.valueOf(unknownFieldSet.tags[n] >>> 3), unknownFieldSet.values[n]);
            }
        }
    }
}
