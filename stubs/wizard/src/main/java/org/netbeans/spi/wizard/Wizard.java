// Stand-in for the wizard library (org.netbeans.spi.wizard), written from the program's calls.
package org.netbeans.spi.wizard;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.JComponent;

/**
 * The model of a wizard: its steps, the current step and how to finish or cancel. A wizard is either a
 * sequence of pages finished by a result producer ({@link WizardPage#createWizard}) or a branch: an
 * initial page followed by the steps of the wizard its {@link WizardBranchController} chooses.
 * A displayer drives it on the event thread.
 */
public final class Wizard {
    private final String title;
    private final WizardPage[] pages;
    private final WizardPage.WizardResultProducer producer;

    private final WizardBranchController brancher;
    private final Wizard initial;
    private Wizard branch;

    /** The branching wizard this one currently belongs to. */
    private Wizard parent;

    private final List<WizardObserver> observers = new CopyOnWriteArrayList<WizardObserver>();
    private String currentStep;
    private Map settings;

    Wizard(String title, WizardPage[] pages, WizardPage.WizardResultProducer producer) {
        this.title = title;
        this.pages = pages;
        this.producer = producer;
        this.brancher = null;
        this.initial = null;
    }

    Wizard(WizardBranchController brancher, Wizard initial) {
        this.title = null;
        this.pages = null;
        this.producer = null;
        this.brancher = brancher;
        this.initial = initial;
        initial.parent = this;
    }

    public void addWizardObserver(WizardObserver observer) {
        observers.add(observer);
    }

    public void removeWizardObserver(WizardObserver observer) {
        observers.remove(observer);
    }

    public String getTitle() {
        if (brancher == null) {
            return title;
        }
        return branch != null ? branch.getTitle() : initial.getTitle();
    }

    /**
     * The ids of all steps known now; a branch adds its chosen wizard's steps once that is known.
     */
    public String[] getAllSteps() {
        if (brancher == null) {
            String[] steps = new String[pages.length];
            for (int i = 0; i < pages.length; i++) {
                steps[i] = pages[i].getStepId();
            }
            return steps;
        }
        List<String> steps = new ArrayList<String>(Arrays.asList(initial.getAllSteps()));
        if (branch != null) {
            steps.addAll(Arrays.asList(branch.getAllSteps()));
        }
        return steps.toArray(new String[steps.size()]);
    }

    public String getStepDescription(String step) {
        WizardPage page = pageFor(step);
        return page == null ? null : page.getStepDescription();
    }

    public String getCurrentStep() {
        return currentStep;
    }

    /**
     * The step before the current one, or null on the first step.
     */
    public String getPreviousStep() {
        if (brancher == null) {
            int index = indexOf(currentStep);
            return index > 0 ? pages[index - 1].getStepId() : null;
        }
        if (currentStep == null || initial.pageFor(currentStep) != null) {
            return initial.getPreviousStep();
        }
        String previous = branch.getPreviousStep();
        if (previous == null) {
            String[] initialSteps = initial.getAllSteps();
            previous = initialSteps[initialSteps.length - 1];
        }
        return previous;
    }

    /**
     * The step after the current one, or null on the last step. At the end of a branch's initial
     * page the controller is asked for the following wizard if none is chosen yet.
     */
    public String getNextStep() {
        if (brancher == null) {
            int index = indexOf(currentStep);
            return index >= 0 && index < pages.length - 1 ? pages[index + 1].getStepId() : null;
        }
        if (currentStep == null || initial.pageFor(currentStep) != null) {
            String next = initial.getNextStep();
            if (next == null) {
                Wizard following = branch != null ? branch : chooseBranch();
                next = following == null ? null : following.getAllSteps()[0];
            }
            return next;
        }
        return branch.getNextStep();
    }

    /**
     * Whether Finish applies on the current step: the last step of a wizard that has a result producer.
     */
    public boolean canFinish() {
        if (brancher == null) {
            return producer != null && currentStep != null
                    && currentStep.equals(pages[pages.length - 1].getStepId());
        }
        return branch != null && currentStep != null && branch.pageFor(currentStep) != null
                && branch.canFinish();
    }

    /**
     * The problem the current page reports, or null when it may go on.
     */
    public String getProblem() {
        WizardPage page = pageFor(currentStep);
        return page == null ? null : page.getProblem();
    }

    /**
     * Makes the given step the current one and returns its page, which then works on the given
     * settings.
     */
    public JComponent getNavigatorPanel(String step, Map settings) {
        this.settings = settings;
        if (brancher == null) {
            WizardPage page = pageFor(step);
            page.attach(this, settings);
            currentStep = step;
            fireSelectionChanged();
            page.pageShown();
            return page;
        }
        Wizard part = initial.pageFor(step) != null ? initial : branch;
        if (part == null) {
            part = chooseBranch();
        }
        part.parent = this;
        currentStep = step;
        JComponent panel = part.getNavigatorPanel(step, settings);
        fireSelectionChanged();
        return panel;
    }

    public WizardPanelNavResult allowBack(String step, Map settings) {
        return pageFor(step).allowBack(step, settings, this);
    }

    /**
     * Asks the page; when it lets a branch's initial page go on, the following wizard is chosen
     * again from the settings the page may just have stored.
     */
    public WizardPanelNavResult allowNext(String step, Map settings) {
        WizardPanelNavResult result = pageFor(step).allowNext(step, settings, this);
        if (result == WizardPanelNavResult.PROCEED && brancher != null && initial.pageFor(step) != null) {
            this.settings = settings;
            chooseBranch();
        }
        return result;
    }

    public WizardPanelNavResult allowFinish(String step, Map settings) {
        return pageFor(step).allowFinish(step, settings, this);
    }

    /**
     * Hands the settings to the result producer; returns its result, which may be a
     * {@link DeferredWizardResult} or a {@link Summary}.
     */
    public Object finish(Map settings) throws WizardException {
        if (brancher == null) {
            return producer.finish(settings);
        }
        this.settings = settings;
        Wizard following = branch != null ? branch : chooseBranch();
        return following.finish(settings);
    }

    /**
     * Asks the result producer whether the wizard may be cancelled.
     */
    public boolean cancel(Map settings) {
        if (brancher == null) {
            return producer.cancel(settings);
        }
        this.settings = settings;
        Wizard following = branch != null ? branch : chooseBranch();
        return following.cancel(settings);
    }

    /**
     * Called by a page of this wizard when its data or its problem changed.
     */
    void pageChanged() {
        fireNavigabilityChanged();
        if (parent != null) {
            parent.partChanged(this);
        }
    }

    private void partChanged(Wizard part) {
        if (part == initial && settings != null) {
            chooseBranch();
        }
        fireNavigabilityChanged();
    }

    /**
     * Asks the controller which wizard follows the initial page, for the current settings.
     */
    private Wizard chooseBranch() {
        String[] initialSteps = initial.getAllSteps();
        Wizard chosen = brancher.getWizardForStep(initialSteps[initialSteps.length - 1], settings);
        if (chosen != branch) {
            branch = chosen;
            if (chosen != null) {
                chosen.parent = this;
            }
            fireStepsChanged();
        }
        return chosen;
    }

    WizardPage pageFor(String step) {
        if (step == null) {
            return null;
        }
        if (brancher != null) {
            WizardPage page = initial.pageFor(step);
            if (page == null && branch != null) {
                page = branch.pageFor(step);
            }
            return page;
        }
        int index = indexOf(step);
        return index >= 0 ? pages[index] : null;
    }

    private int indexOf(String step) {
        for (int i = 0; i < pages.length; i++) {
            if (pages[i].getStepId().equals(step)) {
                return i;
            }
        }
        return -1;
    }

    private void fireStepsChanged() {
        for (WizardObserver observer : observers) {
            observer.stepsChanged(this);
        }
    }

    private void fireNavigabilityChanged() {
        for (WizardObserver observer : observers) {
            observer.navigabilityChanged(this);
        }
    }

    private void fireSelectionChanged() {
        for (WizardObserver observer : observers) {
            observer.selectionChanged(this);
        }
    }
}
