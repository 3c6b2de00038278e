/*
 * Turns a Base64 public key into a PublicKey and checks a signature over raw bytes with it. Both
 * algorithm names come from StringResolver.
 */
package app.channel;

import android.util.Base64;

import com.gardalix.StringResolver;

import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

public final class SignatureVerifier
{

	private static String algorithm = StringResolver.resolve("");

	public static PublicKey getPublicKey(String base64PublicKey) throws Exception
	{
		try
		{
			byte[] encodedPublicKey = Base64.decode(base64PublicKey, Base64.NO_WRAP);
			KeyFactory kf = KeyFactory.getInstance(algorithm);
			PublicKey publicKey = kf.generatePublic(new X509EncodedKeySpec(encodedPublicKey));
			return publicKey;
		} 
		catch (NoSuchAlgorithmException e)
		{
			throw new Exception(StringResolver.resolve(""));
		} 
		catch (InvalidKeySpecException e)
		{
			throw new Exception(StringResolver.resolve(""));
		} 
		catch (NullPointerException e)
		{
			throw new Exception(StringResolver.resolve(""));
		}
	}

	public static boolean verify(byte[] originData, PublicKey publicKey, byte[] signData) throws Exception
	{
		// A fresh Signature per call keeps calls independent, and a signature that does not match
		// returns false.
		java.security.Signature signature = java.security.Signature.getInstance(StringResolver.resolve(""));
		signature.initVerify(publicKey);
		signature.update(originData);
		return signature.verify(signData);
	}

}
