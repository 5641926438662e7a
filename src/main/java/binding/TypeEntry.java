package binding;

/**
 * A registered conversion from a source type to a target type.
 */
public final class TypeEntry {

    public final Class sourceType;
    public final Class targetType;

    public TypeEntry(Class sourceType, Class targetType) {
        this.sourceType = sourceType;
        this.targetType = targetType;
    }
}
