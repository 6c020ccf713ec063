/*
 * Shows a pricing dialog for one delivery request: each price quote becomes a value column, and
 * the rows give the service, the service standard, the base price, discounts, one row per option,
 * surcharges, taxes and the total. The caller sets the edit model and the quotes, then
 * buildContent reads products and option availability from the model, lays out the grid, pushes
 * the model's options into the option views and fills in the amounts. Ticking an option writes the
 * selection back to the model through the change listener and enables Recalculate, which re-rates
 * the request and rebuilds the same panel. Print sends the shown rows, plus header data gathered
 * in a shared PricingSheet, to the print service, and Apply writes the chosen service back before
 * closing. The optionsChanging flag keeps programmatic updates to the option views from
 * re-entering the listener.
 */
package cpdt.desktop.shipping.view.workarea.dr;

import com.jgoodies.forms.builder.ButtonBarBuilder2;
import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.factories.DefaultComponentFactory;
import com.jgoodies.forms.factories.FormFactory;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.ColumnSpec;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.RowSpec;
import com.jgoodies.forms.layout.Sizes;
import com.jgoodies.uif.application.ApplicationContext;
import com.jgoodies.uif.application.ResourceMap;

import cpdt.client.dr.service.OptionState;
import cpdt.client.product.service.ProofOfAgeOptionService;
import cpdt.client.shipping.service.PricingPrintService;
import cpdt.client.shipping.service.PricingSheet;
import cpdt.desktop.bean.ViewMode;
import cpdt.desktop.global.BeanManager;
import cpdt.desktop.notification.impl.MessageDialogImpl;
import cpdt.desktop.pmodel.customer.CustomerModel;
import cpdt.desktop.pmodel.dr.ProductIDEnum;
import cpdt.desktop.shipping.PreferenceHelper;
import cpdt.desktop.shipping.ShippingResourceHelper;
import cpdt.desktop.shipping.pmodel.dr.ShippingDREditAdapter;
import cpdt.desktop.shipping.pmodel.dr.ShippingDRModel;
import cpdt.desktop.shipping.view.workarea.dr.option.CheckBoxProofOfAgeOptionView;
import cpdt.desktop.shipping.view.workarea.dr.option.OptionChangeListener;
import cpdt.desktop.shipping.view.workarea.dr.option.OptionView;
import cpdt.desktop.shipping.view.workarea.dr.option.OptionsList;
import cpdt.desktop.util.CountryUtil;
import cpdt.desktop.view.util.BDTAbstractDialog;
import cpdt.desktop.view.util.BDTComponentFactory;
import cpdt.desktop.view.util.BrowserLauncher;
import cpdt.desktop.view.util.ViewUtils;
import cpdt.domain.common.ContractId;
import cpdt.domain.common.CountryCode;
import cpdt.domain.common.FeatureActivationService;
import cpdt.domain.common.MailingAddress;
import cpdt.domain.common.Message;
import cpdt.domain.common.OptionCode;
import cpdt.domain.common.ProductCategory;
import cpdt.domain.common.ProductId;
import cpdt.domain.dr.DeliveryRequest;
import cpdt.domain.dr.DeliverySpecification;
import cpdt.domain.dr.Option;
import cpdt.domain.dr.PricingResult;
import cpdt.domain.dr.ServiceStandard;
import cpdt.domain.dr.pricing.PriceQuote;
import cpdt.domain.product.Product;
import cpdt.domain.product.ProductDetails;
import cpdt.domain.shipping.ShippingConst;
import cpdt.domain.util.Units;
import cpdt.rule.util.ApplicationMessages;
import cpdt.rule.util.UnitsUtil;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.math.BigDecimal;
import java.text.DateFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.prefs.Preferences;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTextArea;
import javax.swing.JTextPane;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;

import org.jdesktop.swingx.JXLabel;

/**
 * The Pricing dialog displays services and options for a DR.
 */
public class Pricing extends BDTAbstractDialog implements PricingInterface {
	
    /**
     * Marker that getServiceStandardText returns when a standard has no expected date and a day
     * count of zero; setPricingValues compares against it and inserts the clickable link label
     * instead of text.
     */
    private static final String CREATE_SERVICE_STD_LINK = "CreateServiceStdLink";

    /**
	 *  The close action.
	 */
	private Action cancelAction = null;

	/**
	 * Compared with the quote's product id as a string; for this product, a service standard that
	 * is not guaranteed gets an explicit not-guaranteed note added.
	 */
	private static final String XPRESSPOST_INTL = "INT.XP";

	/**
	 * NumberFormat instances are not thread-safe, so each format is kept per thread; all three use
	 * the default locale's number instance, grouping separators included.
	 */
	private static final ThreadLocal<NumberFormat> CURRENCY_FORMAT;
	private static final ThreadLocal<NumberFormat> NUMBER_FORMAT;

	private static final ThreadLocal<NumberFormat> WEIGHT_FORMAT;

	static {
		// Always exactly two fraction digits, so 5.5 shows as "5.50". setTextFieldAmount both
		// writes and parses label amounts with this format, and addDollarSign uses it to decide
		// whether a label holds an amount.
		CURRENCY_FORMAT = new ThreadLocal<NumberFormat>() {
			@Override
			protected NumberFormat initialValue() {
				NumberFormat cf = NumberFormat.getNumberInstance();
				cf.setMaximumFractionDigits(2);
				cf.setMinimumFractionDigits(2);
				return cf;
			}
		};

		// Up to two fraction digits with no padding, so 30.0 shows as "30" and 12.5 as "12.5";
		// getHeaderText uses it for box dimensions.
		NUMBER_FORMAT = new ThreadLocal<NumberFormat>() {
			@Override
			protected NumberFormat initialValue() {
				NumberFormat nf = NumberFormat.getNumberInstance();
				nf.setMaximumFractionDigits(2);
				return nf;
			}
		};

        // Up to three fraction digits, matching the scale of 3 that getHeaderText passes when it
        // converts the weight for display.
        WEIGHT_FORMAT = new ThreadLocal<NumberFormat>() {
            @Override
            protected NumberFormat initialValue() {
                NumberFormat nf = NumberFormat.getNumberInstance();
                nf.setMaximumFractionDigits(3);
                return nf;
            }
        };
	}

	/**
	 * The model containing the info necessary to create the PricingRequest.
	 */
	private ShippingDREditAdapter drEditModel;

	/**
	 * Starts true and only ApplyAction sets it to false, so any way of closing the dialog other
	 * than Apply reports it as cancelled.
	 */
	private boolean cancelled = true;

	// Pricing results
	private JLabel serviceLbl;
	/**
	 * One entry per price quote, in the sorted order of priceQuotes; index i in this and every
	 * other value array is the column of quote i.
	 */
	private ServiceValue[] serviceVal;
	private JLabel serviceStandardLbl;
	/**
	 * Each entry is a read-only JTextPane into which setPricingValues inserts either the matching
	 * text area or the link label.
	 */
	private JComponent[] serviceStandardVal;
    /**
     * Holds the service standard text of each column; PrintAction reads the text back from here,
     * not from the text panes.
     */
    private JTextArea[] serviceStandardValTextArea;
    private JLabel carbonNeutralShipping;
    private JButton carbonNeutralShippingInfo;
    /**
     * One small panel per column with the carbon-neutral label and info button, hidden unless the
     * quote's product qualifies.
     */
    private JComponent[] carbonNeutralComponent;
	private JLabel basePriceLbl;
	private JLabel[] basePriceVal;
	private JLabel ventureOneDiscountLbl;
    private JLabel[] ventureOneDiscountVal;
	private JLabel genericPromoDiscountLbl;
    private JLabel[] genericPromoDiscountVal;
	private JLabel partnerDiscountLbl;
	private JLabel[] partnerDiscountVal;
	private JLabel automationDiscountLbl;
	private JLabel[] automationDiscountVal;
	private JLabel fuelSurchargeLbl;
	private JLabel[] fuelSurchargeVal;
    private JLabel serviceAreaOrigSurchargeLbl;
    private JLabel[] serviceAreaOrigSurchargeVal;

	/**
	 * Non-contiguous surcharge amounts; the row is shown only when an adjustment with a nonzero
	 * amount is present.
	 */
	private JLabel[] nonContiguousVal;
	private JLabel nonContiguousLbl;

	private JLabel beforeTaxLbl;
	private JLabel[] beforeTaxVal;
	private JLabel gstLbl;
	private JLabel[] gstVal;
	private JLabel pstHstLbl;
	private JLabel[] pstHstVal;
	private JLabel deliveredTonightAdjustmentLbl;
    private JLabel[] deliveredTonightAdjustmentVal;
	private JLabel totalLbl;
	private JLabel[] totalVal;
	
	/**
	 * One blue underlined link label per column, inserted in place of the service standard text
	 * when there is no day count.
	 */
	private JLabel[] serviceStdLink;

	/**
	 * Recalculate and Apply start disabled and are enabled by option or service changes; Print
	 * starts enabled and is disabled while the shown prices are stale.
	 */
	private JButton recalculate;
	private JButton print;
	private JButton apply;

	/**
	 * Starts as the model's product id; a radio click or the default first-column selection
	 * changes it, and ApplyAction writes it back to the model.
	 */
	private ProductId selectedService;
	private final JPanel mainPanel = new JPanel();
	/**
	 * Built by OptionsList; keys cover every option the dialog can show, including the oversized,
	 * mailing tube and unpackaged codes that the model keeps as item flags.
	 */
	private Map<OptionCode, OptionView> optionCodeToView;
	/**
	 * Keyed by option code string, with all proof-of-age codes sharing the default proof-of-age
	 * key, plus the fixed adjustment codes added at the end of buildMainPanel; each array has one
	 * label per column and is recreated on every rebuild.
	 */
	private Map<String, JLabel[]> optionCodeToCashValues;
	/**
	 * Gives the row order of option rows both in the grid and on the printed sheet.
	 */
	private List<OptionView> orderedOptionViews;
	private CheckBoxProofOfAgeOptionView ageOptionView = null;
	/**
	 * Re-entrancy guard: code that changes option views takes it with getAndSet(true) and releases
	 * it in finally, and the listener does nothing while it is held.
	 */
	private final AtomicBoolean optionsChanging = new AtomicBoolean(false);
	
	/**
	 * Final so that it stays the same list for the dialog's life; setPriceQuotes replaces its
	 * contents instead.
	 */
	private final List<PriceQuote> priceQuotes;
	private Collection<Product> products;
	private CountryCode countryCode;
	private ContractId contractID;
	/**
	 * Cached option states; null means getOptionAvailability must ask the model to recalculate
	 * them on its next call.
	 */
	private Set<OptionState> optionAvailability;
	
	private final ProofOfAgeOptionService poaService;
	/**
	 * Filled with header values by getHeaderText and with table rows by PrintAction, then handed
	 * to the print service.
	 */
	private final PricingSheet pricingSheet = new PricingSheet();

	/**
	 * Stores the dialog size between uses, under keys derived from the class name in the
	 * constructor.
	 */
	private Preferences prefs = null;
	private String pricingWindowPreferenceWidthKey = null;
	private String pricingWindowPreferenceHeightKey = null;
    private final static String SIZE_WIDTH_KEY = "size_w";
	private final static String SIZE_HEIGHT_KEY = "size_h";
	
	/**
	 * Takes the application's main frame as owner and gets the proof-of-age service and user
	 * preferences once for the dialog's lifetime.
	 */
	public Pricing() {
		super(ViewUtils.getMainFrame());
		poaService = BeanManager.getProofOfAgeOptionService();
		priceQuotes = new ArrayList<PriceQuote>();

		prefs = ApplicationContext.getInstance().getUserPreferences();
		String clazz = getClass().getCanonicalName();
		int lastDotPath = clazz.lastIndexOf(".");
		// Keeps only the part after the last dot, so a canonical name ending in ".Pricing" yields
		// the keys "Pricing.size_w" and "Pricing.size_h".
		String className = clazz.substring(lastDotPath + 1);
    	pricingWindowPreferenceWidthKey = className + "." + SIZE_WIDTH_KEY;
    	pricingWindowPreferenceHeightKey = className + "." + SIZE_HEIGHT_KEY;
	}

	@Override
    public boolean hasBeenCancelled() {
		return cancelled;
	}

	/**
	 * Sets the model containing the info necessary to create the PricingRequest.
	 *
	 * @param drEditModel Represents the model of the Delivery request model.
	 */
	@Override
    public void setModel(ShippingDREditAdapter drEditModel) {
		// Must be called before buildContent, which throws when no model is set.
		this.drEditModel = drEditModel;
	}

	/**
	 * Sets the results of the pricing calculation.
	 *
	 * @param priceQuotes pricing result to set
	 */
	@Override
    public void setPriceQuotes(List<PriceQuote> priceQuotes) {
		// Replaces the contents of the final list and sorts them, so the column order is decided
		// here and every per-column array follows it.
		this.priceQuotes.clear();
		this.priceQuotes.addAll(priceQuotes);
		// Orders domestic priority, expresspost, expedited, regular, then all other products. For
		// example, regular, an unknown product and priority become priority, regular, unknown.
		Collections.sort(this.priceQuotes, new Comparator<PriceQuote>() {
			public int compare(PriceQuote o1, PriceQuote o2) {
				ProductId prod1 = o1.getProductId();
				ProductId prod2 = o2.getProductId();
				int priority1 = getPriority(prod1);
				int priority2 = getPriority(prod2);
				// Equal priorities, including two unknown products, compare as equal;
				// Collections.sort is stable, so such quotes keep their incoming order.
				if (priority1 == priority2) {
					return 0;
				}
				// An unknown product (priority -1) sorts after any known one, although -1 is
				// numerically smaller.
				if (priority1 == -1) {
					return 1;
				}
				if (priority2 == -1) {
					return -1;
				}
				return priority1 < priority2 ? -1 : 1;
			}

			private int getPriority(ProductId productID) {
				// The default (when none is found) should be after Domestic Regular
				int priority = -1;
				if (ProductIDEnum.DOMESTIC_PRIORITY.equals(productID)) {
					priority = 0;
				} else if (ProductIDEnum.DOMESTIC_EXPRESSPOST.equals(productID)) {
					priority = 1;
				} else if (ProductIDEnum.DOMESTIC_EXPEDITED.equals(productID)) {
					priority = 2;
				} else if (ProductIDEnum.DOMESTIC_REGULAR.equals(productID)) {
					priority = 3;
				}
				return priority;
			}

		});
	}

	/**
	 * Lets the user resize the dialog, which is what makes the saved width and height in the
	 * preferences meaningful.
	 */
	protected void setResizable() {
		setResizable(true);
	}

	@Override
	public void setVisible(boolean b) {
		// Restores the saved size only when both width and height were stored; -1 is the default
		// for a missing key, so the first use keeps the default size.
		if (prefs!=null) {
			int dialogWidth = prefs.getInt(pricingWindowPreferenceWidthKey,-1);
			int dialogHeight = prefs.getInt(pricingWindowPreferenceHeightKey,-1);
			if (dialogWidth!=-1 && dialogHeight!=-1) {
				setSize(dialogWidth, dialogHeight);
			}
		}
		super.setVisible(b);
	}

	@Override
	public void close() {
		// Saves the current size before closing so the next setVisible restores it; Apply and
		// Close both pass through here.
		prefs.putInt(pricingWindowPreferenceWidthKey, this.getWidth());
		prefs.putInt(pricingWindowPreferenceHeightKey, this.getHeight());
		super.close();
	}
	
	private boolean isRateShopping() {
		// True only when the model's pricing type is the rate-shop value; this decides whether
		// option availability ignores the chosen product, whether the service radios appear and
		// whether unavailable options are marked.
		return (drEditModel.getPricingTypeValueModel().getValue() == ShippingDREditAdapter.Pricing.rateShop);
	}

	protected JComponent buildContent() {
		// The model is the only source of country, contract, category and options, so building
		// without it fails at once with a clear message.
		if (drEditModel == null) {
			throw new NullPointerException("The model has to be set before opening the dialog");
		}

		// Kept in a field because the layout's closing gap and the carbon-neutral check in
		// setPricingValues both depend on it.
		countryCode = (CountryCode) drEditModel.getValue("deliverySpec.destination.recipient.country");

		// This code does not modify the delivery request and looks for products matching the criteria.
		contractID = (ContractId) drEditModel.getValue("settlementDetails.contractId");
		ProductCategory category = (ProductCategory) drEditModel.getValue("category");
		// The product list is cached for getServiceName, which looks names up here before falling
		// back to slower sources.
		products = BeanManager.getProductService().getProducts(category, countryCode, contractID);

 	    // Option states may be left over from an earlier invocation
 		// of this dialog, so they are recalculated.
 		optionAvailability = null;

		selectedService = (ProductId)drEditModel.getValue("deliverySpec.productId");
		// OptionsList creates one view per option and reports user changes to
		// ViewOptionChangeListener; init receives the freshly recalculated availability.
		OptionsList optionsList = new OptionsList(new ViewOptionChangeListener(),true, drEditModel, null);
		optionsList.init(getOptionAvailability());

		optionCodeToView = optionsList.getOptionCodeToView();
		orderedOptionViews = optionsList.getOrderedViews();
		ageOptionView = optionsList.getProofOfAgeOptionView();

		setTitle(getString("dr.pricing.dialogTitle"));

		JPanel content = new JPanel(new BorderLayout());
		content.add(buildMainPanel(), BorderLayout.CENTER);
		content.add(buildButtonBar(), BorderLayout.SOUTH);

		// Options are pushed into the views only after buildMainPanel, because buildMainPanel
		// clears every view's selection; pricing values come last because they fill the labels
		// that buildMainPanel creates.
		setOptionsFromDRModel();
		setPricingValues();
		// The scroll pane lets the grid, whose width grows with the number of quotes and whose
		// height grows with the number of options, stay usable in a smaller window.
		return new JScrollPane(content);
	}
	
	/*
	 * Recalculates option availability if necessary.
	 * Optimized to do so only if necessary.
	 */
	private Set<OptionState> getOptionAvailability() {
		// Recalculates only when the cache was cleared; buildContent and the listener clear it
		// through the null assignment and recalculateOptionAvailability.
		if (optionAvailability == null) {
			// When rate shopping, availability is computed without regard to the currently chosen
			// product, since several products are being compared.
			boolean considerProduct = !isRateShopping();
            drEditModel.recalculateOptionAvailability(considerProduct);			
			optionAvailability = (Set<OptionState>) drEditModel.getValue("optionAvailability");
            // Read before the scan so the oversized state can be forced to match the model's own
            // setting.
            boolean allowChangeOversize = ((Boolean)drEditModel.getValue("allowUserSetOversize"));
            OptionCode oversizeCode = new OptionCode("OS");
            OptionState oversizeOption = null;
            OptionState deliverToPostOfficeOption = null;
            // Finds the oversized and deliver-to-post-office states in a single pass; either may
            // be absent, which leaves it null.
            for (OptionState entry : optionAvailability) {
                if (entry.getOptionCode().equals(oversizeCode)) {
                    oversizeOption = entry;
                 } else if (entry.getOptionCode().equals(ShippingConst.DELIVER_TO_POST_OFFICE)) {
                    deliverToPostOfficeOption = entry;
                }
            }
            if (oversizeOption!=null) {
                // The oversized entry is replaced only when its changeable flag differs from
                // allowUserSetOversize; otherwise the recalculated entry is kept.
                if (oversizeOption.isAllowChangeSelection()!=allowChangeOversize){
                    optionAvailability.remove(oversizeOption);
                    optionAvailability.add(new OptionState(oversizeCode,allowChangeOversize));
                }
            }
            // Deliver to post office cannot be changed in this dialog.
            if ((deliverToPostOfficeOption!=null) &&
                     (deliverToPostOfficeOption.isAllowChangeSelection()==true)){
                optionAvailability.remove(deliverToPostOfficeOption);
                optionAvailability.add(new OptionState(ShippingConst.DELIVER_TO_POST_OFFICE, false));                
            }
		}
		return optionAvailability;
	}

    /**
     * Only clears the cache; the actual recalculation happens on the next getOptionAvailability
     * call.
     */
    private void recalculateOptionAvailability() {
        optionAvailability = null;
    }

    /**
     * Combines the model's option set with the three packaging flags, which are stored as item
     * characteristics and not as options, so the views for OS, mailing tube and unpackaged show
     * them like any other option. ViewOptionChangeListener splits them back out when writing to
     * the model.
     */
    private Set<Option> getOptionsForProcessor() {
        Set<Option> options = new HashSet<Option>();        
        options.addAll((Set<Option>) drEditModel.getValue("deliverySpec.options"));
        if(Boolean.TRUE.equals(drEditModel.getValue("deliverySpec.itemSpecification.physicalCharacteristics.oversized"))) {
            options.add(new Option(ShippingConst.OVERSIZED));
        }
        if(Boolean.TRUE.equals(drEditModel.getValue("deliverySpec.itemSpecification.physicalCharacteristics.mailingTube"))){
            options.add(new Option(ShippingConst.MAILING_TUBE_OPTION));
        }
        if(Boolean.TRUE.equals(drEditModel.getValue("deliverySpec.itemSpecification.physicalCharacteristics.unpackaged"))) {
            options.add(new Option(ShippingConst.UNPACKAGED_OPTION));
        }
        return options;
    }

	/**
	 * Loop through all the options and determine whether or not they should be set or not.
	 */
	private void setOptionsFromDRModel() {
		// If the guard is already held, for example when this runs from inside the listener, the
		// refresh is skipped and the views are not changed.
		if (!optionsChanging.getAndSet(true)) {
			try {
                updateViewFromModel();
			} finally {
				optionsChanging.set(false);
			}
		}
	}

    private void updateViewFromModel() {
        // Works on a copy from getOptionsForProcessor, so adding the packaging pseudo-options
        // never changes the model's own set.
        Set<Option> options = getOptionsForProcessor();
		Set<OptionView> viewsNotAllowingSelectChange = new HashSet<OptionView>();
		Map<OptionCode, OptionState> optionStateMap = new HashMap<OptionCode, OptionState>();
		// Indexes the option states by code so each view's lock state can be looked up directly.
		for (OptionState optionState : getOptionAvailability()) {
			optionStateMap.put(optionState.getOptionCode(), optionState);
		}
		for (OptionCode optionCode : optionCodeToView.keySet()) {
			OptionView optionView = optionCodeToView.get(optionCode);
			boolean readOnlySelect;
			// A single view stands for every proof-of-age code; it is locked when any of those
			// codes has a state that forbids changing the selection.
			if (optionView == ageOptionView) {
				readOnlySelect = false;
				for (OptionCode poa : poaService.getProofOfAgeOptionCodes()) {
					OptionState poaState = optionStateMap.get(poa);
					// A code with no state is treated as changeable.
					readOnlySelect = poaState != null && !poaState.isAllowChangeSelection();
					if (readOnlySelect) {
						break;
					}
				}
			} else {
				OptionState state = optionStateMap.get(optionCode);
				readOnlySelect = state == null ? false : !state.isAllowChangeSelection();
			}
			if (optionCode.toString().equalsIgnoreCase("DC")) {
				readOnlySelect = true; // the DC option can never be changed in this dialog
			}
			// Locked views are only collected here; the lock is applied after each view receives
			// its value below, because setting a value and enabling the view come first.
			if (readOnlySelect) {
				viewsNotAllowingSelectChange.add(optionView);
			}
		}

		// All of the options should be "reset" before trying to set values
		Set<OptionCode> optionsToReset = new HashSet<OptionCode>(optionCodeToView.keySet());

		// Every option in the model gets its view set, enabled and, where required, locked, and is
		// struck from the reset list.
		for (Option option : options) {
			OptionCode viewKey = option.getCode();
			OptionView optionView = optionCodeToView.get(viewKey);
			// Expects each option code in the model, packaging pseudo-options included, to have a
			// view in optionCodeToView.
			optionView.setOption(option);
			optionView.setEnabled(true);
			if (viewsNotAllowingSelectChange.contains(optionView)) {
				optionView.setAllowChangeSelected(false);
			}
			// Remove option that we have set from the reset list
			optionsToReset.remove(viewKey);
			// Selecting any proof-of-age code fills the shared view, so all the other proof-of-age
			// codes are struck too; otherwise the loop below would reset the view that was just
			// set.
			if (poaService.isProofOfAge(viewKey)) {
				for (OptionCode poa : poaService.getProofOfAgeOptionCodes()) {
					// Remove ALL proof of age options from the reset list
					optionsToReset.remove(poa);
				}
			}
		}

		// Clear all the options that need to be reset.
		for (OptionCode viewKey : optionsToReset) {
			// Every view whose option is not in the model is cleared, enabled and locked when
			// required, so no selection from an earlier state survives.
			OptionView optionView = optionCodeToView.get(viewKey);
			optionView.resetOption();
			optionView.setEnabled(true);
			if (viewsNotAllowingSelectChange.contains(optionView)) {
				optionView.setAllowChangeSelected(false);
			}
		}

		// Lets the model adjust views that depend on one another once all views reflect the model.
		drEditModel.processRelatedOptions("optionAvailability", optionCodeToView);
	}

	/**
	 * Update the pricing values based on the pricing results. Some of the values have multiple columns.
	 *
	 */
	private void setPricingValues() {
		// Becomes true when a column's product matches selectedService; if it stays false, the
		// first column is selected at the end.
		boolean foundService = false;
		// Shared across all columns; it keeps the promo row title visible once any column has a
		// promo discount and decides whether the promo code info message appears.
		boolean atLeastOneHasPromoDiscount = false;
		// Column i shows quote i, and every value array was sized to priceQuotes.size() by
		// buildMainPanel, so both must come from the same list.
		for (int i = 0; i < priceQuotes.size(); i ++) {
			PriceQuote quote = priceQuotes.get(i);
			// The service name is shown even for a quote with messages; the rest of such a column
			// stays blank.
			serviceVal[i].setText(getServiceName(quote.getProductId()));

			if (!quote.hasMessages()) {
				// The marker selects the link label; any other result, including an empty string
				// when there is no service standard, goes into the column's text area.
				if (getServiceStandardText(quote).equals(CREATE_SERVICE_STD_LINK)) {
					((JTextPane) serviceStandardVal[i]).insertComponent(serviceStdLink[i]);
				} else {
					serviceStandardValTextArea[i].setText(getServiceStandardText(quote));
					((JTextPane) serviceStandardVal[i]).insertComponent(serviceStandardValTextArea[i]);
				}
                //Set selected product
                if (serviceVal[i].getProductId().equals(selectedService)) {
                    // Marking the matching radio keeps the service chosen in the model visible as
                    // the current choice.
                    serviceVal[i].setSelected(true);
                    foundService = true;
               }
            
                //Carbon neutral
                ProductId productID = serviceVal[i].getProductId();
                // Hidden by default so that a product that is not carbon neutral, or a destination
                // outside Canada, shows nothing.
                carbonNeutralComponent[i].setVisible(false);
                
                // Product details are only requested for Canadian destinations and products with
                // an id.
                if (CountryCode.CANADA.equals(countryCode) && productID!=null){
                    ProductDetails prodDetails = BeanManager.getProductService().getProductDetails(productID, countryCode);
                    if (prodDetails!=null && prodDetails.isCarbonNeutral()){
                        carbonNeutralComponent[i].setVisible(true);
                    }
                }
                
				if (quote.getMessages().isEmpty()) {
					PricingResult pr = quote.getPricingResult();
					// A quote without a pricing result returns from the whole method, so later
					// columns stay unfilled and the promo message and default selection at the end
					// are skipped.
					if (pr == null) {
						return;
					}
					
					//Set quote value
					BigDecimal beforeTaxBySumming = setTextFieldAmount(pr.getBaseAmount(), basePriceVal[i]);
					// The pre-tax amount is worked out two ways to catch inconsistent results. For
					// example, base 10.00 plus option 2.00 plus fuel 0.50 sums to 12.50, while due
					// 14.13 less GST 0.63 less PST/HST 1.00 also gives 12.50, so the variance
					// check sees zero.
					BigDecimal beforeTaxBySubtraction = setTextFieldAmount(pr.getDueAmount(), totalVal[i]);
					//remove the amount of the taxes gst pst and hst from the total amount
					beforeTaxBySubtraction = beforeTaxBySubtraction.subtract(setTextFieldAmount(pr.getGstAmount(), gstVal[i]));
					// Missing provincial taxes count as zero so the combined PST/HST label always
					// shows an amount.
					BigDecimal hst = (pr.getHstAmount() == null)? BigDecimal.ZERO : pr.getHstAmount();
					BigDecimal pst = (pr.getPstAmount() == null)? BigDecimal.ZERO : pr.getPstAmount();
					beforeTaxBySubtraction = beforeTaxBySubtraction.subtract(setTextFieldAmount(hst.add(pst), pstHstVal[i]));

					//requested options that are not available...
					Set<OptionCode> optionsNotAvailable = new HashSet<OptionCode>();
					// Starts from every option requested in the model; the packaging flags are not
					// in this set, so they are never marked unavailable.
					Set<Option> selectedOptions = (Set<Option>)drEditModel.getValue("deliverySpec.options");

					for (Option selectedOpt : selectedOptions) {
						optionsNotAvailable.add(selectedOpt.getCode());
					}
				
					// Each priced option is struck from the unavailable set and its amount is
					// written into the option's row and added to the summed total.
					for (Option option : pr.getOptions()) {
						OptionCode optionCode = option.getCode();
						String fldKey = optionCode.toString();
						// Any priced proof-of-age option counts as pricing all of them, since they
						// share one row under the default proof-of-age key.
						if (poaService.isProofOfAge(optionCode)) {
							for (OptionCode poa : poaService.getProofOfAgeOptionCodes()) {
								optionsNotAvailable.remove(poa);
							}
							fldKey = ProofOfAgeOptionService.PROOF_OF_AGE_DEFAULT.toString();
						} else {
							optionsNotAvailable.remove(optionCode);
						}
						// A priced option without a row in the grid leaves no label and its amount
						// is not added to the summed total.
						JLabel[] optionLabels = optionCodeToCashValues.get(fldKey);
						if (optionLabels != null) {
							beforeTaxBySumming = beforeTaxBySumming.add(setTextFieldAmount(option.getAmount(), optionLabels[i]));
						}

					}
					
					// Only in rate-shopping mode are requested but unpriced options marked, with a
					// not-allowed text in this column's cell; that text fails currency parsing, so
					// addDollarSign prints it unchanged.
					if (isRateShopping()) {
						for (OptionCode notAvailCode : optionsNotAvailable) {
							String fldKey;
							if (poaService.isProofOfAge(notAvailCode)) {
								fldKey = ProofOfAgeOptionService.PROOF_OF_AGE_DEFAULT.toString();
							} else {
								fldKey = notAvailCode.toString();
							}
							JLabel[] fldList = optionCodeToCashValues.get(fldKey);
							fldList[i].setText(getString("dr.pricing.optionNotAllowed"));
						}
					}
						
					boolean hasAutomationDiscount =  false;
					boolean hasNonContiguous = false;
					boolean hasServiceAreaOriginCharge = false;
					boolean hasVentureOneDiscount = false;
					boolean hasPromoDiscount = false;
					boolean hasPartnerDiscount = false;
					boolean hasDeliveredTonightAdjustment = false;
					// Adjustments such as discounts and surcharges land in the fixed rows keyed in
					// buildMainPanel, or in an option row.
					for (Option option : pr.getAdjustments()) {
						String optionCode = option.getCode().toString();
						// OSF adjustments are shown in the oversized (OS) row.
						if ("OSF".equals(optionCode)) {
							optionCode = ShippingConst.OVERSIZED.toString();
						}
						
						// A non-contiguous adjustment only shows its row when its amount is
						// nonzero, unlike the other adjustments, which show on presence alone.
						if ("NCNTGST".equals(optionCode) && option.getAmount().compareTo(BigDecimal.ZERO) != 0) {
							hasNonContiguous = true;
						}
						if ("SAADJ".equals(optionCode)) {
							hasServiceAreaOriginCharge = true;
						}
						// Sets both this column's flag and the shared flag that stays true for the
						// rest of the loop.
						if ("PROMODISC".equals(optionCode)) {
							hasPromoDiscount = true;
							atLeastOneHasPromoDiscount = true;
						}
						if ("V1DISC".equals(optionCode)) {
							hasVentureOneDiscount = true;
						}
						if ("PARTNERDISC".equals(optionCode)) {
							hasPartnerDiscount = true;
						}
						if ("DTNADJ".equals(optionCode)) {
                        	hasDeliveredTonightAdjustment = true;
                    	}
						if ("AUTDISC".equals(optionCode)) {
							hasAutomationDiscount = true;
						}
						// Expects every adjustment code to have an entry in
						// optionCodeToCashValues. When an option and an adjustment share a row, as
						// OS and OSF do, the label shows their sum while each amount enters the
						// summed total once.
						beforeTaxBySumming = beforeTaxBySumming.add(setTextFieldAmount(option.getAmount(), optionCodeToCashValues.get(optionCode)[i]));
					}

					// Each row title is shared by all columns, so its visibility is set again for
					// each priced column and ends up following the last one, while each value
					// label follows its own quote; with an automation discount in column 0 only,
					// column 1 hides the title again.
					if (hasAutomationDiscount) {
						automationDiscountLbl.setVisible(true);
						automationDiscountVal[i].setVisible(true);
					} else {
						automationDiscountLbl.setVisible(false);
						automationDiscountVal[i].setVisible(false);
					}
					
					if (hasNonContiguous) {
						nonContiguousLbl.setVisible(true);
						nonContiguousVal[i].setVisible(true);
					} else {
						nonContiguousLbl.setVisible(false);
						nonContiguousVal[i].setVisible(false);
					}
					
					if (hasServiceAreaOriginCharge) {
						serviceAreaOrigSurchargeLbl.setVisible(true);
						serviceAreaOrigSurchargeVal[i].setVisible(true);
					} else {
						serviceAreaOrigSurchargeLbl.setVisible(false);
						serviceAreaOrigSurchargeVal[i].setVisible(false);
					}
					
					if (hasVentureOneDiscount) {
						ventureOneDiscountLbl.setVisible(true);
						ventureOneDiscountVal[i].setVisible(true);
					} else {
						ventureOneDiscountLbl.setVisible(false);
						ventureOneDiscountVal[i].setVisible(false);
					}
					// The promo value label follows this column's quote only.
					if (hasPromoDiscount) {
						genericPromoDiscountVal[i].setVisible(true);
					} else {
						genericPromoDiscountVal[i].setVisible(false);
					}
					// Unlike the other titles, the promo title uses the flag accumulated over the
					// columns so far, so once a column has a promo discount, later columns cannot
					// hide it.
					if (atLeastOneHasPromoDiscount) {
						genericPromoDiscountLbl.setVisible(true);
					} else {
						genericPromoDiscountLbl.setVisible(false);						
					}
					if (hasPartnerDiscount) {
						partnerDiscountLbl.setVisible(true);
						partnerDiscountVal[i].setVisible(true);
					} else {
						partnerDiscountLbl.setVisible(false);
						partnerDiscountVal[i].setVisible(false);
					}
					
					if (hasDeliveredTonightAdjustment) {
	                    deliveredTonightAdjustmentLbl.setVisible(true);
	                    deliveredTonightAdjustmentVal[i].setVisible(true);							
	                } else {
	                    deliveredTonightAdjustmentLbl.setVisible(false);
	                    deliveredTonightAdjustmentVal[i].setVisible(false);
	                }
					
					//the amount before taxes, with the taxes removed from the total
					setTextFieldAmount(beforeTaxBySubtraction, beforeTaxVal[i]);

					// perform the calculation to check for errors in calculation
					BigDecimal variance = beforeTaxBySumming.subtract(beforeTaxBySubtraction).abs();
					// allow a $.01 difference for round off
					if (variance.compareTo(new BigDecimal("0.01")) > 0) {
						// A gap above one cent between the two pre-tax amounts is shown to the
						// user as an error, with the gap rounded half-up to two decimals; the
						// dialog still shows the values.
						BeanManager.getMessageDialog().showLocalizedError(null
								, ShippingResourceHelper.getString("dr.pricing.variance", variance.setScale(2, BigDecimal.ROUND_HALF_UP).toString()));
					}
				}
			}
		}
		// Read from the delivery request itself rather than through a model path.
		String genPromoCode = drEditModel.getBean().getBean().getSettlementDetails().getGenericPromotionalCode();
		// An empty code is treated the same as no code.
		if (genPromoCode!=null && genPromoCode.equals("")) {
			genPromoCode = null;
		}
		// A promo code was entered but no column received a promo discount, so the user is told
		// with an info message.
		if (genPromoCode != null && !atLeastOneHasPromoDiscount) {
			final Message m = new Message(ApplicationMessages.M7272.getMessageId(), "INFO");
			BeanManager.getMessageDialog().showLocalizedInfo(null , m);
		}
		//If there is a previous object selected but cannot find it, select the first one by default.
		if (!foundService && serviceVal.length > 0) {
			// When the model's product is not among the quotes, the first column becomes the
			// selection. In rate-shopping mode this fires the radio listener while selectedService
			// still holds the old product, so the listener also enables Apply before the next line
			// stores the same product id.
			serviceVal[0].setSelected(true);
			selectedService = serviceVal[0].getProductId();
		}
	}

	/**
	 * Ticks the option of every row in which any column shows text, so options that the pricing
	 * added on its own appear selected; RecalculateAction runs it after setPricingValues has
	 * filled the labels.
	 */
	public void selectOptionsAddedByRWS() {
		for (String option : optionCodeToCashValues.keySet()) {
			JLabel[] jLabels = optionCodeToCashValues.get(option);
			for (JLabel jLabel : jLabels) {
				// One non-empty cell in the row is enough.
				if (jLabel.getText() != null && jLabel.getText().length()>0) {
					// Fixed rows such as FUELSC have no option view, so the lookup returns null
					// and the row is skipped.
					OptionView optionView = optionCodeToView.get(OptionCode.getInstance(option));
					if (optionView != null && !optionView.isSelected()) { 
						optionView.setSelected(true);
					}
					// Stops at the first non-empty cell, since the row's outcome is decided.
					break;
				}
			}
		}
	}

	/**
	 * Adds the amount to a number the label already shows and displays the sum, but returns only
	 * the amount passed in, so callers that add up the returned values never count an earlier
	 * value twice. For example, a label showing "2.00" and an amount of 3.5 display "5.50" and
	 * return 3.5. A null amount counts as zero. Label text that the currency format cannot parse
	 * is replaced, not added to.
	 */
	private BigDecimal setTextFieldAmount(BigDecimal amount, JLabel label) {
		BigDecimal val = amount == null ? BigDecimal.ZERO : amount;
		BigDecimal newFldAmt = val;

		if (label.getText() != null && label.getText().length() > 0) {
			try {
				// Parses with the same locale format used for writing, so a grouped value such as
				// "1,234.50" in an English locale comes back as 1234.5; going through toString
				// keeps the result a BigDecimal.
				BigDecimal oldFldAmt = new BigDecimal(CURRENCY_FORMAT.get().parse(label.getText()).toString());
				newFldAmt = val.add(oldFldAmt); 
			} catch (ParseException ex) {
				// if it is not a number do not try and add it to the field.
			}
		}

		label.setText(CURRENCY_FORMAT.get().format(newFldAmt));
		return val;
	}

	/**
	 * Reacts to user changes of option views by rebuilding the model's option set and packaging
	 * flags from every selected view, then refreshing availability when an option was added or
	 * removed.
	 */
	private class ViewOptionChangeListener implements OptionChangeListener {
		@Override
		public void optionChanged(OptionView view, boolean optionAddedOrRemoved) {
			// Acquire the lock
			if (!optionsChanging.getAndSet(true)) {
				// Changes caused by the dialog's own updates arrive while the guard is held and
				// are ignored, which stops a model refresh from triggering another refresh.
				try {
                    Set<Option> localOptionsSet = new HashSet<Option>();
                    // These three codes are stored as item flags in the model, not as options, so
                    // they are kept apart from the option set.
                    Set<OptionCode> packagingOptionCodes = new HashSet<OptionCode>();
                    packagingOptionCodes.add(ShippingConst.OVERSIZED);
                    packagingOptionCodes.add(ShippingConst.MAILING_TUBE_OPTION);
                    packagingOptionCodes.add(ShippingConst.UNPACKAGED_OPTION);
                    Set<OptionCode> localPackagingOptions = new HashSet<OptionCode>();
					// Stays null when the changed view was deselected, because only selected views
					// are scanned below.
					OptionCode lastSet = null;

					for (OptionView optionView : optionCodeToView.values()) {
						if (optionView.isSelected()) {
							Option option = optionView.getOption();
							OptionCode optionCode = option.getCode();
                            if (packagingOptionCodes.contains(optionCode)){
                                localPackagingOptions.add(optionCode);
                            } else {
                                localOptionsSet.add(option);
                            }
							if (optionView == view) {
								lastSet = optionCode;
							}
						}
					}

                    // Replaces the whole option set and all three flags at once, so deselected
                    // options and packaging choices are cleared too.
                    drEditModel.setValue("deliverySpec.options", localOptionsSet);
                    drEditModel.setValue("deliverySpec.itemSpecification.physicalCharacteristics.mailingTube", localPackagingOptions.contains(ShippingConst.MAILING_TUBE_OPTION));
                    drEditModel.setValue("deliverySpec.itemSpecification.physicalCharacteristics.unpackaged", localPackagingOptions.contains(ShippingConst.UNPACKAGED_OPTION));
                    drEditModel.setValue("deliverySpec.itemSpecification.physicalCharacteristics.oversized", localPackagingOptions.contains(ShippingConst.OVERSIZED));

					// Only adding or removing an option makes the model reprocess its options;
					// other changes, such as a changed value on a selected option, skip this.
					if (optionAddedOrRemoved) {
						boolean considerProduct = !isRateShopping();
						drEditModel.processOptions(lastSet, considerProduct);
					}

					apply.setEnabled(true);

					recalculate.setEnabled(true);
					// Printing is disabled because the shown prices no longer match the selected
					// options until Recalculate runs.
					print.setEnabled(false);

                    // Availability may depend on the new selection, so it is cleared and the views
                    // are refreshed while the guard is still held, which keeps their setOption
                    // calls from re-entering this listener.
                    if (optionAddedOrRemoved){
                        recalculateOptionAvailability();
                        updateViewFromModel();                        
                    }
                    drEditModel.processRelatedOptions("optionAvailability", optionCodeToView);

				} finally {
					// Released in finally so an exception during the update does not leave the
					// listener permanently disabled.
					optionsChanging.set(false);
				}
			}
		}
	}

	/**
	 * Create a collection of separators of size count.
	 *
	 * @param count
	 * @return JSeparator
	 */
	private JSeparator[] makeSeparators(int count) {
		// One separator per column, so the lines above the prices and above the total span only
		// the value columns that exist.
		JSeparator[] target = new JSeparator[count];
		for (int i = 0; i < count; i++) {
			target[i] = new JSeparator();
		}
		return target;
	}

	/**
	 * Create a collection of text area of size count.
	 *
	 * @param count
	 * @return
	 */
	private JTextArea[] makeTextAreas(int count) {
		JTextArea[] target = new JTextArea[count];
		for (int i = 0; i < count; i++) {
			// Read-only, transparent and borderless so it looks like a label while allowing two
			// lines of service standard text.
			target[i] = new JTextArea();
            target[i].setEditable(false);
            target[i].setOpaque(false);
            target[i].setRows(2);
            target[i].setBorder(new EmptyBorder(0, 0, 0, 0));
		}
		return target;
	}

	/**
	 * Create a collection of read-only text panes of size count.
	 *
	 * @param count
	 * @return JComponent[]
	 */
	private JComponent[] makeComponents(int count) {
		JComponent[] target = new JComponent[count];
		for (int i = 0; i < count; i++) {
			// Transparent and borderless so the inserted text area or link label appears directly
			// on the panel background.
			JTextPane textPane = new JTextPane();
			textPane.setEditable(false);
			textPane.setOpaque(false);
			textPane.setBorder(new EmptyBorder(0, 0, 0, 0));
			target[i] = textPane;
		}
		return target;
	}

	/**
	 * Create a component to contain the carbon neutral shipping label and button
	 *
	 * @param count
	 * @return JComponent[]
	 */
	private JComponent[] makeCarbonNeutralComponent(int count) {
		JComponent[] target = new JComponent[count];
		for (int i = 0; i < count; i++) {
		    // These fields are reassigned on each pass, so after the loop they hold the last
		    // column's label and button; each column's panel keeps its own pair.
		    carbonNeutralShipping = new JLabel(ShippingResourceHelper.getString("drPanel.servicesAndOptions.carbonNeutralShipping"));
		    carbonNeutralShipping.setIcon(ShippingResourceHelper.getIcon("drPanel.servicesAndOptions.carbonNeutralShipping.icon"));
        
            // The info button is created from the "carbonNeutral" action of the component factory
            // with the model, and drawn with no margin.
            carbonNeutralShippingInfo = BDTComponentFactory.createActionButton("carbonNeutral",drEditModel);
            carbonNeutralShippingInfo.setMargin(new Insets(0,0,0,0));
            carbonNeutralShippingInfo.setEnabled(true);
        
			// Label and button sit side by side with a 3 dlu gap on a single preferred-height row.
			FormLayout carbonNeutral =  new FormLayout("default, 3dlu, default","p");
			CellConstraints cc = new CellConstraints();

			JPanel carbonNeutralBuilder = new JPanel(carbonNeutral);
			carbonNeutralBuilder.add(carbonNeutralShipping,cc.xy(1,1));
			carbonNeutralBuilder.add(carbonNeutralShippingInfo,cc.xy(3,1));
			target[i] = carbonNeutralBuilder;
		}
		return target;
	}

	/**
	 * Create a collection of JLabels of size count.
	 * @param count
	 * @return JLabel[]
	 */
	private JLabel[] makeLabels(int count) {
		// Plain, non-bold value labels for all amount rows except the total.
		return makeLabels(count, false);
	}
	private JLabel[] makeLabels(int count, boolean bold) {
		JLabel[] target = new JLabel[count];
		for (int i = 0; i < count; i++) {
			target[i] = new JLabel();
			// Right alignment lines amounts up in each value column.
			target[i].setHorizontalAlignment(SwingConstants.RIGHT);
		
			if (bold){
				// Only the total row uses bold labels, matching its bold row title.
				target[i].setFont(target[i].getFont().deriveFont(Font.BOLD));
			}
		}
		return target;
	}

	/**
	 * Create a collection of JLabels of size count.
	 *
	 * @param count
	 * @return JLabel[]
	 */
	private JLabel[] makeServiceStdLabels(int count) {
		JLabel[] target = new JLabel[count];
		for (int i = 0; i < count; i++) {
			// HTML underline and blue text make the label look like a hyperlink.
			target[i] = DefaultComponentFactory.getInstance().createLabel("<html><u>" + getString("dr.pricing.serviceStdLink") + "</u></html>");
			target[i].setForeground(Color.blue);
			target[i].addMouseListener(new MouseAdapter() {
	            @Override
				public void mouseClicked(MouseEvent e) {
	            	// Each click creates a fresh ServiceStdAction; the action ignores its event,
	            	// so passing null is enough.
	            	Action linkAction = new ServiceStdAction();
	        		linkAction.actionPerformed(null);
	        	}
	        });
		}
		return target;
	}

	private JComponent buildMainPanel() {
		// The same panel instance is cleared and rebuilt, so RecalculateAction can refresh the
		// grid without replacing the component already inside the dialog.
		mainPanel.removeAll();

		// Every value array and the number of value columns come from the current quote count.
		int resultCount = priceQuotes.size();

		JSeparator optionSeparator1 = new JSeparator();
		JSeparator[] valueSeparator1 = makeSeparators(resultCount);

		JSeparator optionSeparator2 = new JSeparator();
		JSeparator[] valueSeparator2 = makeSeparators(resultCount);

		// Filled from getHeaderText, which also records the same values in pricingSheet for
		// printing.
		JTextArea headerText = new JTextArea();
		headerText.setEditable(false);
		headerText.setLineWrap(false);
		headerText.setText(getHeaderText());

		// These column/row numbers still seem very magic
		// Creating helper methods to do column/row setting would likely
		// be the common recommendation but would still not reduce the magic and would
		// not be clear you cannot simply add or remove text label pairs without updating
		// the column/row values.

		serviceLbl = new JLabel(getString("dr.pricing.service"));
		serviceLbl.setHorizontalAlignment(SwingConstants.TRAILING);
		ButtonGroup serviceButtonGroup = new ButtonGroup();
		// Radios share one group so that at most one service is selected.
		serviceVal = new ServiceValue[resultCount];
		for (int i = 0; i < resultCount; i++) {
			serviceVal[i] = new ServiceValue(priceQuotes.get(i).getProductId(), serviceButtonGroup);
		}

		serviceStandardLbl = new JLabel(getString("dr.pricing.serviceStandard"));
		serviceStandardLbl.setHorizontalAlignment(SwingConstants.RIGHT);

        FeatureActivationService featureActivationService = (FeatureActivationService) BeanManager.getBean(BeanManager.BeanNames.featureActivationService);
        // When this feature is active for the current system date, a red notice is shown under the
        // service standards.
        boolean displayLabourDisruptionMsg = featureActivationService.getActivatedFeaturesBySysDate().contains("LABOUR_RELATIONS");
        
        JTextArea serviceMessageText = new JTextArea();
        serviceMessageText.setBackground(mainPanel.getBackground());
        serviceMessageText.setLineWrap(true);

        // Without the feature the text area stays empty but still occupies row 9.
        if (displayLabourDisruptionMsg) {
            String labourDisruptionMsg = BeanManager.getNumberedMessages().getLocalizedString(ApplicationMessages.POTENTIAL_SERVICE_DELAYS);
            serviceMessageText.setText(labourDisruptionMsg);
            serviceMessageText.setForeground(Color.RED);
            serviceMessageText.setBackground(mainPanel.getBackground());
        }

		// Text panes, text areas and carbon-neutral panels are made in parallel so index i of each
		// belongs to column i.
		serviceStandardVal = makeComponents(resultCount);
        serviceStandardValTextArea = makeTextAreas(resultCount);
        carbonNeutralComponent = makeCarbonNeutralComponent(resultCount);

		basePriceLbl = new JLabel(getString("dr.pricing.basePrice"));
		basePriceLbl.setHorizontalAlignment(SwingConstants.RIGHT);
		basePriceVal = makeLabels(resultCount);

		ventureOneDiscountLbl = new JLabel(getString("dr.pricing.ventureOneDiscount"));
		ventureOneDiscountLbl.setHorizontalAlignment(SwingConstants.RIGHT);
		ventureOneDiscountVal = makeLabels(resultCount);
		genericPromoDiscountLbl = new JLabel(getString("dr.pricing.genericPromotionalDiscount"));
		genericPromoDiscountLbl.setHorizontalAlignment(SwingConstants.RIGHT);
		genericPromoDiscountVal = makeLabels(resultCount);
		partnerDiscountLbl = new JLabel(getString("dr.pricing.partnerDiscount"));
		partnerDiscountLbl.setHorizontalAlignment(SwingConstants.RIGHT);
		partnerDiscountVal = makeLabels(resultCount);
		automationDiscountLbl = new JLabel(getString("dr.pricing.automationDiscount"));
		automationDiscountLbl.setHorizontalAlignment(SwingConstants.RIGHT);
		automationDiscountVal = makeLabels(resultCount);

		fuelSurchargeLbl = new JLabel(getString("dr.pricing.fuelSurcharge"));
		fuelSurchargeLbl.setHorizontalAlignment(SwingConstants.RIGHT);
		fuelSurchargeVal = makeLabels(resultCount);

        serviceAreaOrigSurchargeLbl = new JLabel(getString("dr.pricing.serviceAreaOrigSurcharge"));
        serviceAreaOrigSurchargeLbl.setHorizontalAlignment(SwingConstants.RIGHT);
        serviceAreaOrigSurchargeVal = makeLabels(resultCount);
        
		nonContiguousLbl = new JLabel(getString("dr.pricing.nonContinuous"));
		nonContiguousLbl.setHorizontalAlignment(SwingConstants.RIGHT);
		nonContiguousVal = makeLabels(resultCount);

		beforeTaxLbl = new JLabel(getString("dr.pricing.beforeTax"));
		beforeTaxLbl.setHorizontalAlignment(SwingConstants.RIGHT);
		beforeTaxVal = makeLabels(resultCount);

		gstLbl = new JLabel(getString("dr.pricing.gst"));
		gstLbl.setHorizontalAlignment(SwingConstants.RIGHT);
		gstVal = makeLabels(resultCount);

		pstHstLbl = new JLabel(getString("dr.pricing.pstHst"));
		pstHstLbl.setHorizontalAlignment(SwingConstants.RIGHT);
		pstHstVal = makeLabels(resultCount);

        totalLbl = new JLabel(getString("dr.pricing.totalDue"));
        totalLbl.setHorizontalAlignment(SwingConstants.RIGHT);
        totalLbl.setFont(totalLbl.getFont().deriveFont(Font.BOLD));
        // The total row is bold in both title and values.
        totalVal = makeLabels(resultCount,true);
			
		serviceStdLink = makeServiceStdLabels(resultCount);
       
        deliveredTonightAdjustmentLbl = new JLabel(getString("dr.pricing.deliveredTonightAdjustment"));
        deliveredTonightAdjustmentLbl.setHorizontalAlignment(SwingConstants.RIGHT);
        deliveredTonightAdjustmentVal = makeLabels(resultCount);
        
		CellConstraints cc = new CellConstraints();

        //All of the rows
		RowSpec[] rowSpec = new RowSpec[42 + (orderedOptionViews.size() * 2)];
		// The array length is 42 plus two per option: 22 specs for the header through the
		// automation discount, two per option row, and 20 for the footer rows from fuel through
		// total plus the closing gap. FormLayout rows are 1-based, so spec index k is row k+1, and
		// option rows start at index 22, which is row 23 where the option loop begins.
		rowSpec[0] = FormFactory.DEFAULT_ROWSPEC;
		rowSpec[1] = RowSpec.createGap(Sizes.DLUX14);
		rowSpec[2] = FormFactory.DEFAULT_ROWSPEC;
		rowSpec[3] = FormFactory.NARROW_LINE_GAP_ROWSPEC;
		// The service standard row aligns to the top so multi-line standards in different columns
		// start level.
		rowSpec[4] = new RowSpec(RowSpec.TOP,Sizes.DEFAULT, 0);
		rowSpec[5] = FormFactory.NARROW_LINE_GAP_ROWSPEC;
		rowSpec[6] = FormFactory.DEFAULT_ROWSPEC;
		rowSpec[7] = FormFactory.NARROW_LINE_GAP_ROWSPEC;
		rowSpec[8] = FormFactory.DEFAULT_ROWSPEC;
		rowSpec[9] = FormFactory.NARROW_LINE_GAP_ROWSPEC;
        rowSpec[10] = FormFactory.DEFAULT_ROWSPEC;
        rowSpec[11] = FormFactory.NARROW_LINE_GAP_ROWSPEC;
        rowSpec[12] = FormFactory.DEFAULT_ROWSPEC;
        rowSpec[13] = FormFactory.NARROW_LINE_GAP_ROWSPEC;
        rowSpec[14] = FormFactory.DEFAULT_ROWSPEC;
        rowSpec[15] = FormFactory.NARROW_LINE_GAP_ROWSPEC;
        rowSpec[16] = FormFactory.DEFAULT_ROWSPEC;
        rowSpec[17] = FormFactory.NARROW_LINE_GAP_ROWSPEC;
        rowSpec[18] = FormFactory.DEFAULT_ROWSPEC;
        rowSpec[19] = FormFactory.NARROW_LINE_GAP_ROWSPEC;
        rowSpec[20] = FormFactory.DEFAULT_ROWSPEC;
        rowSpec[21] = FormFactory.NARROW_LINE_GAP_ROWSPEC;
        // Each option adds a content row and a narrow gap; changing the fixed rows above requires
        // moving this base and the hard-coded rows below together.
        int optionsBase = 22;
        for (int i = 0; i < orderedOptionViews.size(); i++) {
			rowSpec[optionsBase + (i * 2)] = FormFactory.DEFAULT_ROWSPEC;
			rowSpec[optionsBase + (i * 2) + 1] = FormFactory.NARROW_LINE_GAP_ROWSPEC;
		}
		// The footer starts right after the last option gap; the remaining rows use rowOffset,
		// which advances in steps of two from row 23.
		int footerBase = optionsBase + (orderedOptionViews.size() * 2);
        rowSpec[footerBase] = FormFactory.DEFAULT_ROWSPEC;
        rowSpec[footerBase + 1] = FormFactory.NARROW_LINE_GAP_ROWSPEC; 
        rowSpec[footerBase + 2] = FormFactory.DEFAULT_ROWSPEC;
        rowSpec[footerBase + 3] = FormFactory.NARROW_LINE_GAP_ROWSPEC; 
        rowSpec[footerBase + 4] = FormFactory.DEFAULT_ROWSPEC;
        rowSpec[footerBase + 5] = FormFactory.UNRELATED_GAP_ROWSPEC; 
        rowSpec[footerBase + 6] = FormFactory.DEFAULT_ROWSPEC;
        rowSpec[footerBase + 7] = FormFactory.UNRELATED_GAP_ROWSPEC; 
        rowSpec[footerBase + 8] = FormFactory.DEFAULT_ROWSPEC;
        rowSpec[footerBase + 9] = FormFactory.UNRELATED_GAP_ROWSPEC; 
        rowSpec[footerBase + 10] = FormFactory.DEFAULT_ROWSPEC;
        rowSpec[footerBase + 11] = FormFactory.NARROW_LINE_GAP_ROWSPEC; 
        rowSpec[footerBase + 12] = FormFactory.DEFAULT_ROWSPEC;
        rowSpec[footerBase + 13] = FormFactory.NARROW_LINE_GAP_ROWSPEC;
        rowSpec[footerBase + 14] = FormFactory.DEFAULT_ROWSPEC;
        rowSpec[footerBase + 15] = FormFactory.NARROW_LINE_GAP_ROWSPEC;
        rowSpec[footerBase + 16] = FormFactory.DEFAULT_ROWSPEC;
        rowSpec[footerBase + 17] = FormFactory.NARROW_LINE_GAP_ROWSPEC;
        rowSpec[footerBase + 18] = FormFactory.DEFAULT_ROWSPEC;

        // The closing gap is 7 dlu for Canadian destinations and 21 dlu for other destinations.
        if (!countryCode.equals(CountryCode.CANADA)) {
        	rowSpec[footerBase + 19] = RowSpec.createGap(Sizes.DLUX21);
        }
        else {
       		rowSpec[footerBase + 19] = RowSpec.createGap(Sizes.DLUX7);
        }
        
		// Seven fixed columns plus a gap and a value column per quote. With two quotes: index 0
		// title, 1 gap, 2 option control, 3 gap, 4 extra field, 5 gap, 6 first value, 7 gap, 8
		// second value, 9 gap and 10 glue, for 11 in all.
		ColumnSpec[] columnSpec = new ColumnSpec[7 + (resultCount * 2)];
		// The title column is right-aligned so titles sit next to their values.
		columnSpec[0] = new ColumnSpec(ColumnSpec.RIGHT, Sizes.DEFAULT,0);
		columnSpec[1] = new ColumnSpec(ColumnSpec.LEFT, Sizes.DLUX2,0);
		columnSpec[2] = FormFactory.DEFAULT_COLSPEC;
		columnSpec[3] = new ColumnSpec(ColumnSpec.LEFT, Sizes.DLUX2,0);
		// Fixed 56 dlu column holding the third component of the coverage and proof-of-age views.
		columnSpec[4] = new ColumnSpec(ColumnSpec.LEFT, Sizes.dluX(56),0);

		// One gap and one value column per price quote
        for (int i = 0; i < resultCount; i++) {
			// Value columns start at 70 dlu and grow with the dialog's width.
			columnSpec[5 + (i * 2)] = FormFactory.UNRELATED_GAP_COLSPEC;
			columnSpec[5 + (i * 2) + 1] = new ColumnSpec(ColumnSpec.LEFT, Sizes.dluX(70),1);
		}

        columnSpec[5 + (resultCount * 2)] = new ColumnSpec(ColumnSpec.LEFT, Sizes.DLUX2,0);

        // Right column, contains glue
        columnSpec[5 + (resultCount * 2) + 1] = new ColumnSpec(ColumnSpec.FILL, Sizes.DEFAULT,1);

		// Builds into mainPanel, so getPanel at the end returns that same instance.
		PanelBuilder builder = new PanelBuilder(new FormLayout(columnSpec, rowSpec), mainPanel);

		// header
		builder.add(headerText, cc.xywh(1, 1, columnSpec.length, 1));

		// service
		builder.add(serviceLbl, cc.xyw(1, 3, 3));
        // Service, service standard and carbon-neutral rows put one component per column at rows
        // 3, 5 and 7.
        layout(builder, cc, serviceVal, 3);

        // service standard
		builder.add(serviceStandardLbl, cc.xyw(1, 5, 3));
        // The title occupies columns 1 to 3 while the per-quote panes start at column 7.
        layout(builder, cc, serviceStandardVal, 5);

        //Carbon neutral shipping
        layout(builder, cc, carbonNeutralComponent, 7);

        // display any service level messages
        builder.add(serviceMessageText, cc.xyw(1, 9, columnSpec.length));

        // before tax amount, discounts
        builder.add(optionSeparator1, cc.xywh(1, 11, 5, 1));
		// The separator spans the five fixed columns, and one more is placed in each value column.
		layout(builder, cc, valueSeparator1, 11);

		// Discount titles only take column 1; setPricingValues hides the rows whose adjustments
		// are absent.
		builder.add(basePriceLbl, cc.xy(1, 13));
		layout(builder, cc, basePriceVal, 13);

		builder.add(ventureOneDiscountLbl, cc.xy(1, 15));
		layout(builder, cc, ventureOneDiscountVal, 15);

		builder.add(genericPromoDiscountLbl, cc.xy(1, 17));
		layout(builder, cc, genericPromoDiscountVal, 17);

		builder.add(partnerDiscountLbl, cc.xy(1, 19));
		layout(builder, cc, partnerDiscountVal, 19);

		builder.add(automationDiscountLbl, cc.xy(1, 21));
		layout(builder, cc, automationDiscountVal, 21);

		// First option row, matching optionsBase plus one.
		int rowOffset = 23;
		// A new map per build, so old labels from a previous layout are never written to.
		optionCodeToCashValues = new HashMap<String, JLabel[]>();
		// The guard keeps the deselection below from reaching the listener; if it is already held,
		// no option rows are laid out and the map only receives the fixed codes below.
		if (!optionsChanging.getAndSet(true)) {
			try {
				for (OptionView view : orderedOptionViews) {
                    // Every view is cleared here; setOptionsFromDRModel restores the model's
                    // selection afterwards.
                    view.setSelected(false);
                    List<JComponent> comps = view.getComponents();
					// Component 0 is the row title and component 1 goes in column 3.
					builder.add(comps.get(0), cc.xy(1, rowOffset));
					builder.add(comps.get(1), cc.xy(3, rowOffset));
					// Only the coverage and proof-of-age views have a third component, placed in
					// the 56 dlu column.
					if (view.getOptionCode().equals(OptionView.COVERAGE_OPTION_ID)
							|| poaService.isProofOfAge(view.getOptionCode())) {
						builder.add(comps.get(2), cc.xy(5, rowOffset));
					}

					// The amount labels are keyed by the view's code string, which for the
					// proof-of-age view is the shared default key used by setPricingValues and
					// PrintAction.
					JLabel[] val = makeLabels(resultCount);
					optionCodeToCashValues.put(view.getOptionCodeString(), val);
					layout(builder, cc, val, rowOffset);
					// Each option takes a content row and a gap row, matching the two specs per
					// option above.
					rowOffset += 2;
				}
			} finally {
				optionsChanging.set(false);
			}
		}

        // The footer rows follow in the same order as their row specs: fuel, service area,
        // delivered tonight, non-contiguous, before tax, GST, PST/HST, separator and total.
        builder.add(fuelSurchargeLbl, cc.xy(1, rowOffset));
        layout(builder, cc, fuelSurchargeVal, rowOffset);

        rowOffset += 2;

        builder.add(serviceAreaOrigSurchargeLbl, cc.xy(1, rowOffset));
        layout(builder, cc, serviceAreaOrigSurchargeVal, rowOffset);

        rowOffset += 2;
        
        builder.add(deliveredTonightAdjustmentLbl, cc.xy(1, rowOffset));
        layout(builder, cc, deliveredTonightAdjustmentVal, rowOffset);

        rowOffset += 2;

        builder.add(nonContiguousLbl, cc.xy(1, rowOffset));
		layout(builder, cc, nonContiguousVal, rowOffset);

		rowOffset += 2;

		builder.add(beforeTaxLbl, cc.xy(1, rowOffset));
		layout(builder, cc, beforeTaxVal, rowOffset);

		rowOffset += 2;

		builder.add(gstLbl, cc.xy(1, rowOffset));
		layout(builder, cc, gstVal, rowOffset);

		rowOffset += 2;

		builder.add(pstHstLbl, cc.xy(1, rowOffset));
		layout(builder, cc, pstHstVal, rowOffset);

		rowOffset += 2;
		builder.add(optionSeparator2, cc.xywh(1, rowOffset, 5, 1));
		layout(builder, cc, valueSeparator2, rowOffset);

		rowOffset += 2;
        builder.add(totalLbl, cc.xy(1, rowOffset));
        layout(builder, cc, totalVal, rowOffset);

		// Maps the adjustment codes from the pricing result to their fixed rows; setPricingValues
		// and selectOptionsAddedByRWS look rows up by these strings.
		optionCodeToCashValues.put("V1DISC", ventureOneDiscountVal);
		optionCodeToCashValues.put("PROMODISC", genericPromoDiscountVal);
		optionCodeToCashValues.put("PARTNERDISC", partnerDiscountVal);
		optionCodeToCashValues.put("AUTDISC", automationDiscountVal);
		optionCodeToCashValues.put("FUELSC", fuelSurchargeVal);
        optionCodeToCashValues.put("SAADJ", serviceAreaOrigSurchargeVal);
		optionCodeToCashValues.put("NCNTGST", nonContiguousVal);
        optionCodeToCashValues.put("DTNADJ", deliveredTonightAdjustmentVal);

		// Returns mainPanel itself, now holding the new grid.
		return builder.getPanel();
	}

	/**
	 * Places one component per quote on the given row.
	 */
	private void layout(PanelBuilder builder, CellConstraints cc, JComponent[] components, int row) {
		for (int i = 0; i < components.length; i++) {
			// Column 7+2i in FormLayout's 1-based numbering is spec index 6+2i, the value column
			// created for quote i.
			builder.add(components[i], cc.xy(7 + (2 * i), row));
		}
	}

	/**
	 * Gets the name of the service.
	 *
	 * @param pid the ProductId
	 * @return String
	 */
	private String getServiceName(ProductId pid) {
		// Use the cached products to provide the service name.
		for (Product product : products) {
			// The first product with a matching id supplies the name.
			if (product.getId().equals(pid)) {
				return product.getDescription();
			}
		}

		/* When re-rating, the product id may not be among the cached
		 * products above. Fall back to other ways of naming it. */
		ViewMode viewMode = (ViewMode) drEditModel.getValue("viewMode");
		// The view mode's key decides whether the request is prepaid.
		String viewModeID = viewMode.getKey();

		// Both prepaid modes show the same prepaid name instead of a product description.
		if (viewModeID.equals("enums.drModes.prepaidNoBarcode") ||
				viewModeID.equals("enums.drModes.prepaidWithBarcode")) {
			return ShippingResourceHelper.getString("dr.pricing.prepaid");
		}

		// A direct lookup by id covers products outside the cached category, country and contract
		// list.
		Product product = BeanManager.getProductService().getProduct(pid);
		if (product != null) {
			return product.getDescription();
		}

		// No description is available, so use the product id itself.
		return pid.toString();
	}

	/**
	 *  Gets the header text which contains data about the Delivery request.
	 *
	 * @return String
	 */
	private String getHeaderText() {
		// Builds the multi-line header and, on the way, fills the same values into pricingSheet,
		// so the printed sheet matches what the dialog shows.
		StringBuilder sb = new StringBuilder();

		boolean isMetric;
		String weightUnits;
		String sizeUnits;

		// The sheet records whether the request is rate shopped.
		pricingSheet.setRateShopping(isRateShopping());
		
		appendHeaderItem("dr.pricing.behalfOf", getMobo(), sb, true);

		pricingSheet.setMobo(getMobo());
		
		// A missing contract becomes an empty string; the header line is then left out, but the
		// sheet still receives the empty string.
		String contract = contractID == null ? "" : contractID.toString();
		if (!contract.isEmpty()) {
			appendHeaderItem("dr.pricing.contract", contract, sb, true);
		}
		pricingSheet.setContract(contract);

		// The unit system comes from the user's parcel preferences and sets both the unit labels
		// and the conversions below.
		isMetric =  PreferenceHelper.getPreferences().getParcelInfo().getUnits() == Units.METRIC;

		weightUnits = null;
		sizeUnits = null;
		
		pricingSheet.setMetric(isMetric);
		
		if (isMetric) {
			weightUnits = getString("units.kg");
			sizeUnits = getString("units.cm");
		}
		else {
			weightUnits = getString("units.lb");
			sizeUnits = getString("units.in");

		}
		
		// The model's weight is converted for display with gTokg or grToLb.
		BigDecimal weight = (BigDecimal)drEditModel.getValue("deliverySpec.itemSpecification.physicalCharacteristics.weight");       
		BigDecimal cuWeight = null;
		
		// Reads the first quote, so at least one quote must exist; only that quote's cubed weight
		// is used, and only when it has no messages.
		if (!priceQuotes.get(0).hasMessages()) {
			cuWeight = priceQuotes.get(0).getPricingResult().getCubedWeight();
		}
		
		String weightLblKey = isMetric ? "dr.pricing.weight.metric" : "dr.pricing.weight.imperial";
		
		// When the cubed weight exceeds the actual weight, the cubed value is shown and the
		// dimensions line is marked with " cu".
		if (cuWeight!=null && cuWeight.compareTo(weight) > 0) {
			BigDecimal val;
			if (isMetric) {
                // Converted with a scale of 3 and formatted with up to three fraction digits.
                val = UnitsUtil.gTokg(cuWeight, 3);
            } else {
                val = UnitsUtil.grToLb(cuWeight, 3);
            }
			appendHeaderItem(weightLblKey, WEIGHT_FORMAT.get().format(val), sb, true);
			pricingSheet.setWeight(WEIGHT_FORMAT.get().format(val));
		}
		else if ( weight != null ) {
			BigDecimal val;
			if (isMetric) {
                val = UnitsUtil.gTokg(weight, 3);
            } else {
                val = UnitsUtil.grToLb(weight, 3);
            }
			appendHeaderItem(weightLblKey, WEIGHT_FORMAT.get().format(val), sb, true );
			pricingSheet.setWeight(WEIGHT_FORMAT.get().format(val));
		}


		BigDecimal length = (BigDecimal)drEditModel.getValue("deliverySpec.itemSpecification.physicalCharacteristics.length");
		BigDecimal width =  (BigDecimal)drEditModel.getValue("deliverySpec.itemSpecification.physicalCharacteristics.width");
		BigDecimal height = (BigDecimal)drEditModel.getValue("deliverySpec.itemSpecification.physicalCharacteristics.height");

		// The dimensions line appears when at least one of length, width and height is set.
		if (length != null || width != null || height != null) {
			if (!isMetric) {
				// The model's dimensions are converted with cmToIn to one decimal for imperial
				// display.
				length = UnitsUtil.cmToIn(length,1);
				width = UnitsUtil.cmToIn(width,1);
				height = UnitsUtil.cmToIn(height,1);
			}

			// A missing dimension shows the unit alone: with a unit text of cm, length 30, no
			// width and height 10 give "30cm x cm x 10cm".
			String dimensions = (length == null ? "" : NUMBER_FORMAT.get().format(length)) + sizeUnits;
			dimensions += " x " + (width == null ? "" : NUMBER_FORMAT.get().format(width)) + sizeUnits;
			dimensions += " x " + (height == null ? "" : NUMBER_FORMAT.get().format(height)) + sizeUnits;

			if (cuWeight != null && cuWeight.compareTo(weight) > 0) {
				appendHeaderItem("dr.pricing.dimensions", dimensions + " cu", sb, true);
				pricingSheet.setDimensions(dimensions + " cu");
			} else {
				appendHeaderItem("dr.pricing.dimensions", dimensions, sb, true);
				pricingSheet.setDimensions(dimensions);
			}
		}

		// The origin postal code comes from the model's pricing postal code, shown under the
		// pickup title or the from title.
		String from = drEditModel.getPricingPostalCode();

		// Only Boolean.TRUE counts as a pickup, so a null value means from.
		boolean pickup = Boolean.TRUE.equals(drEditModel.getValue("deliverySpec.depositSpecification.pickup"));
		
		if (pickup) {
			appendHeaderItem("dr.pricing.pickup", formatPostalCode(from), sb, true);
		}
		else {
			appendHeaderItem("dr.pricing.from", formatPostalCode(from), sb, true);
		}
		
		pricingSheet.setPickup(pickup);
		pricingSheet.setFrom(formatPostalCode(from));
		
		DeliverySpecification deliverySpec = drEditModel.getBean().getBean().getDeliverySpec();
		
		MailingAddress dest;
        
        // A request delivered to a post office shows that office's address as the destination, not
        // the recipient's.
        if (deliverySpec.isOptionSelected(ShippingConst.DELIVER_TO_POST_OFFICE)){
            dest = deliverySpec.getDestination().getDeliverToPostOfficeAddress();
        } else {
            dest = deliverySpec.getDestination().getRecipient();  
        }
        
		// Canadian postal codes get the space inserted, US zip codes are shown as stored, and any
		// other country shows its description.
		CountryCode code = dest.getCountry();
		if (code.equals(CountryCode.CANADA)) {
			String to =  dest.getPostalZipCode();
			appendHeaderItem("dr.pricing.to", formatPostalCode(to), sb, true);
			pricingSheet.setTo(formatPostalCode(to));
		}
		else if (code.equals(CountryCode.USA)) {
			String to =  dest.getPostalZipCode();
			appendHeaderItem("dr.pricing.to", to, sb, true);
			pricingSheet.setTo(to);
		}
		else {
			String country = CountryUtil.getCountryById(code).getDescription();
			appendHeaderItem("dr.pricing.to", country, sb, true);
			pricingSheet.setTo(country);
		}

		// The header uses the locale's short date format, and this is the only header item without
		// a trailing line separator.
		String date = DateFormat.getDateInstance(DateFormat.SHORT).format(new Date());
		appendHeaderItem("dr.pricing.estimateGeneratedOn", date, sb, false);
		// The printed sheet uses a fixed pattern of day, full month name and four-digit year.
		SimpleDateFormat dateFormatter = new SimpleDateFormat("d MMMM yyyy");
		pricingSheet.setDate(dateFormatter.format(new Date()));
		return sb.toString();
	}

	/**
	 * Inserts a space after the third character, so "K1A0B1" becomes "K1A 0B1"; null or empty
	 * input gives an empty string. Non-empty input needs at least three characters.
	 */
	private String formatPostalCode(String postalCode) {
		if (postalCode == null || postalCode.length() == 0) {
			return "";
		}

		return postalCode.substring(0, 3) + ' ' + postalCode.substring(3);
	}

    /**
     * Opens the service standard page whose address comes from the configuration service.
     */
    private final class ServiceStdAction extends AbstractAction {
		private ServiceStdAction() {
			super(getString("dr.pricing.serviceStdLink"));
		}
		@Override
		public void actionPerformed(ActionEvent e) {
			BrowserLauncher.openURL(BeanManager.getConfigService().getServiceStdUrl());
		}
	}

	/**
	 *
	 * Gets the text for the ServiceStandard.
	 * The result of this is one of the following:
	 *
	 * The next day AM delivery text, possibly with a guarantee note
	 * The expected delivery date
	 * x days
	 * A marker that a link to the service standard page should be shown
	 *
	 * @param quote
	 * @return A text containing the service standard.
	 */
	private String getServiceStandardText(PriceQuote quote) {
		// Check if there is a labour disruption message

	    FeatureActivationService featureActivationService = (FeatureActivationService) BeanManager.getBean(BeanManager.BeanNames.featureActivationService);
	    featureActivationService.getActivatedFeaturesBySysDate().contains("LABOUR_RELATIONS");

	    // Check service standard
		ServiceStandard serviceStandard = quote.getPricingResult().getServiceStandard();

		// Stays empty when there is no service standard, which the caller then puts in the text
		// area.
		String msg = "";
		if (serviceStandard!=null) {
		    // The service standard for AM delivery is handled differently
		    if (serviceStandard.isAmDelivery()) {
		        // Next-day AM delivery gets its own text, with an on-time guarantee note when
		        // guaranteed, or a not-guaranteed note for international Xpresspost.
		        msg = ShippingResourceHelper.getString("dr.pricing.serviceStandard.nextDayAM");
		        if (serviceStandard.isGuaranteedDelivery()) {
		            msg += '\n' + ShippingResourceHelper.getString("dr.pricing.serviceStandard.onTimeGarantee"); 
		        } else if (quote.getProductId().toString().equals(XPRESSPOST_INTL)) {
		            msg += '\n' + ShippingResourceHelper.getString("dr.pricing.serviceStandard.notOnTimeGarantee");
		        }
		    } else {
		        // Otherwise an expected date is preferred, formatted as day/month/year.
		        if (serviceStandard.getExpectedDeliveryDate() != null) {	
		            final DateFormat targetFormat = new SimpleDateFormat("dd/MM/yyyy"); 
		            msg = targetFormat.format(serviceStandard.getExpectedDeliveryDate());
		        } else if (serviceStandard.getMaxDays() == 0) {
		            // Without a date, a day count of zero yields the link marker instead of text.
		            msg = CREATE_SERVICE_STD_LINK;
		        } else {
		            // For example, a day count of 3 gives "3" plus the days text from the
		            // resources.
		            msg = serviceStandard.getMaxDays() + " " + ShippingResourceHelper.getString("dr.pricing.serviceStandard.days");
		        }
		        // Guarantee notes are added only with a nonzero day count, so an expected date
		        // with a day count of zero gets no note.
		        if (serviceStandard.getMaxDays() != 0) {
		            if (serviceStandard.isGuaranteedDelivery()) {
		                msg = msg + '\n' + ShippingResourceHelper.getString("dr.pricing.serviceStandard.onTimeGaranteeDel");
		            } else if (quote.getProductId().toString().equals(XPRESSPOST_INTL)) {
		                msg = msg + '\n' + ShippingResourceHelper.getString("dr.pricing.serviceStandard.notOnTimeGaranteeDel");
		            }
		        }
		    }
		}        
		return msg;
	}

	/**
	 * Appends "title: value", with the title looked up by resource key, and a line separator only
	 * when requested.
	 */
	private void appendHeaderItem(String nameResourceKey, String value, StringBuilder sb, boolean newLine) {
		sb.append(getString(nameResourceKey) + ": " + value);
		if (newLine) {
			sb.append(MessageDialogImpl.lineSeparator);
		}
	}

	/**
	 * Identifies the active on-behalf-of customer by id, followed by the name when there is one;
	 * id 42 with name N gives "42 - N".
	 */
	private String getMobo() {
		CustomerModel customer = BeanManager.getCustomers().getActiveOnBehalfOfCustomer();
		String mobo = customer.getCustomer().getId().toString();
		String name = customer.getCustomer().getContactMailingAddress().getCompanyOrName();
		if (name != null) {
			mobo += " - " + name;
		}
		return mobo;
	}

	private JComponent buildButtonBar() {
	    // Recalculate starts disabled because the quotes were just computed; the option listener
	    // enables it after a change.
	    recalculate = new JButton(new RecalculateAction());
        recalculate.setToolTipText(getString("dr.pricing.recalculate.tooltip"));
        recalculate.setEnabled(false);

        print = new JButton(new PrintAction());
		print.setToolTipText(getString("dr.pricing.print.tooltip"));

		apply = new JButton(new ApplyAction());
		apply.setEnabled(false);

		JButton close = new JButton(getCancelAction());
		// Close is the default button, so pressing Enter leaves without applying.
		setDefaultButton(close);

		// Recalculate and Print sit on the left; glue pushes Apply and Close to the right.
		ButtonBarBuilder2 builder = new ButtonBarBuilder2();
		builder.addButton(recalculate);
		builder.addRelatedGap();
		builder.addButton(print);
		builder.addGlue();
		builder.addButton(apply);
		builder.addRelatedGap();
		builder.addButton(close);

		return builder.getPanel();
	}

	/**
	 * Returns the resource map of the shipping module.
	 */
	public ResourceMap getResourceMap() {
		// Supplies the shipping module's resources, which getString uses for every label key in
		// this dialog.
		return ShippingResourceHelper.getResourceMap();
	}

	/**
	 * Returns the cancel action for this dialog. Does nothing but close the
	 * dialog.
	 */
	public Action getCancelAction() {
		// Created on first use and reused, so every caller gets the same action instance.
		if (this.cancelAction == null) {
			this.cancelAction = new CancelAction();
		}
		return this.cancelAction;
	}

	private final class RecalculateAction extends AbstractAction {
	    private RecalculateAction() {
            super(getString("dr.pricing.recalculate.label"));
        }
	
        @Override
    	public void actionPerformed(ActionEvent e) {
    	    // Re-rates the delivery request as the model now holds it, including the options
    	    // written by the listener.
    	    DeliveryRequest dr = drEditModel.getBean().getBean();
            List<PriceQuote> pricingResults = drEditModel.rateShop(dr);
            setPriceQuotes(pricingResults);
            // The order matters: the rebuild creates new labels and clears the views, the model's
            // options are then restored, amounts fill the new labels, and only then can options
            // with priced rows be ticked.
            buildMainPanel();
            setOptionsFromDRModel();
    		setPricingValues();
    		selectOptionsAddedByRWS();       
    		// Prices match the options again, so Recalculate is disabled and Print re-enabled.
    		recalculate.setEnabled(false);
    		print.setEnabled(true);
    		//Make sure Mainpanel has been rebuild
    		repaint();
        }	
	}
	
	/**
	 *  Action to print all the pricing info to the local printer.
	 */
	private final class PrintAction extends AbstractAction {
		private PrintAction() {
			super(getString("dr.pricing.print.label"));
		}

		@Override
		public void actionPerformed(ActionEvent e) {
			// Each row is a title followed by one text per quote, built from what the labels show,
			// so printing reflects the last calculation.
			List<String[]> rows = new ArrayList<String[]>();

			// The service row uses the names directly, not the labels.
			String[] service=new String[priceQuotes.size()+1];
			service[0]=serviceLbl.getText();

			for (int i = 0; i < priceQuotes.size(); i ++) {
				PriceQuote quote = priceQuotes.get(i);
				service[i+1]=getServiceName(quote.getProductId());
			}
			rows.add(service);

			String[] serviceStandard=new String[serviceStandardVal.length+1];
			serviceStandard[0]=serviceStandardLbl.getText();
			for(int i=0;i<serviceStandardVal.length;i++)
			{
				// Never print the pop up link.  Print the link text.
				PricingResult pr = priceQuotes.get(i).getPricingResult();
				// A day count of zero means the column shows the link label, so the link's text is
				// printed instead of the empty text area.
				if( pr != null && pr.getServiceStandard() != null && pr.getServiceStandard().getMaxDays() == 0){
					serviceStandard[i+1]=getString("dr.pricing.serviceStdLink");
				}
				else {
					serviceStandard[i+1]=serviceStandardValTextArea[i].getText();
				}
			}
			rows.add(serviceStandard);

			// base price
			String[] basePrice=new String[basePriceVal.length+1];
			basePrice[0]=basePriceLbl.getText();
			for(int i=0;i<basePriceVal.length;i++)
			{
				// Base price, fuel, before tax, GST, PST/HST and total are always printed.
				basePrice[i+1]=addDollarSign(basePriceVal[i].getText());
			}
			rows.add(basePrice);


			String[] ventureOneDiscount=null;
			// This row is printed only when the first column's label has text; the partner,
			// automation, service area, delivered tonight and non-contiguous rows use the same
			// first-column check.
			if(ventureOneDiscountVal[0].getText().length()>0)
			{
				ventureOneDiscount=new String[ventureOneDiscountVal.length+1];
				ventureOneDiscount[0]=ventureOneDiscountLbl.getText();
				for(int i=0;i<ventureOneDiscountVal.length;i++)
				{
					ventureOneDiscount[i+1]=addDollarSign(ventureOneDiscountVal[i].getText());
				}
				rows.add(ventureOneDiscount);
			}

			String[] genericPromoDiscount=null;
			boolean genericPromoDiscountPresent=false;
			// The promo row is printed when any column has text, matching how its title stays
			// visible on screen.
			for(int i=0;i<genericPromoDiscountVal.length;i++)
			{
				if(genericPromoDiscountVal[i].getText().length()>0)
				{
					genericPromoDiscountPresent=true;
				}
			}
			if (genericPromoDiscountPresent)
			{
				genericPromoDiscount=new String[genericPromoDiscountVal.length+1];
				genericPromoDiscount[0]=genericPromoDiscountLbl.getText();
				for(int i=0;i<genericPromoDiscountVal.length;i++)
				{
					genericPromoDiscount[i+1]=addDollarSign(genericPromoDiscountVal[i].getText());
				}			
				rows.add(genericPromoDiscount);
			}

			String[] partnerDiscount=null;
			if(partnerDiscountVal[0].getText().length()>0)
			{
				partnerDiscount=new String[partnerDiscountVal.length+1];
				partnerDiscount[0]=partnerDiscountLbl.getText();
				for(int i=0;i<partnerDiscountVal.length;i++)
				{
					partnerDiscount[i+1]=addDollarSign(partnerDiscountVal[i].getText());
				}
				rows.add(partnerDiscount);
			}

			String[] automationDiscount=null;
			if(automationDiscountVal[0].getText().length()>0)
			{
				automationDiscount=new String[automationDiscountVal.length+1];
				automationDiscount[0]=automationDiscountLbl.getText();
				for(int i=0;i<automationDiscountVal.length;i++)
				{
					automationDiscount[i+1]=addDollarSign(automationDiscountVal[i].getText());
				}
				rows.add(automationDiscount);
			}

            Set<String> selectedOptions=new HashSet<String>();           
            // Starts with the default proof-of-age age value and is replaced by the age of a
            // selected proof-of-age option.
            String age = poaService.getAgeValue(ProofOfAgeOptionService.PROOF_OF_AGE_DEFAULT);
			// Collects the codes of all selected options, packaging pseudo-options included, with
			// every proof-of-age code collapsed into the shared key.
			for(Option o:getOptionsForProcessor())
			{
			    String optionCode;			
			    if (poaService.isProofOfAge(o.getCode())){
			        // All proof of age options share one row
			        age=poaService.getAgeValue(o.getCode());
			        optionCode = ProofOfAgeOptionService.PROOF_OF_AGE_DEFAULT.toString();
			    } else {
			        optionCode=o.getCode().toString();
			    }
			    
				selectedOptions.add(optionCode);
			}

			// Walks the views in grid order so printed option rows match the screen order.
			for(OptionView optionView:orderedOptionViews)
			{
				String optionCode=optionView.getOptionCodeString();
				if(selectedOptions.contains(optionCode))
				{
					JLabel[] optionJlabels=optionCodeToCashValues.get(optionCode);
					String[] option=new String[optionJlabels.length+1];
					List<JComponent> comps = optionView.getComponents();
					option[0]=((JLabel) comps.get(0)).getText();
					for(int i=0;i<optionJlabels.length;i++)
					{
						option[i+1]=addDollarSign(optionJlabels[i].getText());
					}
					// The coverage row's title is followed by the coverage amount with a dollar
					// sign.
					if (optionCode.equals(ShippingConst.COV.toString())){
						BigDecimal covAmount = optionView.getOption().getAmount();
						option[0]+= "  "+ addDollarSign(covAmount.toString());
					}
					// The proof-of-age row's title is followed by the age value found above.
					if (poaService.isProofOfAge(optionView.getOptionCode())){
						option[0]+= "  "+ age;
					}
					// Removing the code means it is printed once even if another view reports the
					// same code string.
					selectedOptions.remove(optionCode);
					rows.add(option);
				}
			}

			// The fuel row is printed whether or not any column has a value.
			String[] fuelSurcharge=new String[fuelSurchargeVal.length+1];
			fuelSurcharge[0]=fuelSurchargeLbl.getText();
			for(int i=0;i<fuelSurchargeVal.length;i++)
			{
				fuelSurcharge[i+1]=addDollarSign(fuelSurchargeVal[i].getText());
			}
			rows.add(fuelSurcharge);

	        String[] serviceAreaOriginSurcharge = null;
	        // Rows shown only for some requests are printed when the first column has a value.
	        if(serviceAreaOrigSurchargeVal[0].getText().length()>0) {
	            serviceAreaOriginSurcharge = new String[serviceAreaOrigSurchargeVal.length+1];
	            serviceAreaOriginSurcharge[0] = serviceAreaOrigSurchargeLbl.getText();
	            for(int i=0;i<serviceAreaOrigSurchargeVal.length;i++) {
	                serviceAreaOriginSurcharge[i+1] = addDollarSign(serviceAreaOrigSurchargeVal[i].getText());
	            }
	            rows.add(serviceAreaOriginSurcharge);
	        }

			String[] deliveredTonightSurcharge = null;
	        if(deliveredTonightAdjustmentVal[0].getText().length()>0) {
	            deliveredTonightSurcharge = new String[deliveredTonightAdjustmentVal.length+1];
	            deliveredTonightSurcharge[0] = deliveredTonightAdjustmentLbl.getText();
	            for(int i=0;i<deliveredTonightAdjustmentVal.length;i++)
	            {
	                deliveredTonightSurcharge[i+1]=addDollarSign(deliveredTonightAdjustmentVal[i].getText());
	            }
	            rows.add(deliveredTonightSurcharge);
	        }
			
			// The non-contiguous values are printed without a dollar sign
			String[] nonContiguous = null;
			if(nonContiguousVal[0].getText().length()>0) {
				nonContiguous = new String[nonContiguousVal.length+1];
				nonContiguous[0] = nonContiguousLbl.getText();
				for(int i=0;i<nonContiguousVal.length;i++) {
					nonContiguous[i+1] = nonContiguousVal[i].getText();
				}
				rows.add(nonContiguous);
			}

			String[] beforeTax=new String[beforeTaxVal.length+1];
			beforeTax[0]=beforeTaxLbl.getText();
			for(int i=0;i<beforeTaxVal.length;i++)
			{
				beforeTax[i+1]=addDollarSign(beforeTaxVal[i].getText());
			}
			rows.add(beforeTax);

			String[] gst=new String[gstVal.length+1];
			gst[0]=gstLbl.getText();
			for(int i=0;i<gstVal.length;i++)
			{
				gst[i+1]=addDollarSign(gstVal[i].getText());
			}
			rows.add(gst);

			String[] pstHst=new String[pstHstVal.length+1];
			pstHst[0]=pstHstLbl.getText();
			for(int i=0;i<pstHstVal.length;i++)
			{
				pstHst[i+1]=addDollarSign(pstHstVal[i].getText());
			}
			rows.add(pstHst);

			String[] total=new String[totalVal.length+1];
			total[0]=totalLbl.getText();
			for(int i=0;i<totalVal.length;i++)
			{
				total[i+1]=addDollarSign(totalVal[i].getText());
			}
			rows.add(total);

			// The rows join the header values that getHeaderText stored earlier in the same sheet.
			pricingSheet.setRows(rows);

			// Printing is delegated to the bean registered as the pricing print service.
			PricingPrintService pricingPrintService = (PricingPrintService) BeanManager.getBean(BeanManager.BeanNames.pricingPrintService);
			pricingPrintService.printPricingSheet(pricingSheet);
		}
	}


	/**
	 * Prefixes "$" to text the currency format can parse, so "12.50" becomes "$12.50" and "-1.50"
	 * becomes "$-1.50"; null or empty gives an empty string and text that does not start with a
	 * number comes back unchanged.
	 */
	private static String addDollarSign(String amount) {
		if (amount == null || amount.length() == 0) {
			return "";
		}
		try {
			// NumberFormat.parse only needs a number at the start of the text, so the result is
			// ignored and only the exception matters.
			CURRENCY_FORMAT.get().parse(amount);
			return "$" + amount;
		} catch (ParseException e) {
			return amount;
		}
	}

	/**
	 *  Action to apply the pricing.
	 */
	private final class ApplyAction extends AbstractAction {
		private ApplyAction() {
			super(getString("dialog.options.Apply"));
		}

		@Override
		public void actionPerformed(ActionEvent e) {
			// Marks the dialog as applied before closing, so hasBeenCancelled returns false.
			cancelled = false;
			// Writes the selected service back to the model; the options were already written by
			// the listener as they changed.
			drEditModel.setValue("deliverySpec.productId", selectedService);

            //recalculate so that the selected options are up to date
            drEditModel.recalculateOptions();
			// Closing through close also saves the dialog size.
			close();
		}
	}

	/**
	 * Cancels the services and options dialog. And closes this dialog.
	 */
	private final class CancelAction extends AbstractAction {
		private CancelAction() {
			super(getString("dialog.options.Close"));
		}

		@Override
		public void actionPerformed(ActionEvent e) {
			// Closing this way reports the dialog as cancelled, even if an earlier Apply had set
			// the flag to false.
			cancelled = true;
			close();
		}
	}

	/**
	 * One per column: a wrapping label with the service name and, when rate shopping, a radio that
	 * chooses this product.
	 */
	private class ServiceValue extends JPanel {
		private final JRadioButton selected;
		private final JXLabel label;
		private final ProductId productId;
		public ServiceValue(final ProductId productId, ButtonGroup group) {
			this.productId = productId;
			setLayout(new BorderLayout());

			label = new JXLabel();
			// Wrapping keeps long service names inside the 70 dlu value column.
			label.setLineWrap(true);

			selected = new JRadioButton();
			// The radio exists in every case, but only in rate-shopping mode is it grouped, shown
			// and listened to; setSelected and isSelected still work on the hidden radio.
			if (isRateShopping()) {
				selected.addItemListener(new ItemListener() {
					@Override
					public void itemStateChanged(ItemEvent e) {
						// Acts only when this radio becomes selected for a product other than the
						// current one, which enables Apply and records the new choice.
						if (ServiceValue.this.selected.isSelected() && !productId.equals(selectedService)) {
							apply.setEnabled(true);
							selectedService = productId;
						}
					}
				});
				group.add(selected);
				add(selected, BorderLayout.WEST);
			}
			add(label, BorderLayout.CENTER);
		}

		public void setText(String text) {
			label.setText(text);
		}

		public void setSelected(boolean value) {
			selected.setSelected(value);
		}

		public boolean isSelected() {
			return selected.isSelected();
		}
		
		public ProductId getProductId() {
			return productId;
		}
	}

	/**
	 * Identifier under which the help system finds this dialog's help page.
	 */
	public String getHelpIdentifier() {
		return "dialogs.pricing";
	}
}
