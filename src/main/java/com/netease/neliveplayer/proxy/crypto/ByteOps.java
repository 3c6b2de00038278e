/*
 * In-place byte helpers: reverse swaps elements between inclusive indices i and j, moving inward;
 * xor and applyKey XOR data with a repeating key and leave data unchanged for an empty key.
 */
package com.netease.neliveplayer.proxy.crypto;

import com.gardalix.StringResolver;
import com.netease.neliveplayer.util.log.Logger2;

public final class ByteOps
{
  public static void reverse(byte[] data, int i, int j)
  {
    while (i < j)
    {
      byte tmp = data[i];
      data[i] = data[j];
      data[j] = tmp;
      i++;
      j--;
    }
  }

  public static void xor(byte[] data, byte[] key)
  {
    Logger2.log(StringResolver.resolve(""),
            StringResolver.resolve("") + data.length);
      if (key.length == 0)
      {
          return;
      }
      for (int i = 0; i < data.length; i++)
      {
          // The key repeats cyclically: with a 3-byte key, data[4] uses key[1].
          data[i] ^= key[i % key.length];
      }
  }

  public static void applyKey(byte[] data, byte[] key)
  {
    xor(data, key);
  }
}
