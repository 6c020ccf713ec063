/*
 * Declares the one call that prints a filled price quote sheet.
 */
package cpdt.client.shipping.service;

public interface PricingPrintService {

    void printPricingSheet(PricingSheet pricingSheet);
}
