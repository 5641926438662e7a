/*
 * Robolectric tests for device info, config state, record file framing, the push register store
 * and a reply adapter. JCommonHelper is driven through static sync calls whose state carries from
 * one assertion to the next, so the order inside the first test matters. DataCollectorDefaultApi
 * is a singleton, reset by reflection so that a new instance reads the persisted flag again. The
 * record test installs a shadow fstat so that file sizes are real, then corrupts the file on disk
 * to reach several report stages.
 */
package cn.jiguang.storage;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.*;
import android.os.*;
import android.os.Process;
import android.provider.Settings;
import android.system.*;
import android.util.DisplayMetrics;
import app.bridge.DispatchAdapter;
import cn.jiguang.helper.JCommonHelper;
import cn.jiguang.helper.JCommonHelper.DataCollectorDefaultApi;
import cn.jiguang.util.ProcessUtils;
import com.hihonor.push.sdk.*;
import java.io.*;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.*;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class PushDataTest {
    final Context ctx = RuntimeEnvironment.getApplication();

    /**
     * Sets the private static instance field to null before calling getInstance, so a new object
     * is built and rereads the config-control flag from preferences.
     */
    static DataCollectorDefaultApi freshApi(Context ctx) throws Exception {
        Field instance = DataCollectorDefaultApi.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        return DataCollectorDefaultApi.getInstance(ctx);
    }

    @Test
    public void jcommonHelperAnswersThisDeviceAndItsState() throws Exception {
        Settings.Secure.putString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID, "a1d");
        DisplayMetrics m = new DisplayMetrics();
        ctx.getSystemService(android.view.WindowManager.class).getDefaultDisplay().getRealMetrics(m);
        // Each getter is compared with what the platform reports; mac and oaid answer empty, and
        // getImei returns its argument.
        assertEquals(Arrays.asList("a1d", Build.BRAND, Locale.getDefault().getLanguage(), Build.MANUFACTURER,
                        Build.MODEL, Build.VERSION.RELEASE, m.widthPixels + "*" + m.heightPixels,
                        TimeZone.getDefault().getID(), "", "", "d"),
                Arrays.asList(JCommonHelper.getAndroidId(), JCommonHelper.getBrand(), JCommonHelper.getLanguage(),
                        JCommonHelper.getManufacturer(), JCommonHelper.getModel(), JCommonHelper.getOsVersionName(),
                        JCommonHelper.getResolutione(), JCommonHelper.getTimeZone(), JCommonHelper.getMac(),
                        JCommonHelper.getOaid(), JCommonHelper.getImei("d")));
        // Screen size is a decimal number with exactly one digit after the point.
        assertTrue(JCommonHelper.getScreenSize().matches("\\d+\\.\\d"));
        assertNull(JCommonHelper.getNcidBox());

        // once, and only with an app key in the manifest metadata
        List<Bundle> setups = new ArrayList<>();
        // Only callbacks with id 10 are kept; these carry the setup bundle.
        JCommonHelper.JCommonDispatcher.registerCallback((id, data) -> {
            if (id == 10) setups.add(data);
        });
        // This first call runs before any metadata exists, so it must not emit a setup.
        JCommonHelper.initServerConfig(ctx);
        Bundle meta = new Bundle();
        meta.putString("JPUSH_APPKEY", " k1 ");
        shadowOf(ctx.getPackageManager()).getInternalMutablePackageInfo(ctx.getPackageName()).applicationInfo.metaData = meta;
        JCommonHelper.initServerConfig(ctx);
        JCommonHelper.initServerConfig(ctx);
        // Two calls with the app key present yield one setup, so initialization runs once, and the
        // key is trimmed from " k1 " to "k1".
        assertEquals(1, setups.size());
        assertEquals("k1", setups.get(0).getString("appKey"));
        assertEquals(330, setups.get(0).getInt("jversion"));

        // config checks answer from the kept state
        PushRegisterStore.setUnregisteredCache(false);
        JCommonHelper.syncAuthState(true);
        JCommonHelper.syncForegroundState(true);
        // With auth on, the default check follows the foreground flag, while isConfigEnabled still
        // answers true in the background.
        assertTrue(JCommonHelper.isConfigEnabledDefault(7, true));
        JCommonHelper.syncForegroundState(false);
        assertFalse(JCommonHelper.isConfigEnabledDefault(7, true));
        assertTrue(JCommonHelper.isConfigEnabled(7));
        PushRegisterStore.setUnregisteredCache(true); // an unregistered push forces auth off
        JCommonHelper.syncAuthState(true);
        // Because the cached unregistered flag is true, auth stays off even though it was synced
        // as true.
        assertFalse(JCommonHelper.isConfigEnabled(7));
        Bundle user = new Bundle();
        user.putBoolean("DISABLE_DATA", true);
        JCommonHelper.syncUserConfig(user);
        // With DISABLE_DATA set in the user config, all-false arguments still answer true, but
        // setting the second argument makes the answer false.
        assertTrue(JCommonHelper.isConfigEnable(7, false, false, false, false, false));
        assertFalse(JCommonHelper.isConfigEnable(7, true, false, false, false, false));

        // the config-control flag is persisted per process
        SharedPreferences flags = ctx.getSharedPreferences(
                "cn.jiguang.sdk.common.core_middle_common_" + ProcessUtils.getProcessName(ctx), 0);
        // Cleared first so that the fresh API starts with config control off.
        flags.edit().clear().commit();
        DataCollectorDefaultApi api = freshApi(ctx);
        assertFalse(api.isConfigControl());
        assertEquals("a1d", api.getAndroidId());
        api.applyConfigControl();
        // applyConfigControl persists load_config in the file named for this process, and the next
        // fresh instance reads it back as enabled.
        assertTrue(flags.getBoolean("load_config", false));
        api = freshApi(ctx);
        assertTrue(api.isConfigControl());
        assertEquals(m.widthPixels + "*" + m.heightPixels, api.getResolutione());
    }

    /** Robolectric's fstat answers size 0 for any descriptor; this one asks the open file. */
    @Implements(Os.class)
    public static class RealFstat {
        @Implementation
        protected static StructStat fstat(FileDescriptor fd) throws IOException {
            // Builds a StructStat whose size field is the channel size of the descriptor's open
            // file; every other field is zero.
            return new StructStat(0, 0, 0, 0, 0, 0, 0, new FileInputStream(fd).getChannel().size(), 0, 0, 0, 0, 0);
        }
    }

    @Test
    @Config(shadows = RealFstat.class)
    public void probeRecordFramesSlotsAndFailureReports() throws Exception {
        File dir = ctx.getFilesDir();
        File file = new File(dir, "probe");
        List<String> reports = new ArrayList<>();
        // The reporter records op, stage, length and detail, so the final list shows each failure
        // in order.
        ProbeRecordFile probe = new ProbeRecordFile(dir, "probe", (op, stage, len, detail) ->
                reports.add(op + " " + stage + " " + len + " " + detail));
        assertNull(probe.readWithReport()); // missing file: no report
        assertTrue(probe.publishVerified("hello".getBytes()));
        assertEquals(20, file.length()); // 10 head + 5 + 1 pad + 4 crc: length % 10 is slot 0
        // A second instance on the same file with no reporter.
        ProbeRecordFile next = new ProbeRecordFile(dir, "probe", null);
        assertArrayEquals("hello".getBytes(), next.read()); // a read continues after the file's slot
        assertTrue(next.publish("hi".getBytes()));
        // The 21-byte frame is 10 bytes of head, 2 of payload, 5 of pad and 4 of crc, which
        // matches the pad=5 in the later crc report; 21 % 10 gives slot 1.
        assertEquals(21, file.length());
        RecordFile record = new RecordFile(dir, "probe", (op, stage, len, detail) ->
                reports.add("record " + stage + " " + len));
        // RecordFile reads the frame that ProbeRecordFile wrote.
        assertArrayEquals("hi".getBytes(), record.readWithReport());
        // An empty payload is refused and reported as stage payload with len=0, along with the
        // file's current 21-byte length.
        assertFalse(probe.publish(new byte[0]));

        byte[] frame = Files.readAllBytes(file.toPath());
        // Offset 11 lies inside the payload, so both readers fail the crc check.
        frame[11] ^= 1;
        Files.write(file.toPath(), frame);
        assertNull(probe.readWithReport());
        assertNull(record.readWithReport());
        // Flipping the first byte as well breaks the magic, which is reported with a null detail.
        frame[0] ^= 1;
        Files.write(file.toPath(), frame);
        assertNull(probe.readWithReport());
        // Cut to 14 bytes, the file is too short for its frame, and RecordFile reports a len
        // failure.
        Files.write(file.toPath(), Arrays.copyOf(frame, 14));
        assertNull(record.readWithReport());
        // The missing-file read and the successful reads add nothing; only failures appear, in the
        // order they happened.
        assertEquals(Arrays.asList("publish payload 21 len=0", "read crc 21 pad=5", "record crc 21",
                "read magic 21 null", "record len 14"), reports);
    }

    @Test
    public void pushRegisterStateIsWrittenOnlyByTheOwnerProcess() {
        // The register state lives in this preferences file under is_push_unregistered.
        SharedPreferences prefs = ctx.getSharedPreferences("cn.jpush.android.push_register", 0);
        assertTrue(PushRegisterStore.setUnregistered(ctx, true));
        assertTrue(prefs.getBoolean("is_push_unregistered", false));
        // Changing the file directly does not change the answer, because isUnregistered uses the
        // cached value.
        prefs.edit().putBoolean("is_push_unregistered", false).commit();
        assertTrue(PushRegisterStore.isUnregistered(ctx)); // cached

        // Giving the current pid the package's ":push" process name makes it a process that may
        // not write, so the write is refused and counted in the error-report preferences.
        shadowOf(ctx.getSystemService(ActivityManager.class)).setProcesses(Arrays.asList(
                new RunningAppProcessInfo(ctx.getPackageName() + ":push", Process.myPid(), null)));
        assertFalse(PushRegisterStore.setUnregistered(ctx, false));
        assertEquals(1, ctx.getSharedPreferences("cn.jiguang.error_report", 0)
                .getInt("pushregister_setUnregistered_count", 0));
        // The refused write leaves the cached true in place.
        assertTrue(PushRegisterStore.isUnregistered(ctx));

        // Even when built with null arguments, the holder keeps a value set in memory.
        CachedHolder<String> holder = new CachedHolder<>(null, null);
        holder.setValue("v");
        assertEquals("v", holder.getValue());
    }

    @Test
    public void honorExtensionFinishSendsTheContentBack() {
        List<Bundle> replies = new ArrayList<>();
        // Replies arrive on a main-looper handler, so the looper must be idled before they are
        // checked.
        Messenger replyTo = new Messenger(new Handler(Looper.getMainLooper(), msg -> replies.add(msg.getData())));
        // onFinish sends the content's title back through the Messenger passed to c_2.
        new DispatchAdapter(0, new c_2(replyTo)).onFinish(new RemoteNotificationContent("T", "B", null));
        ShadowLooper.idleMainLooper();
        assertEquals(1, replies.size());
        assertEquals("T", replies.get(0).getString("title"));
    }
}
