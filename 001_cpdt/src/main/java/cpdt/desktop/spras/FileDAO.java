/*
 * Loads one language's messages from a fixed tab-separated export file into a sorted map of
 * message id to text. Each line holds an id, a language code and the text, and only lines whose
 * code matches the requested language are kept. A malformed line or an unreadable file stops the
 * load with an unchecked exception.
 */
package cpdt.desktop.spras;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.SortedMap;
import java.util.TreeMap;

/**
 * Retrieves exported messages from a tab delimited txt file.
 *
 */
public class FileDAO implements ValidationMessageDAO {

    private static final String FILE_NAME = "c:/rule_error_message_export.txt";

    @Override
    public SortedMap<String, String> getData(ValidationMessageLanguage lang) {
        try (FileReader fr = new FileReader(FILE_NAME);
                BufferedReader reader = new BufferedReader(fr)) {
            SortedMap<String, String> map = new TreeMap<String, String>(new ValidationMessageKeyComparator()); //NOPMD - slow app ok.
            boolean reading = true;

            while (reading) {
                String line = reader.readLine();
                if (line == null) {
                    reading = false;
                } else if (line.length() == 0) {
                    // Blank lines are skipped without any check of their shape.
                    continue;
                } else {
                    // split drops trailing empty strings, so a line whose text field is empty has
                    // only two pieces and is rejected below.
                    String[] pieces = line.split("\t");
                    if (pieces.length != 3) {
                        throw new IllegalArgumentException("The following line did not have 3 pieces seperated by tabs: " + line);
                    }
                    // The code is compared with the enum constant name, E or F; a repeated id
                    // keeps the text of its last matching line.
                    if (pieces[1].equals(lang.toString())) {
                        map.put(pieces[0], pieces[2]);
                    }
                }
            }
            return map;
        } catch (FileNotFoundException ex) {
            throw new IllegalStateException("Could not find the messages file '" + FILE_NAME + "'", ex);
        } catch (IOException ex) {
            throw new RuntimeException("Error while reading the file '" + FILE_NAME + "'", ex);
        }
    }
}
