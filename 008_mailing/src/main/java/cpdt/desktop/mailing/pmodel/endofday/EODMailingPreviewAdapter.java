/*
 * An end-of-day mailing preview adapter that keeps all inherited preview behaviour and only
 * supplies the resource map for looking up texts.
 */
package cpdt.desktop.mailing.pmodel.endofday;

import com.jgoodies.uif.application.ResourceMap;

import cpdt.desktop.mailing.MailingResourceHelper;
import cpdt.desktop.mailing.pmodel.mailingpreview.MailingPreviewAdapter;
import cpdt.desktop.mailing.pmodel.mailingpreview.MailingPreviewModel;

public class EODMailingPreviewAdapter extends MailingPreviewAdapter {
	
	public EODMailingPreviewAdapter(MailingPreviewModel mailingPreviewModel) {
		super(mailingPreviewModel);
	}

	@Override
	protected ResourceMap getResourceMap() {
		// The resources come from the mailing module's shared helper, so the texts are shared with
		// other mailing screens that use it.
		return MailingResourceHelper.getResourceMap();
	}
	
}
