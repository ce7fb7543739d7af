package solberel.util;

import java.text.MessageFormat;
import java.util.ResourceBundle;

/**
 * Looks up messages in the "messages" properties bundle of the package that
 * the context object or class belongs to.
 */
public class RB
{
    private RB(){}

    public static String getString(Object context, String key)
    {
        return getString(context, key, null);
    }

    public static String getString(Object context, String key, Object arg)
    {
        Class contextClass = (context instanceof Class) ? (Class) context : context.getClass();
        String name = contextClass.getName();
        String bundleName = name.substring(0, name.lastIndexOf('.') + 1) + "messages";
        String message = ResourceBundle.getBundle(bundleName, java.util.Locale.getDefault(), contextClass.getClassLoader()).getString(key);
        return (arg == null) ? message : MessageFormat.format(message, new Object[] { arg });
    }
}
