/*
 * Builds an undecorated, always-on-top popup window that shows a severity icon, a localized
 * severity title, a close button and a message cut to at most 150 characters. The constructor
 * builds and packs the components, then wires a drag handler onto the header button. display
 * places and shows the window without letting it take focus. As a Runnable it can be handed to a
 * scheduler: run closes the window unless the user has grabbed the header, which clears autoClose
 * for good. moveUp lifts the window to stack alerts and closes it once it would pass the top of
 * the screen.
 */
package cpdt.desktop.view.alert;

import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.factories.Borders;
import com.jgoodies.forms.factories.FormFactory;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.ColumnSpec;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.RowSpec;
import com.jgoodies.forms.layout.Sizes;

import cpdt.desktop.notification.NotificationSeverity;
import cpdt.desktop.util.ResourceHelper;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JWindow;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.LineBorder;

/**
 * Simple popup window alert implementation.
 * 
 */
public class Alert implements Runnable {

    // Messages longer than this are truncated
    private static final int MAX_MSG_LEN = 150;

    /**
     * Cleared on the first press on the header button and never set again, so a grabbed alert
     * ignores run and closes only through the close button or moveUp.
     */
    private boolean autoClose = true;

    private JWindow alertWindow;

    private JButton headerBtn;

    private JButton iconBtn;

    private JLabel title;

    /**
     * True only between a press and a release on the header button; drag events move the window
     * only while it is set.
     */
    private boolean mMoveStart = false;

    /**
     * Press point in header button coordinates; because the button moves with the window, each
     * drag event's offset from this point is the movement since the last repositioning.
     */
    private Point mMouseClickPoint = null;

    private String message = null;

    private NotificationSeverity severity = null;

    /**
     * Set before disposal is queued, so isClosed reports true even while the dispose call is still
     * pending on the event dispatch thread.
     */
    private boolean closed = false;

    /**
     * Null until display is called; drags update it but moveUp does not, so after stacking it
     * still holds the first display point.
     */
    private Point locationOnScreen = null;

    /**
     * A null severity selects the information icon and title, and the message is empty.
     */
    public Alert() {
        this(null, "");
    }

    /**
     * The message must not be null; for example, a 200-character message keeps its first 147
     * characters plus "...", giving exactly 150.
     */
    public Alert(NotificationSeverity severity, String message) {
        this.message = message.length() > MAX_MSG_LEN ? message.substring(0, MAX_MSG_LEN - 3) + "..." : message;
        this.severity = severity;

        // initComponents must run first, because it creates the header button the move listener
        // attaches to.
        initComponents();
        addWindowMoveListener();
    }
    
    @Override
    public void run() {
        if (autoClose) {
            close(null);
        }
    }

    public boolean isClosed() {
        return this.closed;
    }

    public void display(Point location) {
        this.locationOnScreen = location;
        this.alertWindow.setLocation(location);
        // Turning off focusability before setVisible keeps the popup from taking focus away from
        // the window the user is working in.
        this.alertWindow.setFocusableWindowState(false);
        this.alertWindow.setVisible(true);
    }

    public Point getLocationOnScreen() {
        return this.locationOnScreen;
    }

    /**
     * Reads the live screen position, so the window must already be showing; for example, y 50
     * moved up by 80 gives -30, and the alert closes instead of moving.
     */
    public void moveUp(int yMove) {
        Point p = this.alertWindow.getLocationOnScreen();

        p.y -= yMove;
        if (p.y < 0) {
            this.close(null);
        } else {
            this.alertWindow.setLocation(p);
        }
    }

    /**
     * Meaningful before display because initComponents already packed and sized the window.
     */
    public Rectangle getBounds() {
        return this.alertWindow.getBounds();
    }

    /**
     * Sets the icon and title based on notification severity.
     * 
     * @param severity
     */
    private void setIconAndTitle(NotificationSeverity severity) {
        Icon icon = null;

        // A null severity, like any value other than ERROR or WARNING, gets the information icon
        // and title.
        if (severity == null) {
            iconBtn.setIcon(UIManager.getIcon("OptionPane.informationIcon"));
            title.setText(ResourceHelper.getString("severity.info"));
            return;
        }
        switch (severity) {
            case ERROR:
                icon = UIManager.getIcon("OptionPane.errorIcon");
                title.setText(ResourceHelper.getString("severity.error"));
                break;
            case WARNING:
                icon = UIManager.getIcon("OptionPane.warningIcon");
                title.setText(ResourceHelper.getString("severity.warning"));
                break;
            default:
                icon = UIManager.getIcon("OptionPane.informationIcon");
                title.setText(ResourceHelper.getString("severity.info"));
                break;
        }

        iconBtn.setIcon(icon);
    }

    /**
     * The event argument is ignored, which lets the same method serve the close button and run,
     * which passes null.
     */
    public void close(ActionEvent e) {
        this.closed = true;
        // Window disposal is done on the event dispatch thread; calls from other threads, such as
        // a scheduler, queue it there instead.
        if (!SwingUtilities.isEventDispatchThread()) {
            SwingUtilities.invokeLater(new Runnable() {

                @Override
                public void run() {
                    alertWindow.dispose();
                }

            });
        } else {
            this.alertWindow.dispose();
        }
    }

    /*
     * ************************************** GUI RELATED CODE
     * *********************************************
     */
    /**
     *  Initialize and configure all components.
     * 
     */
    private void initComponents() {
        // JFormDesigner - Component initialization - DO NOT MODIFY  //GEN-BEGIN:initComponents
        alertWindow = new JWindow();
        JPanel alertWindowPane = new JPanel();
        JPanel contentPanel = new JPanel();
        this.headerBtn = new JButton();
        JPanel formLayout = new JPanel();
        this.iconBtn = new JButton();
        this.title = new JLabel();
        JButton closeBtn = new JButton();
        JTextArea messageArea = new JTextArea();
        // Needs iconBtn and title to exist already, so it cannot move above their creation.
        setIconAndTitle(this.severity);
        CellConstraints cc = new CellConstraints();

        //======== alertWindow ========
        {
            this.alertWindow.setAlwaysOnTop(true);
            Container alertDialogContentPane = this.alertWindow.getContentPane();
            alertDialogContentPane.setLayout(new BorderLayout());

            //======== alertWindowPane ========
            {
                alertWindowPane.setBorder(new LineBorder(Color.blue));
                alertWindowPane.setLayout(new BorderLayout());

                //======== contentPanel ========
                {

                    //---- headerBtn ----
                    this.headerBtn.setIcon(ResourceHelper.getIcon("alert.headerIcon"));
                    // The margin, empty border and equal minimum, preferred and maximum sizes of
                    // 28 by 10 pixels keep the header a thin strip used as the drag handle.
                    this.headerBtn.setMargin(new Insets(0, 0, 0, 0)); // NOI18
                    this.headerBtn.setHorizontalTextPosition(SwingConstants.CENTER);
                    this.headerBtn.setBorder(BorderFactory.createEmptyBorder());
                    this.headerBtn.setBackground(Color.lightGray);
                    this.headerBtn.setMaximumSize(new Dimension(28, 10));
                    this.headerBtn.setMinimumSize(new Dimension(28, 10));
                    this.headerBtn.setPreferredSize(new Dimension(28, 10));
                    // The header is clicked only to drag the window, so it should not take
                    // keyboard focus.
                    this.headerBtn.setRequestFocusEnabled(false);
                    this.headerBtn.setBorderPainted(false);
                    this.headerBtn.setSelected(false);

                    //======== formLayout ========
                    {
                        formLayout.setBorder(Borders.DLU2_BORDER);

                        //---- iconBtn ----
                        this.iconBtn.setBorderPainted(false);
                        this.iconBtn.setMargin(new Insets(0, 0, 0, 0)); // NOI18N
                        this.iconBtn.setBorder(BorderFactory.createEmptyBorder());
                        this.iconBtn.setIconTextGap(0);

                        //---- title ----
                        this.title.setFont(new Font("Tahoma", Font.BOLD, 11));
                        this.title.setBorder(BorderFactory.createEmptyBorder());

                        //---- closeBtn ----
                        closeBtn.setBorderPainted(false);
                        closeBtn.setMargin(new Insets(0, 0, 0, 0)); // NOI18
                        closeBtn.setIcon(ResourceHelper.getIcon("alert.closeIcon"));
                        closeBtn.setBorder(BorderFactory.createEmptyBorder());
                        closeBtn.setIconTextGap(0);
                        closeBtn.addActionListener(new ActionListener() {

                            @Override
                            public void actionPerformed(ActionEvent e) {
                                Alert.this.close(e);
                            }

                        });

                        //---- messageArea ----
                        messageArea.setEditable(false);
                        // Word wrapping lets long messages grow downward in the fixed-width text
                        // column instead of widening the window.
                        messageArea.setLineWrap(true);
                        messageArea.setOpaque(false);
                        messageArea.setMinimumSize(new Dimension(200, 19));
                        messageArea.setWrapStyleWord(true);
                        messageArea.setBorder(BorderFactory.createEmptyBorder());
                        messageArea.setText(this.message);

                        // Five columns: icon, a 2dlu gap, a growing 120dlu text column, a 2dlu gap
                        // and the close button; the first row holds the title and the second the
                        // message.
                        PanelBuilder formLayoutBuilder = new PanelBuilder(new FormLayout("center:default, left:2dlu, fill:120dlu:grow, left:2dlu, center:default",
                                "default, fill:pref:grow"), formLayout);

                        // Icon and close button span both rows and sit at the top, so a tall
                        // message does not center them vertically.
                        formLayoutBuilder.add(this.iconBtn, cc.xywh(1, 1, 1, 2, CellConstraints.DEFAULT, CellConstraints.TOP));
                        formLayoutBuilder.add(this.title, cc.xy(3, 1));
                        formLayoutBuilder.add(closeBtn, cc.xywh(5, 1, 1, 2, CellConstraints.DEFAULT, CellConstraints.TOP));
                        formLayoutBuilder.add(messageArea, cc.xy(3, 2));
                    }

                    // Stacks the header strip, a narrow gap and the form panel in one growing
                    // column.
                    PanelBuilder contentPanelBuilder = new PanelBuilder(new FormLayout(ColumnSpec.decodeSpecs("default:grow"),
                            new RowSpec[] {
                                    FormFactory.DEFAULT_ROWSPEC,
                                    FormFactory.NARROW_LINE_GAP_ROWSPEC,
                                    new RowSpec(RowSpec.FILL, Sizes.PREFERRED, 1)
                            }), contentPanel);
                    contentPanelBuilder.add(this.headerBtn, cc.xy(1, 1));
                    contentPanelBuilder.add(formLayout, cc.xy(1, 3));
                }
                alertWindowPane.add(contentPanel, BorderLayout.CENTER);
            }
            alertDialogContentPane.add(alertWindowPane, BorderLayout.CENTER);
            // Packing sizes the window and lays out its children, which the height correction
            // below depends on.
            this.alertWindow.pack();

            // Set the right size of the window
            int extraHeight = messageArea.getPreferredSize().height - messageArea.getHeight();
            if (extraHeight > 0) {
                this.alertWindow.setSize(this.alertWindow.getWidth(), this.alertWindow.getHeight() + extraHeight);
            }
        }
        // JFormDesigner - End of component initialization  //GEN-END:initComponents
    }

    /**
     *  Lets the user drag the window by its header button; once grabbed, the
     *  alert is no longer closed automatically.
     * 
     */
    private void addWindowMoveListener() {
        this.headerBtn.addMouseMotionListener(new MouseMotionListener() {

            @Override
            public void mouseDragged(MouseEvent mouseEvent) {
                // Ignores drags that did not begin with a press on the header.
                if (mMoveStart) {
                    moveWindowTo(mouseEvent.getPoint());
                }
            }

            @Override
            public void mouseMoved(MouseEvent mouseEvent) {
                // Not used
            }

        });

        this.headerBtn.addMouseListener(new MouseAdapter() {

            @Override
            public void mousePressed(MouseEvent mouseEvent) {
                // Any press, even one with no drag, stops the alert from closing itself.
                mMouseClickPoint = mouseEvent.getPoint();
                mMoveStart = true;
                autoClose = false;
            }

            @Override
            public void mouseReleased(MouseEvent mouseEvent) {
                mMoveStart = false;
            }

        });

    }

    /**
     * Moves alert window to specified point.
     * 
     * @param point
     */
    private void moveWindowTo(Point point) {
        // For example, a press at (10, 4) followed by a drag event at (25, 2) moves the window by
        // 15 to the right and 2 up.
        int dragDeltaX = point.x - mMouseClickPoint.x;
        int dragDeltaY = point.y - mMouseClickPoint.y;
        this.alertWindow.setLocation(this.alertWindow.getLocation().x + dragDeltaX, this.alertWindow.getLocation().y + dragDeltaY);
        // Keeps the stored position current, so callers comparing it against the corner position
        // see that the user moved the alert.
        this.locationOnScreen = this.alertWindow.getLocationOnScreen();
    }

}
