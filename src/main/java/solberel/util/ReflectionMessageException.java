package solberel.util;

import java.lang.reflect.Field;

/**
 * An exception whose message is the text, in the messages bundle of its
 * package, keyed by its class name without the package ("Outer.Inner" for a
 * nested class). Each "{field}" in the text is replaced by the value of that
 * public field.
 */
public class ReflectionMessageException extends Exception
{
    public ReflectionMessageException()
    {
        super();
    }

    public String getMessage()
    {
        String name = getClass().getName();
        String key = name.substring(name.lastIndexOf('.') + 1).replace('$', '.');
        String message = RB.getString(this, key);
        Field[] fields = getClass().getFields();
        for (int i = 0; i < fields.length; i++) {
            try {
                message = message.replace("{" + fields[i].getName() + "}", String.valueOf(fields[i].get(this)));
            }
            catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        return message;
    }
}
