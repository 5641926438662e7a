package app.image;

import android.graphics.ImageDecoder;

/**
 * Set on an ImageDecoder when the header is known: picks the allocator and memory policy from the
 * options and scales the image to the requested size (kept whole when a size is not positive).
 */
public final class DecoderListener implements ImageDecoder.OnHeaderDecodedListener {
    private final int width;
    private final int height;
    private final DecodeOptions options;

    public DecoderListener(int width, int height, DecodeOptions options) {
        this.width = width;
        this.height = height;
        this.options = options;
    }

    @Override
    public void onHeaderDecoded(ImageDecoder decoder, ImageDecoder.ImageInfo info, ImageDecoder.Source source) {
        decoder.setAllocator(options.allowHardware ? ImageDecoder.ALLOCATOR_DEFAULT : ImageDecoder.ALLOCATOR_SOFTWARE);
        if (options.preferRgb565) {
            decoder.setMemorySizePolicy(ImageDecoder.MEMORY_POLICY_LOW_RAM);
        }
        int sourceWidth = info.getSize().getWidth();
        int sourceHeight = info.getSize().getHeight();
        if (width <= 0 || height <= 0 || sourceWidth <= 0 || sourceHeight <= 0) {
            return;
        }
        float sx = width / (float) sourceWidth;
        float sy = height / (float) sourceHeight;
        float scale = options.fitCenter ? Math.min(sx, sy) : Math.max(sx, sy);
        int targetWidth = Math.max(1, Math.round(sourceWidth * scale));
        int targetHeight = Math.max(1, Math.round(sourceHeight * scale));
        if (targetWidth != sourceWidth || targetHeight != sourceHeight) {
            decoder.setTargetSize(targetWidth, targetHeight);
        }
    }
}
