package cpdt.client.ua.dg.impl;

/**
 * What rendering a print artefact produces: a PDF file, printer output with a PDF copy, printer output, or XML.
 */
public enum PrintMode {
    PDFOnly, PrintAndPDF, PrintOnly, XMLOnly
}
