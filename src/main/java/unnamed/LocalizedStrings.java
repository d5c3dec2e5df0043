/*
 * Chooses the active language once, during class initialisation, by trying locale strategies in
 * the order given by loaded bytes. It then serves strings from the chosen module's table by id and
 * fills numbered {n} placeholders. The same locale key selects the LocaleLayouts entry that is
 * installed into SymbolTable. setLocale stores a new key in slot 2 but does not reload the strings
 * already loaded.
 */
package unnamed;

import java.util.Enumeration;

public abstract class LocalizedStrings {
    private static String[] strings;
    private static int offset;  // Added to each string id to index the table
    private static KeywordTable currentLanguage;
    private static NameRegistry settings;
    private static String savedLocale; 
    
    static {
        savedLocale= PersistentStore.readSupportString(2);
       
        AppMidlet.getInstance();
        settings = AppMidlet.createDefaultFactory();
        final byte[] localeStyle = AppMidlet.getInstance().loadBytes();
        
        String locale = null;
        LocalizedStrings default_ = null;
        // Tries each strategy byte in order until one yields a module: 0 uses the saved locale, 1
        // the device locale, and 2 the registry default. Other byte values are skipped.
        for ( int i = 0 ; i < localeStyle.length && default_ == null ; i++ ) {
            if ( localeStyle[i] == 0 ) {
            	locale = savedLocale;
                default_ = settings.find(locale);
            }
            else if ( localeStyle[i] == 1 ) { 
                // A device value such as "fr-CA" becomes "fr_CA" to match the layout keys.
                final String localeName = System.getProperty("microedition.locale").replace('-', '_');
                if ( LocaleLayouts.layouts.containsKey(localeName) ) {
                    locale = AppMidlet.getInstance().translate(localeName);
                }
                else {
                    // For an unknown key such as "fr_CA", the first two letters of the translated
                    // name, "fr", are kept. Being shorter than five characters, they start a scan
                    // for a layout key with that prefix that the registry also contains, for
                    // example "fr_FR". If nothing matches, locale stays null.
                    locale = AppMidlet.getInstance().translate(localeName).substring(0, 2).toLowerCase();
                    if ( locale.length() < 5 ) {
                        // The raw locale is not supported, try variants
                        final String prefix = locale.substring(0, 2).toLowerCase();
                        locale = null;
                        for ( final Enumeration e = LocaleLayouts.layouts.keys() ; e.hasMoreElements() ; ) {
                            final String realLocale = (String)e.nextElement();
                            if ( realLocale.toLowerCase().startsWith(prefix) && settings.contains(realLocale) ) {
                                locale = realLocale;
                                break;
                            }
                        }
                    }
                }
                default_ = settings.find(locale);
            }
            else if ( localeStyle[i] == 2 ) {
                locale = settings.getDefaultName();
                default_ = settings.find(locale);
            }
        }
        
        // If no strategy found a module, default_ is still null and this line throws, so class
        // initialisation fails.
        strings = default_.getStringTable();
        
        // Every id is shifted by 43, so id 0 reads strings[43].
        offset= 43;
        
        currentLanguage = (KeywordTable) LocaleLayouts.layouts.get(locale);
        
        SymbolTable.setKeyLayout(currentLanguage);
    }
    
    public static KeywordTable getLanguage() {
        return currentLanguage;
    }
    
    public static void setLocale(String newLang) throws javax.microedition.rms.RecordStoreException {
    	settings.contains(newLang);
    	PersistentStore.writeSupportString(newLang, 2);
    	savedLocale= newLang;   	
    }
  
    /**
     * Retrieve the string table from ones builtin lang. module.
     * 
     * @return The string[] id table.
     */
    protected abstract String[] getStringTable();
        
    public static final String getString( final short id ) {
        // A null entry reads as an empty string; an id outside the table throws
        // ArrayIndexOutOfBoundsException.
        final String s = strings[id + offset];
        return s == null ? "" : s;
    }
    
    public static final String getFormattedString( final short id, final String[] args ) {
        // Any failure during substitution, such as a non-numeric or out-of-range placeholder
        // index, makes the method return an empty string.
        try {
            return substitutePlaceholders(getString(id), args);
        } catch ( final Exception e ) {
            final String pattern = getString(id);
            final StringBuffer sb = new StringBuffer();
            for ( int i = 0 ; i < pattern.length() ; i++ ) {
                CharTable.toUnicodeEscape(pattern.charAt(i));
                sb.append(CharTable.toUnicodeEscape(pattern.charAt(i))).append(' ');
            }
            
            return "";
        }
    }

    public static final String getFormattedString( final short id, final String arg ) {
        return getFormattedString(id, new String[] { arg } );
    }

    private static final String substitutePlaceholders( String pattern, final String[] args ) {
        int left, right;
        left = pattern.indexOf('{');
        while ( left >= 0 ) {
            // If there is no '}', indexOf returns -1, so the rest of the pattern is returned
            // unchanged.
            right = pattern.indexOf('}', left);
            if ( right <= 0 )
                return pattern;
            
            final int argNumber = Integer.parseInt(pattern.substring(left + 1, right));
            
            final String arg = args[argNumber];
            
            pattern = new StringBuffer().append(pattern.substring(0, left)).append(arg).append(pattern.substring(right + 1)).toString();
            // The search resumes after the inserted text, so braces inside an argument are not
            // expanded. For example, "Hi {0}, {1}" with {"Al","Bo"} becomes "Hi Al, {1}" and then
            // "Hi Al, Bo".
            left = pattern.indexOf('{', left + arg.length());
        }
        return pattern;
    }
    
}
