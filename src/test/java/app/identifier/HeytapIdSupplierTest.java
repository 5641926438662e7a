/*
 * Exercises HeytapIdSupplier in two roles under Robolectric: as a header reader built from a
 * ParserState and a DataSource, and as a client that fetches an open ID from a bound service. The
 * header test checks that the format code and the leading byte decide whether the supplier comes
 * out initialized, is rejected with FormatException, or is refused with IllegalArgumentException.
 * The service test adds the provider package and then a bound stub one step at a time, and runs
 * each lookup on a worker thread while the test idles the main looper.
 */
package app.identifier;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import aidl.IOpenIdInterface;
import android.app.Application;
import android.content.ComponentName;
import android.content.pm.PackageInfo;
import format.*;
import java.nio.ByteBuffer;
import java.util.concurrent.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class HeytapIdSupplierTest {
    final Application app = RuntimeEnvironment.getApplication();

    /**
     * Builds a supplier straight from a format code and raw bytes, with a fresh parser state each
     * time; any FormatException from the constructor reaches the caller.
     */
    static HeytapIdSupplier header(int format, ByteBuffer data) throws FormatException {
        return new HeytapIdSupplier(new ParserState(), new DataSource(format, data));
    }

    @Test
    public void headerBitsMarkTheSupplierOrRejectTheHeader() throws Exception {
        ByteBuffer data = ByteBuffer.wrap(new byte[] {0x00, 0x7f});
        assertTrue(header(3, data).initialized);
        // Reading the header leaves the buffer at position 0, which is why the same buffer can be
        // passed again in the format 5 case below.
        assertEquals(0, data.position());
        assertFalse(header(6, ByteBuffer.wrap(new byte[] {(byte) 0x80})).initialized);
        assertThrows(FormatException.class, () -> header(6, ByteBuffer.wrap(new byte[] {0x30})));
        assertThrows(IllegalArgumentException.class, () -> header(5, data));
    }

    /**
     * Called on the test thread, getOpenId throws IllegalStateException, so here it runs on a
     * worker thread while this loop idles the main looper up to 500 times, 10 ms apart, letting
     * the bind callbacks arrive; get then waits at most one more second.
     */
    String offMain(HeytapIdSupplier supplier) throws Exception {
        FutureTask<String> task = new FutureTask<>(() -> supplier.getOpenId(app));
        new Thread(task).start();
        for (int i = 0; i < 500 && !task.isDone(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        return task.get(1, TimeUnit.SECONDS);
    }

    @Test
    public void openIdComesFromTheBoundHeytapService() throws Exception {
        assertNull(new HeytapIdSupplier().getOpenId(null));
        // No com.heytap.openid package: unsupported.
        assertNull(new HeytapIdSupplier().getOpenId(app));
        PackageInfo pkg = new PackageInfo();
        pkg.packageName = "com.heytap.openid";
        pkg.setLongVersionCode(1);
        shadowOf(app.getPackageManager()).installPackage(pkg);
        HeytapIdSupplier supplier = new HeytapIdSupplier();
        assertThrows(IllegalStateException.class, () -> supplier.getOpenId(app));
        // The bind brings no service: "".
        assertEquals("", offMain(supplier));
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName("com.heytap.openid", "com.heytap.openid.IdentifyService"),
                new IOpenIdInterface.Stub() {
                    @Override
                    public String getSerID(String packageName, String signature, String type) {
                        return type + ":" + packageName;
                    }
                });
        assertEquals("OUID:" + app.getPackageName(), offMain(supplier));
    }
}
