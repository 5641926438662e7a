package app.gms;

/** Identifies a Play services API client (Api.ClientKey); compared by identity. */
public final class ClientApiKey {
}
