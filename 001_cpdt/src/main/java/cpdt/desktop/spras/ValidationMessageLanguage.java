package cpdt.desktop.spras;

/**
 * The languages supported by the validation messages.
 *
 */
enum ValidationMessageLanguage {

    /**
     * The constant names are matched literally against the language column of the export file.
     */
    E, F;
}
