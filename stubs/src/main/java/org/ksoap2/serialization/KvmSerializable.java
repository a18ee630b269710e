// Stand-in for ksoap2's org.ksoap2.serialization.KvmSerializable (not served): an object the envelope
// writes as a complex element, one child per property index.
package org.ksoap2.serialization;

import java.util.Hashtable;

public interface KvmSerializable {

    Object getProperty(int index);

    int getPropertyCount();

    void setProperty(int index, Object value);

    /** Fills info.name (the child element's name) and info.type for the property at index. */
    void getPropertyInfo(int index, Hashtable properties, PropertyInfo info);
}
