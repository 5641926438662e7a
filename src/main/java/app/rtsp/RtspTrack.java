package app.rtsp;

import android.net.Uri;

/** One playable track of an RTSP session: its media section and the URI to SETUP it on. */
public final class RtspTrack {
    public final MediaDescription media;
    public final Uri uri;

    public RtspTrack(RtspHeaders headers, MediaDescription media, Uri sessionUri) {
        this.media = media;
        String baseText = headers.get("Content-Base");
        if (baseText == null) {
            baseText = headers.get("Content-Location");
        }
        Uri base = baseText != null ? Uri.parse(baseText) : sessionUri;
        String control = media.attributes.get("control");
        if (control == null || control.isEmpty() || control.equals("*")) {
            uri = base;
        } else {
            Uri controlUri = Uri.parse(control);
            uri = controlUri.isAbsolute() ? controlUri : base.buildUpon().appendEncodedPath(control).build();
        }
    }
}
