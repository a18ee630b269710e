/*
 * Abstract runner base that passes its RunnerContext to the superclass and stores the given
 * callback in a final field for subclasses.
 */
package app.integrity;

import app.strings.SecureStrings;

public abstract class SecureRunner extends com.zallador.talsec_security.security.runner.a_2 {

    static {
        SecureStrings.decode(SecureStrings.parse("C7B6F643B72FCE9F40"));
    }

    public final com.zallador.talsec_security.security.runner.i_2 callback;

    public SecureRunner(RunnerContext context, com.zallador.talsec_security.security.runner.j_2 callback) {
        super(context);
        this.callback = callback;
    }

}
