/*
 * Runner subclass that does nothing when run: a ignores its context and b always returns false,
 * while the static block registers a pair of strings with Diagnostics when the class loads.
 */
package app.integrity;

import android.content.Context;

import com.zallador.talsec_security.security.runner.a_2;

import diagnostics.Diagnostics;

public final class NoOpRunnerTask extends a_2 {
    static {
        Diagnostics.register("DBB9E045BE23E1","D5A17305EFAD58157E9E1ECEC70F1B559A7F299B35F241EE44CA66B48CE8B773836B8582DF3B");
    }
    public NoOpRunnerTask(RunnerContext args){
        super(args);
    }

    @Override
    public final void a(Context input) {
    }

    @Override
    public final boolean b() {
        return false;
    }

}
