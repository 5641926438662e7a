package fonts;

import android.graphics.Typeface;

/**
 * The outcome of a font request: resultCode 0 with the typeface, or a failure code.
 */
public final class FontResult {

    public final int resultCode;
    public final Typeface typeface;

    public FontResult(Typeface typeface) {
        this.resultCode = 0;
        this.typeface = typeface;
    }

    public FontResult(int resultCode) {
        this.resultCode = resultCode;
        this.typeface = null;
    }
}
