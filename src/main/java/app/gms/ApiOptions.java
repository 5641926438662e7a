package app.gms;

/** Options with which a Play services API client is built (Api.AbstractClientBuilder). */
public class ApiOptions {
}
