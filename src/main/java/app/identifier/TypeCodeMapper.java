/*
 * Maps a numeric type to a code: types 2, 5, 29, 42 and 23 give 10, 11, 12, 16 and 15, type 22
 * gives 1073741824 (2 to the 30th), and any other type gives 0.
 */
package app.identifier;

public final class TypeCodeMapper {
    public int index;
    public int type;

    public TypeCodeMapper(int index, int type) {
        this.index = index;
        this.type = type;
    }

    public int toTypeCode() {
        int type = this.type;
        if (type == 2) {
            return 10;
        }
        if (type == 5) {
            return 11;
        }
        if (type == 29) {
            return 12;
        }
        if (type == 42) {
            return 16;
        }
        if (type != 22) {
            return type != 23 ? 0 : 15;
        }
        return 1073741824;
    }

    public TypeCodeMapper() {
    }
}
