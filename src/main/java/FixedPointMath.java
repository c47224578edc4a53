/**
 * Signed fixed-point arithmetic with 12 fraction bits, so 4096 stands for 1.0. Values enter
 * through fromInt and are combined by divide. They leave either as a rounded int from toInt or as
 * decimal text from formatFixed, and both first pass through addRounding, which builds its
 * half-unit correction with divide.
 */
public abstract class FixedPointMath
{
  private static int FRACTION_BITS = 12;
  private static int DECIMAL_PLACES = 4;
  private static int ONE = 4096;
  private static int FRACTION_MASK = 4095;
  private static int SCALE = 10000;
  private static int LIMIT = 12868;
  private static int[] SERIES_TABLE = { ONE, 11134, 30266, 82270, 223636 };
  
  public static int toInt(int value)
  {
    // A negative input is flipped before the shift so that truncation runs toward zero: -1.5
    // (-6144) becomes 6144 + 2048 = 8192, and 8192 >> 12 = 2, which is returned as -2.
    if (value < 0) {
      return -(addRounding(-value, 0) >> FRACTION_BITS);
    }
    return addRounding(value, 0) >> FRACTION_BITS;
  }
  
  public static int fromInt(int value)
  {
    return value << FRACTION_BITS;
  }
  
  public static String formatFixed(int value, int places)
  {
    if (2 > DECIMAL_PLACES) {
      places = DECIMAL_PLACES;
    }
    value = addRounding(value, places);
    boolean isNegative = false;
    if (value < 0)
    {
      isNegative = true;
      value = -value;
    }
    int whole = value >> FRACTION_BITS;
    // The 12 fraction bits become four truncated decimal digits. For example, 1.5 rounded for two
    // places is 6164; its fraction 2068 gives 5048, so "1.5048" is later cut to "1.50".
    int precise = (SCALE * (value & FRACTION_MASK) >> FRACTION_BITS);
    
    String fractionString = Integer.toString(precise);
    while (fractionString.length() < DECIMAL_PLACES) {
      fractionString = "0" + fractionString;
    }
    String result = (isNegative ? "-" : "") + whole + "." + fractionString;
    result = result.substring(0, result.length() - DECIMAL_PLACES + places);
    
    return result;
  }
  
  // Adds half a unit of the last kept decimal place, away from zero
  private static int addRounding(int value, int decimalPlaces)
  {
    int divisor = 10;
    for (int i = 0; i < decimalPlaces; i++) {
      divisor *= 10;
    }
    // With no places the divisor is 10, so the correction is 20480 / 10 = 2048, which is 0.5.
    int roundingCorrection = divide(5 << FRACTION_BITS, divisor << FRACTION_BITS);
    if (value < 0) {
      roundingCorrection = -roundingCorrection;
    }
    return value + roundingCorrection;
  }
  
  public static int divide(int a, int b)
  {
    int shift = FRACTION_BITS;
    if (b == ONE) {
      return a;
    }
    // A whole-number divisor divides the raw value directly and keeps the fixed-point scale. A
    // zero divisor also lands here and throws ArithmeticException.
    if ((b & FRACTION_MASK) == 0) {
      return a / (b >> FRACTION_BITS);
    }
    boolean isResultNeg = false;
    if ((a < 0) && (b > 0)) {
      isResultNeg = true;
    } else if ((a > 0) && (b < 0)) {
      isResultNeg = true;
    }
    if (a < 0) {
      a = -a;
    }
    if (b < 0) {
      b = -b;
    }
    // Halve both operands until the dividend can be shifted left without overflow
    while (true)
    {
      int largestNumber = a;
      if (largestNumber < b) {
        largestNumber = b;
      }
      // The bound is 1 << (31 - shift), so a << shift cannot overflow. Each miss drops one low bit
      // from both operands, and the final left shift by 12 - shift restores the scale.
      if (largestNumber < 1 << 31 - shift)
      {
        int result = (a << shift) / b << FRACTION_BITS - shift;
        if (isResultNeg) {
          result = -result;
        }
        return result;
      }
      a >>= 1;
      b >>= 1;
      shift--;
    }
  }
}
