/*
 * Builds the about dialog on top of the JGoodies default about dialog. It shows a table of build
 * and connection values, a system-properties table, and two license text tabs whose files are
 * chosen by the client locale. The constructor builds the filtered table and the window, so open()
 * depends on construction having finished. The inner window overrides the superclass builder hooks
 * for the header, button bar, tabbed pane and system tab.
 */
package cpdt.desktop.view.about;

import com.jgoodies.forms.builder.ButtonBarBuilder;
import com.jgoodies.forms.factories.Borders;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.Sizes;
import com.jgoodies.uif.builder.I15dPanelBuilder2;
import com.jgoodies.uif.util.Resizer;
import com.jgoodies.uif.util.SystemUtils;
import com.jgoodies.uifextras.convenience.DefaultAboutDialog;
import com.jgoodies.uifextras.panel.HeaderPanel;
import com.jgoodies.uifextras.panel.PropertiesTable;

import cpdt.desktop.global.BeanManager;
import cpdt.desktop.util.HelpUtil;
import cpdt.desktop.util.ResourceHelper;
import cpdt.util.LocaleUtil;

import java.awt.Dimension;
import java.awt.Frame;
import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Properties;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextArea;

/**
 * About Dialog.
 * 
 */
public class AboutDialog
{

	private static final String ENGLISH_EULA_FILE = "/cpdt/desktop/resources/license/en.txt";
	private static final String FRENCH_EULA_FILE = "/cpdt/desktop/resources/license/fr.txt";
	private static final String ENGLISH_CASL_FILE = "/cpdt/desktop/resources/license/casl_en.txt";
	private static final String FRENCH_CASL_FILE = "/cpdt/desktop/resources/license/casl_fr.txt";

	/**
	 * Parallel to propertyCaptions by index: key i is shown under caption i.
	 */
	private static final String[] propertyKeys =
	{
	"client.build.date", "client.build.id",
		"server.build.date", "server.build.id",
		"client.registration.id", "server.url" };

	/**
	 * Holds one more entry than propertyKeys; the extra last caption, at index
	 * propertyKeys.length, labels the workgroup description that the constructor adds, not a value
	 * taken from info.
	 */
	private static final String[] propertyCaptions =
	{ ResourceHelper.getString("aboutDialog.abouttab.clientbuilddate"),
			ResourceHelper.getString("aboutDialog.abouttab.clientbuildversion"),
			ResourceHelper.getString("aboutDialog.abouttab.serverbuilddate"),
			ResourceHelper.getString("aboutDialog.abouttab.serverbuildversion"),
			ResourceHelper.getString("aboutDialog.abouttab.clientregistrationid"),
			ResourceHelper.getString("aboutDialog.abouttab.serverurl"),
			ResourceHelper.getString("aboutDialog.abouttab.clientworkgroupdescription")};

	private AboutDialogWindow dialog = null;

	public AboutDialog(Frame owner, Properties info)
	{
		String propertyValue = null;
		Properties filteredProperties = new Properties();
		// Keys absent from info are skipped, so only rows with values appear; the map is keyed by
		// the localized caption, so the table shows captions rather than raw keys.
		for (int i = 0; i < propertyKeys.length; i++)
		{
			propertyValue = info.getProperty(propertyKeys[i]);
			if (null != propertyValue)
			{

				filteredProperties.put(propertyCaptions[i], propertyValue);

			}
		}

		// Fetches the workgroup held in the client state and stores its description under the last
		// caption, so this row is added whatever info contains.
		String wgdesc = BeanManager.getWorkgroupService().getWorkgroup(BeanManager.getClientState().getWorkgroup()).getWorkgroupDesc();
		filteredProperties.put(propertyCaptions[propertyKeys.length], wgdesc);

		InfoTable infoPanel = new InfoTable(filteredProperties);
		// Converts 100 horizontal dialog units to pixels for this table's font and derives the
		// preferred size from that width, so the size follows the font.
		int width = Sizes.dialogUnitXAsPixel(100, infoPanel);
		infoPanel.setPreferredSize(Resizer.DEFAULT.fromWidth(width));
		infoPanel.setBorder(Borders.DIALOG_BORDER);
		infoPanel.setOpaque(false);

		dialog = new AboutDialogWindow(owner, infoPanel);
		dialog.setResizable(true);
		dialog.setPreferredSize(new Dimension(600, 500));
		dialog.setTitle(ResourceHelper.getString("aboutDialog.title"));    
 	  HelpUtil.setHelpIdentifier(dialog,"dialogs.about");
	}

	public void open()
	{
		dialog.open();
	}

	class AboutDialogWindow extends DefaultAboutDialog
	{

		protected AboutDialogWindow(Frame owner, JComponent toolTab)
		{
			super(owner, toolTab);
		}

		/**
		 * Replaces the default button bar with a single close button; the glue pushes it to the
		 * trailing edge.
		 */
		protected JComponent buildButtonBar()
		{
			ButtonBarBuilder builder = new ButtonBarBuilder();
			builder.addGlue();
			builder.addGridded(createCloseButton(true));
			builder.getPanel().setBorder(Borders.BUTTON_BAR_GAP_BORDER);

			return builder.getPanel();
		}

		protected JComponent buildTabbedPane()
		{

			// Index 1 is retitled before any insertion, while it still points at the superclass's
			// second tab. Inserting the EULA at 1 and then CASL at 2 shifts that tab to index 3,
			// giving the order: tab 0, EULA, CASL, then the retitled tab.
			JComponent tabbedPane = super.buildTabbedPane();

			((JTabbedPane) tabbedPane).setTitleAt(1, ResourceHelper.getString("aboutDialog.systemtab.label"));

			// EULA
			boolean french = LocaleUtil.isFrench(BeanManager.getClientState().getLocale());
			// Any locale that LocaleUtil does not report as French gets the English files.
			String eulaPath = french ? FRENCH_EULA_FILE : ENGLISH_EULA_FILE;
			JPanel eulaPanel = buildLicenseTabContent(eulaPath, "aboutDialog.eula.header");
			((JTabbedPane) tabbedPane).insertTab(ResourceHelper.getString("aboutDialog.eula.label"),
					null, eulaPanel, ResourceHelper.getString("aboutDialog.eula.tooltip"), 1);

			// Canada anti spam law
			String caslPath = french ? FRENCH_CASL_FILE : ENGLISH_CASL_FILE;
			JPanel caslPanel = buildLicenseTabContent(caslPath, "aboutDialog.casl.header");
			((JTabbedPane) tabbedPane).insertTab(ResourceHelper.getString("aboutDialog.casl.label"),
					null, caslPanel, ResourceHelper.getString("aboutDialog.casl.tooltip"), 2);

			((JTabbedPane) tabbedPane).setTitleAt(0, ResourceHelper.getString("aboutDialog.abouttab.label"));

			return tabbedPane;
		}

		private JPanel buildLicenseTabContent(String textPath, String headingResourceID)
		{
			CellConstraints cc = new CellConstraints();

			// Content sits between 7dlu margins. The rows are top margin, heading (row 2), a 4dlu
			// gap, the growing text area (row 4) and the bottom margin, which the cc.xy calls
			// address.
			FormLayout layout = new FormLayout(
			"7dlu, fill:pref:grow, 7dlu",
				"7dlu, p, 4dlu, fill:pref:grow, 7dlu");

			JTextArea licenseTextArea = new JTextArea();
			licenseTextArea.setRows(10);
			licenseTextArea.setWrapStyleWord(true);
			licenseTextArea.setLineWrap(true);
			licenseTextArea.setEditable(false);

			licenseTextArea.setText(getLicenseText(textPath));
			// Puts the caret at the start so the scroll pane opens at the top of the text.
			licenseTextArea.setCaretPosition(0);

			JScrollPane scrollPane = new JScrollPane(licenseTextArea);
			scrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
			scrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);

			I15dPanelBuilder2 builder = new I15dPanelBuilder2(layout, getResourceMap());

			builder.addI15dSeparator(headingResourceID, cc.xy(2, 2));
			builder.add(scrollPane, cc.xy(2, 4));

			return builder.getPanel();
		}

		/**
		 * Reads the classpath resource line by line and rejoins the lines with "\n". If the
		 * resource is missing, getResourceAsStream returns null and the reader construction
		 * throws. The catch turns that, and any read failure, into the localized error text.
		 */
		private String getLicenseText(String path)
		{
			StringBuilder buf = new StringBuilder();
			try
			{
				InputStream contents = this.getClass().getResourceAsStream(path);
				BufferedReader br = new BufferedReader(new InputStreamReader(contents));

				String line;
				while ((line = br.readLine()) != null)
				{
					buf.append(line);
					buf.append("\n");
				}

				return buf.toString();
			}
			catch (Exception ex)
			{
				return ResourceHelper.getString("aboutDialog.license.error.html");
			}
		}

		@Override
		protected JComponent buildHeader()
		{
			// The cast relies on the superclass header being a HeaderPanel; only its title and
			// description are replaced.
			HeaderPanel header = (HeaderPanel) super.buildHeader();
			header.setTitle(ResourceHelper.getString("aboutDialog.header.title"));
			header.setDescription(ResourceHelper.getString("aboutDialog.header.description.bi"));
			return header;
		}

		protected JComponent buildSystemTab()
		{
			SystemTable systemTable = new SystemTable();

			// Sized the same way as the info table in the constructor.
			int width = Sizes.dialogUnitXAsPixel(100, systemTable);
			systemTable.setPreferredSize(Resizer.DEFAULT.fromWidth(width));
			systemTable.setBorder(Borders.DIALOG_BORDER);
			systemTable.setOpaque(false);

			return systemTable;
		}
	}

	private class InfoTable extends PropertiesTable
	{

		protected InfoTable(Properties p)
		{
			super(p, new String[]
			{ " " + ResourceHelper.getString("aboutDialog.header.property"),
						" " + ResourceHelper.getString("aboutDialog.header.value") });
		}
	}

	private class SystemTable extends PropertiesTable
	{

		protected SystemTable()
		{
			super(SystemUtils.getExtendedSystemProperties(),
					new String[]
					{ " " + ResourceHelper.getString("aboutDialog.header.property"),
								" " + ResourceHelper.getString("aboutDialog.header.value") });
		}

		// Disable auto-resizing to get horizontal scroll bars
		protected int getAutoResizeMode()
		{
			return JTable.AUTO_RESIZE_OFF;
		}
	}

}
