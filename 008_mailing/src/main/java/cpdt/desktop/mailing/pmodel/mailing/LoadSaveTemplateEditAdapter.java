/*
 * Binds a LoadSaveTemplateModel to two selectable lists, DR templates and jobs. Each list is
 * fetched once, on the first call to its getter, and then reused. Its selection is tied to a model
 * property through getValueModel, so picking an item writes selectedTemplate or detination on the
 * model.
 */
package cpdt.desktop.mailing.pmodel.mailing;

import com.jgoodies.binding.list.SelectionInList;

import cpdt.desktop.global.BeanManager;
import cpdt.desktop.mailing.util.TemplateUtil;
import cpdt.desktop.pmodel.wrapper.WrappedBeanAdapter;
import cpdt.domain.job.Job;
import cpdt.domain.mailing.DrTemplate;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class LoadSaveTemplateEditAdapter extends WrappedBeanAdapter<LoadSaveTemplateModel> {
    private SelectionInList<DrTemplate> templatesSelectionInList;
    private SelectionInList<Job> jobSelectionInList;

    public LoadSaveTemplateEditAdapter() {
        super(new LoadSaveTemplateModel(), true);
    }

    public LoadSaveTemplateEditAdapter(LoadSaveTemplateModel model) {
        super(model);
    }

    public SelectionInList<DrTemplate> getTemplatesSelectionInList() {
        if (templatesSelectionInList == null) {
            // First call only: templates come from TemplateUtil.getDrTemplates(false), and the
            // selection holder is the selectedTemplate value model, so list selection and model
            // stay in step.
            List<DrTemplate> templatesList = TemplateUtil.getDrTemplates(false);
            templatesSelectionInList = new SelectionInList<DrTemplate>(templatesList, getValueModel(LoadSaveTemplateModel.PROP_SELECTED_TEMPLATE));
        }
        return templatesSelectionInList;
    }

    public SelectionInList<Job> getJobSelectionInList() {
        if (jobSelectionInList == null) {
            List<Job> jobList = getJobList();
            jobSelectionInList = new SelectionInList<Job>(jobList, getValueModel(LoadSaveTemplateModel.PROP_DESTINATION));
        }
        return jobSelectionInList;
    }

    private List<Job> getJobList() {
        // The list from the service is sorted in place below and returned as is, not copied.
        List<Job> jobs = BeanManager.getJobService().getJobs();

        // Default job first, the rest by name ignoring case
        Comparator<Job> comparator = new Comparator<Job>() {
            public int compare(Job o1, Job o2) {
                if (o1.isDefaultJob()) {
                    // Two default jobs compare equal; Collections.sort is stable, so they keep the
                    // order the service gave them.
                    return (o2.isDefaultJob()) ? 0 : -1;
                } else if (o2.isDefaultJob()) {
                    return 1;
                } else {
                    // For example "alpha" sorts before "Beta"; a non-default job with a null name
                    // throws NullPointerException here.
                    return (o1.getName().compareToIgnoreCase(o2.getName()));
                }
            }

            public boolean equals(Object obj) {
                return false;
            }
        };
        
        Collections.sort(jobs, comparator);

        return jobs;
    }


}
