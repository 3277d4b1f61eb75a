package com.eldenix.codeless.util;

/**
 * Standard alphabet with '=' padding and no line breaks.
 */
public class Base64 {
    /**
     * String alphabet[] = { "A" "B" "C" "D" "E" "F" "G" "H" "I" "J" "K" "L" "M" "N" "O" "P" "Q" "R" "S" "T" "U" "V" "W" "X" "Y" "Z" "a" "b" "c" "d" "e" "f" "g" "h" "i" "j" "k" "l" "m" "n" "o" "p" "q" "r" "s"
     * "t" "u" "v" "w" "x" "y" "z" "0" "1" "2" "3" "4" "5" "6" "7" "8" "9" "+" "/"
     */
    private static char[] alphabet = new char[64];
    static {
        // "A"-"Z" -> 0-25
        int index = 0;
        for (char c = 'A'; c <= 'Z'; c++) {
            alphabet[index++] = c;
        }
        // "a"-"z" -> 26-51
        for (char c = 'a'; c <= 'z'; c++) {
            alphabet[index++] = c;
        }
        // "0"-"9" -> 52-61
        for (char c = '0'; c <= '9'; c++) {
            alphabet[index++] = c;
        }
        // "+" -> 62
        alphabet[index++] = '+';
        // "/" -> 63
        alphabet[index++] = '/';
    }

    /**
     * Indexed by character code and only covers ASCII, so decode rejects characters above 127
     * before the lookup.
     */
    private static byte[] decodeTable = new byte[128];
    static {
        // 其中-1表示"不在Base64转换中使用"
        for (int i = 0; i < decodeTable.length; i++)
            decodeTable[i] = (byte) -1;

        for (byte i = 0; i < 64; i++)
            decodeTable[alphabet[i]] = i;
    }

    /**
     * 编码
     * 
     * @param data
     *            编码前数据
     * @return base64编码数据
     */
    public static String encodeToString(String data) {
        return new String(encode(data.getBytes()));
    }

    public static char[] encode(byte[] data) {
        return encodeWithLength(data, data.length);
    }

    public static char[] encodeWithLength(byte[] data, int length) {
        char[] alpha = alphabet;

        // Transform each three-element grouping of the data
        // to four elements.
        int output[] = new int[] { (length * 4 + 2) / 3 };
        // Output is always a multiple of four characters. output[0] counts the real characters:
        // length 1 gives (4+2)/3 = 2, so two '='; length 2 gives 3, one '='; length 3 gives 4, no
        // padding.
        char[] out = new char[((length + 2) / 3) * 4];
        int i = 0;
        int index = 0;
        while (i < length) {
            // Set first byte
            int byte1 = data[i++] & 0xff;
            // Set second byte if present
            int byte2 = 0;
            // Missing trailing bytes read as zero so the shift formulas stay the same. Padding
            // then replaces the characters they would produce.
            if (i < length)
                byte2 = data[i++] & 0xff;
            // Set third byte if present
            int byte3 = 0;
            if (i < length)
                byte3 = data[i++] & 0xff;

            // Calculate and store the value of first character of grouping
            out[index++] = alpha[byte1 >>> 2]; // 直接保存第一个字节的高6位
                                               // byte1>>>2 表示拿byte1的高6位

            // Calculate and store the value of second character of grouping
            out[index++] = alpha[((byte1 & 3) << 4) | (byte2 >>> 4)];

            // Calculate and store the value of third character of grouping
            out[index] = index < output[0] ? alpha[((byte2 & 15) << 2)
                    | (byte3 >>> 6)] : '=';
            index++;

            // Calculate and store the value of fourth character of grouping
            out[index] = index < output[0] ? alpha[byte3 & 63] : '=';
            index++;
        }
        return out;
    }

    /**
     * 解码
     * 
     * @param enc
     *            base64编码数据
     * @return 解码后数据
     */
    public static String decodeToString(String enc) {
        // The bytes become text with the platform default charset, matching the getBytes call in
        // encodeToString.
        return new String(decodeToBytes(enc));
    }

    public static byte[] decodeToBytes(String enc) {
        return decode(enc.toCharArray());
    }

    public static byte[] decode(char[] enc) {
        int dataLength = enc.length;

        // Only padded input is accepted. Unpadded text of length 6, for example, is rejected.
        if ((dataLength % 4) != 0) {
            throw new IllegalArgumentException(
                    "Length of Base64 encoded input string is not a multiple of 4.");
        }

        // Trailing '=' are dropped before sizing. A 4-character input with two '=' leaves 2
        // characters, so 2*3/4 = 1 output byte.
        while ((dataLength > 0) && (enc[dataLength - 1] == '=')) {
            dataLength--;
        }

        int outputLength = (dataLength * 3) / 4;
        byte[] out = new byte[outputLength];
        int i = 0;
        int index = 0;
        while (i < dataLength) {
            int char1 = enc[i++];
            int char2 = enc[i++];
            // Missing characters stand in as 'A', which decodes to 0, so they add no bits.
            int char3 = 'A';

            if (i < dataLength) {
                char3 = enc[i++];
            }
            int char4 = 'A';

            if (i < dataLength) {
                char4 = enc[i++];
            }
            if ((char1 > 127) || (char2 > 127) || (char3 > 127)
                    || (char4 > 127)) {
                throw new IllegalArgumentException(
                        "Illegal character in Base64 encoded data.");
            }

            int b1 = decodeTable[char1];
            int b2 = decodeTable[char2];
            int b3 = decodeTable[char3];
            int b4 = decodeTable[char4];

            // An '=' inside the data also maps to -1 and is rejected here.
            if ((b1 < 0) || (b2 < 0) || (b3 < 0) || (b4 < 0)) {
                throw new IllegalArgumentException(
                        "Illegal character in Base64 encoded data.");
            }

            // b1的6位左移2位，再拼上b2的高2位
            out[index++] = (byte) ((b1 << 2) | (b2 >>> 4));

            // These guards stop a partial last group from writing more bytes than the padding
            // allows.
            if (index < outputLength) {
                // Take bits 5 - 8 byte and place them in bits 1 - 4 of octet
                // 2.
                out[index++] = (byte) (((b2 & 0x0f) << 4) | (b3 >>> 2));
            }

            if (index < outputLength) {
                // Take bits 3 and 4 of byte 3 and place them in bits 7 - 8 of
                // octet 3.
                out[index++] = (byte) (((b3 & 0x03) << 6) | b4);
            }
        }

        return out;
    }
}
