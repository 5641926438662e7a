package app.media;

import android.util.Log;

import app.media.extract.SampleOutput;
import app.media.util.ParsableBuffer;

/**
 * Writes CEA-608/708 closed-caption data found in video streams to caption outputs.
 * writeMessage reads a buffer of SEI messages (ITU-T T.35 user data: ATSC "GA94", or provider code 0x2F);
 * writeData reads cc_data directly (process flag, count, then count 3-byte packets).
 */
public final class TimeSeriesWriter {
    private static final int PAYLOAD_TYPE_CC = 4;
    private static final int COUNTRY_CODE = 0xB5;
    private static final int PROVIDER_CODE_ATSC = 0x31;
    private static final int PROVIDER_CODE_2F = 0x2F;
    private static final int USER_ID_GA94 = 0x47413934;
    private static final int USER_DATA_TYPE_CODE_MPEG_CC = 0x3;

    private TimeSeriesWriter() {
    }

    public static void writeMessage(long timeUs, ParsableBuffer buffer, SampleOutput[] outputs) {
        // The last byte is the rbsp trailing bits.
        while (buffer.bytesLeft() > 1) {
            int payloadType = readNon255TerminatedValue(buffer);
            int payloadSize = readNon255TerminatedValue(buffer);
            int next = buffer.position + payloadSize;
            if (payloadSize == -1 || payloadSize > buffer.bytesLeft()) {
                Log.w("CeaUtil", "Skipping remainder of malformed SEI NAL unit.");
                next = buffer.limit;
            } else if (payloadType == PAYLOAD_TYPE_CC && payloadSize >= 8) {
                int countryCode = buffer.readUnsignedByte();
                int providerCode = buffer.readUnsignedShort();
                int userIdentifier = 0;
                if (providerCode == PROVIDER_CODE_ATSC) {
                    userIdentifier = buffer.readUnsignedShort() << 16 | buffer.readUnsignedShort();
                }
                int userDataTypeCode = buffer.readUnsignedByte();
                if (providerCode == PROVIDER_CODE_2F) {
                    buffer.skipBytes(1); // user_data_length
                }
                boolean supported = countryCode == COUNTRY_CODE
                        && (providerCode == PROVIDER_CODE_ATSC || providerCode == PROVIDER_CODE_2F)
                        && userDataTypeCode == USER_DATA_TYPE_CODE_MPEG_CC;
                if (providerCode == PROVIDER_CODE_ATSC) {
                    supported &= userIdentifier == USER_ID_GA94;
                }
                if (supported) {
                    writeData(timeUs, buffer, outputs);
                }
            }
            buffer.setPosition(next);
        }
    }

    public static void writeData(long timeUs, ParsableBuffer buffer, SampleOutput[] outputs) {
        // reserved (1), process_cc_data_flag (1), zero_bit (1), cc_count (5)
        int first = buffer.readUnsignedByte();
        if ((first & 0x40) == 0) {
            return;
        }
        int ccCount = first & 0x1F;
        buffer.skipBytes(1); // em_data
        int length = Math.min(ccCount * 3, buffer.bytesLeft());
        int start = buffer.position;
        for (SampleOutput output : outputs) {
            buffer.setPosition(start);
            output.sampleData(buffer, length);
            // 1 marks a key frame: every caption sample can be decoded on its own.
            output.sampleMetadata(timeUs, 1, length);
        }
    }

    private static int readNon255TerminatedValue(ParsableBuffer buffer) {
        int value = 0;
        int b;
        do {
            if (buffer.bytesLeft() == 0) {
                return -1;
            }
            b = buffer.readUnsignedByte();
            value += b;
        } while (b == 0xFF);
        return value;
    }
}
