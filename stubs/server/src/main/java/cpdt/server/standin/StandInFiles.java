// Part of the server stand-in (stand-in for the vendor's server): keeps what the stand-in has received (delivery
// requests, end-of-day manifests and induction sets) in files under <est_data_root>/.est/server-standin/, so that a
// restarted program finds them again, as it would on the real server.
package cpdt.server.standin;

import cpdt.domain.mapper.xstream.XStreamJavaXMLMapper;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The state of one stand-in service is one XML file (the XML form the program keeps its own copies of
 * delivery requests in, XStreamJavaXMLMapper): the service writes it whole whenever its state changes and
 * reads it when it is created.
 */
public final class StandInFiles {

    private static final XStreamJavaXMLMapper MAPPER = new XStreamJavaXMLMapper();

    private StandInFiles() {
    }

    /** The parts last written under the name, in the order written, or null when nothing was written yet. */
    @SuppressWarnings("unchecked")
    public static synchronized List<Object> read(String name) {
        File file = file(name);
        if (!file.isFile()) {
            return null;
        }
        try {
            return (List<Object>) MAPPER.fromXML(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new UncheckedIOException("Cannot read the server stand-in's file " + file, e);
        }
    }

    /** Writes the parts under the name, replacing what was written before. */
    public static synchronized void write(String name, Object... parts) {
        File file = file(name);
        File written = new File(file.getPath() + ".new");
        try {
            file.getParentFile().mkdirs();
            Files.write(written.toPath(), MAPPER.toXML(new ArrayList<Object>(Arrays.asList(parts))).getBytes(StandardCharsets.UTF_8));
            Files.move(written.toPath(), file.toPath(), StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.ATOMIC_MOVE);
        } catch (IOException e) {
            throw new UncheckedIOException("Cannot write the server stand-in's file " + file, e);
        }
    }

    private static File file(String name) {
        return new File(System.getProperty("est_data_root", System.getProperty("user.home")), ".est/server-standin/" + name + ".xml");
    }
}
