// Stand-in for ksoap2's org.ksoap2.serialization.SoapSerializationEnvelope (not served): writes the SOAP 1.1
// request from bodyOut (a SoapObject whose properties become child elements, KvmSerializable values
// nested elements typed by addMapping) and parses the answer into bodyIn (SoapObject / SoapPrimitive tree, xsd:int as Integer,
// or a SoapFault).
package org.ksoap2.serialization;

import org.ksoap2.SoapFault;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

/**
 * Builds the request XML as one string in writeRequest, where nested typed elements take namespace
 * prefixes n1, n2 and so on from a counter shared through the recursion of writeValue; parse walks
 * to the first element inside Body and turns it into bodyIn, which getResponse then unpacks.
 */
public class SoapSerializationEnvelope {

    public static final int VER11 = 110;
    static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";
    static final String XSI = "http://www.w3.org/2001/XMLSchema-instance";
    static final String XSD = "http://www.w3.org/2001/XMLSchema";
    static final String ENC = "http://schemas.xmlsoap.org/soap/encoding/";

    /** The request: a SoapObject (the operation element in the service namespace). */
    public Object bodyOut;
    /** The answer: the operation's response element as a SoapObject, or a SoapFault. */
    public Object bodyIn;

    private final int version;
    private final Map<Class, String[]> classToType = new HashMap<>();

    public SoapSerializationEnvelope(int version) {
        // The version is stored but never read, so SOAP 1.1 namespaces are always written; in
        // ksoap2 the version (VER10, VER11 or VER12) chooses the envelope and encoding namespaces.
        this.version = version;
    }

    /** Ties clazz to the xsi:type namespace:name written for its values. */
    public void addMapping(String namespace, String name, Class clazz, Marshal marshal) {
        // The marshal argument is ignored in this stub; in ksoap2 a non-null Marshal is registered
        // to read and write values of that class.
        classToType.put(clazz, new String[]{namespace, name});
    }

    /** The answer's result: its only property, all of them when there are several, or the fault thrown. */
    public Object getResponse() throws SoapFault {
        if (bodyIn instanceof SoapFault) {
            throw (SoapFault) bodyIn;
        }
        if (!(bodyIn instanceof SoapObject)) {
            return null;
        }
        SoapObject body = (SoapObject) bodyIn;
        if (body.getPropertyCount() == 0) {
            return null;
        }
        if (body.getPropertyCount() == 1) {
            return body.getProperty(0);
        }
        // Several properties come back as an ArrayList here, whereas ksoap2 returns them in a
        // java.util.Vector.
        List<Object> all = new ArrayList<>();
        for (int i = 0; i < body.getPropertyCount(); i++) {
            all.add(body.getProperty(i));
        }
        return all;
    }

    // ---------------------------------------------------------------- request

    /**
     * The request document. Children are unqualified unless qualified is set (.NET style: in the
     * operation's namespace).
     */
    public String writeRequest(boolean qualified) {
        StringBuilder sb = new StringBuilder();
        sb.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
        sb.append("<v:Envelope xmlns:i=\"").append(XSI).append("\" xmlns:d=\"").append(XSD)
                .append("\" xmlns:c=\"").append(ENC).append("\" xmlns:v=\"").append(ENV).append("\">");
        sb.append("<v:Header/><v:Body>");
        if (bodyOut instanceof SoapObject) {
            SoapObject op = (SoapObject) bodyOut;
            int[] counter = {1};
            sb.append("<n0:").append(op.getName()).append(" xmlns:n0=\"").append(esc(op.getNamespace())).append("\">");
            String childNs = qualified ? "n0:" : "";
            for (int i = 0; i < op.getPropertyCount(); i++) {
                PropertyInfo p = op.getPropertyInfo(i);
                writeValue(sb, childNs + p.name, p.value, counter);
            }
            sb.append("</n0:").append(op.getName()).append('>');
        } else if (bodyOut != null) {
            sb.append(bodyOut);
        }
        sb.append("</v:Body></v:Envelope>");
        return sb.toString();
    }

    private void writeValue(StringBuilder sb, String tag, Object value, int[] counter) {
        if (value == null) {
            sb.append('<').append(tag).append(" i:nil=\"true\"/>");
        } else if (value instanceof List) {
            for (Object item : (List) value) {
                writeValue(sb, tag, item, counter);
            }
        } else if (value instanceof SoapObject) {
            SoapObject o = (SoapObject) value;
            String prefix = "n" + counter[0]++;
            sb.append('<').append(tag).append(" i:type=\"").append(prefix).append(':').append(o.getName())
                    .append("\" xmlns:").append(prefix).append("=\"").append(esc(o.getNamespace())).append("\">");
            for (int i = 0; i < o.getPropertyCount(); i++) {
                PropertyInfo p = o.getPropertyInfo(i);
                writeValue(sb, p.name, p.value, counter);
            }
            sb.append("</").append(tag).append('>');
        } else if (value instanceof KvmSerializable) {
            KvmSerializable k = (KvmSerializable) value;
            String[] type = classToType.get(value.getClass());
            sb.append('<').append(tag);
            if (type != null) {
                String prefix = "n" + counter[0]++;
                sb.append(" i:type=\"").append(prefix).append(':').append(type[1]).append("\" xmlns:").append(prefix)
                        .append("=\"").append(esc(type[0])).append('"');
            }
            sb.append('>');
            Hashtable properties = new Hashtable();
            for (int i = 0; i < k.getPropertyCount(); i++) {
                PropertyInfo info = new PropertyInfo();
                k.getPropertyInfo(i, properties, info);
                writeValue(sb, info.name, k.getProperty(i), counter);
            }
            sb.append("</").append(tag).append('>');
        } else {
            sb.append('<').append(tag).append(" i:type=\"d:").append(xsdType(value)).append("\">")
                    .append(esc(value.toString())).append("</").append(tag).append('>');
        }
    }

    private static String xsdType(Object value) {
        if (value instanceof Integer || value instanceof Short || value instanceof Byte) return "int";
        if (value instanceof Long) return "long";
        if (value instanceof Boolean) return "boolean";
        if (value instanceof Double) return "double";
        if (value instanceof Float) return "float";
        return "string";
    }

    private static String esc(String s) {
        if (s == null) return "";
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    // ---------------------------------------------------------------- answer

    /** Reads the answer document: the first element of the Body becomes bodyIn. */
    public void parseResponse(InputStream in) throws IOException, XmlPullParserException {
        XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
        factory.setNamespaceAware(true);
        XmlPullParser parser = factory.newPullParser();
        parser.setInput(in, null);
        parse(parser);
    }

    /** Reads the answer document from a namespace-aware parser: the first element of the Body becomes bodyIn. */
    public void parse(XmlPullParser parser) throws IOException, XmlPullParserException {
        bodyIn = null;
        boolean inBody = false;
        for (int event = parser.next(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
            if (event != XmlPullParser.START_TAG) continue;
            if (!inBody) {
                inBody = "Body".equals(parser.getName());
                continue;
            }
            bodyIn = "Fault".equals(parser.getName()) ? readFault(parser) : readElement(parser, true);
            return;
        }
        if (!inBody) {
            throw new XmlPullParserException("no SOAP Body in the answer");
        }
    }

    private static SoapFault readFault(XmlPullParser parser) throws IOException, XmlPullParserException {
        Map<String, String> parts = new HashMap<>();
        int depth = parser.getDepth();
        while (!(parser.next() == XmlPullParser.END_TAG && parser.getDepth() == depth)) {
            if (parser.getEventType() == XmlPullParser.START_TAG && parser.getDepth() == depth + 1) {
                String name = parser.getName();
                parts.put(name, readText(parser));
            }
        }
        return new SoapFault(parts.get("faultcode"), parts.get("faultstring"), parts.get("faultactor"), parts.get("detail"));
    }

    /** All text inside the current element (its children's too), leaving the parser on its end tag. */
    private static String readText(XmlPullParser parser) throws IOException, XmlPullParserException {
        StringBuilder sb = new StringBuilder();
        int depth = parser.getDepth();
        while (!(parser.next() == XmlPullParser.END_TAG && parser.getDepth() == depth)) {
            if (parser.getEventType() == XmlPullParser.TEXT) sb.append(parser.getText());
        }
        return sb.toString().trim();
    }

    /**
     * The current element: with child elements (or empty) a SoapObject named after its xsi:type
     * ("anyType" when untyped), with text typed xsd:int an Integer (as ksoap2's default mapping reads
     * it), with other text a SoapPrimitive, with i:nil null. The top element keeps its own name.
     */
    private static Object readElement(XmlPullParser parser, boolean top) throws IOException, XmlPullParserException {
        String nil = parser.getAttributeValue(XSI, "nil");
        String xsiType = parser.getAttributeValue(XSI, "type");
        String typeNs = "";
        String typeName = null;
        if (xsiType != null) {
            int colon = xsiType.indexOf(':');
            typeName = colon < 0 ? xsiType : xsiType.substring(colon + 1);
            String ns = parser.getNamespace(colon < 0 ? null : xsiType.substring(0, colon));
            typeNs = ns == null ? "" : ns;
        }
        SoapObject object = top ? new SoapObject(parser.getNamespace(), parser.getName())
                : new SoapObject(typeNs, typeName == null ? "anyType" : typeName);
        StringBuilder text = new StringBuilder();
        boolean children = false;
        int depth = parser.getDepth();
        while (!(parser.next() == XmlPullParser.END_TAG && parser.getDepth() == depth)) {
            int event = parser.getEventType();
            if (event == XmlPullParser.START_TAG) {
                children = true;
                String name = parser.getName();
                object.addProperty(name, readElement(parser, false));
            } else if (event == XmlPullParser.TEXT && !children) {
                text.append(parser.getText());
            }
        }
        if ("true".equals(nil) || "1".equals(nil)) {
            return null;
        }
        if (top || children || text.length() == 0) {
            return object;
        }
        if (XSD.equals(typeNs) && "int".equals(typeName)) {
            return Integer.valueOf(text.toString().trim());
        }
        return new SoapPrimitive(typeNs, typeName == null ? "string" : typeName, text.toString());
    }
}
