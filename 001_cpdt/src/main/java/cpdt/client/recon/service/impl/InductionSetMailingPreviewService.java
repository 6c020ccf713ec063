package cpdt.client.recon.service.impl;

import cpdt.domain.mailing.preview.MailingPreview;
import cpdt.domain.recon.InductionSetId;

/**
 * The statement of mailing of a processed induction set.
 */
public interface InductionSetMailingPreviewService {

    MailingPreview getMailingPreview(InductionSetId inductionSetId);
}
