/*
 * Carries the values of one price quote as plain bean properties, mostly preformatted strings, for
 * a printer to lay out; it does no formatting or checking itself, and every property starts null
 * or false.
 */
package cpdt.client.shipping.service;

import java.io.Serializable;
import java.util.List;

/**
 * A printable price quote: header values and the rows of the price table.
 */
public class PricingSheet implements Serializable {

    private static final long serialVersionUID = 1L;

    private boolean rateShopping;
    private String mobo;
    private String contract;
    private boolean metric;
    private String weight;
    private String dimensions;
    private boolean pickup;
    private String from;
    private String to;
    /**
     * The date is free text, printed exactly as given on the first line of the quote.
     */
    private String date;
    /**
     * Each array is one table row; the printer pads the first cell as a label and the rest as
     * columns, and a null cell prints blank.
     */
    private List<String[]> rows;

    public boolean isRateShopping() {
        return rateShopping;
    }

    public void setRateShopping(boolean rateShopping) {
        this.rateShopping = rateShopping;
    }

    public String getMobo() {
        return mobo;
    }

    public void setMobo(String mobo) {
        this.mobo = mobo;
    }

    public String getContract() {
        return contract;
    }

    public void setContract(String contract) {
        this.contract = contract;
    }

    public boolean isMetric() {
        return metric;
    }

    public void setMetric(boolean metric) {
        this.metric = metric;
    }

    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public String getDimensions() {
        return dimensions;
    }

    public void setDimensions(String dimensions) {
        this.dimensions = dimensions;
    }

    public boolean isPickup() {
        return pickup;
    }

    public void setPickup(boolean pickup) {
        this.pickup = pickup;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getTo() {
        return to;
    }

    public void setTo(String to) {
        this.to = to;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public List<String[]> getRows() {
        return rows;
    }

    public void setRows(List<String[]> rows) {
        // The list is stored as given, so later changes the caller makes to it show in the sheet.
        this.rows = rows;
    }
}
