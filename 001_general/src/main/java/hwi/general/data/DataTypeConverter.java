/*
 * Converts between strings and values of enums, primitives, their wrappers, Date and String, with
 * the target type chosen by class name. fromString first resolves the name to a class to detect
 * enums, then compares the name against fixed type names. toString reverses the conversion for
 * enums and dates. Both methods share one static SimpleDateFormat, and setDateFormat replaces it,
 * so a format set first applies to every later date conversion in both directions.
 */
package hwi.general.data;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.logging.Level;
import java.util.logging.Logger;

public class DataTypeConverter {
    private static SimpleDateFormat ourDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    public static void setDateFormat(SimpleDateFormat format){
        ourDateFormat = format;
    }

    public static SimpleDateFormat getDateFormat() {
        return ourDateFormat;
    }
    
    /**
     * Returns null when the name cannot be loaded or matches no type below. Bad numbers throw
     * NumberFormatException from the parse calls, and bad dates throw ParseException.
     */
    public static Object fromString(String objText, String className) throws ParseException {
        try {
            // First, find out if object is an enum
            Class cls = DataTypeConverter.getAnyClassByName(className);
            // Enum.valueOf needs the exact constant name, so "RED" does not match "red"; an
            // unknown name throws IllegalArgumentException.
            if (cls.isEnum()) return Enum.valueOf(cls,objText);
        } catch (ClassNotFoundException ex) {
            Logger.getLogger(DataTypeConverter.class.getName()).log(Level.SEVERE, null, ex);
            return null;
        }
        // Primitive names must match exactly, because getAnyClassByName above has already resolved
        // them. parseBoolean gives true only for "true" in any case, and false for any other text.
        if (className.equals("boolean")) return Boolean.parseBoolean(objText);
        if (className.equals("byte")) return Byte.parseByte(objText);
        if (className.equals("short")) return Short.parseShort(objText);
        if (className.equals("int")) return Integer.parseInt(objText);
        if (className.equals("long")) return Long.parseLong(objText);
        if (className.equals("float")) return Float.parseFloat(objText);
        if (className.equals("double")) return Double.parseDouble(objText);
        // An empty string gives null for the primitive char, as for the wrapper branch below.
        if (className.equals("char")) return (objText.length()>0) ? Character.valueOf(objText.charAt(0)) : null;
        // "void" resolves to a class above but has no value.
        if (className.equals("void")) return null;
        if (className.equalsIgnoreCase("java.lang.Boolean")) return Boolean.valueOf(objText);
        if (className.equalsIgnoreCase("java.lang.Byte")) return Byte.valueOf(objText);
        if (className.equalsIgnoreCase("java.lang.Character"))return (objText.length()>0) ? Character.valueOf(objText.charAt(0)) : null;
        if (className.equalsIgnoreCase("java.lang.Short")) return Short.valueOf(objText);
        if (className.equalsIgnoreCase("java.lang.Integer")) return Integer.valueOf(objText);
        if (className.equalsIgnoreCase("java.lang.Long")) return Long.valueOf(objText);
        if (className.equalsIgnoreCase("java.lang.Float")) return Float.valueOf(objText);
        if (className.equalsIgnoreCase("java.lang.Double")) return Double.valueOf(objText);
        if (className.equalsIgnoreCase("java.util.Date")){
            return ourDateFormat.parse(objText);
        }
        if (className.equalsIgnoreCase("java.lang.String")) return objText;
        return null;
    }
    
    /**
     * Enums give name() rather than any overridden toString, so Enum.valueOf in fromString can
     * read the result back. Only an exact Date class matches the check below; any other object
     * uses its own toString. A null obj throws NullPointerException.
     */
    public static String toString(Object obj){
        Class cls = obj.getClass();
        if (cls.isEnum()) return ((Enum)obj).name();
        if (cls.equals(Date.class)) return ourDateFormat.format((Date)obj);
        return obj.toString();
    }

    /**
     * Primitive keywords are mapped by hand because Class.forName would throw
     * ClassNotFoundException for them. Other names go to forName and must be full binary names,
     * such as "java.lang.Integer".
     */
    public static Class getAnyClassByName(String name) throws ClassNotFoundException {
        if (name.equals("boolean")) return boolean.class;
        if (name.equals("byte")) return byte.class;
        if (name.equals("short")) return short.class;
        if (name.equals("int")) return int.class;
        if (name.equals("long")) return long.class;
        if (name.equals("float")) return float.class;
        if (name.equals("double")) return double.class;
        if (name.equals("char")) return char.class;
        if (name.equals("void")) return void.class;
        return Class.forName(name);
    }
}
