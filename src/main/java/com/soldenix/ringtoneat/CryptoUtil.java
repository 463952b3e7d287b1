/*
 * Turns a string into a hex text token and back. encrypt runs the string's bytes through a cipher
 * and passes the output to bytesToHex. decrypt passes the output of hexToBytes through the
 * matching cipher and rebuilds a string. A round trip works only with the same password and
 * platform charset on both sides.
 */
package com.soldenix.ringtoneat;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

public class CryptoUtil {
    /*
     * Encrypts and decrypts with AES, using the bytes of the given password
     * as the key. The ciphertext is encoded as hex characters.
    */
    public static int keyLength = 16;
    public static String encrypt(String toEncrypt, String UserPassword) throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        // getBytes uses the platform default charset. AES accepts only 16, 24 or 32 key bytes, so
        // a password of any other byte length makes init throw InvalidKeyException.
        SecretKeySpec sks = new SecretKeySpec(UserPassword.getBytes(), "AES");
        Cipher cipher = Cipher.getInstance("AES");
        cipher.init(Cipher.ENCRYPT_MODE, sks);
        byte[] result = cipher.doFinal(toEncrypt.getBytes());
        return bytesToHex(result);
    }

   public static String bytesToHex(byte[] bytes) {
       // Null or empty input gives null rather than an empty string.
       if (bytes == null || bytes.length == 0) return null;
       StringBuffer hexString = new StringBuffer(bytes.length*2);
       for (int i = 0; i < bytes.length; i++) {
           // Masking with 0xFF makes the byte unsigned, and the leading zero pads one-digit
           // values: byte -1 gives ff and byte 10 gives 0a.
           String number = "0"+ Integer.toHexString(bytes[i]&0xFF);
           hexString.append(number.substring(number.length()-2));
       }
       return hexString.toString();
   }

   public static byte[] hexToBytes(String hexString) {
       if (hexString == null || hexString.length() == 0) return null;
       // Each byte takes two hex characters, and an odd trailing character is ignored: "0aff"
       // gives bytes 0x0a and 0xff.
       byte[] bytes = new byte[hexString.length()/2];
       for (int i = 0; i < bytes.length; i++) {
           bytes[i] = (byte) Integer.parseInt(hexString.substring(i*2, i*2+2), 16);
       }
       return bytes;
   }

    public static String decrypt(String toDecrypt, String UserPassword) throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        SecretKeySpec sks = new SecretKeySpec(UserPassword.getBytes(), "AES");
        Cipher cipher = Cipher.getInstance("AES");
        cipher.init(Cipher.DECRYPT_MODE, sks);
        byte[] decrypted = cipher.doFinal(hexToBytes(toDecrypt));
        return new String(decrypted);
    }
}
