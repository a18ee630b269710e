/*
 * Part of the clinic server stand-in: turns the children of a SOAP request element into JSON
 * (element with children -> object, repeated name -> array, i:nil or i:null -> null) and writes records as
 * SOAP answer elements (null -> left out, as a SOAP server does; array -> repeated element, whole numbers that fit an int typed xsd:int).
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

final class Xml {

    private static final String XSI = "http://www.w3.org/2001/XMLSchema-instance";

    private Xml() {
    }

    /** The parameters of a request element (top) or the value of one of its children. */
    static JsonElement read(Element e, boolean top) {
        if ("true".equals(e.getAttributeNS(XSI, "nil")) || "true".equals(e.getAttributeNS(XSI, "null"))) return JsonNull.INSTANCE;
        if (!top && ClinicServer.firstElement(e) == null) return new JsonPrimitive(e.getTextContent());
        JsonObject o = new JsonObject();
        Set<String> repeated = new HashSet<>();
        for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (!(n instanceof Element)) continue;
            String name = n.getLocalName() != null ? n.getLocalName() : n.getNodeName();
            JsonElement v = read((Element) n, false);
            if (!o.has(name)) {
                o.add(name, v);
                continue;
            }
            if (repeated.add(name)) {
                JsonArray a = new JsonArray();
                a.add(o.get(name));
                o.add(name, a);
            }
            o.getAsJsonArray(name).add(v);
        }
        return o;
    }

    static void write(StringBuilder sb, String name, JsonElement v) {
        if (v == null || v.isJsonNull()) return;
        if (v.isJsonArray()) {
            for (JsonElement e : v.getAsJsonArray()) write(sb, name, e);
        } else if (v.isJsonObject()) {
            sb.append('<').append(name).append('>');
            for (Map.Entry<String, JsonElement> e : v.getAsJsonObject().entrySet()) write(sb, e.getKey(), e.getValue());
            sb.append("</").append(name).append('>');
        } else {
            JsonPrimitive p = v.getAsJsonPrimitive();
            boolean integer = p.isNumber() && p.getAsString().matches("-?\\d{1,9}");
            sb.append('<').append(name).append(integer ? " xsi:type=\"xsd:int\">" : ">").append(esc(p.getAsString())).append("</").append(name).append('>');
        }
    }

    static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
