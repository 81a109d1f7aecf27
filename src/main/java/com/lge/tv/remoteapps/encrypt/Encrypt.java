/*
 * Keeps an AES key in the app preferences and uses it to encrypt or decrypt byte arrays. Building
 * an instance makes sure a key is stored, deriving one from a fresh UUID string when none exists
 * yet. encryptOrDecrypt reads the stored key again on every call instead of caching it, so it
 * returns null while no key is stored. makeEncryptKey turns a string into the fixed 16-byte form
 * used as the 128-bit AES key.
 */
package com.lge.tv.remoteapps.encrypt;

import Util.StringUtil;

import android.util.Log;

import com.lge.tv.remoteapps.Utils.PreferenceUtil;

import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

public class Encrypt {
    /**
     * Created on the first getInst call and reused after that; the constructor is public, so other
     * instances can still be made.
     */
    private static Encrypt _inst;
    /**
     * Returned by makeEncryptKey only when its input is null.
     */
    private byte[] _preDefinedKey;
    private final String algorithm = "AES";
    private final String transformation = "AES/ECB/PKCS5Padding";

    public static Encrypt getInst() {
        if (Encrypt._inst == null) {
            Encrypt._inst = new Encrypt();
        }
        return Encrypt._inst;
    }

    public Encrypt() {
        this._preDefinedKey = "PLACEHOLDER_KEY_".getBytes();
        // A key is generated and saved only when none is stored, so an existing key is never
        // replaced here.
        String savedKeyString = PreferenceUtil.getEncryptionKey();
        if (savedKeyString == null) {
            String uuid = StringUtil.uuid();
            byte[] savedKey = this.makeEncryptKey(uuid);
            savedKeyString = new String(savedKey);
            PreferenceUtil.saveEncryptionKey(savedKeyString);
        }
    }

    public byte[] encryptOrDecrypt(byte[] input, boolean isEncrypt) {
        byte[] temp1    = null;
        byte[] temp2    = null;
        byte[] result   = null;

        String savedKeyString = PreferenceUtil.getEncryptionKey();
        if (savedKeyString == null) {
            Log.e("lg", "savedKeyString is null! so return!");
            return null;
        }
        if (input == null) {
            Log.e("lg", "input is null! so return!");
            return null;
        }

        // The stored string's bytes become the AES key, and the cipher accepts only 16, 24 or 32
        // bytes.
        SecretKeySpec key = new SecretKeySpec(savedKeyString.getBytes(), algorithm);
        try {
            Cipher cipher = Cipher.getInstance(transformation);
            if (isEncrypt) {
                cipher.init(Cipher.ENCRYPT_MODE, key);
            } else {
                cipher.init(Cipher.DECRYPT_MODE, key);
            }
            // update and doFinal together give the whole output; with PKCS5 padding, encrypting 20
            // bytes yields 32, and decrypting strips that padding again.
            temp1 = cipher.update(input);
            temp2 = cipher.doFinal();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (NoSuchPaddingException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // If the cipher threw, the missing pieces count as zero length, so a failure yields an
        // empty or partial array instead of null.
        int temp1Len = 0;
        int temp2Len = 0;
        if (temp1 != null) {
            temp1Len = temp1.length;
        }
        if (temp2 != null) {
            temp2Len = temp2.length;
        }
        result = new byte[temp1Len + temp2Len];

        int i = 0;
        for (i = 0; i < temp1Len; i++) {
            result[i] = temp1[i];
        }
        for (i = 0; i < temp2Len; i++) {
            result[temp1Len + i] = temp2[i];
        }

        Log.d("lg", "isEncrypt : " + isEncrypt + " , before: " + input.length + " bytes , after: " + result.length + " bytes");

        return result;
    }

    public byte[] makeEncryptKey(String inputKey) {
        byte[] key      = null;
        byte[] tempKey  = null;

        if (inputKey == null) {
            Log.e("lg", "inputKey is null. so predefined key return!");
            key = this._preDefinedKey;
        } else {
            tempKey = inputKey.getBytes();

            // Input past 16 bytes is dropped, and shorter input leaves the rest zero: for "abc"
            // the key is those 3 bytes followed by 13 zero bytes.
            key = new byte[16];

            int i = 0;
            while (i< 16 && i < tempKey.length) {
                key[i] = tempKey[i];

                i++;
            }
        }

        return key;
    }
}
