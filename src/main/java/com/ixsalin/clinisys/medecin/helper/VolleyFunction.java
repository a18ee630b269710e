package com.ixsalin.clinisys.medecin.helper;

import android.app.Activity;
import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.ixsalin.clinisys.utils.Alerte;

import java.nio.charset.StandardCharsets;

/**
 * The messages shown for a failed REST call of the doctors' portal.
 */
public class VolleyFunction {

    /**
     * Shows the message that fits the error and returns true: no connection or no answer in
     * time, a refused session (401/403), or the text the server sent with an error status. Returns
     * false, showing nothing, for any other error, so that the caller shows its own message. Nothing
     * is shown for a screen that is closing.
     */
    public static boolean onErrorMessage(Activity activity, Context context, VolleyError error) {
        if (activity.isFinishing())
            return true;
        String message = null;
        NetworkResponse response = error.networkResponse;
        if (error instanceof NoConnectionError || error instanceof TimeoutError)
            message = "Serveur injoignable, vérifiez votre connexion !";
        else if (error instanceof AuthFailureError || (response != null && (response.statusCode == 401 || response.statusCode == 403)))
            message = "Session expirée, veuillez vous reconnecter !";
        else if (response != null && response.data != null && response.data.length > 0)
            message = new String(response.data, StandardCharsets.UTF_8);
        if (message == null)
            return false;
        Alerte.getAlerte(context, false, message);
        return true;
    }
}
