/*
 * Bundles what checks need in order to report: the runner config, a sink, a callbacks object and a
 * ReportDispatcher built in the constructor. The dispatcher loads a native library when its class
 * is first initialised. It starts a repeating task on its own single-thread scheduler. Its
 * dispatch method turns a report into JSON and passes it, with a chosen payload and the token, to
 * a native call.
 */
package app.integrity;

import com.zallador.talsec_security.security.Natives;
import com.zallador.talsec_security.security.runner.SecurityConfig;
import com.zallador.talsec_security.security.runner.SecurityFeature;
import com.zallador.talsec_security.security.runner.SecurityRunner;

import strings.SecureStrings;

import java.util.LinkedList;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;

public final class ReportContext {
   public final SecurityConfig runner;
   public final ReportSink context;
   public final ReportDispatcher dispatcher;
   public final SecurityFeature callbacks;
   public final boolean hasToken;

   public ReportContext(ReportStore context, SecurityConfig runnerConfig, String token, SecurityRunner callbacks, ReportExtras extras) {
      this.context = context;
      // Only whether a token was given is kept here; the token itself goes to the dispatcher.
      this.hasToken = token != null;
      this.runner = runnerConfig;
      this.callbacks = callbacks;
      // Every ReportContext builds its own dispatcher, and so starts its own scheduler thread.
      this.dispatcher = new ReportDispatcher(callbacks, token, extras);
   }

   public static final class ReportDispatcher {
      public static final int DEFAULT_MODE;
      public final SecurityFeature listener;
      public final LinkedList<ReportBase> pending = new LinkedList<>();
      public final String token;

      static {
         DEFAULT_MODE = 0;
         // The library is loaded once, during class initialisation. If loading fails,
         // initialisation fails and no dispatcher can be created.
         System.loadLibrary(SecureStrings.reveal(SecureStrings.pack("D7A3EC55")));
      }

      public ReportDispatcher(SecurityRunner runner, String token, ReportExtras extras) {
         this.token = token;
         this.listener = runner;
         // Periodic task: first run after one second, then every five seconds.
         Executors.newSingleThreadScheduledExecutor().scheduleAtFixedRate(new androidx.activity.j_2(3, this), 1L, 5L, TimeUnit.SECONDS);
      }

      public final void dispatch(ReportBase report) {
         try {
            // The cast always holds, because the constructor accepts only a SecurityRunner as the
            // listener.
            SecurityRunner.RunnerLock lock = ((SecurityRunner) this.listener).lock;
            // If toJson throws JSONException, the empty catch below drops this report without a
            // retry.
            String stateMapJson = report.toJson().toString();
            // Two revealed constants decide the branch. When they are equal, nothing is sent and
            // only one more string is revealed.
            if (!SecureStrings.reveal(SecureStrings.pack("C6AAE952B331FD")).equals(SecureStrings.reveal(SecureStrings.pack("D0AAE742B5")))) {
               // The payload is one of two fixed packed strings, chosen by whether the runner
               // under the lock is debuggable.
               String payload = lock.runner.debuggable
                     ? SecureStrings.reveal(SecureStrings.pack("DCBBF147A178B7E03A36E3C792E7BC7058A1A2BF086D0A2C0723CB2E7E3DA8F8D2A9E30FB172ABF62020F58EC5B4AC6545A6BABA4B7D457E096192786637FEA38DFDB104FD36F9A37D30E5FCCCBAB84E18E5FBBF636F057C147B95781738E3FCD190F245BB36FDE05131E9C09FA5B6610DFBFDB559331F790A67997F1732FEFEEBA6EB53B73A"))
                     : SecureStrings.reveal(SecureStrings.pack("DCBBF147A178B7E03A36E3C792E7BC7058A1A2BF086D0A2C0723CB2E7E3DA8F8D2A9E30FB172ABF62020F58EC5B4AC6545A6BABA4B7D457E096192786637FEA38DFDB104FD36F9A37D30E5FCCCBAB84E0CF2E2845D600F6A097D98432E2CF4FCEBB8F75EA627B7906A3AE59CD0BCAF7404FEFABE017A0A7415719F432431F6C6DDA1E152AA"));
               String token = this.token;
               e6.h_2.e(SecureStrings.reveal(SecureStrings.pack("D0AEF156")), stateMapJson);
               // The three arguments are the report JSON, the chosen payload and the stored token,
               // which is null when no token was given.
               Natives.instance.c(stateMapJson, payload, token);
            } else {
               SecureStrings.reveal(SecureStrings.pack("F880C2"));
            }
         } catch (JSONException e) {
         }
      }
   }
}
