package app.priority;

/** Maps the stored priority numbers to priorities (0 DEFAULT, 1 VERY_LOW, 2 HIGHEST). */
public final class PriorityMapper {
    public enum Priority {
        DEFAULT,
        VERY_LOW,
        HIGHEST
    }

    private PriorityMapper() {
    }

    public static Priority fromValue(int value) {
        Priority[] values = Priority.values();
        if (value < 0 || value >= values.length) {
            throw new IllegalArgumentException("Unknown Priority for value " + value);
        }
        return values[value];
    }
}
