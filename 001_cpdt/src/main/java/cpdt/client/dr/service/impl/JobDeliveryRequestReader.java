package cpdt.client.dr.service.impl;

import cpdt.domain.common.JobId;
import cpdt.domain.dr.DeliveryRequest;
import cpdt.domain.dr.DeliveryRequestStatus;
import cpdt.domain.mapper.xstream.XStreamJavaXMLMapper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.sql.DataSource;

import org.springframework.jdbc.core.JdbcTemplate;

/**
 * Reads the delivery requests of a job from the table DELIVERY_REQUEST of the local database, in
 * the order they were first stored there (the original order of a bulk operation).
 */
class JobDeliveryRequestReader {

    private final JdbcTemplate jdbcTemplate;
    private final XStreamJavaXMLMapper mapper = new XStreamJavaXMLMapper();

    JobDeliveryRequestReader(DataSource dataSource) {
        this.jdbcTemplate = new JdbcTemplate(dataSource);
    }

    /** The job's requests in one of the statuses, all of them when statuses is null. */
    List<DeliveryRequest> read(JobId jobId, Collection<DeliveryRequestStatus> statuses) {
        StringBuilder sql = new StringBuilder("SELECT DR_XML FROM DELIVERY_REQUEST WHERE JOB_ID = ?");
        List<Object> args = new ArrayList<Object>();
        args.add(jobId.toString());
        if (statuses != null) {
            sql.append(" AND STATUS IN (");
            int i = 0;
            for (DeliveryRequestStatus status : statuses) {
                sql.append(i++ == 0 ? "?" : ", ?");
                args.add(status.name());
            }
            sql.append(")");
        }
        sql.append(" ORDER BY _ROWID_");
        List<DeliveryRequest> drs = new ArrayList<DeliveryRequest>();
        for (String xml : jdbcTemplate.queryForList(sql.toString(), String.class, args.toArray())) {
            drs.add((DeliveryRequest) mapper.fromXML(xml));
        }
        return drs;
    }
}
