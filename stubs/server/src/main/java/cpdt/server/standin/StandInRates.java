// Stand-in for the vendor's server: its rate table (seed data /cpdt/server/standin/rates.xml), used to price parcels.
package cpdt.server.standin;

import cpdt.domain.common.CountryCode;
import cpdt.domain.common.MailingAddress;
import cpdt.domain.common.Message;
import cpdt.domain.common.OptionCode;
import cpdt.domain.common.ProductId;
import cpdt.domain.dr.DeliveryRequest;
import cpdt.domain.dr.DeliverySpecification;
import cpdt.domain.dr.Option;
import cpdt.domain.dr.PhysicalCharacteristics;
import cpdt.domain.dr.PricingResult;
import cpdt.domain.dr.ServiceStandard;
import cpdt.domain.dr.pricing.PriceQuote;

import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * Prices a parcel from the rate table: base price plus a price per unit of the chargeable weight (the
 * larger of the weight and the cubed weight), the prices of the order's options the product offers, and
 * the sales taxes of the sender's province (the recipient's when the sender's is not known) when the
 * parcel stays in Canada. The delivery standard counts
 * business days from the mailing date.
 */
class StandInRates {

    static final String SEED = "/cpdt/server/standin/rates.xml";

    /** Numbered message: the weight is required. */
    static final String WEIGHT_REQUIRED = "7157";

    private static final String WEIGHT_PATH = "deliverySpec.itemSpecification.physicalCharacteristics.weight";
    private static final BigDecimal CUBING_DIVISOR = new BigDecimal("6000");
    private static final BigDecimal GRAMS_PER_KG = new BigDecimal("1000");
    private static final BigDecimal HUNDRED = new BigDecimal("100");

    private static class Rate {
        BigDecimal base;
        BigDecimal per;
        boolean grams;
        int days;
        boolean am;
        boolean guaranteed;
    }

    private static class Tax {
        BigDecimal gst = BigDecimal.ZERO;
        BigDecimal hst = BigDecimal.ZERO;
        BigDecimal pst = BigDecimal.ZERO;
    }

    private final Map<ProductId, Rate> rates = new HashMap<ProductId, Rate>();
    private final Map<OptionCode, BigDecimal> optionPrices = new HashMap<OptionCode, BigDecimal>();
    private final Map<String, Tax> taxes = new HashMap<String, Tax>();

    StandInRates(String seedResource) {
        try (InputStream in = StandInRates.class.getResourceAsStream(seedResource)) {
            if (in == null) {
                throw new IllegalStateException("Rate table not found: " + seedResource);
            }
            read(DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getDocumentElement());
        } catch (IOException | ParserConfigurationException | SAXException e) {
            throw new IllegalStateException("Cannot read rate table " + seedResource, e);
        }
    }

    private void read(Element root) {
        NodeList rows = root.getElementsByTagName("rate");
        for (int i = 0; i < rows.getLength(); i++) {
            Element e = (Element) rows.item(i);
            Rate rate = new Rate();
            rate.base = new BigDecimal(e.getAttribute("base"));
            rate.per = new BigDecimal(e.getAttribute("per"));
            rate.grams = "g".equals(e.getAttribute("unit"));
            rate.days = Integer.parseInt(e.getAttribute("days"));
            rate.am = Boolean.parseBoolean(e.getAttribute("am"));
            rate.guaranteed = Boolean.parseBoolean(e.getAttribute("guaranteed"));
            rates.put(new ProductId(e.getAttribute("product")), rate);
        }
        NodeList options = root.getElementsByTagName("option");
        for (int i = 0; i < options.getLength(); i++) {
            Element e = (Element) options.item(i);
            optionPrices.put(new OptionCode(e.getAttribute("code")), new BigDecimal(e.getAttribute("amount")));
        }
        NodeList taxRows = root.getElementsByTagName("tax");
        for (int i = 0; i < taxRows.getLength(); i++) {
            Element e = (Element) taxRows.item(i);
            Tax tax = new Tax();
            tax.gst = percent(e.getAttribute("gst"));
            tax.hst = percent(e.getAttribute("hst"));
            tax.pst = percent(e.getAttribute("pst"));
            taxes.put(e.getAttribute("province"), tax);
        }
    }

    private static BigDecimal percent(String value) {
        return value.isEmpty() ? BigDecimal.ZERO : new BigDecimal(value).divide(HUNDRED);
    }

    boolean hasRate(ProductId productId) {
        return rates.containsKey(productId);
    }

    /**
     * The quote of the product for the request; a quote with the weight-required message when the
     * request has no weight.
     *
     * @param offeredOptions the options the product offers
     */
    PriceQuote quote(DeliveryRequest dr, ProductId productId, Collection<OptionCode> offeredOptions) {
        Rate rate = rates.get(productId);
        if (rate == null) {
            throw new IllegalArgumentException("The rate table has no price for " + productId);
        }
        PriceQuote quote = new PriceQuote();
        quote.setProductId(productId);
        List<Message> messages = new ArrayList<Message>();
        quote.setMessages(messages);
        DeliverySpecification spec = dr.getDeliverySpec();
        PhysicalCharacteristics item = spec.getItemSpecification() == null ? null
                : spec.getItemSpecification().getPhysicalCharacteristics();
        BigDecimal weight = item == null ? null : item.getWeight();
        if (weight == null || weight.signum() <= 0) {
            messages.add(new Message(WEIGHT_REQUIRED, WEIGHT_PATH));
            return quote;
        }

        PricingResult result = new PricingResult();
        BigDecimal cubedKg = cubedWeightKg(item);
        result.setCubedWeight(cubedKg);
        // the request keeps its weight in grams; a rate per kilogram charges it in kilograms
        BigDecimal chargeable = rate.grams ? weight : weight.divide(GRAMS_PER_KG);
        if (cubedKg != null) {
            BigDecimal cubed = rate.grams ? cubedKg.multiply(GRAMS_PER_KG) : cubedKg;
            chargeable = chargeable.max(cubed);
        }
        BigDecimal base = money(rate.base.add(rate.per.multiply(chargeable)));
        result.setBaseAmount(base);

        List<Option> pricedOptions = new ArrayList<Option>();
        BigDecimal beforeTax = base;
        if (spec.getOptions() != null) {
            for (Option selected : spec.getOptions()) {
                BigDecimal price = optionPrices.get(selected.getCode());
                if (price != null && offeredOptions.contains(selected.getCode())) {
                    pricedOptions.add(new Option(selected.getCode(), money(price)));
                    beforeTax = beforeTax.add(money(price));
                }
            }
        }
        result.setOptions(pricedOptions);
        result.setAdjustments(new ArrayList<Option>());

        Tax tax = taxOf(spec);
        result.setGstAmount(money(beforeTax.multiply(tax.gst)));
        result.setHstAmount(money(beforeTax.multiply(tax.hst)));
        result.setPstAmount(money(beforeTax.multiply(tax.pst)));
        result.setDueAmount(beforeTax.add(result.getGstAmount()).add(result.getHstAmount()).add(result.getPstAmount()));

        ServiceStandard standard = new ServiceStandard();
        standard.setMaxDays(rate.days);
        standard.setAmDelivery(rate.am);
        standard.setGuaranteedDelivery(rate.guaranteed);
        Date mailingDate = dr.getSettlementDetails() == null ? null : dr.getSettlementDetails().getMailingDate();
        standard.setExpectedDeliveryDate(addBusinessDays(mailingDate == null ? new Date() : mailingDate, rate.days));
        result.setServiceStandard(standard);
        quote.setPricingResult(result);
        return quote;
    }

    /** Length x width x height (cm) / 6000, in kg; null unless all three are given. */
    private static BigDecimal cubedWeightKg(PhysicalCharacteristics item) {
        if (item.getLength() == null || item.getWidth() == null || item.getHeight() == null) {
            return null;
        }
        return item.getLength().multiply(item.getWidth()).multiply(item.getHeight())
                .divide(CUBING_DIVISOR, 3, RoundingMode.HALF_UP);
    }

    /** The taxes of the sender's (else the recipient's) province for a parcel to Canada; none for other countries. */
    private Tax taxOf(DeliverySpecification spec) {
        MailingAddress recipient = spec.getDestination() == null ? null : spec.getDestination().getRecipient();
        if (recipient == null || !CountryCode.CANADA.equals(recipient.getCountry())) {
            return new Tax();
        }
        MailingAddress sender = spec.getSender();
        Tax tax = sender == null ? null : taxes.get(sender.getProvState());
        return tax == null ? taxes.getOrDefault(recipient.getProvState(), new Tax()) : tax;
    }

    private static Date addBusinessDays(Date from, int days) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(from);
        int added = 0;
        while (added < days) {
            calendar.add(Calendar.DAY_OF_MONTH, 1);
            int weekday = calendar.get(Calendar.DAY_OF_WEEK);
            if (weekday != Calendar.SATURDAY && weekday != Calendar.SUNDAY) {
                added++;
            }
        }
        return calendar.getTime();
    }

    private static BigDecimal money(BigDecimal amount) {
        return amount.setScale(2, RoundingMode.HALF_UP);
    }
}
