package unnamed;

/**
 * Whether the language chosen at start is Russian. The keys type no Cyrillic letters (ru_RU has
 * empty key tables in LocaleLayouts), so the text fields then hand all typing to the native text
 * box.
 */
public final class LocaleUtil {
    public static final boolean isRussianLocale = "ru_RU".equals(LocalizedStrings.getLanguage().label);
}
