/*
 * Maps a class to its outermost class by cutting its binary name at the first "$" and loading that
 * name again, and turns camel-case names into spaced words. getSimpleNormalClassName chains
 * getNormalizedClass and getSimpleName, so it relies on the cut name being loadable.
 */
package hwi.general.data;

import java.util.logging.Level;
import java.util.logging.Logger;

public class ClassHelper {
    public static String getNormalClassName(Class c){
        String name = c.getName();
        // Example: "a.B$C$1" becomes "a.B"; a name without "$" is returned unchanged.
        if (name.contains("$")) name = name.substring(0,name.indexOf("$"));
        return name;
    }
    
    public static Class getNormalizedClass(Class c){
        try {
            // Primitive classes are returned as they are, since Class.forName cannot load names
            // such as "int".
            if (c.isPrimitive()) return c;
            return Class.forName(ClassHelper.getNormalClassName(c));
        } catch (ClassNotFoundException ex) {
            Logger.getLogger(ClassHelper.class.getName()).log(Level.SEVERE, null, ex);
        }
        return null;
    }

    public static String getSimpleNormalClassName(Class c){
        return ClassHelper.getNormalizedClass(c).getSimpleName();
    }

    public static String prettyFromCamel(String className){
        StringBuffer buffer = new StringBuffer();
        for (int c=0;c<className.length();c++){
            // Example: "myClassName" becomes "My Class Name". Every uppercase letter after the
            // first gets a space before it, so "URL" gives "U R L". Digits and other characters
            // are copied unchanged.
            if (c==0)
                buffer.append(Character.toUpperCase(className.charAt(c)));
            else
            if (Character.isLowerCase(className.charAt(c)))
                buffer.append(className.charAt(c));
            else
            if (Character.isUpperCase(className.charAt(c)))
                buffer.append(" "+className.charAt(c));
            else
                buffer.append(className.charAt(c));
        }
        return buffer.toString();
    }
}
