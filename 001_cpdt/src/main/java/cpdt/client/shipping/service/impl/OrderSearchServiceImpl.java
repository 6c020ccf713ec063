/*
 * Looks up an order file by id in a configured directory, reads it as UTF-8 XML into a delivery
 * request, and detaches that request so it can be saved as a new one in the given job.
 * setOrderSearchDirectory must be called first; until then every lookup returns null.
 */
package cpdt.client.shipping.service.impl;

import cpdt.client.shipping.service.OrderSearchService;
import cpdt.domain.dr.DeliveryRequest;
import cpdt.domain.job.Job;
import cpdt.domain.mapper.xstream.XStreamJavaXMLMapper;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

import org.apache.commons.io.FileUtils;

/**
 * Order files dropped in the order search directory: the file &lt;order id&gt;.xml holds a
 * delivery request as XML, which becomes a new request of the given job.
 */
public class OrderSearchServiceImpl implements OrderSearchService {

    private final XStreamJavaXMLMapper mapper = new XStreamJavaXMLMapper();
    private File orderSearchDirectory;

    @Override
    public void setOrderSearchDirectory(File directory) {
        this.orderSearchDirectory = directory;
    }

    @Override
    public DeliveryRequest createDRFromOrderFile(String orderId, Job job) {
        if (orderSearchDirectory == null || orderId == null) {
            return null;
        }
        // The id is trimmed first, so " 1001 " opens 1001.xml.
        File orderFile = new File(orderSearchDirectory, orderId.trim() + ".xml");
        if (!orderFile.isFile()) {
            return null;
        }
        try {
            DeliveryRequest dr = (DeliveryRequest) mapper.fromXML(FileUtils.readFileToString(orderFile, StandardCharsets.UTF_8));
            // Clearing the id and status makes this a new, unsaved request in the target job
            // rather than a copy tied to the stored one.
            dr.setId(null);
            dr.setStatus(null);
            dr.setJobId(job.getId());
            return dr;
        } catch (IOException e) {
            throw new IllegalStateException("The order file " + orderFile + " cannot be read", e);
        }
    }
}
