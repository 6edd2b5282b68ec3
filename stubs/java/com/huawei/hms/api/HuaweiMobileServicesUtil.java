package com.huawei.hms.api;

import android.app.Application;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for Huawei Mobile Services' set-up: it keeps the Application it is handed, and signs
 * what the services vouch for (player sign-ins, purchases) with a key it shares with the API
 * server stand-in, which checks those signatures.
 */
public class HuaweiMobileServicesUtil {
    private static final byte[] KEY = "hms-stand-in-signing-key".getBytes(StandardCharsets.UTF_8);

    private static Application application;

    public static void setApplication(Application app) {
        application = app;
    }

    public static Application getApplication() {
        return application;
    }

    /**
     * Base64 of HMAC-SHA256 over the UTF-8 data.
     */
    public static String sign(String data) {
        // Huawei's own class has no such method; here every signature comes from the one fixed key
        // above.
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(KEY, "HmacSHA256"));
            return Base64.getEncoder().encodeToString(mac.doFinal(data.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
