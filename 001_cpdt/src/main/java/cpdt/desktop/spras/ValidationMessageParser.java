/*
 * Turns the combined message export into two properties bundles and a generated Java enum of
 * message ids. run reads the English and French messages, rewrites each text from %n placeholders
 * into MessageFormat syntax, writes each language to its own bundle, then writes one enum constant
 * per id found in either language. Conversion must come first because it changes the map values in
 * place. All output files go to the working directory.
 */
package cpdt.desktop.spras;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;
import java.text.CharacterIterator;
import java.text.MessageFormat;
import java.text.StringCharacterIterator;
import java.util.Iterator;
import java.util.Map;
import java.util.SortedMap;
import java.util.SortedSet;
import java.util.TreeSet;

/**
 * This will parse out the raw messages from a combined export file.  It
 * will also convert the message format for the '%' out to a MessageFormat and
 * then create the messages in the proper resource bundle names. 
 *
 */
class ValidationMessageParser {

    private static final String ENGLISH_BUNDLE = "ValidateMsg.properties";
    private static final String FRENCH_BUNDLE = "ValidateMsg_fr_CA.properties";
    private static final String CLASS_NAME = "SapMsg";
    private static final String PACKAGE_NAME = "cpdt.rule";
    /**
     * Ten dummy arguments, enough for every placeholder from {0} to {8} that convertMessages can
     * produce; used only for the trial format.
     */
    private static final Object[] FAKE_ARGS = {"0", "1", "2", "3", "4", "5", "6", "7", "8", "9"};

    public void run() {

        // Load messages from a shared raw location and make sure the locale specific text is valid.
        SortedMap<String, String> englishMsg = getRawData(ValidationMessageLanguage.E);
        SortedMap<String, String> frenchMsg = getRawData(ValidationMessageLanguage.F);
        convertMessages(englishMsg);
        convertMessages(frenchMsg);

        // Write out the message bundles
        writeResourceBundle(englishMsg, ENGLISH_BUNDLE);
        writeResourceBundle(frenchMsg, FRENCH_BUNDLE);

        // Get the union of the keys
        SortedSet<String> keys = new TreeSet<String>(new ValidationMessageKeyComparator());
        // The union uses the same key comparator as FileDAO, so an id present in only one language
        // still gets an enum constant and an id present in both appears once.
        keys.addAll(englishMsg.keySet());
        keys.addAll(frenchMsg.keySet());

        // Create the enum class of keys
        createEnumClass(keys);
    }

    /**
     * A new FileDAO on each call, so the export file is read once per language.
     */
    private SortedMap<String, String> getRawData(ValidationMessageLanguage language) {
        ValidationMessageDAO dao = new FileDAO();
        return dao.getData(language);
    }

    private void convertMessages(Map<String, String> map) {
        for (Map.Entry<String, String> entry : map.entrySet()) {
            String text = entry.getValue();
            StringBuilder sb = new StringBuilder();
            CharacterIterator it = new StringCharacterIterator(text);
            for (char ch = it.first(); ch != CharacterIterator.DONE; ch = it.next()) {
                switch (ch) {
                    case '%':
                        // Reads the character after the percent sign; a percent sign at the very
                        // end of the text is kept as is.
                        ch = it.next();
                        if (ch == CharacterIterator.DONE) {
                            sb.append('%');
                            continue;
                        }
                        if (Character.isDigit(ch)) {
                            // The export numbers parameters from 1 but MessageFormat from 0, so %1
                            // becomes {0} and %9 becomes {8}; %0 gives -1 and is rejected.
                            int number = Character.digit(ch, 10) - 1;
                            if (number < 0) {
                                throw new IllegalArgumentException("The following line contains a replaceable parameter that could not be parsed.  Only %1 to %9 are supported: " + text);
                            }
                            sb.append('{');
                            sb.append(number);
                            sb.append('}');
                        } else {
                            // A percent sign not followed by a digit stays literal along with the
                            // next character, which is doubled if it is a quote.
                            sb.append('%');
                            if (ch == '\'') {
                                sb.append("''");
                            } else {
                                sb.append(ch);
                            }
                        }
                        break;
                    case '\'':
                        // MessageFormat needs a single quote doubled to keep it literal
                        sb.append("''");
                        break;
                    default:
                        sb.append(ch);
                        break;
                }
            }
            // Example: the text Value %1 can't exceed %2 becomes Value {0} can''t exceed {1}.
            String msg = sb.toString();
            // The result is discarded; formatting once makes MessageFormat throw
            // IllegalArgumentException on a pattern it cannot parse, which stops the run before
            // any file is written.
            MessageFormat.format(msg, FAKE_ARGS);
            entry.setValue(msg);
        }
    }

    private void writeResourceBundle(SortedMap<String, String> map, String fileName) { //NOPMD - try/finally
        BufferedWriter out = null;
        try {
            // Overwrites any existing file and writes one key=value line per entry in the map's
            // key order.
            out = new BufferedWriter(new FileWriter(fileName));
            for (Map.Entry<String, String> entry : map.entrySet()) {
                out.append(entry.getKey());
                out.append('=');
                out.append(entry.getValue());
                out.newLine();
            }
        } catch (IOException e) {
            throw new IllegalStateException("Could not write to '" + fileName + '\'', e);
        } finally {
            // out stays null if opening the file failed, leaving nothing to close.
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    throw new IllegalStateException("Could not close '" + fileName + '\'', e);
                }
            }
        }
    }

    private void createEnumClass(SortedSet<String> keys) { //NOPMD - try/finally
        BufferedWriter out = null;
        try {
            String fileName = CLASS_NAME;
            out = new BufferedWriter(new FileWriter(fileName + ".java"));
            out.append("package " + PACKAGE_NAME + ";\n\n");
            out.append("import cpdt.util.MessageIdentifier;\n\n");
            out.append("public enum " + CLASS_NAME + " implements MessageIdentifier {\n\n");
            Iterator<String> i = keys.iterator();
            while (i.hasNext()) {
                String key = i.next();

                // Each id becomes a constant named M plus the id that carries the id as its
                // message id, so id 100 gives M100("100").
                out.append("    M" + key + "(\"" + key + "\")");
                // Commas separate the constants and the last one ends with a semicolon, which the
                // enum body that follows requires.
                if (i.hasNext()) {
                    out.append(",\n");
                } else {
                    out.append(";\n\n");
                }
            }
            out.append("    private String id = null;\n    \n    SapMsg(String id) {\n        this.id = id;\n    }\n    \n    public String getMessageId() {\n        return id;\n    }\n}\n");
        } catch (IOException e) {
            throw new IllegalStateException("Could not write to '" + CLASS_NAME + '\'', e);
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    throw new IllegalStateException("Could not close '" + CLASS_NAME + '\'', e);
                }
            }
        }
    }

    public static void main(String[] args) {
        ValidationMessageParser parser = new ValidationMessageParser();
        parser.run();
    }
}
