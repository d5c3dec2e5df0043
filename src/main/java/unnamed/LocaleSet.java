/*
 * Registry of the seven supported locales. It lists their codes, names "en_GB" as the default and
 * maps a code to its string table. find ignores letter case, builds a new table on each call and
 * returns null for an unknown code.
 */
package unnamed;

public final class LocaleSet extends NameRegistry {
    /**
     * getNames returns this same array, in this order.
     */
    private static final String[] supportedLocales =
            {"en_GB", "it_IT", "es_ES", "fr_FR", "de_DE", "ru_RU", "pt_PT"};

    public final String getDefaultName() {
        return "en_GB";
    }

    public final String[] getNames() {
        return supportedLocales;
    }

    public final LocalizedStrings find(String name) {
        if ("en_GB".equalsIgnoreCase(name)) {
            return new EnglishStrings();
        }
        if ("it_IT".equalsIgnoreCase(name)) {
            return new ItalianStrings();
        }
        if ("es_ES".equalsIgnoreCase(name)) {
            return new SpanishStrings();
        }
        if ("fr_FR".equalsIgnoreCase(name)) {
            return new FrenchStrings();
        }
        if ("de_DE".equalsIgnoreCase(name)) {
            return new GermanStrings();
        }
        if ("ru_RU".equalsIgnoreCase(name)) {
            return new RussianStrings();
        }
        if ("pt_PT".equalsIgnoreCase(name)) {
            return new PortugueseStrings();
        }
        return null;
    }

}
