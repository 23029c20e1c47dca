package com.jalnotra.android;

/**
 * 提供了Base64编解码算法
 */
public final class Base64Codec {
    private static byte[] encodeTable;
    private static String alphabet = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/";

    static {
        encodeTable = new byte[64];
        for (int i = 0; i < 64; i++) {
            encodeTable[i] = (byte) alphabet.charAt(i);
        }
    }

    private Base64Codec() {
        // private the default constructor of Base64Codec,
        // so that nobody can create a instance of Base64Codec.
    }

    /**
     * Base64 Algorithm. It encodes a bytes array into a Base64 expression.
     * 
     * @param data
     *            The bytes array that will be encoded into Base64.
     * @return String The Base64 expression of the bytes array.
     */
    public static String encode(byte[] data) {
        int count = data.length;
        byte[] encodedData = new byte[4 * ((count + 2) / 3) + (count / 72)];

        int column = 0;
        int position = 0;
        int byteConversion = 0;
        int i = 0;

        for (i = 0; i < count; i++) {
            byte srcByte = data[i];

            // Encode 3 bytes as 4 bytes.
            byteConversion++;

            switch (byteConversion) {
            case 1:
                encodedData[position++] = encodeTable[(srcByte >> 2) & 0x3f];
                break;
            case 2:
                encodedData[position++] = encodeTable[((srcByte >> 4) & 0x0f) | ((data[i - 1] << 4) & 0x30)];
                break;
            case 3:
                encodedData[position++] = encodeTable[((srcByte >> 6) & 0x03) | ((data[i - 1] << 2) & 0x3c)];
                encodedData[position++] = encodeTable[srcByte & 0x3f];
                byteConversion = 0;
                break;
            default:
                break;
            }

            // Line seperator.
            column++;
            if (column >= 72) {
                encodedData[position++] = '\n';
                column = 0;
            }
        }

        switch (byteConversion) {
        case 1:
            encodedData[position++] = encodeTable[(data[i - 1] << 4) & 0x30];
            encodedData[position++] = '=';
            encodedData[position++] = '=';
            break;
        case 2:
            encodedData[position++] = encodeTable[(data[i - 1] << 2) & 0x3c];
            encodedData[position++] = '=';
            break;
        default:
            break;
        }

        return new String(encodedData);
    }

    /**
     * Decode a Base64 expressed bytes array into original data.
     * 
     * @param data
     *            The Base64 expression of the original data.
     * @return byte[] The original data bytes array.
     */
    public static byte[] decode(String data) {
        // The line breaks that encode inserts are not part of the data.
        data = data.replace("\n", "");
        int i = 0;
        int padding = 0;
        if (data.endsWith("=")) {
            padding++;
        }
        if (data.endsWith("==")) {
            padding++;
        }
        byte[] decodedData = new byte[(data.length() + 3) / 4 * 3
                - padding];
        try {
            for (int encodedOffset = 0, decodedOffset = 0; encodedOffset < data.length(); encodedOffset++) {
                int currentChar = alphabet.indexOf(data.charAt(encodedOffset));
                if (currentChar == -1) {
                    break;
                }

                switch (encodedOffset % 4) {
                case 0:
                    decodedData[decodedOffset] = (byte) (currentChar << 2);
                    break;
                case 1:
                    decodedData[decodedOffset++] |= (byte) ((currentChar >> 4) & 0x03);
                    decodedData[decodedOffset] = (byte) (currentChar << 4);
                    break;
                case 2:
                    decodedData[decodedOffset++] |= (byte) ((currentChar >> 2) & 0x0f);
                    decodedData[decodedOffset] = (byte) (currentChar << 6);
                    break;
                case 3:
                    decodedData[decodedOffset++] |= (byte) (currentChar & 0x3f);
                    break;
                default:
                    break;
                }
            }
        } catch (ArrayIndexOutOfBoundsException e) {
        }

        return decodedData;
    }
}
