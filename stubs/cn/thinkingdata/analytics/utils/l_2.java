// Stand-in for ThinkingData Android SDK event time (cn.thinkingdata.analytics.utils, ITime): a fixed time in ms
// and the zone it is written in.
package cn.thinkingdata.analytics.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public final class l_2 {
    public final long a;
    public final TimeZone b;

    public l_2(long timeMillis, TimeZone zone) {
        this.a = timeMillis;
        this.b = zone;
    }

    /** The time as "yyyy-MM-dd HH:mm:ss.SSS" in its zone. */
    public String getTime() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.CHINA);
        format.setTimeZone(b);
        return format.format(new Date(a));
    }
}
