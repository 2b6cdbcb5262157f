/*
 * Builds lookup tables that map human-readable language names to language-code strings such as
 * "en-US", for one full list and one smaller list. Each name is the display name of a hard-coded
 * Locale, rendered in the device's default locale once at construction, so both the keys and the
 * order of the full list depend on that locale. The full list is sorted by name and handed out by
 * getLanguages. isAvailablePunctuation checks a name against the smaller list. Every lookup is by
 * key, so callers must pass back the exact display-name string they got from getLanguages, not the
 * code.
 */
package com.mitenix.audiototext.utils;

import android.content.Context;

import com.mitenix.audiototext.utils.supports.Debug;

import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

public class SupportedLanguages {

    /**
     * All three maps use the same key scheme, a localized display name, and the same value scheme,
     * a code string, so a key taken from one map can be looked up in the others.
     */
    private Map<String, String> languages, languages_with_punctuation, languages_with_diarization;

    /**
     * Fills every map in one pass, so an instance is complete as soon as it is constructed. No map
     * is refreshed afterwards, so its names stay in the locale that was current at this moment.
     */
    public SupportedLanguages(Context c) {
        // Read once and reused for every getDisplayName call below, so all three maps render their
        // names in the same locale. Reading it separately per map could let a locale change
        // between calls produce keys that no longer match across maps.
        Locale current_locale = Locale.getDefault();

        // getAvailableLanguage returns an insertion-ordered map, which is then copied into a
        // TreeMap. The copy orders entries by String.compareTo on the display name. That
        // comparison works on UTF-16 code units, not locale collation, so a name starting with an
        // accented capital such as "É" sorts after every name that starts with an unaccented
        // letter A–Z.
        languages = getAvailableLanguage(current_locale);

        // sort by display name
        languages = new TreeMap<String, String>(languages);

        // Insertion order is kept but does not matter here, because isAvailablePunctuation only
        // tests whether a key is present. The entries must produce the same display names as the
        // matching entries in getAvailableLanguage, which they do because they use the same
        // language and country pairs and the same current_locale.
        languages_with_punctuation = new LinkedHashMap<String, String>();
        languages_with_punctuation.put(new Locale("de", "DE").getDisplayName(current_locale), "de-DE");
        languages_with_punctuation.put(new Locale("en", "AU").getDisplayName(current_locale), "en-AU");
        languages_with_punctuation.put(new Locale("en", "GB").getDisplayName(current_locale), "en-GB");
        languages_with_punctuation.put(new Locale("en", "IN").getDisplayName(current_locale), "en-IN");
        languages_with_punctuation.put(new Locale("en", "US").getDisplayName(current_locale), "en-US");
        languages_with_punctuation.put(new Locale("es", "US").getDisplayName(current_locale), "es-US");
        languages_with_punctuation.put(new Locale("fr", "FR").getDisplayName(current_locale), "fr-FR");
        languages_with_punctuation.put(new Locale("it", "IT").getDisplayName(current_locale), "it-IT");
        languages_with_punctuation.put(new Locale("ja", "JP").getDisplayName(current_locale), "ja-JP");
        languages_with_punctuation.put(new Locale("ko", "KR").getDisplayName(current_locale), "ko-KR");
        languages_with_punctuation.put(new Locale("tr", "TR").getDisplayName(current_locale), "tr-TR");
        // A Locale with no country renders as the bare language name, for example "Chinese" under
        // an English default. That key is distinct from "Chinese (Taiwan)" on the next line.
        languages_with_punctuation.put(new Locale("zh").getDisplayName(current_locale), "zh");
        languages_with_punctuation.put(new Locale("zh", "TW").getDisplayName(current_locale), "zh-TW");

        // Lookups are by name only. A code listed here that is missing from getAvailableLanguage
        // would create a key that no name from getLanguages can ever match.
        languages_with_punctuation.put(new Locale("cs", "CZ").getDisplayName(current_locale), "cs-CZ");
        languages_with_punctuation.put(new Locale("da", "DK").getDisplayName(current_locale), "da-DK");
        languages_with_punctuation.put(new Locale("fi", "FI").getDisplayName(current_locale), "fi-FI");
        languages_with_punctuation.put(new Locale("id", "ID").getDisplayName(current_locale), "id-ID");
        languages_with_punctuation.put(new Locale("sv", "SE").getDisplayName(current_locale), "sv-SE");
        languages_with_punctuation.put(new Locale("eu", "ES").getDisplayName(current_locale), "eu-ES");

        languages_with_diarization = new LinkedHashMap<String, String>();
        languages_with_diarization.put(new Locale("de", "DE").getDisplayName(current_locale), "de-DE");
        languages_with_diarization.put(new Locale("en", "GB").getDisplayName(current_locale), "en-GB");
        languages_with_diarization.put(new Locale("en", "IN").getDisplayName(current_locale), "en-IN");
        languages_with_diarization.put(new Locale("en", "US").getDisplayName(current_locale), "en-US");
        languages_with_diarization.put(new Locale("es", "ES").getDisplayName(current_locale), "es-ES");
        languages_with_diarization.put(new Locale("fr", "FR").getDisplayName(current_locale), "fr-FR");
        languages_with_diarization.put(new Locale("it", "IT").getDisplayName(current_locale), "it-IT");
        languages_with_diarization.put(new Locale("ja", "JP").getDisplayName(current_locale), "ja-JP");
        languages_with_diarization.put(new Locale("pt", "BR").getDisplayName(current_locale), "pt-BR");
        languages_with_diarization.put(new Locale("ru", "RU").getDisplayName(current_locale), "ru-RU");
        languages_with_diarization.put(new Locale("zh").getDisplayName(current_locale), "zh");
    }

    /**
     * Returns the internal TreeMap itself, not a copy. A caller that adds or removes entries
     * changes what later calls to getLanguages see on this instance.
     */
    public Map<String, String> getLanguages() {
        return languages;
    }

    /**
     * Expects a display name, as used for the keys of getLanguages, not a code. For example, under
     * an English default "German (Germany)" returns true, while "de-DE" returns false because no
     * key equals a code string.
     */
    public boolean isAvailablePunctuation(String language) {
        // The null check comes before languages.get because languages is a TreeMap with natural
        // ordering, and its get throws NullPointerException for a null key. The guard lets a null
        // argument reach the log line and the containsKey call below.
        Debug.Log("lanugage = " + language + " ; code = " + (language == null ? null : languages.get(language)) + " ;languages_with_punctuation.containsKey(language) = " + languages_with_punctuation.containsKey(language));
        // languages_with_punctuation is a LinkedHashMap, which accepts a null key in containsKey,
        // so a null language returns false rather than throwing. The result depends only on the
        // name. It does not require the name to be present in languages.
        return languages_with_punctuation.containsKey(language);
    }

    public boolean isAvailableDiarization(String language) {
        return false;
    }

    /**
     * Builds the full name-to-code list in insertion order. The constructor re-sorts it, so the
     * order of the put calls below has no effect on what getLanguages returns. If two locales ever
     * rendered to the same display name, the later put would overwrite the earlier entry and one
     * code would disappear from the list.
     */
    private Map<String, String> getAvailableLanguage(Locale current_locale) {

        Map<String, String> languages = new LinkedHashMap<String, String>();

        // Each entry pairs a Locale's display name with a literal code. The code is written out by
        // hand, not taken from the Locale. For example, under an English default this entry maps
        // "Arabic (United Arab Emirates)" to "ar-AE".
        languages.put(new Locale("ar", "AE").getDisplayName(current_locale), "ar-AE");
        languages.put(new Locale("ar", "BH").getDisplayName(current_locale), "ar-BH");
        languages.put(new Locale("ar", "DZ").getDisplayName(current_locale), "ar-DZ");
        languages.put(new Locale("ar", "EG").getDisplayName(current_locale), "ar-EG");
        languages.put(new Locale("ar", "IL").getDisplayName(current_locale), "ar-IL");
        languages.put(new Locale("ar", "IQ").getDisplayName(current_locale), "ar-IQ");
        languages.put(new Locale("ar", "JO").getDisplayName(current_locale), "ar-JO");
        languages.put(new Locale("ar", "KW").getDisplayName(current_locale), "ar-KW");
        languages.put(new Locale("ar", "LB").getDisplayName(current_locale), "ar-LB");
        languages.put(new Locale("ar", "MA").getDisplayName(current_locale), "ar-MA");
        languages.put(new Locale("ar", "OM").getDisplayName(current_locale), "ar-OM");
        languages.put(new Locale("ar", "PS").getDisplayName(current_locale), "ar-PS");
        languages.put(new Locale("ar", "QA").getDisplayName(current_locale), "ar-QA");
        languages.put(new Locale("ar", "SA").getDisplayName(current_locale), "ar-SA");
        languages.put(new Locale("ar", "TN").getDisplayName(current_locale), "ar-TN");
        languages.put(new Locale("de", "DE").getDisplayName(current_locale), "de-DE");
        languages.put(new Locale("en", "AU").getDisplayName(current_locale), "en-AU");
        languages.put(new Locale("en", "CA").getDisplayName(current_locale), "en-CA");
        languages.put(new Locale("en", "GB").getDisplayName(current_locale), "en-GB");
        languages.put(new Locale("en", "GH").getDisplayName(current_locale), "en-GH");
        languages.put(new Locale("en", "IE").getDisplayName(current_locale), "en-IE");
        languages.put(new Locale("en", "IN").getDisplayName(current_locale), "en-IN");
        languages.put(new Locale("en", "KE").getDisplayName(current_locale), "en-KE");
        languages.put(new Locale("en", "NG").getDisplayName(current_locale), "en-NG");
        languages.put(new Locale("en", "NZ").getDisplayName(current_locale), "en-NZ");
        languages.put(new Locale("en", "PH").getDisplayName(current_locale), "en-PH");
        languages.put(new Locale("en", "SG").getDisplayName(current_locale), "en-SG");
        languages.put(new Locale("en", "TZ").getDisplayName(current_locale), "en-TZ");
        languages.put(new Locale("en", "US").getDisplayName(current_locale), "en-US");
        languages.put(new Locale("en", "ZA").getDisplayName(current_locale), "en-ZA");
        languages.put(new Locale("es", "AR").getDisplayName(current_locale), "es-AR");
        languages.put(new Locale("es", "BO").getDisplayName(current_locale), "es-BO");
        languages.put(new Locale("es", "CL").getDisplayName(current_locale), "es-CL");
        languages.put(new Locale("es", "CO").getDisplayName(current_locale), "es-CO");
        languages.put(new Locale("es", "CR").getDisplayName(current_locale), "es-CR");
        languages.put(new Locale("es", "DO").getDisplayName(current_locale), "es-DO");
        languages.put(new Locale("es", "EC").getDisplayName(current_locale), "es-EC");
        languages.put(new Locale("es", "ES").getDisplayName(current_locale), "es-ES");
        languages.put(new Locale("es", "GT").getDisplayName(current_locale), "es-GT");
        languages.put(new Locale("es", "HN").getDisplayName(current_locale), "es-HN");
        languages.put(new Locale("es", "MX").getDisplayName(current_locale), "es-MX");
        languages.put(new Locale("es", "NI").getDisplayName(current_locale), "es-NI");
        languages.put(new Locale("es", "PA").getDisplayName(current_locale), "es-PA");
        languages.put(new Locale("es", "PE").getDisplayName(current_locale), "es-PE");
        languages.put(new Locale("es", "PR").getDisplayName(current_locale), "es-PR");
        languages.put(new Locale("es", "PY").getDisplayName(current_locale), "es-PY");
        languages.put(new Locale("es", "SV").getDisplayName(current_locale), "es-SV");
        languages.put(new Locale("es", "US").getDisplayName(current_locale), "es-US");
        languages.put(new Locale("es", "UY").getDisplayName(current_locale), "es-UY");
        languages.put(new Locale("es", "VE").getDisplayName(current_locale), "es-VE");
        languages.put(new Locale("fr", "CA").getDisplayName(current_locale), "fr-CA");
        languages.put(new Locale("fr", "FR").getDisplayName(current_locale), "fr-FR");
        languages.put(new Locale("it", "IT").getDisplayName(current_locale), "it-IT");
        languages.put(new Locale("ja", "JP").getDisplayName(current_locale), "ja-JP");
        languages.put(new Locale("ko", "KR").getDisplayName(current_locale), "ko-KR");
        languages.put(new Locale("nl", "NL").getDisplayName(current_locale), "nl-NL");
        languages.put(new Locale("nl", "BE").getDisplayName(current_locale), "nl-BE");
        languages.put(new Locale("pl", "PL").getDisplayName(current_locale), "pl-PL");
        languages.put(new Locale("pt", "BR").getDisplayName(current_locale), "pt-BR");
        languages.put(new Locale("ru", "RU").getDisplayName(current_locale), "ru-RU");
        languages.put(new Locale("th", "TH").getDisplayName(current_locale), "th-TH");
        languages.put(new Locale("tr", "TR").getDisplayName(current_locale), "tr-TR");
        // Same country-less form as in the punctuation list, so the key "Chinese" under an English
        // default appears in both maps and isAvailablePunctuation accepts it.
        languages.put(new Locale("zh").getDisplayName(current_locale), "zh");
        languages.put(new Locale("zh", "HK").getDisplayName(current_locale), "zh-HK");
        languages.put(new Locale("zh", "TW").getDisplayName(current_locale), "zh-TW");
        languages.put(new Locale("bg", "BG").getDisplayName(current_locale), "bg-BG");
        languages.put(new Locale("ca", "ES").getDisplayName(current_locale), "ca-ES");
        languages.put(new Locale("cs", "CZ").getDisplayName(current_locale), "cs-CZ");
        languages.put(new Locale("da", "DK").getDisplayName(current_locale), "da-DK");
        languages.put(new Locale("el", "GR").getDisplayName(current_locale), "el-GR");
        languages.put(new Locale("fi", "FI").getDisplayName(current_locale), "fi-FI");
        languages.put(new Locale("he", "IL").getDisplayName(current_locale), "he-IL");
        languages.put(new Locale("hi", "IN").getDisplayName(current_locale), "hi-IN");
        languages.put(new Locale("hr", "HR").getDisplayName(current_locale), "hr-HR");
        languages.put(new Locale("hu", "HU").getDisplayName(current_locale), "hu-HU");
        languages.put(new Locale("id", "ID").getDisplayName(current_locale), "id-ID");
        languages.put(new Locale("lt", "LT").getDisplayName(current_locale), "lt-LT");
        languages.put(new Locale("lv", "LV").getDisplayName(current_locale), "lv-LV");
        languages.put(new Locale("nb", "NO").getDisplayName(current_locale), "nb-NO");
        languages.put(new Locale("pt", "PT").getDisplayName(current_locale), "pt-PT");
        languages.put(new Locale("ro", "RO").getDisplayName(current_locale), "ro-RO");
        languages.put(new Locale("sk", "SK").getDisplayName(current_locale), "sk-SK");
        languages.put(new Locale("sl", "SI").getDisplayName(current_locale), "sl-SI");
        languages.put(new Locale("sr", "RS").getDisplayName(current_locale), "sr-RS");
        languages.put(new Locale("sv", "SE").getDisplayName(current_locale), "sv-SE");
        languages.put(new Locale("uk", "UA").getDisplayName(current_locale), "uk-UA");
        languages.put(new Locale("vi", "VN").getDisplayName(current_locale), "vi-VN");
        languages.put(new Locale("af", "ZA").getDisplayName(current_locale), "af-ZA");
        languages.put(new Locale("am", "ET").getDisplayName(current_locale), "am-ET");
        languages.put(new Locale("az", "AZ").getDisplayName(current_locale), "az-AZ");
        languages.put(new Locale("bn", "BD").getDisplayName(current_locale), "bn-BD");
        languages.put(new Locale("bn", "IN").getDisplayName(current_locale), "bn-IN");
        languages.put(new Locale("et", "EE").getDisplayName(current_locale), "et-EE");
        languages.put(new Locale("eu", "ES").getDisplayName(current_locale), "eu-ES");
        languages.put(new Locale("fa", "IR").getDisplayName(current_locale), "fa-IR");
        // The three-letter code "fil" is passed to Locale as the language, and the literal value
        // stays "fil-PH".
        languages.put(new Locale("fil", "PH").getDisplayName(current_locale), "fil-PH");
        languages.put(new Locale("gl", "ES").getDisplayName(current_locale), "gl-ES");
        languages.put(new Locale("gu", "IN").getDisplayName(current_locale), "gu-IN");
        languages.put(new Locale("hy", "AM").getDisplayName(current_locale), "hy-AM");
        languages.put(new Locale("is", "IS").getDisplayName(current_locale), "is-IS");
        languages.put(new Locale("jv", "ID").getDisplayName(current_locale), "jv-ID");
        languages.put(new Locale("ka", "GE").getDisplayName(current_locale), "ka-GE");
        languages.put(new Locale("km", "KH").getDisplayName(current_locale), "km-KH");
        languages.put(new Locale("kn", "IN").getDisplayName(current_locale), "kn-IN");
        languages.put(new Locale("lo", "LA").getDisplayName(current_locale), "lo-LA");
        languages.put(new Locale("mk", "MK").getDisplayName(current_locale), "mk-MK");
        languages.put(new Locale("ml", "IN").getDisplayName(current_locale), "ml-IN");
        languages.put(new Locale("mn", "MN").getDisplayName(current_locale), "mn-MN");
        languages.put(new Locale("mr", "IN").getDisplayName(current_locale), "mr-IN");
        languages.put(new Locale("ms", "MY").getDisplayName(current_locale), "ms-MY");
        languages.put(new Locale("my", "MM").getDisplayName(current_locale), "my-MM");
        languages.put(new Locale("ne", "NP").getDisplayName(current_locale), "ne-NP");
        // The value carries a script part, "guru", that the Locale used for the key does not have.
        // The name comes only from language "pa" and country "IN", while the code is returned
        // exactly as written here.
        languages.put(new Locale("pa", "IN").getDisplayName(current_locale), "pa-guru-IN");
        languages.put(new Locale("si", "LK").getDisplayName(current_locale), "si-LK");
        languages.put(new Locale("sq", "AL").getDisplayName(current_locale), "sq-AL");
        languages.put(new Locale("su", "ID").getDisplayName(current_locale), "su-ID");
        languages.put(new Locale("sw", "KE").getDisplayName(current_locale), "sw-KE");
        languages.put(new Locale("sw", "TZ").getDisplayName(current_locale), "sw-TZ");
        languages.put(new Locale("ta", "IN").getDisplayName(current_locale), "ta-IN");
        languages.put(new Locale("ta", "LK").getDisplayName(current_locale), "ta-LK");
        languages.put(new Locale("ta", "MY").getDisplayName(current_locale), "ta-MY");
        languages.put(new Locale("ta", "SG").getDisplayName(current_locale), "ta-SG");
        languages.put(new Locale("te", "IN").getDisplayName(current_locale), "te-IN");
        languages.put(new Locale("ur", "IN").getDisplayName(current_locale), "ur-IN");
        languages.put(new Locale("ur", "PK").getDisplayName(current_locale), "ur-PK");
        languages.put(new Locale("uz", "UZ").getDisplayName(current_locale), "uz-UZ");
        // The Locale "yue"/"HK" supplies only the display name. The returned code adds the "Hant"
        // script part, which this Locale does not contain.
        languages.put(new Locale("yue", "HK").getDisplayName(current_locale), "yue-Hant-HK");
        languages.put(new Locale("zu", "ZA").getDisplayName(current_locale), "zu-ZA");

        // Returns the insertion-ordered map. The caller wraps it in a TreeMap, so this order is
        // never seen through getLanguages.
        return languages;
    }
}
