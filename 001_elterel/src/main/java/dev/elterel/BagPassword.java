/*
 * Stores a backpack lock as the owner's UUID text, a hex salt and a hex PBKDF2 digest, and a codec
 * serializes it. Creating a lock checks the password, draws a random salt and derives the digest.
 * Checking a guess derives again with the stored salt and compares the bytes.
 */
package dev.elterel;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.HexFormat;
import java.util.UUID;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

public record BagPassword(String owner, String salt, String digest) {
	public static final Codec<BagPassword> CODEC = RecordCodecBuilder.create(i -> i
		.group(Codec.STRING.fieldOf("owner").forGetter(BagPassword::owner),
			Codec.STRING.fieldOf("salt").forGetter(BagPassword::salt),
			Codec.STRING.fieldOf("digest").forGetter(BagPassword::digest))
		.apply(i, BagPassword::new));

	public BagPassword {
		// Throws IllegalArgumentException for text that is not a UUID; the salt must be 16 bytes
		// and the digest 32 bytes, both in lowercase hex.
		UUID.fromString(owner);
		if (!salt.matches("[0-9a-f]{32}") || !digest.matches("[0-9a-f]{64}"))
			throw new IllegalArgumentException("Invalid lock");
	}

	public static BagPassword create(UUID owner, String password) {
		if (password.length() < 4 || password.length() > 64
			|| password.codePoints().anyMatch(Character::isISOControl))
			throw new IllegalArgumentException("feature_password_length");
		byte[] salt = new byte[16];
		new SecureRandom().nextBytes(salt);
		String encoded = HexFormat.of().formatHex(salt);
		return new BagPassword(owner.toString(), encoded, derive(password,
			encoded));
	}

	public boolean matches(String password) {
		// A length outside the range that create accepts fails here without running the slow
		// derivation.
		if (password.length() < 4 || password.length() > 64) return false;
		// Compares in time that does not depend on where the bytes differ.
		return MessageDigest.isEqual(HexFormat.of().parseHex(digest),
			HexFormat.of().parseHex(derive(password, salt)));
	}

	private static String derive(String password, String salt) {
		PBEKeySpec spec = new PBEKeySpec(password.toCharArray(),
			HexFormat.of().parseHex(salt), 120_000, 256);
		try {
			return HexFormat.of().formatHex(SecretKeyFactory
				.getInstance("PBKDF2WithHmacSHA256").generateSecret(spec)
				.getEncoded());
		} catch (GeneralSecurityException error) {
			throw new IllegalStateException("Password service unavailable", error);
		} finally {
			spec.clearPassword();
		}
	}
}
