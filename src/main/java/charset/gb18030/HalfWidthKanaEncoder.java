/*
 * Turns one halfwidth katakana or halfwidth punctuation char, U+FF61 through U+FF9F, into a fixed
 * two-byte pair chosen by a switch, and rejects every other char with
 * ArgumentOutOfRangeException2. A first byte of 0x25 covers the kana letters, and 0x21 covers the
 * punctuation, the long vowel mark and the two sound marks. Each call returns a new array.
 */
package charset.gb18030;

import app.array.ArgumentOutOfRangeException2;

final class HalfWidthKanaEncoder extends SingleCharEncoder {
    @Override
    protected final byte[] encodeChar(char ch) {
        // hankaku (halfsize) kana
        byte msb = 0x21;
        // msb starts at 0x21, so the punctuation cases and the long vowel mark only need to set
        // lsb; the initial lsb of 0 is never returned because every case assigns it and the
        // default throws.
        byte lsb = 0;
        switch (ch) {
            // Punctuation keeps msb 0x21: ｡ gives {0x21, 0x23}, and the brackets ｢ and ｣ give lsb
            // 0x56 and 0x57.
            case '｡':
                lsb = 0x23;
                break;
            case '｢':
                lsb = 0x56;
                break;
            case '｣':
                lsb = 0x57;
                break;
            case '､':
                lsb = 0x22;
                break;
            case '･':
                lsb = 0x26;
                break;
            // ｦ breaks kana order: it takes lsb 0x72, just below ﾝ's 0x73, rather than a slot near
            // the start.
            case 'ｦ':
                msb = 0x25;
                lsb = 0x72;
                break;
            // Small kana sit one below their full-size partner: ｧ 0x21 pairs with ｱ 0x22 and ｨ
            // 0x23 with ｲ 0x24, through ｫ and ｵ; ｬ, ｭ and ｮ (0x63, 0x65, 0x67) sit below ﾔ, ﾕ and
            // ﾖ (0x64, 0x66, 0x68), and ｯ 0x43 sits below ﾂ 0x44.
            case 'ｧ':
                msb = 0x25;
                lsb = 0x21;
                break;
            case 'ｨ':
                msb = 0x25;
                lsb = 0x23;
                break;
            case 'ｩ':
                msb = 0x25;
                lsb = 0x25;
                break;
            case 'ｪ':
                msb = 0x25;
                lsb = 0x27;
                break;
            case 'ｫ':
                msb = 0x25;
                lsb = 0x29;
                break;
            case 'ｬ':
                msb = 0x25;
                lsb = 0x63;
                break;
            case 'ｭ':
                msb = 0x25;
                lsb = 0x65;
                break;
            case 'ｮ':
                msb = 0x25;
                lsb = 0x67;
                break;
            case 'ｯ':
                msb = 0x25;
                lsb = 0x43;
                break;
            // The long vowel mark keeps the default msb, so it yields {0x21, 0x3c}.
            case 'ｰ':
                lsb = 0x3c;
                break;
            case 'ｱ':
                msb = 0x25;
                lsb = 0x22;
                break;
            case 'ｲ':
                msb = 0x25;
                lsb = 0x24;
                break;
            case 'ｳ':
                msb = 0x25;
                lsb = 0x26;
                break;
            case 'ｴ':
                msb = 0x25;
                lsb = 0x28;
                break;
            case 'ｵ':
                msb = 0x25;
                lsb = 0x2a;
                break;
            // From ｶ to ﾁ, lsb rises by 2 per kana (ｶ 0x2b, ｷ 0x2d, ｸ 0x2f), so the values in
            // between, such as 0x2c and 0x2e, are never produced here.
            case 'ｶ':
                msb = 0x25;
                lsb = 0x2b;
                break;
            case 'ｷ':
                msb = 0x25;
                lsb = 0x2d;
                break;
            case 'ｸ':
                msb = 0x25;
                lsb = 0x2f;
                break;
            case 'ｹ':
                msb = 0x25;
                lsb = 0x31;
                break;
            case 'ｺ':
                msb = 0x25;
                lsb = 0x33;
                break;
            case 'ｻ':
                msb = 0x25;
                lsb = 0x35;
                break;
            case 'ｼ':
                msb = 0x25;
                lsb = 0x37;
                break;
            case 'ｽ':
                msb = 0x25;
                lsb = 0x39;
                break;
            case 'ｾ':
                msb = 0x25;
                lsb = 0x3b;
                break;
            case 'ｿ':
                msb = 0x25;
                lsb = 0x3d;
                break;
            case 'ﾀ':
                msb = 0x25;
                lsb = 0x3f;
                break;
            case 'ﾁ':
                msb = 0x25;
                lsb = 0x41;
                break;
            case 'ﾂ':
                msb = 0x25;
                lsb = 0x44;
                break;
            case 'ﾃ':
                msb = 0x25;
                lsb = 0x46;
                break;
            case 'ﾄ':
                msb = 0x25;
                lsb = 0x48;
                break;
            case 'ﾅ':
                msb = 0x25;
                lsb = 0x4a;
                break;
            case 'ﾆ':
                msb = 0x25;
                lsb = 0x4b;
                break;
            case 'ﾇ':
                msb = 0x25;
                lsb = 0x4c;
                break;
            case 'ﾈ':
                msb = 0x25;
                lsb = 0x4d;
                break;
            case 'ﾉ':
                msb = 0x25;
                lsb = 0x4e;
                break;
            // ﾊ through ﾎ step by 3: 0x4f, 0x52, 0x55, 0x58, 0x5b.
            case 'ﾊ':
                msb = 0x25;
                lsb = 0x4f;
                break;
            case 'ﾋ':
                msb = 0x25;
                lsb = 0x52;
                break;
            case 'ﾌ':
                msb = 0x25;
                lsb = 0x55;
                break;
            case 'ﾍ':
                msb = 0x25;
                lsb = 0x58;
                break;
            case 'ﾎ':
                msb = 0x25;
                lsb = 0x5b;
                break;
            case 'ﾏ':
                msb = 0x25;
                lsb = 0x5e;
                break;
            case 'ﾐ':
                msb = 0x25;
                lsb = 0x5f;
                break;
            case 'ﾑ':
                msb = 0x25;
                lsb = 0x60;
                break;
            case 'ﾒ':
                msb = 0x25;
                lsb = 0x61;
                break;
            case 'ﾓ':
                msb = 0x25;
                lsb = 0x62;
                break;
            case 'ﾔ':
                msb = 0x25;
                lsb = 0x64;
                break;
            case 'ﾕ':
                msb = 0x25;
                lsb = 0x66;
                break;
            case 'ﾖ':
                msb = 0x25;
                lsb = 0x68;
                break;
            case 'ﾗ':
                msb = 0x25;
                lsb = 0x69;
                break;
            case 'ﾘ':
                msb = 0x25;
                lsb = 0x6a;
                break;
            case 'ﾙ':
                msb = 0x25;
                lsb = 0x6b;
                break;
            case 'ﾚ':
                msb = 0x25;
                lsb = 0x6c;
                break;
            case 'ﾛ':
                msb = 0x25;
                lsb = 0x6d;
                break;
            case 'ﾜ':
                msb = 0x25;
                lsb = 0x6f;
                break;
            case 'ﾝ':
                msb = 0x25;
                lsb = 0x73;
                break;
            // The two sound marks set msb 0x21 explicitly, giving {0x21, 0x2b} and {0x21, 0x2c};
            // each is encoded on its own and is not merged with the preceding kana.
            case 'ﾞ':
                msb = 0x21;
                lsb = 0x2b;
                break;
            case 'ﾟ':
                msb = 0x21;
                lsb = 0x2c;
                break;
            // Any char outside the halfwidth kana set fails here instead of producing bytes.
            default:
                throw new ArgumentOutOfRangeException2("ch");
        }
        return new byte[]{msb, lsb};
    }

    @Override
    protected final int maxBytesPerChar() {
        return 3;
    }
}
