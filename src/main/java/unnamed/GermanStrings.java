/*
 * German string table for the localization layer; LocaleSet returns it for the code "de_DE". The
 * entries are positional. Null, empty and filler entries hold their places, so removing or
 * inserting one shifts every later string to a different index.
 */
package unnamed;

public final class GermanStrings extends LocalizedStrings {
    /**
     * A new array is built on each call. Texts holding {0} and {1} take arguments, so a
     * translation must keep those markers. In one entry the two markers swap word order, which
     * shows that they can be reordered inside a text. Entries that repeat in several places, such
     * as OK and Abbrechen, fill separate indices and must not be merged.
     */
    protected final String[] getStringTable() {
        return new String[]{"Kann URL ({0}) vom Client nicht öffnen",
                "Löschen", null, null, null, null, null, null, null, null, null, null, null,
                null, null, null, null, null, null, null, "Abbrechen", "OK", "", "Nein", "Ja",
                "OK", "Abbrechen", "OK", "Abbrechen", "Zurück", "Optionen", "a", "a", "a",
                "a", "a", "a", "a", "a", "a", "a", "a", "a", null, "Keine Updates verfügbar", "Verbindung fehlgeschlagen.",
                "Keine Verbindung mit dem Server, bitte später erneut versuchen.",
                "Username oder Passwort leer", "Kann URL ({0}) vom Client nicht öffnen", "E-Mail Adresse", "Passwort",
                "Autom. Anmelden", "jetzt anmelden", "Bitte warten...",
                "Beenden", "Einstellungen", "Aktualisieren", "Anmelden", "Startseite", "Profil", "Suche",
                "Was gibt's Neues?", "Keine anzeigbaren Elemente", "Mehr…", "Zuletzt",
                "Senden", "Name", "Beschreibung", "Sprache", "Tweets", "Following", "Followers",
                "Schreibe eine Nachricht…", "Postfach", "Gesendet", "Neue",
                "Direktnachrichten", "Entfolgen", "Folgen", "Blocken", "Direktnachricht",
                "Followers", "Löschen", "Antworten", "Retweets",
                "Sie sind nicht berechtigt", "E-Mail und/oder Passwort falsch.", "Zum Beenden des Vorgangs \"OK\" wählen.",
                "Abmelden", "Erledigt", "Einstellungen", "Nach Updates suchen",
                "Sprachen", "Über die Anwendung", "Entwickelt von", "Profilinfo", "Lizenzen", "Automatisch", "Änderung wird übernommen nach Neustart der Anwendung",
                "Twitter ist Überkapazitäten, bitte versuchen Sie es später.", "{0} Tweets", "Das bist Du!",
                "Direktnachrichten, die nur an Dich gesendet wurden",
                "Direktnachrichten die Du gesendet hast", "wählen Sie einen Empfänger", "Keine Meldung zum Anzeigen.",
                "Du folgst {0} Leuten", "Deine {0} Follower", "{0} folgt {1} Leuten", "{0} {1} Follower",
                "Nach wem suchst Du?", "Keine Nachricht zum Anzeigen.",
                "Du hast noch keine Follower.", "Du folgst 0 Leuten weitere hinzufügen oder einladen",
                "Namensergebnisse für {0}", "Keine Ergebnisse für {0}", "Daten anfallen. Fortfahren?", "Ja, nur dieses Mal",
                "Nein, Ausfahrt", "Ja, nicht mehr nachfragen", "Zum Erstellen eines neuen Kontos erhalten Sie unter {0} von Ihrem Telefon aus"};
    }
}
