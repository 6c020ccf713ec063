/*
 * Three status filter choices: all, errors only, or valid only.
 */
package cpdt.desktop.ua.pmodel.dr;

public enum StatusFilter { ALL, ERRORS, VALID  };
