// Stand-in for the shipping scale on a serial port: the weight comes from a setting or a file (bean scalePort).
package cpdt.server.standin.device;

import cpdt.client.scale.ScaleConfig;
import cpdt.client.scale.service.impl.ScalePort;

import java.io.IOException;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

/**
 * The weight on the scale, in grams, is the system property {@value #GRAMS_PROPERTY} or else the
 * first line of the file {@value #GRAMS_FILE} under the data root (est_data_root); with neither, no
 * scale is attached. The scale answers to any settings that name a manufacturer, a port, a baud
 * rate, data bits, parity and stop bits.
 */
public class StandInScale implements ScalePort {

    public static final String GRAMS_PROPERTY = "scale.standin.grams";
    public static final String GRAMS_FILE = "scale-standin.txt";

    @Override
    public BigDecimal readGrams(ScaleConfig settings) throws IOException {
        String grams = readSetting();
        if (grams == null) {
            throw new IOException("No scale is attached: set " + GRAMS_PROPERTY + " or write " + getGramsFile());
        }
        if (settings == null || settings.getManufacturer() == null || settings.getPort() == null
                || settings.getBaudRate() == null || settings.getDataBits() == null || settings.getParity() == null
                || settings.getStopBits() == null) {
            throw new IOException("The scale does not answer: the port settings are incomplete");
        }
        try {
            return new BigDecimal(grams);
        } catch (NumberFormatException e) {
            throw new IOException("The scale sent an unreadable weight: " + grams, e);
        }
    }

    @Override
    public boolean isScaleAttached() {
        try {
            return readSetting() != null;
        } catch (IOException e) {
            return false;
        }
    }

    private static String readSetting() throws IOException {
        String grams = System.getProperty(GRAMS_PROPERTY);
        if (grams != null && !grams.trim().isEmpty()) {
            return grams.trim();
        }
        Path file = getGramsFile();
        if (file == null || !Files.isRegularFile(file)) {
            return null;
        }
        for (String line : Files.readAllLines(file, StandardCharsets.UTF_8)) {
            if (!line.trim().isEmpty()) {
                return line.trim();
            }
        }
        return null;
    }

    private static Path getGramsFile() {
        String root = System.getProperty("est_data_root");
        return root == null ? null : Paths.get(root, GRAMS_FILE);
    }
}
