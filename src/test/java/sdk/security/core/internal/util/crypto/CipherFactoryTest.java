package sdk.security.core.internal.util.crypto;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The crypto entry the device-id stores use: fresh key material, its bytes, and the key derivation. */
@RunWith(RobolectricTestRunner.class)
public class CipherFactoryTest {

    private final CipherFactory factory = CipherFactory.getInstance();

    @Test
    public void keyMaterialIsFreshHexOf128Bits() {
        String key = factory.generate(CipherFactory.KeyType.KEY_MATERIAL);
        assertTrue(key.matches("[0-9a-f]{32}"));
        assertNotEquals(key, factory.generate(CipherFactory.KeyType.KEY_MATERIAL));
        assertEquals(16, factory.toBytes(key).length);
        assertArrayEquals(new byte[0], factory.toBytes("not hex"));
    }

    @Test
    public void keyDerivationStopsAtItsHiddenAlgorithmName() {
        assertNull(factory.combine("pass".toCharArray(), factory.toBytes(factory.generate(CipherFactory.KeyType.KEY_MATERIAL))));
        assertEquals("", factory.encrypt("value"));
    }
}
