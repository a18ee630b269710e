// Stand-in for ksoap2's org.ksoap2.serialization.Marshal (not served): the custom (de)serializer slot of
// SoapSerializationEnvelope.addMapping; the app always passes null, so the envelope's own rules apply.
package org.ksoap2.serialization;

public interface Marshal {
}
