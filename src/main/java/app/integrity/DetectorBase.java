/*
 * Abstract base that hands its report context to the superclass and keeps the callback as its
 * reporter; loading the class decodes one string and discards the result.
 */
package app.integrity;

import com.zallador.talsec_security.security.runner.a_2;
import com.zallador.talsec_security.security.runner.i_2;
import com.zallador.talsec_security.security.runner.j_2;

import app.strings.SecureStrings;

public abstract class DetectorBase extends a_2 {
    public final i_2 reporter;

    static {
        SecureStrings.decode(SecureStrings.fromHex("D0AAF37ABD26FD"));
    }

    public DetectorBase(ReportContext context, j_2 callback) {
        super(context);
        this.reporter = callback;
    }
}
