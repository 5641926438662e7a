package app.hls;

import app.upstream.ResponseParser;

/** Makes HLS playlist parsers. */
public interface ParserFactory {
    /** A parser for a media playlist of this multivariant playlist; previous is the last one loaded, if any. */
    ResponseParser createPlaylistParser(MultivariantInfo multivariant, MediaPlaylistInfo previous);

    /** A parser for a playlist whose kind is not yet known. */
    ResponseParser createPlaylistParser();
}
