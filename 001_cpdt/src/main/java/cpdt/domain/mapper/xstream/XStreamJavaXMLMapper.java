package cpdt.domain.mapper.xstream;

import com.thoughtworks.xstream.XStream;

import cpdt.domain.common.DomainObjectCloner;

/**
 * Maps domain objects to XML and back with XStream. A clone is an XML round trip, so it is a deep
 * copy that shares nothing with the original.
 * <p>
 * Only the program's own types ({@code cpdt.**}) and XStream's default set of JDK value and
 * collection types may be read back.
 */
public class XStreamJavaXMLMapper implements DomainObjectCloner {

    private final XStream xstream;

    public XStreamJavaXMLMapper() {
        xstream = new XStream();
        xstream.setClassLoader(XStreamJavaXMLMapper.class.getClassLoader());
        xstream.allowTypesByWildcard(new String[] {"cpdt.**"});
    }

    /**
     * Returns the XML form of the object.
     */
    public String toXML(Object object) {
        return xstream.toXML(object);
    }

    /**
     * Returns the object the XML was made from.
     */
    public Object fromXML(String xml) {
        return xstream.fromXML(xml);
    }

    /**
     * Returns a deep copy of the object, or null for null.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T> T createClone(T object) {
        if (object == null) {
            return null;
        }
        return (T) fromXML(toXML(object));
    }
}
