// Stand-in for ksoap2's org.ksoap2.serialization.SoapPrimitive (not served): a simple (text) value of a
// SOAP answer, with the namespace and name of its xsi:type.
package org.ksoap2.serialization;

public class SoapPrimitive {

    private final String namespace;
    private final String name;
    private final Object value;

    public SoapPrimitive(String namespace, String name, Object value) {
        this.namespace = namespace;
        this.name = name;
        this.value = value;
    }

    public Object getValue() {
        return value;
    }

    public String getName() {
        return name;
    }

    public String getNamespace() {
        return namespace;
    }

    @Override
    public String toString() {
        return value == null ? null : value.toString();
    }
}
