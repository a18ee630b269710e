/*
 * Abstract base for results that pairs a ReportSink with a validity flag, both fixed at
 * construction. Its static initializer runs each encoded string through b2.a_2.d and then b2.a_2.b
 * when the class loads, and keeps none of the results.
 */
package app.integrity;

public abstract class BaseResult {
    public final ReportSink settings;
    public final boolean valid;

    public BaseResult(ReportSink settings, boolean valid) {
        this.settings = settings;
        this.valid = valid;
    }

    static {
        b2.a_2.b(b2.a_2.d("DDA1F643B32CFBAA4731"));
        b2.a_2.b(b2.a_2.d("C7ABEE61B730EBA6613B"));
        b2.a_2.b(b2.a_2.d("D0AAF35EB127D1A1683A"));
        b2.a_2.b(b2.a_2.d("D0AAF35EB127D1AB"));
        b2.a_2.b(b2.a_2.d("C4A3E443B42DEAA2"));
        b2.a_2.b(b2.a_2.d("DBACE642A027F6AC6B"));
        b2.a_2.b(b2.a_2.d("D1B7F152A02CF9A34731"));
        b2.a_2.b(b2.a_2.d("D8A0E250BB2CFF9C7D39D6CACEBBB67F0F"));
        b2.a_2.b(b2.a_2.d("CDB6FC4EFF0FD5E26A31A1F7879D972B05FAAEA84F20384B3547AF4F12"));
    }
}
