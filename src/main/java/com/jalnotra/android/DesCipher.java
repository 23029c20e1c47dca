package com.jalnotra.android;

import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

public final class DesCipher {

    private byte key[];

    public DesCipher(String strKey) {
        key = strKey.getBytes();
    }

    /**
     * Encrypt the data with DES.
     */
    public final String encrypt(String data) {
        String encryptedData = "";
    	try {
            byte rawData[] = data.getBytes();

            // Create a SecureRandom object.
            SecureRandom sr = new SecureRandom();

            // Create DESKeySpec from the user supplied key data.
            DESKeySpec desKey = new DESKeySpec(key);

            // Create a SecretKey of type DES.
            SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
            SecretKey secretKey = keyFactory.generateSecret(desKey);

            // Create a Cipher object.
            Cipher cipher = Cipher.getInstance("DES");

            // Initialize the Cipher object in encrypt mode.
            // Pass in the secret key and the SecureRandom object.
            cipher.init(Cipher.ENCRYPT_MODE, secretKey, sr);

            // Now we call the doFinal() method to perform the
            // actual encryption. The doFinal() method returns a byte array.
            byte encryptedRawData[] = cipher.doFinal(rawData);

            encryptedData = Base64Codec.encode(encryptedRawData);
        } catch (Exception e) {
            e.printStackTrace();
        }

    	return encryptedData;
    }

    /**
     * Decrypt the data with DES.
     */
    public final String decrypt(String encryptedBase64Data) {
        String decryptedData = "";
        try {
            byte encryptedRawData[] = Base64Codec.decode(encryptedBase64Data);

            // Create a SecureRandom object.
            SecureRandom sr = new SecureRandom();

            // Create DESKeySpec from the user supplied key data.
            DESKeySpec desKey = new DESKeySpec(key);

            // Create a SecretKey of type DES.
            SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
            SecretKey secretKey = keyFactory.generateSecret(desKey);

            // Create a Cipher object.
            Cipher cipher = Cipher.getInstance("DES");

            // Initialize the Cipher object in decrypt mode.
            // Pass in the secret key and the SecureRandom object.
            cipher.init(Cipher.DECRYPT_MODE, secretKey, sr);

            // Now we call the doFinal() method to perform the
            // actual decryption. The doFinal() method returns a
            // byte array.
            byte decryptedRawData[] = cipher.doFinal(encryptedRawData);
            
            decryptedData = new String(decryptedRawData);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return decryptedData;
    }
}
