/*
 * Turns byte arrays into lower-case hex, two characters per byte, by three routes that give the
 * same result. It also wraps RsaUtils calls, printing any exception and returning null.
 */
package com.rs.dhb.utils;

public class HexCodec {

	private static final char[] HEX_DIGITS = { '0', '1', '2', '3', '4', '5',
			'6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };

	public static String toHex(byte[] data) {
		char[] out = new char[data.length * 2];
		int index = 0;
		for (byte datum : data) {
			int value = datum;
			// Java bytes are signed, so -1 becomes 255 and encodes as "ff"; 0x3A (58) gives digits
			// 3 and 10, which is "3a".
			if (value < 0) {
				value += 256;
			}
			out[index++] = HEX_DIGITS[value / 16];
			out[index++] = HEX_DIGITS[value % 16];
		}
		return new String(out);
	}

	public static String toHexFast(byte[] data) {
		char[] out = new char[data.length * 2];
		for (int i = 0, index = 0; i < data.length; i++) {
			byte current = data[i];
			// The byte is widened with sign extension, but the 0x0F mask keeps only the high
			// nibble, so 0xAB (-85) yields 'a' and then 'b'.
			out[index++] = HEX_DIGITS[(current >>> 4) & 0x0F];
			out[index++] = HEX_DIGITS[current & 0x0F];
		}
		return new String(out);
	}

	public static String toHexFormatted(byte[] data) {
		StringBuilder sb = new StringBuilder(data.length * 2);
		for (byte b : data) {
			sb.append(String.format("%02x", new Integer(b & 0xff)));
		}
		return sb.toString();
	}

	public static String rsaDecrypt(String data, String key) {
		try {
			// The arguments go to RsaUtils in reverse order, key first.
			return RsaUtils.decrypt(key, data);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 公钥加密
	 * 
	 * @param password
	 * @param key
	 * @return
	 */
	public static String rsaEncryptWithPublicKey(String password, String key) {
		try {
			// The key arrives as Base64-encoded PEM text, and its header and footer lines are
			// stripped. The returned string is turned into bytes with the default charset, and
			// those bytes are hex-encoded.
			String publicKey = new String(Base64Utils.decode(key));
			publicKey = publicKey.replace("-----BEGIN PUBLIC KEY-----\n", "");
			publicKey = publicKey.replace("\n-----END PUBLIC KEY-----", "");
			return toHex(RsaUtils.encryptByPublicKey(publicKey, password).getBytes());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

}
