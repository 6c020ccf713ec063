/*
 * Runs a wizard in a dialog and turns its outcome into the value returned by show. show resets the
 * state, builds the dialog, lists the steps, registers an observer and shows the first step; the
 * buttons then drive goBack, goNext, finish and cancelOrClose. A deferred finish runs on its own
 * thread and reports back through a progress handle whose callbacks run on the event thread. The
 * flags busy and done, the failure text and the wizard's problem together decide which buttons are
 * enabled and what the status line shows, all in updateButtons. recreateInstructionsPanel has an
 * effect only after show has built the dialog.
 */
package cpdt.desktop.wizard;

import com.jgoodies.forms.factories.Borders;
import com.jgoodies.forms.factories.ButtonBarFactory;

import cpdt.desktop.util.HelpUtil;
import cpdt.desktop.util.ResourceHelper;
import cpdt.desktop.view.util.ViewUtils;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.WindowConstants;

import org.netbeans.spi.wizard.DeferredWizardResult;
import org.netbeans.spi.wizard.ResultProgressHandle;
import org.netbeans.spi.wizard.Summary;
import org.netbeans.spi.wizard.Wizard;
import org.netbeans.spi.wizard.WizardException;
import org.netbeans.spi.wizard.WizardObserver;
import org.netbeans.spi.wizard.WizardPanelNavResult;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Shows a wizard in a dialog: the list of steps on the left, the current page with its description,
 * the page's problem, and the Help, Back, Next, Finish and Cancel buttons. A deferred finish runs on a
 * background thread while the dialog shows that it is busy; a summary is shown in place of the page
 * until the user closes the dialog.
 */
public class BDTWizardDisplayerImpl {
    private static final Logger logger = LoggerFactory.getLogger(BDTWizardDisplayerImpl.class);

    private Wizard wizard;
    /**
     * The wizard pages read and write this map; it is passed to every navigation, finish and
     * cancel call.
     */
    private Map<Object, Object> settings;
    private JDialog dialog;

    private JPanel stepsHolder;
    private StepsPanel instructionsPanel;
    /** The wizard whose steps follow the first page, as last given to recreateInstructionsPanel. */
    private Wizard branchWizard;

    private JLabel lblStep;
    private JPanel pageHolder;
    private JLabel lblProblem;
    private JLabel lblBusy;
    private JProgressBar busyBar;

    private JButton btnHelp;
    private JButton btnBack;
    private JButton btnNext;
    private JButton btnFinish;
    private JButton btnCancel;

    /** A deferred result is running. */
    private boolean busy;
    /** The work is done and its summary (or final failure) is shown; only closing is left. */
    private boolean done;
    /** The message of a failed deferred result, shown until the user moves on. */
    private String failure;
    /**
     * What show returns: set when the work completes, cleared again when the wizard is cancelled.
     */
    private Object result;

    /**
     * Registered in show and removed in close. The wizard may call it from any thread, so each
     * callback does its work on the event thread.
     */
    private final WizardObserver observer = new WizardObserver() {

        public void stepsChanged(Wizard w) {
            onEventThread(new Runnable() {
                public void run() {
                    // Lists only the main wizard's steps with its descriptions; branchWizard is
                    // left as it is.
                    installInstructionsPanel(Arrays.asList(wizard.getAllSteps()), wizard);
                }
            });
        }

        public void navigabilityChanged(Wizard w) {
            onEventThread(new Runnable() {
                public void run() {
                    updateButtons();
                }
            });
        }

        public void selectionChanged(Wizard w) {
            onEventThread(new Runnable() {
                public void run() {
                    instructionsPanel.setCurrentStep(wizard.getCurrentStep());
                }
            });
        }
    };

    /**
     * Shows the wizard and, when modal, returns once it is closed: the result of its finish (the
     * summary's result for a summary), or null when it was cancelled.
     *
     * @param bounds the dialog's bounds, or null to size it to its pages and centre it
     * @param helpAction the action of the Help button, or null to open the help for helpId
     * @param initialProperties settings the wizard starts with, or null
     * @param helpId the help identifier of the dialog
     */
    public Object show(Wizard wizard, Rectangle bounds, Action helpAction, Map initialProperties,
            String helpId, boolean modal) {
        // Every field of the previous run is reset, so one displayer can show a wizard again.
        this.wizard = wizard;
        // The entries of initialProperties are copied into a new map, so changes the pages make do
        // not reach the caller's map.
        this.settings = new HashMap<Object, Object>();
        if (initialProperties != null) {
            settings.putAll(initialProperties);
        }
        busy = false;
        done = false;
        failure = null;
        result = null;
        branchWizard = null;

        // The order matters: buildDialog creates stepsHolder, which the steps list needs, and
        // showStep and the observer's callbacks need that list to exist.
        buildDialog(helpAction, helpId);
        installInstructionsPanel(Arrays.asList(wizard.getAllSteps()), wizard);
        wizard.addWizardObserver(observer);
        // The wizard must have at least one step, since its first step is taken by index.
        showStep(wizard.getAllSteps()[0]);

        String title = wizard.getTitle();
        // Without a title, the dialog is named after the first step's description.
        dialog.setTitle(title != null ? title : wizard.getStepDescription(wizard.getAllSteps()[0]));
        dialog.setModal(modal);
        if (bounds != null) {
            dialog.setBounds(bounds);
        } else {
            // Packing comes before centring, because centring uses the packed size.
            dialog.pack();
            Frame mainFrame = ViewUtils.getMainFrame();
            if (mainFrame != null && mainFrame.isShowing()) {
                ViewUtils.locateOnParentScreenCenter(dialog, mainFrame);
            } else {
                ViewUtils.locateOnOpticalScreenCenter(dialog);
            }
        }
        // A modal dialog blocks here until close hides it, so result then holds the outcome; a
        // non-modal one returns at once, with result still null from the reset.
        dialog.setVisible(true);
        return result;
    }

    /**
     * Rebuilds the list of steps for the given wizard, which supplies the steps after the first
     * page of a branching wizard.
     */
    public void recreateInstructionsPanel(Wizard stepsWizard) {
        // Before the first show there is no list to rebuild.
        if (dialog == null) {
            return;
        }
        // The steps of the previous branch are swapped for the new branch's: if the main wizard
        // lists [a, b, c] and the last branch listed [c], a new branch [d, e] gives [a, b, d, e].
        List<String> steps = new ArrayList<String>(Arrays.asList(wizard.getAllSteps()));
        if (branchWizard != null) {
            steps.removeAll(Arrays.asList(branchWizard.getAllSteps()));
        }
        steps.addAll(Arrays.asList(stepsWizard.getAllSteps()));
        branchWizard = stepsWizard;
        installInstructionsPanel(steps, stepsWizard);
    }

    private void buildDialog(Action helpAction, String helpId) {
        dialog = new JDialog(ViewUtils.getMainFrame());
        // Closing the window goes through cancelOrClose, which can refuse, for example while work
        // is running or when the wizard declines to cancel.
        dialog.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        dialog.addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent e) {
                cancelOrClose();
            }
        });
        if (helpId != null) {
            HelpUtil.setHelpIdentifier(dialog, helpId);
        }

        ButtonHandler handler = new ButtonHandler(helpAction);
        btnHelp = createButton("BDTWizard.help", handler);
        // Help is shown only when there is an action or a help identifier to serve it.
        btnHelp.setVisible(helpAction != null || helpId != null);
        btnBack = createButton("BDTWizard.back", handler);
        btnNext = createButton("BDTWizard.next", handler);
        btnFinish = createButton("BDTWizard.finish", handler);
        btnCancel = createButton("word.Cancel", handler);

        stepsHolder = new JPanel(new BorderLayout());

        lblStep = new JLabel();
        lblStep.setFont(lblStep.getFont().deriveFont(Font.BOLD));
        lblStep.setBorder(Borders.DLU4_BORDER);
        pageHolder = new JPanel(new BorderLayout());
        JPanel center = new JPanel(new BorderLayout());
        center.add(lblStep, BorderLayout.NORTH);
        center.add(pageHolder, BorderLayout.CENTER);

        // A space instead of empty text keeps the label's height, so the layout does not move when
        // a message appears.
        lblProblem = new JLabel(" ");
        lblProblem.setForeground(Color.RED.darker());
        lblBusy = new JLabel();
        busyBar = new JProgressBar();
        busyBar.setIndeterminate(true);
        lblBusy.setVisible(false);
        busyBar.setVisible(false);
        JPanel status = new JPanel(new BorderLayout(6, 0));
        status.add(lblProblem, BorderLayout.CENTER);
        JPanel busyPanel = new JPanel(new BorderLayout(6, 0));
        busyPanel.add(lblBusy, BorderLayout.WEST);
        busyPanel.add(busyBar, BorderLayout.EAST);
        status.add(busyPanel, BorderLayout.EAST);

        JPanel south = new JPanel(new BorderLayout(0, 6));
        south.setBorder(Borders.DLU4_BORDER);
        south.add(status, BorderLayout.NORTH);
        south.add(ButtonBarFactory.buildWizardBar(btnHelp, btnBack, btnNext, btnFinish, btnCancel),
                BorderLayout.SOUTH);

        Container content = dialog.getContentPane();
        content.setLayout(new BorderLayout());
        content.add(stepsHolder, BorderLayout.WEST);
        content.add(center, BorderLayout.CENTER);
        content.add(south, BorderLayout.SOUTH);
    }

    private JButton createButton(String resourceKey, ActionListener handler) {
        JButton button = new JButton(ResourceHelper.getString(resourceKey));
        button.addActionListener(handler);
        return button;
    }

    /**
     * Replaces the whole panel. Each step is labelled with the given wizard's description, falling
     * back to the main wizard's. Because the map is keyed by step, a repeated step is listed once,
     * at its first position.
     */
    private void installInstructionsPanel(List<String> steps, Wizard descriptions) {
        Map<String, String> labels = new LinkedHashMap<String, String>();
        for (String step : steps) {
            String description = descriptions.getStepDescription(step);
            labels.put(step, description != null ? description : wizard.getStepDescription(step));
        }
        instructionsPanel = new StepsPanel(labels);
        // The new panel copies the current step and the summary flag, so it matches what the old
        // one showed.
        instructionsPanel.setCurrentStep(wizard.getCurrentStep());
        instructionsPanel.setInSummaryPage(done);
        stepsHolder.removeAll();
        stepsHolder.add(instructionsPanel.getComponent(), BorderLayout.CENTER);
        // The holder may already be showing, so it is revalidated and repainted to show the new
        // panel.
        stepsHolder.revalidate();
        stepsHolder.repaint();
    }

    private void showStep(String step) {
        // A failure belongs to the page where it happened, so moving to another step drops it.
        failure = null;
        JComponent page = wizard.getNavigatorPanel(step, settings);
        showContent(page, wizard.getStepDescription(step));
        instructionsPanel.setCurrentStep(step);
        updateButtons();
    }

    private void showContent(Component component, String description) {
        pageHolder.removeAll();
        pageHolder.add(component, BorderLayout.CENTER);
        lblStep.setText(description);
        pageHolder.revalidate();
        pageHolder.repaint();
        // The page is already in place, so the dialog's preferred size reflects it.
        growToContent();
    }

    /**
     * Enlarges a shown dialog that is smaller than its new content, within the screen.
     */
    private void growToContent() {
        // Before the dialog is shown, the pack in show takes care of the size.
        if (!dialog.isShowing()) {
            return;
        }
        Dimension preferred = dialog.getPreferredSize();
        Dimension size = dialog.getSize();
        Rectangle screen = dialog.getGraphicsConfiguration().getBounds();
        // The dialog grows but never shrinks, and never beyond the screen: a 500 by 400 dialog
        // that prefers 600 by 350 on a 1920 by 1080 screen becomes 600 by 400.
        int width = Math.min(Math.max(size.width, preferred.width), screen.width);
        int height = Math.min(Math.max(size.height, preferred.height), screen.height);
        if (width != size.width || height != size.height) {
            dialog.setSize(width, height);
        }
        dialog.validate();
    }

    private void updateButtons() {
        // While work runs or after it is done, neither Back, Next nor Finish can be used.
        boolean navigable = !busy && !done;
        String problem = wizard.getProblem();
        btnBack.setEnabled(navigable && wizard.getPreviousStep() != null);
        btnNext.setEnabled(navigable && problem == null && wizard.getNextStep() != null);
        btnFinish.setEnabled(navigable && problem == null && wizard.canFinish());
        // After the work is done, this button reads Close and stays enabled; only running work
        // disables it.
        btnCancel.setEnabled(!busy);
        // A failure message takes precedence over the page's problem.
        String message = failure != null ? failure : problem;
        lblProblem.setText(message != null ? message : " ");
    }

    private void goBack() {
        String step = wizard.getCurrentStep();
        // For any answer other than PROCEED the page stays; updateButtons then shows whatever
        // problem the wizard now reports.
        if (wizard.allowBack(step, settings) == WizardPanelNavResult.PROCEED) {
            showStep(wizard.getPreviousStep());
        } else {
            updateButtons();
        }
    }

    private void goNext() {
        String step = wizard.getCurrentStep();
        if (wizard.allowNext(step, settings) == WizardPanelNavResult.PROCEED) {
            String next = wizard.getNextStep();
            // If the wizard allows moving on but names no next step, the page stays and the
            // buttons are refreshed.
            if (next != null) {
                showStep(next);
                return;
            }
        }
        updateButtons();
    }

    private void finish() {
        String step = wizard.getCurrentStep();
        if (wizard.allowFinish(step, settings) != WizardPanelNavResult.PROCEED) {
            updateButtons();
            return;
        }
        failure = null;
        try {
            // A WizardException keeps the user on the page with its message; a
            // DeferredWizardResult moves the work to a background thread.
            Object finishResult = wizard.finish(settings);
            if (finishResult instanceof DeferredWizardResult) {
                runDeferred((DeferredWizardResult) finishResult);
            } else {
                complete(finishResult);
            }
        } catch (WizardException e) {
            // Without a localized message the exception's text form is shown.
            failure = e.getLocalizedMessage() != null ? e.getLocalizedMessage() : e.toString();
            updateButtons();
        }
    }

    private void runDeferred(final DeferredWizardResult deferred) {
        // Setting busy before the thread starts disables the buttons and window closing for the
        // whole run.
        busy = true;
        updateButtons();
        final ProgressHandle handle = new ProgressHandle();
        Thread worker = new Thread(new Runnable() {
            public void run() {
                try {
                    deferred.start(settings, handle);
                } catch (RuntimeException | Error e) {
                    logger.error("Wizard finish failed", e);
                    handle.failed(e.getLocalizedMessage() != null ? e.getLocalizedMessage() : e.toString(), false);
                }
            }
        }, "wizard-finish");
        // A daemon thread does not keep the application running if it is still working at exit.
        worker.setDaemon(true);
        worker.start();
    }

    /**
     * Ends the wizard with the result of its work: a summary is shown until the user closes the
     * dialog, any other result closes it.
     */
    private void complete(Object finishResult) {
        // A summary replaces the page under the last step's heading and keeps the dialog open; any
        // other result, null included, closes it at once.
        if (finishResult instanceof Summary) {
            Summary summary = (Summary) finishResult;
            result = summary.getResult();
            done = true;
            showContent(summary.getSummaryComponent(), lblStep.getText());
            instructionsPanel.setInSummaryPage(true);
            btnCancel.setText(ResourceHelper.getString("word.Close"));
            updateButtons();
        } else {
            // The result is stored before closing, so a modal show returns it.
            result = finishResult;
            close();
        }
    }

    private void cancelOrClose() {
        // Closing is ignored while deferred work runs.
        if (busy) {
            return;
        }
        // Once done, closing needs no consent; before that the wizard's cancel decides, and false
        // keeps the dialog open.
        if (done) {
            close();
        } else if (wizard.cancel(settings)) {
            result = null;
            close();
        }
    }

    private void close() {
        // Removing the observer first keeps later wizard events from touching a disposed dialog;
        // hiding then releases a modal show.
        wizard.removeWizardObserver(observer);
        dialog.setVisible(false);
        dialog.dispose();
    }

    private static void onEventThread(Runnable runnable) {
        // On the event thread the work runs at once, so callers see its effect immediately;
        // elsewhere it is queued.
        if (SwingUtilities.isEventDispatchThread()) {
            runnable.run();
        } else {
            SwingUtilities.invokeLater(runnable);
        }
    }

    private class ButtonHandler implements ActionListener {
        private final Action helpAction;

        ButtonHandler(Action helpAction) {
            this.helpAction = helpAction;
        }

        public void actionPerformed(ActionEvent e) {
            Object source = e.getSource();
            if (source == btnBack) {
                goBack();
            } else if (source == btnNext) {
                goNext();
            } else if (source == btnFinish) {
                finish();
            } else if (source == btnCancel) {
                cancelOrClose();
            } else if (helpAction != null) {
                helpAction.actionPerformed(e);
            } else {
                HelpUtil.showContextSensitiveHelp();
            }
        }
    }

    /**
     * Reports the background work of a deferred result to the dialog, on the event thread.
     */
    private class ProgressHandle implements ResultProgressHandle {
        /**
         * Set by the first of finished or failed, so a later report is ignored; volatile because
         * the worker thread reports.
         */
        private volatile boolean ended;

        public void setBusy(final String description) {
            onEventThread(new Runnable() {
                public void run() {
                    lblBusy.setText(description);
                    // Without a description only the progress bar shows.
                    lblBusy.setVisible(description != null);
                    busyBar.setVisible(true);
                }
            });
        }

        public void finished(final Object finishResult) {
            if (ended) {
                return;
            }
            ended = true;
            onEventThread(new Runnable() {
                public void run() {
                    stopBusy();
                    complete(finishResult);
                }
            });
        }

        public void failed(final String message, final boolean canNavigateBack) {
            if (ended) {
                return;
            }
            ended = true;
            onEventThread(new Runnable() {
                public void run() {
                    stopBusy();
                    failure = message;
                    // A failure that allows going back leaves done false, so with busy cleared the
                    // buttons work again and the user can retry or go back; otherwise the wizard
                    // ends as with a summary and only Close is left.
                    if (!canNavigateBack) {
                        done = true;
                        instructionsPanel.setInSummaryPage(true);
                        btnCancel.setText(ResourceHelper.getString("word.Close"));
                    }
                    updateButtons();
                }
            });
        }

        private void stopBusy() {
            busy = false;
            busyBar.setVisible(false);
            lblBusy.setVisible(false);
        }
    }

    /**
     * The list of steps, the current one in bold; in the summary no step is current.
     */
    private static class StepsPanel extends JPanel implements InstructionsPanel {
        /**
         * Keeps the steps in their given order, which is also their numbering.
         */
        private final Map<String, JLabel> labels = new LinkedHashMap<String, JLabel>();
        private String currentStep;
        private boolean inSummaryPage;

        StepsPanel(Map<String, String> steps) {
            setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
            setBorder(BorderFactory.createCompoundBorder(
                    BorderFactory.createMatteBorder(0, 0, 0, 1, UIManager.getColor("controlShadow")),
                    Borders.DLU7_BORDER));
            JLabel heading = new JLabel(ResourceHelper.getString("BDTWizard.steps"));
            heading.setFont(heading.getFont().deriveFont(Font.BOLD));
            heading.setBorder(BorderFactory.createEmptyBorder(0, 0, 8, 0));
            add(heading);
            int number = 1;
            for (Map.Entry<String, String> step : steps.entrySet()) {
                // Steps are numbered from 1, as in "2. " before the second step's description.
                JLabel label = new JLabel(number + ". " + step.getValue());
                label.setBorder(BorderFactory.createEmptyBorder(2, 0, 2, 0));
                labels.put(step.getKey(), label);
                add(label);
                number++;
            }
        }

        void setCurrentStep(String step) {
            currentStep = step;
            highlight();
        }

        public Container getComponent() {
            return this;
        }

        public void setInSummaryPage(boolean inSummaryPage) {
            this.inSummaryPage = inSummaryPage;
            highlight();
        }

        private void highlight() {
            for (Map.Entry<String, JLabel> entry : labels.entrySet()) {
                JLabel label = entry.getValue();
                // In the summary no label is bold; otherwise only the label of the current step
                // is.
                boolean current = !inSummaryPage && entry.getKey().equals(currentStep);
                label.setFont(label.getFont().deriveFont(current ? Font.BOLD : Font.PLAIN));
            }
        }
    }
}
