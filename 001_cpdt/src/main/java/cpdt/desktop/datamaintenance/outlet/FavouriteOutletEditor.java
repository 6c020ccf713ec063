/*
 * Builds the favourite-outlet maintenance screen. At the top is a search form: postal code, or
 * province plus city, or site id, together with service type and deposit volume. Below it sit a
 * search-results table with an add button and then the table of saved favourites with a delete
 * button. The fields, combos, result list and result selection all come from the
 * FavouriteOutletAdapter passed to the constructor; this class creates, lays out and renders them.
 * Both tables show an HTML tooltip listing the outlet's name, type, address and weekly hours, and
 * the induction-rule restrictions when a service type is chosen.
 */
package cpdt.desktop.datamaintenance.outlet;

import ca.odell.glazedlists.SortedList;
import ca.odell.glazedlists.gui.TableFormat;
import ca.odell.glazedlists.swing.DefaultEventTableModel;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.uif.builder.I15dPanelBuilder2;

import cpdt.client.outlet.InductionRuleType;
import cpdt.desktop.datamaintenance.view.BaseEditor;
import cpdt.desktop.global.BeanManager;
import cpdt.desktop.util.ResourceHelper;
import cpdt.desktop.view.renderers.InternationalizedDescriptionComboBoxRenderer;
import cpdt.desktop.view.renderers.InternationalizedDescriptionKeySelectionManager;
import cpdt.desktop.view.renderers.OutletDisplayTextCellRender;
import cpdt.desktop.view.renderers.ToStringKeySelectionManager;
import cpdt.desktop.view.table.SimpleWrappedBeanTableFormat;
import cpdt.desktop.view.table.WrappedBeanTable;
import cpdt.desktop.view.table.sorting.BasicSortedEventTableModel;
import cpdt.desktop.view.util.BDTComponentFactory;
import cpdt.desktop.view.util.PostalZipDocumentFilter;
import cpdt.desktop.view.util.ViewUtils;
import cpdt.domain.common.CountryCode;
import cpdt.domain.common.DayOfWeek;
import cpdt.domain.common.Outlet;
import cpdt.domain.outlet.InductionRule;
import cpdt.domain.outlet.InductionRuleConstraint;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.text.MessageFormat;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.plaf.basic.BasicComboBoxRenderer;
import javax.swing.table.TableColumn;

public class FavouriteOutletEditor extends BaseEditor<FavouriteOutletModel> {
	private JTextField postalCodeTxt;
	private JTextField siteIdTxt;
	private JComboBox cityDd;
	private JComboBox provinceDd;
	private JComboBox ruleTypeDd;
	private JComboBox volumeDd;
	private JScrollPane searchResultScrollPane;
	private JLabel helpMsgPostalCode;
	/**
	 * Closes the current tooltip row and opens the next row and its first cell; each line of the
	 * description starts with it.
	 */
	private static final String HTML_TRTAG = "</tr><tr><td>";
	private static final String HTML_TDTAG = "</td>";


	/**
	 * Constructor of FavouriteOutletEditor
	 *
	 * @param favouriteOutletAdapter favouriteOutletAdapter
	 */
	public FavouriteOutletEditor(FavouriteOutletAdapter favouriteOutletAdapter) {
		// The title comes from the resource bundle. The casts of dataMaintenanceAdapter to
		// FavouriteOutletAdapter throughout assume the adapter given here.
		super(ResourceHelper.getString("datamaintenance.favouriteOutlet.title"), favouriteOutletAdapter);
	}

	@Override
	protected void initActions() {

	}

	@Override
	protected Class getEnclosingClass() {
		return this.getClass();
	}


	@Override
	protected String getDataTableName() {
		return "outlets";
	}

	@Override
	protected void initComponents() {
		// Input to the postal-code field is filtered by a Canadian postal/zip document filter, and
		// the field is tied to the adapter property "postalCodeSearch".
		postalCodeTxt =
			BDTComponentFactory.createTextField("postalCodeSearch",
				dataMaintenanceAdapter, false, new PostalZipDocumentFilter(CountryCode.CANADA));
		postalCodeTxt.setPreferredSize(new Dimension(80, 22));
		siteIdTxt =
			BDTComponentFactory.createTextField("siteIdSearch", dataMaintenanceAdapter, 4, false);
		siteIdTxt.setPreferredSize(new Dimension(80, 22));

		provinceDd =
			BDTComponentFactory
				.createComboBox(
					"provinceSearch",
					((FavouriteOutletAdapter) dataMaintenanceAdapter).getRegionSelectionInList(),
					new InternationalizedDescriptionComboBoxRenderer(),
					new InternationalizedDescriptionKeySelectionManager());

		// No custom renderer is given; typing selects entries by their toString text.
		cityDd =
			BDTComponentFactory.createComboBox("citySearch",
				((FavouriteOutletAdapter) dataMaintenanceAdapter).getCitySelectionInList(), null,
				new ToStringKeySelectionManager());

		ruleTypeDd =
			BDTComponentFactory
				.createComboBox(
					"ruleTypeSearch",
					((FavouriteOutletAdapter) dataMaintenanceAdapter).getRuleSelectionInList(),
					new InternationalizedDescriptionComboBoxRenderer(),
					new InternationalizedDescriptionKeySelectionManager());

		// The volume combo uses VolumeComboBoxRenderer, which shows the last entry with the
		// no-limit text.
		volumeDd =
			BDTComponentFactory.createComboBox("volumeSearch",
				((FavouriteOutletAdapter) dataMaintenanceAdapter).getVolumeSelectionInList(),
				new VolumeComboBoxRenderer());

		helpMsgPostalCode =
			BDTComponentFactory
				.createLabel(ResourceHelper.getResourceMap(),
					"datamaintenance.favouriteOutlet.searchHelp.postalCode");

		// A minimum width keeps the province and city combos usable when the form is narrowed.
		Dimension geoDim = new Dimension(100, 22);
		cityDd.setMinimumSize(geoDim);
		provinceDd.setMinimumSize(geoDim);

		// The results scroll pane must exist before buildSearchPanel places it. The base setup
		// runs last, after every field it may lay out has been created.
		initSearchResultTable();
		super.initComponents();
	}

	@Override
	protected void initializeTable() {
		// The base class builds dataTable first; only then can each favourites column get the
		// outlet cell renderer.
		super.initializeTable();
		int numColumns = dataTable.getColumnCount();
		for (int i = 0; i < numColumns; i++) {
			TableColumn column = dataTable.getColumnModel().getColumn(i);

			column.setCellRenderer(new OutletDisplayTextCellRender());
		}

		setTableSize(dataTable);
	}

	private void setTableSize(JTable table) {
		// The resource holds "width,height" in pixels, so for example "600,120" gives a 600 by 120
		// viewport. A value without a comma or with non-numbers throws at startup.
		String[] size = ResourceHelper.getString(
			"datamaintenance.favouriteOutlet.table.prefSize").split(",");
		table.setPreferredScrollableViewportSize(new Dimension(Integer.parseInt(size[0]), Integer
			.parseInt(size[1])));
	}

	private void initSearchResultTable() {
		FavouriteOutletAdapter adapter = (FavouriteOutletAdapter) dataMaintenanceAdapter;
		// The table model is a view over the adapter's sorted result list, so rows follow whatever
		// the adapter places in it.
		SortedList<FavouriteOutletModel> sortedList = adapter.getSearchResultModel();
		final DefaultEventTableModel<FavouriteOutletModel> tableModel =
			new BasicSortedEventTableModel<FavouriteOutletModel>(sortedList, getTableFormat());

		JTable searchResultTable =
			new WrappedBeanTable("oresults", this.getClass(), tableModel) {
				@Override
				public String getToolTipText(MouseEvent event) {
					Point p = event.getPoint();
					int rowIndex = rowAtPoint(p);

					FavouriteOutletModel model =
						tableModel.getElementAt(rowIndex);
					Outlet bean = model.getBean();

					return getOutletDescription(bean);
				}
			};

		int numColumns = searchResultTable.getColumnCount();
		for (int i = 0; i < numColumns; i++) {
			TableColumn column = searchResultTable.getColumnModel().getColumn(i);
			column.setCellRenderer(new OutletDisplayTextCellRender());
		}

		// Sharing the adapter's selection model lets the adapter see which search results are
		// selected.
		searchResultTable.setSelectionModel(adapter.getSearchSelectionModel());
		searchResultScrollPane = ViewUtils.putInUndecoratedScrollPane(searchResultTable);

		setTableSize(searchResultTable);
	}

	@Override
	protected void initEventHandling() {
		// City and volume combos are enabled only while the adapter's "cityEnabled" and
		// "volumeEnabled" properties are true. The postal-code help label is shown only while
		// "searchResultPostalCodeHelpVisible" is true.
		ViewUtils.addBooleanPropControlEnabler(cityDd, dataMaintenanceAdapter, "cityEnabled", true);
		ViewUtils.addBooleanPropControlEnabler(volumeDd, dataMaintenanceAdapter, "volumeEnabled",
			true);
		ViewUtils.addBooleanPropVisibilityController(helpMsgPostalCode, dataMaintenanceAdapter,
			"searchResultPostalCodeHelpVisible", true);
	}

	private JComponent buildSearchFieldsPanel() {
		CellConstraints cc = new CellConstraints();
		// Odd columns hold labels and fields, and even columns are gaps. Column groups give
		// columns 3, 7, 9 and 13 (postal code, province, city, site id) one shared width, and
		// columns 5 and 11 (the "or" labels) another.
		FormLayout layout =
			new FormLayout(
				"pref, 7dlu, pref, 3dlu, pref, 3dlu, pref, 3dlu, pref, 3dlu, pref, 3dlu, pref, 3dlu, pref",
				"pref, 2dlu, pref, 4dlu, pref");
		I15dPanelBuilder2 builder = new I15dPanelBuilder2(layout, ResourceHelper.getResourceMap());

		layout.setColumnGroups(new int[][] { { 3, 7, 9, 13 }, { 5, 11 } });

		builder.addI15dLabel("datamaintenance.favouriteOutlet.searchBy", cc.xy(1, 1));
		builder.addI15dLabel("datamaintenance.favouriteOutlet.postalCode", cc.xy(3, 1));
		builder.addI15dLabel("datamaintenance.favouriteOutlet.province", cc.xy(7, 1));
		builder.addI15dLabel("datamaintenance.favouriteOutlet.city", cc.xy(9, 1));
		builder.addI15dLabel("datamaintenance.favouriteOutlet.siteId", cc.xy(13, 1));
		builder.add(postalCodeTxt, cc.xy(3, 3));
		builder.addI15dLabel("datamaintenance.favouriteOutlet.or", cc.xy(5, 3));
		builder.add(provinceDd, cc.xy(7, 3));
		builder.add(cityDd, cc.xy(9, 3));
		cityDd.setPreferredSize(new Dimension(100, 22));

		builder.addI15dLabel("datamaintenance.favouriteOutlet.or", cc.xy(11, 3));
		builder.add(siteIdTxt, cc.xy(13, 3));

		builder.addI15dLabel("datamaintenance.favouriteOutlet.serviceType", cc.xy(1, 5));
		// Spans columns 3 to 7, under the postal code, "or" and province columns.
		builder.add(ruleTypeDd, cc.xyw(3, 5, 5));

		builder.addI15dLabel("datamaintenance.favouriteOutlet.depositVolume", cc.xy(9, 5));
		// Spans columns 11 to 13, ending under the site-id field, so the search button in column
		// 15 sits at the far right.
		builder.add(volumeDd, cc.xyw(11, 5, 3));
		builder.add(searchButton, cc.xy(15, 5, CellConstraints.LEFT, CellConstraints.DEFAULT));

		return builder.getPanel();
	}

	private JComponent buildSearchPanel() {
		addButton.setPreferredSize(new Dimension(80, 22));
		CellConstraints cc = new CellConstraints();
		// Rows from top to bottom are the search fields, the results separator, the results table
		// (the only growing row), the help text with add button, and the postal-code help message.
		FormLayout layout =
			new FormLayout("fill:default:grow", "pref, 7dlu, pref, 4dlu, "
				+ "fill:pref:grow, 7dlu, pref, 2dlu, pref");
		I15dPanelBuilder2 builder = new I15dPanelBuilder2(layout, ResourceHelper.getResourceMap());

		builder.add(buildSearchFieldsPanel(), cc.xy(1, 1));

		builder.addI15dSeparator("datamaintenance.favouriteOutlet.searchResults", cc.xy(1, 3));
		builder.add(searchResultScrollPane, cc.xy(1, 5));
		builder.add(buildOutletDescriptionPanel(addButton), cc.xy(1, 7));
		builder.add(helpMsgPostalCode, cc.xy(1, 9));

		return builder.getPanel();
	}

	/**
	 * Shared by the add and delete buttons: a growing help label on the left and the given button
	 * on the right.
	 */
	private JComponent buildOutletDescriptionPanel(JButton btn) {
		CellConstraints cc = new CellConstraints();
		FormLayout layout = new FormLayout("fill:default:grow, 4dlu, pref", "pref");
		I15dPanelBuilder2 builder = new I15dPanelBuilder2(layout, ResourceHelper.getResourceMap());

		builder.addI15dLabel("datamaintenance.favouriteOutlet.outletdesc.help", cc.xy(1, 1));
		builder.add(btn, cc.xy(3, 1));

		return builder.getPanel();
	}

	private JComponent buildFavouritesPanel() {
		deleteButton.setPreferredSize(new Dimension(80, 22));
		CellConstraints cc = new CellConstraints();
		FormLayout layout =
			new FormLayout("fill:pref:grow", "pref, 4dlu, fill:pref:grow, "
				+ "4dlu, pref");
		I15dPanelBuilder2 builder = new I15dPanelBuilder2(layout, ResourceHelper.getResourceMap());

		builder.addI15dSeparator("datamaintenance.favouriteOutlet.listOfFavourite", cc.xy(1, 1));
		builder.add(tableScrollPane, cc.xy(1, 3));
		builder.add(buildOutletDescriptionPanel(deleteButton), cc.xy(1, 5));

		return builder.getPanel();
	}

	@Override
	protected JComponent buildMainPanel() {
		CellConstraints cc = new CellConstraints();
		// The search half and the favourites half both grow, so extra height is split between
		// them.
		FormLayout layout =
			new FormLayout("fill:default:grow", "fill:pref:grow, 7dlu, fill:pref:grow");
		I15dPanelBuilder2 builder = new I15dPanelBuilder2(layout, ResourceHelper.getResourceMap());
		builder.setDefaultDialogBorder();

		builder.add(buildSearchPanel(), cc.xy(1, 1));
		builder.add(buildFavouritesPanel(), cc.xy(1, 3));

		return builder.getPanel();
	}

	/**
	 * The names come from one comma-separated resource and are paired by position with the five
	 * properties from getColumnProperties.
	 */
	private String[] getColumnNames() {
		return ResourceHelper.getString("datamaintenance.favouriteOutlet.columnNames").split(",");
	}

	private String[] getColumnProperties() {
		// These are nested bean paths read from the Outlet that each FavouriteOutletModel wraps.
		return new String[] { "mailingAddress.address1", "mailingAddress.city",
			"mailingAddress.provState", "mailingAddress.postalZipCode", "siteId", };
	}

	@Override
	protected TableFormat<FavouriteOutletModel> getTableFormat() {
		return new SimpleWrappedBeanTableFormat<>(Outlet.class,
			FavouriteOutletModel.class, getColumnProperties(), getColumnNames());
	}

	@Override
	protected String getTableToolTip(FavouriteOutletModel row) {
		return getOutletDescription(row.getBean());
	}

	/**
	 * Lays out an HTML table. The left column runs: name header, description, type label, type
	 * description, blank, street, city, province with postal code. Beside it are day labels and
	 * hours from Sunday to Saturday, and an optional restrictions column for the selected service
	 * type.
	 */
	private String getOutletDescription(Outlet outlet) {
		StringBuilder buf = new StringBuilder("<html><table><tr><td>");
		buf.append(ResourceHelper.getString("datamaintenance.favouriteOutlet.outletdesc.name"));
		buf.append("</td><td colspan='2'>");
		buf.append(ResourceHelper.getString("datamaintenance.favouriteOutlet.outletdesc.hours"));
		buf.append("</td>");
		InductionRuleConstraint selectedRuleConstraints;
		// With no rule type selected, or one without a rule code, there are no constraints and
		// restrictionsEmptyColumn is "". Otherwise the rule is loaded from the outlet service,
		// narrowed to this outlet's type code, and later rows get an empty cell under the
		// restrictions column.
		InductionRuleType selectedRuleType =
			((FavouriteOutletAdapter) dataMaintenanceAdapter)
				.getRuleSelectionInList().getSelection();
		String restrictionsEmptyColumn;
		if (selectedRuleType == null || selectedRuleType.getRuleCode() == null) {
			selectedRuleConstraints = null;
			selectedRuleType = null;
			restrictionsEmptyColumn = "";
		} else {
			InductionRule selectedRule =
				BeanManager.getOutletService().getInductionRule(selectedRuleType.getRuleCode());
			selectedRuleConstraints = selectedRule.getConstraints(outlet.getTypeCode());
			restrictionsEmptyColumn = "<td></td>";
		}

		if (selectedRuleType != null) {
			buf.append("<td>Restrictions</td>");
		}

		// An index below 1 covers both no selection (-1) and the first entry in the service-type
		// list.
		if (ruleTypeDd.getSelectedIndex() < 1) {
			buf.append("<td>Restrictions</td>");
		}

		buf.append(HTML_TRTAG);
		buf.append(makeHtmlSafe(outlet.getDescription()));
		buf.append(HTML_TDTAG);
		addHours("datamaintenance.favouriteOutlet.outletdesc.sunday", outlet,
			DayOfWeek.Sunday, buf);
		// The restrictions text sits only on the Sunday row; rows Monday to Saturday get
		// restrictionsEmptyColumn.
		if (selectedRuleType != null) {
			buf.append("<td>");
			buf.append(getRestrictions(selectedRuleConstraints));
			buf.append("</td>");
		}

		if (ruleTypeDd.getSelectedIndex() < 1) {
			buf.append(ResourceHelper.getString(
				"datamaintenance.favouriteOutlet.outletdesc.noteRestrictions"));
		}

		buf.append(HTML_TRTAG);
		buf.append(ResourceHelper.getString("datamaintenance.favouriteOutlet.outletdesc.type"));
		buf.append(HTML_TDTAG);
		addHours("datamaintenance.favouriteOutlet.outletdesc.monday", outlet,
			DayOfWeek.Monday, buf);
		buf.append(restrictionsEmptyColumn);
		buf.append(HTML_TRTAG);
		// Without a type code the cell is left empty and no service lookup is made.
		if (outlet.getTypeCode() != null) {
			buf.append(makeHtmlSafe(BeanManager.getOutletService().getOutletTypeDescription(
				outlet.getTypeCode())));
		}
		buf.append(HTML_TDTAG);
		addHours("datamaintenance.favouriteOutlet.outletdesc.tuesday", outlet,
			DayOfWeek.Tuesday, buf);
		buf.append(restrictionsEmptyColumn);

		buf.append(HTML_TRTAG);
		buf.append(HTML_TDTAG);
		addHours("datamaintenance.favouriteOutlet.outletdesc.wednesday", outlet,
			DayOfWeek.Wednesday, buf);
		buf.append(restrictionsEmptyColumn);

		buf.append(HTML_TRTAG);
		buf.append(makeHtmlSafe(outlet.getMailingAddress().getAddress1()));
		buf.append(HTML_TDTAG);
		addHours("datamaintenance.favouriteOutlet.outletdesc.thursday", outlet,
			DayOfWeek.Thursday, buf);
		buf.append(restrictionsEmptyColumn);

		buf.append(HTML_TRTAG);
		buf.append(makeHtmlSafe(outlet.getMailingAddress().getCity()));
		buf.append(HTML_TDTAG);
		addHours("datamaintenance.favouriteOutlet.outletdesc.friday", outlet,
			DayOfWeek.Friday, buf);
		buf.append(restrictionsEmptyColumn);

		buf.append(HTML_TRTAG);
		buf.append(makeHtmlSafe(outlet.getMailingAddress().getProvState()));
		buf.append(" ");
		buf.append(makeHtmlSafe(outlet.getMailingAddress().getPostalZipCode()));
		buf.append(HTML_TDTAG);
		addHours("datamaintenance.favouriteOutlet.outletdesc.saturday", outlet,
			DayOfWeek.Saturday, buf);
		buf.append(restrictionsEmptyColumn);
		buf.append("</tr></table></html>");
		return buf.toString();
	}

	/**
	 * Null constraints give the service-unavailable text, and all three maxima null give the
	 * no-restrictions text. Otherwise each non-null maximum is added, joined by "; ". Zero gives
	 * the "no ..." message; any other value is formatted into its message. Example: pieces 0,
	 * containers null, monoskids 3 gives the no-pieces text, then "; ", then the monoskids text
	 * carrying 3.
	 */
	private String getRestrictions(InductionRuleConstraint ruleConstraints) {
		String restrictionsColumn;
		if (ruleConstraints == null) {
			restrictionsColumn = ResourceHelper
				.getString("datamaintenance.favouriteOutlet.outletdesc.serviceUnavailable");
		} else if (
			ruleConstraints.getMaximumPieces() == null
			&& ruleConstraints.getMaximumContainers() == null
			&& ruleConstraints.getMaximumMonoskids() == null) {
			restrictionsColumn = ResourceHelper
				.getString("datamaintenance.favouriteOutlet.outletdesc.noRestrictions");
		} else {
			StringBuilder buf = new StringBuilder();
			if (ruleConstraints.getMaximumPieces() != null) {
				if (ruleConstraints.getMaximumPieces().intValue() == 0) {
					buf.append(ResourceHelper
						.getString("datamaintenance.favouriteOutlet.outletdesc.restrictionNoPieces"));
				} else {
					buf.append(ResourceHelper
						.getString("datamaintenance.favouriteOutlet.outletdesc.restrictionPieces",
							ruleConstraints.getMaximumPieces()));
				}
			}
			if (ruleConstraints.getMaximumContainers() != null) {
				if (buf.length() > 0) {
					buf.append("; ");
				}

				if (ruleConstraints.getMaximumContainers().intValue() == 0) {
					buf.append(ResourceHelper
						.getString("datamaintenance.favouriteOutlet.outletdesc.restrictionNoContainers"));
				} else {
					buf.append(ResourceHelper
						.getString("datamaintenance.favouriteOutlet.outletdesc.restrictionContainers",
							ruleConstraints.getMaximumContainers()));
				}
			}
			if (ruleConstraints.getMaximumMonoskids() != null) {
				if (buf.length() > 0) {
					buf.append("; ");
				}

				if (ruleConstraints.getMaximumMonoskids().intValue() == 0) {
					buf.append(ResourceHelper
						.getString("datamaintenance.favouriteOutlet.outletdesc.restrictionNoMonoskids"));
				} else {
					buf.append(ResourceHelper
						.getString("datamaintenance.favouriteOutlet.outletdesc.restrictionMonoskids",
							ruleConstraints.getMaximumMonoskids()));
				}
			}
			restrictionsColumn = buf.toString();
		}
		return restrictionsColumn;
	}

	/**
	 * Null becomes an empty string. Only '<' and '>' are replaced, so the text cannot open HTML
	 * tags inside the tooltip.
	 */
	private String makeHtmlSafe(String str) {
		if (str == null) {
			return "";
		}

		return str.replace("<", "&lt;").replace(">", "&gt;");
	}

	/**
	 * Adds two cells, the day label and its hours. A day missing from the map, or a null map,
	 * gives an empty hours cell, and a missing open time prints "?". Examples with open 08:00 and
	 * close 17:00: lunch 12:00 to 13:00 gives "08:00-12:00; 13:00-17:00". Lunch closing at 12:00
	 * with no reopening gives "08:00-12:00; ?-17:00". A lunch close equal to the close time, with
	 * no reopening, gives "08:00-17:00" with 17:00 printed once.
	 */
	private void addHours(String labelKey, Outlet outlet, DayOfWeek dayOfWeek, StringBuilder buf) {
		buf.append("<td>");
		buf.append(ResourceHelper.getString(labelKey));
		buf.append("</td><td>");
		Outlet.OperatingHours operatingHours = null;
		if (outlet.getOperatingHoursMap() != null) {
			operatingHours = outlet.getOperatingHoursMap().get(dayOfWeek);
		}
		if (operatingHours != null) {
			if (operatingHours.getOpenTime() == null) {
				buf.append("?");
			} else {
				buf.append(operatingHours.getOpenTime());
			}
			buf.append("-");

			if (operatingHours.getCloseTimeLunch() != null) {
				buf.append(operatingHours.getCloseTimeLunch());
				if (operatingHours.getOpenTimeLunch() != null) {
					buf.append("; ");
					buf.append(operatingHours.getOpenTimeLunch());
					buf.append("-");
				} else if (operatingHours.getCloseTime() != null
					&& !operatingHours.getCloseTimeLunch().equals(operatingHours.getCloseTime())) {
					buf.append("; ?-");
				}
			}
			// Prints the close time unless it was already printed as the lunch close with no lunch
			// reopening.
			if (operatingHours.getCloseTime() != null
				&& (operatingHours.getCloseTimeLunch() == null
					|| operatingHours.getOpenTimeLunch() != null
					|| !operatingHours.getCloseTimeLunch().equals(operatingHours.getCloseTime()))) {
				buf.append(operatingHours.getCloseTime());
			}
		}
		buf.append("</td>");
	}

	@Override
	public String getHelpIdentifier() {
		return "editors.favoutiteoutleteditor";
	}

	@Override
	public void SetFocusOnFirstInputComponent() {
		// Focus goes first to the postal-code search field.
		postalCodeTxt.grabFocus();
	}

	/**
	 * Renders deposit-volume entries. A null entry is blank, and the last entry of a list with
	 * more than one entry shows the no-limit text. Every other entry is formatted with the
	 * resource pattern, so a single-entry list formats its only value normally.
	 */
	public static class VolumeComboBoxRenderer extends BasicComboBoxRenderer {

		/**
		 * The pattern and the no-limit text are read once, when the renderer is created.
		 */
		private final MessageFormat format = new MessageFormat(ResourceHelper
				.getString("datamaintenance.favouriteOutlet.depositVolume.format"));
		private final String noLimit = ResourceHelper
				.getString("datamaintenance.favouriteOutlet.depositVolume.noLimit");

		@Override
		public Component getListCellRendererComponent(JList list, Object value, int index,
				boolean isSelected, boolean cellHasFocus) {

			JLabel displayLabel = (JLabel) super.getListCellRendererComponent(list, value, index,
				isSelected, cellHasFocus);
			Integer volume = (Integer) value;
			String text;
			if (volume == null) {
				text = "";
			} else if (list.getModel().getSize() > 1 &&
				volume == list.getModel().getElementAt(list.getModel().getSize() - 1)) {
				// the last entry of the list stands for "no limit"
				text = noLimit;
			} else {
				text = this.format.format(new Object[]{volume});
			}
			displayLabel.setText(text);

			// Returns this renderer, which is the same label that super configured and whose text
			// was set above.
			return this;
		}
	}
}
