/*
 * Declares reads of one element at a time. The caller asks decodeElementIndex which element comes
 * next, reads it with the typed method that matches it, passing the same descriptor, and calls
 * endStructure when it is done.
 */
package data.access;

import kotlinx.serialization.DeserializationStrategy;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.modules.SerializersModule;

/**
 * Reads the values of a structure by element index, as kotlinx.serialization's CompositeDecoder does. The serializable
 * variants also take a deserializer and the previous value.
 */
public interface ValueAccessor {

  /**
   * Returns a Decoder for one element instead of a value, so that element can be read with
   * single-value calls.
   */
  Decoder decodeInlineElement(SerialDescriptor descriptor, int index);

  double decodeDoubleElement(SerialDescriptor descriptor, int index);

  char decodeCharElement(SerialDescriptor descriptor, int index);

  Object decodeSerializableElement(SerialDescriptor descriptor, int index, DeserializationStrategy deserializer, Object previousValue);

  int decodeIntElement(SerialDescriptor descriptor, int index);

  short decodeShortElement(SerialDescriptor descriptor, int index);

  long decodeLongElement(SerialDescriptor descriptor, int index);

  byte decodeByteElement(SerialDescriptor descriptor, int index);

  int decodeElementIndex(SerialDescriptor descriptor);

  SerializersModule getSerializersModule();

  String decodeStringElement(SerialDescriptor descriptor, int index);

  boolean decodeBooleanElement(SerialDescriptor descriptor, int index);

  /**
   * Takes the same arguments as decodeSerializableElement, for an element whose value may be null.
   */
  Object decodeNullableSerializableElement(SerialDescriptor descriptor, int index, DeserializationStrategy deserializer, Object previousValue);

  /**
   * Called after the last element of the structure has been read.
   */
  void endStructure(SerialDescriptor descriptor);

  float decodeFloatElement(SerialDescriptor descriptor, int index);
}
