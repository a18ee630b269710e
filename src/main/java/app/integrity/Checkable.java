/*
 * Contract pairing a boolean query b with an action a that takes an Android Context.
 */
package app.integrity;

import android.content.Context;

public interface Checkable {
    boolean b();

    void a(Context context);
}
