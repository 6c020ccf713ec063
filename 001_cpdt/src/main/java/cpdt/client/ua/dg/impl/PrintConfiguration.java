package cpdt.client.ua.dg.impl;

import java.io.File;
import java.io.Serializable;

/**
 * How and where a print artefact is rendered.
 */
public class PrintConfiguration implements Serializable {

    private static final long serialVersionUID = 1L;

    private final PrintMode printMode;
    private final File file;
    private final String artifactType;

    /**
     * @param printMode what to produce
     * @param file the file written for PDF or XML output
     * @param artifactType the label artefact type, or null for the default of the document
     */
    public PrintConfiguration(PrintMode printMode, File file, String artifactType) {
        this.printMode = printMode;
        this.file = file;
        this.artifactType = artifactType;
    }

    public PrintMode getPrintMode() {
        return printMode;
    }

    public File getFile() {
        return file;
    }

    public String getArtifactType() {
        return artifactType;
    }
}
