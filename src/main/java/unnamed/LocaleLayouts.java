/*
 * Builds per-locale character tables once, during class initialisation, and publishes them in a
 * shared Hashtable that maps locale keys such as "de_DE" to KeywordTable objects. Two table shapes
 * appear. Keypad tables are indexed by phone digit, and row n lists the letters, the digit n and
 * accented letters for key n. Accent tables have rows that each begin with a base letter followed
 * by the characters offered as its variants. Each of the seven registered entries receives two
 * accent tables, uppercase first; the Russian pair is empty.
 */
package unnamed;

import java.util.Hashtable;

/**
 * Per-locale key and accent character tables, keyed by locale name.
 */
public final class LocaleLayouts {
    /**
     * Maps a locale key String to its KeywordTable. It is filled with seven distinct keys below
     * and read by LocalizedStrings to pick the active layout and to test which locales are
     * supported.
     */
    public static final Hashtable layouts;
    
    static {
        // Uppercase keypad table whose row index equals the digit key. Row 0 holds only '0', row 1
        // is the shared symbol row, and row 2 holds A, B, C, the digit 2, then accented capitals
        // of those letters. The key-7 row has four letters, P Q R S, before '7', and the key-9 row
        // has W X Y Z, '9' and two extra capitals. Row 1 is the SymbolTable.symbols array itself,
        // not a copy, so every keypad table shares it and any change to it shows in all of them.
        final char[][] englishStrict = new char[][] {
                { '0' },
                SymbolTable.symbols,
                new char[] { 'A', 'B', 'C', '2', '\u00C0', '\u00C2', '\u00C6', '\u00C7' },
                new char[] { 'D', 'E', 'F', '3', '\u00C9', '\u00C8', '\u00CA', '\u00CB' },
                new char[] { 'G', 'H', 'I', '4', '\u00CE', '\u00CF' },
                new char[] { 'J', 'K', 'L', '5' },
                new char[] { 'M', 'N', 'O', '6', '\u00D1', '\u00D4', '\u00D6', '\u0152' },
                new char[] { 'P', 'Q', 'R', 'S', '7' },
                new char[] { 'T', 'U', 'V', '8', '\u00DB' },
                new char[] { 'W', 'X', 'Y', 'Z', '9', '\u0174', '\u0176' }
            };
        // Uppercase accent table in which each row starts with a base letter followed by its
        // variants. For example, E is followed by the euro sign and four accented E forms, S by
        // sharp s and '$', and L by the pound sign. Rows run from two to eight entries, so readers
        // must use each row's own length.
        final char[][] americanStrict = new char[][] {
                new char[] { 'A', '\u00C4', '\u00C1', '\u00C0', '\u00C2', '\u00C3', '\u00C5', '\u00C6' },
                new char[] { 'E', '\u20AC', '\u00C9', '\u00C8', '\u00CA', '\u00CB' },
                new char[] { 'U', 'U', '\u00DC', '\u00DA', '\u00D9', '\u00DB' },
                new char[] { 'I', '\u00CD', '\u00CC', '\u00CE', '\u00CF' },
                new char[] { 'O', '\u00D6', '\u00D3', '\u00D2', '\u00D4', '\u00D5', '\u00D8' },
                new char[] { 'S', '\u00DF', '$' },
                new char[] { 'L', '\u00A3' },
                new char[] { 'C', '\u00C7' },
                new char[] { 'N', '\u00D1' },
           };
        // Lowercase counterpart of the uppercase keypad table above, row for row, with the same
        // digit positions and the lowercase forms of the same accented letters.
        final char[][] englishSloppy = new char[][] {
                { '0' },
                SymbolTable.symbols,
                new char[] { 'a', 'b', 'c', '2', '\u00E0', '\u00E2', '\u00E6', '\u00E7' },
                new char[] { 'd', 'e', 'f', '3', '\u00E9', '\u00E8', '\u00EA', '\u00EB' },
                new char[] { 'g', 'h', 'i', '4', '\u00EE', '\u00EF' },
                new char[] { 'j', 'k', 'l', '5' },
                new char[] { 'm', 'n', 'o', '6', '\u00F1', '\u00F4', '\u00F6', '\u0153' },
                new char[] { 'p', 'q', 'r', 's', '7' },
                new char[] { 't', 'u', 'v', '8', '\u00FB' },
                new char[] { 'w', 'x', 'y', 'z', '9', '\u0175', '\u0177' }
            };
        // Lowercase counterpart of the accent table above, with the same nine base letters in the
        // same order. The euro sign, sharp s, '$' and the pound sign have no case and appear
        // unchanged.
        final char[][] americanSloppy = new char[][] {
                new char[] { 'a', '\u00E4', '\u00E1', '\u00E0', '\u00E2', '\u00E3', '\u00E5', '\u00E6' },
                new char[] { 'e', '\u20AC', '\u00E9', '\u00E8', '\u00EA', '\u00EB' },
                new char[] { 'u', 'u', '\u00FC', '\u00FA', '\u00F9', '\u00FB' },
                new char[] { 'i', '\u00ED', '\u00EC', '\u00EE', '\u00EF' },
                new char[] { 'o', '\u00F6', '\u00F3', '\u00F2', '\u00F4', '\u00F5', '\u00F8' },
                new char[] { 's', '\u00DF', '$' },
                new char[] { 'l', '\u00A3' },
                new char[] { 'c', '\u00E7' },
                new char[] { 'n', '\u00F1' },
           };
        // French uppercase keypad table. It differs from the English one only in its accents: key
        // 2 lists C cedilla before the AE ligature, key 8 adds U grave, and key 9 has a single
        // extra capital.
        final char[][] frenchStrict = new char[][] {
                { '0' },
                SymbolTable.symbols,
                new char[] { 'A', 'B', 'C', '2', '\u00C0', '\u00C2', '\u00C7', '\u00C6' },
                new char[] { 'D', 'E', 'F', '3', '\u00C9', '\u00C8', '\u00CA', '\u00CB' },
                new char[] { 'G', 'H', 'I', '4', '\u00CE', '\u00CF' },
                new char[] { 'J', 'K', 'L', '5' },
                new char[] { 'M', 'N', 'O', '6', '\u00D4', '\u0152', '\u00D1' },
                new char[] { 'P', 'Q', 'R', 'S', '7' },
                new char[] { 'T', 'U', 'V', '8', '\u00D9', '\u00DB' },
                new char[] { 'W', 'X', 'Y', 'Z', '9', '\u0178' }
            };
        // Uppercase accent rows registered for fr_FR. Unlike the other accent tables, the E row
        // places the euro sign last rather than straight after the base letter.
        final char[][] frenchUpperAccents = new char[][] {
                new char[] { 'E', '\u00C9', '\u00C8', '\u00CA', '\u00CB', '\u20AC' },
                new char[] { 'U', '\u00DA', '\u00D9', '\u00DB', '\u00DC' },
                new char[] { 'I', '\u00CD', '\u00CC', '\u00CE', '\u00CF' },
                new char[] { 'O', '\u00D3', '\u00D2', '\u00D4', '\u00D5', '\u00D6', '\u00D8' },
                new char[] { 'A', '\u00C1', '\u00C0', '\u00C2', '\u00C3', '\u00C4', '\u00C5', '\u00C6' },
                new char[] { 'S', '\u00DF', '$' },
                new char[] { 'L', '\u00A3' },
                new char[] { 'C', '\u00C7' },
                new char[] { 'N', '\u00D1' },
            };
        // Lowercase keypad table matching the French uppercase one row for row. Key 9 ends with y
        // diaeresis, the lowercase form of the extra capital at key 9 above.
        final char[][] frenchLowerKeys = new char[][] {
                { '0' },
                SymbolTable.symbols,
                new char[] { 'a', 'b', 'c', '2', '\u00E0', '\u00E2', '\u00E7', '\u00E6' },
                new char[] { 'd', 'e', 'f', '3', '\u00E9', '\u00E8', '\u00EA', '\u00EB' },
                new char[] { 'g', 'h', 'i', '4', '\u00EE', '\u00EF' },
                new char[] { 'j', 'k', 'l', '5' },
                new char[] { 'm', 'n', 'o', '6', '\u00F4', '\u0153', '\u00F1' },
                new char[] { 'p', 'q', 'r', 's', '7' },
                new char[] { 't', 'u', 'v', '8', '\u00F9', '\u00FB' },
                new char[] { 'w', 'x', 'y', 'z', '9', '\u00FF' }
            };
        // Lowercase accent rows registered for fr_FR with the uppercase table, in the same order
        // and with the same row lengths.
        final char[][] frenchSloppy = new char[][] {
                new char[] { 'e', '\u00E9', '\u00E8', '\u00EA', '\u00EB', '\u20AC' },
                new char[] { 'u', '\u00FA', '\u00F9', '\u00FB', '\u00FC' },
                new char[] { 'i', '\u00ED', '\u00EC', '\u00EE', '\u00EF' },
                new char[] { 'o', '\u00F3', '\u00F2', '\u00F4', '\u00F5', '\u00F6', '\u00F8' },
                new char[] { 'a', '\u00E1', '\u00E0', '\u00E2', '\u00E3', '\u00E4', '\u00E5', '\u00E6' },
                new char[] { 's', '\u00DF', '$' },
                new char[] { 'l', '\u00A3' },
                new char[] { 'c', '\u00E7' },
                new char[] { 'n', '\u00F1' },
            };
        // German uppercase keypad table with few accents. The umlaut capitals sit on keys 2, 6 and
        // 8, key 3 adds E acute, sharp s follows '7' on key 7, and keys 4, 5 and 9 have no extras.
        final char[][] germanStrict = new char[][] {
                { '0' },
                SymbolTable.symbols,
                new char[] { 'A', 'B', 'C', '2', '\u00C4', '\u00C0' },
                new char[] { 'D', 'E', 'F', '3', '\u00C9' },
                new char[] { 'G', 'H', 'I', '4' },
                new char[] { 'J', 'K', 'L', '5' },
                new char[] { 'M', 'N', 'O', '6', '\u00D6' },
                new char[] { 'P', 'Q', 'R', 'S', '7', '\u00DF' },
                new char[] { 'T', 'U', 'V', '8', '\u00DC' },
                new char[] { 'W', 'X', 'Y', 'Z', '9' }
            };
        // Uppercase accent rows registered for de_DE. Beyond the common rows it adds a Y row, and
        // its C and N rows offer a caron form before the cedilla or tilde form, giving ten rows in
        // all.
        final char[][] germanUpperAccents = new char[][] {
                new char[] { 'E', '\u20AC', '\u00C9', '\u00C8', '\u00CA', '\u00CB' },
                new char[] { 'Y', '\u00DD' },
                new char[] { 'U', '\u00DC', '\u00DA', '\u00D9', '\u00DB' },
                new char[] { 'I', '\u00CD', '\u00CC', '\u00CE', '\u00CF' },
                new char[] { 'O', '\u00D6', '\u00D3', '\u00D2', '\u00D4', '\u00D5', '\u00D8' },
                new char[] { 'A', '\u00C4', '\u00C1', '\u00C0', '\u00C2', '\u00C3', '\u00C5', '\u00C6' },
                new char[] { 'S', '\u00DF', '$' },
                new char[] { 'L', '\u00A3' },
                new char[] { 'C', '\u010C', '\u00C7' },
                new char[] { 'N', '\u0147', '\u00D1' },
            };
        // Lowercase German keypad table, the row-for-row counterpart of the uppercase one. Sharp s
        // has no separate uppercase entry here and appears unchanged on key 7.
        final char[][] germanSloppy = new char[][] {
                { '0' },
                SymbolTable.symbols,
                new char[] { 'a', 'b', 'c', '2', '\u00E4', '\u00E0' },
                new char[] { 'd', 'e', 'f', '3', '\u00E9' },
                new char[] { 'g', 'h', 'i', '4' },
                new char[] { 'j', 'k', 'l', '5' },
                new char[] { 'm', 'n', 'o', '6', '\u00F6' },
                new char[] { 'p', 'q', 'r', 's', '7', '\u00DF' },
                new char[] { 't', 'u', 'v', '8', '\u00FC' },
                new char[] { 'w', 'x', 'y', 'z', '9' }
            };
        // Lowercase accent rows passed with the uppercase ones for de_DE, with the same ten base
        // letters, order and row lengths.
        final char[][] germanLowerAccents = new char[][] {
                new char[] { 'e', '\u20AC', '\u00E9', '\u00E8', '\u00EA', '\u00EB' },
                new char[] { 'y', '\u00FD' },
                new char[] { 'u', '\u00FC', '\u00FA', '\u00F9', '\u00FB' },
                new char[] { 'i', '\u00ED', '\u00EC', '\u00EE', '\u00EF' },
                new char[] { 'o', '\u00F6', '\u00F3', '\u00F2', '\u00F4', '\u00F5', '\u00F8' },
                new char[] { 'a', '\u00E4', '\u00E1', '\u00E0', '\u00E2', '\u00E3', '\u00E5', '\u00E6' },
                new char[] { 's', '\u00DF', '$' },
                new char[] { 'l', '\u00A3' },
                new char[] { 'c', '\u010D', '\u00E7' },
                new char[] { 'n', '\u0148', '\u00F1' },
            };
        // Italian uppercase keypad table with one grave-accented capital on each of keys 2, 4, 6
        // and 8, and two accented E forms on key 3.
        final char[][] italianStrict = new char[][] {
                { '0' },
                SymbolTable.symbols,
                new char[] { 'A', 'B', 'C', '2', '\u00C0' },
                new char[] { 'D', 'E', 'F', '3', '\u00C9', '\u00C8' },
                new char[] { 'G', 'H', 'I', '4', '\u00CC' },
                new char[] { 'J', 'K', 'L', '5' },
                new char[] { 'M', 'N', 'O', '6', '\u00D2' },
                new char[] { 'P', 'Q', 'R', 'S', '7' },
                new char[] { 'T', 'U', 'V', '8', '\u00D9' },
                new char[] { 'W', 'X', 'Y', 'Z', '9' }
            };
        // Uppercase accent rows registered for it_IT. Their contents match the Spanish uppercase
        // accent rows entry for entry.
        final char[][] italianUpperAccents = new char[][] {
                new char[] { 'E', '\u20AC', '\u00C9', '\u00C8', '\u00CA', '\u00CB' },
                new char[] { 'U', '\u00DC', '\u00DA', '\u00D9', '\u00DB' },
                new char[] { 'I', '\u00CD', '\u00CC', '\u00CE', '\u00CF' },
                new char[] { 'O', '\u00D6', '\u00D3', '\u00D2', '\u00D4', '\u00D5', '\u00D8' },
                new char[] { 'A', '\u00C4', '\u00C1', '\u00C0', '\u00C2', '\u00C3', '\u00C5', '\u00C6' },
                new char[] { 'S', '\u00DF', '$' },
                new char[] { 'L', '\u00A3' },
                new char[] { 'C', '\u00C7' },
                new char[] { 'N', '\u00D1' },
            };
        // Lowercase Italian keypad table, the row-for-row counterpart of the uppercase one.
        final char[][] italianLowerKeys = new char[][] {
                { '0' },
                SymbolTable.symbols,
                new char[] { 'a', 'b', 'c', '2', '\u00E0' },
                new char[] { 'd', 'e', 'f', '3', '\u00E9', '\u00E8' },
                new char[] { 'g', 'h', 'i', '4', '\u00EC' },
                new char[] { 'j', 'k', 'l', '5' },
                new char[] { 'm', 'n', 'o', '6', '\u00F2' },
                new char[] { 'p', 'q', 'r', 's', '7' },
                new char[] { 't', 'u', 'v', '8', '\u00F9' },
                new char[] { 'w', 'x', 'y', 'z', '9' }
            };
        // Lowercase accent rows registered for it_IT, with the same base letters and order as the
        // uppercase rows.
        final char[][] italianSloppy = new char[][] {
                new char[] { 'e', '\u20AC', '\u00E9', '\u00E8', '\u00EA', '\u00EB' },
                new char[] { 'u', '\u00FC', '\u00FA', '\u00F9', '\u00FB' },
                new char[] { 'i', '\u00ED', '\u00EC', '\u00EE', '\u00EF' },
                new char[] { 'o', '\u00F6', '\u00F3', '\u00F2', '\u00F4', '\u00F5', '\u00F8' },
                new char[] { 'a', '\u00E4', '\u00E1', '\u00E0', '\u00E2', '\u00E3', '\u00E5', '\u00E6' },
                new char[] { 's', '\u00DF', '$' },
                new char[] { 'l', '\u00A3' },
                new char[] { 'c', '\u00E7' },
                new char[] { 'n', '\u00F1' },
            };
        // Portuguese uppercase keypad table. Key 2 carries five extras, including C cedilla, so
        // its row is nine entries long, the longest of the Latin keypad rows here. Trailing commas
        // inside the braces are legal Java and add no element.
        final char[][] portugueseStrict = new char[][] {
                { '0' },
                SymbolTable.symbols,
                new char[] { 'A', 'B', 'C', '2', '\u00C1', '\u00C0', '\u00C2', '\u00C3', '\u00C7' },
                new char[] { 'D', 'E', 'F', '3', '\u00C9', '\u00CA', },
                new char[] { 'G', 'H', 'I', '4', '\u00CD', },
                new char[] { 'J', 'K', 'L', '5' },
                new char[] { 'M', 'N', 'O', '6', '\u00D3', '\u00D4', '\u00D5',  },
                new char[] { 'P', 'Q', 'R', 'S', '7', },
                new char[] { 'T', 'U', 'V', '8', '\u00DA', '\u00DC' },
                new char[] { 'W', 'X', 'Y', 'Z', '9',  }
            };
        // Uppercase accent rows registered for pt_PT. This table has eight rows and no C row, so
        // among the Portuguese tables C cedilla appears only in the keypad tables.
        final char[][] portugueseUpperAccents = new char[][] {
                new char[] { 'E', '\u20AC', '\u00C9', '\u00C8', '\u00CA', '\u00CB' },
                new char[] { 'U', '\u00DC', '\u00DA', '\u00D9', '\u00DB' },
                new char[] { 'I', '\u00CD', '\u00CC', '\u00CE', '\u00CF' },
                new char[] { 'O', '\u00D6', '\u00D3', '\u00D2', '\u00D4', '\u00D5', '\u00D8' },
                new char[] { 'A', '\u00C4', '\u00C1', '\u00C0', '\u00C2', '\u00C3', '\u00C5', '\u00C6' },
                new char[] { 'S', '\u00DF', '$' },
                new char[] { 'L', '\u00A3' },
                new char[] { 'N', '\u00D1' },
            };
        // Lowercase Portuguese keypad table, row for row with the uppercase one, including c
        // cedilla on key 2.
        final char[][] portugueseLowerKeys = new char[][] {
                { '0' },
                SymbolTable.symbols,
                new char[] { 'a', 'b', 'c', '2', '\u00E1', '\u00E0', '\u00E2', '\u00E3', '\u00E7' },
                new char[] { 'd', 'e', 'f', '3', '\u00E9', '\u00EA' },
                new char[] { 'g', 'h', 'i', '4', '\u00ED' },
                new char[] { 'j', 'k', 'l', '5' },
                new char[] { 'm', 'n', 'o', '6', '\u00F3', '\u00F4', '\u00F5' },
                new char[] { 'p', 'q', 'r', 's', '7' },
                new char[] { 't', 'u', 'v', '8', '\u00FA', '\u00FC' },
                new char[] { 'w', 'x', 'y', 'z', '9' }
            };
        // Lowercase accent rows registered for pt_PT, likewise without a C row. The trailing
        // commas leave the row lengths unchanged.
        final char[][] portugueseSloppy = new char[][] {
                new char[] { 'e', '\u20AC', '\u00E9', '\u00E8', '\u00EA', '\u00EB', },
                new char[] { 'u', '\u00FC', '\u00FA', '\u00F9', '\u00FB', },
                new char[] { 'i', '\u00ED', '\u00EC', '\u00EE', '\u00EF' },
                new char[] { 'o', '\u00F6', '\u00F3', '\u00F2', '\u00F4', '\u00F5', '\u00F8' },
                new char[] { 'a', '\u00E4', '\u00E1', '\u00E0', '\u00E2', '\u00E3', '\u00E5', '\u00E6' },
                new char[] { 's', '\u00DF', '$'  },
                new char[] { 'l', '\u00A3' },
                new char[] { 'n', '\u00F1', },
            };
        final char[][] spanishStrict = new char[][] {
                { '0' },
                SymbolTable.symbols,
                new char[] { 'A', 'B', 'C', '2', '\u00C1', '\u00C0', '\u00C7' },
                new char[] { 'D', 'E', 'F', '3', '\u00C9', '\u00C8', },
                new char[] { 'G', 'H', 'I', '4', '\u00CD', '\u00CF' },
                new char[] { 'J', 'K', 'L', '5'  },
                new char[] { 'M', 'N', 'O', '6', '\u00D1', '\u00D3', '\u00D2',  },
                new char[] { 'P', 'Q', 'R', 'S', '7', },
                new char[] { 'T', 'U', 'V', '8', '\u00DA', '\u00DC' },
                new char[] { 'W', 'X', 'Y', 'Z', '9',  }
            };
        // Uppercase accent rows registered for es_ES, covering the common nine base letters.
        final char[][] spanishUpperAccents = new char[][] {
                new char[] { 'E', '\u20AC', '\u00C9', '\u00C8', '\u00CA', '\u00CB' },
                new char[] { 'U', '\u00DC', '\u00DA', '\u00D9', '\u00DB' },
                new char[] { 'I', '\u00CD', '\u00CC', '\u00CE', '\u00CF' },
                new char[] { 'O', '\u00D6', '\u00D3', '\u00D2', '\u00D4', '\u00D5', '\u00D8' },
                new char[] { 'A', '\u00C4', '\u00C1', '\u00C0', '\u00C2', '\u00C3', '\u00C5', '\u00C6' },
                new char[] { 'S', '\u00DF', '$' },
                new char[] { 'L', '\u00A3' },
                new char[] { 'C', '\u00C7' },
                new char[] { 'N', '\u00D1' },
            };
        // Lowercase Spanish keypad table, the row-for-row counterpart of the uppercase one.
        final char[][] spanishLowerKeys = new char[][] {
                { '0' },
                SymbolTable.symbols,
                new char[] { 'a', 'b', 'c', '2', '\u00E1', '\u00E0', '\u00E7' },
                new char[] { 'd', 'e', 'f', '3', '\u00E9', '\u00E8' },
                new char[] { 'g', 'h', 'i', '4', '\u00ED', '\u00EF' },
                new char[] { 'j', 'k', 'l', '5' },
                new char[] { 'm', 'n', 'o', '6', '\u00F1', '\u00F3', '\u00F2' },
                new char[] { 'p', 'q', 'r', 's', '7' },
                new char[] { 't', 'u', 'v', '8', '\u00FA', '\u00FC' },
                new char[] { 'w', 'x', 'y', 'z', '9' }
            };
        // Lowercase accent rows registered for es_ES, with the same base letters and order as the
        // uppercase rows.
        final char[][] spanishSloppy = new char[][] {
                new char[] { 'e', '\u20AC', '\u00E9', '\u00E8', '\u00EA', '\u00EB', },
                new char[] { 'u', '\u00FC', '\u00FA', '\u00F9', '\u00FB', },
                new char[] { 'i', '\u00ED', '\u00EC', '\u00EE', '\u00EF' },
                new char[] { 'o', '\u00F6', '\u00F3', '\u00F2', '\u00F4', '\u00F5', '\u00F8' },
                new char[] { 'a', '\u00E4', '\u00E1', '\u00E0', '\u00E2', '\u00E3', '\u00E5', '\u00E6' },
                new char[] { 's', '\u00DF', '$'  },
                new char[] { 'l', '\u00A3' },
                new char[] { 'c', '\u00E7', },
                new char[] { 'n', '\u00F1', },
            };
        // Uppercase Russian keypad table. Unlike the Latin tables, each digit row lists Cyrillic
        // capitals first, then the digit, then the Latin capitals for that key. The digit
        // therefore sits at index 4 in each row except key 3, where it sits at index 5.
        final char[][] russianStrict = new char[][] {
                { '0' },
                SymbolTable.symbols,
                new char[] { 'A', '\u0411', '\u0412', '\u0413', '2', 'A', 'B', 'C' },
                new char[] { '\u0414', '\u0415', '\u00CB', '\u0416', '\u0417', '3', 'D', 'E', 'F' },
                new char[] { '\u0418', '\u0419', '\u041A', '\u041B', '4', 'G', 'H', 'I' },
                new char[] { '\u041C', '\u041D', '\u041E', '\u041F', '5', 'J', 'K', 'L' },
                new char[] { '\u0420', '\u0421', '\u0422', '\u0423', '6', 'M', 'N', 'O' },
                new char[] { '\u0424', '\u0425', '\u0426', '\u0427', '7', 'P', 'Q', 'R', 'S' },
                new char[] { '\u0428', '\u0429', '\u042A', '\u042B', '8', 'T', 'U', 'V' },
                new char[] { '\u042C', '\u042D', '\u042E', '\u042F', '9', 'W', 'X', 'Y', 'Z' } 
                };
        // Zero-length table. Because ru_RU is registered with this one and another empty table,
        // the Russian KeywordTable receives no accent rows.
        final char[][] russianSloppy = new char[0][];
        // Lowercase Russian keypad table, row for row with the uppercase one: Cyrillic lowercase
        // letters first, then the digit, then Latin lowercase letters.
        final char[][] russianLowerKeys = new char[][] {
                { '0' },
                SymbolTable.symbols,
                new char[] { '\u0430', '\u0431', '\u0432', '\u0433', '2', 'a', 'b', 'c' },
                new char[] { '\u0434', '\u0435', '\u0451', '\u0436', '\u0437', '3', 'd', 'e', 'f' },
                new char[] { '\u0438', '\u0439', '\u043A', '\u043B', '4', 'g', 'h', 'i' },
                new char[] { '\u043C', '\u043D', '\u043E', '\u043F', '5', 'j', 'k', 'l' },
                new char[] { '\u0440', '\u0441', '\u0442', '\u0443', '6', 'm', 'n', 'o' },
                new char[] { '\u0444', '\u0445', '\u0446', '\u0447', '7', 'p', 'q', 'r', 's' },
                new char[] { '\u0448', '\u0449', '\u044A', '\u044B', '8', 't', 'u', 'v' },
                new char[] { '\u044C', '\u044D', '\u044E', '\u044F', '9', 'w', 'x', 'y', 'z' }
                };
        // Also zero-length; it is passed as the second table for ru_RU.
        final char[][] russianLowerAccents = new char[0][];
        
        // The map is created only after every table is built, and this is the single assignment
        // that the static final field allows.
        layouts = new Hashtable();
        final char[][] enLayout = KeyLayouts.defaultLayout;
        // Each put passes the locale key, a display name, then the uppercase and the lowercase
        // accent table. The en_GB entry uses the tables named american here.
        layouts.put("en_GB", new KeywordTable("en_GB", "English (UK)", americanStrict, americanSloppy));
        final char[][] frLayout = KeyLayouts.frenchLayout;
        layouts.put("fr_FR", new KeywordTable("fr_FR", "Français (France)", frenchUpperAccents, frenchSloppy));
        final char[][] deLayout = KeyLayouts.germanLayout;
        layouts.put("de_DE", new KeywordTable("de_DE", "Deutsch", germanUpperAccents, germanLowerAccents));
        final char[][] itLayout = KeyLayouts.defaultLayout;
        layouts.put("it_IT", new KeywordTable("it_IT", "Italiano", italianUpperAccents, italianSloppy));
        final char[][] ptLayout = KeyLayouts.defaultLayout;
        layouts.put("pt_PT", new KeywordTable("pt_PT", "Português (Portugal)", portugueseUpperAccents, portugueseSloppy));
        final char[][] esLayout = KeyLayouts.defaultLayout;
        layouts.put("es_ES", new KeywordTable("es_ES", "Español (España)", spanishUpperAccents, spanishSloppy));
        final char[][] ruLayout = KeyLayouts.defaultLayout;
        // Seventh and last key. All keys are distinct, so no put replaces an earlier entry.
        layouts.put("ru_RU", new KeywordTable("ru_RU", "Русский", russianSloppy, russianLowerAccents));
    }
}
