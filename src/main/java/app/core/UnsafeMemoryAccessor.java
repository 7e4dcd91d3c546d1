/*
 * Typed reads and writes for MemoryAccessor, built on sun.misc.Unsafe. Floats and doubles move as
 * their raw int or long bits. Byte and boolean access goes to the big- or little-endian
 * MemoryHelper method chosen by MemoryHelper.IS_BIG_ENDIAN. Getters take the offset first; setters
 * take the target first.
 */
package app.core;

import sun.misc.Unsafe;

public final class UnsafeMemoryAccessor extends MemoryAccessor {
  public UnsafeMemoryAccessor(Unsafe unsafe) {
    super(unsafe);
  }
  
  @Override
  public final double getDouble(long offset, Object target) {
    // Reads the long at the offset and reinterprets its bits; no numeric conversion is done.
    return Double.longBitsToDouble(this.unsafe.getLong(target, offset));
  }
  
  @Override
  public final float getFloat(long offset, Object target) {
    return Float.intBitsToFloat(this.unsafe.getInt(target, offset));
  }
  
  @Override
  public final void putBoolean(Object target, long offset, boolean value) {
    // A boolean is stored as one byte: 1 for true, 0 for false.
    if (MemoryHelper.IS_BIG_ENDIAN) {
      MemoryHelper.putByteBigEndian(target, offset, value ? ((byte)1) : ((byte)0));
    } else {
      MemoryHelper.putByteLittleEndian(target, offset, value ? ((byte)1) : ((byte)0));
    } 
  }
  
  @Override
  public final void putByte(Object target, long offset, byte value) {
    if (MemoryHelper.IS_BIG_ENDIAN) {
      MemoryHelper.putByteBigEndian(target, offset, value);
    } else {
      MemoryHelper.putByteLittleEndian(target, offset, value);
    } 
  }
  
  @Override
  public final void putDouble(Object target, long offset, double value) {
    this.unsafe.putLong(target, offset, Double.doubleToLongBits(value));
  }
  
  @Override
  public final void putFloat(Object target, long offset, float value) {
    this.unsafe.putInt(target, offset, Float.floatToIntBits(value));
  }
  
  @Override
  public final boolean getBoolean(long offset, Object target) {
    if (MemoryHelper.IS_BIG_ENDIAN)
      return MemoryHelper.getBooleanBigEndian(offset, target); 
    return MemoryHelper.getBooleanLittleEndian(offset, target);
  }
}
