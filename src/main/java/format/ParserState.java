package format;

/**
 * The state of the parser a block of data is read for; the header check (HeytapIdSupplier) needs
 * none of it.
 */
public final class ParserState {
}
