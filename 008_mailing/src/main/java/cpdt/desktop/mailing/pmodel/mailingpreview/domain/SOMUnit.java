/*
 * Declares an empty class with no fields or methods.
 */
package cpdt.desktop.mailing.pmodel.mailingpreview.domain;

public class SOMUnit
{
}
