/*
 * Exercises three input-related paths. The scribe method channel is reached through a fully set-up
 * activity's Dart messenger. PluginHandler(21) queues touch events by id and hands them out.
 * DispatchAdapter applies window insets to a view. The scribe replies arrive through a callback
 * and are decoded with the same JSON codec used to encode the calls. For touch events, a
 * LongSparseArray in target and a PriorityQueue of ids in payload must stay in step.
 */
package app.bridge2;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Insets;
import android.util.LongSparseArray;
import android.view.*;
import android.view.inputmethod.InputMethodManager;
import app.input.TouchPacket;
import channel.*;
import java.nio.ByteBuffer;
import java.util.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HandwritingTouchTest {
    final Context ctx = RuntimeEnvironment.getApplication();

    @Test
    public void handwritingChannelIsServedFromTheAppsStart() {
        com.ixrerel.ixrerel_mobile.MainActivity activity =
                org.robolectric.Robolectric.buildActivity(com.ixrerel.ixrerel_mobile.MainActivity.class).setup().get();
        List<ByteBuffer> replies = new ArrayList<>();
        // Both calls are sent first, so replies holds them in send order: availability, then the
        // start request.
        for (String method : List.of("Scribe.isFeatureAvailable", "Scribe.startStylusHandwriting")) {
            activity.getDartMessenger().send("flutter/scribe", JsonCallCodec.INSTANCE.encodeCall(new MethodCall(method, null)), replies::add);
        }
        // The first child of the content frame is the view the handwriting request must target.
        View view = ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        InputMethodManager imm = ctx.getSystemService(InputMethodManager.class);
        // The availability reply mirrors the InputMethodManager's own answer, so the test holds
        // whatever the shadow reports.
        assertEquals(imm.isStylusHandwritingAvailable(), JsonCallCodec.INSTANCE.decodeEnvelope(replies.get(0)));
        assertNull(JsonCallCodec.INSTANCE.decodeEnvelope(replies.get(1)));
        assertEquals(List.of(view), shadowOf(imm).getStylusHandwritingViews());
        // Starting stylus handwriting also turns off automatic handwriting on that view.
        assertFalse(view.isAutoHandwritingEnabled());
    }

    @Test
    public void takeEventMatchesByIdAndDropsOlderOnes() {
        PluginHandler h = new PluginHandler(21);
        LongSparseArray<MotionEvent> events = (LongSparseArray<MotionEvent>) h.target;
        PriorityQueue<Long> ids = (PriorityQueue<Long>) h.payload;
        // Inserted out of order. The priority queue still yields ids from smallest up.
        for (long id : new long[] {8, 3, 5}) {
            events.put(id, MotionEvent.obtain(0, id, MotionEvent.ACTION_DOWN, 0, 0, 0));
            ids.add(id);
        }
        // Taking id 5 returns its event and also discards the older id 3, leaving only 8 in both
        // structures.
        assertEquals(5, h.takeEvent(new TouchPacket(5)).getEventTime());
        assertEquals(List.of(8L), new ArrayList<>(ids));
        assertEquals(1, events.size());
        assertNull(h.takeEvent(new TouchPacket(5)));
        // A newer id that was never stored returns null, but still drops every older id (here 8),
        // emptying both collections.
        assertNull(h.takeEvent(new TouchPacket(9)));
        assertEquals(0, events.size() + ids.size());
    }

    @Test
    public void insetsSetOnlyTopAndBottomPadding() {
        View view = new View(ctx);
        view.setPadding(5, 5, 5, 5);
        app.view.InsetsState insets = new app.view.InsetsState(
                new WindowInsets.Builder().setSystemWindowInsets(Insets.of(1, 2, 3, 4)).build());
        // Insets 1, 2, 3, 4 give padding 0, 2, 0, 4: top and bottom come from the system window
        // insets, left and right are reset to 0, and the same insets object is returned.
        assertSame(insets, new app.bridge.DispatchAdapter(0, view).onApplyInsets(insets));
        assertArrayEquals(new int[] {0, 2, 0, 4},
                new int[] {view.getPaddingLeft(), view.getPaddingTop(), view.getPaddingRight(), view.getPaddingBottom()});
    }
}
