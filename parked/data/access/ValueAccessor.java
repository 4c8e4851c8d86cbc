package data.access;

import exception.Converter2;

import podcast.callbacks.Schema;

import records.Record;

import cursors.Cursor2;

/**
 * Reads column values by index. Some methods take a Record and others a Cursor2. The getValue
 * variants also take a converter factory and a fallback object.
 */
public interface ValueAccessor {

  ElementAccessor getElementAccessor(Cursor2 cursor, int col);

  double getDouble(Record resultSet, int col);

  char getChar(Cursor2 cursor, int col);

  Object getValue(Record resultSet, int col, Converter2 convertToSqlTypeFactory, Object nullSqlValue);

  int getInt(Record resultSet, int col);

  short getShort(Cursor2 cursor, int col);

  long getLong(Record resultSet, int col);

  byte getByte(Cursor2 cursor, int col);

  int getIndex(Record resultSet);

  Schema getSchema();

  String getString(Record resultSet, int col);

  boolean getBoolean(Record resultSet, int col);

  Object getConvertedValue(Record resultSet, int col, Converter2 convertToJavaTypeFactory, Object nullJavaValue);

  void end(Record resultSet);

  float getFloat(Cursor2 cursor2, int col);
}
