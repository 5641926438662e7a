/*
 * Static helpers that build billing log records: one shortens an exception into a name-and-message
 * string, and the other two assemble payload objects through builders. Each helper catches its own
 * failures, logs them under the BillingLogger tag and returns null instead of throwing, so callers
 * must handle a null result. Loading this class also initializes BillingConstants through the
 * static block.
 */
package app.identifier;

import com.google.android.gms.internal.play_billing.f3_2;
import com.google.android.gms.internal.play_billing.g3_2;
import com.google.android.gms.internal.play_billing.i3_2;
import com.google.android.gms.internal.play_billing.j3_2;
import com.google.android.gms.internal.play_billing.k3_2;
import com.google.android.gms.internal.play_billing.m3_2;
import com.google.android.gms.internal.play_billing.v1_2;
import com.google.android.gms.internal.play_billing.w_2;

public abstract class BillingLogUtil {
    /**
     * Zero; fields equal to it are treated as unset and are left out of the payload.
     */
    public static final int DEFAULT_FLAG;

    static {
        DEFAULT_FLAG = 0;
        // Reading the constant forces BillingConstants to initialize and register its actions
        int defaultValue = BillingConstants.DEFAULT_VALUE;
    }

    /**
     * Returns at most 40 characters of SimpleName:message, with a null message taken as empty; for
     * example IllegalStateException with message Service disconnected gives 42 characters, cut to
     * IllegalStateException:Service disconnect.
     */
    public static String truncateExceptionInfo(Exception e) {
        if (e == null) {
            return null;
        }
        try {
            String simpleName = e.getClass().getSimpleName();
            String message = e.getMessage();
            if (message == null) {
                message = "";
            }
            String info = simpleName + ":" + message;
            int loggerFlag = w_2.a;
            return info.length() > 40 ? info.substring(0, 40) : info;
        } catch (Throwable e1) {
            w_2.i("BillingLogger", "Unable to get truncated exception info", e1);
            return null;
        }
    }

    /**
     * The event supplies the code and message. Its extraCode and the detailCode are added only
     * when non-zero, extra only when non-null, and action only when it is not
     * BROADCAST_ACTION_UNSPECIFIED. A null event or action makes a call throw, which is caught,
     * logged and turned into a null result.
     */
    public static g3_2 createLoggingPayload(int detailCode, int payloadType, Event event, String extra, m3_2 action) {
        try {
            j3_2 detailsBuilder = k3_2.s();
            detailsBuilder.d(event.code);
            String message = event.message;
            detailsBuilder.b();
            k3_2.o(detailsBuilder.b, message);
            int extraCode = event.extraCode;
            if (extraCode != DEFAULT_FLAG) {
                detailsBuilder.b();
                k3_2.p(detailsBuilder.b, extraCode);
            }
            if (detailCode != DEFAULT_FLAG) {
                detailsBuilder.c(detailCode);
            }
            if (extra != null) {
                detailsBuilder.b();
                k3_2.n(detailsBuilder.b, extra);
            }
            f3_2 payloadBuilder = g3_2.v();
            payloadBuilder.c(detailsBuilder);
            payloadBuilder.e(payloadType);
            if (!action.equals(m3_2.BROADCAST_ACTION_UNSPECIFIED)) {
                payloadBuilder.b();
                g3_2.p(payloadBuilder.b, action);
            }
            return payloadBuilder.a();
        } catch (Throwable e) {
            w_2.i("BillingLogger", "Unable to create logging payload", e);
            return null;
        }
    }

    /**
     * Only Exception is caught here, unlike createLoggingPayload, so an Error still propagates to
     * the caller.
     */
    public static i3_2 createErrorPayload(int code, m3_2 action) {
        try {
            v1_2 builder = i3_2.t();
            builder.b();
            i3_2.s(builder.b, code);
            if (!action.equals(m3_2.BROADCAST_ACTION_UNSPECIFIED)) {
                builder.b();
                i3_2.o(builder.b, action);
            }
            return builder.a();
        } catch (Exception e) {
            w_2.i("BillingLogger", "Unable to create logging payload", e);
            return null;
        }
    }
}
