/*
 * Concrete ReportBase that passes its four constructor arguments straight to the base class. It
 * keeps the base toJson output unchanged and overrides it only to make it final.
 */
package app.integrity;

import strings.SecureStrings;
import com.zallador.talsec_security.security.runner.SecurityConfig;
import org.json.JSONException;
import org.json.JSONObject;

public final class JsonReport extends ReportBase {

   static {
      SecureStrings.reveal(SecureStrings.pack("D5ACE652A131F1AD6739EFD7D994AF611B"));
   }

   public JsonReport(ReportSink sink, SecurityConfig config, ReportLevel level, boolean disableStorage) {
      super(sink, config, level, disableStorage);
   }

   @Override
   public final JSONObject toJson() throws JSONException {
      return super.toJson();
   }
}
