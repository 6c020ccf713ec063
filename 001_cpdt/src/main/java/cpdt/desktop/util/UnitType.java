/*
 * Declares an enum with three constants and no other members.
 */
package cpdt.desktop.util;

public enum UnitType {
	CM, KG, G
}
