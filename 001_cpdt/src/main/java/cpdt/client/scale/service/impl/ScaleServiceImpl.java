package cpdt.client.scale.service.impl;

import cpdt.client.exception.ClientCommonException;
import cpdt.client.scale.ScaleConfig;
import cpdt.client.scale.service.ScaleAccessService;
import cpdt.client.scale.service.ScaleConfigService;
import cpdt.domain.mapper.xstream.XStreamJavaXMLMapper;
import cpdt.rule.util.ApplicationMessages;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.List;

import javax.sql.DataSource;

import org.springframework.jdbc.core.JdbcTemplate;

/**
 * Keeps the scale settings of this computer in the table SCALE_CONFIG of the local database, as the
 * XML of the {@link ScaleConfig}, and reads the weight from the scale port with them. Without stored
 * settings no scale is chosen.
 */
public class ScaleServiceImpl implements ScaleConfigService, ScaleAccessService {

    private static final int CONFIG_ID = 1;

    private final JdbcTemplate jdbcTemplate;
    private final ScalePort scalePort;
    private final XStreamJavaXMLMapper mapper = new XStreamJavaXMLMapper();

    public ScaleServiceImpl(DataSource dataSource, ScalePort scalePort) {
        this.jdbcTemplate = new JdbcTemplate(dataSource);
        this.scalePort = scalePort;
    }

    @Override
    public ScaleConfig getScaleConfig() {
        List<String> xml = jdbcTemplate.queryForList("SELECT CONFIG_XML FROM SCALE_CONFIG WHERE CONFIG_ID = ?",
                String.class, CONFIG_ID);
        if (!xml.isEmpty()) {
            return (ScaleConfig) mapper.fromXML(xml.get(0));
        }
        return new ScaleConfig();
    }

    @Override
    public void saveScaleConfig(ScaleConfig scaleConfig) {
        jdbcTemplate.update("MERGE INTO SCALE_CONFIG (CONFIG_ID, CONFIG_XML) KEY (CONFIG_ID) VALUES (?, ?)",
                CONFIG_ID, mapper.toXML(scaleConfig));
    }

    @Override
    public BigDecimal getWeight() {
        return getWeight(getScaleConfig());
    }

    /**
     * The weight in grams; ClientCommonException (M1401) when the scale does not answer to the settings.
     */
    @Override
    public BigDecimal getWeight(ScaleConfig scaleConfig) {
        try {
            return scalePort.readGrams(scaleConfig);
        } catch (IOException e) {
            throw new ClientCommonException(ApplicationMessages.M1401, e);
        }
    }

    @Override
    public boolean isScaleConnectButWrongSetting() {
        if (!scalePort.isScaleAttached()) {
            return false;
        }
        try {
            scalePort.readGrams(getScaleConfig());
            return false;
        } catch (IOException e) {
            return true;
        }
    }
}
