package registry;

/**
 * One named value to register.
 */
public final class RegistryEntry {
    public final String name;
    public final Object value;

    public RegistryEntry(String name, Object value) {
        this.name = name;
        this.value = value;
    }
}
