/*
 * Thin subclass of SecureRunnerBase that passes a context, a key and an item array unchanged to
 * the superclass constructor. Its static initializer decodes two strings it discards. It then
 * fills the static array values with 37 decoded strings. The array is built once, during class
 * initialization, and every caller shares it.
 */
package app.integrity;

import android.content.Context;

public final class ResourceConfig extends SecureRunnerBase {
    public ResourceConfig(Context context, String key, String[] items) {
        super(context, key, items);
    }

    static {
        // These two decoded results are not stored.
        b2.a_2.b(b2.a_2.d("E0AEE944B721C78A7621E3D1CEB4B3"));
        b2.a_2.b(b2.a_2.d("D1B7F152A02CF9A3513CE2"));
        // The final field is assigned here even though its declaration comes after this block.
        // Java allows a simple-name assignment before the declaration, so the array is filled
        // before any instance exists. Several encoded entries repeat within each group of nine, so
        // code that reads the array must not assume the decoded strings are distinct.
        values = new String[]{b2.a_2.b(
                b2.a_2.d("F89FD102")),
                b2.a_2.b(b2.a_2.d("D8BFF101")),
                b2.a_2.b(b2.a_2.d("F8BFF101")),
                b2.a_2.b(b2.a_2.d("D89FF101")),
                b2.a_2.b(b2.a_2.d("F89FF101")),
                b2.a_2.b(b2.a_2.d("D8BFD101")),
                b2.a_2.b(b2.a_2.d("F8BFD101")),
                b2.a_2.b(b2.a_2.d("D89FD101")),
                b2.a_2.b(b2.a_2.d("F89FD101")),
                b2.a_2.b(b2.a_2.d("F89FD101")),
                b2.a_2.b(b2.a_2.d("D8BFF100")),
                b2.a_2.b(b2.a_2.d("F8BFF100")),
                b2.a_2.b(b2.a_2.d("D89FF100")),
                b2.a_2.b(b2.a_2.d("F89FF100")),
                b2.a_2.b(b2.a_2.d("D8BFD100")),
                b2.a_2.b(b2.a_2.d("F8BFD100")),
                b2.a_2.b(b2.a_2.d("D89FD100")),
                b2.a_2.b(b2.a_2.d("F89FD100")),
                b2.a_2.b(b2.a_2.d("F89FD100")),
                b2.a_2.b(b2.a_2.d("D8BFF10F")),
                b2.a_2.b(b2.a_2.d("F8BFF10F")),
                b2.a_2.b(b2.a_2.d("D89FF10F")),
                b2.a_2.b(b2.a_2.d("F89FF10F")),
                b2.a_2.b(b2.a_2.d("D8BFD10F")),
                b2.a_2.b(b2.a_2.d("F8BFD10F")),
                b2.a_2.b(b2.a_2.d("D89FD10F")),
                b2.a_2.b(b2.a_2.d("F89FD10F")),
                b2.a_2.b(b2.a_2.d("F89FD10F")),
                b2.a_2.b(b2.a_2.d("D8BFF10E")),
                b2.a_2.b(b2.a_2.d("F8BFF10E")),
                b2.a_2.b(b2.a_2.d("D89FF10E")),
                b2.a_2.b(b2.a_2.d("F89FF10E")),
                b2.a_2.b(b2.a_2.d("D8BFD10E")),
                b2.a_2.b(b2.a_2.d("F8BFD10E")),
                b2.a_2.b(b2.a_2.d("D89FD10E")),
                b2.a_2.b(b2.a_2.d("F89FD10E")),
                b2.a_2.b(b2.a_2.d("F89FD10E"))};
    }

    public static final String[] values;
}
