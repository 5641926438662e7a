// Stand-in for Sentry Android SDK ViewHierarchyEventProcessor: snapshots a view tree on the UI thread
// into a nested map (type, identifier, position, size, visibility, alpha, children), hands it to the
// waiting thread through the reference, and counts the latch down in every case.
package io.sentry.android.core;

import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;

import io.sentry.ILogger;
import io.sentry.SentryLevel;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicReference;

public final class ViewHierarchyEventProcessor {
    private ViewHierarchyEventProcessor() {
    }

    /** exporters (the SDK's ViewHierarchyExporter hooks) are not used here. */
    public static void a(AtomicReference reference, View view, List exporters, CountDownLatch latch, ILogger logger) {
        try {
            Map<String, Object> root = new LinkedHashMap<>();
            root.put("rendering_system", "android_view_system");
            List<Object> windows = new ArrayList<>();
            windows.add(snapshot(view));
            root.put("windows", windows);
            // The reference gets plain nested maps here, whereas the Sentry SDK stores a
            // ViewHierarchy object built from ViewHierarchyNode entries.
            reference.set(root);
        } catch (Throwable t) {
            logger.log(SentryLevel.ERROR, "Failed to process view hierarchy.", t);
        }
        latch.countDown();
    }

    private static Map<String, Object> snapshot(View view) {
        Map<String, Object> node = new LinkedHashMap<>();
        node.put("type", view.getClass().getCanonicalName());
        String identifier = null;
        int id = view.getId();
        if (id != View.NO_ID && (id >>> 24) != 0) {
            try {
                identifier = view.getResources().getResourceEntryName(id);
            } catch (Resources.NotFoundException | NullPointerException e) {
                identifier = "0x" + Integer.toHexString(id);
            }
        }
        node.put("identifier", identifier);
        node.put("x", (double) view.getX());
        node.put("y", (double) view.getY());
        node.put("width", (double) view.getWidth());
        node.put("height", (double) view.getHeight());
        node.put("alpha", (double) view.getAlpha());
        int visibility = view.getVisibility();
        node.put("visibility", visibility == View.VISIBLE ? "visible" : visibility == View.INVISIBLE ? "invisible" : "gone");
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            List<Object> children = new ArrayList<>();
            for (int i = 0; i < group.getChildCount(); i++) {
                View child = group.getChildAt(i);
                if (child != null) {
                    children.add(snapshot(child));
                }
            }
            node.put("children", children);
        }
        return node;
    }
}
