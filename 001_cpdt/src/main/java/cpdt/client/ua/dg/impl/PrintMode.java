package cpdt.client.ua.dg.impl;

/**
 * What rendering a print artefact produces: a PDF file, printer output, or XML.
 */
public enum PrintMode {
    PDFOnly, PrintOnly, XMLOnly
}
