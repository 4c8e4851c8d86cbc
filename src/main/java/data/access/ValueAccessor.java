package data.access;

import kotlinx.serialization.DeserializationStrategy;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.modules.SerializersModule;

/**
 * Reads the values of a structure by element index, as kotlinx.serialization's CompositeDecoder does. The getValue
 * variants also take a converter factory and a fallback object.
 */
public interface ValueAccessor {

  Decoder getElementAccessor(SerialDescriptor cursor, int col);

  double getDouble(SerialDescriptor resultSet, int col);

  char getChar(SerialDescriptor cursor, int col);

  Object getValue(SerialDescriptor resultSet, int col, DeserializationStrategy convertToSqlTypeFactory, Object nullSqlValue);

  int getInt(SerialDescriptor resultSet, int col);

  short getShort(SerialDescriptor cursor, int col);

  long getLong(SerialDescriptor resultSet, int col);

  byte getByte(SerialDescriptor cursor, int col);

  int getIndex(SerialDescriptor resultSet);

  SerializersModule getSchema();

  String getString(SerialDescriptor resultSet, int col);

  boolean getBoolean(SerialDescriptor resultSet, int col);

  Object getConvertedValue(SerialDescriptor resultSet, int col, DeserializationStrategy convertToJavaTypeFactory, Object nullJavaValue);

  void end(SerialDescriptor resultSet);

  float getFloat(SerialDescriptor cursor2, int col);
}
